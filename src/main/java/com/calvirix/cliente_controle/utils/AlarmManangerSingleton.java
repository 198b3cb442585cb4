/*
 * Keeps one process-wide AlarmManager and uses it to schedule exact wake-up alarms for a
 * PendingIntent, or to cancel them.
 */
package com.calvirix.cliente_controle.utils;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.os.Build;

public class AlarmManangerSingleton {

    private static AlarmManangerSingleton instance;
    /**
     * Static and assigned only in the constructor, so it comes from the first context given to
     * getInstance; later contexts are ignored.
     */
    private static AlarmManager alarmManager;

    private AlarmManangerSingleton(Context context){
        alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
    }

    public static AlarmManangerSingleton getInstance(Context context) {
        if (instance == null) {
            instance = new AlarmManangerSingleton(context);
        }
        return instance;
    }

    public void invitPendingIntent(long time, PendingIntent pendingIntent){
        try {
            // From API 23 on, setExactAndAllowWhileIdle lets the alarm fire in Doze. RTC_WAKEUP
            // means time is wall-clock epoch milliseconds. Any exception is printed and swallowed,
            // so the caller gets no sign of failure.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, time, pendingIntent);
            } else {
                alarmManager.setExact(AlarmManager.RTC_WAKEUP, time, pendingIntent);
            }
        } catch (Exception ex)  {
            ex.printStackTrace();
        }
    }

    public void cancelAllAlarms(PendingIntent pendingIntent){
        alarmManager.cancel(pendingIntent);
    }

    public AlarmManager getAlarmManager(){
        return alarmManager;
    }
}
