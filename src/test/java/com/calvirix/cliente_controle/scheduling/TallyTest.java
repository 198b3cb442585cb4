/*
 * Robolectric tests that drive the tally screen end to end against a fresh database, seeding
 * clients, appointments, cards and products through the business classes and reading the same
 * classes back to check what tallying stored. Each test creates an appointment dated yesterday and
 * opens ApuracaoActivity, either through the drawer and the awaiting list or directly through
 * tally. It then types amounts as cent strings, answers the dialogs that follow, and checks the
 * appointment, its parcels, commissions, stock, notifications and the client wallet. The UI
 * helpers such as type, click, row, next and clickDialog come from the Screens static import.
 */
package com.calvirix.cliente_controle.scheduling;

import static com.calvirix.cliente_controle.scheduling.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import com.calvirix.cliente_controle.R;
import com.calvirix.cliente_controle.TestSupport;
import com.calvirix.cliente_controle.activity.ApuracaoActivity;
import com.calvirix.cliente_controle.activity.BuildRecibos;
import com.calvirix.cliente_controle.activity.ListApuracao;
import com.calvirix.cliente_controle.activity.MainActivity;
import com.calvirix.cliente_controle.business.CardBusiness;
import com.calvirix.cliente_controle.business.ClientesBusiness;
import com.calvirix.cliente_controle.business.ComissaoBusiness;
import com.calvirix.cliente_controle.business.ParcelaBusiness;
import com.calvirix.cliente_controle.business.ProdutosBusiness;
import com.calvirix.cliente_controle.business.SMSBusiness;
import com.calvirix.cliente_controle.business.TarefasBusiness;
import com.calvirix.cliente_controle.pojo.CardVO;
import com.calvirix.cliente_controle.pojo.ClienteVo;
import com.calvirix.cliente_controle.pojo.ComissaoVO;
import com.calvirix.cliente_controle.pojo.ParcelaVO;
import com.calvirix.cliente_controle.pojo.ProdutoVO;
import com.calvirix.cliente_controle.pojo.TarefasVO;
import com.calvirix.cliente_controle.pojo.sms.SmsVo;
import com.calvirix.cliente_controle.utils.GlobalValues;
import com.calvirix.cliente_controle.utils.PreferenceDefaultApp;
import com.google.android.material.navigation.NavigationView;

import org.joda.time.LocalDate;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TallyTest {

    /**
     * A date one day in the past, computed once when the class loads; the first test relies on an
     * appointment on this date appearing in the awaiting-tally list.
     */
    private static final LocalDate YESTERDAY = LocalDate.now().minusDays(1);

    /**
     * Runs before every test so records saved by one test cannot reach the next; two tests look up
     * commissions by the same name, and one of them asserts there is exactly one.
     */
    @Before
    public void freshDatabase() throws Exception {
        TestSupport.freshDatabase();
    }

    /** The tally screen as a row of the awaiting-tally list opens it. */
    private static ApuracaoActivity tally(TarefasVO t) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ApuracaoActivity.class)
                .setAction(GlobalValues.ACTION_TAREFA).putExtra(GlobalValues.ID, (int) t.get_idtarefas());
        // setup takes the activity through create, start and resume; the idle call afterwards lets
        // work posted during startup run before the caller types into the fields.
        ApuracaoActivity a = Robolectric.buildActivity(ApuracaoActivity.class, intent).setup().get();
        idle();
        return a;
    }

    /**
     * Amounts are typed as digit strings in cents, so "2000" stands for 20.00; any confirmation
     * dialogs raised by the paid button are left for the caller to answer.
     */
    private static void pay(ApuracaoActivity a, String cents) {
        type(a, R.id.edtValorPago, cents);
        click(a.findViewById(R.id.btnPagou));
    }

    /**
     * Every parcel stored for the appointment; tests that pay in full read get(0) as the single
     * parcel.
     */
    private static List<ParcelaVO> parcels(Context app, TarefasVO t) {
        return new ParcelaBusiness(app).getListByIdTarefas(t.get_idtarefas());
    }

    /**
     * Seeds a visit card with qntdiapromo 3 and a product with stock 3 and minimum 2, then adds
     * one unit of the product, ticks feedback and pays the full 20.00 from the drawer path.
     */
    @Test
    public void tallyFromAwaitingListStampsCardTakesStockAsksRatingAndOpensReceipt() {
        Context app = TestSupport.signedInOwner();
        PreferenceDefaultApp.getInstance().setAssistantInstaled(true);
        ClienteVo dora = client(app, "Dora Reis");
        CardVO card = new CardVO();
        card.set_id(7001);
        card.set_idcliente(dora.getId());
        card.setTypepromo(GlobalValues.TYPE_CARD_VISITA);
        card.setQntimgview(10);
        card.setQntdiapromo(3);
        card.setCartao_ativo(1);
        card.setDuplicate_server(0);
        new CardBusiness(app).saveInDB(card);
        ProdutoVO esmalte = new ProdutoVO();
        esmalte.set_id(7002);
        esmalte.setNome_produto("Esmalte vermelho");
        esmalte.setFoto("");
        esmalte.setValor_venda(20.0);
        esmalte.setPorcao(1);
        esmalte.setEstoque_total(3);
        esmalte.setEstoque_min(2);
        esmalte.setDuplicate_serve(0);
        new ProdutosBusiness(app).saveInDB(esmalte);
        TarefasVO t = appointment(app, dora, YESTERDAY, "14:00", "15:00", 20.0);

        Activity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((NavigationView) home.findViewById(R.id.navigationView)).getMenu().performIdentifierAction(R.id.nav_Apuracao, 0);
        // The drawer item starts ListApuracao, and next builds that screen from the intent it
        // recorded.
        idle();
        ListApuracao awaiting = next(home, ListApuracao.class);
        click(row(awaiting.findViewById(R.id.rv), dora.getNome()));
        ApuracaoActivity a = next(awaiting, ApuracaoActivity.class);

        click(a.findViewById(R.id.btnBuscarProduto));
        // Rows are matched by the product name, and the add button inside that row adds one unit,
        // which later takes stock from 3 to 2.
        click(row(a.findViewById(R.id.rvProdutos), R.id.txtNomeProduto, "Esmalte vermelho").findViewById(R.id.add_btn));
        click(a.findViewById(R.id.cbkFeedBack));
        pay(a, "2000");
        // Three confirmations follow the payment, and each must be answered positively before the
        // receipt screen is checked.
        clickDialog(R.id.positiveBtn);
        clickDialog(R.id.positiveBtn);
        clickDialog(R.id.positiveBtn);

        // The receipt screen must be the last activity the tally screen started.
        assertEquals(BuildRecibos.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        TarefasVO done = new TarefasBusiness(app).getTarefaByID(t.get_idtarefas());
        assertEquals(GlobalValues.STATUS_AGENDAMENTO_CONCLUIDO, done.getStatusagendamento());
        // Selected products are kept as text holding product ids, so the seeded id 7002 must
        // appear in it.
        assertTrue(done.getProducts_selected().contains("7002"));
        assertEquals(20.0, parcels(app, t).get(0).getValue_price(), 0.001);
        // Stock of 3 minus the one unit added gives 2, which equals the product's minimum.
        assertEquals(2.0, new ProdutosBusiness(app).getById(7002).getEstoque_total(), 0.001);
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Exactly one notification is expected once the flow ends.
        assertEquals(1, shadowOf(nm).getAllNotifications().size());
        // The visit card's count moves from the seeded 3 to 4 for this visit.
        assertEquals(4, new CardBusiness(app).getFromCliente(dora.getId()).getQntdiapromo());
        boolean rating = false;
        // Scans SMS records with status 0 for one addressed to Dora; ticking the feedback box is
        // what is expected to create it.
        for (SmsVo sms : new SMSBusiness(app).getAllFromStatus(0)) rating |= dora.getNome().equals(sms.getNome());
        assertTrue(rating);

        // A newly built awaiting list must no longer show Dora once her appointment is concluded.
        assertFalse(names(Robolectric.buildActivity(ListApuracao.class).setup().get().findViewById(R.id.rv)).contains(dora.getNome()));
    }

    @Test
    public void discountByPercentLowersTheTotalPaid() {
        Context app = TestSupport.signedInOwner();
        TarefasVO t = appointment(app, client(app, "Elisa Prado"), YESTERDAY, "09:00", "10:00", 100.0);
        ApuracaoActivity a = tally(t);
        // With the switch on, 10 percent of the 100.00 appointment must fill the value field with
        // 10.00; the formatted text is parsed back to a double for the check.
        click(a.findViewById(R.id.switchDesconto));
        type(a, R.id.edtPercentDesconto, "10");
        assertEquals(10.0, com.calvirix.cliente_controle.utils.MoneyValue.convertPriceToDouble(((EditText) a.findViewById(R.id.edtValorDesconto)).getText().toString()), 0.001);
        // 90.00 paid equals 100.00 minus the 10.00 discount, so one confirmation is enough.
        pay(a, "9000");
        clickDialog(R.id.positiveBtn);

        TarefasVO done = new TarefasBusiness(app).getTarefaByID(t.get_idtarefas());
        // The discount is stored twice, as the money amount 10.0 and as the percent text "10";
        // nothing remains pending, and the single parcel holds the 90.00 actually paid.
        assertEquals(10.0, done.getValorcobradodesc(), 0.001);
        assertEquals("10", done.getDesconto());
        assertEquals(0.0, done.getValorpendente(), 0.001);
        assertEquals(90.0, parcels(app, t).get(0).getValue_price(), 0.001);
    }

    @Test
    public void commissionValueGivesPercentOfAmountPaid() {
        Context app = TestSupport.signedInOwner();
        TarefasVO t = appointment(app, client(app, "Fabiana Costa"), YESTERDAY, "11:00", "12:00", 200.0);
        ApuracaoActivity a = tally(t);
        // The amount paid is typed before the commission because the percent is derived from it:
        // 30.00 of 200.00 gives 15.
        type(a, R.id.edtValorPago, "20000");
        click(a.findViewById(R.id.switchComissao));
        type(a, R.id.edtNomeProfissonal, "Joana Manicure");
        type(a, R.id.edtValorComissao, "3000");
        assertEquals("15", ((EditText) a.findViewById(R.id.edtPercentComissao)).getText().toString());
        click(a.findViewById(R.id.btnPagou));
        clickDialog(R.id.positiveBtn);

        List<ComissaoVO> comissoes = new ComissaoBusiness(app).getListFromName("Joana Manicure");
        assertEquals(1, comissoes.size());
        assertEquals(30.0, comissoes.get(0).getValue_calculated(), 0.001);
        // The percent is stored as an integer, and the total is the full 200.00 paid.
        assertEquals(15, comissoes.get(0).getPercent_comission());
        assertEquals(200.0, comissoes.get(0).getValue_total(), 0.001);
    }

    @Test
    public void commissionOfAFractionalPercentIsSavedRounded() {
        Context app = TestSupport.signedInOwner();
        TarefasVO t = appointment(app, client(app, "Ingrid Sales"), YESTERDAY, "11:00", "12:00", 200.0);
        ApuracaoActivity a = tally(t);
        type(a, R.id.edtValorPago, "20000");
        click(a.findViewById(R.id.switchComissao));
        type(a, R.id.edtNomeProfissonal, "Joana Manicure");
        type(a, R.id.edtValorComissao, "2500");
        // 25.00 of 200.00 is 12.5 percent, shown with a comma as the decimal separator.
        assertEquals("12,5", ((EditText) a.findViewById(R.id.edtPercentComissao)).getText().toString());
        click(a.findViewById(R.id.btnPagou));
        clickDialog(R.id.positiveBtn);

        // Only the integer 13 is saved for 12.5, so the half is rounded up; there is still only
        // one parcel, because the full 200.00 was paid.
        assertEquals(13, new ComissaoBusiness(app).getListFromName("Joana Manicure").get(0).getPercent_comission());
        assertEquals(1, parcels(app, t).size());
    }

    @Test
    public void overpaymentKeptAsTipLeavesNoDebt() {
        Context app = TestSupport.signedInOwner();
        TarefasVO t = appointment(app, client(app, "Helena Dias"), YESTERDAY, "13:00", "14:00", 85.0);
        ApuracaoActivity a = tally(t);
        // 100.00 paid against an 85.00 appointment leaves 15.00 over. The prompt for it is an
        // AlertDialog, answered through its standard positive button rather than the custom
        // positiveBtn used elsewhere.
        pay(a, "10000");
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();

        TarefasVO done = new TarefasBusiness(app).getTarefaByID(t.get_idtarefas());
        assertEquals(GlobalValues.STATUS_AGENDAMENTO_CONCLUIDO, done.getStatusagendamento());
        // Keeping the 15.00 concludes the visit with nothing pending.
        assertEquals(0.0, done.getValorpendente(), 0.001);
    }

    @Test
    public void partPaymentSplitsTheRestIntoInstalmentsAndDebitsTheWallet() {
        Context app = TestSupport.signedInOwner();
        ClienteVo gabi = client(app, "Gabriela Nunes");
        TarefasVO t = appointment(app, gabi, YESTERDAY, "16:00", "17:00", 90.0);
        ApuracaoActivity a = tally(t);
        // 30.00 of 90.00 paid leaves 60.00. The answers that follow decline one prompt, accept the
        // next and pick due dates 10 and 40 days ahead, which the test expects to become two
        // instalments.
        pay(a, "3000");
        clickDialog(R.id.positiveBtn);
        clickDialog(R.id.negativeBtn);
        clickDialog(R.id.positiveBtn);
        pickDays(LocalDate.now().plusDays(10), LocalDate.now().plusDays(40));
        clickDialog(R.id.positiveBtn);

        double paid = 0, open = 0;
        int instalments = 0;
        for (ParcelaVO p : parcels(app, t)) {
            // Status 2 marks the part paid at the tally; every other parcel is an open instalment
            // and must hold 30.00 with an instalment count of 2.
            if (p.getStatus_payment() == 2) paid += p.getValue_price();
            else {
                open += p.getValue_price();
                instalments++;
                assertEquals(30.0, p.getValue_price(), 0.001);
                assertEquals(2, p.getQnt_parcel());
            }
        }
        assertEquals(30.0, paid, 0.001);
        assertEquals(2, instalments);
        assertEquals(60.0, open, 0.001);
        assertEquals(60.0, new TarefasBusiness(app).getTarefaByID(t.get_idtarefas()).getValorpendente(), 0.001);
        // The client's balance goes negative by the 60.00 still owed.
        assertEquals(-60.0, new ClientesBusiness(app).getById(gabi.getId()).getSaldo_cxa(), 0.001);
    }
}
