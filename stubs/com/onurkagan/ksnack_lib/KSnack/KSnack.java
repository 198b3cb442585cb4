// Stand-in for KSnack (com.onurkagan.ksnack_lib): a message bar with one action, laid over the bottom of the activity's content and removed after the duration.
package com.onurkagan.ksnack_lib.KSnack;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

public class KSnack {
    private final Activity activity;
    private final LinearLayout bar;
    private final TextView message;
    private final Button action;
    private int duration = 3000;

    public KSnack(Activity activity) {
        this.activity = activity;
        bar = new LinearLayout(activity);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        int padding = (int) (12 * activity.getResources().getDisplayMetrics().density);
        bar.setPadding(padding, padding / 2, padding, padding / 2);
        message = new TextView(activity);
        bar.addView(message, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        action = new Button(activity, null, android.R.attr.borderlessButtonStyle);
        action.setVisibility(View.GONE);
        bar.addView(action);
    }

    public KSnack setAction(String text, View.OnClickListener listener) {
        action.setText(text);
        action.setVisibility(View.VISIBLE);
        action.setOnClickListener(v -> {
            dismiss();
            listener.onClick(v);
        });
        return this;
    }

    public KSnack setMessage(String text) {
        message.setText(text);
        return this;
    }

    public KSnack setTextColor(int colorRes) {
        message.setTextColor(ContextCompat.getColor(activity, colorRes));
        return this;
    }

    public KSnack setBackColor(int colorRes) {
        bar.setBackgroundColor(ContextCompat.getColor(activity, colorRes));
        return this;
    }

    public KSnack setButtonTextColor(int colorRes) {
        action.setTextColor(ContextCompat.getColor(activity, colorRes));
        return this;
    }

    public KSnack setDuration(int millis) {
        duration = millis;
        return this;
    }

    public void show() {
        ViewGroup content = activity.findViewById(android.R.id.content);
        content.addView(bar, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        bar.postDelayed(this::dismiss, duration);
    }

    private void dismiss() {
        if (bar.getParent() != null) ((ViewGroup) bar.getParent()).removeView(bar);
    }
}
