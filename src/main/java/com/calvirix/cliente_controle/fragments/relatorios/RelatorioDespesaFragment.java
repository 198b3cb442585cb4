/*
 * Shows an expense report: the overall expense total with commissions added, the product and
 * miscellaneous totals, three pie charts and a commission list. Every figure comes from the
 * hosting RelatoriosActivity's report business object and is stored in fields first; populateVIew
 * then draws from those fields, so loading must come before drawing. initView does the first load
 * for the activity's current calendar and registers the fragment as the activity's period
 * listener. onNext and onBack reload for that calendar, and onDatePerson reloads for an explicit
 * range. Long-pressing a commission, after confirmation, re-saves every commission with the same
 * professional name and redraws.
 */
package com.calvirix.cliente_controle.fragments.relatorios;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calvirix.cliente_controle.R;
import com.calvirix.cliente_controle.activity.RelatoriosActivity;
import com.calvirix.cliente_controle.adapter.ComissoesAdapter;
import com.calvirix.cliente_controle.business.ComissaoBusiness;
import com.calvirix.cliente_controle.interfaces.ListenerRecycler;
import com.calvirix.cliente_controle.pojo.ComissaoVO;
import com.calvirix.cliente_controle.pojo.pieChart.PieChartDespesa;
import com.calvirix.cliente_controle.server.network.ServerMethodos;
import com.calvirix.cliente_controle.utils.AlertDialogGif;
import com.calvirix.cliente_controle.utils.MoneyValue;
import com.calvirix.cliente_controle.utils.TypeAlert;
import com.calvirix.cliente_controle.utils.chart.PieChartBuilderDespesas;
import com.github.mikephil.charting.charts.PieChart;

import ir.pkokabi.alertview.AlertView;

import java.util.Calendar;
import java.util.List;

public class RelatorioDespesaFragment extends Fragment implements  RelatoriosActivity.ListenerChangeMonth {

    /**
     * Host activity, cast to RelatoriosActivity wherever data is loaded, so the fragment only
     * works inside that activity.
     */
    private Activity activity;
    private TextView mTxtTotalComissoes;
    private TextView mTxtSaldoAtualDespesa;
    private PieChart pieChartProducts;
    private RecyclerView mRvProdutos;
    private RecyclerView mRvComissoes;
    /**
     * Pie data for the three charts; each list is wrapped in its own PieChartBuilderDespesas
     * before drawing.
     */
    private List<PieChartDespesa> listTotalProdutos;
    private List<PieChartDespesa> listTotalProductsCategory;
    private List<PieChartDespesa> listTotalOtherCategory;
    private PieChartBuilderDespesas pieChartBuilderProducts;
    private PieChartBuilderDespesas pieChartBuilderProdCategory;
    private PieChartBuilderDespesas pieChartBuilderOtherCategory;
    private PieChart pieChartProductsCategoria;
    private PieChart pieChartOtherCategoria;
    /**
     * Sums shown as negative amounts; totalDespesas plus totalComissao gives the balance line.
     */
    private double totalDespesas;
    private double totalProdutos;
    private double totalOutros;
    private double totalComissao;
    private TextView mTxtTotalProdutos;
    private TextView mTxtTotalDiversas;
    /**
     * Commissions listed in mRvComissoes for the period last loaded.
     */
    private List<ComissaoVO> list;
    private ComissaoBusiness comissaoBusiness;


    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment

        View rootView = inflater.inflate(R.layout.fragment_relatorio_despesa, container, false);

        // Stored before initView, because initView casts it and loads data through it.
        activity = getActivity();

        initView(rootView);

        // Renders the values initView just loaded; the chart builders must already be set when
        // this runs.
        populateVIew();

        return rootView;
    }



    /**
     * Each call rebuilds the texts, the charts and a new commission adapter from the fields. Every
     * amount gets a leading minus sign; for example, expenses 100 and commissions 30 give a
     * balance text of "-" followed by 130 in the locale's money format.
     */
    private void populateVIew() {


        mTxtTotalComissoes.setText("-" + MoneyValue.formatMonetaryLocale(totalComissao));

        mTxtSaldoAtualDespesa.setText("-"+MoneyValue.formatMonetaryLocale(totalDespesas + totalComissao));

        mTxtTotalProdutos.setText("-"+MoneyValue.formatMonetaryLocale(totalProdutos));

        mTxtTotalDiversas.setText("-"+MoneyValue.formatMonetaryLocale(totalOutros));

        // Each builder draws into its own chart; builders are recreated on every load, so the
        // charts show the latest period.
        pieChartBuilderProducts.create(pieChartProducts);
        pieChartBuilderProdCategory.create(pieChartProductsCategoria);
        pieChartBuilderOtherCategory.create(pieChartOtherCategoria);

        // A fresh adapter on each call, so the rows follow whatever list holds now; plain clicks
        // do nothing.
        mRvComissoes.setAdapter(new ComissoesAdapter(activity, list, new ListenerRecycler() {
            @Override
            public void clickListener(Object object, View view) {

            }

            @Override
            public void longClickListener(Object object, View view) {
                ComissaoVO comissaoVO = ((ComissaoVO)object);
                new AlertDialogGif.Builder(activity).setType(TypeAlert.ALERT_DELETE).OnPositiveClicked(() -> {
                    // The lookup is by professional name, so every commission stored under that
                    // name is re-saved, not just the pressed row.
                    List<ComissaoVO> comissaoList = comissaoBusiness.getListFromName(comissaoVO.getName_professional());
                  for(ComissaoVO comissaoVO1:comissaoList) {
                      // Each record is saved back with its duplicate-server flag set to 3 rather
                      // than being removed here.
                      comissaoVO1.setDuplicate_serve(3);
                      comissaoBusiness.saveInDB(comissaoVO1);
                  }
                  // Only the commission list is reloaded, from the activity's calendar; totals and
                  // charts are redrawn with the values they already had.
                  list = ((RelatoriosActivity) activity).getRelatorioBusiness().getListComissaoFromDate(((RelatoriosActivity) activity).getCalendar());
                  populateVIew();

                    new AlertView(activity,getString(R.string.body_alert_success_exclude),2);
                    // After the success message, a sync request goes through the shared
                    // ServerMethodos instance.
                    ServerMethodos.getInstance(activity).setRequestServList(58);
                }).OnNegativeClicked(()->{

                }).build();

            }
        }));


    }

    /**
     * Reloads every value from the activity's getCalendar rather than the calendar argument, then
     * redraws.
     */
    @Override
    public void onNext(Calendar calendar) {
        listTotalProdutos = ((RelatoriosActivity) activity).getRelatorioBusiness().getListPieChartProdutos(((RelatoriosActivity) activity).getCalendar());
        listTotalProductsCategory = ((RelatoriosActivity) activity).getRelatorioBusiness().getListPieChartDespesasFromTypeCategory(2, ((RelatoriosActivity) activity).getCalendar());
        listTotalOtherCategory = ((RelatoriosActivity) activity).getRelatorioBusiness().getListPieChartDespesasFromTypeCategory(1, ((RelatoriosActivity) activity).getCalendar());
        totalProdutos = ((RelatoriosActivity) activity).getRelatorioBusiness().getSumTotalDespesasFromType(2, ((RelatoriosActivity) activity).getCalendar());
        totalComissao = ((RelatoriosActivity) activity).getRelatorioBusiness().getSumTotalComissao(((RelatoriosActivity) activity).getCalendar());

        pieChartBuilderProducts = new PieChartBuilderDespesas(listTotalProdutos, 2);
        pieChartBuilderProdCategory = new PieChartBuilderDespesas(listTotalProductsCategory, 3);
        pieChartBuilderOtherCategory = new PieChartBuilderDespesas(listTotalOtherCategory, 4);
        totalDespesas = ((RelatoriosActivity) activity).getRelatorioBusiness().getSumTotalDespesas(((RelatoriosActivity) activity).getCalendar());
        totalOutros = ((RelatoriosActivity) activity).getRelatorioBusiness().getSumTotalDespesasFromType(1, ((RelatoriosActivity) activity).getCalendar());
        list = ((RelatoriosActivity) activity).getRelatorioBusiness().getListComissaoFromDate(((RelatoriosActivity) activity).getCalendar());


        populateVIew();


    }

    /**
     * The same reload as onNext, also from the activity's calendar; only the order of the calls
     * differs.
     */
    @Override
    public void onBack(Calendar calendar) {
        listTotalProdutos = ((RelatoriosActivity) activity).getRelatorioBusiness().getListPieChartProdutos(((RelatoriosActivity) activity).getCalendar());
        listTotalProductsCategory = ((RelatoriosActivity) activity).getRelatorioBusiness().getListPieChartDespesasFromTypeCategory(2, ((RelatoriosActivity) activity).getCalendar());
        listTotalOtherCategory = ((RelatoriosActivity) activity).getRelatorioBusiness().getListPieChartDespesasFromTypeCategory(1, ((RelatoriosActivity) activity).getCalendar());
        totalComissao = ((RelatoriosActivity) activity).getRelatorioBusiness().getSumTotalComissao(((RelatoriosActivity) activity).getCalendar());

        pieChartBuilderProducts = new PieChartBuilderDespesas(listTotalProdutos, 2);
        pieChartBuilderProdCategory = new PieChartBuilderDespesas(listTotalProductsCategory, 3);
        pieChartBuilderOtherCategory = new PieChartBuilderDespesas(listTotalOtherCategory, 4);
        totalDespesas = ((RelatoriosActivity) activity).getRelatorioBusiness().getSumTotalDespesas(((RelatoriosActivity) activity).getCalendar());
        totalProdutos = ((RelatoriosActivity) activity).getRelatorioBusiness().getSumTotalDespesasFromType(2, ((RelatoriosActivity) activity).getCalendar());
        totalOutros = ((RelatoriosActivity) activity).getRelatorioBusiness().getSumTotalDespesasFromType(1, ((RelatoriosActivity) activity).getCalendar());
        list = ((RelatoriosActivity) activity).getRelatorioBusiness().getListComissaoFromDate(((RelatoriosActivity) activity).getCalendar());


        populateVIew();
    }

    /**
     * Totals, charts and the commission list all use the chosen range.
     */
    @Override
    public void onDatePerson(String startDate, String endDate) {
        // The string dates are passed unchanged to the business object's range overloads.
        listTotalProdutos = ((RelatoriosActivity) activity).getRelatorioBusiness().getListPieChartProdutos(startDate, endDate);
        totalComissao = ((RelatoriosActivity) activity).getRelatorioBusiness().getSumTotalComissao(startDate,endDate);
        listTotalProductsCategory = ((RelatoriosActivity) activity).getRelatorioBusiness().getListPieChartDespesasFromTypeCategory(2, startDate, endDate);
        listTotalOtherCategory = ((RelatoriosActivity) activity).getRelatorioBusiness().getListPieChartDespesasFromTypeCategory(1, startDate, endDate);

        pieChartBuilderProducts = new PieChartBuilderDespesas(listTotalProdutos, 2);
        pieChartBuilderProdCategory = new PieChartBuilderDespesas(listTotalProductsCategory, 3);
        pieChartBuilderOtherCategory = new PieChartBuilderDespesas(listTotalOtherCategory, 4);
        totalDespesas = ((RelatoriosActivity) activity).getRelatorioBusiness().getSumTotalDespesas(startDate, endDate);
        totalProdutos = ((RelatoriosActivity) activity).getRelatorioBusiness().getSumTotalDespesasFromType(2, startDate, endDate);
        totalOutros = ((RelatoriosActivity) activity).getRelatorioBusiness().getSumTotalDespesasFromType(1, startDate, endDate);
        list = ((RelatoriosActivity) activity).getRelatorioBusiness().getListComissaoFromDate(startDate, endDate);



        populateVIew();
    }

    /**
     * Besides finding the views, registers this fragment with the activity so period changes reach
     * it, and does the first data load for the activity's calendar.
     */
    private void initView(View rootView) {

        mTxtTotalComissoes = rootView.findViewById(R.id.txtTotalComissoes);
        mTxtSaldoAtualDespesa = rootView.findViewById(R.id.txtSaldoAtualDespesa);
        pieChartProducts = rootView.findViewById(R.id.pieChartDespesas);
        pieChartProductsCategoria = rootView.findViewById(R.id.pieChartProdutosFromCategoty);
        pieChartOtherCategoria = rootView.findViewById(R.id.pieChartOtherCategory);
        mTxtTotalProdutos = rootView.findViewById(R.id.txtTotalProdutos);
        mTxtTotalDiversas = rootView.findViewById(R.id.txtTotalDiversas);
        mRvProdutos = rootView.findViewById(R.id.rvProdutos);
        mRvComissoes = rootView.findViewById(R.id.rvComissoes);

        // The commission list gets its layout manager here, before populateVIew sets an adapter.
        mRvComissoes.setLayoutManager(new LinearLayoutManager(activity));
        ((RelatoriosActivity) activity).setListenerDespesasFragment(this);
        comissaoBusiness = new ComissaoBusiness(activity);



        // Type 2 feeds the product-category chart and the product total, and type 1 feeds the
        // other-category chart and the miscellaneous total; every reload uses the same pairing.
        listTotalProductsCategory = ((RelatoriosActivity) activity).getRelatorioBusiness().getListPieChartDespesasFromTypeCategory(2, ((RelatoriosActivity) activity).getCalendar());
        listTotalOtherCategory = ((RelatoriosActivity) activity).getRelatorioBusiness().getListPieChartDespesasFromTypeCategory(1, ((RelatoriosActivity) activity).getCalendar());
        totalComissao = ((RelatoriosActivity) activity).getRelatorioBusiness().getSumTotalComissao(((RelatoriosActivity) activity).getCalendar());



        listTotalProdutos = ((RelatoriosActivity) activity).getRelatorioBusiness().getListPieChartProdutos(((RelatoriosActivity) activity).getCalendar());


        pieChartBuilderProducts = new PieChartBuilderDespesas(listTotalProdutos, 2);
        pieChartBuilderProdCategory = new PieChartBuilderDespesas(listTotalProductsCategory, 3);
        pieChartBuilderOtherCategory = new PieChartBuilderDespesas(listTotalOtherCategory, 4);
        totalDespesas = ((RelatoriosActivity) activity).getRelatorioBusiness().getSumTotalDespesas(((RelatoriosActivity) activity).getCalendar());
        totalProdutos = ((RelatoriosActivity) activity).getRelatorioBusiness().getSumTotalDespesasFromType(2, ((RelatoriosActivity) activity).getCalendar());
        totalOutros = ((RelatoriosActivity) activity).getRelatorioBusiness().getSumTotalDespesasFromType(1, ((RelatoriosActivity) activity).getCalendar());
        list = ((RelatoriosActivity) activity).getRelatorioBusiness().getListComissaoFromDate(((RelatoriosActivity) activity).getCalendar());



    }


}
