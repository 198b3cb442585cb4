/*
 * Shows revenue instalments for either a month or a custom date range chosen in the hosting
 * RelatoriosActivity, grouped into expandable sections. The fragment registers itself with the
 * activity as its receitas listener. Each period callback fetches a fresh list from the activity's
 * report business object and rebuilds the RecyclerView. Tapping an item opens a details dialog.
 * Long-pressing asks to delete a parcel; after a successful save it reloads the period on screen
 * and rebuilds the list.
 */
package com.calvirix.cliente_controle.fragments.relatorios;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.barryzhang.temptyview.TViewUtil;
import com.calvirix.cliente_controle.R;
import com.calvirix.cliente_controle.activity.RelatoriosActivity;
import com.calvirix.cliente_controle.adapter.dialogs.DetalhesDialog;
import com.calvirix.cliente_controle.adapter.relatorio.ExpandableReceitasAdapter;
import com.calvirix.cliente_controle.business.ParcelaBusiness;
import com.calvirix.cliente_controle.interfaces.ListenerRecycler;
import com.calvirix.cliente_controle.pojo.ParcelaVO;
import com.calvirix.cliente_controle.pojo.ParcelasExpandable;
import com.calvirix.cliente_controle.pojo.TarefasVO;
import com.calvirix.cliente_controle.server.network.ServerMethodos;
import com.calvirix.cliente_controle.utils.AlertDialogGif;
import com.calvirix.cliente_controle.utils.TypeAlert;

import ir.pkokabi.alertview.AlertView;

import java.util.Calendar;
import java.util.List;

public class RelatorioReceitaFragment extends Fragment implements RelatoriosActivity.ListenerChangeMonth{

    /**
     * Set in initView from getActivity(). Every data call casts it to RelatoriosActivity, so the
     * fragment only works inside that activity.
     */
    private Activity activity;

    private RecyclerView mRv;

    private List<ParcelasExpandable> listTotal;

    private Calendar periodCalendar = Calendar.getInstance();

    /**
     * Remembers the period last requested. A non-null periodStart means a custom range
     * (periodStart to periodEnd) is active; null means the month held in periodCalendar. The
     * delete handler reads these to reload the same period.
     */
    private String periodStart, periodEnd;

    public View onCreateView(LayoutInflater inflater , ViewGroup container , Bundle savedInstanceState ){

        View view = inflater.inflate(R.layout.fragment_relatorio_receita, container, false);

        // initView must run first: it sets activity and mRv, which the lines below and
        // populateViews depend on.
        initView(view);

        ((RelatoriosActivity)activity).setListenerReceitasFragment(this);

        // The first load uses the current date, which matches periodCalendar's default value.
        listTotal = ((RelatoriosActivity)activity).getRelatorioBusiness().getListExplandableReceitas(Calendar.getInstance());

        populateViews();

        return view;
    }

    @Override
    public void onNext(Calendar calendar) {

        periodCalendar = calendar;
        // Clearing periodStart switches back to month mode, so a later delete reloads this month
        // and not an earlier custom range.
        periodStart = null;

        listTotal = ((RelatoriosActivity) activity).getRelatorioBusiness().getListExplandableReceitas(calendar);

        populateViews();
    }

    @Override
    public void onBack(Calendar calendar) {

        periodCalendar = calendar;
        periodStart = null;

        listTotal = ((RelatoriosActivity) activity).getRelatorioBusiness().getListExplandableReceitas(calendar);

        populateViews();
    }

    @Override
    public void onDatePerson(String dateStart, String dateEnd) {

        // Storing the range makes reloads after a delete stay on this custom period.
        periodStart = dateStart;
        periodEnd = dateEnd;

        listTotal = ((RelatoriosActivity) activity).getRelatorioBusiness().getListExplandableReceitas(dateStart , dateEnd);

        populateViews();
    }

    public void populateViews() {

        // A new layout manager and adapter are built on every call, so each reload replaces the
        // whole list.
        mRv.setLayoutManager(new LinearLayoutManager(getContext()));

        mRv.setAdapter(new ExpandableReceitasAdapter(getContext(), listTotal , new ListenerRecycler() {
            @Override
            public void clickListener(Object e, View view) {

                // The adapter must pass a TarefasVO on click; any other type throws
                // ClassCastException here.
                TarefasVO tarefasVO = (TarefasVO) e;

                new DetalhesDialog(activity).build(tarefasVO);

            }

            @Override
            public void longClickListener(Object e, View view) {

                // The long-click path expects a ParcelaVO instead, so the adapter passes different
                // object types to the two callbacks.
                final ParcelaVO parcelaVO = (ParcelaVO) e;

                new AlertDialogGif.Builder(activity)
                        .setType(TypeAlert.ALERT_DELETE)
                        .OnPositiveClicked(() -> {

                            parcelaVO.setDuplicate_serve(3);

                            ParcelaBusiness parcelaBusiness = new ParcelaBusiness(activity);

                            // The list is reloaded, the server request queued and the success
                            // alert shown only when the save succeeds; if it fails, the list is
                            // left unchanged.
                            if (parcelaBusiness.saveInDB(parcelaVO)) {

                                // Reloads the period the user is viewing: the custom range when
                                // periodStart is set, otherwise the month in periodCalendar.
                                listTotal = periodStart != null
                                        ? ((RelatoriosActivity) activity).getRelatorioBusiness().getListExplandableReceitas(periodStart, periodEnd)
                                        : ((RelatoriosActivity) activity).getRelatorioBusiness().getListExplandableReceitas(periodCalendar);

                                ServerMethodos.getInstance(activity).setRequestServList(55);

                                populateViews();

                                new AlertView(activity, getString(R.string.body_alert_success_exclude), 2);
                            }

                        }).OnNegativeClicked(() -> {
                }).build();

            }
        }));

        // Attaches the empty_receitas text to mRv so it appears when the list has nothing to show.
        // It is rebound after each adapter swap.
        TViewUtil.EmptyViewBuilder.getInstance(getContext())
                .setEmptyText(getString(R.string.empty_receitas))
                .setEmptyTextSize(16)
                .setEmptyTextColor(ContextCompat.getColor(getContext(), R.color.colorPrimaryDark))
                .bindView(mRv);

    }

    private void initView(final View view){

        activity = getActivity();

        mRv = view.findViewById(R.id.rv);

    }
}
