// Stand-in for firebase-jobdispatcher: a job's service is started when its window opens, and a recurring job again every window length (AlarmManager).
package com.firebase.jobdispatcher;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

public class FirebaseJobDispatcher {
    private final Context context;

    public FirebaseJobDispatcher(GooglePlayDriver driver) {
        context = driver.context;
    }

    public Job.Builder newJobBuilder() {
        return new Job.Builder();
    }

    /**
     * Never throws and schedules through AlarmManager, unlike the library, which schedules through
     * Google Play services and throws ScheduleFailedException when it cannot.
     */
    public void mustSchedule(Job job) {
        Intent intent = new Intent(context, job.service);
        int code = job.tag.hashCode();
        if (!job.replaceCurrent && PendingIntent.getService(context, code, intent, PendingIntent.FLAG_NO_CREATE | PendingIntent.FLAG_IMMUTABLE) != null) return;
        long first = SystemClock.elapsedRealtime() + job.trigger.windowStart * 1000L, period = job.trigger.windowEnd * 1000L;
        if (job.trigger.windowStart == 0) {
            context.startService(intent);
            first += period;
        }
        AlarmManager alarms = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        if (job.recurring) alarms.setInexactRepeating(AlarmManager.ELAPSED_REALTIME, first, period, PendingIntent.getService(context, code, intent, PendingIntent.FLAG_IMMUTABLE));
        else if (job.trigger.windowStart > 0) alarms.set(AlarmManager.ELAPSED_REALTIME, first, PendingIntent.getService(context, code, intent, PendingIntent.FLAG_IMMUTABLE));
    }
}
