/*
 * The month header and the start and end dates form the state that every report tab and the PDF
 * export share. The previous and next arrows move the calendar, and showMonth recomputes the
 * whole-month range before each registered fragment listener is told. The period dialog replaces
 * that range with typed dates and sends it through onDatePerson. Fragments register through the
 * three setters and read the shared calendar and RelatorioBusiness through the getters. The PDF
 * menu item exports whatever range was set last.
 */
package com.calvirix.cliente_controle.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.calvirix.cliente_controle.R;
import com.calvirix.cliente_controle.adapter.dialogs.DatePikerDialog;
import com.calvirix.cliente_controle.adapter.relatorio.SlideAdapterRelatorio;
import com.calvirix.cliente_controle.business.RelatorioBusiness;
import com.calvirix.cliente_controle.utils.Send;
import com.calvirix.cliente_controle.utils.pdf.PdfMananger;
import com.google.android.material.tabs.TabLayout;

import java.util.Arrays;
import java.util.Calendar;
import java.util.Objects;

import org.joda.time.LocalDate;
import org.joda.time.format.DateTimeFormat;

/** Reports (summary, revenue, expenses) for the month in the header or for a chosen period; the menu exports it or the clients as PDF. */
public class RelatoriosActivity extends BaseActivity {

    /**
     * The callbacks the report fragments implement; onNext and onBack get the shared calendar
     * after it has been moved, and onDatePerson gets the custom range as yyyy-MM-dd strings.
     */
    public interface ListenerChangeMonth {
        void onNext(Calendar calendar);

        void onBack(Calendar calendar);

        void onDatePerson(String startDate, String endDate);
    }

    private RelatorioBusiness relatorioBusiness;
    /**
     * One instance for the screen's whole life; getCalendar hands out this same object, so
     * fragments see each month change without copying it.
     */
    private final Calendar calendar = Calendar.getInstance();
    /**
     * Each stays null until its fragment registers; listeners() drops the nulls, so a tab that has
     * not been created yet is simply skipped.
     */
    private ListenerChangeMonth listenerResumeFragment, listenerReceitasFragment, listenerDespesasFragment;
    private TextView txtMes;
    /**
     * The current report range: a whole month from showMonth or a custom range from the period
     * dialog; the PDF export reads it.
     */
    private LocalDate start, end;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_relatorios);
        relatorioBusiness = new RelatorioBusiness(this);

        txtMes = findViewById(R.id.txtMesRelatorio);
        // Called before any click can happen, so start and end are set before the menu can export.
        showMonth();
        findViewById(R.id.btnMesAnterior).setOnClickListener(v -> {
            // Calendar.add clamps the day when the target month is shorter; this does not matter
            // here because showMonth always uses day 1.
            calendar.add(Calendar.MONTH, -1);
            showMonth();
            // Listeners run after showMonth, so the header and range already match the new month
            // when fragments reload.
            for (ListenerChangeMonth listener : listeners()) listener.onBack(calendar);
        });
        findViewById(R.id.btnProximoMes).setOnClickListener(v -> {
            calendar.add(Calendar.MONTH, 1);
            showMonth();
            for (ListenerChangeMonth listener : listeners()) listener.onNext(calendar);
        });
        findViewById(R.id.btnPeriodoRelatorio).setOnClickListener(v -> showDialogPeriodo());

        ViewPager vp = findViewById(R.id.vp);
        vp.setAdapter(new SlideAdapterRelatorio(getSupportFragmentManager(), this));
        ((TabLayout) findViewById(R.id.tabs)).setupWithViewPager(vp);
    }

    private void showMonth() {
        // For any day of a 30-day month, start becomes day 1 and end becomes day 30; in February
        // of a leap year end is day 29.
        start = LocalDate.fromCalendarFields(calendar).withDayOfMonth(1);
        end = start.dayOfMonth().withMaximumValue();
        // Full month name and four-digit year, in the device's default locale.
        txtMes.setText(DateTimeFormat.forPattern("MMMM yyyy").print(start));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_relatorios, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The range exported is the one last set, either the header month or the custom period,
        // whichever came later.
        if (item.getItemId() == R.id.action_pdf_relatorio) new PdfMananger(this).buildRelatorios(start, end);
        else if (item.getItemId() == R.id.action_pdf_clientes) new PdfMananger(this).builderListClientes();
        else return super.onOptionsItemSelected(item);
        return true;
    }

    private ListenerChangeMonth[] listeners() {
        // Order is resume, receitas, despesas; absent fragments are filtered out instead of
        // called.
        return Arrays.stream(new ListenerChangeMonth[]{listenerResumeFragment, listenerReceitasFragment, listenerDespesasFragment})
                .filter(Objects::nonNull).toArray(ListenerChangeMonth[]::new);
    }

    private void showDialogPeriodo() {
        final Dialog dialog = new Dialog(this, R.style.customDialog);
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_relatorios, null);
        EditText edtDataInicio = view.findViewById(R.id.edtDataInicio);
        EditText edtDataFim = view.findViewById(R.id.edtDataFim);
        edtDataInicio.setText(Send.getPrimeiroDiaDoMes());
        edtDataFim.setText(Send.getUltimoDiaDoMesAnterior());
        new DatePikerDialog(this, edtDataInicio);
        new DatePikerDialog(this, edtDataFim);

        view.findViewById(R.id.btnConfirmar).setOnClickListener(v -> {
            // Both fields must hold text in dd/MM/yyyy form; Joda's parse throws on anything else.
            start = LocalDate.parse(edtDataInicio.getText().toString(), DateTimeFormat.forPattern("dd/MM/yyyy"));
            end = LocalDate.parse(edtDataFim.getText().toString(), DateTimeFormat.forPattern("dd/MM/yyyy"));
            // The calendar is not changed, so the next arrow tap moves from the old month and
            // showMonth overwrites this custom range.
            txtMes.setText(edtDataInicio.getText() + " - " + edtDataFim.getText());
            // Fragments receive ISO yyyy-MM-dd strings, not the dd/MM/yyyy text the user typed.
            for (ListenerChangeMonth listener : listeners()) listener.onDatePerson(start.toString("yyyy-MM-dd"), end.toString("yyyy-MM-dd"));
            dialog.dismiss();
        });
        dialog.setContentView(view);
        dialog.show();
    }

    public RelatorioBusiness getRelatorioBusiness() {
        return relatorioBusiness;
    }

    public Calendar getCalendar() {
        return calendar;
    }

    public void setListenerResumeFragment(ListenerChangeMonth listener) {
        listenerResumeFragment = listener;
    }

    public void setListenerReceitasFragment(ListenerChangeMonth listener) {
        listenerReceitasFragment = listener;
    }

    public void setListenerDespesasFragment(ListenerChangeMonth listener) {
        listenerDespesasFragment = listener;
    }
}
