/*
 * Uploads the loyalty-card settings kept in the "prf_defaut_cartao" shared preferences to the
 * Firebase Realtime Database node config_cards/<UID>, showing dialogs around the write.
 * onPreExecute runs on the main thread and shows a progress dialog when online, or an error dialog
 * whose button finishes the Activity when offline, in which case it also cancels the task.
 * doInBackground builds a map of string values and starts setValue; the completion listener swaps
 * the progress dialog for a success or error dialog. alertProgress is shared across these steps,
 * so the listener relies on onPreExecute having built it.
 */
package com.calvirix.cliente_controle.server.update;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;

import com.calvirix.cliente_controle.R;
import com.calvirix.cliente_controle.server.FirebaseSingleton;
import com.calvirix.cliente_controle.utils.AlertDialogGif;
import com.calvirix.cliente_controle.utils.PreferenceDefaultApp;
import com.calvirix.cliente_controle.utils.Send;
import com.calvirix.cliente_controle.utils.TypeAlert;
import com.google.firebase.database.DatabaseReference;

import java.util.HashMap;
import java.util.Map;

public class SetConfigCardServ extends AsyncTask<Void,Integer,Void> {

    /**
     * Held as an Activity rather than a plain Context so dialogs can be built on it and finish()
     * can be called from dialog buttons.
     */
    @SuppressLint("StaticFieldLeak")
    private Activity context;
    /**
     * Reassigned at each state change, so dismiss() always acts on the dialog built most recently.
     */
    private AlertDialogGif.Builder alertProgress;

    public SetConfigCardServ(Activity context) {
        this.context = context;
    }

    @Override
    protected void onPreExecute() {

        if(Send.isOnline(context)){
            alertProgress = new AlertDialogGif.Builder(context);
            alertProgress.setTitle(R.string.title_save_data);
            alertProgress.setMessage(R.string.body_save_data);
            alertProgress.setType(TypeAlert.ALERT_PROGRESS);
            alertProgress.isCancellable(false);
            alertProgress.build();
        }else{
            alertProgress = new AlertDialogGif.Builder(context);
            alertProgress.setTitle(R.string.title_internet_offline);
            alertProgress.setMessage(context.getString(R.string.body_internet_offline));
            alertProgress.setType(TypeAlert.ALERT_ERROR);
            alertProgress.OnPositiveClicked(() -> context.finish());
            alertProgress.build();
            // Cancelling before background work starts makes AsyncTask skip doInBackground, so no
            // upload is attempted while offline.
            cancel(true);
        }
        super.onPreExecute();
    }

    @Override
    protected Void doInBackground(Void... voids) {
        inserConfigCardServer();
        return null;
    }

    public void inserConfigCardServer(){
        // The node key is the user's UID, so each user has a single settings record, which
        // setValue below overwrites as a whole.
        DatabaseReference databaseReference = FirebaseSingleton.getInstance().getDatabase().child("config_cards").child(PreferenceDefaultApp.getInstance().getUID());
        // Checked again on the worker thread; when this returns false no write is started and the
        // dialogs are left as they are.
        if(Send.isOnline(context)){
            // Every value is stored as a string: ints go through String.valueOf and booleans
            // through convertValueCbk, so typePromo 2 becomes "2" and a false pref_promo_config
            // becomes "0".
            Map< String, String > mapMeuCartao = new HashMap<String,String>();
            SharedPreferences pref_defaut_cartao = context.getSharedPreferences("prf_defaut_cartao", Context.MODE_PRIVATE);
            /*
              Todas as preferências são enviadas para o servidor, independente do modo de configuração escolhido.
             */
            mapMeuCartao.put("_uID", PreferenceDefaultApp.getInstance().getUID());
            mapMeuCartao.put("pref_nome_estabelecimento",pref_defaut_cartao.getString("pref_nome_estabelecimento",""));
            mapMeuCartao.put("pref_contato_estabelecimento",pref_defaut_cartao.getString("pref_contato_estabelecimento",""));
            mapMeuCartao.put("pref_title_promo",pref_defaut_cartao.getString("pref_title_promo",""));
            // Unlike the other string keys, this one falls back to the text "false" instead of an
            // empty string.
            mapMeuCartao.put("pref_logo_promo",pref_defaut_cartao.getString("pref_logo_promo","false"));
            mapMeuCartao.put("pref_desc_promo",pref_defaut_cartao.getString("pref_desc_promo",""));
            mapMeuCartao.put("valorBase",pref_defaut_cartao.getString("valorBase",""));
            mapMeuCartao.put("typePromo",String.valueOf(pref_defaut_cartao.getInt("typePromo",0)));
            mapMeuCartao.put("pref_dias_promo",String.valueOf(pref_defaut_cartao.getInt("pref_dias_promo",0)));
            mapMeuCartao.put("pontuacaoTotal",String.valueOf(pref_defaut_cartao.getInt("pontuacaoTotal",0)));
            mapMeuCartao.put("spinner_dia_positon_cartao_fidel",String.valueOf(pref_defaut_cartao.getInt("spinner_dia_positon_cartao_fidel",0)));
            mapMeuCartao.put("pontoBase",String.valueOf(pref_defaut_cartao.getInt("pontoBase",0)));
            mapMeuCartao.put("pref_theme_card",String.valueOf(pref_defaut_cartao.getInt("pref_theme_card",0)));
            mapMeuCartao.put("pref_promo_config",String.valueOf(convertValueCbk(pref_defaut_cartao.getBoolean("pref_promo_config",false))));
            mapMeuCartao.put("config_is_true_2",String.valueOf(convertValueCbk(pref_defaut_cartao.getBoolean("config_is_true_2",false))));
            // duplicate_server falls back to 1, while the other int keys fall back to 0.
            mapMeuCartao.put("duplicate_server",String.valueOf(pref_defaut_cartao.getInt("duplicate_server",1)));
            // The completion listener is called on the main thread, which is why dialogs can be
            // built inside it.
            databaseReference.setValue(mapMeuCartao)
                .addOnCompleteListener(task -> {
                    if(task.isSuccessful()){
                        cancel(true);
                        // After a successful write both flags are stored locally as true, so the
                        // next upload sends "1" for each.
                        pref_defaut_cartao.edit().putBoolean("config_is_true_2",true).apply();
                        pref_defaut_cartao.edit().putBoolean("pref_promo_config",true).apply();
                        // Closes the progress dialog from onPreExecute before the result dialog
                        // replaces it.
                        alertProgress.dismiss();
                            alertProgress = new AlertDialogGif.Builder(context);
                            alertProgress.setTitle(R.string.title_alert_sucess);
                            alertProgress.setMessage(R.string.body_alert_success);
                            alertProgress.setType(TypeAlert.ALERT_SUCCESS);
                            // On success the OK button finishes the Activity; the error branch
                            // sets no positive action here, so the user stays on the screen.
                            alertProgress.OnPositiveClicked(() -> context.finish());
                            alertProgress.setPositiveBtnText(R.string.ok_button);
                            alertProgress.build();
                    }else{
                        alertProgress.dismiss();
                            alertProgress = new AlertDialogGif.Builder(context);
                            alertProgress.setTitle(R.string.title_alert_error);
                            alertProgress.setMessage(R.string.body_alert_error);
                            alertProgress.setType(TypeAlert.ALERT_ERROR);
                            alertProgress.build();
                    }
                });
        }
    }

    /**
     * Maps true to 1 and false to 0, the form in which checkbox flags are sent to the server.
     */
    public static int convertValueCbk(boolean b){
        int value = 0;
        if (b){
            value = 1;
        }
        return value;
    }
}
