/*
 * Hosts the appointment pages in a tabbed ViewPager and holds what they share: the
 * TarefasBusiness, the row click listener and a static status filter. Pages register two kinds of
 * callbacks through the setters. One kind reloads a page when its tab is selected; the other
 * reloads every page when the status spinner changes. openTarefa is static and takes any Activity.
 * It shows a details dialog for completed or cancelled appointments and an edit-or-tally popup for
 * the others.
 */
package com.calvirix.cliente_controle.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import androidx.viewpager.widget.ViewPager;

import com.calvirix.cliente_controle.R;
import com.calvirix.cliente_controle.adapter.tarefas.SlideAdapterTarefas;
import com.calvirix.cliente_controle.business.TarefasBusiness;
import com.calvirix.cliente_controle.dao.NotificationDAO;
import com.calvirix.cliente_controle.interfaces.ListenerRecycler;
import com.calvirix.cliente_controle.pojo.TarefasVO;
import com.calvirix.cliente_controle.utils.GlobalValues;
import com.calvirix.cliente_controle.utils.PopupMenuCustom;
import com.google.android.material.tabs.TabLayout;

/** The appointments as lists (today, week, month, period), filtered by the status chosen here. */
public class ListTarefas extends BaseActivity {

    /**
     * Static, so the chosen filter outlives this activity instance within the process. It starts
     * as pending, and status n is spinner entry n - 1.
     */
    public static int STATUS = GlobalValues.STATUS_AGENDAMENTO_PENDENTE;

    private TarefasBusiness tarefasBusiness;
    /**
     * Set by the today, week and month pages and called when their tab is selected.
     */
    private NotificationDAO.ListenerChangeDB listenerFragmentToday, listenerFragmentWeek, listenerFragmentMonth;
    /**
     * Set by the pages, including the period page; all four are called when the status filter
     * changes.
     */
    private NotificationDAO.ListenerChangeDB onRefreshToday, onRefreshWeek, onRefreshMonth, onRefreshPeriod;

    /**
     * Shared with the pages through getListenerRecycler, so a row tap on any page opens the
     * appointment the same way.
     */
    private final ListenerRecycler listenerRecycler = new ListenerRecycler() {
        @Override
        public void clickListener(Object model, View view) {
            openTarefa(ListTarefas.this, (TarefasVO) model);
        }

        @Override
        public void longClickListener(Object model, View view) {
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list_tarefas);
        // Set before the pager adapter is installed, so pages it creates can get it through
        // getTarefasBusiness.
        tarefasBusiness = new TarefasBusiness(this);

        ViewPager vp = findViewById(R.id.vp);
        vp.setAdapter(new SlideAdapterTarefas(getSupportFragmentManager(), this));
        ((TabLayout) findViewById(R.id.tabs)).setupWithViewPager(vp);
        // Neighbouring pages stay alive without onResume, so a page reloads when selected.
        vp.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Positions 0, 1 and 2 map to today, week and month. Any later position passes
                // null, which refresh skips, so that page is not reloaded here.
                refresh(position == 0 ? listenerFragmentToday : position == 1 ? listenerFragmentWeek : position == 2 ? listenerFragmentMonth : null);
            }
        });

        Spinner spnStatus = findViewById(R.id.spnStatusTarefas);
        spnStatus.setAdapter(ArrayAdapter.createFromResource(this, R.array.status_tarefas, android.R.layout.simple_spinner_dropdown_item));
        // The entries are in status order: position + 1 is the status.
        spnStatus.setSelection(STATUS - 1);
        spnStatus.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The spinner also reports its initial selection, where position + 1 already
                // equals STATUS. This check turns that call into a no-op, so only a real change,
                // for example from status 1 to position 2, sets STATUS to 3 and reloads all pages.
                if (STATUS != position + 1) {
                    STATUS = position + 1;
                    refresh(onRefreshToday, onRefreshWeek, onRefreshMonth, onRefreshPeriod);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    /**
     * Takes any number of listeners, any of which may be null because a page has not registered
     * yet; null ones are skipped.
     */
    private static void refresh(NotificationDAO.ListenerChangeDB... listeners) {
        for (NotificationDAO.ListenerChangeDB listener : listeners) {
            if (listener != null) listener.onChange();
        }
    }

    public static void openTarefa(Activity activity, TarefasVO vo) {
        // Completed or cancelled appointments only get the details dialog, with no edit or tally
        // option.
        if (vo.getStatusagendamento() == GlobalValues.STATUS_AGENDAMENTO_CONCLUIDO || vo.getStatusagendamento() == GlobalValues.STATUS_AGENDAMENTO_CANCELADO) {
            TarefasBusiness.Companion.dialogDetalhes(activity, vo);
            return;
        }
        new PopupMenuCustom(activity)
                .setTitlePopup(vo.getNome())
                .addButton(activity.getString(R.string.editar), () -> activity.startActivity(intentTarefa(activity, EditarAgendarActivity.class, vo)))
                .addButton(activity.getString(R.string.apurar), () -> activity.startActivity(intentTarefa(activity, ApuracaoActivity.class, vo)))
                .build().show();
    }

    private static Intent intentTarefa(Activity activity, Class<?> screen, TarefasVO vo) {
        // Both target screens receive the ACTION_TAREFA action and only the appointment id under
        // GlobalValues.ID, not the whole object.
        return new Intent(activity, screen).setAction(GlobalValues.ACTION_TAREFA).putExtra(GlobalValues.ID, vo.get_idtarefas());
    }

    public TarefasBusiness getTarefasBusiness() {
        return tarefasBusiness;
    }

    public ListenerRecycler getListenerRecycler() {
        return listenerRecycler;
    }

    public void setListenerFragmentToday(NotificationDAO.ListenerChangeDB listener) {
        listenerFragmentToday = listener;
    }

    public void setListenerFragmentWeek(NotificationDAO.ListenerChangeDB listener) {
        listenerFragmentWeek = listener;
    }

    public void setListenerFragmentMonth(NotificationDAO.ListenerChangeDB listener) {
        listenerFragmentMonth = listener;
    }

    public void setOnRefreshToday(NotificationDAO.ListenerChangeDB listener) {
        onRefreshToday = listener;
    }

    public void setOnRefreshFragmentWeek(NotificationDAO.ListenerChangeDB listener) {
        onRefreshWeek = listener;
    }

    public void setOnRefreshFragmentMonth(NotificationDAO.ListenerChangeDB listener) {
        onRefreshMonth = listener;
    }

    public void setOnRefreshFragmentPeriod(NotificationDAO.ListenerChangeDB listener) {
        onRefreshPeriod = listener;
    }
}
