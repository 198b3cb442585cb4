/*
 * Covers three loyalty-card flows through AppDriver. The first configures the promotion and checks
 * it in the "prf_defaut_cartao" preferences and in Firebase under config_cards/<uid>. The second
 * issues cards to two clients, stamps one, searches the list and shares a card by SMS. The third
 * completes a card with its last stamp. Each test starts from RelationsSupport.owner and checks
 * results through CardBusiness, ClientesBusiness and SMSBusiness, which read the same local data
 * the screens write.
 */
package com.calvirix.cliente_controle.relations;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calvirix.cliente_controle.R;
import com.calvirix.cliente_controle.activity.BaseActivity;
import com.calvirix.cliente_controle.activity.ConfigCartaoFidelidade;
import com.calvirix.cliente_controle.activity.ListCartaoFidelidade;
import com.calvirix.cliente_controle.business.CardBusiness;
import com.calvirix.cliente_controle.business.ClientesBusiness;
import com.calvirix.cliente_controle.business.SMSBusiness;
import com.calvirix.cliente_controle.host.AppDriver;
import com.calvirix.cliente_controle.pojo.CardVO;
import com.calvirix.cliente_controle.pojo.ClienteVo;
import com.calvirix.cliente_controle.pojo.sms.SmsVo;
import com.calvirix.cliente_controle.server.ConstantesVolley;
import com.calvirix.cliente_controle.server.FirebaseSingleton;
import com.calvirix.cliente_controle.utils.PreferenceDefaultApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class LoyaltyCardsTest {

    @Test
    public void configureCardSavesAndUploadsIt() throws Exception {
        Context app = RelationsSupport.owner();
        AppDriver driver = AppDriver.start();
        driver.step("drawer nav_cartao_fidelidade");
        driver.step("tap btn_new_add");
        driver.step("tap positiveBtn");
        assertEquals(ConfigCartaoFidelidade.class, driver.top().getClass());
        driver.step("type edtTitlePromo Cliente de ouro");
        driver.step("type edtDescPromo 5 visitas ganham um corte");
        ((Spinner) driver.find("spnTheme")).setSelection(2);
        driver.step("tap btnSalvar");
        SharedPreferences card = app.getSharedPreferences("prf_defaut_cartao", Context.MODE_PRIVATE);
        // Saving finishes off the main thread, so the test polls up to 5 s for the config flag
        // before confirming the dialog.
        RelationsSupport.until(() -> card.getBoolean("pref_promo_config", false));
        driver.step("wait 0");
        driver.step("tap positiveBtn");

        assertEquals(ListCartaoFidelidade.class, driver.top().getClass());
        assertTrue(card.getBoolean("pref_promo_config", false));
        Map<?, ?> node = (Map<?, ?>) RelationsSupport.read(FirebaseSingleton.getInstance().getDatabase()
                .child("config_cards").child(PreferenceDefaultApp.getInstance().getUID()));
        assertEquals("Cliente de ouro", node.get("pref_title_promo"));
        assertEquals("2", node.get("pref_theme_card"));
        // All three uploaded values come back as strings; "5" is expected although no step here
        // sets the day count.
        assertEquals("5", node.get("pref_dias_promo"));
    }

    @Test
    public void createStampSearchAndShareCards() throws Exception {
        Context app = RelationsSupport.owner();
        // Writes the promotion config directly, and the new cards are expected to copy it: the
        // title, and 5 as qntimgview.
        app.getSharedPreferences("prf_defaut_cartao", Context.MODE_PRIVATE).edit()
                .putBoolean("pref_promo_config", true).putInt("typePromo", 0).putInt("pref_dias_promo", 5)
                .putString("pref_title_promo", "Cliente de ouro").commit();
        // Marks the SMS assistant as installed, the state the sharing step at the end relies on.
        PreferenceDefaultApp.getInstance().setAssistantInstaled(true);
        RelationsSupport.client(app, "Ana Souza", "");
        RelationsSupport.client(app, "Bia Lima", "");
        AppDriver driver = AppDriver.start();
        driver.step("drawer nav_cartao_fidelidade");
        driver.step("tap btn_new_add");
        driver.step("tap Ana Souza");
        driver.step("tap Bia Lima");
        driver.step("tap btnSaveCards");
        CardBusiness cards = new CardBusiness(app);
        // Issued cards carry status 1, and a completed card moves to status 2, as the last test
        // shows; the test polls until both cards exist.
        RelationsSupport.until(() -> cards.getListFromStatus(1).size() == 2);
        driver.step("tap positiveBtn");

        assertEquals(2, cards.getListFromStatus(1).size());
        // Takes the first card as Ana's, so this relies on the list order putting her first.
        CardVO ana = cards.getListFromStatus(1).get(0);
        assertEquals("Cliente de ouro", ana.getTitulo_promo());
        assertEquals(5, ana.getQntimgview());

        driver.step("tap Ana Souza");
        driver.step("tap Carimbar / pontuar");
        driver.step("tap btnIncrement");
        driver.step("tap btnSalvar");
        // One tap of btnIncrement raises the stamp count from 0 to 1.
        assertEquals(1, cards.getFromCliente(ana.get_idcliente()).getQntdiapromo());

        ((BaseActivity) driver.top()).getToolbar().getMenu().performIdentifierAction(R.id.action_search, 0);
        ((EditText) ((ViewGroup) driver.find("search_view")).getChildAt(0)).setText("bia");
        RecyclerView list = (RecyclerView) driver.find("rv");
        RelationsSupport.until(() -> list.getAdapter().getItemCount() == 1);
        assertEquals(1, list.getAdapter().getItemCount());
        driver.step("back");

        driver.step("tap Ana Souza");
        driver.step("tap Compartilhar");
        // Sharing stores one pending SMS (status 0) whose body contains the card link
        // ConstantesVolley builds from the card's id.
        List<SmsVo> sms = new SMSBusiness(app).getAllFromStatus(0);
        assertEquals(1, sms.size());
        assertTrue(sms.get(0).getBody_sms().contains(ConstantesVolley.getnerateLinkCardLoyalt(app, ana.get_id())));
        List<Intent> sent = RelationsSupport.runSmsJobs(app);
        assertEquals(1, sent.size());
        // The broadcast payload is expected to contain the phone number RelationsSupport.client
        // gives every client.
        assertTrue(sent.get(0).getBundleExtra("data").getString("obj_serializable").contains("11999990000"));
    }

    @Test
    public void lastStampCompletesCardAndFreesClient() throws Exception {
        Context app = RelationsSupport.owner();
        ClienteVo ana = RelationsSupport.client(app, "Ana Souza", "");
        // The client is marked as having an active card so that completing the card can be seen
        // clearing that flag.
        ana.setCartao_ativo(1);
        ana.setDuplicate_server(2);
        new ClientesBusiness(app).saveInDB(ana);
        CardVO card = new CardVO();
        card.set_idcliente(ana.getId());
        card.setNomecliente(ana.getNome());
        card.setDataemissao("2026-01-10");
        card.setQntimgview(5);
        // The card starts at 4 of 5 stamps, one stamp short of complete.
        card.setQntdiapromo(4);
        card.setCartao_ativo(1);
        card.setDuplicate_server(0);
        CardBusiness cards = new CardBusiness(app);
        cards.saveInDB(card);
        AppDriver driver = AppDriver.start();
        driver.step("drawer nav_cartao_fidelidade");
        driver.step("tap Ana Souza");
        driver.step("tap Carimbar / pontuar");
        driver.step("tap btnIncrement");
        driver.step("tap btnIncrement");
        driver.step("tap btnSalvar");

        // Two taps from 4 would give 6, but the saved count is 5, so the count stops at the card's
        // 5 slots and the card moves to status 2.
        assertEquals(5, cards.getListFromStatus(2).get(0).getQntdiapromo());
        // Completing the card is expected to reset the client's cartao_ativo to 0.
        assertEquals(0, new ClientesBusiness(app).getById(ana.getId()).getCartao_ativo());
        driver.step("tap btnFilter");
        driver.step("wait 1.2");
        // After the filter, the list is expected to show the completed card under the "Concluídos"
        // label.
        assertEquals("Concluídos", ((TextView) driver.find("txtStatusCards")).getText().toString());
        assertEquals(1, ((RecyclerView) driver.find("rv")).getAdapter().getItemCount());
    }
}
