/*
 * Scheduled job that rebuilds an SMS record from JSON in the job extras. When the record's
 * invitation status is 0, it sends the body as a chat message in the Firebase database, as an SMS
 * request broadcast to a separate app, or both, depending on the model code. onRunJob must set
 * clientesBusiness before the dispatch runs, because sendFChat uses it to resolve the recipient.
 * The job result reflects only parsing and dispatch exceptions. The chat write completes
 * asynchronously and the broadcast returns nothing, so neither outcome reaches the result.
 */
package com.calvirix.cliente_controle.utils.jobs;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;

import com.evernote.android.job.Job;
import com.calvirix.cliente_controle.business.ClientesBusiness;
import com.calvirix.cliente_controle.business.SMSBusiness;
import com.calvirix.cliente_controle.business.TarefasBusiness;
import com.calvirix.cliente_controle.chat.Message;
import com.calvirix.cliente_controle.pojo.ClienteVo;
import com.calvirix.cliente_controle.pojo.TarefasVO;
import com.calvirix.cliente_controle.pojo.sms.SmsVo;
import com.calvirix.cliente_controle.server.FirebaseSingleton;
import com.calvirix.cliente_controle.utils.NotificationBuilder;
import com.calvirix.cliente_controle.utils.PreferenceDefaultApp;
import com.calvirix.cliente_controle.utils.Send;
import com.google.firebase.database.ServerValue;
import com.google.gson.Gson;
import com.stfalcon.chatkit.commons.models.IUser;

import org.joda.time.DateTimeUtils;

public class JobSchedulerSMS extends Job {

    public static final String TAG_SCHEDULER_SMS = "SCHEDULER_SMS";
    /**
     * Assigned in onRunJob on every run; sendFChat reads it, so the chat path throws if it runs
     * before that assignment.
     */
    private ClientesBusiness clientesBusiness;

    @Override
    @NonNull
    protected Result onRunJob(@NonNull Params params) {

        clientesBusiness = new ClientesBusiness(getContext().getApplicationContext());
        SMSBusiness smsBusiness = new SMSBusiness(getContext().getApplicationContext());
        NotificationBuilder notificationBuilder = new NotificationBuilder(getContext().getApplicationContext());
        Gson gson = new Gson();

        if (addSmsScheduler(params)) {
            return Result.SUCCESS;
        } else {
            return Result.FAILURE;
        }
    }

    private boolean addSmsScheduler(Params params){
        try {
            // This key is shared with sendSMS, which forwards the whole record under the same
            // name; an absent extra yields empty JSON, Gson returns null and the job fails.
            String json = params.getExtras().getString("obj_serializable", "");
            SmsVo smsVo = new Gson().fromJson(json, SmsVo.class);
            if (smsVo == null) {
                return false;
            }

            // Dispatch by model: 3 and 7 send chat then SMS, 2 sends chat only, and 1, 4 and 6
            // send SMS only; any other model, or a non-zero status, sends nothing yet still
            // returns true.
            if (smsVo.getStatus_invit_sms() == 0) {
                if (smsVo.getModel() == 3) {
                    sendFChat(smsVo);
                    sendSMS(smsVo);
                } else if (smsVo.getModel() == 2) {
                    sendFChat(smsVo);
                } else if (smsVo.getModel() == 7) {
                    sendFChat(smsVo);
                    sendSMS(smsVo);
                } else if (smsVo.getModel() == 4) {
                    sendSMS(smsVo);
                } else if (smsVo.getModel() == 6) {
                    sendSMS(smsVo);
                } else if (smsVo.getModel() == 1) {
                    sendSMS(smsVo);
                }

                // This is checked apart from the chain above, but 5 matches none of its branches,
                // so model 5 sends SMS first and then chat.
                if (smsVo.getModel() == 5) {
                    sendSMS(smsVo);
                    sendFChat(smsVo);
                }
            }
            return true;
        }catch (Exception e){
            e.printStackTrace();
        }
        return false;
    }

    private void sendFChat(SmsVo smsVo) {
        ClienteVo clienteVo = null;
        // A non-zero client id is used directly; otherwise the client comes from the task's
        // contact id, and a missing task leaves clienteVo null so no message is written.
        if (smsVo.get_idcliente() !=0) {
            clienteVo = clientesBusiness.getById(smsVo.get_idcliente());
        }else {
            TarefasVO tarefasVO = new TarefasBusiness(getContext().getApplicationContext())
                    .getTarefaByID(smsVo.get_idtarefas());
            if (tarefasVO != null) {
                clienteVo = clientesBusiness.getById(tarefasVO.get_idcontatos());

            }else {
                Send.showLog("TAREFAS NULL");
            }
        }
        // The sender profile reads the stored UID, establishment name and image on every call
        // rather than once at creation.
        IUser user = new IUser() {
            @Override
            public String getId() {
                return PreferenceDefaultApp.getInstance().getUID();
            }

            @Override
            public String getName() {
                return PreferenceDefaultApp.getInstance().getNameEstabelecimento();
            }

            @Override
            public String getAvatar() {
                return PreferenceDefaultApp.getInstance().getImageProfile();
            }
        };
        if (clienteVo != null) {
            Message message = new Message();
            // The current epoch milliseconds serve as both the message id and the last path
            // segment of the database key below.
            message.set_id(Math.abs(DateTimeUtils.currentTimeMillis()));
            message.setProfile(user);
            message.setBody(smsVo.getBody_sms());
            message.setUid(user.getId());
            message.setImgURL(null);
            message.setStatusRead(1);
            message.setUidChat(clienteVo.getUid());
            // A placeholder that the Firebase server replaces with its own write time.
            message.setTimestamp(ServerValue.TIMESTAMP);
            // The message is written under chat root / own UID / client UID / message id; the
            // listener only logs, and it may fire after the job has returned.
            FirebaseSingleton.getInstance()
                    .getDatabaseChat()
                    .child(PreferenceDefaultApp.getInstance().getUID())
                    .child(clienteVo.getUid())
                    .child(String.valueOf(message.get_id()))
                    .setValue(message)
                    .addOnCompleteListener(task -> {
                        if (task.isSuccessful()) {
                            Send.showLog("SUCCESS");
                        } else {
                            Send.showLog(String.valueOf(task.getException()));
                        }
                    });
        }
    }

    private void sendSMS(SmsVo smsVo) {
        Bundle bundle = new Bundle();
        // The receiver gets the full record as JSON in a Bundle under the data extra, in the same
        // format this job reads.
        bundle.putString("obj_serializable", new Gson().toJson(smsVo));

        Intent intent = new Intent();
        // The explicit component and action target a receiver in another app package;
        // sendBroadcast gives no delivery result back.
        intent.setClassName("br.com.calvirix.agendaclienteassistant", "br.com.calvirix.agendaclienteassistant.SendSMSBroadcast");
        intent.setAction("br.com.calvirix.SEND_SMS");
        intent.putExtra("data", bundle);
        getContext().sendBroadcast(intent);
    }
}
