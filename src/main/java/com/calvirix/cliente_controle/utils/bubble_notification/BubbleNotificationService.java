/*
 * Floating-bubble service that shows one notification as the bubble's expandable panel. onCreate
 * stores the application context, which getConfig needs to load the bubble icons. When an intent
 * carries a bundle holding a NotificationVO under KEY_OBJECT, onGetIntent inflates the
 * notification layout and fills in its title, its message (rendered as HTML when detected) and its
 * date. getConfig passes whatever view holds at that moment, so the view is null until such an
 * intent has been handled.
 */
package com.calvirix.cliente_controle.utils.bubble_notification;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.bsk.floatingbubblelib.FloatingBubbleConfig;
import com.bsk.floatingbubblelib.FloatingBubbleService;
import com.calvirix.cliente_controle.R;
import com.calvirix.cliente_controle.pojo.NotificationVO;
import com.calvirix.cliente_controle.utils.DateUtilsJoda;
import com.calvirix.cliente_controle.utils.DetectHtml;
import com.calvirix.cliente_controle.utils.GlobalValues;
import com.ms.square.android.expandabletextview.ExpandableTextView;

import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;

public class BubbleNotificationService extends FloatingBubbleService {


    /**
     * Set in onCreate; getConfig dereferences it for drawables, so getConfig must not run before
     * onCreate.
     */
    private Context context;
    /**
     * Built in onGetIntent and passed as is to the bubble config; an intent without a notification
     * leaves the previous value.
     */
    private View view;
    private TextView mTxtDataHora;
    private TextView txtTitle;
    private ExpandableTextView mExpandableTextView;

    public BubbleNotificationService() {
    }


    @Override
    public void onCreate() {
        super.onCreate();
        context = BubbleNotificationService.this.getContext().getApplicationContext();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    protected FloatingBubbleConfig getConfig() {
        // Bubble and remove icons are both 74dp, the expanded panel and its pointer triangle are
        // white, and the bubble is anchored to the end edge.
        return new FloatingBubbleConfig.Builder()
                .bubbleIcon(ContextCompat.getDrawable(context, R.drawable.bubble_face))
                .removeBubbleIcon(ContextCompat.getDrawable(context, R.drawable.close_default_icon))
                .bubbleIconDp(74)
                .expandableView(view)
                .removeBubbleIconDp(74)
                .borderRadiusDp(2)
                .expandableColor(Color.WHITE)
                .triangleColor(Color.WHITE)
                .gravity(Gravity.END)
                .build();
    }

    @Override
    protected boolean onGetIntent(@NonNull Intent intent) {
        // The bundle and the object inside it share the same KEY_OBJECT key; if either is missing,
        // no view is built.
        Bundle args = intent.getBundleExtra(GlobalValues.KEY_OBJECT);
        if (args != null) {
            NotificationVO notificationVO = (NotificationVO) args.getSerializable(GlobalValues.KEY_OBJECT);
            if (notificationVO != null) {
                // Inflated with no parent because the bubble library hosts it, not an existing
                // view tree.
                view = getInflater().inflate(R.layout.adapter_notification, null);
                if (view != null)
                    initView(view, notificationVO);
            }
        }
        // Defers to the superclass whether or not a view was built.
        return super.onGetIntent(intent);
    }

    private void initView(@NonNull View view, NotificationVO notificationVO) {
        mTxtDataHora = view.findViewById(R.id.txtDataHora);
        txtTitle = view.findViewById(com.calvirix.cliente_control.R.id.txtNome);
        mExpandableTextView = view.findViewById(R.id.expandableTextView);
        // If the date cannot be formatted, the message and title are still set, because
        // formateDate swallows its own exceptions.
        formatMesage(notificationVO.getMesage());
        txtTitle.setText(notificationVO.getTitle());
        formateDate(notificationVO);
    }

    /**
     * If the date is today, it shows only a locale short time such as 3:45 PM; otherwise it shows
     * a short date. A null or unparseable date leaves the layout's text as it was.
     */
    private void formateDate(NotificationVO mComunicados) {
        try {
            DateTime date = DateTime.parse(mComunicados.getDate_notification(), DateUtilsJoda.formatPeriodo);
            if (DateUtilsJoda.isToday(date)) {
                mTxtDataHora.setText(DateTimeFormat.shortTime().print(date));
            } else {
                mTxtDataHora.setText(DateTimeFormat.shortDate().print(date));
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Text detected as HTML is rendered through Html.fromHtml; anything else is shown verbatim.
     */
    private void formatMesage(String message) {
        if (DetectHtml.isHtml(message))
            mExpandableTextView.setText(Html.fromHtml(message));
        else
            mExpandableTextView.setText(message);
    }


}
