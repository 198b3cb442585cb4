/*
 * Drives the reports screen under Robolectric against a fresh database that holds three paid
 * visits, one expense and one commission, and checks what each pager tab shows. seed and paidVisit
 * write the rows through the business classes. start builds the activity, page switches the
 * ViewPager and returns that tab's view, and choosePeriod fills the period dialog. The tests keep
 * one view and read it again after each month button or custom period. exportAndOpen follows a
 * menu export to the PDF viewer intent and reads the file back with iText.
 */
package com.calvirix.cliente_controle.money;

import static com.calvirix.cliente_controle.money.Screens.idle;
import static com.calvirix.cliente_controle.money.Screens.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.calvirix.cliente_controle.R;
import com.calvirix.cliente_controle.TestSupport;
import com.calvirix.cliente_controle.activity.RelatoriosActivity;
import com.calvirix.cliente_controle.business.ClientesBusiness;
import com.calvirix.cliente_controle.business.ComissaoBusiness;
import com.calvirix.cliente_controle.business.DespesasBusiness;
import com.calvirix.cliente_controle.business.ParcelaBusiness;
import com.calvirix.cliente_controle.business.TarefasBusiness;
import com.calvirix.cliente_controle.pojo.ClienteVo;
import com.calvirix.cliente_controle.pojo.ComissaoVO;
import com.calvirix.cliente_controle.pojo.DespesasVO;
import com.calvirix.cliente_controle.pojo.ParcelaVO;
import com.calvirix.cliente_controle.pojo.TarefasVO;
import com.calvirix.cliente_controle.utils.MoneyValue;
import com.github.mikephil.charting.charts.PieChart;
import com.itextpdf.text.pdf.PdfReader;
import com.itextpdf.text.pdf.parser.PdfTextExtractor;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieEntry;

import org.joda.time.LocalDate;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.Calendar;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RelatoriosTest {
    /**
     * Read once when the class loads, so seeds and expectations in a test share one date. Every
     * seed date comes from it: the first of this month, or the day before that, which is the last
     * day of the previous month.
     */
    static final LocalDate TODAY = LocalDate.now();
    private Application app;
    private RelatoriosActivity activity;

    @Before
    public void open() throws Exception {
        // Each test starts from an empty database, so rows from an earlier test never reach the
        // totals checked here.
        app = TestSupport.signedInOwner();
        TestSupport.freshDatabase();
    }

    /** A finished visit of this client, paid in one payment of this type on that day. */
    static void paidVisit(Application app, int id, String nome, int cliente, LocalDate day, double value, int typePayment) {
        // The task comes from PendentesTest.task with this id and value. The client id and day are
        // set on it before it is saved.
        TarefasVO t = PendentesTest.task(id, nome, value, 0.0);
        t.set_idcontatos(cliente);
        t.setDataagendada(day.toString("yyyy-MM-dd"));
        t.setStatuspagamentos(2);
        new TarefasBusiness(app).saveInDB(t);
        // The parcel's first argument is id * 10, giving 10, 20 and 30 for the three seeded
        // visits. It takes the same client and value, and its payment date is the visit day, which
        // decides the month it is checked under below.
        ParcelaVO p = PendentesTest.parcel(id * 10, id, 1, day, value, 2);
        p.set_idcliente(cliente);
        p.setType_parcela(3);
        p.setType_payment(typePayment);
        p.setDate_payment(day.toString("yyyy-MM-dd"));
        new ParcelaBusiness(app).saveInDB(p);
    }

    static void seed(Application app) {
        // Ana (100, payment type 0) and Bia (50, type 1) fall on the first of this month, and Caio
        // (70, type 0) on the day before. That gives revenue of 150 for this month and 70 for the
        // previous one.
        paidVisit(app, 1, "Ana", 5, TODAY.withDayOfMonth(1), 100.0, 0);
        paidVisit(app, 2, "Bia", 6, TODAY.withDayOfMonth(1), 50.0, 1);
        paidVisit(app, 3, "Caio", 7, TODAY.withDayOfMonth(1).minusDays(1), 70.0, 0);
        // A 30 expense and a 10 commission, both on the first of this month. The expense totals
        // checked below add the two: 30 + 10 = 40.
        DespesasVO aluguel = new DespesasVO();
        aluguel.setDescription("Aluguel");
        aluguel.setDate_operation(TODAY.withDayOfMonth(1).toString("yyyy-MM-dd"));
        aluguel.setValue_price(30.0);
        aluguel.setType(1);
        aluguel.setStatus_payment(2);
        aluguel.setDuplicate_server(0);
        new DespesasBusiness(app).saveInDB(aluguel);
        ComissaoVO comissao = new ComissaoVO();
        // The commission points at task 1, Ana's visit.
        comissao.set_idtarefas(1);
        comissao.setName_professional("João");
        comissao.setDate_operation(TODAY.withDayOfMonth(1).toString("yyyy-MM-dd"));
        comissao.setValue_calculated(10.0);
        comissao.setValue_total(100.0);
        comissao.setDuplicate_serve(0);
        new ComissaoBusiness(app).saveInDB(comissao);
    }

    /**
     * Runs the main looper after switching so the fragment is attached, then asks the adapter for
     * the fragment at that position. The tests use tab 0 as the summary, 1 as revenue and 2 as
     * expenses.
     */
    private View page(int tab) {
        ViewPager vp = activity.findViewById(R.id.vp);
        vp.setCurrentItem(tab);
        idle();
        return ((Fragment) vp.getAdapter().instantiateItem(vp, tab)).getView();
    }

    /**
     * The cast is unchecked, so the id must name a TextView inside that view.
     */
    private static String text(View page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    /** Chooses a custom period in the report's period dialog. */
    private void choosePeriod(LocalDate start, LocalDate end) {
        activity.findViewById(R.id.btnPeriodoRelatorio).performClick();
        // The dialog opened by the button is the latest one. Both dates are typed as dd/MM/yyyy
        // before confirming.
        Dialog periodo = ShadowDialog.getLatestDialog();
        ((EditText) periodo.findViewById(R.id.edtDataInicio)).setText(start.toString("dd/MM/yyyy"));
        ((EditText) periodo.findViewById(R.id.edtDataFim)).setText(end.toString("dd/MM/yyyy"));
        periodo.findViewById(R.id.btnConfirmar).performClick();
        // Idling lets the reload after confirm finish before the caller reads the tabs.
        idle();
    }

    private void start() {
        // setup takes the activity through create, start and resume, and the idle after it lets
        // work posted to the main looper finish.
        activity = Robolectric.buildActivity(RelatoriosActivity.class).setup().get();
        idle();
    }

    @Test
    public void summaryChartsAndBestClientsFollowTheMonthAndACustomRange() {
        seed(app);
        start();
        View resumo = page(0);
        // Revenue is 100 + 50 = 150, expenses are shown negative as -(30 + 10) = -40, and profit
        // is 150 - 40 = 110.
        assertEquals(MoneyValue.formatMonetaryLocale(150.0), text(resumo, R.id.txtSaldoAtualReceita));
        assertEquals("-" + MoneyValue.formatMonetaryLocale(40.0), text(resumo, R.id.txtSaldoAtualDespesa));
        assertEquals(MoneyValue.formatMonetaryLocale(110.0), text(resumo, R.id.txtLucro));
        PieChart pie = resumo.findViewById(R.id.pieChart);
        // Two slices, 100 then 50, matching Ana's and Bia's payments. Caio's 70 belongs to the
        // previous month.
        List<PieEntry> slices = ((PieData) Screens.chartData(pie)).dataSet.entries;
        assertEquals(2, slices.size());
        assertEquals(100.0, slices.get(0).getValue(), 0.01);
        assertEquals(50.0, slices.get(1).getValue(), 0.01);
        List<LineDataSet> lines = ((LineData) Screens.chartData(resumo.findViewById(R.id.lineChart))).dataSets;
        // The first point of each line is revenue 150 and expenses 30, so the 10 commission is not
        // in this line.
        assertEquals(150f, lines.get(0).entries.get(0).getY(), 0.01f);
        assertEquals(30f, lines.get(1).entries.get(0).getY(), 0.01f);
        // Ana, who spent 100, is expected in the first row above Bia, who spent 50.
        RecyclerView best = resumo.findViewById(R.id.rvClientGastaram);
        assertEquals(2, best.getAdapter().getItemCount());
        assertEquals("Ana", text(best.getChildAt(0), R.id.txtNome));

        // The previous month holds only Caio's 70 and no expense, so profit equals revenue.
        activity.findViewById(R.id.btnMesAnterior).performClick();
        idle();
        assertEquals(MoneyValue.formatMonetaryLocale(70.0), text(resumo, R.id.txtSaldoAtualReceita));
        assertEquals(MoneyValue.formatMonetaryLocale(70.0), text(resumo, R.id.txtLucro));
        assertEquals(1, best.getAdapter().getItemCount());

        // From the first of last month to today covers all three visits: 100 + 50 + 70 = 220, from
        // three clients.
        choosePeriod(TODAY.withDayOfMonth(1).minusMonths(1), TODAY);
        assertEquals(MoneyValue.formatMonetaryLocale(220.0), text(resumo, R.id.txtSaldoAtualReceita));
        assertEquals(3, best.getAdapter().getItemCount());
    }

    @Test
    public void expensesTabShowsCommissionsPerProfessionalAndDeletesThem() {
        seed(app);
        start();
        // For this month the expenses tab shows 30 + 10 = -40 in total, -10 of it commissions.
        View despesas = page(2);
        assertEquals("-" + MoneyValue.formatMonetaryLocale(40.0), text(despesas, R.id.txtSaldoAtualDespesa));
        assertEquals("-" + MoneyValue.formatMonetaryLocale(10.0), text(despesas, R.id.txtTotalComissoes));
        assertNotNull(Screens.chartData(despesas.findViewById(R.id.pieChartOtherCategory)));
        // Nothing was spent last month, so the total reads as a negative zero and the category pie
        // has no data.
        choosePeriod(TODAY.withDayOfMonth(1).minusMonths(1), TODAY.withDayOfMonth(1).minusDays(1));
        assertEquals("-" + MoneyValue.formatMonetaryLocale(0.0), text(despesas, R.id.txtSaldoAtualDespesa));
        assertNull(Screens.chartData(despesas.findViewById(R.id.pieChartOtherCategory)));
        // Going one month back and one forward, the list is expected to show João's commission
        // again.
        activity.findViewById(R.id.btnMesAnterior).performClick();
        activity.findViewById(R.id.btnProximoMes).performClick();
        idle();
        RecyclerView comissoes = despesas.findViewById(R.id.rvComissoes);
        assertEquals("João", text(comissoes.getChildAt(0), R.id.txtNome));
        // A long press opens a confirm dialog. Its positive button deletes the commission, which
        // empties the list and brings the sum for the current date to zero.
        comissoes.getChildAt(0).performLongClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.positiveBtn).performClick();
        idle();
        assertEquals(0, comissoes.getAdapter().getItemCount());
        assertEquals(0.0, new ComissaoBusiness(app).getSumComissaoFromDate(Calendar.getInstance()), 0.001);
    }

    @Test
    public void revenueTabListsPaidInstalmentsAndDeletesOne() {
        seed(app);
        start();
        // The revenue tab is expected to list this month's two paid parcels, without Caio's from
        // last month.
        RecyclerView receitas = page(1).findViewById(R.id.rv);
        assertEquals(2, receitas.getAdapter().getItemCount());
        // The first row only gets a plain tap, with nothing checked. The second row is then
        // deleted through the long-press dialog.
        receitas.getChildAt(0).performClick();
        idle();
        receitas.getChildAt(1).performLongClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.positiveBtn).performClick();
        idle();
        // The list is fetched again through page. The deleted row was task 1's, since task 1 has
        // no parcels left while task 2 keeps its one.
        assertEquals(1, ((RecyclerView) page(1).findViewById(R.id.rv)).getAdapter().getItemCount());
        assertEquals(0, new ParcelaBusiness(app).getListByIdTarefas(1).size());
        assertEquals(1, new ParcelaBusiness(app).getListByIdTarefas(2).size());
    }

    /** Taps the menu item, waits for the PDF, opens it as the success dialog offers and returns the text of its first page. */
    private String exportAndOpen(int menuItem) throws Exception {
        // Polls until the 'Abrir menu' button is on screen before tapping it.
        shadowOf(activity).clickMenuItem(menuItem);
        Screens.waitFor(() -> Screens.shows("Abrir menu") != null);
        tap("Abrir menu");
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("application/pdf", view.getType());
        // The viewer URI's path is /pdf/ followed by the file name. For example,
        // /pdf/relatorio.pdf maps to relatorio.pdf in the app's Downloads folder.
        File pdf = new File(app.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), view.getData().getPath().substring("/pdf/".length()));
        PdfReader reader = new PdfReader(pdf.getPath());
        // The reader is closed in finally, so the file is released even when extraction throws.
        try {
            return PdfTextExtractor.getTextFromPage(reader, 1);
        } finally {
            reader.close();
        }
    }

    @Test
    public void exportReportAndClientListAsPdfFromTheMenu() throws Exception {
        seed(app);
        // Ana's client record uses id 5, the same client id as her seeded visit.
        ClienteVo ana = new ClienteVo();
        ana.setId(5);
        ana.setNome("Ana Souza");
        ana.setCel("11912345678");
        ana.setEmail("ana@mail.com");
        ana.setDuplicate_server(0);
        new ClientesBusiness(app).saveInDB(ana);
        start();
        String report = exportAndOpen(R.id.action_pdf_relatorio);
        // The report covers only this month. Ana, Bia, the Aluguel expense, João's commission and
        // the 150 revenue appear, and Caio from the previous month does not.
        assertTrue(report, report.contains("Ana") && report.contains("Bia") && !report.contains("Caio"));
        assertTrue(report, report.contains("Aluguel") && report.contains("João"));
        assertTrue(report, report.contains(MoneyValue.formatMonetaryLocale(150.0)));
        String clients = exportAndOpen(R.id.action_pdf_clientes);
        assertTrue(clients, clients.contains("Ana Souza") && clients.contains("ana@mail.com"));
    }
}
