/*
 * Fills a summary report screen with several views. A pie chart shows revenue split by payment
 * type and a line chart shows expenses against revenue. Text fields show total revenue, expenses
 * plus commission, and profit, and a list shows clients from getFiveFiels. initView fetches every
 * figure from the hosting RelatoriosActivity's report business object for the activity's current
 * calendar, then populateView pushes them into the views. After registering as the activity's
 * resume listener, each period callback refetches the same data, rebuilds the chart helpers and
 * adapter, and calls populateView again.
 */
package com.calvirix.cliente_controle.fragments.relatorios;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calvirix.cliente_controle.R;
import com.calvirix.cliente_controle.activity.RelatoriosActivity;
import com.calvirix.cliente_controle.adapter.relatorio.FiveFielsClientsAdapter;
import com.calvirix.cliente_controle.utils.MoneyValue;
import com.calvirix.cliente_controle.utils.chart.LineChartCustom;
import com.calvirix.cliente_controle.utils.chart.PieChartBuilder;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.charts.PieChart;

import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

public class RelatorioResumoFragment extends Fragment implements RelatoriosActivity.ListenerChangeMonth {

    private Activity activity;

    /**
     * Show total revenue, total outgoing (expenses plus commission) and profit.
     */
    private TextView
            txtSaldoAtualReceita,
            txtSaldoAtualDespesa ,
            txtLucro;

    private PieChart pieChart;

    private LineChart lineChart;

    private RecyclerView rvClientGastaram;

    private PieChartBuilder pieChartBuilder;

    private LineChartCustom lineChartAdapter;

    private FiveFielsClientsAdapter fiveClientesAdapter;

    /**
     * Revenue totals keyed by the names in listKeyMap. The pontuacaoTotal entry is read as overall
     * revenue for the profit figure.
     */
    private Map<String, Float> listTotal;

    /**
     * Held as fields so populateView can combine them with the revenue total after any refetch.
     */
    private double
            totalDespesas = 0,
            totalComissao = 0;

    /**
     * Keys passed to the pie chart builder together with the array_type_payment_chart labels and
     * listTotal. The last key, pontuacaoTotal, is also read directly by populateView.
     */
    private List<String> listKeyMap = Arrays.asList("valortotal" , "saldo_cxa" , "pg_card_debito"
            , "pg_card_credito" ,"pg_cheque" , "pg_outros" , "pontuacaoTotal");


    public View onCreateView(LayoutInflater inflater , ViewGroup container , Bundle savedInstanceState ){

        View view = inflater.inflate(R.layout.fragment_relatorio_resumo, container, false);

        // All loading happens inside initView, so the views are filled before the view is
        // returned.
        initView(view);

        return view;
    }

    private void initView(final View view){

        activity = getActivity();

        txtSaldoAtualReceita = view.findViewById(R.id.txtSaldoAtualReceita);

        txtSaldoAtualDespesa = view.findViewById(R.id.txtSaldoAtualDespesa);

        pieChart = view.findViewById(R.id.pieChart);

        txtLucro = view.findViewById(R.id.txtLucro);

        lineChart = view.findViewById(R.id.lineChart);

        rvClientGastaram = view.findViewById(R.id.rvClientGastaram);
        // The layout manager is set only once here; later loads just swap the adapter.
        LinearLayoutManager llm = new LinearLayoutManager(activity);
        rvClientGastaram.setLayoutManager(llm);

        ((RelatoriosActivity)activity).setListenerResumeFragment(this);

        // Initial figures use the activity's own calendar, so the first screen matches the period
        // the activity holds.
        listTotal = ((RelatoriosActivity)activity).getRelatorioBusiness().getReceitasTypePayment(((RelatoriosActivity)activity).getCalendar());

        totalDespesas = ((RelatoriosActivity)activity).getRelatorioBusiness().getSumTotalDespesas(((RelatoriosActivity)activity).getCalendar());

        lineChartAdapter = new LineChartCustom(activity, ((RelatoriosActivity)activity).getRelatorioBusiness().getSumDespAndRec(((RelatoriosActivity)activity).getCalendar()));

        // listTotal must already be assigned, because the builder receives the map when it is
        // constructed.
        pieChartBuilder = new PieChartBuilder(activity.getResources().getStringArray(R.array.array_type_payment_chart), listKeyMap, listTotal);

        fiveClientesAdapter = new FiveFielsClientsAdapter(activity ,((RelatoriosActivity)activity).getRelatorioBusiness().getFiveFiels(((RelatoriosActivity)activity).getCalendar()));

        totalComissao = ((RelatoriosActivity)activity).getRelatorioBusiness().getSumTotalComissao(((RelatoriosActivity)activity).getCalendar());

        populateView();
    }

    public void populateView() {

        // Profit is revenue minus expenses and commission. For example, 500 revenue, 200 expenses
        // and 50 commission give a profit of 250.
        double
                totalReceitas = listTotal.get("pontuacaoTotal") ,
                total_lucro = totalReceitas - (totalDespesas + totalComissao);

        // The caller has already rebuilt the chart helpers with new data; here they only draw into
        // the existing chart views.
        pieChartBuilder.create(pieChart);

        lineChartAdapter.build(lineChart);

        txtSaldoAtualReceita.setText(MoneyValue.formatMonetaryLocale(totalReceitas));

        // The minus sign is added as text before the formatted sum. With 200 expenses and 50
        // commission this shows -250 in the locale's money format.
        txtSaldoAtualDespesa.setText("-" + MoneyValue.formatMonetaryLocale(totalDespesas + totalComissao));

        txtLucro.setText(MoneyValue.formatMonetaryLocale(total_lucro));

        // Only a strictly positive profit is shown green; a zero profit or a loss is shown red.
        if (total_lucro > 0.0)
            txtLucro.setTextColor(Color.parseColor("#01d2ac"));
        else
            txtLucro.setTextColor(Color.parseColor("#ff0015"));

        // Replaces the client list with the adapter built by the latest load.
        rvClientGastaram.setAdapter(fiveClientesAdapter);
    }

    @Override
    public void onNext(Calendar calendar) {

        // A month change from the activity: revenue, expenses and line chart data are refetched
        // for the received calendar before the pie builder is rebuilt from the new map.
        listTotal = ((RelatoriosActivity)activity).getRelatorioBusiness().getReceitasTypePayment(calendar);

        totalDespesas = ((RelatoriosActivity)activity).getRelatorioBusiness().getSumTotalDespesas(calendar);

        lineChartAdapter = new LineChartCustom(activity, ((RelatoriosActivity)activity).getRelatorioBusiness().getSumDespAndRec(calendar));

        pieChartBuilder = new PieChartBuilder(activity.getResources().getStringArray(R.array.array_type_payment_chart), listKeyMap, listTotal);

        fiveClientesAdapter = new FiveFielsClientsAdapter(activity ,((RelatoriosActivity)activity).getRelatorioBusiness().getFiveFiels(((RelatoriosActivity)activity).getCalendar()));

        totalComissao = ((RelatoriosActivity)activity).getRelatorioBusiness().getSumTotalComissao(((RelatoriosActivity)activity).getCalendar());

        populateView();
    }

    @Override
    public void onBack(Calendar calendar) {

        // Runs the same sequence as onNext, for the month the activity steps back to.
        listTotal = ((RelatoriosActivity)activity).getRelatorioBusiness().getReceitasTypePayment(calendar);

        totalDespesas = ((RelatoriosActivity)activity).getRelatorioBusiness().getSumTotalDespesas(calendar);

        lineChartAdapter = new LineChartCustom(activity, ((RelatoriosActivity)activity).getRelatorioBusiness().getSumDespAndRec(calendar));

        pieChartBuilder = new PieChartBuilder(activity.getResources().getStringArray(R.array.array_type_payment_chart), listKeyMap, listTotal);

        fiveClientesAdapter = new FiveFielsClientsAdapter(activity ,((RelatoriosActivity)activity).getRelatorioBusiness().getFiveFiels(((RelatoriosActivity)activity).getCalendar()));

        totalComissao = ((RelatoriosActivity)activity).getRelatorioBusiness().getSumTotalComissao(((RelatoriosActivity)activity).getCalendar());

        populateView();
    }

    @Override
    public void onDatePerson(String dateStart, String dateEnd) {

        // For a custom range, every figure, including the client list and commission, is fetched
        // for dateStart to dateEnd.
        listTotal = ((RelatoriosActivity)activity).getRelatorioBusiness().getReceitasTypePayment(dateStart , dateEnd);

        totalDespesas = ((RelatoriosActivity)activity).getRelatorioBusiness().getSumTotalDespesas(dateStart , dateEnd);

        lineChartAdapter = new LineChartCustom(activity, ((RelatoriosActivity)activity).getRelatorioBusiness().getSumDespAndRec(dateStart , dateEnd));

        fiveClientesAdapter = new FiveFielsClientsAdapter(activity , ((RelatoriosActivity)activity).getRelatorioBusiness().getFiveFiels(dateStart , dateEnd));

        // Built after listTotal is reassigned, so the pie chart reflects this range's revenue
        // split.
        pieChartBuilder = new PieChartBuilder(activity.getResources().getStringArray(R.array.array_type_payment_chart), listKeyMap, listTotal);

        totalComissao = ((RelatoriosActivity)activity).getRelatorioBusiness().getSumTotalComissao(dateStart , dateEnd);

        populateView();
    }

}
