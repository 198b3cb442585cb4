/*
 * Robolectric test that builds a quote from the quote list, checks the record sent to the Firebase
 * database, then opens the quote viewer and shares the quote as an image. The read helper gives
 * one-shot access to a database node by attaching a listener, idling, then detaching it.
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
import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;
import android.widget.TextView;

import com.calvirix.cliente_controle.R;
import com.calvirix.cliente_controle.TestSupport;
import com.calvirix.cliente_controle.activity.BuildOrcamentos;
import com.calvirix.cliente_controle.activity.ListOrcamento;
import com.calvirix.cliente_controle.activity.OrcamentoViewer;
import com.calvirix.cliente_controle.pojo.OrcamentoVO;
import com.calvirix.cliente_controle.server.FirebaseSingleton;
import com.calvirix.cliente_controle.utils.GlobalValues;
import com.calvirix.cliente_controle.utils.PreferenceDefaultApp;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.ValueEventListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class OrcamentosTest {

    /**
     * Returns the last value the listener received while the main looper was idled, or null if no
     * callback came; the one-element array lets the anonymous listener store the result.
     */
    private static Object read(DatabaseReference ref) {
        Object[] out = new Object[1];
        ValueEventListener listener = ref.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                out[0] = snapshot.getValue();
            }

            @Override
            public void onCancelled(DatabaseError error) {
            }
        });
        idle();
        // The listener is removed so that later writes do not call it.
        ref.removeEventListener(listener);
        return out[0];
    }

    @Test
    public void buildQuoteFromTheListSaveItThenViewAndShare() throws Exception {
        // Only signs in; this test does not reset the database.
        Application app = TestSupport.signedInOwner();
        Activity list = Robolectric.buildActivity(ListOrcamento.class).setup().get();
        list.findViewById(R.id.btn_new_add).performClick();
        Intent next = shadowOf(list).getNextStartedActivity();
        Activity build = Robolectric.buildActivity(BuildOrcamentos.class, next).setup().get();
        idle();
        ((EditText) build.findViewById(com.calvirix.cliente_control.R.id.edtNome)).setText("Caio");
        build.findViewById(R.id.txtFPagamento).performClick();
        idle();
        tap("Cartão de crédito");
        // Generating starts OrcamentoViewer with the quote in a bundle under KEY_OBJECT; the
        // quote's id is the key of the database node read below.
        build.findViewById(R.id.btnGerarRecibo).performClick();
        idle();

        Intent viewerIntent = shadowOf(build).getNextStartedActivity();
        assertEquals(OrcamentoViewer.class.getName(), viewerIntent.getComponent().getClassName());
        OrcamentoVO quote = (OrcamentoVO) viewerIntent.getBundleExtra(GlobalValues.KEY_OBJECT).getSerializable(GlobalValues.KEY_OBJECT);
        Map<?, ?> sent = (Map<?, ?>) read(FirebaseSingleton.getInstance().getDatabase().child("orcamentos")
                .child(PreferenceDefaultApp.getInstance().getUID()).child(String.valueOf(quote.getId())));
        assertEquals("Caio", sent.get("clientname"));
        // Choosing "Cartão de crédito" is stored as type_payment 2.
        assertEquals(2, ((Number) sent.get("type_payment")).intValue());

        Activity viewer = Robolectric.buildActivity(OrcamentoViewer.class, viewerIntent).setup().get();
        idle();
        assertEquals("Caio", ((TextView) viewer.findViewById(R.id.txtNomeCliente)).getText().toString());
        // Storage permissions are granted before sharing, because the share writes an image that
        // the test then reads back.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        viewer.findViewById(R.id.btnShared).performClick();
        idle();
        // The started activity is a chooser wrapping the share intent; the image is the inner
        // intent's EXTRA_STREAM, a content URI that must yield at least one byte.
        Intent chooser = shadowOf(viewer).getNextStartedActivity();
        Uri image = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", image.getScheme());
        try (InputStream in = app.getContentResolver().openInputStream(image)) {
            assertTrue(in.read() >= 0);
        }
    }
}
