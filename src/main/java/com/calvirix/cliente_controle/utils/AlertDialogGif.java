/*
 * Builds and shows a custom dialog from the fancygifdialog layout. Callers configure a Builder
 * through chained setters, each of which returns the same Builder through getView. They then call
 * build, which creates the Dialog, applies the type's header and text defaults, wires the buttons
 * and shows the dialog at once. build wraps the Builder in an AlertDialogGif, whose show and
 * dismiss act on the Builder's dialog, so they only work after build has run.
 */
package com.calvirix.cliente_controle.utils;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calvirix.cliente_controle.R;
import com.calvirix.cliente_controle.R.id;
import com.github.ybq.android.spinkit.SpinKitView;
import com.shashank.sony.fancygifdialoglib.FancyGifDialogListener;

public class AlertDialogGif {
    private Builder builder;


    /**
     * Keeps the Builder so that show and dismiss can reach the Dialog it created.
     */
    private AlertDialogGif(Builder builder) {
        this.builder = builder;

        String title = builder.title;
        CharSequence message = builder.message;
        Context activity = builder.activity;
        FancyGifDialogListener pListener = builder.pListener;
        FancyGifDialogListener nListener = builder.nListener;
        String pBtnColor = builder.pBtnColor;
        String nBtnColor = builder.nBtnColor;
        String positiveBtnText = builder.positiveBtnText;
        String negativeBtnText = builder.negativeBtnText;
        int gifImageResource = builder.gifImageResource;
        boolean cancel = builder.cancel;
    }


    public void dismiss() {
        builder.dismiss();
    }

    public void show() {
        builder.show();
    }

    /**
     * Holds every dialog setting. Nothing is inflated until build, so setters may be called in any
     * order before it.
     */
    public static class Builder {
        private Context activity;
        private String title;
        private CharSequence message;
        private String positiveBtnText;
        private String negativeBtnText;
        private String pBtnColor = "#01D2AC";
        private String nBtnColor = "#FFA9A7A8";
        private FancyGifDialogListener pListener;
        private FancyGifDialogListener nListener;
        int gifImageResource;

        /**
         * Both flags default to true and are applied last in build, so false hides a button even
         * if it has text or a listener.
         */
        private boolean btnPositiveIsVisibile = true;
        private boolean btnNegativeIsVisibile = true;
        private boolean cancel = true;

        private Dialog dialog;
        private SpinKitView progress;

        private TypeAlert typeAlert;

        /**
         * Boxed so build can tell an unset icon (null) from a set resource id; only the ALERT_INFO
         * type reads it.
         */
        Integer icon_info;

        public int getIcon_info() {
            return icon_info;
        }

        public Builder setIcon_info(int icon_info) {
            this.icon_info = icon_info;
            return this;
        }



        public Builder(Context activity) {
            this.activity = activity;
        }

        /**
         * The dialog is created only in build, so this must not be called before build.
         */
        public void show() {
            dialog.show();
        }

        public Builder setTitle(String title) {
            this.title = title;

            return getView();
        }

        /**
         * Resource-id overloads resolve the string at once through the Context, so the id must
         * exist when the setter is called.
         */
        public Builder setTitle(int titleRes_id) {
            this.title = activity.getString(titleRes_id);
            return getView();
        }

        public Builder setMessage(String message) {
            this.message = message;

            return getView();
        }

        public Builder setMessage(int messageRes_id) {
            this.message = activity.getString(messageRes_id);
            return getView();
        }

        /**
         * Does nothing before build, while no dialog exists yet.
         */
        public void dismiss() {
            if(dialog != null){
                dialog.dismiss();
            }
        }

        public Builder setMessage(CharSequence message) {
            this.message = message;
            return getView();
        }

        public Builder setPositiveBtnText(String positiveBtnText) {
            this.positiveBtnText = positiveBtnText;
            return getView();
        }

        public Builder setPositiveBtnText(int positiveBtnTextRes_id) {
            this.positiveBtnText = activity.getString(positiveBtnTextRes_id);
            return getView();
        }

        public Builder setPositiveBtnBackground(String pBtnColor) {
            this.pBtnColor = pBtnColor;
            return getView();
        }

        public boolean isBtnPositiveIsVisibile() {
            return btnPositiveIsVisibile;
        }

        public Builder setBtnPositiveIsVisibile(boolean btnPositiveIsVisibile) {
            this.btnPositiveIsVisibile = btnPositiveIsVisibile;
            return getView();
        }

        public boolean isBtnNegativeIsVisibile() {
            return btnNegativeIsVisibile;
        }

        public Builder setBtnNegativeIsVisibile(boolean btnNegativeIsVisibile) {
            this.btnNegativeIsVisibile = btnNegativeIsVisibile;
            return getView();
        }

        public Builder setNegativeBtnText(String negativeBtnText) {
            this.negativeBtnText = negativeBtnText;
            return getView();
        }

        public Builder setNegativeBtnText(int negativeBtnTextRes_id) {
            this.negativeBtnText = activity.getString(negativeBtnTextRes_id);
            return getView();
        }

        public Builder setNegativeBtnBackground(String nBtnColor) {
            this.nBtnColor = nBtnColor;
            return getView();
        }

        public Builder OnPositiveClicked(FancyGifDialogListener pListener) {
            this.pListener = pListener;
            return getView();
        }

        public Builder OnNegativeClicked(FancyGifDialogListener nListener) {
            this.nListener = nListener;
            return getView();
        }

        public Builder isCancellable(boolean cancel) {
            this.cancel = cancel;
            return getView();
        }

        public Builder setGifResource(int gifImageResource) {
            this.gifImageResource = gifImageResource;
            return getView();
        }

        public Builder setType(TypeAlert typeAlert) {
            this.typeAlert = typeAlert;
            return getView();
        }

        /**
         * Creates a new Dialog on each call; cancel controls whether it can be cancelled by the
         * user.
         */
        public AlertDialogGif build() {
            dialog = new Dialog(activity, R.style.customDialog);
            dialog.setCancelable(cancel);
            View view = LayoutInflater.from(activity).inflate(R.layout.fancygifdialog, null);

            TextView txtTitle = (TextView) view.findViewById(id.title);
            TextView txtMsg = (TextView) view.findViewById(id.message);
            Button btnNegative = (Button) view.findViewById(id.negativeBtn);
            Button btnPositive = (Button) view.findViewById(id.positiveBtn);
            progress = (SpinKitView) view.findViewById(id.spinProgress);

            // With no type set, no header view is made visible and the layout's own defaults stay.
            if(typeAlert!=null){
                switch (typeAlert){
                    // Success always replaces the title, and supplies an OK label only when no
                    // positive text was given.
                    case ALERT_SUCCESS:
                        ImageButton imageButtonSuccess = (ImageButton) view.findViewById(id.headSuccess);
                        setTitle(R.string.title_alert_sucess);
                        imageButtonSuccess.setVisibility(View.VISIBLE);
                        if(positiveBtnText == null)
                            setPositiveBtnText(R.string.ok_button);

                        break;
                    // Error and warning only change pBtnColor and reveal their header icon; title
                    // and message stay as the caller set them.
                    case ALERT_ERROR:
                        ImageButton imageButton = (ImageButton) view.findViewById(id.headError);
                        pBtnColor = "#ec1818";
                        imageButton.setVisibility(View.VISIBLE);
                        break;
                    case ALERT_WARNING:
                        ImageButton imageButtonA = (ImageButton) view.findViewById(id.headWarning);
                        pBtnColor = "#f28a02";
                        imageButtonA.setVisibility(View.VISIBLE);
                        break;
                    // Progress shows the spinner and replaces the title with the wait string.
                    case ALERT_PROGRESS:
                        progress.setVisibility(View.VISIBLE);
                        setTitle(R.string.wait);
                        break;

                    case ALERT_DEFAULT:
                        ImageButton imageButtonD = (ImageButton) view.findViewById(id.headDefault);
                        imageButtonD.setVisibility(View.VISIBLE);
                        break;
                    // Delete overwrites the title, message and both button labels, discarding what
                    // the caller set, because this switch runs before the texts are put into the
                    // views.
                    case ALERT_DELETE:
                        setTitle(R.string.excuir);
                        setMessage(R.string.body_alert_delete);
                        setNegativeBtnText(R.string.cancel_button);
                        setPositiveBtnText(R.string.sim_button);
                        break;
                    // Info reveals its header and, when icon_info is set, puts that drawable into
                    // the header image.
                    case ALERT_INFO:
                        LinearLayout imageButtonI = (LinearLayout) view.findViewById(id.headInfo);
                        if(icon_info != null){
                            ImageView imageView = (ImageView) view.findViewById(id.imgIconInfo);
                            imageView.setImageResource(icon_info);
                        }

                        imageButtonI.setVisibility(View.VISIBLE);
                        break;
                }
            }

            dialog.setContentView(view);

            if(title !=null && title.equalsIgnoreCase("")){
                txtTitle.setVisibility(View.VISIBLE);
            }

            txtTitle.setText(title);
            txtMsg.setText(message);

            // A null label hides its button; for example, with positiveBtnText null and no success
            // or delete type, no positive button is shown.
            if (positiveBtnText != null){
                btnPositive.setText(positiveBtnText);
            } else {
                btnPositive.setVisibility(View.GONE);
            }

            if (negativeBtnText != null){
                btnNegative.setText(negativeBtnText);
            } else {
                btnNegative.setVisibility(View.GONE);
            }

            // A positive click dismisses first and then runs the listener; without a listener it
            // only dismisses.
            if (pListener != null) {
                btnPositive.setOnClickListener(v -> {
                    dialog.dismiss();
                    pListener.OnClick();
                });
            } else {
                btnPositive.setOnClickListener(v -> {
                    dialog.dismiss();
                });
            }

            // A negative listener makes the negative button visible again even when its text was
            // null, and its click runs the listener before dismissing.
            if (nListener != null) {
                btnNegative.setVisibility(View.VISIBLE);
                btnNegative.setOnClickListener(view14 -> {
                    nListener.OnClick();
                    dialog.dismiss();
                });

            }


            // Checked after every other visibility change, so setBtnNegativeIsVisibile(false) or
            // setBtnPositiveIsVisibile(false) wins over text and listeners.
            if (!isBtnNegativeIsVisibile()) {
                btnNegative.setVisibility(View.GONE);
            }

            if (!isBtnPositiveIsVisibile()) {
                btnPositive.setVisibility(View.GONE);
            }

            // The dialog is shown here, so the returned AlertDialogGif is already visible; its
            // show only shows the same dialog again.
            dialog.show();
            return new AlertDialogGif(this);
        }

        /**
         * Returns this same Builder; every setter ends with it so calls can be chained.
         */
        public Builder getView() {
            return this;
        }
    }
}
