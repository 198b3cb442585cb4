// Stand-in for otaliastudios Autocomplete (com.otaliastudios.autocomplete): a popup under the EditText showing the presenter's view, filtered as the text changes.
package com.otaliastudios.autocomplete;

import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.PopupWindow;

public final class Autocomplete<T> {
    private final PopupWindow popup;

    private Autocomplete(Builder<T> builder) {
        EditText source = builder.source;
        AutocompletePresenter<T> presenter = builder.presenter;
        AutocompleteCallback<T> callback = builder.callback;
        AutocompletePresenter.PopupDimensions dimensions = presenter.getPopupDimensions();
        popup = new PopupWindow(presenter.getView(), dimensions.width, dimensions.height);
        popup.setBackgroundDrawable(builder.background);
        popup.setElevation(builder.elevation);
        popup.setOnDismissListener(() -> callback.onPopupVisibilityChanged(false));
        presenter.clickListener = item -> {
            if (callback.onPopupItemClicked(source.getText(), item)) dismissPopup();
        };
        source.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() == 0 || !source.isAttachedToWindow()) {
                    dismissPopup();
                    return;
                }
                presenter.onQuery(s);
                if (!popup.isShowing()) {
                    popup.showAsDropDown(source);
                    callback.onPopupVisibilityChanged(true);
                }
            }
        });
    }

    public static <T> Builder<T> on(EditText source) {
        return new Builder<>(source);
    }

    public void dismissPopup() {
        if (popup.isShowing()) popup.dismiss();
    }

    public static final class Builder<T> {
        private final EditText source;
        private float elevation;
        private Drawable background;
        private AutocompletePresenter<T> presenter;
        private AutocompleteCallback<T> callback;

        private Builder(EditText source) {
            this.source = source;
        }

        public Builder<T> with(float elevation) {
            this.elevation = elevation;
            return this;
        }

        public Builder<T> with(Drawable background) {
            this.background = background;
            return this;
        }

        public Builder<T> with(AutocompletePresenter<T> presenter) {
            this.presenter = presenter;
            return this;
        }

        public Builder<T> with(AutocompleteCallback<T> callback) {
            this.callback = callback;
            return this;
        }

        public Autocomplete<T> build() {
            return new Autocomplete<>(this);
        }
    }
}
