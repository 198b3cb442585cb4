// Stand-in for pkokabi's AlertView (ir.pkokabi.alertview): constructing it shows the message, here as a Toast on the main thread.
package ir.pkokabi.alertview;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

public class AlertView {
    /**
     * This stub ignores type, which styles the library's alert.
     */
    public AlertView(Context context, String message, int type) {
        Runnable show = () -> Toast.makeText(context, message, Toast.LENGTH_LONG).show();
        if (Looper.myLooper() == Looper.getMainLooper()) show.run();
        else new Handler(Looper.getMainLooper()).post(show);
    }
}
