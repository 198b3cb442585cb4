/*
 * Dialog with a title header, a list of tappable rows and up to two footer buttons, configured
 * through chained setters. Rows are PopupButton entries kept in groupButton, in the order they
 * were added, and shown by the inner Adapter unless another adapter or a custom view is supplied.
 * build() inflates the layout and reads every field at that moment, so all setters must be called
 * before build(); later changes only reach rows bound afterwards. A tap on a row or on a footer
 * button with a listener runs that listener and then dismisses the dialog.
 */
package com.calvirix.cliente_controle.utils;

import android.app.Dialog;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calvirix.cliente_controle.R;
import com.calvirix.cliente_controle.utils.themechoser.ThemeUtils;

import java.util.ArrayList;
import java.util.List;

public class PopupMenuCustom extends Dialog {
    public static final int COLOR_PRIMARY_DARK = Color.parseColor("#016669");
    private Context context;
    private View customView;
    /**
     * An empty title hides the whole header, subtitle included; an empty subtitle hides only the
     * subtitle line.
     */
    private String titlePopup = "";
    private String subTitlePopup = "";
    private int colorTitle = Color.BLACK;
    private int colorSubTitle = Color.GRAY;
    /**
     * Null leaves the matching footer button hidden; if both texts are null, the whole footer is
     * hidden.
     */
    private String textPositiveButton;
    private String textNegativeButton;
    private PopupButton.PopupCustomListener listerPositive;
    private PopupButton.PopupCustomListener listerNegative;
    /**
     * When null at build time, it is replaced by a new Adapter over groupButton, and that adapter
     * is kept for later builds.
     */
    private RecyclerView.Adapter adapter;
    /**
     * setContentView checks only whether this is set; when it is, the header is painted with the
     * theme's primary color.
     */
    private Integer backGroundHeadView;
    /**
     * List order is the row order and the index used by getButton.
     */
    private List<PopupButton> groupButton;

    public PopupMenuCustom(@NonNull Context context) {
        super(context, R.style.customDialog);
        this.context = context;
        groupButton = new ArrayList<>();
    }

    /**
     * The argument passed here is discarded, because the override below always inflates its own
     * layout from the current field values.
     */
    public PopupMenuCustom build() {
        setContentView(null);
        return this;
    }

    /**
     * iconLeft is a drawable resource id, tinted with the theme accent color when the row is
     * bound.
     */
    public PopupMenuCustom addButton(String titleButton, PopupButton.PopupCustomListener popupButton, int iconLeft) {
        groupButton.add(new PopupButton(titleButton, popupButton, iconLeft));
        return this;
    }

    public PopupMenuCustom addButton(String titleButton, PopupButton.PopupCustomListener popupButton) {

        groupButton.add(new PopupButton(titleButton, popupButton));
        return this;
    }

    /**
     * Returns the same object the row binds from, so changes to it appear when that row is next
     * bound. A position outside the list throws IndexOutOfBoundsException.
     */
    public PopupButton getButton(int position) {
        return groupButton.get(position);
    }

    public PopupMenuCustom setPositiveButton(String text, PopupButton.PopupCustomListener popupButton) {
        this.textPositiveButton = text;
        this.listerPositive = popupButton;

        return this;
    }

    /**
     * The string resource is resolved right away with the constructor's context, so the id must
     * exist there.
     */
    public PopupMenuCustom setPositiveButton(int idResString, PopupButton.PopupCustomListener popupButton) {
        this.textPositiveButton = context.getString(idResString);
        this.listerPositive = popupButton;

        return this;
    }

    public PopupMenuCustom setNegativeButton(String text, PopupButton.PopupCustomListener popupButton) {
        this.textNegativeButton = text;
        this.listerNegative = popupButton;

        return this;
    }

    public PopupMenuCustom setNegativeButton(int idResString, PopupButton.PopupCustomListener popupButton) {
        this.textNegativeButton = context.getString(idResString);
        this.listerNegative = popupButton;
        return this;
    }

    public String getTitlePopup() {
        return titlePopup;
    }

    public PopupMenuCustom setTitlePopup(String titlePopup) {
        this.titlePopup = titlePopup;
        return this;
    }

    public PopupMenuCustom setTitlePopup(int idResTitlePopup) {

        this.titlePopup = context.getString(idResTitlePopup);
        return this;
    }

    public String getSubTitlePopup() {
        return subTitlePopup;
    }

    public PopupMenuCustom setSubTitlePopup(String subTitlePopup) {
        this.subTitlePopup = subTitlePopup;
        return this;
    }

    public PopupMenuCustom setSubTitlePopup(int idResSubTitlePopup) {
        this.subTitlePopup = context.getString(idResSubTitlePopup);
        return this;
    }

    public int getBackGroundHeadView() {
        return backGroundHeadView;
    }

    public PopupMenuCustom setHeadViewColor(int backGroundHeadView) {
        this.backGroundHeadView = backGroundHeadView;
        return this;
    }

    public RecyclerView.Adapter getAdapter() {
        return adapter;
    }

    public PopupMenuCustom setAdapter(RecyclerView.Adapter adapter) {
        this.adapter = adapter;
        return this;
    }

    @Override
    public void setContentView(@NonNull View view) {
        // Always inflates dialog_popup_custom, whatever view was passed in; each call builds a new
        // view tree.
        view = LayoutInflater.from(context).inflate(R.layout.dialog_popup_custom, null);
        RecyclerView rv = view.findViewById(com.calvirix.cliente_control.R.id.rv);
        RelativeLayout headView = view.findViewById(R.id.headView);
        TextView txtTitlePopup = view.findViewById(R.id.txtTitlePopup);
        TextView txtSubTitlePopup = view.findViewById(R.id.txtSubTitlePopup);
        RelativeLayout container = view.findViewById(R.id.container);

        RelativeLayout footerView = view.findViewById(R.id.footerView);
        Button positiveButton = view.findViewById(R.id.positiveBtn);
        Button negativeButton = view.findViewById(R.id.negativeBtn);

        // With no footer, the list's bottom padding is cleared so there is no gap where the
        // buttons would be.
        if (textPositiveButton == null && textNegativeButton == null) {
            Send.hideView(footerView);
            rv.setPadding(rv.getPaddingLeft(), rv.getPaddingTop(), rv.getPaddingRight(), 0);
        }

        if (textPositiveButton != null) {
            positiveButton.setText(textPositiveButton);
            // If the text is set but the listener is null, the button is shown without a click
            // handler, so tapping it neither runs anything nor dismisses.
            if (listerPositive != null)
                positiveButton.setOnClickListener(v -> {
                    listerPositive.onClick();
                    dismiss();
                });
        } else {
            Send.hideView(positiveButton);
        }

        if (textNegativeButton != null) {
            negativeButton.setText(textNegativeButton);
            if (listerNegative != null)
                negativeButton.setOnClickListener(v -> {
                    listerNegative.onClick();
                    dismiss();
                });
        } else {
            Send.hideView(negativeButton);
        }

        // The subtitle is shown only inside the header, so a subtitle without a title is never
        // displayed.
        if (!titlePopup.equalsIgnoreCase("")) {
            if (backGroundHeadView != null) {
                headView.setBackgroundColor(ThemeUtils.getColorPrimary(context));
            }
            txtTitlePopup.setTextColor(colorTitle);
            txtTitlePopup.setText(titlePopup);

            if (!subTitlePopup.equalsIgnoreCase("")) {
                txtSubTitlePopup.setText(subTitlePopup);
                txtSubTitlePopup.setTextColor(colorSubTitle);

            } else {
                Send.hideView(txtSubTitlePopup);
            }

        } else {
            Send.hideView(headView);
        }

        // A custom view takes the place of the list, and the rows and adapter go unused.
        if (customView != null) {
            // A View can have only one parent, and addView throws IllegalStateException otherwise.
            // This detach lets build() run again with the same custom view.
            if (customView.getParent() != null) {
                ((ViewGroup) customView.getParent()).removeView(customView);
            }
            container.addView(customView);
            Send.hideView(rv);
        } else {
            // A new layout manager is set on every build, because each build inflates a new
            // RecyclerView.
            rv.setLayoutManager(new LinearLayoutManager(context));
            if (adapter == null) {
                adapter = new Adapter();
            }
            rv.setAdapter(adapter);
        }
        // Only after this call is the inflated tree the dialog's content; all wiring above is done
        // on a detached view.
        super.setContentView(view);

    }

    public int getColorSubTitle() {
        return colorSubTitle;
    }

    public PopupMenuCustom setSubTitleColor(@ColorInt int colorSubTitle) {
        this.colorSubTitle = colorSubTitle;
        return this;

    }

    public int getColorTitle() {
        return colorTitle;
    }

    public PopupMenuCustom setTitleColor(@ColorInt int colorTitle) {
        this.colorTitle = colorTitle;
        return this;
    }

    public View getCustomView() {
        return customView;
    }

    public PopupMenuCustom addCustomView(View customView) {
        this.customView = customView;
        return this;
    }

    /**
     * Static nested class holding one row's data; the default Adapter reads it on every bind.
     */
    static public class PopupButton {
        private String titleButton;
        private PopupCustomListener listener;
        private Integer resIconLeft;
        private Integer resIconRight;
        /**
         * Rows start enabled; a disabled row is greyed out and its root view is disabled.
         */
        private boolean enable = true;

        public PopupButton(String titleButton, PopupCustomListener listener) {
            this.titleButton = titleButton;
            this.listener = listener;
        }

        public PopupButton(String titleButton, PopupCustomListener listener, int resIconLeft) {
            this.titleButton = titleButton;
            this.listener = listener;
            this.resIconLeft = resIconLeft;
        }

        public String getTitleButton() {
            return titleButton;
        }

        public PopupButton setTitleButton(String titleButton) {
            this.titleButton = titleButton;
            return this;
        }


        public Integer getResIconLeft() {
            return resIconLeft;
        }

        public PopupButton setIconLeft(int resIconLeft) {
            this.resIconLeft = resIconLeft;
            return this;
        }

        public Integer getResIconRight() {
            return resIconRight;
        }

        public PopupButton setIconRight(Integer icon_right) {
            this.resIconRight = icon_right;
            return this;
        }

        public boolean isEnable() {
            return enable;
        }

        public PopupButton setEnable(boolean enable) {
            this.enable = enable;
            return this;
        }

        public interface PopupCustomListener {
            void onClick();
        }

    }


    /**
     * Inner (non-static) class, so it can reach the dialog's context, groupButton and dismiss().
     * Its item count follows groupButton directly.
     */
    public class Adapter extends RecyclerView.Adapter<Adapter.PopupCustomVH> {

        @NonNull
        @Override
        public PopupCustomVH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(context).inflate(R.layout.row_popup_custom, parent, false);
            return new PopupCustomVH(v);
        }

        @Override
        public void onBindViewHolder(@NonNull PopupCustomVH holder, int position) {
            holder.bindView(groupButton.get(position));
        }

        @Override
        public int getItemCount() {
            return groupButton.size();
        }

        public class PopupCustomVH extends RecyclerView.ViewHolder {
            private TextView titleButton;
            private ImageView imvIconLeft;
            private ImageView imvIconRight;
            private ViewGroup root;

            public PopupCustomVH(View itemView) {
                super(itemView);
                this.titleButton = itemView.findViewById(R.id.txtTitleButton);
                this.imvIconLeft = itemView.findViewById(R.id.imvIconLeft);
                this.imvIconRight = itemView.findViewById(R.id.imvIconRight);
                this.root = itemView.findViewById(com.calvirix.cliente_control.R.id.root);

            }


            public void bindView(PopupButton button) {
                // The theme color is set first, and the gray for a disabled row overrides it.
                titleButton.setTextColor(ThemeUtils.getColorPrimary(context));
                if (!button.isEnable()) {
                    titleButton.setTextColor(Color.GRAY);
                    root.setEnabled(false);
                }

                // Each icon is tinted with the theme accent color and shown only when its resource
                // id is non-null.
                if (button.getResIconLeft() != null) {
                    imvIconLeft.setImageTintList(ColorStateList.valueOf(ThemeUtils.getColorAccent(context)));
                    imvIconLeft.setImageDrawable(ContextCompat.getDrawable(context, button.getResIconLeft()));

                    Send.showView(imvIconLeft);
                }
                if (button.getResIconRight() != null) {
                    imvIconRight.setImageTintList(ColorStateList.valueOf(ThemeUtils.getColorAccent(context)));
                    imvIconRight.setImageDrawable(ContextCompat.getDrawable(context, button.getResIconRight()));
                    Send.showView(imvIconRight);
                }
                titleButton.setText(button.getTitleButton());

                // The listener is set on the row's itemView. It calls the button's listener first
                // and then closes the dialog.
                itemView.setOnClickListener((v) -> {
                    button.listener.onClick();
                    dismiss();
                });
            }
        }
    }
}
