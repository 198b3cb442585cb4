/*
 * Round-trips app data through the sync under Robolectric. Each test saves rows the way the app
 * does, waits until no row is left unsent, wipes them locally and checks that an import brings
 * them back. After each save the test calls setRequestServList on ServerMethodos. Imports are run
 * by hand from the intent the app fired, which startedService takes from Robolectric's queue of
 * started services. The trigger differs per test: the client form, a direct import, the home
 * screen's sync text, and the settings' force-sync row, which also checks that an item marked
 * deleted elsewhere has its server node removed.
 */
package com.calvirix.cliente_controle.sync;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calvirix.cliente_controle.R;
import com.calvirix.cliente_controle.TestSupport;
import com.calvirix.cliente_controle.activity.CadastroClientes;
import com.calvirix.cliente_controle.activity.ConfigActivity;
import com.calvirix.cliente_controle.activity.ListarClientes;
import com.calvirix.cliente_controle.activity.MainActivity;
import com.calvirix.cliente_controle.business.CategoriaBusiness;
import com.calvirix.cliente_controle.business.DespesasBusiness;
import com.calvirix.cliente_controle.business.EstoqueBusiness;
import com.calvirix.cliente_controle.business.ParcelaBusiness;
import com.calvirix.cliente_controle.business.ProdutosBusiness;
import com.calvirix.cliente_controle.business.ServicosBusiness;
import com.calvirix.cliente_controle.business.TarefasBusiness;
import com.calvirix.cliente_controle.dao.CategoriasDAO;
import com.calvirix.cliente_controle.dao.ClientesDAO;
import com.calvirix.cliente_controle.dao.DespesasDAO;
import com.calvirix.cliente_controle.dao.EstoqueDAO;
import com.calvirix.cliente_controle.dao.ParcelaDAO;
import com.calvirix.cliente_controle.dao.ProdutosDAO;
import com.calvirix.cliente_controle.dao.ServicosDao;
import com.calvirix.cliente_controle.dao.TarefasDAO;
import com.calvirix.cliente_controle.pojo.CategoriaVO;
import com.calvirix.cliente_controle.pojo.ClienteVo;
import com.calvirix.cliente_controle.pojo.DespesasVO;
import com.calvirix.cliente_controle.pojo.EstoqueVO;
import com.calvirix.cliente_controle.pojo.ParcelaVO;
import com.calvirix.cliente_controle.pojo.ProdutoVO;
import com.calvirix.cliente_controle.pojo.ServicoVO;
import com.calvirix.cliente_controle.pojo.TarefasVO;
import com.calvirix.cliente_controle.server.FirebaseSingleton;
import com.calvirix.cliente_controle.server.dataserve.ForceSincronizationService;
import com.calvirix.cliente_controle.server.dataserve.ImportDataService;
import com.calvirix.cliente_controle.server.network.ServerMethodos;
import com.calvirix.cliente_controle.utils.PreferenceDefaultApp;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.ValueEventListener;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestName;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.function.BooleanSupplier;

/** Round trips through the sync: saved as the app saves, uploaded, deleted locally, imported back. */
@RunWith(RobolectricTestRunner.class)
public class SyncTest {
    /**
     * Gives the running test's method name, which is used below as the account id.
     */
    @Rule
    public TestName test = new TestName();
    private Application app;
    private ServerMethodos server;

    @Before
    public void signIn() throws Exception {
        app = TestSupport.signedInOwner();
        TestSupport.freshDatabase();
        // One account per test: the server keeps its data for the whole run, listeners of earlier tests included.
        PreferenceDefaultApp.getPreferences().edit().putString("uid_user", test.getMethodName()).commit();
        // Fetched after the uid is set. The tests call setRequestServList on it after each save.
        server = ServerMethodos.getInstance(app);
    }

    /**
     * Runs up to 1000 rounds of draining the main looper and sleeping 20 ms, about 20 seconds in
     * all. The final assert fails the test if the condition never held.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(done.getAsBoolean());
    }

    /**
     * Drains Robolectric's queue of started services, dropping every other intent on the way, and
     * returns the first one for this class. An empty queue fails the test. Because skipped intents
     * are used up, two calls in a row return two separate starts.
     */
    private Intent startedService(Class<?> service) {
        Intent next;
        while ((next = shadowOf(app).getNextStartedService()) != null)
            if (next.getComponent().getClassName().equals(service.getName())) return next;
        throw new AssertionError(service.getSimpleName() + " was not started");
    }

    @Test
    public void clientSavedOnTheFormIsBackInTheListAfterSyncUpAndDown() throws Exception {
        CadastroClientes form = Robolectric.buildActivity(CadastroClientes.class).setup().get();
        ((EditText) form.findViewById(R.id.edtNomeCliente)).setText("Joana Prado");
        ((EditText) form.findViewById(R.id.edtEmailCliente)).setText("joana@mail.com");
        ((EditText) form.findViewById(com.calvirix.cliente_control.R.id.edtcity)).setText("Recife");
        // Pressing invite on the filled form saves the client.
        form.findViewById(R.id.btnConvidar).performClick();
        ClientesDAO dao = new ClientesDAO(app);
        // Waits until the DAO lists a client with the duplicate flag at 1, then wipes the table so
        // only the import can refill it.
        waitFor(() -> !dao.listDuplicateServer(1).isEmpty());
        dao.deleteAll();

        // Opening the home screen shows the syncing text and fires the import service, whose
        // intent is run here by hand.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TextView syncText = main.findViewById(R.id.txtSincronization);
        assertEquals(app.getString(R.string.sincronizando), syncText.getText().toString());
        Robolectric.buildIntentService(ImportDataService.class, startedService(ImportDataService.class)).handleIntent();
        waitFor(() -> !dao.getAll(null).isEmpty());
        ClienteVo back = dao.getAll(null).get(0);
        assertEquals("Joana Prado", back.getNome());
        assertEquals("joana@mail.com", back.getEmail());
        assertEquals("Recife", back.getCidade());
        // After the import, the same text view switches to the last-sync message.
        assertTrue(syncText.getText().toString().startsWith("Última sincronização"));

        // A client list built fresh from the database shows her in the first row once the looper
        // has run.
        RecyclerView list = Robolectric.buildActivity(ListarClientes.class).setup().get().findViewById(R.id.rv);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Joana Prado", ((TextView) list.getChildAt(0).findViewById(R.id.txtRazaoSmall)).getText().toString());
    }

    @Test
    public void taskAndItsInstalmentComeBackFromFirestoreAndTheServer() throws Exception {
        TarefasVO task = new TarefasVO();
        // A fixed task id, so the task can be looked up after the round trip. The parcel below
        // points at it.
        task.set_idtarefas(4711);
        task.setNome("Joana Prado");
        task.setDataagendada("2030-05-02");
        task.setHora("14:00");
        task.setValorcobrado(80.0);
        task.setStatusagendamento(1);
        task.setDuplicate_server(0);
        assertTrue(new TarefasBusiness(app).saveInDB(task));
        server.setRequestServList(6);
        ParcelaVO parcel = new ParcelaVO();
        parcel.setDuplicate_serve(0);
        parcel.set_idtarefa(4711);
        parcel.setDate_operation("2030-05-02 14:00");
        parcel.setValue_price(80.0);
        parcel.setStatus_payment(2);
        assertTrue(new ParcelaBusiness(app).saveInDB(parcel));
        server.setRequestServList(53);
        TarefasDAO tasks = new TarefasDAO(app);
        ParcelaDAO parcels = new ParcelaDAO(app);
        // Upload counts as done once neither table lists a row with the duplicate flag at 0.
        waitFor(() -> tasks.listDuplicateServer(0).isEmpty() && parcels.listDuplicateServer(0).isEmpty());
        tasks.deleteAll();
        parcels.deleteAll();

        // Runs an import from a plain intent rather than one the app started.
        Robolectric.buildIntentService(ImportDataService.class, new Intent(app, ImportDataService.class)).handleIntent();
        // The parcel is looked up by the id read off the saved object.
        waitFor(() -> tasks.getById(4711) != null && parcels.getById(parcel.get_id()) != null);
        assertEquals("Joana Prado", tasks.getById(4711).getNome());
        assertEquals(80.0, tasks.getById(4711).getValorcobrado(), 0.001);
        // Both rows come back linked: the parcel still names task 4711, and both keep the 80.0
        // value.
        assertEquals(4711, (int) parcels.getById(parcel.get_id()).get_idtarefa());
        assertEquals(80.0, parcels.getById(parcel.get_id()).getValue_price(), 0.001);
    }

    @Test
    public void productServiceAndStockComeBackWhenSyncIsTappedInTheDrawer() throws Exception {
        ProdutoVO product = new ProdutoVO();
        product.setNome_produto("shampoo");
        product.setValor_venda(35.5);
        product.setDuplicate_serve(0);
        assertTrue(new ProdutosBusiness(app).saveInDB(product));
        server.setRequestServList(30);
        ProdutosDAO products = new ProdutosDAO(app);
        // The product id is read right after saving, while the row still carries flag 0, and the
        // stock row is tied to it.
        int productId = products.listDuplicateServer(0).get(0).get_id();
        EstoqueVO stock = new EstoqueVO();
        stock.set_idproduto(productId);
        stock.setQnt_itens(12.0);
        stock.setDate_resposition("2030-05-02 10:00");
        stock.setDuplicate_serve(0);
        assertTrue(new EstoqueBusiness(app).saveInDB(stock));
        server.setRequestServList(42);
        ServicoVO service = new ServicoVO();
        service.setDuplicate_server(0);
        service.setNome_servico("Corte");
        service.setPeriodo_final("00:40");
        service.setPreco(50.0);
        assertTrue(new ServicosBusiness(app).saveInDB(service));
        server.setRequestServList(9);
        EstoqueDAO stocks = new EstoqueDAO(app);
        ServicosDao services = new ServicosDao(app);
        // All three tables must be uploaded before any of them is wiped.
        waitFor(() -> products.listDuplicateServer(0).isEmpty() && stocks.listDuplicateServer(0).isEmpty()
                && services.listDuplicateServer(0).isEmpty());
        products.deleteAll();
        stocks.deleteAll();
        services.deleteAll();

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Launching MainActivity queues an import of its own. This call discards it, so the next
        // call returns the one started by tapping the sync text.
        startedService(ImportDataService.class);
        main.findViewById(R.id.txtSincronization).performClick();
        Robolectric.buildIntentService(ImportDataService.class, startedService(ImportDataService.class)).handleIntent();
        // The service is checked through getAll because the test holds no id for it.
        waitFor(() -> products.getByID(productId) != null && stocks.getByID(stock.getId()) != null && !services.getAll().isEmpty());
        assertEquals("shampoo", products.getByID(productId).getNome_produto());
        assertEquals(35.5, products.getByID(productId).getValor_venda(), 0.001);
        assertEquals(12.0, stocks.getByID(stock.getId()).getQnt_itens(), 0.001);
        assertEquals("Corte", services.getAll().get(0).getNome_servico());
        assertEquals(50.0, services.getAll().get(0).getPreco(), 0.001);
    }

    @Test
    public void expenseAndItsCategoryComeBackThroughTheForcedSync() throws Exception {
        CategoriaVO category = new CategoriaVO();
        category.setIndex_categoria(1);
        category.setNome("Aluguel");
        category.setDuplicate_serve(0);
        assertTrue(new CategoriaBusiness(app).saveInDB(category));
        server.setRequestServList(36);
        DespesasVO expense = new DespesasVO();
        expense.setDuplicate_server(0);
        expense.setDescription("Aluguel da sala");
        expense.setValue_price(1500.0);
        expense.setDate_operation("2030-05-02 10:00");
        expense.setId_categoria(category.getId());
        expense.setType(1);
        assertTrue(new DespesasBusiness(app).saveInDB(expense));
        server.setRequestServList(33);
        DespesasDAO expenses = new DespesasDAO(app);
        CategoriasDAO categories = new CategoriasDAO(app);
        waitFor(() -> expenses.listDuplicateServer(0).isEmpty() && categories.listDuplicateServer(0).isEmpty());
        expenses.deleteAll();
        categories.deleteAll();

        ConfigActivity config = Robolectric.buildActivity(ConfigActivity.class).setup().get();
        RecyclerView options = config.findViewById(R.id.rv);
        // Scrolling to the last option and idling lays out the rows near the end, so the
        // force-sync row can be found by its title and clicked.
        options.scrollToPosition(options.getAdapter().getItemCount() - 1);
        shadowOf(Looper.getMainLooper()).idle();
        for (int i = 0; i < options.getChildCount(); i++) {
            View row = options.getChildAt(i);
            if (((TextView) row.findViewById(R.id.txtTitle)).getText().toString().equals(app.getString(R.string.config_forcar_sincronizacao)))
                row.performClick();
        }
        // Tapping that row started ForceSincronizationService, and its intent is run here.
        Robolectric.buildIntentService(ForceSincronizationService.class, startedService(ForceSincronizationService.class)).handleIntent();
        waitFor(() -> expenses.getById(expense.getId()) != null && categories.getByID(category.getId()) != null);
        DespesasVO back = expenses.getById(expense.getId());
        assertEquals("Aluguel da sala", back.getDescription());
        assertEquals(1500.0, back.getValue_price(), 0.001);
        // The expense comes back still pointing at the category, and the category returns with its
        // name.
        assertEquals(category.getId().intValue(), back.getId_categoria());
        assertEquals("Aluguel", categories.getByID(category.getId()).getNomeCategoria());

        // Deleted on another device, at the end of its countdown: the import removes the server node.
        DatabaseReference node = FirebaseSingleton.getInstance().getDatabase().child("despesas")
                .child(PreferenceDefaultApp.getInstance().getUID()).child(String.valueOf(expense.getId()));
        back.setItem_excluido(3);
        back.setNumber_sincronized(1);
        node.setValue(back);
        // The import reads the node written just above.
        Robolectric.buildIntentService(ImportDataService.class, new Intent(app, ImportDataService.class)).handleIntent();
        boolean[] gone = {false};
        // A value listener is called first with the node's current data and again on each change,
        // so it sees the removal whether that happened before or after it was attached. A null
        // snapshot value means the node is gone.
        node.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                gone[0] = snapshot.getValue() == null;
            }

            @Override
            public void onCancelled(DatabaseError error) {
            }
        });
        waitFor(() -> gone[0]);
    }
}
