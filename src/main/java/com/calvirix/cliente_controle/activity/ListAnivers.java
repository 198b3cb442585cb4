/*
 * Loads the birthday clients once and lists them; tapping a row builds the birthday text from the
 * stored template and asks for confirmation before sending. The channel depends on whether the
 * client has a uid. On the SMS path, if the assistant app is not installed, the helper screen
 * opens instead of any dialog.
 */
package com.calvirix.cliente_controle.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calvirix.cliente_controle.R;
import com.calvirix.cliente_controle.adapter.AniversAdapter;
import com.calvirix.cliente_controle.business.ClientesBusiness;
import com.calvirix.cliente_controle.business.SMSBusiness;
import com.calvirix.cliente_controle.interfaces.ListenerRecycler;
import com.calvirix.cliente_controle.pojo.ClienteVo;
import com.calvirix.cliente_controle.pojo.sms.FormateSmsPattern;
import com.calvirix.cliente_controle.utils.AlertDialogGif;
import com.calvirix.cliente_controle.utils.GlobalValues;
import com.calvirix.cliente_controle.utils.PreferenceSMS;
import com.calvirix.cliente_controle.utils.Send;
import com.calvirix.cliente_controle.utils.TypeAlert;

/** Clients with a birthday this month; a row sends them the birthday message. */
public class ListAnivers extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list_anivers);
        RecyclerView rv = findViewById(R.id.rv);
        rv.setLayoutManager(new LinearLayoutManager(this));
        // The list is read only here, so it is not refreshed when the user returns to this screen.
        rv.setAdapter(new AniversAdapter(this, new ClientesBusiness(this).getListAnivers(), new ListenerRecycler() {
            @Override
            public void clickListener(Object model, View view) {
                sendFelicitacao((ClienteVo) model);
            }

            @Override
            public void longClickListener(Object model, View view) {
            }
        }));
    }

    // As in the tally screen: an SMS via the assistant app without a client-app uid, else a chat message.
    private void sendFelicitacao(ClienteVo vo) {
        // TextUtils.isEmpty treats both a null and an empty uid as having no client-app account.
        boolean bySms = TextUtils.isEmpty(vo.getUid());
        if (bySms && !Send.checkAssistantSMSinstalled(this)) {
            startActivity(new Intent(this, HelperAssistantSMS.class));
            return;
        }
        // Only the name is set on the pattern before the birthday template is formatted. The same
        // text is shown in the dialog and then sent.
        FormateSmsPattern pattern = new FormateSmsPattern();
        pattern.nome = vo.getNome();
        String body = PreferenceSMS.formaterPatternSMS(PreferenceSMS.getInstance(this).getBodyPrefs(GlobalValues.TYPE_FELICITACAO).getBody(), pattern);
        // The channel argument is 1 when bySms is true and 2 otherwise.
        new AlertDialogGif.Builder(this)
                .setType(TypeAlert.ALERT_DEFAULT)
                .setTitle(R.string.title_alert_enviar_sms)
                .setMessage(body)
                .setPositiveBtnText(R.string.button_text_send)
                .setNegativeBtnText(R.string.cancel_button)
                .OnPositiveClicked(() -> new SMSBusiness(this).sendSms(body, vo, bySms ? 1 : 2, false))
                .OnNegativeClicked(() -> {
                })
                .build();
    }
}
