/*
 * Shows the tasks that getListToday returns for the shared ListTarefas.STATUS filter in a vertical
 * RecyclerView. onCreateView casts the host to ListTarefas, wires the views and loads the rows. It
 * then gives the activity a separate refresh object and attaches an empty-list placeholder.
 * populateViews re-registers the fragment itself as the activity's today listener on every call.
 * Every reload (from onResume, onChange or the refresh object) fetches again and swaps in a new
 * adapter.
 */
package com.calvirix.cliente_controle.fragments.tarefas;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.barryzhang.temptyview.TViewUtil;
import com.calvirix.cliente_controle.R;
import com.calvirix.cliente_controle.activity.ListTarefas;
import com.calvirix.cliente_controle.adapter.tarefas.TarefasAdapter;
import com.calvirix.cliente_controle.dao.NotificationDAO;
import com.calvirix.cliente_controle.pojo.TarefasVO;
import com.calvirix.cliente_controle.utils.Send;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.miguelcatalan.materialsearchview.MaterialSearchView;

import java.util.List;

public class TarefasFragmentHoje extends Fragment implements NotificationDAO.ListenerChangeDB {
    
    private RelativeLayout mViewContainerRecycler;
    private RecyclerView mRv;
    private FloatingActionButton mNewAddBtn;
    
    /**
     * Host activity, cast once in onCreateView; every other method reads it, so a host that is not
     * ListTarefas fails at that cast.
     */
    private ListTarefas activity;
    /**
     * Replaced on each populateViews call; the adapter is rebuilt around it rather than updated.
     */
    private List<TarefasVO> list;
    
    private TarefasAdapter tarefasAdapter;
    
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with no parent; the fragment manager attaches the returned view to the
        // container.
        View view = inflater.inflate(R.layout.list_base_tarefas, null);
        activity = (ListTarefas) getActivity();
        
        // initView must run first, because populateViews sets the adapter on the mRv that initView
        // finds.
        initView(view);
        populateViews();
        
        // A listener separate from the fragment itself, kept by the activity through
        // setOnRefreshToday; getOnRefresh returns this object, and it is null until this line
        // runs.
        onRefresh = new NotificationDAO.ListenerChangeDB() {
            @Override
            public void onChange() {
                populateViews();
            }
        };
        activity.setOnRefreshToday(onRefresh);
        
        // Configures the placeholder text (size 16, dark primary color) that the empty-view helper
        // binds to mRv for when the adapter has no rows.
        TViewUtil.EmptyViewBuilder.getInstance(activity)
            .setEmptyTextSize(16)
            .setEmptyText(activity.getString(R.string.info_empty))
            .setEmptyTextColor(ContextCompat.getColor(activity, R.color.colorPrimaryDark))
            .bindView(mRv);
        
        return view;
    }
    
    /**
     * Queries again, wraps the result in a fresh adapter, swaps it in, then registers this
     * fragment with the activity again, so each call is a full reload.
     */
    private void populateViews() {
        list = activity.getTarefasBusiness().getListToday(ListTarefas.STATUS);
        tarefasAdapter = new TarefasAdapter(activity, list, activity.getListenerRecycler(), false);
        mRv.setAdapter(tarefasAdapter);
        activity.setListenerFragmentToday(this);
    }
    
    @Override
    public void onResume() {
        // Runs before super.onResume, so the first display fetches twice: once in onCreateView and
        // once here.
        populateViews();
        super.onResume();
    }
    
    private void initView(@NonNull View view) {
        mRv = (RecyclerView) view.findViewById(com.calvirix.cliente_control.R.id.rv);
        mViewContainerRecycler = (RelativeLayout) view.findViewById(R.id.viewContainerRecycler);
        mNewAddBtn = (FloatingActionButton) view.findViewById(com.calvirix.cliente_control.R.id.btn_new_add);
        
        // Uses activity as the context, so activity must already be set.
        mRv.setLayoutManager(new LinearLayoutManager(activity));
        
        // The shared list layout has an add button that this tab keeps hidden.
        Send.hideView(mNewAddBtn);
    }
    
    private MaterialSearchView.OnQueryTextListener onQueryTextListener = new MaterialSearchView.OnQueryTextListener() {
        @Override
        public boolean onQueryTextSubmit(String query) {
            return false;
        }
        
        @Override
        public boolean onQueryTextChange(String newText) {
            return false;
        }
    };
    
    /**
     * Returns the same instance on every call, since the field is created with the fragment.
     */
    public MaterialSearchView.OnQueryTextListener getOnQueryTextListener() {
        return onQueryTextListener;
    }
    
    private NotificationDAO.ListenerChangeDB onRefresh;
    
    /**
     * Reached through the registration in populateViews; reloads exactly like the onRefresh
     * object.
     */
    @Override
    public void onChange() {
        populateViews();
    }
    
    public NotificationDAO.ListenerChangeDB getOnRefresh() {
        return onRefresh;
    }
}
