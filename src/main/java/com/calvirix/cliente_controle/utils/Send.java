/*
 * Collects static Android helpers used across the app: dialogs for premium gating, client
 * registration and logout, intents for messaging, e-mail and sharing, date and time text built
 * with Joda-Time, premium and trial flags read from the "controler_status_app" preferences, and
 * image loading through Fresco. Most members are static and keep no state between calls. Only
 * sharedApp and dialogLogout use the instance fields, so they need an object built with a Context.
 * Logout runs in a fixed order: confirm, show progress, wait 1000 ms, delete local data through
 * DeleteDb, sign out with Firebase Auth UI, then finish and open the splash screen with action
 * "Logout".
 */
package com.calvirix.cliente_controle.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.calvirix.cliente_controle.R;
import com.calvirix.cliente_controle.activity.HelperAssistantSMS;
import com.calvirix.cliente_controle.activity.PurchaseKt;
import com.calvirix.cliente_controle.activity.SplashActivity;
import com.calvirix.cliente_controle.business.CalendarBusiness;
import com.calvirix.cliente_controle.business.OrcamentosBusiness;
import com.calvirix.cliente_controle.business.PostBusiness;
import com.calvirix.cliente_controle.business.SMSBusiness;
import com.calvirix.cliente_controle.chat.MessageBusiness;
import com.calvirix.cliente_controle.dao.AlarmesDAO;
import com.calvirix.cliente_controle.dao.CardDAO;
import com.calvirix.cliente_controle.dao.CategoriasDAO;
import com.calvirix.cliente_controle.dao.ClientesDAO;
import com.calvirix.cliente_controle.dao.ComissaoDAO;
import com.calvirix.cliente_controle.dao.DespesasDAO;
import com.calvirix.cliente_controle.dao.EstoqueDAO;
import com.calvirix.cliente_controle.dao.NotificationDAO;
import com.calvirix.cliente_controle.dao.ParcelaDAO;
import com.calvirix.cliente_controle.dao.ProdutosDAO;
import com.calvirix.cliente_controle.dao.ProfessionalDAO;
import com.calvirix.cliente_controle.dao.RatingDAO;
import com.calvirix.cliente_controle.dao.RecibosDao;
import com.calvirix.cliente_controle.dao.ServicosDao;
import com.calvirix.cliente_controle.dao.SmsDao;
import com.calvirix.cliente_controle.dao.TarefasDAO;
import com.calvirix.cliente_controle.dao.UnidadeMedidaDAO;
import com.calvirix.cliente_controle.pojo.ClienteVo;
import com.calvirix.cliente_controle.server.network.NetworkRequestListener;
import com.calvirix.cliente_controle.utils.images_works.ProgressBarFresco;
import com.firebase.ui.auth.AuthUI;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.functions.FirebaseFunctions;
import com.google.gson.Gson;
import com.nabinbhandari.android.permissions.PermissionHandler;
import com.nostra13.universalimageloader.utils.L;

import io.michaelrocks.libphonenumber.android.Phonenumber;

import java.io.File;
import java.net.URLEncoder;
import java.util.List;
import java.util.Random;

import org.jetbrains.annotations.NotNull;
import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.joda.time.Duration;
import org.joda.time.LocalDate;
import org.joda.time.LocalDateTime;
import org.joda.time.format.DateTimeFormat;

public class Send {

    /**
     * Context used by the instance methods sharedApp and dialogLogout. dialogLogout casts it to
     * Activity, so it must be an Activity when that method is used.
     */
    private Context ctx;
    /**
     * Set only by the two-argument constructor. The Context-only constructor leaves it null.
     */
    private AppCompatActivity activity;

    public Send(AppCompatActivity activity, Context ctx) {
        this.activity = activity;
        this.ctx = ctx;
    }

    /**
     * Shows a locked-feature dialog. The positive button starts PurchaseKt from the given context,
     * and the negative button only dismisses the dialog.
     */
    public static void showDialogOnlyPremium(Context context) {
        AlertDialogGif.Builder dialogGif= new AlertDialogGif.Builder(context);
        dialogGif.setType(TypeAlert.ALERT_INFO);
        dialogGif.setIcon_info(R.drawable.star);
        dialogGif.setMessage("Este recurso está disponível apenas para usuários PREMIUM, torne-se  PREMIUM já e desfrute de todas nossas funcionalidades.");
        dialogGif.setTitle("Recurso Bloqueado");
        dialogGif.setPositiveBtnText("PREMIUM Já");
        dialogGif.setNegativeBtnText(R.string.cancel_button);

        dialogGif.OnNegativeClicked(() -> {
            dialogGif.dismiss();
        });
        dialogGif.OnPositiveClicked(() -> {
            context.startActivity(new Intent(context, PurchaseKt.class));
        });

        AlertDialogGif  dialog=dialogGif.build();
        dialog.show();

    }

    /**
     * Asks the callable function "getTime" for the server clock and reports the answer through the
     * listener when the task completes. If setting up the call throws, the exception is swallowed
     * and neither listener method runs.
     */
    public static void getTimeStampServer(Send.GetTimeServerListener listener){

        try {

            // The fallback is read before the call is made, so onError receives the device clock
            // at request time rather than at failure time.
            final long timeDefault = LocalDateTime.now(DateTimeZone.getDefault()).toDateTime().getMillis();
            FirebaseFunctions mFunctions = FirebaseFunctions.getInstance();
            mFunctions.getHttpsCallable("getTime")
                    .call().addOnCompleteListener(task -> {
                if (!task.isSuccessful()) {
                    listener.onError(timeDefault);
                } else {
                    // Task completed successfully
                    Long result =  (Long) task.getResult().getData();
                    listener.onSuccess(result);
                }
            });

        } catch (Exception ec) {

        }
    }

    /**
     * Callback pair for getTimeStampServer. Each completed request calls exactly one of the two
     * methods. Both receive epoch milliseconds, and onError gets the device-clock fallback.
     */
    public interface  GetTimeServerListener{

        void onError(long time_default);
        void onSuccess(long time);
    }

    /**
     * Picks a greeting from the current local hour. Hours 1 to 11 give bom_dia and 12 to 17 give
     * boa_tarde. Hour 0 and hours 18 to 23 fall to boa_noite, because hour 0 fails the "> 0" test.
     * If anything throws, it returns "".
     */
    public static String getDayPeriod(Context context){

        String result = "";
        try {
            LocalDateTime agora = LocalDateTime.now(DateTimeZone.getDefault());

            if (agora.getHourOfDay() > 0 && agora.getHourOfDay() < 12) {
                result = context.getString(R.string.bom_dia);
            } else if (agora.getHourOfDay() >= 12 && agora.getHourOfDay() < 18) {
                result = context.getString(R.string.boa_tarde);
            } else {
                result = context.getString(R.string.boa_noite);
            }
        }catch (Exception e){


        }



        return result;
    }

    /**
     * Offers to register a client whose uid is null or empty by sending a key through SMSBusiness.
     * A client with a non-empty uid causes nothing to happen. The checkbox may be null, and when
     * present it is unchecked by either button.
     */
    public static void checkRegisterClientFChat(Context context, ClienteVo clienteVo, CheckBox chkSelectedClient){
        SMSBusiness sms= new SMSBusiness(context);

        // A null or empty uid means the client is not registered yet. Only then is the dialog
        // built and shown.
        if (clienteVo.getUid() == null || (clienteVo.getUid()!=null && clienteVo.getUid().equalsIgnoreCase(""))){
            new AlertDialogGif.Builder(context)
                    .setTitle(R.string.lembrete_fchat)
                    .setMessage(context.getString(R.string.body_info_user_robot_whataspp))
                    .setType(TypeAlert.ALERT_INFO)
                    .setIcon_info(R.drawable.cp_logo)
                    .isCancellable(false)
                    .setPositiveBtnText(context.getString(R.string.button_text_send))
                    .OnPositiveClicked(() -> {

                        // If the assistant app is detected, the key is sent on a new background
                        // thread with false as the second argument. Otherwise the user is taken to
                        // the HelperAssistantSMS screen and nothing is sent.
                        if (checkAssistantSMSinstalled(context)){
                            // The checkbox is changed on the UI thread; sendKeyCP runs off it.
                            if(chkSelectedClient != null) chkSelectedClient.setChecked(false);
                            new Thread(() -> {

                                sms.sendKeyCP(clienteVo, false);

                            }).start();

                        }else
                        context.startActivity(new Intent(context, HelperAssistantSMS.class));

                    })
                    .OnNegativeClicked(() -> {
                        if(chkSelectedClient != null)
                            chkSelectedClient.setChecked(false);
                    })
                    .build();

        }

    }

    /**
     * Confirmation dialog whose positive button calls listener.onClick with a null argument, so
     * the listener must not depend on receiving a view. The negative button runs nothing.
     */
    public static void infoMultipleMessages(Context context,IncDecView.OnClickListener listener){
        new AlertDialogGif.Builder(context)
                .setTitle(R.string.permission_stoped)
                .setMessage(R.string.body_info_multple_messages)
                .setType(TypeAlert.ALERT_DEFAULT)
                .setPositiveBtnText(R.string.confirm_button)
                .setNegativeBtnText(R.string.cancel_button)
                .OnPositiveClicked(() -> {
                    listener.onClick(null);
                })
                .OnNegativeClicked(() -> {

                })
                .build().show();

    }

    /**
     * Converts pixels to dp by dividing by the screen density and adding 0.5 before the int cast,
     * which rounds to the nearest value. For example, px 301 at density 2.0 gives 150.5 + 0.5 =
     * 151.0, so the result is 151.
     */
    public static int convertToDp(Context context, int px) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (px / density + .5f);

    }

    /**
     * Context-only constructor. The activity field stays null, which is enough for sharedApp and
     * dialogLogout.
     */
    public Send(Context ctx) {
        this.ctx = ctx;
    }

    /**
     * Draws a random int from 0 up to, but not including, the absolute value of the low 32 bits of
     * the current millisecond time. If that bound is 0, or Integer.MIN_VALUE (whose absolute value
     * stays negative), nextInt throws IllegalArgumentException. The catch then draws from 0 up to
     * Integer.MAX_VALUE instead.
     */
    public static int generateRandomID() {
        int uniqueID = 0;
        try {
            Random random = new Random();
            uniqueID = random.nextInt(Math.abs((int) System.currentTimeMillis()));
        } catch (Exception ex) {
            Random random = new Random();
            uniqueID = random.nextInt(Integer.MAX_VALUE);
        }
        return uniqueID;
    }

    /**
     * GONE also removes the view from layout, whereas INVISIBLE would keep its space.
     */
    public static void hideView(View view) {
        view.setVisibility(View.GONE);
    }

    public static void showView(View view) {
        view.setVisibility(View.VISIBLE);
    }

    /**
     * Builds a click-to-chat URL from the number as parsed by PhoneNumberFormatter. The country
     * code and the national number are joined with no separator or plus sign. The message is
     * URL-encoded as UTF-8, so spaces and accented characters survive in the query string.
     */
    public static void openWhatsappContact(Activity activity, String numero, @NonNull String message) {

        Phonenumber.PhoneNumber phone = PhoneNumberFormatter.getInstance(activity).formatNumber(numero);

        PackageManager pm = activity.getPackageManager();
        Intent sendIntent = new Intent(Intent.ACTION_VIEW);

        try {
            String url = "https://api.whatsapp.com/send?phone="+phone.getCountryCode()+phone.getNationalNumber()+"&text=" + URLEncoder.encode(message, "UTF-8");
            sendIntent.setPackage("com.whatsapp");
            sendIntent.setData(Uri.parse(url));
            // The intent is restricted to a single package and is started only when that package
            // resolves it, so nothing opens if the app is absent. Any exception, such as an
            // encoding failure, is only printed.
            if (sendIntent.resolveActivity(pm) != null) {
                // The calling activity's onActivityResult will see request code 3000.
                activity.startActivityForResult(sendIntent, 3000);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


    }


    /**
     * Wipes local user data: deleteAll on each listed DAO, then the chat messages, then the
     * ObjectBox-backed posts and orcamentos when that store is ready. After that it clears the
     * default app preferences and the two named preference files. It runs on the caller's thread,
     * and dialogLogout calls it from a Handler created on the main thread.
     */
    private void DeleteDb(Context context) {
        ClientesDAO clientes = new ClientesDAO(context);
        clientes.deleteAll();

        TarefasDAO tarefaDAO = new TarefasDAO(context);
        tarefaDAO.deleteAll();


        ServicosDao servicosDao = new ServicosDao(context);
        servicosDao.deleteAll();

        RecibosDao recibosDao = new RecibosDao(context);
        recibosDao.deleteAll();

        AlarmesDAO alarmesDAO = new AlarmesDAO(context);
        alarmesDAO.deleteAll();

        CardDAO cardDAO = new CardDAO(context);
        cardDAO.deleteAll();

        SmsDao smsDao = new SmsDao(context);
        smsDao.deleteAll();


        CategoriasDAO categoriasDAO = new CategoriasDAO(context);
        categoriasDAO.deleteAll();

        ComissaoDAO comissaoDAO = new ComissaoDAO(context);
        comissaoDAO.deleteAll();

        DespesasDAO despesasDAO = new DespesasDAO(context);
        despesasDAO.deleteAll();

        EstoqueDAO estoqueDAO = new EstoqueDAO(context);
        estoqueDAO.deleteAll();


        NotificationDAO notificationDAO = new NotificationDAO(context);
        notificationDAO.deleteAll();


        ParcelaDAO parcelaDAO = new ParcelaDAO(context);
        parcelaDAO.deleteAll();


        ProdutosDAO produtosDAO = new ProdutosDAO(context);
        produtosDAO.deleteAll();

        RatingDAO ratingDAO = new RatingDAO(context);
        ratingDAO.deleteAll();

        ProfessionalDAO professionalDAO = new ProfessionalDAO(context);
        professionalDAO.deleteAll();



        UnidadeMedidaDAO unidadeMedidaDAO = new UnidadeMedidaDAO(context);
        unidadeMedidaDAO.deleteAll();


        MessageBusiness messageBusiness = new MessageBusiness();
        messageBusiness.deleteAll();

        // Without the ObjectBox store (no native library on this platform) nothing was kept there.
        if (com.calvirix.cliente_controle.database.ObjectBox.Companion.isReady()) {
            PostBusiness.Companion.deleteAll();

            OrcamentosBusiness.Companion.deleteAll();
        }



        PreferenceDefaultApp.getPreferences().edit().clear().apply();

        SharedPreferences preferences = context.getSharedPreferences("pref_receypt", Context.MODE_PRIVATE);
        preferences.edit().clear().apply();


        preferences = context.getSharedPreferences("prf_defaut_cartao", Context.MODE_PRIVATE);
        preferences.edit().clear().apply();

        // These puts come after the clear above, so afterwards uid_user, email_user, name_user and
        // token exist in the default preferences with empty string values rather than being
        // missing.
        PreferenceDefaultApp.getPreferences().edit().putString("uid_user", "").apply();
        PreferenceDefaultApp.getPreferences().edit().putString("email_user", "").apply();
        PreferenceDefaultApp.getPreferences().edit().putString("name_user", "").apply();
        PreferenceDefaultApp.getPreferences().edit().putString("token", "").apply();

    }

    /**
     * Shows a confirmation first. On "Sim", a progress dialog appears at once while a Handler
     * delays the wipe and sign-out by 1000 ms. The Handler is created inside the click callback,
     * so the delayed work runs on that thread's looper.
     */
    public void dialogLogout() {
        MaterialDialog.Builder builder = new MyAlerts(ctx).builder(TypeAlert.ALERT_WARNING);

        builder.title("Sair da Conta");
        builder.content("Tem certeza que deseja sair da conta?");
        builder.onPositive(new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(@NonNull final MaterialDialog dialog, @NonNull DialogAction which) {
                MaterialDialog.Builder progressBuilder = new MyAlerts(ctx).builder(TypeAlert.ALERT_PROGRESS);
                progressBuilder.title("Sair");
                progressBuilder.content("Saindo...");
                new Handler().postDelayed(new Runnable() {

                    @Override
                    public void run() {

                        // Local data is deleted before sign-out starts, so it is gone even if
                        // signOut fails. The completion listener below runs on both success and
                        // failure.
                        DeleteDb(ctx);
                        AuthUI.getInstance()
                                .signOut(ctx)
                                .addOnCompleteListener(new OnCompleteListener<Void>() {
                                    @Override
                                    public void onComplete(@NonNull Task<Void> task) {

                                        // dialog is the confirmation dialog captured from onClick.
                                        // On the next line ctx is cast to Activity, so an instance
                                        // built with a non-Activity context throws
                                        // ClassCastException there.
                                        dialog.dismiss();
                                        ((Activity) ctx).finish();
                                        // user is now signed out
                                        ctx.startActivity(new Intent(ctx, SplashActivity.class).setAction("Logout"));
                                    }
                                });

                    }
                }, 1000);
                progressBuilder.show();

            }
        });

        builder.positiveText("Sim");
        builder.negativeText("Não");
        builder.show();

    }

    /**
     * Returns the days left until the date stored under "dexp", formatted with at least two
     * digits. The stored text must be in the form that LocalDate.parse reads. With nothing stored,
     * the default is today plus 30 days, which gives "30". A date five days ahead gives "05".
     * getStandardDays truncates partial days, and a past date gives a negative value such as "-3".
     */
    public static String getPeriodoFree() {
        String contDays = "";
        String value_free = PreferenceDefaultApp.getPreferences().getString("dexp", DateUtilsJoda.formatDate.print(LocalDate.now(DateTimeZone.getDefault()).plusDays(30)));

        LocalDate dataFim = LocalDate.parse(value_free);

        if (dataFim != null) {
            Duration period = new Duration(LocalDate.now().toDate().getTime(), dataFim.toDate().getTime());

            contDays = String.format("%02d", period.getStandardDays());
        } else {
            contDays = String.format("%02d", 0);
        }

        return contDays;
    }

    /**
     * Uses the same stored date and the same 30-day default as getPeriodoFree, and prints it in
     * Joda's medium date style for the default locale.
     */
    public static String getDateExpiration() {
        String value_free = PreferenceDefaultApp.getPreferences().getString("dexp", DateUtilsJoda.formatDate.print(LocalDate.now(DateTimeZone.getDefault()).plusDays(30)));

        LocalDate dataFim = LocalDate.parse(value_free);
        return DateTimeFormat.mediumDate().print(dataFim);
    }

    /**
     * Returns an AgendaCliente folder inside the public Pictures directory, creating it when it is
     * missing. It falls back to the external storage root when the public directory is null or
     * mkdirs fails.
     */
    @NonNull
    public static File createFolders() {
        File folder = null;
        // getExternalStoragePublicDirectory does not exist below API level 8, so those versions
        // use the storage root instead.
        if (Build.VERSION.SDK_INT < 8) {
            folder = Environment.getExternalStorageDirectory();
        } else {
            folder = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        }
        if (folder == null) {
            return Environment.getExternalStorageDirectory();
        }
        File file = new File(folder, "AgendaCliente");
        if (file.exists()) {
            return file;
        }
        if (file.isFile()) {
            file.delete();
        }
        if (file.mkdirs()) {
            return file;
        }
        return Environment.getExternalStorageDirectory();
    }

    /**
     * On API 24 and later, FROM_HTML_MODE_LEGACY gives the same parsing as the one-argument
     * fromHtml used on older versions.
     */
    public static Spanned fromHtml(String fromHtml) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
            return Html.fromHtml(fromHtml, Html.FROM_HTML_MODE_LEGACY);
        else
            return Html.fromHtml(fromHtml);
    }

    /**
     * Opens a chooser with an empty title for an ACTION_SENDTO smsto: intent. The intent is
     * limited to one package and addressed to the fixed number in the URI.
     */
    public static void sendWhatsAppMessage(Context context) {
        Uri uri = Uri.parse("smsto: 15555550100");
        Intent sendIntent = new Intent(Intent.ACTION_SENDTO, uri);
        sendIntent.setPackage("com.whatsapp");

        context.startActivity(Intent.createChooser(sendIntent, ""));

    }

    /**
     * Hides the soft keyboard using the focused view's window token. When no view has focus,
     * nothing is hidden.
     */
    public static void closeVirtualKeyboard(Activity context) {

        // Check if no view has focus:
        View view = context.getCurrentFocus();
        if (view != null) {
            InputMethodManager inputManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            inputManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }


    /**
     * Opens an e-mail chooser addressed to the fixed support address. The body is prefilled with
     * the name, e-mail and phone stored in PreferenceDefaultApp. If no app can handle the intent,
     * a short toast is shown instead.
     */
    public static void sendEmail(Context context) {

        Environment.getExternalStorageDirectory();

        String[] TO = {"contato@mail.example"};
        String[] CC = {""};
        Intent emailIntent = new Intent(Intent.ACTION_SEND);

        String name = PreferenceDefaultApp.getInstance().getNameUser();
        String email = PreferenceDefaultApp.getInstance().getEmailUser();


        String phone = PreferenceDefaultApp.getInstance().getNumberCel();


        emailIntent.setData(Uri.parse("mailto:"));
        emailIntent.setType("text/plain");

        emailIntent.putExtra(Intent.EXTRA_EMAIL, TO);
        emailIntent.putExtra(Intent.EXTRA_CC, CC);
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Dúvidas/Sugestões");
        emailIntent.putExtra(Intent.EXTRA_TEXT, "Nome :" + name + "\nEmail : " + email + "\nFone : " + phone + "\n \n" +
                " \n \n \n");
        try {
            context.startActivity(Intent.createChooser(emailIntent, "Selecione um app de Email"));
        } catch (android.content.ActivityNotFoundException ex) {
            Toast.makeText(context, "There is no email client installed.", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The title argument becomes the only recipient. The body is the given message with a fixed
     * Portuguese line appended after it.
     */
    public static void sendEmail(Context context, String title, String subject, String message) {

        String[] TO = {title};
        String[] CC = {""};
        Intent emailIntent = new Intent(Intent.ACTION_SEND);

        emailIntent.setData(Uri.parse("mailto:"));
        emailIntent.setType("text/plain");

        emailIntent.putExtra(Intent.EXTRA_CC, CC);
        emailIntent.putExtra(Intent.EXTRA_EMAIL, TO);
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
        emailIntent.putExtra(Intent.EXTRA_TEXT, message + "\n Olá gostarias de ser um usuário Premium. ==>>");
        try {
            context.startActivity(Intent.createChooser(emailIntent, "Enviar  email..."));
        } catch (android.content.ActivityNotFoundException ex) {
            Toast.makeText(context, "There is no email client installed.", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Works like the String overload, except that subject and message are string resource ids
     * resolved through the context, and nothing is appended to the body.
     */
    public static void sendEmail(Context context, String title, int subject, int message) {

        String[] TO = {title};
        String[] CC = {""};
        Intent emailIntent = new Intent(Intent.ACTION_SEND);

        emailIntent.setData(Uri.parse("mailto:"));
        emailIntent.setType("text/plain");

        emailIntent.putExtra(Intent.EXTRA_CC, CC);
        emailIntent.putExtra(Intent.EXTRA_EMAIL, TO);
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, context.getString(subject));
        emailIntent.putExtra(Intent.EXTRA_TEXT, context.getString(message));
        try {
            context.startActivity(Intent.createChooser(emailIntent, "Enviar  email..."));
        } catch (android.content.ActivityNotFoundException ex) {
            Toast.makeText(context, "There is no email client installed.", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK allows ctx to be a non-Activity context. The intent is started
     * directly, not through a chooser, and an ActivityNotFoundException is not caught here.
     */
    public void sharedApp(String text) {
        Intent sendIntent = new Intent();
        sendIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.putExtra(Intent.EXTRA_SUBJECT, "Compartilhar");
        sendIntent.putExtra(Intent.EXTRA_TEXT, text);
        sendIntent.setType("text/plain");
        this.ctx.startActivity(sendIntent);
    }

    /**
     * Returns the last day of the current month as dd/MM/yyyy, taken from Calendar's actual
     * maximum for that month. For example, it gives day 30 in April and day 29 in a leap-year
     * February.
     */
    public static String getUltimoDiaDoMesAnterior() {
        java.util.Calendar myCal = java.util.Calendar.getInstance();
        myCal.set(java.util.Calendar.DAY_OF_MONTH,
                myCal.getActualMaximum(java.util.Calendar.DAY_OF_MONTH));
        DateTime myDateTime = new DateTime(myCal);
        org.joda.time.format.DateTimeFormatter dtf = DateTimeFormat.forPattern("dd/MM/yyyy");
        return dtf.print(myDateTime);
    }

    /**
     * Returns day 1 of the current month as dd/MM/yyyy, using a Calendar in the default time zone.
     */
    public static String getPrimeiroDiaDoMes() {
        java.util.Calendar myCal = java.util.Calendar.getInstance();
        myCal.set(java.util.Calendar.DAY_OF_MONTH,
                1);
        DateTime myDateTime = new DateTime(myCal);
        org.joda.time.format.DateTimeFormatter dtf = DateTimeFormat.forPattern("dd/MM/yyyy");
        return dtf.print(myDateTime);
    }

    //11:30
    public static String getPeriodoHora(String hora) {
        if (hora != null && !hora.isEmpty()) {

            try {
                return DateUtilsJoda.formatHour.print(DateTime.parse(hora, DateUtilsJoda.formatHour));
            } catch (Exception e) {
                return "00:00";
            }

        }
        return "00:00";
    }


    /**
     * Tells whether the companion SMS assistant is installed. From API 30,
     * getInstalledApplications lists only packages visible to this app, and this branch reads the
     * flag stored in PreferenceDefaultApp instead.
     */
    public static boolean checkAssistantSMSinstalled(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            // Android 11 and above: use the stored flag
            return PreferenceDefaultApp.getInstance().getAssistantInstaled();
        } else {

            List<ApplicationInfo> packages;
            PackageManager pm;
            pm = context.getPackageManager();
//get a list of installed apps.
            String packageName = "br.com.calvirix.agendaclienteassistant";
            packages = pm.getInstalledApplications(PackageManager.GET_META_DATA);
            for (ApplicationInfo packageInfo : packages) {
                // Each installed package is logged as JSON before the comparison. The loop returns
                // true at the first case-insensitive package-name match, and returns false if none
                // matches.
                L.d(new Gson().toJson(packageInfo),"DEBUG-TAG");
                if (packageInfo.packageName.equalsIgnoreCase(packageName)) return true;
            }
            return false;
        }

    }


    /**
     * When calendar permission is already held, the listener is called with true immediately and
     * no calendar check runs. Otherwise the permission is requested, and on grant
     * verifyCalendarExist runs before the callback. The handler overrides only onGranted, so this
     * code never calls the listener after a denial.
     */
    public static void verifyPermissionCalendar(Activity context, NetworkRequestListener listener) 	{
        if (RequestPermissions.checkPermissionCalendar(context)) {
            listener.responseRequest(true, "");

        } else {

            RequestPermissions.requestPermissionCalendar(context, new PermissionHandler() {
                @Override
                public void onGranted() {
                    CalendarBusiness.getInstance(context).verifyCalendarExist();
                    listener.responseRequest(true, "");
                }
            });

        }
    }

    /**
     * Treats the user as new when the stored establishment name is empty. The case-insensitive
     * comparison with "" amounts to an emptiness test.
     */
    public static boolean checkNewUser(Context context) {
        boolean result = false;

        if (PreferenceDefaultApp.getInstance().getNameEstabelecimento().equalsIgnoreCase("")) result = true;

        return result;
    }

    //Utilidades
    public static void showLog(String message) {
        Log.d("DEBUG-TAG", message);
    }

    /**
     * Logs the class name and method name on separate lines under DEBUG-TAG through showLog.
     */
    public static void showLogError(String className, String metodo) {
        showLog("Error \n class_name : " + className + " \n methodo: " + metodo);
    }

    public static void setImageFresco(Activity act, @NotNull String url, int idImgSxample) {
        SimpleDraweeView imgSimpleDrave = (SimpleDraweeView) act.findViewById(idImgSxample);
        if (imgSimpleDrave != null) {
            GenericDraweeHierarchy headerHierarchy = imgSimpleDrave.getHierarchy();
            headerHierarchy.setProgressBarImage(new ProgressBarFresco());

            if (!url.equalsIgnoreCase("") || !TextUtils.isEmpty(url)) {
                Uri uri = Uri.fromFile(new File(url));

                if (url.substring(0, 7).equalsIgnoreCase("http://") || url.substring(0, 8).equalsIgnoreCase("https://")) {
                    uri = Uri.parse(url);
                }

                ImageRequest request = ImageRequestBuilder.newBuilderWithSource(uri)
                        .setResizeOptions(new ResizeOptions(120, 120))
                        .setProgressiveRenderingEnabled(true)
                        .build();
                DraweeController controller = Fresco.newDraweeControllerBuilder()
                        .setOldController(imgSimpleDrave.getController())
                        .setImageRequest(request)
                        .build();

                imgSimpleDrave.setController(controller);
            }
        }

    }

    /**
     * Returns true only when there is an active network and it reports itself connected.
     */
    public static boolean isOnline(Context context) {
        ConnectivityManager connMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();

        if (networkInfo != null && networkInfo.isConnected()) {
            return true;
        }
        return false;
    }

    //Utilidades
    public static void showSnaker(View view, String message) {
        Snackbar.make(view, message, Snackbar.LENGTH_LONG).show();
    }

    public static void toastLong(String message, Context context) {
        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
    }

    /**
     * Premium status comes from two booleans in "controler_status_app": "ksp" and "kspm". This
     * method is true when either is set, userIsPremiumGoogle reads "ksp" only, and
     * userIsPremiumManual is true only when "kspm" is set and "ksp" is not. For example, with both
     * set the user counts as premium and Google but not manual. Mode 0 is MODE_PRIVATE.
     */
    public static boolean userIsPremium(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("controler_status_app", 0);
        return preferences.getBoolean("ksp", false) || preferences.getBoolean("kspm", false);
    }

    public static boolean userIsPremiumManual(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("controler_status_app", 0);
        return !userIsPremiumGoogle(context) && preferences.getBoolean("kspm", false);
    }

    public static boolean userIsPremiumGoogle(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("controler_status_app", 0);
        return preferences.getBoolean("ksp", false);
    }

    /**
     * Reads the separate "kspro" flag, which is independent of the premium flags. A missing key
     * means false.
     */
    public static boolean userIsPro(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("controler_status_app", 0);
        return sharedPreferences.getBoolean("kspro", false);
    }

    /**
     * Reads "stf" from the same preference file. A missing key means the free period is not
     * expired.
     */
    public static boolean timeFreeExpired(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("controler_status_app", 0);
        return sharedPreferences.getBoolean("stf", false);
    }


    /**
     * Converts the provided {@code color} to its hexadecimal representation.
     *
     * @param color the color to convert.
     * @return the hexadecimal representation of {@code color}.
     */
    public static String convertColorToHex(int color) {
        final String format = "#%06X";
        // Masks off the alpha byte so only RGB is printed, padded to six hex digits. For example,
        // 0x80336699 gives "#336699" and 0x0000FF gives "#0000FF".
        return String.format(format, 0xFFFFFF & color);
    }


}
