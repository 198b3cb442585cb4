/*
 * Displays the rows that getListWeek returns for the shared ListTarefas.STATUS filter in the
 * common task list layout. onCreateView casts the host and gives it a refresh object. It then
 * wires the views, where the fragment registers itself as the week listener. Finally it loads the
 * first adapter and attaches an empty-list placeholder. onChange and the refresh object both
 * repeat the same fetch-and-replace.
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

public class TarefasFragmentSemana extends Fragment implements NotificationDAO.ListenerChangeDB {
    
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
        activity = (ListTarefas) getActivity();
        
        // Handed to the activity before the views exist; it calls populateViews, which needs mRv,
        // so it only works once initView below has run.
        onRefresh = new NotificationDAO.ListenerChangeDB() {
            @Override
            public void onChange() {
                populateViews();
            }
        };
        activity.setOnRefreshFragmentWeek(onRefresh);
        
        // initView before populateViews: the adapter goes onto the RecyclerView that initView
        // finds.
        initView(view);
        populateViews();
        
        // Attaches the info_empty placeholder (size 16, dark primary color) that the helper shows
        // on mRv when the list is empty.
        TViewUtil.EmptyViewBuilder.getInstance(activity)
            .setEmptyTextSize(16)
            .setEmptyText(activity.getString(R.string.info_empty))
            .setEmptyTextColor(ContextCompat.getColor(activity, R.color.colorPrimaryDark))
            .bindView(mRv);
        
        return view;
    }
    
    /**
     * Full reload: new query, new adapter, set on mRv; nothing from the previous list is kept.
     */
    private void populateViews() {
        list = activity.getTarefasBusiness().getListWeek(ListTarefas.STATUS);
        tarefasAdapter = new TarefasAdapter(activity, list, activity.getListenerRecycler(), false);
        mRv.setAdapter(tarefasAdapter);
    }
    
    private void initView(@NonNull View view) {
        mRv = (RecyclerView) view.findViewById(com.calvirix.cliente_control.R.id.rv);
        mViewContainerRecycler = (RelativeLayout) view.findViewById(R.id.viewContainerRecycler);
        mNewAddBtn = (FloatingActionButton) view.findViewById(com.calvirix.cliente_control.R.id.btn_new_add);
        
        mRv.setLayoutManager(new LinearLayoutManager(activity));
        
        // The add button from the shared layout is hidden on this tab.
        Send.hideView(mNewAddBtn);
        
        // Only this registration uses the fragment's own onChange; the refresh object above is a
        // separate listener.
        activity.setListenerFragmentWeek(this);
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
    
    private NotificationDAO.ListenerChangeDB onRefresh;
    
    @Override
    public void onChange() {
        // Reloads when the activity notifies through the week listener.
        populateViews();
    }
    
    /**
     * Null before onCreateView runs.
     */
    public NotificationDAO.ListenerChangeDB getOnRefresh() {
        return onRefresh;
    }
}
