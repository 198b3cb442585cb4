/*
 * Robolectric tests of DespesasActivity, the expenses screen, run against a fresh local database
 * with a signed-in owner set up before each test. Expenses are either typed in through the screen
 * or saved with expense straight into DespesasBusiness before start builds the activity. Results
 * are checked in the database for the current month and in the totals and list the screen shows.
 * Screens.idle follows clicks and edits, so queued work finishes before the next step reads
 * anything.
 */
package com.calvirix.cliente_controle.money;

import static com.calvirix.cliente_controle.money.Screens.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.calvirix.cliente_controle.R;
import com.calvirix.cliente_controle.TestSupport;
import com.calvirix.cliente_controle.activity.DespesasActivity;
import com.calvirix.cliente_controle.business.CategoriaBusiness;
import com.calvirix.cliente_controle.business.DespesasBusiness;
import com.calvirix.cliente_controle.pojo.DespesasVO;
import com.calvirix.cliente_controle.utils.MoneyValue;
import com.suke.widget.SwitchButton;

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
public class DespesasTest {
    /**
     * Month key for getListAll, matching the yyyy-MM prefix of the dates that expense writes.
     */
    private static final String MONTH = LocalDate.now().toString("yyyy-MM");
    private DespesasActivity activity;

    @Before
    public void open() throws Exception {
        TestSupport.signedInOwner();
        TestSupport.freshDatabase();
    }

    /**
     * Built only after any seeding, so rows saved beforehand appear on the first load.
     */
    private void start() {
        activity = Robolectric.buildActivity(DespesasActivity.class).setup().get();
        idle();
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * The status codes used below are 0, 1 and 2. The month test counts 0 and 1 as unpaid and 2 as
     * paid.
     */
    private static DespesasVO expense(String description, LocalDate date, double value, int status) {
        DespesasVO vo = new DespesasVO();
        vo.setDescription(description);
        vo.setDate_operation(date.toString("yyyy-MM-dd"));
        vo.setValue_price(value);
        vo.setType(1);
        vo.setStatus_payment(status);
        vo.setDuplicate_server(0);
        return vo;
    }

    @Test
    public void addExpenseWithNewCategoryAndPaidSwitch() {
        start();
        activity.findViewById(R.id.btn_new_add).performClick();
        idle();
        activity.findViewById(R.id.btnAddCategoria).performClick();
        // The add-category button opens an AlertDialog with one EditText. Its positive button
        // creates the category that the new expense is then linked to.
        AlertDialog input = (AlertDialog) ShadowDialog.getLatestDialog();
        Screens.find(input.getWindow().getDecorView(), EditText.class).setText("Aluguel");
        input.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        ((EditText) activity.findViewById(R.id.edtDescricao)).setText("Sala");
        ((EditText) activity.findViewById(R.id.edtValorDespesa)).setText("150000");
        ((SwitchButton) activity.findViewById(R.id.switchPago)).setChecked(true);
        // The idle lets the switch's change reach the form before saving.
        idle();
        activity.findViewById(R.id.btnSalvarDespesa).performClick();
        idle();

        List<DespesasVO> list = new DespesasBusiness(activity).getListAll(MONTH, 2);
        assertEquals(1, list.size());
        assertEquals("Sala", list.get(0).getDescription());
        // Typing 150000 stores 1500.0, because the value field reads its digits as cents.
        assertEquals(1500.0, list.get(0).getValue_price(), 0.001);
        // The expense must point to the category created in the dialog, looked up again by its
        // name.
        assertEquals((int) new CategoriaBusiness(activity).getByName("Aluguel").getId(), list.get(0).getId_categoria());
        assertEquals(MoneyValue.formatMonetaryLocale(1500.0), text(R.id.txtTotalPago));
    }

    @Test
    public void editMarkPaidThenDeleteByLongPress() {
        DespesasBusiness business = new DespesasBusiness(RuntimeEnvironment.getApplication());
        business.saveInDB(expense("Luz", LocalDate.now(), 80.0, 0));
        start();
        RecyclerView rv = activity.findViewById(R.id.rv);
        // Clicking the seeded Luz row opens its edit form. Typing 9000 then gives 90.0, and the
        // paid switch moves status 0 to 2.
        rv.getChildAt(0).findViewById(R.id.viewParent).performClick();
        idle();
        ((EditText) activity.findViewById(R.id.edtValorDespesa)).setText("9000");
        ((SwitchButton) activity.findViewById(R.id.switchPago)).setChecked(true);
        idle();
        activity.findViewById(R.id.btnSalvarDespesa).performClick();
        idle();
        DespesasVO saved = business.getListAll(MONTH, 10).get(0);
        assertEquals(2, saved.getStatus_payment());
        assertEquals(90.0, saved.getValue_price(), 0.001);

        rv = activity.findViewById(R.id.rv);
        // A long press opens a confirm dialog, and its positiveBtn removes the expense from both
        // the database and the list.
        rv.getChildAt(0).findViewById(R.id.viewParent).performLongClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.positiveBtn).performClick();
        idle();
        assertTrue(business.getListAll(MONTH, 10).isEmpty());
        assertEquals(0, ((RecyclerView) activity.findViewById(R.id.rv)).getAdapter().getItemCount());
    }

    @Test
    public void monthListSplitsPaidAndPendingWithinTheMonthOnly() {
        DespesasBusiness business = new DespesasBusiness(RuntimeEnvironment.getApplication());
        // Five expenses around the current month. The ones on the day before the 1st and on the
        // 1st of next month fall outside it, so the total is primeiro 10 + vencida 20 + paga 40 =
        // 70. The unpaid view covers statuses 0 and 1 (30, two rows), and the paid view covers
        // status 2 (40, one row).
        LocalDate first = LocalDate.now().withDayOfMonth(1);
        business.saveInDB(expense("antes", first.minusDays(1), 1000.0, 2));
        business.saveInDB(expense("primeiro", first, 10.0, 0));
        business.saveInDB(expense("vencida", first.plusDays(1), 20.0, 1));
        // The month's last day checks the upper edge of the range, just as primeiro checks the
        // lower edge.
        business.saveInDB(expense("paga", first.dayOfMonth().withMaximumValue(), 40.0, 2));
        business.saveInDB(expense("depois", first.plusMonths(1), 1000.0, 0));
        start();
        assertEquals(MoneyValue.formatMonetaryLocale(70.0), text(R.id.txtTotal));
        // viewNaoPago switches the list to the unpaid rows, and viewPago later switches it to the
        // paid ones.
        activity.findViewById(R.id.viewNaoPago).performClick();
        assertEquals(MoneyValue.formatMonetaryLocale(30.0), text(R.id.txtTotalNaoPago));
        assertEquals(2, ((RecyclerView) activity.findViewById(R.id.rv)).getAdapter().getItemCount());
        activity.findViewById(R.id.viewPago).performClick();
        assertEquals(1, ((RecyclerView) activity.findViewById(R.id.rv)).getAdapter().getItemCount());
        assertEquals(MoneyValue.formatMonetaryLocale(40.0), text(R.id.txtTotalPago));
    }
}
