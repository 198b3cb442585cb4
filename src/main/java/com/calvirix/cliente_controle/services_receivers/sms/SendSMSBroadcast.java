/*
 * Handles the result of an SMS send. It reads a response code and a JSON-serialized SmsVo from the
 * "data" bundle. When the code is 1, it stamps the SMS with the current date and hour, marks
 * duplicate_server as 2 and saves it. After a successful save it calls ServerMethodos with 60 and
 * shows a notification. onReceive stores the code and the parsed object in fields that resultSMS
 * then reads.
 */
package com.calvirix.cliente_controle.services_receivers.sms;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.calvirix.cliente_controle.business.SMSBusiness;
import com.calvirix.cliente_controle.pojo.sms.SmsVo;
import com.calvirix.cliente_controle.server.network.ServerMethodos;
import com.calvirix.cliente_controle.utils.DateUtilsJoda;
import com.calvirix.cliente_controle.utils.NotificationBuilder;
import com.google.gson.Gson;

import org.joda.time.DateTime;

public class SendSMSBroadcast extends BroadcastReceiver {

    public static final String SEND_SMS = "br.com.calvirix.SEND_SMS";
    private int RESPONSE_CODE = 0;
    private SMSBusiness smsBusiness;
    private NotificationBuilder notificationBuilder;
    private SmsVo smsVo;

    @Override
    public void onReceive(Context context, Intent intent) {
        // The whole payload sits in a nested bundle under "data"; without that bundle the
        // broadcast is ignored.
        Bundle bundle = intent.getBundleExtra("data");

        Log.d("DEBUG-TAG", intent.getAction());

        // Created once per receiver instance, from the application context.
        if (smsBusiness == null)
            smsBusiness = new SMSBusiness(context.getApplicationContext());

        notificationBuilder = new NotificationBuilder(context);

        if(bundle != null) {

            RESPONSE_CODE = bundle.getInt("response_code");
            smsVo =  new Gson().fromJson(bundle.getString("obj_serializable"), SmsVo.class);
            resultSMS(context, RESPONSE_CODE);
        }
    }

    /**
     * Reads smsVo from the field, so it must run after onReceive has parsed it; any code other
     * than 1, or a null object, leaves the database untouched.
     */
    public void resultSMS(Context context, int responseID) {
        // A response code of 1 means the SMS was sent
        if(responseID == 1) {

            if (smsVo != null) {

                smsVo.setStatus_invit_sms(responseID);
                // Date and hour are stored as separate strings, each printed from the current time
                // with the DateUtilsJoda formatters.
                smsVo.setDataagendada(DateUtilsJoda.formatDate.print(DateTime.now()));
                smsVo.setHora(DateUtilsJoda.formatHour.print(DateTime.now()));
                smsVo.setDuplicate_server(2);
                if (smsBusiness.saveInDB(smsVo)) {

                    if(responseID == 1) {
                        ServerMethodos.getInstance(context).setRequestServList(60);
                        notificationBuilder.buildNotificationInvitSMS(smsVo);
                    }
                }
            }
        }
    }
}
