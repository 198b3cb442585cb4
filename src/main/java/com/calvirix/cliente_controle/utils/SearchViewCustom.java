/*
 * Static setup helpers for three kinds of search widget: a MaterialSearchView that toggles the
 * toolbar, the AppCompat SearchView inside a menu item, and a framework SearchView styled in
 * place. Each call attaches the caller's listener or behaviour to an existing view and keeps no
 * state.
 */
package com.calvirix.cliente_controle.utils;

import android.app.SearchManager;
import android.content.Context;
import android.view.Menu;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.calvirix.cliente_controle.R;
import com.miguelcatalan.materialsearchview.MaterialSearchView;

public class SearchViewCustom {

    /**
     * Through Send's helpers, the toolbar is hidden while the search overlay is open and shown
     * again when it closes.
     */
    public static void initMaterialSearch(MaterialSearchView sv, Toolbar tool) {

        sv.setOnSearchViewListener(new MaterialSearchView.SearchViewListener() {
            @Override
            public void onSearchViewShown() {
                Send.hideView(tool);
            }

            @Override
            public void onSearchViewClosed() {
                Send.showView(tool);
            }
        });
    }


    /**
     * The menu must already hold an R.id.action_search item whose action view is an AppCompat
     * SearchView. The searchable configuration is looked up by this activity's component name.
     */
    public static void initSearchToolbar(AppCompatActivity context, Menu menu, SearchView.OnQueryTextListener listener) {
        SearchManager searchManager = (SearchManager) context.getSystemService(Context.SEARCH_SERVICE);
        // Associate searchable configuration with the SearchView
        SearchView searchView =
                (SearchView) menu.findItem(R.id.action_search)
                        .getActionView();
        searchView.setSearchableInfo(
                searchManager.getSearchableInfo(context.getComponentName()));
        searchView.setOnQueryTextListener(listener);
    }

    public static android.widget.SearchView initSearchResView(Context context, android.widget.SearchView view, android.widget.SearchView.OnQueryTextListener listener){
        // The framework's inner query text view has no public id field, so its id is resolved by
        // resource name at runtime and the view is recoloured with colorPrimary.
        int searchSrcTextId = view.getContext().getResources().getIdentifier("android:id/search_src_text", null, null);
        TextView searchEditText =  view.findViewById(searchSrcTextId);
        searchEditText.setTextColor(ContextCompat.getColor(context, R.color.colorPrimary));
        // Keeps the view expanded and focused instead of showing only the search icon, and returns
        // the same view for chaining.
        view.setIconifiedByDefault(false);
        view.requestFocus();
        view.setOnQueryTextListener(listener);
        view.setQueryHint(context.getResources().getString(R.string.hint_search));
        return view;
    }
}
