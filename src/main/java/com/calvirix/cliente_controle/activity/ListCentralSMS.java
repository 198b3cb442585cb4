/*
 * Shows every stored message with its status and lets the user resend one. The list is filled from
 * the local store at once. ServerToLocal then imports messages from the server and reports back
 * through the FirebaseListener methods, and onSuccess redraws the list. Resending needs the
 * assistant app; without it, the helper screen opens.
 */
package com.calvirix.cliente_controle.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calvirix.cliente_controle.R;
import com.calvirix.cliente_controle.adapter.sms.SmsAdapter;
import com.calvirix.cliente_controle.business.SMSBusiness;
import com.calvirix.cliente_controle.interfaces.ListenerRecycler;
import com.calvirix.cliente_controle.pojo.sms.SmsVo;
import com.calvirix.cliente_controle.server.dataserve.ServerToLocal;
import com.calvirix.cliente_controle.server.network.FirebaseListener;
import com.calvirix.cliente_controle.utils.AlertDialogGif;
import com.calvirix.cliente_controle.utils.Send;
import com.calvirix.cliente_controle.utils.TypeAlert;

/** Every message sent or scheduled, with its status; a row sends it again. */
public class ListCentralSMS extends BaseActivity implements FirebaseListener {

    // getAllFromStatus lists every status for any value above 3.
    private static final int ALL_STATUS = 4;
    private RecyclerView mRv;
    private SMSBusiness smsBusiness;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list_central_sms);
        smsBusiness = new SMSBusiness(this);
        mRv = findViewById(R.id.rv);
        mRv.setLayoutManager(new LinearLayoutManager(this));
        // Local data is shown first so the screen is not empty while the import runs.
        populate();
        // The activity is passed as the listener, so a finished import calls onSuccess here.
        new ServerToLocal(this, new Handler()).importSmsServ(this);
    }

    private void populate() {
        // Each call sets a new adapter over a fresh query instead of updating the old one.
        mRv.setAdapter(new SmsAdapter(this, smsBusiness.getAllFromStatus(ALL_STATUS), new ListenerRecycler() {
            @Override
            public void clickListener(Object model, View view) {
                reSend((SmsVo) model);
            }

            @Override
            public void longClickListener(Object model, View view) {
            }
        }));
    }

    private void reSend(SmsVo smsVo) {
        if (!Send.checkAssistantSMSinstalled(this)) {
            startActivity(new Intent(this, HelperAssistantSMS.class));
            return;
        }
        new AlertDialogGif.Builder(this)
                .setType(TypeAlert.ALERT_DEFAULT)
                .setTitle(R.string.title_alert_enviar_sms)
                .setMessage(smsVo.getBody_sms())
                .setPositiveBtnText(R.string.button_text_send)
                .setNegativeBtnText(R.string.cancel_button)
                .OnPositiveClicked(() -> {
                    // The list is re-read right after reSendSms returns.
                    smsBusiness.reSendSms(smsVo);
                    populate();
                })
                .OnNegativeClicked(() -> {
                })
                .build();
    }

    @Override
    public void onSuccess() {
        // The callback can arrive off the main thread, so the adapter is set on the UI thread.
        runOnUiThread(this::populate);
    }

    @Override
    public void onError() {
    }
}
