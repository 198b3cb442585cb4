/*
 * Lists the tasks that getListMonth returns for the shared ListTarefas.STATUS filter, using the
 * same base layout and adapter as the other task tabs. onCreateView casts the host to ListTarefas
 * and wires the views, registering the fragment as the activity's month listener there. It then
 * hands the activity a separate refresh object, loads the rows and attaches an empty-list
 * placeholder. Every reload, whether from onResume, onChange or the refresh object, fetches the
 * month list again and replaces the adapter.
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

public class TarefasFragmentMes extends Fragment implements NotificationDAO.ListenerChangeDB {
    
    private RelativeLayout mViewContainerRecycler;
    private RecyclerView mRv;
    private FloatingActionButton mNewAddBtn;
    
    private ListTarefas activity;
    private List<TarefasVO> list;
    
    private TarefasAdapter tarefasAdapter;
    
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        
        View view = inflater.inflate(R.layout.list_base_tarefas, null);
        // Must come before initView, which passes this activity to setListenerFragmentMonth and to
        // the layout manager.
        activity = (ListTarefas) getActivity();
        
        initView(view);
        
        // Stored in onRefresh and given to the activity; calling it reloads just like onChange,
        // and getOnRefresh yields null before this point.
        onRefresh = new NotificationDAO.ListenerChangeDB() {
            @Override
            public void onChange() {
                populateViews();
            }
        };
        activity.setOnRefreshFragmentMonth(onRefresh);
        
        // Runs after initView because it sets the adapter on mRv.
        populateViews();
        
        // Bound after the first adapter is set; the helper shows the info_empty string in size 16
        // dark primary color when the list has no rows.
        TViewUtil.EmptyViewBuilder.getInstance(activity)
            .setEmptyTextSize(16)
            .setEmptyText(activity.getString(R.string.info_empty))
            .setEmptyTextColor(ContextCompat.getColor(activity, R.color.colorPrimaryDark))
            .bindView(mRv);
        
        return view;
    }
    
    /**
     * Fetches again instead of reusing the cached list, then replaces the adapter; list and
     * tarefasAdapter always point at the latest result.
     */
    private void populateViews() {
        list = activity.getTarefasBusiness().getListMonth(ListTarefas.STATUS);
        tarefasAdapter = new TarefasAdapter(activity, list, activity.getListenerRecycler(), false);
        mRv.setAdapter(tarefasAdapter);
    }
    
    private void initView(@NonNull View view) {
        mRv = (RecyclerView) view.findViewById(com.calvirix.cliente_control.R.id.rv);
        mViewContainerRecycler = (RelativeLayout) view.findViewById(R.id.viewContainerRecycler);
        mNewAddBtn = (FloatingActionButton) view.findViewById(com.calvirix.cliente_control.R.id.btn_new_add);
        
        // This tab does not offer the add button from the shared layout.
        Send.hideView(mNewAddBtn);
        
        // Registered once per view creation, unlike the today tab, which re-registers on each
        // reload.
        activity.setListenerFragmentMonth(this);
        
        mRv.setLayoutManager(new LinearLayoutManager(activity));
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
    
    public MaterialSearchView.OnQueryTextListener getOnQueryTextListener() {
        return onQueryTextListener;
    }
    
    @Override
    public void onResume() {
        // super.onResume runs first here; the reload then repeats the fetch that onCreateView
        // already did on first display.
        super.onResume();
        populateViews();
    }
    
    private NotificationDAO.ListenerChangeDB onRefresh;
    
    @Override
    public void onChange() {
        // Entry point for the activity's month listener registered in initView.
        populateViews();
    }
    
    /**
     * Returns the refresh object built in onCreateView, or null if no view has been created yet.
     */
    public NotificationDAO.ListenerChangeDB getOnRefresh() {
        return onRefresh;
    }
}
