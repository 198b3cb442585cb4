// Stand-in for material-dialogs 0.9 MaterialDialog and its Builder, built on the appcompat AlertDialog.
package com.afollestad.materialdialogs;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.InputType;
import android.view.Gravity;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

public class MaterialDialog extends AlertDialog {

    public interface SingleButtonCallback {
        void onClick(MaterialDialog dialog, DialogAction which);
    }

    public interface InputCallback {
        void onInput(MaterialDialog dialog, CharSequence input);
    }

    public interface ListCallback {
        void onSelection(MaterialDialog dialog, View itemView, int position, CharSequence text);
    }

    private final Builder b;
    private EditText input;

    protected MaterialDialog(Builder b) {
        super(b.context);
        this.b = b;
        Context c = b.context;
        int pad = (int) (24 * c.getResources().getDisplayMetrics().density);
        if (b.title != null) {
            TextView title = new TextView(c);
            title.setText(b.title);
            title.setTextSize(20);
            title.setPadding(pad, pad, pad, 0);
            title.setGravity(gravity(b.titleGravity) | Gravity.CENTER_VERTICAL);
            if (b.titleColor != null) title.setTextColor(b.titleColor);
            title.setCompoundDrawablesWithIntrinsicBounds(b.icon, null, null, null);
            title.setCompoundDrawablePadding(pad / 2);
            setCustomTitle(title);
        }
        LinearLayout body = new LinearLayout(c);
        body.setOrientation(LinearLayout.VERTICAL);
        body.setPadding(pad, pad / 2, pad, 0);
        if (b.content != null) {
            TextView content = new TextView(c);
            content.setText(b.content);
            content.setGravity(gravity(b.contentGravity));
            body.addView(content);
        }
        if (b.progress) {
            ProgressBar bar = new ProgressBar(c, null, b.indeterminate ? android.R.attr.progressBarStyle : android.R.attr.progressBarStyleHorizontal);
            bar.setMax(b.max);
            body.addView(bar);
        }
        if (b.inputCallback != null) {
            input = new EditText(c);
            input.setHint(b.inputHint);
            input.setText(b.inputPrefill);
            input.setInputType(b.inputType);
            body.addView(input);
        }
        if (b.items != null) {
            ListView list = new ListView(c);
            list.setAdapter(new ArrayAdapter<>(c, android.R.layout.simple_list_item_1, b.items));
            list.setOnItemClickListener((parent, view, position, id) -> {
                if (b.listCallback != null) b.listCallback.onSelection(this, view, position, b.items.get(position));
                dismiss();
            });
            body.addView(list);
        }
        setView(body);
        button(BUTTON_POSITIVE, b.positiveText, DialogAction.POSITIVE);
        button(BUTTON_NEGATIVE, b.negativeText, DialogAction.NEGATIVE);
        button(BUTTON_NEUTRAL, b.neutralText, DialogAction.NEUTRAL);
        if (b.negativeColor != null) setOnShowListener(d -> getButton(BUTTON_NEGATIVE).setTextColor(b.negativeColor));
        setCancelable(b.cancelable);
    }

    private static int gravity(GravityEnum g) {
        return g == GravityEnum.CENTER ? Gravity.CENTER_HORIZONTAL : Gravity.START;
    }

    // Callbacks are read from the builder on click, so ones set after build() still apply.
    private void button(int which, CharSequence text, DialogAction action) {
        if (text == null) return;
        setButton(which, text, (d, w) -> {
            if (action == DialogAction.POSITIVE && input != null) b.inputCallback.onInput(this, input.getText());
            SingleButtonCallback callback = action == DialogAction.POSITIVE ? b.onPositive : action == DialogAction.NEGATIVE ? b.onNegative : null;
            if (callback != null) callback.onClick(this, action);
        });
    }

    public static class Builder {
        final Context context;
        CharSequence title, content, positiveText, negativeText, neutralText, inputHint, inputPrefill;
        Integer titleColor, negativeColor;
        GravityEnum titleGravity, contentGravity;
        Drawable icon;
        List<CharSequence> items;
        ListCallback listCallback;
        InputCallback inputCallback;
        SingleButtonCallback onPositive, onNegative;
        int inputType = InputType.TYPE_CLASS_TEXT, max;
        boolean cancelable = true, progress, indeterminate;

        public Builder(Context context) { this.context = context; }

        public Builder title(int res) { return title(context.getText(res)); }

        public Builder title(CharSequence title) { this.title = title; return this; }

        public Builder titleColor(int color) { titleColor = color; return this; }

        public Builder titleGravity(GravityEnum gravity) { titleGravity = gravity; return this; }

        public Builder content(int res) { return content(context.getText(res)); }

        public Builder content(CharSequence content) { this.content = content; return this; }

        public Builder contentGravity(GravityEnum gravity) { contentGravity = gravity; return this; }

        // The AlertDialog lays its buttons out itself.
        public Builder btnStackedGravity(GravityEnum gravity) { return this; }

        public Builder icon(Drawable icon) { this.icon = icon; return this; }

        public Builder positiveText(int res) { return positiveText(context.getText(res)); }

        public Builder positiveText(CharSequence text) { positiveText = text; return this; }

        public Builder negativeText(int res) { return negativeText(context.getText(res)); }

        public Builder negativeText(CharSequence text) { negativeText = text; return this; }

        public Builder neutralText(int res) { return neutralText(context.getText(res)); }

        public Builder neutralText(CharSequence text) { neutralText = text; return this; }

        public Builder negativeColor(int color) { negativeColor = color; return this; }

        public Builder onPositive(SingleButtonCallback callback) { onPositive = callback; return this; }

        public Builder onNegative(SingleButtonCallback callback) { onNegative = callback; return this; }

        public Builder items(Collection<? extends CharSequence> items) { this.items = new ArrayList<>(items); return this; }

        public Builder items(CharSequence... items) { return items(Arrays.asList(items)); }

        public Builder itemsCallback(ListCallback callback) { listCallback = callback; return this; }

        public Builder inputType(int type) { inputType = type; return this; }

        public Builder input(CharSequence hint, CharSequence prefill, InputCallback callback) {
            inputHint = hint;
            inputPrefill = prefill;
            inputCallback = callback;
            return this;
        }

        public Builder progress(boolean indeterminate, int max) {
            progress = true;
            this.indeterminate = indeterminate;
            this.max = max;
            return this;
        }

        public Builder cancelable(boolean cancelable) { this.cancelable = cancelable; return this; }

        public MaterialDialog build() { return new MaterialDialog(this); }

        public MaterialDialog show() {
            MaterialDialog dialog = build();
            dialog.show();
            return dialog;
        }
    }
}
