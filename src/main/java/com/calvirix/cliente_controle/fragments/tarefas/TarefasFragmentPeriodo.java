/*
 * Lets the user pick a start and end date in a dialog and lists the tasks getListPeriodo returns
 * for that range and the shared ListTarefas.STATUS filter. Unlike the other task tabs it does not
 * fetch on its own: list starts empty and is only replaced when the dialog's confirm button runs a
 * query. populateViews runs on creation, resume, onChange and the activity's refresh object, and
 * redraws whatever list holds. It switches between a large select-date button (empty list) and a
 * floating button (rows present), and both open the same dialog.
 */
package com.calvirix.cliente_controle.fragments.tarefas;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calvirix.cliente_controle.R;
import com.calvirix.cliente_controle.activity.ListTarefas;
import com.calvirix.cliente_controle.adapter.dialogs.DatePikerDialog;
import com.calvirix.cliente_controle.adapter.tarefas.TarefasAdapter;
import com.calvirix.cliente_controle.dao.NotificationDAO;
import com.calvirix.cliente_controle.pojo.TarefasVO;
import com.calvirix.cliente_controle.utils.Send;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.miguelcatalan.materialsearchview.MaterialSearchView;

import java.util.ArrayList;
import java.util.List;

import org.joda.time.LocalDate;
import org.joda.time.format.DateTimeFormat;

public class TarefasFragmentPeriodo extends Fragment implements View.OnClickListener, NotificationDAO.ListenerChangeDB {
    
    private RelativeLayout mViewContainerRecycler;
    private RecyclerView mRv;
    /**
     * Shown only while list has rows; mBtnSelectDate is shown only while it is empty.
     */
    private FloatingActionButton fab_selectDate;
    private Button mBtnSelectDate;
    
    private ListTarefas activity;
    /**
     * Result of the last confirmed period query; reloads reuse it without asking the business
     * layer again.
     */
    private List<TarefasVO> list;
    
    private TarefasAdapter tarefasAdapter;
    
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_periodo, null);
        activity = (ListTarefas) getActivity();
        
        initView(view);
        
        // Refresh object kept by the activity; like onChange it only redraws list, so it does not
        // pick up new rows for the chosen period.
        onRefresh = new NotificationDAO.ListenerChangeDB() {
            @Override
            public void onChange() {
                populateViews();
            }
        };
        activity.setOnRefreshFragmentPeriod(onRefresh);
        // Must be set before the first populateViews, which reads list.size().
        list = new ArrayList<>();
        
        populateViews();
        
        return view;
    }
    
    private void populateViews() {
        // With zero rows the full-width button shows and the FAB hides; with one or more rows it
        // is the other way round.
        if (list.size() > 0) {
            Send.showView(fab_selectDate);
            Send.hideView(mBtnSelectDate);
        } else {
            Send.showView(mBtnSelectDate);
            Send.hideView(fab_selectDate);
        }
        
        tarefasAdapter = new TarefasAdapter(activity, list, activity.getListenerRecycler(), false);
        mRv.setAdapter(tarefasAdapter);
    }
    
    @Override
    public void onResume() {
        super.onResume();
        populateViews();
    }
    
    /**
     * Builds a dialog with two date fields and a confirm button; nothing is queried until confirm
     * is pressed, so closing the dialog any other way leaves list unchanged.
     */
    private void showDialogPeriodo() {
        final Dialog dialog = new Dialog(activity, R.style.customDialog);
        View convertView = LayoutInflater.from(activity).inflate(R.layout.dialog_relatorios, null);
        
        final EditText mEdtDataInicio = (EditText) convertView.findViewById(R.id.edtDataInicio);
        final EditText mEdtDataFim = (EditText) convertView.findViewById(R.id.edtDataFim);
        Button mBtnConfirmar = (Button) convertView.findViewById(R.id.btnConfirmar);
        
        // Prefilled from Send helpers so the user can confirm without picking dates.
        mEdtDataInicio.setText(Send.getPrimeiroDiaDoMes());
        mEdtDataFim.setText(Send.getUltimoDiaDoMesAnterior());
        
        // Each picker is given its target EditText; the instances are not kept here.
        new DatePikerDialog(activity, mEdtDataInicio);
        new DatePikerDialog(activity, mEdtDataFim);
        
        mBtnConfirmar.setOnClickListener(v -> {
            String dataInicio = "";
            String dataFim = "";
            // Converts each field from dd/MM/yyyy text to yyyy-MM-dd, the form passed to
            // getListPeriodo. If the start field fails to parse, the exception skips the end
            // conversion too and both stay empty. If only the end fails, the start keeps its
            // converted value and the end stays empty.
            try {
                dataInicio = DateTimeFormat.forPattern("yyyy-MM-dd").print(LocalDate.parse(mEdtDataInicio.getText()
                    .toString(), DateTimeFormat.forPattern("dd/MM/yyyy")));
                dataFim = DateTimeFormat.forPattern("yyyy-MM-dd").print(LocalDate.parse(mEdtDataFim.getText()
                    .toString(), DateTimeFormat.forPattern("dd/MM/yyyy")));
            } catch (Exception ignored) {
            }
            
            
            // Copied into a new ArrayList held by this fragment, then redrawn; the dialog closes
            // only after the new rows are set.
            list = new ArrayList<>(activity.getTarefasBusiness().getListPeriodo(dataInicio, dataFim, ListTarefas.STATUS));
            populateViews();
            dialog.dismiss();
        });
        
        dialog.setContentView(convertView);
        dialog.show();
    }
    
    private void initView(@NonNull View view) {
        mRv = (RecyclerView) view.findViewById(com.calvirix.cliente_control.R.id.rv);
        mViewContainerRecycler = (RelativeLayout) view.findViewById(R.id.viewContainerRecycler);
        fab_selectDate = (FloatingActionButton) view.findViewById(R.id.fab_select_date);
        
        // Vertical list with the activity as context, so activity must be set before initView.
        mRv.setLayoutManager(new LinearLayoutManager(activity));
        
        mBtnSelectDate = (Button) view.findViewById(R.id.btnSelectDate);
        // Both select-date controls share this fragment's onClick.
        mBtnSelectDate.setOnClickListener(this);
        fab_selectDate.setOnClickListener(this);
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
    public void onClick(View view) {
        int id = view.getId();
        // Any other view id is ignored.
        if (id == R.id.btnSelectDate || id == R.id.fab_select_date) {
            showDialogPeriodo();
        }
    }
    
    private NotificationDAO.ListenerChangeDB onRefresh;
    
    @Override
    public void onChange() {
        // Redraws list as it stands; no new query is made.
        populateViews();
    }
    
    /**
     * Null until onCreateView has built the refresh object.
     */
    public NotificationDAO.ListenerChangeDB getOnRefresh() {
        return onRefresh;
    }
}
