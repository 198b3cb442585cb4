/*
 * Stores task alarms in the local database through AlarmesDAO and turns them into jobs scheduled
 * with the Evernote job library. buildNotification derives an alarm time from a task's start and
 * an AlarmPattern and saves the row. createPendingIntentAlarm then schedules a job and saves the
 * row again with the job id, so each new alarm is written twice. cancelNotificationActives cancels
 * a scheduled job, cancelNotificationActivesOld cancels alarm broadcasts for pending rows, and
 * loadPendingNotifications reschedules pending rows read back from the database.
 */
package com.calvirix.cliente_controle.business;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;

import com.evernote.android.job.JobManager;
import com.evernote.android.job.JobRequest;
import com.evernote.android.job.util.support.PersistableBundleCompat;
import com.calvirix.cliente_controle.dao.AlarmesDAO;
import com.calvirix.cliente_controle.pojo.AlarmPattern;
import com.calvirix.cliente_controle.pojo.AlarmesVO;
import com.calvirix.cliente_controle.pojo.TarefasVO;
import com.calvirix.cliente_controle.server.network.ServerMethodos;
import com.calvirix.cliente_controle.utils.AlarmManangerSingleton;
import com.calvirix.cliente_controle.utils.DateUtilsJoda;
import com.calvirix.cliente_controle.utils.GlobalValues;
import com.calvirix.cliente_controle.utils.Send;
import com.google.gson.Gson;

import java.util.List;

import org.joda.time.DateTimeZone;
import org.joda.time.LocalDateTime;

public class AlarmeBusiness {

    private Context context;
    private AlarmesDAO alarmesDAO;

    public AlarmeBusiness(Context context) {
        this.context = context;
        alarmesDAO = new AlarmesDAO(this.context);
    }

    public AlarmesVO getAlarmeByID(int idAlarme){
        return alarmesDAO.getById(idAlarme);
    }

    /**
     * Picks the DAO operation from the record's duplicate_server code: 0 inserts, 2 updates and 3
     * goes to deleteToServer. Any other code writes nothing and returns false, and
     * loadPendingNotifications relies on that to skip a row.
     */
    public boolean saveInDB(AlarmesVO alarmesVO){

        switch (alarmesVO.getDuplicate_server()) {
            case 0:

                return alarmesDAO.insertToLocal(alarmesVO);

            case 2:

                return alarmesDAO.updateToLocal(alarmesVO);

            case 3:

                return alarmesDAO.deleteToServer(alarmesVO);

        }

        return false;
    }
    public AlarmesVO getByTarefa(int idTarefas){
        return  alarmesDAO.getByTarefas(idTarefas);
    }
    public boolean getAll(Integer idCliente) {
        return alarmesDAO.getAllAlarmes(idCliente);
    }
    public void deleteSmsDuplicates(List<AlarmesVO> listAlarmes){
        alarmesDAO.updateDuplicateAlarmes(listAlarmes);
    }

    /**
     * The alarm reuses the task id as its own id, and the task's service text becomes the alarm
     * note; status is always set to 1 here.
     */
    public void buildNotification(TarefasVO vo, AlarmPattern pattern) {

        LocalDateTime dTz = DateUtilsJoda.formatPeriodo.parseLocalDateTime(vo.getPeriodo_inicial());
        LocalDateTime dTMinutos = DateUtilsJoda.formatPeriodo.parseLocalDateTime(vo.getPeriodo_inicial());

        AlarmesVO _alarme = new AlarmesVO();
        _alarme.setId(vo.get_idtarefas());
        _alarme.setIdcontato(vo.get_idcontatos());
        _alarme.setStatusagendamento(1);
        _alarme.setObsagendamento(vo.getServico());
        _alarme.setSmsativo(pattern.getSmsativo());

        // A pattern time of zero or less gives mills 0, which createPendingIntentAlarm treats as
        // run now. Otherwise periodo 0 puts the alarm before the start and any other periodo puts
        // it after. For a 10:00 start and a time of 900000 ms, periodo 0 gives 09:45 and periodo 1
        // gives 10:15.
        if (pattern.getTime() <= 0 ) {

            _alarme.setMills(0);

        } else {

            if (pattern.getPeriodo() == 0) {

                _alarme.setMills(
                        dTz
                                .toDateTime(DateTimeZone.getDefault())
                                .getMillis() - pattern.getTime()
                );

            } else {

                _alarme.setMills(
                        dTMinutos
                                .toDateTime(DateTimeZone.getDefault())
                                .getMillis() + pattern.getTime()
                );

            }

        }

        // This first save uses whatever code the new object carries; createPendingIntentAlarm
        // saves again with code 2 to add the job id.
        saveInDB(_alarme);

        /**
         * * Cria notificação de agendamento
         */

        createPendingIntentAlarm(_alarme);
    }
    /**
     * The alarm is serialized to JSON before the job is built, so the copy in the extras has no
     * job id. A positive mills becomes a delay from now: mills one minute ahead gives
     * setExact(60000). A time already past runs at once, as does mills 0 or less.
     */
    private void createPendingIntentAlarm(AlarmesVO _alarme) {
        PersistableBundleCompat bundle = new PersistableBundleCompat();
        bundle.putString("obj_serializable", new Gson().toJson(_alarme));

        JobRequest.Builder builder = new JobRequest.Builder("SCHEDULER_ALARMES");
        if (_alarme.getMills() > 0) {

            long millsTime = (_alarme.getMills() - System.currentTimeMillis());
            if (millsTime <= 0)
                builder.startNow();
            else
                builder.setExact(millsTime);
        } else {

            builder.startNow();
        }
        builder.setExtras(bundle);
        // schedule() returns the job id, which is kept so cancelNotificationActives can cancel the
        // job later. Code 2 makes the following save an update.
        _alarme.setId_scheduler(builder.build().schedule());
        _alarme.setDuplicate_server(2);
        Send.showLog("ID SCHEDULER => " + _alarme.getId_scheduler());
        Send.showLog("STATUS SAVE => " + saveInDB(_alarme));
    }
    /**
     * The row is saved with code 3 before the job is cancelled by its stored id; the cancel runs
     * whatever the save returns.
     */
    public void cancelNotificationActives(AlarmesVO alarmesVO) {

        alarmesVO.setDuplicate_server(3);
        saveInDB(alarmesVO);

        JobManager.instance().cancel(alarmesVO.getId_scheduler());

    }
    /**
     * For each pending row, a broadcast PendingIntent is rebuilt with the same action, content URI
     * and request code (the alarm id). Android matches an existing PendingIntent by fields like
     * these and not by extras. FLAG_CANCEL_CURRENT drops a matching one, and the result goes to
     * AlarmManangerSingleton to cancel. An empty cursor does nothing.
     */
    public void cancelNotificationActivesOld() {

        Cursor cursor = alarmesDAO.getPendingAlarm();

        if (cursor.moveToFirst()) {
            do {

                AlarmesVO _alarme = new AlarmesVO();

                _alarme.setId(cursor.getInt(cursor.getColumnIndex("_id")));
                _alarme.setMills(cursor.getLong(cursor.getColumnIndex("mills")));
                _alarme.setIdcontato(cursor.getInt(cursor.getColumnIndex("idcontato")));
                _alarme.setObsagendamento(cursor.getString(cursor.getColumnIndex("obsagendamento")));
                _alarme.setStatusagendamento(cursor.getInt(cursor.getColumnIndex("statusAgendamento")));
                _alarme.setSmsativo(cursor.getInt(cursor.getColumnIndex("millsSms")));
                _alarme.setDuplicate_server(cursor.getInt(cursor.getColumnIndex("duplicate_server")));

                // Runs once for every pending row, before its intent is built.
                ServerMethodos.getInstance(context).setRequestServList(15);

                Intent pendingIntent = new Intent("ACTION_NOTIFICATION_SCHEDULER");
                pendingIntent.putExtra(GlobalValues.ID_NOTIFICATION, _alarme.getId());
                pendingIntent.putExtra(GlobalValues.ID_TAREFAS, _alarme.getId());
                pendingIntent.setData(Uri.parse("content://" + _alarme.getId()));
                pendingIntent.putExtra(GlobalValues.EXTRA_NOTIFY, _alarme.getSmsativo());

                PendingIntent pendingIntentExec = PendingIntent.getBroadcast(context, _alarme.getId(), pendingIntent, PendingIntent.FLAG_CANCEL_CURRENT);


                AlarmManangerSingleton.getInstance(context).cancelAllAlarms(pendingIntentExec);

            } while (cursor.moveToNext());
        }
        cursor.close();
    }
    /**
     * Each pending row is saved again with its own stored code, and only rows whose save returns
     * true are scheduled. A positive mills is scheduled only if that time falls today; mills 0 or
     * less is scheduled at once.
     */
    public void loadPendingNotifications() {
        Cursor cursor = alarmesDAO.getPendingAlarm();
        if (cursor.moveToFirst()) {
            do {

                AlarmesVO _alarme = new AlarmesVO();

                _alarme.setId(cursor.getInt(cursor.getColumnIndex("_id")));
                _alarme.setMills(cursor.getLong(cursor.getColumnIndex("mills")));
                _alarme.setIdcontato(cursor.getInt(cursor.getColumnIndex("idcontato")));
                _alarme.setObsagendamento(cursor.getString(cursor.getColumnIndex("obsagendamento")));
                _alarme.setStatusagendamento(cursor.getInt(cursor.getColumnIndex("statusAgendamento")));
                _alarme.setSmsativo(cursor.getInt(cursor.getColumnIndex("millsSms")));
                _alarme.setDuplicate_server(cursor.getInt(cursor.getColumnIndex("duplicate_server")));

                if (saveInDB(_alarme)) {

                    if (_alarme.getMills() > 0) {

                        if (DateUtilsJoda.isToday(new LocalDateTime(_alarme.getMills()))) {
                            createPendingIntentAlarm(_alarme);
                        }

                    } else {

                        createPendingIntentAlarm(_alarme);

                    }

                }

            } while (cursor.moveToNext());
        }
        cursor.close();
    }
}
