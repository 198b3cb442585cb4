/*
 * Shows earnings totals for several periods: today and its earlier counterpart, this week and the
 * previous one, this month and the previous one, and this year. onCreate binds the views and
 * creates TarefasBusiness in initView. populateViews then reads each period's "pontuacaoTotal" on
 * the main thread and writes it formatted through MoneyValue. The figures load once per creation
 * and do not refresh on resume.
 */
package com.calvirix.cliente_controle.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.calvirix.cliente_controle.R;
import com.calvirix.cliente_controle.business.TarefasBusiness;
import com.calvirix.cliente_controle.utils.MoneyValue;

public class MeusGanhos extends BaseActivity {

    private TextView mTotalToday, mTotalTodayPrevius, mTotalMonth, mTotalMonthPrevius, mTotalYear, mTotalWeek, mTotalWeekPrevius;
    private TarefasBusiness tarefasBusiness;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.list_meus_ganhos);
        // Must come before populateViews, which uses the tarefasBusiness instance this creates.
        initView();

        populateViews();

    }

    private void populateViews() {

        // Each TarefasBusiness call returns a map, and its "pontuacaoTotal" entry is unboxed into
        // a double before formatting.
        double valorHj = tarefasBusiness.getReceitasToDay().get("pontuacaoTotal");
        double valor7dAtras = tarefasBusiness.getReceitasToDayPrevius().get("pontuacaoTotal");

        double valorEsteMes = tarefasBusiness.getReceitasToMonth().get("pontuacaoTotal");
        double valorMesAnterior = tarefasBusiness.getReceitasToMonthPrevius().get("pontuacaoTotal");

        double valorEstaSemana = tarefasBusiness.getReceitasWeek().get("pontuacaoTotal");
        double valorSemanaAnterior = tarefasBusiness.getReceitasWeekPrevius().get("pontuacaoTotal");

        double valorEsteAno = tarefasBusiness.getReceitasToYear().get("pontuacaoTotal");

        mTotalToday.setText(MoneyValue.formatMonetaryLocale(valorHj));
        mTotalTodayPrevius.setText(MoneyValue.formatMonetaryLocale(valor7dAtras));
        mTotalWeek.setText(MoneyValue.formatMonetaryLocale(valorEstaSemana));
        mTotalWeekPrevius.setText(MoneyValue.formatMonetaryLocale(valorSemanaAnterior));
        mTotalMonth.setText(MoneyValue.formatMonetaryLocale(valorEsteMes));
        mTotalMonthPrevius.setText(MoneyValue.formatMonetaryLocale(valorMesAnterior));
        mTotalYear.setText(MoneyValue.formatMonetaryLocale(valorEsteAno));
    }


    private void initView() {

        mTotalToday = findViewById(R.id.totalToday);
        mTotalTodayPrevius = findViewById(R.id.totalTodayPrevius);
        mTotalMonth = findViewById(R.id.totalMonth);
        mTotalMonthPrevius = findViewById(R.id.totalMonthPrevius);
        mTotalYear = findViewById(R.id.totalYear);


        tarefasBusiness = new TarefasBusiness(this);

        mTotalWeek = findViewById(R.id.totalWeek);
        mTotalWeekPrevius = findViewById(R.id.totalWeekPrevius);

    }

}
