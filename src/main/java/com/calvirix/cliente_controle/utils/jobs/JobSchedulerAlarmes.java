/*
 * Scheduled job that rebuilds an alarm record from JSON stored in the job extras. When the
 * record's status is 0, it broadcasts an explicit intent to AlarmsReceiver carrying the record's
 * id and SMS flag. The boolean from addSmsScheduler becomes the job result: true maps to SUCCESS
 * and false to FAILURE.
 */
package com.calvirix.cliente_controle.utils.jobs;

import android.content.Intent;
import android.net.Uri;

import androidx.annotation.NonNull;

import com.evernote.android.job.Job;
import com.calvirix.cliente_controle.pojo.AlarmesVO;
import com.calvirix.cliente_controle.services_receivers.alarms.AlarmsReceiver;
import com.calvirix.cliente_controle.utils.GlobalValues;
import com.google.gson.Gson;

public class JobSchedulerAlarmes extends Job {

    public  static final String TAG_SCHEDULER_ALARMES = "SCHEDULER_ALARMES";

    @Override
    @NonNull
    protected Result onRunJob(@NonNull Params params) {

        if (addSmsScheduler(params)) {
            return Result.SUCCESS;
        } else {
            return Result.FAILURE;
        }
    }

    public boolean addSmsScheduler(Params params){
        try {
            // A missing extra falls back to an empty string, which Gson parses to null, so the job
            // ends as FAILURE below.
            String json = params.getExtras().getString("obj_serializable", "");
            AlarmesVO alarmesVO = new Gson().fromJson(json, AlarmesVO.class);

            if (alarmesVO == null) {
                return false;
            }

            // Any other status still returns true, so the job succeeds without broadcasting.
            if (alarmesVO.getStatus() == 0) {
                Intent intentNot = new Intent("ACTION_NOTIFICATION_SCHEDULER");
                intentNot.putExtra(GlobalValues.ID_NOTIFICATION, alarmesVO.getId());
                intentNot.putExtra(GlobalValues.ID_TAREFAS, alarmesVO.getId());
                intentNot.setData(Uri.parse("content://" + alarmesVO.getId()));
                intentNot.putExtra(GlobalValues.EXTRA_NOTIFY, alarmesVO.getSmsativo());
                intentNot.setClass(getContext(), AlarmsReceiver.class);

                getContext().sendBroadcast(intentNot);
            }
            return true;
        }catch (Exception e){
            e.printStackTrace();
        }
        return false;
    }

}
