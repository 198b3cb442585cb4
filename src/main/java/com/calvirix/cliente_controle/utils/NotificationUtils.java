/*
 * Posts notifications on one app channel for Android 8.0 and later. The constructor registers the
 * channel each time an instance is made, which the system accepts for an existing ID, so a post
 * can follow right away. Both overloads build the same big-text notification: one from string
 * resource IDs, the other from plain text with an optional tap intent.
 */
package com.calvirix.cliente_controle.utils;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Build;

import androidx.annotation.RequiresApi;
import androidx.core.app.NotificationCompat;

public class NotificationUtils extends ContextWrapper {

    /**
     * Created on first use by getManager and reused for every later post from this instance.
     */
    private NotificationManager mManager;
    /**
     * Every notification is posted under this ID; a different ID would register a separate channel
     * with its own user settings.
     */
    public static final String ANDROID_CHANNEL_ID = "com.calvirix.agendacliente..ANDROID";
    public static final String ANDROID_CHANNEL_NAME = "AGENDA CLIENTE CHANNEL";

    @RequiresApi(api = Build.VERSION_CODES.O)
    public NotificationUtils(Context base) {
        super(base);
        createChannels();
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    private void createChannels(){
        // IMPORTANCE_DEFAULT plays a sound without a heads-up popup; VISIBILITY_PRIVATE hides the
        // content on a secure lock screen.
        NotificationChannel androidChannel = new NotificationChannel(ANDROID_CHANNEL_ID, ANDROID_CHANNEL_NAME, NotificationManager.IMPORTANCE_DEFAULT);

        androidChannel.enableLights(true);
        androidChannel.enableVibration(true);
        androidChannel.setLightColor(Color.GREEN);
        androidChannel.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
        getManager().createNotificationChannel(androidChannel);
    }

    private NotificationManager getManager(){
        if(mManager == null){
            mManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        }
        return mManager;
    }
    @RequiresApi(api = Build.VERSION_CODES.O)
    public void getAndroidChannelNotification(int id, int contentTitle, String body, int smallIcon, int largeIcon, int ticker) {
        NotificationCompat.BigTextStyle bigText = new NotificationCompat.BigTextStyle();
        bigText.setBigContentTitle(getString(contentTitle));
        bigText.bigText(body);
        NotificationCompat.Builder notification = new NotificationCompat.Builder(getApplicationContext(), ANDROID_CHANNEL_ID);
        notification.setTicker(getString(ticker));
        notification.setContentTitle(getString(contentTitle));
        notification.setStyle(bigText);
        notification.setContentText(body);
        notification.setSmallIcon(smallIcon);
        notification.setLargeIcon(BitmapFactory.decodeResource(getResources(), largeIcon));
        getManager().notify(id, notification.build());
    }

    /**
     * Takes text rather than resource IDs and sets the tap action only when contentIntent is
     * non-null; with null, tapping opens nothing.
     */
    public void getAndroidChannelNotification(int id, String contentTitle, String body, int smallIcon, int largeIcon, String ticker, PendingIntent contentIntent) {
        NotificationCompat.BigTextStyle bigText = new NotificationCompat.BigTextStyle();
        bigText.setBigContentTitle(contentTitle);
        bigText.bigText(body);

        NotificationCompat.Builder notification = new NotificationCompat.Builder(getApplicationContext(), ANDROID_CHANNEL_ID);
        notification.setTicker(ticker);
        notification.setContentTitle(contentTitle);
        notification.setStyle(bigText);
        notification.setContentText(body);
        notification.setSmallIcon(smallIcon);
        if(contentIntent != null)
            notification.setContentIntent(contentIntent);
        notification.setLargeIcon(BitmapFactory.decodeResource(getResources(), largeIcon));
        getManager().notify(id, notification.build());
    }
}
