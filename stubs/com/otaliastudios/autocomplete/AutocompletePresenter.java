// Stand-in for otaliastudios Autocomplete's presenter (com.otaliastudios.autocomplete): gives the popup's view, filters on queries, reports clicks.
package com.otaliastudios.autocomplete;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import java.util.function.Consumer;

public abstract class AutocompletePresenter<T> {
    private final Context context;
    Consumer<T> clickListener;

    public AutocompletePresenter(Context context) {
        this.context = context;
    }

    public final Context getContext() {
        return context;
    }

    protected abstract View getView();

    protected abstract PopupDimensions getPopupDimensions();

    protected abstract void onQuery(CharSequence query);

    protected final void dispatchClick(T item) {
        if (clickListener != null) clickListener.accept(item);
    }

    public static class PopupDimensions {
        public int width = ViewGroup.LayoutParams.MATCH_PARENT;
        public int height = ViewGroup.LayoutParams.WRAP_CONTENT;
    }
}
