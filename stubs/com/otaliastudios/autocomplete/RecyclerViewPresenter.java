// Stand-in for otaliastudios Autocomplete's RecyclerViewPresenter (com.otaliastudios.autocomplete): the popup is a list of the subclass's adapter.
package com.otaliastudios.autocomplete;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public abstract class RecyclerViewPresenter<T> extends AutocompletePresenter<T> {
    public RecyclerViewPresenter(Context context) {
        super(context);
    }

    protected abstract RecyclerView.Adapter instantiateAdapter();

    @Override
    protected View getView() {
        RecyclerView list = new RecyclerView(getContext());
        list.setLayoutManager(new LinearLayoutManager(getContext()));
        list.setAdapter(instantiateAdapter());
        return list;
    }
}
