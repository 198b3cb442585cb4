/*
 * Robolectric tests of the receipt screens. BuildRecibos computes and saves a receipt,
 * ReciboViewer shows, edits and shares one, and ListRecibo lists saved receipts and opens the
 * viewer. Each test starts from a signed-in owner, a fresh database and an emptied receypt node. A
 * receipt reaches each screen as a RecibosVO stored as a Serializable in a Bundle under
 * GlobalValues.KEY_OBJECT, and that Bundle is itself the intent extra under the same key.
 */
package com.calvirix.cliente_controle.money;

import static com.calvirix.cliente_controle.money.Screens.idle;
import static com.calvirix.cliente_controle.money.Screens.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.calvirix.cliente_controle.R;
import com.calvirix.cliente_controle.TestSupport;
import com.calvirix.cliente_controle.activity.BuildRecibos;
import com.calvirix.cliente_controle.activity.ListRecibo;
import com.calvirix.cliente_controle.activity.ReciboViewer;
import com.calvirix.cliente_controle.business.RecibosBusiness;
import com.calvirix.cliente_controle.business.ServicosBusiness;
import com.calvirix.cliente_controle.business.TarefasBusiness;
import com.calvirix.cliente_controle.pojo.RecibosVO;
import com.calvirix.cliente_controle.pojo.ServicoVO;
import com.calvirix.cliente_controle.pojo.ServicosSelectedVO;
import com.calvirix.cliente_controle.pojo.TarefasVO;
import com.calvirix.cliente_controle.server.FirebaseSingleton;
import com.calvirix.cliente_controle.utils.GlobalValues;
import com.calvirix.cliente_controle.utils.MoneyValue;
import com.calvirix.cliente_controle.utils.PreferenceReceypt;
import com.google.gson.Gson;

import org.joda.time.LocalDate;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RecibosTest {
    private Application app;

    @Before
    public void open() throws Exception {
        // Kept for building business objects, intents and the shadow used to grant permissions.
        app = TestSupport.signedInOwner();
        TestSupport.freshDatabase();
        // The server stand-in lives as long as the process: drop the receipts an earlier test uploaded.
        FirebaseSingleton.getInstance().getDatabase().child("receypt").removeValue();
    }

    /** The receipt the pending-payment screen hands to BuildRecibos for Ana's paid visit with one 100.00 service. */
    private Intent receiptOfPaidVisit() {
        // The service is saved first because the visit refers to it by its database id, which is
        // read back after the save.
        ServicoVO corte = new ServicoVO();
        corte.setNome_servico("Corte");
        corte.setPreco(100);
        corte.setPeriodo_final("00:30");
        corte.setDuplicate_server(0);
        ServicosBusiness servicos = new ServicosBusiness(app);
        servicos.saveInDB(corte);
        // get(0) is the Corte service, the only service in the fresh database.
        int idCorte = servicos.getListAll().get(0).get_id().intValue();
        TarefasVO ana = PendentesTest.task(7, "Ana", 100.0, 0.0);
        // The visit's selected services are stored as JSON: a one-element list of
        // ServicosSelectedVO carrying the Corte id.
        ana.setServicosselected(new Gson().toJson(Collections.singletonList(new ServicosSelectedVO(idCorte, true, 1))));
        ana.setProducts_selected("");
        new TarefasBusiness(app).saveInDB(ana);
        RecibosVO vo = new RecibosVO();
        // The receipt names visit 7 by idtarefa and sets only its total. The test later finds the
        // client name Ana and a subtotal of 100 on the saved receipt, so BuildRecibos fills these
        // from the visit.
        vo.setId(70);
        vo.setIddocument(7000);
        vo.setIdtarefa(7);
        vo.setDate(LocalDate.now().toString("yyyy-MM-dd"));
        vo.setHora("10:00");
        vo.setTotal(100.0);
        Bundle bundle = new Bundle();
        bundle.putSerializable(GlobalValues.KEY_OBJECT, vo);
        // The VO goes inside a Bundle, and that Bundle is the extra, both under KEY_OBJECT.
        return new Intent(app, BuildRecibos.class).putExtra(GlobalValues.KEY_OBJECT, bundle);
    }

    /**
     * Polls up to 50 times, 100 ms apart (about 5 s), idling the main looper after each sleep,
     * because the text appears only after setup returns. The final assertEquals fails if the text
     * never matches.
     */
    private static void waitFor(TextView view, String text) throws InterruptedException {
        for (int i = 0; i < 50 && !text.contentEquals(view.getText()); i++) {
            Thread.sleep(100);
            idle();
        }
        assertEquals(text, view.getText().toString());
    }

    @Test
    public void buildReceiptWithDiscountTipAndPaymentTypeThenOpenIt() throws Exception {
        Activity build = Robolectric.buildActivity(BuildRecibos.class, receiptOfPaidVisit()).setup().get();
        idle();
        waitFor(build.findViewById(R.id.txtSubTotal), MoneyValue.formatMonetaryLocale(100.0));
        // A 10% discount and a 20% tip on the 100.00 subtotal give 10 and 20, so the total is 100
        // − 10 + 20 = 110.
        build.findViewById(R.id.btn10percentDesconto).performClick();
        build.findViewById(R.id.btn20percentGorjeta).performClick();
        build.findViewById(R.id.txtFPagamento).performClick();
        idle();
        // Picking Cartão de débito in the payment list is saved as type_payment 1.
        tap("Cartão de débito");
        build.findViewById(R.id.btnGerarRecibo).performClick();
        idle();

        List<RecibosVO> saved = new RecibosBusiness(app).getListAll();
        assertEquals(1, saved.size());
        RecibosVO recibo = saved.get(0);
        assertEquals("Ana", recibo.getClientname());
        assertEquals(100.0, recibo.getSubtotal(), 0.001);
        assertEquals(10.0, recibo.getDesconto(), 0.001);
        assertEquals(20.0, recibo.getGorjeta(), 0.001);
        assertEquals(110.0, recibo.getTotal(), 0.001);
        assertEquals(1, recibo.getType_payment());
        // Generating the receipt also starts ReciboViewer.
        assertEquals(ReciboViewer.class.getName(), shadowOf(build).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Saves a receipt for Bia straight into the database, tied to no visit (idtarefa 0) and with
     * empty item lists. It returns the VO so a test can pass it to the viewer.
     */
    private RecibosVO savedReceipt() {
        RecibosVO vo = new RecibosVO();
        vo.setId(71);
        vo.setIddocument(7100);
        vo.setIdtarefa(0);
        vo.setClientname("Bia");
        vo.setDate(LocalDate.now().toString("yyyy-MM-dd"));
        vo.setHora("11:00");
        vo.setSubtotal(80.0);
        vo.setTotal(80.0);
        vo.setItensservicos("");
        vo.setItensprodutos("");
        vo.setDetalhes("");
        vo.setDuplicate_serve(0);
        new RecibosBusiness(app).saveInDB(vo);
        return vo;
    }

    @Test
    public void viewReceiptEditHeaderLineAndShareAsImage() throws Exception {
        Bundle bundle = new Bundle();
        bundle.putSerializable(GlobalValues.KEY_OBJECT, savedReceipt());
        ReciboViewer viewer = Robolectric.buildActivity(ReciboViewer.class,
                new Intent(app, ReciboViewer.class).putExtra(GlobalValues.KEY_OBJECT, bundle)).setup().get();
        idle();
        assertEquals("Bia", ((TextView) viewer.findViewById(R.id.txtNomeCliente)).getText().toString());
        assertEquals(MoneyValue.formatMonetaryLocale(80.0), ((TextView) viewer.findViewById(R.id.txtValueTotal)).getText().toString());

        // Clicking the first header line opens a text dialog. The typed text shows in the view and
        // is kept as line one in PreferenceReceypt.
        viewer.findViewById(R.id.titleLineOne).performClick();
        AlertDialog input = (AlertDialog) ShadowDialog.getLatestDialog();
        Screens.find(input.getWindow().getDecorView(), EditText.class).setText("Salão da Maria");
        input.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("Salão da Maria", ((TextView) viewer.findViewById(R.id.titleLineOne)).getText().toString());
        assertEquals("Salão da Maria", PreferenceReceypt.getInstance(app).getLineOne());

        // Storage permissions are granted before the share button is pressed.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        viewer.findViewById(R.id.btnShared).performClick();
        idle();
        // Sharing starts a chooser wrapping an image/jpeg send intent. Its stream Uri is read back
        // through the content resolver.
        Intent chooser = shadowOf(viewer).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("image/jpeg", share.getType());
        Uri stored = share.getParcelableExtra(Intent.EXTRA_STREAM);
        try (InputStream in = app.getContentResolver().openInputStream(stored)) {
            byte[] bytes = in.readAllBytes();
            assertTrue(bytes.length > 0);
            Bitmap image = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
            // The decoded image has the width of the rootReceipt view.
            assertEquals(viewer.findViewById(R.id.rootReceipt).getWidth(), image.getWidth());
        }
    }

    @Test
    public void listReceiptsAndOpenOne() {
        savedReceipt();
        ListRecibo list = Robolectric.buildActivity(ListRecibo.class).setup().get();
        idle();
        RecyclerView rv = list.findViewById(R.id.rv);
        assertEquals(1, rv.getAdapter().getItemCount());
        assertEquals("Bia", ((TextView) rv.getChildAt(0).findViewById(com.calvirix.cliente_control.R.id.txtNome)).getText().toString());
        // Clicking the row opens the viewer, and the intent is checked without starting it.
        rv.getChildAt(0).performClick();
        Intent open = shadowOf(list).getNextStartedActivity();
        assertEquals(ReciboViewer.class.getName(), open.getComponent().getClassName());
        // The intent carries the receipt in the same nested Bundle form, and 7100 is the
        // iddocument that savedReceipt stored.
        assertEquals(7100, ((RecibosVO) open.getBundleExtra(GlobalValues.KEY_OBJECT).getSerializable(GlobalValues.KEY_OBJECT)).getIddocument().intValue());
    }
}
