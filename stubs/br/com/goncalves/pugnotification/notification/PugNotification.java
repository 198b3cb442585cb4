// Stand-in for PugNotification (br.com.goncalves:pugnotification): the builder chain posts a notification through NotificationCompat.
package br.com.goncalves.pugnotification.notification;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;

import androidx.core.app.NotificationCompat;

public class PugNotification {
    private static final String CHANNEL = "pugnotification";
    private final Context context;
    private final NotificationCompat.Builder builder;
    private int identifier;

    private PugNotification(Context context) {
        this.context = context;
        builder = new NotificationCompat.Builder(context, CHANNEL);
    }

    public static PugNotification with(Context context) {
        return new PugNotification(context.getApplicationContext());
    }

    public PugNotification load() {
        return this;
    }

    public PugNotification identifier(int identifier) {
        this.identifier = identifier;
        return this;
    }

    public PugNotification autoCancel(boolean autoCancel) {
        builder.setAutoCancel(autoCancel);
        return this;
    }

    public PugNotification ticker(int ticker) {
        return ticker(context.getString(ticker));
    }

    public PugNotification ticker(CharSequence ticker) {
        builder.setTicker(ticker);
        return this;
    }

    public PugNotification title(int title) {
        return title(context.getString(title));
    }

    public PugNotification title(CharSequence title) {
        builder.setContentTitle(title);
        return this;
    }

    public PugNotification message(int message) {
        return message(context.getString(message));
    }

    public PugNotification message(CharSequence message) {
        builder.setContentText(message);
        return this;
    }

    public PugNotification bigTextStyle(CharSequence bigText) {
        return bigTextStyle(bigText, null);
    }

    public PugNotification bigTextStyle(CharSequence bigText, String summary) {
        builder.setStyle(new NotificationCompat.BigTextStyle().bigText(bigText).setSummaryText(summary));
        return this;
    }

    public PugNotification smallIcon(int smallIcon) {
        builder.setSmallIcon(smallIcon);
        return this;
    }

    public PugNotification largeIcon(int largeIcon) {
        return largeIcon(BitmapFactory.decodeResource(context.getResources(), largeIcon));
    }

    public PugNotification largeIcon(Bitmap largeIcon) {
        builder.setLargeIcon(largeIcon);
        return this;
    }

    public PugNotification click(PendingIntent click) {
        builder.setContentIntent(click);
        return this;
    }

    public PugNotification sound(Uri sound) {
        builder.setSound(sound);
        return this;
    }

    public PugNotification vibrate(long[] vibrate) {
        builder.setVibrate(vibrate);
        return this;
    }

    public PugNotification simple() {
        return this;
    }

    public void build() {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= 26)
            manager.createNotificationChannel(new NotificationChannel(CHANNEL,
                    context.getApplicationInfo().loadLabel(context.getPackageManager()), NotificationManager.IMPORTANCE_DEFAULT));
        manager.notify(identifier, builder.build());
    }
}
