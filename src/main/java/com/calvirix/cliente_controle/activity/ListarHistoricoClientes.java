/*
 * Shows the tasks of one client, chosen by the id passed in the launching intent, and filters them
 * by status, starting with concluded tasks. initView sets up the views and the business object
 * first, so populateView can query tasks by client id and current status and install a fresh
 * adapter. The share button switches the status between concluded and pending with animations, and
 * the list reloads once the flip finishes.
 */
package com.calvirix.cliente_controle.activity;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.barryzhang.temptyview.TViewUtil;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.calvirix.cliente_controle.R;
import com.calvirix.cliente_controle.adapter.tarefas.TarefasAdapter;
import com.calvirix.cliente_controle.business.TarefasBusiness;
import com.calvirix.cliente_controle.interfaces.ListenerRecycler;
import com.calvirix.cliente_controle.pojo.TarefasVO;
import com.calvirix.cliente_controle.server.dataserve.ServerToLocal;
import com.calvirix.cliente_controle.utils.GlobalValues;
import com.calvirix.cliente_controle.utils.RefreshLayoutView;
import com.calvirix.cliente_controle.utils.Send;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.ArrayList;
import java.util.List;

public class ListarHistoricoClientes extends BaseActivity implements View.OnClickListener {

    private TextView mTxtStatusCards;
    private ImageButton mBtnShare;
    private RecyclerView mRv;
    private Handler handler;
    private TarefasAdapter tarefasAdapter;
    private List<TarefasVO> list;
    private TarefasBusiness tarefasBusiness;
    private RelativeLayout mViewContainerRecycler;
    private FloatingActionButton mNewAddBtn;
    /**
     * Client id read from the intent extra; 0 when the extra is absent.
     */
    private int id;

    // 2 = concluded, 1 = pending
    private int STATUS_AGENDAMENTO = 2;


    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.list_historico_clientes);
        // initView must run before populateView, because it creates tarefasBusiness and assigns
        // mRv, which populateView uses.
        initView();
        new RefreshLayoutView(this, new RefreshLayoutView.ListenerRefresh() {
            @Override
            public void onRefresh() {

            }

            @Override public void onLoad() {
                // Posts the reload through the Handler created in initView, so populateView runs
                // on the thread that created it.
                handler.post(()->populateView());
            }
        }).initLayout();

        // Read before the first populateView call so the query uses the right client.
        id = getIntent().getIntExtra(GlobalValues.KEY_OBJECT, 0);
        mTxtStatusCards.setText(R.string.concluidos);
        populateView();
        // Binds an empty-state text to the RecyclerView for when the query returns no tasks.
        TViewUtil.EmptyViewBuilder.getInstance(this).setEmptyText(getString(R.string.empty_historico_cliente))
                .setEmptyTextSize(16).setEmptyTextColor(ContextCompat.getColor(getBaseContext(), R.color.colorPrimaryDark))
                .bindView(mRv);
    }

    private void populateView() {
        // Each call copies the query result into a new list and replaces the whole adapter rather
        // than updating the old one.
        this.list = new ArrayList<>(tarefasBusiness.getByIdCliente(id, STATUS_AGENDAMENTO));
        this.tarefasAdapter = new TarefasAdapter(this, list, new ListenerRecycler() {
            @Override public void clickListener(Object object, View view) {
                // Tapping a task opens its details dialog.
                TarefasBusiness.Companion.dialogDetalhes(ListarHistoricoClientes.this, (TarefasVO) object);
            }

            @Override
            public void longClickListener(Object object, View view) {

            }
        }, false);
        mRv.setAdapter(tarefasAdapter);
    }

    private void initView() {
        handler = new Handler();
        new ServerToLocal(this, handler);
        new ServerToLocal(this, handler);
        mTxtStatusCards = findViewById(R.id.txtStatusCards);
        mBtnShare = findViewById(R.id.btnShare);
        mBtnShare.setOnClickListener(this);
        mRv = findViewById(com.calvirix.cliente_control.R.id.rv);
        mRv.setLayoutManager(new LinearLayoutManager(this));
        mViewContainerRecycler = findViewById(R.id.viewContainerRecycler);
        mNewAddBtn = findViewById(com.calvirix.cliente_control.R.id.btn_new_add);
        mNewAddBtn.setOnClickListener(this);
        // The add button is hidden here, and onClick ignores it anyway.
        Send.hideView(mNewAddBtn);
        tarefasBusiness = new TarefasBusiness(this);
    }

    private void changeStatusCards() {
        YoYo.with(Techniques.RubberBand).duration(1000).playOn(mViewContainerRecycler);
        // The status flips in onStart, so the label changes as the animation begins. The list
        // reloads in onEnd, about 1000 ms later, so the query sees the new status. For example, 2
        // becomes 1 and the pending tasks load.
        YoYo.with(Techniques.FlipInX).duration(1000).onStart(animator -> {
            YoYo.with(Techniques.FadeOut).duration(800).playOn(mRv);
            if (this.STATUS_AGENDAMENTO == 2) {
                this.STATUS_AGENDAMENTO = 1;
                mTxtStatusCards.setText(getString(R.string.pendentes));
            } else {
                this.STATUS_AGENDAMENTO = 2;
                mTxtStatusCards.setText(getString(R.string.concluidos));
            }
        }).onEnd(animator -> {
            YoYo.with(Techniques.FadeIn).duration(800).playOn(mRv);
            populateView();
        }).playOn(mTxtStatusCards);
    }

    @Override public void onClick(View v) {
        // Only the share button has an action; clicks on any other view do nothing.
        if (v.getId() == R.id.btnShare) changeStatusCards();

    }
}
