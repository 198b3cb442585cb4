/*
 * Dispatches alarm broadcasts on their action string. One branch builds a notification from a
 * client object serialized in a nested bundle. Another marks a task's alarm record as saved and
 * then raises an alarm, a notification or both. A third posts a notification under a random id.
 * Each broadcast creates its own business and notification helpers from the given context. An
 * intent with no action, or with an action no case matches, does nothing.
 */
package com.calvirix.cliente_controle.services_receivers.alarms;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.calvirix.cliente_controle.business.AlarmeBusiness;
import com.calvirix.cliente_controle.business.ClientesBusiness;
import com.calvirix.cliente_controle.business.TarefasBusiness;
import com.calvirix.cliente_controle.pojo.AlarmesVO;
import com.calvirix.cliente_controle.pojo.ClienteVo;
import com.calvirix.cliente_controle.pojo.TarefasVO;
import com.calvirix.cliente_controle.utils.GlobalValues;
import com.calvirix.cliente_controle.utils.NotificationBuilder;

import java.util.Random;

public class AlarmsReceiver extends BroadcastReceiver {

    /**
     * Intent action value matched by a case of the switch in onReceive; the sender must set it as
     * the intent action.
     */
    public static final String ACTION_NOTIFICATION_SCHEDULER = "ACTION_NOTIFICATION_SCHEDULER";
    public static final String ACTION_PENDING_SCHEDULER = "ACTION_PENDING_SCHEDULER";
    public static final String ACTION_GERA_FELICITACOES = "ACTION_GERA_FELICITACOES";
    public static final String ACTION_INVITE_FELICITACOES = "ACTION_INVITE_FELICITACOES";
    private AlarmeBusiness alarmeBusiness;
    /**
     * Holds only the extras of the broadcast being handled; each branch that reads it assigns it
     * first, so nothing carries over between broadcasts.
     */
    private Bundle bundle;

    @Override
    public void onReceive(Context context, Intent intent) {

        // Rebuilt on every broadcast from the incoming context rather than kept from an earlier
        // call.
        alarmeBusiness = new AlarmeBusiness(context);
        ClientesBusiness clientesBusiness = new ClientesBusiness(context);
        NotificationBuilder notificationBuilder = new NotificationBuilder(context);

        if (intent.getAction() != null) {

            String action = intent.getAction();
            switch (action) {
                case ACTION_GERA_FELICITACOES:
                    // The client is a Serializable stored under KEY_OBJECT inside a nested Bundle
                    // that is itself stored under KEY_OBJECT; if either is missing, no
                    // notification is built.
                    bundle = intent.getBundleExtra(GlobalValues.KEY_OBJECT);
                    if (bundle != null) {
                        ClienteVo clienteVo = (ClienteVo) bundle.getSerializable(GlobalValues.KEY_OBJECT);
                        if (clienteVo != null) {
                            notificationBuilder.buildNotificationAniver(clienteVo);
                        }
                    }
                    break;
                case ACTION_NOTIFICATION_SCHEDULER:
                    bundle = intent.getExtras();
                    if (bundle != null) {


                        // Bundle.getInt returns 0 for an absent key, so a missing task id looks up
                        // task 0, and a missing type reaches the final else branch unless one of
                        // the type constants equals 0.
                        int idNotification = bundle.getInt(GlobalValues.ID_NOTIFICATION);
                        int idTarefa = bundle.getInt(GlobalValues.ID_TAREFAS);
                        int typeAlarme = bundle.getInt(GlobalValues.EXTRA_NOTIFY);

                        TarefasVO tarefasVO = new TarefasBusiness(context).getTarefaByID(idTarefa);
                        if (tarefasVO != null) {

                            // The alarm record is fetched with the task's own id, so an alarm and
                            // its task share the same key.
                            AlarmesVO alarmesVO = alarmeBusiness.getAlarmeByID(tarefasVO.get_idtarefas());
                            if (alarmesVO != null) {

                                // Status and duplicate_server are both set to 2 and saved first;
                                // the alarm or notification appears only when saveInDB reports
                                // success.
                                alarmesVO.setStatus(2);
                                alarmesVO.setDuplicate_server(2);
                                if (alarmeBusiness.saveInDB(alarmesVO)) {

                                    // TYPE_NOTIFICATION_ALARME raises only the alarm and
                                    // TYPE_NOTIFICATION_LEMBRETE only the notification with the
                                    // supplied id; any other value raises both, notification
                                    // first.
                                    if(typeAlarme == GlobalValues.TYPE_NOTIFICATION_ALARME){

                                        notificationBuilder.buildAlarme(context, tarefasVO);

                                    } else if(typeAlarme == GlobalValues.TYPE_NOTIFICATION_LEMBRETE) {

                                        notificationBuilder.buildNotificationScheduler(tarefasVO, idNotification);

                                    } else {

                                        notificationBuilder.buildNotificationScheduler(tarefasVO, idNotification);

                                        notificationBuilder.buildAlarme(context, tarefasVO);
                                    }
                                }
                            }
                        }
                    }
                    break;
                case ACTION_PENDING_SCHEDULER:
                    // The id is drawn from 0 to Integer.MAX_VALUE - 1, so successive broadcasts
                    // almost surely get different notification ids.
                    new NotificationBuilder(context).buildNotificationApuracao(
                            new Random().nextInt(Integer.MAX_VALUE));
                    break;
            }
        }
    }
}
