/*
 * Reacts to each broadcast it receives by checking Send.isOnline and, when that returns true,
 * starting a Timer that after a delay writes the current local date and time as text into the
 * static fields BaseActivity.dataSincronization and BaseActivity.horaSincronization. When the
 * check returns false nothing is scheduled.
 */
package com.calvirix.cliente_controle.server.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.calvirix.cliente_controle.activity.BaseActivity;
import com.calvirix.cliente_controle.utils.Send;

import java.util.Timer;
import java.util.TimerTask;

import org.joda.time.LocalDateTime;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

public class ReceiverNetworkState  extends BroadcastReceiver {
    @Override
    public void onReceive(final Context context, Intent intent) {
        final DateTimeFormatter dateFormater = DateTimeFormat.forPattern("dd/MM/yyyy");
        final DateTimeFormatter horaFormater = DateTimeFormat.forPattern("HH:mm");

        if(Send.isOnline(context)){
            Timer timer = new Timer();
            // The delay is 15000 ms, so 15 seconds; the task runs once, on the Timer's own
            // background thread.
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    // The date is printed as day/month/four-digit year and the time as 24-hour
                    // hours:minutes, each from its own call to LocalDateTime.now().
                    BaseActivity.dataSincronization = dateFormater.print(LocalDateTime.now());
                    BaseActivity.horaSincronization = horaFormater.print(LocalDateTime.now());
                }
            },15000);
        }
    }
}
