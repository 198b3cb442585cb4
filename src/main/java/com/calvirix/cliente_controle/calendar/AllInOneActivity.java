/*
 * A CalendarView chooses the day, and showDay loads that day's appointments for four statuses into
 * a fresh TarefasAdapter. The list is reloaded on every resume, so changes made elsewhere appear
 * when the user returns. A tap on an appointment opens it through ListTarefas. The new-booking
 * button opens AgendarActivity preset to the chosen day.
 */
package com.calvirix.cliente_controle.calendar;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CalendarView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calvirix.cliente_controle.R;
import com.calvirix.cliente_controle.activity.AgendarActivity;
import com.calvirix.cliente_controle.activity.ListTarefas;
import com.calvirix.cliente_controle.adapter.tarefas.TarefasAdapter;
import com.calvirix.cliente_controle.business.TarefasBusiness;
import com.calvirix.cliente_controle.interfaces.ListenerRecycler;
import com.calvirix.cliente_controle.pojo.TarefasVO;
import com.calvirix.cliente_controle.utils.DateUtilsJoda;
import com.calvirix.cliente_controle.utils.GlobalValues;
import com.calvirix.cliente_controle.utils.themechoser.ThemeUtils;

import java.util.ArrayList;
import java.util.List;

import org.joda.time.LocalDate;
import org.joda.time.LocalTime;

/** The agenda: a month calendar and the appointments of the chosen day. */
public class AllInOneActivity extends AppCompatActivity {

    // Cancelled appointments are left out.
    private static final int[] STATUS_AGENDA = {GlobalValues.STATUS_AGENDAMENTO_PENDENTE, GlobalValues.STATUS_AGENDAMENTO_CONCLUIDO,
            GlobalValues.STATUS_AGENDAMENTO_FALTOSOS, GlobalValues.STATUS_AGENDAMENTO_SOLICITADO};

    private TarefasBusiness tarefasBusiness;
    private RecyclerView rv;
    private TextView txtDiaVazio;
    /**
     * The chosen day, today by default; both the list and the new-booking start time depend on it.
     */
    private LocalDate day = LocalDate.now();

    /**
     * Only taps do something; long presses are ignored on this screen.
     */
    private final ListenerRecycler listenerRecycler = new ListenerRecycler() {
        @Override
        public void clickListener(Object model, View view) {
            ListTarefas.openTarefa(AllInOneActivity.this, (TarefasVO) model);
        }

        @Override
        public void longClickListener(Object model, View view) {
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setTheme(ThemeUtils.getThemeCalendar(this));
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_all_in_one);
        tarefasBusiness = new TarefasBusiness(this);

        rv = findViewById(R.id.rv);
        rv.setLayoutManager(new LinearLayoutManager(this));
        txtDiaVazio = findViewById(R.id.txtDiaVazio);

        ((CalendarView) findViewById(R.id.calendarView)).setOnDateChangeListener((view, year, month, dayOfMonth) -> {
            // CalendarView months are zero-based while Joda's are one-based, so month 0 becomes
            // January.
            day = new LocalDate(year, month + 1, dayOfMonth);
            showDay();
        });
        // The start time sent is the chosen day at the current clock time, as epoch milliseconds.
        findViewById(R.id.btnNovoAgendamento).setOnClickListener(v -> startActivity(new Intent(this, AgendarActivity.class)
                .setAction(GlobalValues.ACTION_CALENDAR)
                .putExtra("start_time_calendar", day.toLocalDateTime(LocalTime.now()).toDate().getTime())));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This also gives the first display, since onCreate does not load the list itself.
        showDay();
    }

    private void showDay() {
        // The same date is used as start and end, so the query covers a single day.
        String date = DateUtilsJoda.formatDate.print(day);
        List<TarefasVO> list = new ArrayList<>();
        // One query per status, concatenated, so rows are grouped by status in STATUS_AGENDA
        // order, not sorted by time across statuses.
        for (int status : STATUS_AGENDA) {
            list.addAll(tarefasBusiness.getListPeriodo(date, date, status));
        }
        // A new adapter is built on every refresh instead of updating the old one.
        rv.setAdapter(new TarefasAdapter(this, list, listenerRecycler, false));
        txtDiaVazio.setVisibility(list.isEmpty() ? View.VISIBLE : View.GONE);
    }
}
