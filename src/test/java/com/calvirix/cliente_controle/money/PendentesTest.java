/*
 * Robolectric tests for the pending payments screen: paying a task's balance in full, in part or
 * beyond it, paying and unmarking instalments, sending a charge reminder, and the daily service
 * that marks overdue instalments. Each test saves tasks and instalments directly, starts
 * ListPendentesActivity, and answers its menus and dialogs with tap from Screens, then reads the
 * results back through the business classes. Amounts are typed in cents, so "10000" is read as
 * 100.0.
 */
package com.calvirix.cliente_controle.money;

import static com.calvirix.cliente_controle.money.Screens.idle;
import static com.calvirix.cliente_controle.money.Screens.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.calvirix.cliente_controle.R;
import com.calvirix.cliente_controle.TestSupport;
import com.calvirix.cliente_controle.activity.BuildRecibos;
import com.calvirix.cliente_controle.activity.HelperAssistantSMS;
import com.calvirix.cliente_controle.activity.ListPendentesActivity;
import com.calvirix.cliente_controle.business.ClientesBusiness;
import com.calvirix.cliente_controle.business.ParcelaBusiness;
import com.calvirix.cliente_controle.business.SMSBusiness;
import com.calvirix.cliente_controle.business.TarefasBusiness;
import com.calvirix.cliente_controle.pojo.ClienteVo;
import com.calvirix.cliente_controle.pojo.ParcelaVO;
import com.calvirix.cliente_controle.pojo.RecibosVO;
import com.calvirix.cliente_controle.pojo.TarefasVO;
import com.calvirix.cliente_controle.pojo.sms.SmsVo;
import com.calvirix.cliente_controle.utils.GlobalValues;
import com.calvirix.cliente_controle.utils.MoneyValue;
import com.calvirix.cliente_controle.services_receivers.ServiceDateModified;
import com.calvirix.cliente_controle.utils.PreferenceDefaultApp;

import org.joda.time.LocalDate;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PendentesTest {
    /**
     * The application returned by the sign-in; the business classes are built on it.
     */
    private Application app;
    /**
     * Set by start; each test calls start after saving its data so the screen loads that data.
     */
    private ListPendentesActivity activity;

    @Before
    public void open() throws Exception {
        app = TestSupport.signedInOwner();
        TestSupport.freshDatabase();
    }

    /**
     * Builds a task scheduled today from 10:00 to 11:00 with the given charged and pending
     * amounts, payment status 1 and a phone number; callers may change fields before saving it.
     */
    static TarefasVO task(int id, String nome, double cobrado, double pendente) {
        TarefasVO vo = new TarefasVO();
        vo.set_idtarefas(id);
        vo.setNome(nome);
        vo.setDataagendada(LocalDate.now().toString("yyyy-MM-dd"));
        vo.setValorcobrado(cobrado);
        vo.setValorpendente(pendente);
        vo.setStatusagendamento(2);
        vo.setStatuspagamentos(1);
        vo.setServico("");
        vo.setObsresultado("");
        vo.setDesconto("");
        vo.setHora("10:00");
        vo.setHoratermino("11:00");
        vo.setFoto("");
        vo.setTelefone("11912345678");
        vo.setDuplicate_server(0);
        return vo;
    }

    /**
     * Moves the pager to the tab and returns that page's list; instantiateItem hands back the
     * fragment the adapter already made for that position.
     */
    private RecyclerView list(int tab) {
        ViewPager vp = activity.findViewById(R.id.vp);
        vp.setCurrentItem(tab);
        idle();
        return ((Fragment) vp.getAdapter().instantiateItem(vp, tab)).getView().findViewById(R.id.rv);
    }

    private void start() {
        activity = Robolectric.buildActivity(ListPendentesActivity.class).setup().get();
        idle();
    }

    /** Taps the row (or its button) that opens the menu, chooses "Pagou" and types the amount paid. */
    private void pay(View row, String cents) {
        // The menu is matched by its visible text, so the click has to open it before tap.
        row.performClick();
        idle();
        tap("Pagou");
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.edtValor)).setText(cents);
        // After save, the follow-up dialogs depend on the amount, so each test taps its own
        // answers afterwards.
        ShadowDialog.getLatestDialog().findViewById(R.id.btnSalvar).performClick();
        idle();
    }

    /** The first instalment row of the first task on the instalments tab, its group opened if closed. */
    private View firstInstalment() {
        // While its group is closed, the first task shows only its header row; tapping the next
        // button opens it so that child 1 is the first instalment.
        RecyclerView rv = list(1);
        if (rv.getChildCount() == 1) rv.getChildAt(0).findViewById(R.id.imvNextButton).performClick();
        idle();
        return rv.getChildAt(1);
    }

    @Test
    public void recordFullPaymentOfPendingBalanceThenBuildReceipt() {
        // A task of 100.0 with 100.0 pending; paying 10000 cents settles it in full.
        new TarefasBusiness(app).saveInDB(task(7, "Ana", 100.0, 100.0));
        start();
        pay(list(0).getChildAt(0), "10000");
        tap("Confirmar");
        tap("OK");
        tap("Sim");

        // The full payment leaves status 2, nothing pending and one instalment of 100.0, and
        // answering "Sim" started BuildRecibos with a receipt totalling 100.0.
        TarefasVO paid = new TarefasBusiness(app).getTarefaByID(7);
        assertEquals(2, paid.getStatuspagamentos());
        assertEquals(0.0, paid.getValorpendente(), 0.001);
        List<ParcelaVO> parcels = new ParcelaBusiness(app).getListByIdTarefas(7);
        assertEquals(1, parcels.size());
        assertEquals(100.0, parcels.get(0).getValue_price(), 0.001);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(BuildRecibos.class.getName(), next.getComponent().getClassName());
        RecibosVO recibo = (RecibosVO) next.getBundleExtra(GlobalValues.KEY_OBJECT).getSerializable(GlobalValues.KEY_OBJECT);
        assertEquals(100.0, recibo.getTotal(), 0.001);
    }

    @Test
    public void overpaymentKeptAsTipClearsTheBalance() {
        new TarefasBusiness(app).saveInDB(task(8, "Bia", 100.0, 100.0));
        start();
        // 13000 cents is 130.0 against 100.0 pending; keeping the extra 30.0 as "Caixinha" still
        // clears the balance.
        pay(list(0).getChildAt(0), "13000");
        tap("Caixinha");

        TarefasVO paid = new TarefasBusiness(app).getTarefaByID(8);
        assertEquals(2, paid.getStatuspagamentos());
        assertEquals(0.0, paid.getValorpendente(), 0.001);
    }

    /**
     * Builds one instalment out of two for a task, with its date, value and payment status; type 1
     * and server flag 0 are fixed.
     */
    static ParcelaVO parcel(int id, int tarefa, int number, LocalDate date, double value, int status) {
        ParcelaVO vo = new ParcelaVO();
        vo.set_id(id);
        vo.set_idtarefa(tarefa);
        vo.setNumber_parcel(number);
        vo.setQnt_parcel(2);
        vo.setDate_operation(date.toString("yyyy-MM-dd"));
        vo.setValue_price(value);
        vo.setStatus_payment(status);
        vo.setType_parcela(1);
        vo.setDuplicate_serve(0);
        return vo;
    }

    @Test
    public void partPaymentsAddUpAndOverpaymentGoesToTheWallet() {
        // The task is linked to client 5 so that an overpayment can be credited to that client.
        ClienteVo cliente = new ClienteVo();
        cliente.setId(5);
        cliente.setNome("Ana");
        cliente.setDuplicate_server(0);
        new ClientesBusiness(app).saveInDB(cliente);
        TarefasVO ana = task(7, "Ana", 100.0, 100.0);
        ana.set_idcontatos(5);
        new TarefasBusiness(app).saveInDB(ana);
        start();
        // First payment of 6000 cents: 100.0 - 60.0 leaves 40.0 pending and status 1 once "Não" is
        // answered.
        pay(list(0).getChildAt(0), "6000");
        tap("Confirmar");
        tap("OK");
        tap("Não");
        TarefasVO part = new TarefasBusiness(app).getTarefaByID(7);
        assertEquals(1, part.getStatuspagamentos());
        assertEquals(40.0, part.getValorpendente(), 0.001);

        // The second payment goes through the row's next button; 50.0 against 40.0 pending is 10.0
        // over, which "Carteira" adds to the client's saldo_cxa.
        pay(list(0).getChildAt(0).findViewById(R.id.imvNextButton), "5000");
        tap("Carteira");
        tap("OK");
        assertEquals(2, new TarefasBusiness(app).getTarefaByID(7).getStatuspagamentos());
        assertEquals(10.0, new ClientesBusiness(app).getById(5).getSaldo_cxa(), 0.001);
        double paid = 0;
        // Instalments record what was paid, not what was owed: 60.0 + 50.0 = 110.0; with nothing
        // left pending the list is empty.
        for (ParcelaVO p : new ParcelaBusiness(app).getListByIdTarefas(7)) paid += p.getValue_price();
        assertEquals(110.0, paid, 0.001);
        assertEquals(0, list(0).getAdapter().getItemCount());
    }

    @Test
    public void markInstalmentPaidRefusingLessThenUnmarkItAndSeeDetails() {
        // A task with nothing pending on itself, paid through two instalments of 45.0: 81 overdue
        // with status 1, and 82 due next month with status 0.
        new TarefasBusiness(app).saveInDB(task(8, "Bia", 90.0, 0.0));
        ParcelaBusiness parcelas = new ParcelaBusiness(app);
        parcelas.saveInDB(parcel(81, 8, 1, LocalDate.now().minusDays(3), 45.0, 1));
        parcelas.saveInDB(parcel(82, 8, 2, LocalDate.now().plusMonths(1), 45.0, 0));
        start();
        // 4000 cents is less than the 45.0 due, so the payment is refused and instalment 81 keeps
        // status 1.
        pay(firstInstalment(), "4000");
        tap("OK");
        assertEquals(1, parcelas.getById(81).getStatus_payment());
        // Paying exactly 4500 gives 81 status 2 and today's date as its payment date.
        pay(firstInstalment(), "4500");
        tap("Confirmar");
        tap("OK");
        ParcelaVO paid = parcelas.getById(81);
        assertEquals(2, paid.getStatus_payment());
        assertEquals(LocalDate.now().toString("yyyy-MM-dd"), paid.getDate_payment());

        firstInstalment().performClick();
        idle();
        // Unmarking returns 81 to status 1 and leaves 82 at 0.
        tap("Desmarcar pago");
        assertEquals(1, parcelas.getById(81).getStatus_payment());
        assertEquals(0, parcelas.getById(82).getStatus_payment());

        firstInstalment().performClick();
        idle();
        tap("Detalhes");
        assertEquals("Bia", ((TextView) ShadowDialog.getLatestDialog().findViewById(com.calvirix.cliente_control.R.id.txtNome)).getText().toString());
    }

    @Test
    public void instalmentOverpaymentKeptAsTipAddsToTheTaskTip() {
        // The task's tip starts at 5.0; paying 50.0 on a 45.0 instalment and keeping the extra 5.0
        // as "Caixinha" makes it 5.0 + 5.0 = 10.0.
        TarefasVO bia = task(8, "Bia", 90.0, 0.0);
        bia.setSaldo_cxa(5.0);
        new TarefasBusiness(app).saveInDB(bia);
        new ParcelaBusiness(app).saveInDB(parcel(81, 8, 1, LocalDate.now().minusDays(3), 45.0, 1));
        start();
        pay(firstInstalment(), "5000");
        tap("Caixinha");
        assertEquals(10.0, new TarefasBusiness(app).getTarefaByID(8).getSaldo_cxa(), 0.001);
    }

    @Test
    public void chargeReminderGoesBySmsAssistantOrAsksToInstallIt() {
        new TarefasBusiness(app).saveInDB(task(7, "Ana", 100.0, 60.0));
        start();
        // Tapping the row's root opens its menu; while the assistant_instaled preference is unset,
        // "Lembrar" then "Enviar" starts HelperAssistantSMS.
        list(0).getChildAt(0).findViewById(com.calvirix.cliente_control.R.id.root).performClick();
        idle();
        tap("Lembrar");
        tap("Enviar");
        assertEquals(HelperAssistantSMS.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // With the preference set, the same steps queue an SMS with status 0 to the task's phone,
        // whose body names the client and gives the 60.0 pending in local money format.
        PreferenceDefaultApp.getPreferences().edit().putBoolean("assistant_instaled", true).commit();
        list(0).getChildAt(0).findViewById(com.calvirix.cliente_control.R.id.root).performClick();
        idle();
        tap("Lembrar");
        tap("Enviar");
        List<SmsVo> sms = new SMSBusiness(app).getAllFromStatus(0);
        assertEquals(1, sms.size());
        assertEquals("11912345678", sms.get(0).getNumberCel());
        assertTrue(sms.get(0).getBody_sms(), sms.get(0).getBody_sms().contains("Ana") && sms.get(0).getBody_sms().contains(MoneyValue.formatMonetaryLocale(60.0)));
    }

    @Test
    public void dailyCheckStartedWithTheAppMarksOverdueInstalmentsAndNotifies() {
        new TarefasBusiness(app).saveInDB(task(9, "Caio", 60.0, 0.0));
        ParcelaBusiness parcelas = new ParcelaBusiness(app);
        parcelas.saveInDB(parcel(91, 9, 1, LocalDate.now().minusDays(1), 30.0, 0));
        parcelas.saveInDB(parcel(92, 9, 2, LocalDate.now(), 30.0, 0));
        // The service intent is taken from what the application already started, and the service
        // is then run with it.
        Intent daily = shadowOf(app).getNextStartedService();
        assertEquals(ServiceDateModified.class.getName(), daily.getComponent().getClassName());
        Robolectric.buildService(ServiceDateModified.class, daily).create().startCommand(0, 1);
        idle();
        // Yesterday's instalment gets status 1, today's stays at 0, and one notification is
        // posted.
        assertEquals(1, parcelas.getById(91).getStatus_payment());
        assertEquals(0, parcelas.getById(92).getStatus_payment());
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(1, shadowOf(manager).size());

        // After another instalment due in three days is saved, a second run brings the
        // notification count to 2.
        parcelas.saveInDB(parcel(93, 9, 2, LocalDate.now().plusDays(3), 30.0, 0));
        Robolectric.buildService(ServiceDateModified.class, daily).create().startCommand(0, 2);
        idle();
        assertEquals(2, shadowOf(manager).size());
    }
}
