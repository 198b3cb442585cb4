/*
 * Robolectric end-to-end tests for the catalog screens: services and products listed by category
 * and filtered by search, their registration forms, stock entries and their expenses, categories
 * and units of measure, and suppliers whose address comes from a CEP lookup. Each test starts from
 * a fresh database with a signed-in owner. It drives real views by clicks and typed text, then
 * reads the saved rows back through the business classes. The static helpers at the bottom are
 * shared by all tests: open follows the last started intent into the next screen, row and texts
 * find list rows by their visible text, answer and positive fill in and confirm the latest dialog,
 * and idle and await drain the main looper, with await also polling for work that finishes later.
 */
package com.calvirix.cliente_controle.catalog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.calvirix.cliente_controle.R;
import com.calvirix.cliente_controle.TestSupport;
import com.calvirix.cliente_controle.activity.CadastroFornecedorActivity;
import com.calvirix.cliente_controle.activity.CadastroProdutosActivity;
import com.calvirix.cliente_controle.activity.EstoqueActivity;
import com.calvirix.cliente_controle.activity.ListCategorias;
import com.calvirix.cliente_controle.activity.ListProdutosAndServicos;
import com.calvirix.cliente_controle.activity.ListUnidadeMedida;
import com.calvirix.cliente_controle.activity.MainActivity;
import com.calvirix.cliente_controle.adapter.produtos.ProdutoAndServicoSlide;
import com.calvirix.cliente_controle.business.CategoriaBusiness;
import com.calvirix.cliente_controle.business.DespesasBusiness;
import com.calvirix.cliente_controle.business.EstoqueBusiness;
import com.calvirix.cliente_controle.business.FornecedoresBusiness;
import com.calvirix.cliente_controle.business.ProdutosBusiness;
import com.calvirix.cliente_controle.business.ServicosBusiness;
import com.calvirix.cliente_controle.business.UnidadeMedidaBusiness;
import com.calvirix.cliente_controle.pojo.DespesasVO;
import com.calvirix.cliente_controle.pojo.EstoqueVO;
import com.calvirix.cliente_controle.pojo.FornecedorVO;
import com.calvirix.cliente_controle.pojo.ProdutoVO;
import com.calvirix.cliente_controle.pojo.ServicoVO;
import com.calvirix.cliente_controle.utils.GlobalValues;
import com.calvirix.cliente_controle.utils.PopupMenuCustom;
import com.github.ksoichiro.android.observablescrollview.ObservableScrollView;
import com.google.android.material.tabs.TabLayout;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.miguelcatalan.materialsearchview.MaterialSearchView;
import com.suke.widget.SwitchButton;
import com.sun.net.httpserver.HttpServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class CatalogTest {

    /**
     * Runs before every test so that no test sees rows another one saved; the database is reset
     * first and the owner is signed in after.
     */
    @Before
    public void signIn() throws ReflectiveOperationException {
        TestSupport.freshDatabase();
        TestSupport.signedInOwner();
    }

    @Test
    public void browseServicesAndProductsByCategoryAndSearch() {
        // Both services are saved without a category, so they land under the "Sem Categoria" group
        // that the test expands below.
        for (String nome : new String[]{"Corte", "Escova"}) {
            ServicoVO servico = new ServicoVO();
            servico.setNome_servico(nome);
            servico.setPeriodo_final("00:30");
            servico.setDuplicate_server(0);
            new ServicosBusiness(RuntimeEnvironment.getApplication()).saveInDB(servico);
        }
        // Products 7 and 8 are saved with zero stock; their rows show the names in lower case, as
        // the lookups for "shampoo" and "creme" below expect.
        produto(7, "Shampoo", 0);
        produto(8, "Creme", 0);

        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        home.findViewById(R.id.btnServicos).performClick();
        // The services button only starts an intent; open reads that intent and builds the list
        // screen from it, failing if a different activity was asked for.
        ListProdutosAndServicos screen = open(home, ListProdutosAndServicos.class);
        RecyclerView rv = screen.findViewById(R.id.rv);
        // The category groups start closed, so the group row must be tapped before its service
        // rows exist as children of the RecyclerView.
        row(rv, "Sem Categoria").performClick();
        row(rv, "Corte");
        row(rv, "Escova");
        // Typing "Esc" filters the list; await polls for up to about five seconds until Escova is
        // the only one of the two services still shown.
        search(screen, "Esc");
        await(() -> texts(rv).contains("Escova") && !texts(rv).contains("Corte"));

        // Selecting the second tab shows the products page with its own RecyclerView; the search
        // then acts on this tab, so "cre" keeps creme and drops shampoo.
        RecyclerView produtos = produtosTab(screen).findViewById(R.id.rv);
        row(produtos, "Sem Categoria").performClick();
        row(produtos, "shampoo");
        row(produtos, "creme");
        search(screen, "cre");
        await(() -> texts(produtos).contains("creme") && !texts(produtos).contains("shampoo"));
    }

    @Test
    public void servicesPulledToRefreshThenLeftBeforeTheImportEnds() {
        // Built with no starting intent, the screen opens on its services tab.
        ActivityController<ListProdutosAndServicos> controller = Robolectric.buildActivity(ListProdutosAndServicos.class).setup();
        RecyclerView rv = controller.get().findViewById(R.id.rv);
        RecyclerView.Adapter<?> before = rv.getAdapter();
        // Walks up from the list to the enclosing TwinklingRefreshLayout, because the pull gesture
        // has to be fed to that layout and not to the list.
        View refresh = (View) rv.getParent();
        while (!(refresh instanceof TwinklingRefreshLayout)) refresh = (View) refresh.getParent();
        // All events share one timestamp; the pointer goes down at y 10, moves through 300, 600
        // and 900, then lifts, a downward drag of 890 pixels.
        long now = SystemClock.uptimeMillis();
        refresh.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        for (int y = 300; y <= 900; y += 300)
            refresh.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 10, y, 0));
        refresh.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 10, 900, 0));
        // The activity is torn down right after the pull, before the refresh can finish.
        controller.pause().stop().destroy();
        // Waits until the list holds a different adapter from the one it had before the pull,
        // which means the refresh delivered its result to the already destroyed screen.
        await(() -> rv.getAdapter() != before);
    }

    @Test
    public void registerEditAndDeleteService() {
        // Works on the services fragment held by the pager adapter, because the add button and the
        // list belong to that fragment's view.
        ListProdutosAndServicos screen = Robolectric.buildActivity(ListProdutosAndServicos.class).setup().get();
        View tab = ((ProdutoAndServicoSlide) ((ViewPager) screen.findViewById(R.id.vp)).getAdapter()).listServicosFragment.getView();
        tab.findViewById(R.id.btn_new_add).performClick();
        // The add button shows the form as a dialog; it stays the latest dialog until the time
        // picker opens on top of it.
        Dialog form = ShadowDialog.getLatestDialog();
        ((EditText) form.findViewById(R.id.edtNomeServico)).setText("Corte");
        ((EditText) form.findViewById(R.id.edtPrecoServico)).setText("4500");
        // The duration field opens a TimePickerDialog; setting 0 hours 45 minutes and confirming
        // is stored as "00:45".
        form.findViewById(R.id.edtDuracao).performClick();
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateTime(0, 45);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The add-category button opens an input dialog; answer types "Cabelo" and confirms it,
        // and the service is then saved under that new category.
        form.findViewById(R.id.btnAddCategoria).performClick();
        answer("Cabelo");
        form.findViewById(R.id.btnSalvar).performClick();
        ServicosBusiness servicos = new ServicosBusiness(screen);
        ServicoVO servico = servicos.getListAll().get(0);
        // The price was typed as "4500" and is stored as 45.0, so the field takes cents: 4500 /
        // 100 = 45.0.
        assertEquals(45.0, servico.getPreco(), 0);
        assertEquals("00:45", servico.getPeriodo_final());
        assertEquals("Cabelo", new CategoriaBusiness(screen).getById(servico.get_id_categoria()).getNomeCategoria());

        RecyclerView rv = tab.findViewById(R.id.rv);
        // The service now sits in the Cabelo group, which must be expanded before its row can be
        // found.
        row(rv, "Cabelo").performClick();
        // Tapping the row's root view opens the same form, filled with the saved service, for
        // editing.
        row(rv, "Corte").findViewById(R.id.root).performClick();
        Dialog edit = ShadowDialog.getLatestDialog();
        ((EditText) edit.findViewById(R.id.edtPrecoServico)).setText("5000");
        edit.findViewById(R.id.btnSalvar).performClick();
        // Changing only the price to "5000" gives 50.0 while the duration stays "00:45", so the
        // edit keeps the fields that were not touched.
        servico = servicos.getListAll().get(0);
        assertEquals(50.0, servico.getPreco(), 0);
        assertEquals("00:45", servico.getPeriodo_final());

        row(rv, "Cabelo").performClick();
        // A long press asks for confirmation; its positive button deletes the service from the
        // database and its row from the list.
        row(rv, "Corte").findViewById(R.id.root).performLongClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.positiveBtn).performClick();
        assertTrue(servicos.getListAll().isEmpty());
        assertTrue(!texts(rv).contains("Corte"));
    }

    @Test
    @Config(qualifiers = "+w360dp-h640dp")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void registerProductWithScannedCodeAndPurchaseThenEditIt() {
        // A 360 by 640 dp screen with native graphics gives the form real sizes, which the scroll
        // step below depends on.
        ActivityController<ListProdutosAndServicos> list = Robolectric.buildActivity(ListProdutosAndServicos.class).setup();
        ListProdutosAndServicos screen = list.get();
        View tab = produtosTab(screen);
        tab.findViewById(R.id.btn_new_add).performClick();
        // On the products tab the add button starts CadastroProdutosActivity instead of showing a
        // dialog.
        CadastroProdutosActivity form = open(screen, CadastroProdutosActivity.class);
        form.findViewById(R.id.btnReadQR).performClick();
        // The QR button starts a scanner for a result; the test answers that request itself with
        // an EAN-13 scan, whose text becomes the product code.
        Intent scan = shadowOf(form).getNextStartedActivityForResult().intent;
        shadowOf(form).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", "7891000100103").putExtra("SCAN_RESULT_FORMAT", "EAN_13"));
        ((EditText) form.findViewById(R.id.edtNome)).setText("Shampoo");
        // Adds the unit "Ml" and the category "Cabelo" through their input dialogs; the unit is
        // saved as "ml", as checked below.
        form.findViewById(R.id.btnAddUniMedida).performClick();
        answer("Ml");
        form.findViewById(R.id.btnAddCategoria).performClick();
        answer("Cabelo");
        ((EditText) form.findViewById(R.id.edtEstoqueAtual)).setText("10");
        // The cost section stays hidden until the form is scrolled to the bottom of its content,
        // the height of the scroll view's only child.
        View custo = form.findViewById(R.id.viewCustoTotal);
        assertEquals(View.GONE, custo.getVisibility());
        ObservableScrollView scroll = form.findViewById(R.id.scrollViewRoot);
        scroll.scrollTo(0, scroll.getChildAt(0).getHeight());
        assertEquals(View.VISIBLE, custo.getVisibility());
        ((EditText) form.findViewById(R.id.edtValorCusto)).setText("2500");
        ((EditText) form.findViewById(R.id.edtQntPorcao)).setText("2");
        ((EditText) form.findViewById(R.id.edtEstoqueMin)).setText("3");
        ((EditText) form.findViewById(R.id.edtCustoPorcao)).setText("800");
        ((SwitchButton) form.findViewById(R.id.switchPago)).setChecked(true);
        // Advances the looper by one second of fake time, so anything the form posted with a delay
        // of up to a second runs before saving.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Saving asks for confirmation; after the positive button is pressed the form finishes.
        form.findViewById(R.id.btnCadastrar).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.positiveBtn).performClick();
        assertTrue(form.isFinishing());

        ProdutoVO produto = new ProdutosBusiness(form).getListAll().get(0);
        assertEquals("7891000100103", produto.getCod_produto());
        assertEquals(10, produto.getEstoque_total(), 0);
        // The typed amounts are cents: the cost "2500" becomes 25.0 and the portion cost "800"
        // becomes a sale value of 8.0.
        assertEquals(25.0, produto.getValor_compra(), 0);
        assertEquals(8.0, produto.getValor_venda(), 0);
        assertEquals(2, produto.getPorcao(), 0);
        assertEquals(3, produto.getEstoque_min(), 0);
        assertEquals("Cabelo", new CategoriaBusiness(form).getById(produto.get_idcategoria()).getNomeCategoria());
        assertEquals("ml", new UnidadeMedidaBusiness(form).getUnidadeByID(produto.get_id_uni_medida()).getNome_uni_medida());
        // Saving with a starting stock of 10 also writes one stock entry of 10, and an expense
        // found through that entry's id.
        EstoqueVO entrada = new EstoqueBusiness(form).getListAllFromProduct(produto.get_id()).get(0);
        assertEquals(10, entrada.getQnt_itens(), 0);
        // The expense value of 25.0 is the typed cost, and with the paid switch on, its payment
        // status is 2.
        DespesasVO compra = new DespesasBusiness(form).getByidElement(entrada.getId());
        assertEquals("Reposição de estoque: Shampoo", compra.getDescription());
        assertEquals(25.0, compra.getValue_price(), 0);
        assertEquals(2, compra.getStatus_payment());

        // Pausing and resuming the list screen makes it reload, so the new product shows in the
        // tab.
        list.pause().resume();
        RecyclerView rv = tab.findViewById(R.id.rv);
        row(rv, "Cabelo").performClick();
        // Tapping a product row opens a PopupMenuCustom dialog; its editar entry starts the form
        // again with that product.
        row(rv, "shampoo").performClick();
        row(((PopupMenuCustom) ShadowDialog.getLatestDialog()).findViewById(com.calvirix.cliente_control.R.id.rv), screen.getString(R.string.editar)).performClick();
        CadastroProdutosActivity edit = open(screen, CadastroProdutosActivity.class);
        // The form reopens with the stored, lower-case name.
        assertEquals("shampoo", ((EditText) edit.findViewById(R.id.edtNome)).getText().toString());
        ((EditText) edit.findViewById(R.id.edtEstoqueMin)).setText("5");
        edit.findViewById(R.id.btnCadastrar).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.positiveBtn).performClick();
        produto = new ProdutosBusiness(form).getListAll().get(0);
        assertEquals(5, produto.getEstoque_min(), 0);
        assertEquals("Cabelo", new CategoriaBusiness(form).getById(produto.get_idcategoria()).getNomeCategoria());
        // Editing updates the same product and adds no stock entry: after minimum stock is changed
        // to 5 there is still one product with one entry.
        assertEquals(1, new ProdutosBusiness(form).getListAll().size());
        assertEquals(1, new EstoqueBusiness(form).getListAllFromProduct(produto.get_id()).size());
    }

    @Test
    public void deleteProductWithItsStockEntries() {
        // Product 7 is saved with a total of 5, and a matching stock entry of 5 points at it by
        // id.
        ProdutoVO produto = produto(7, "Creme", 5);
        EstoqueVO entrada = new EstoqueVO();
        entrada.set_idproduto(7);
        entrada.setQnt_itens(5);
        entrada.setDate_resposition("2026-01-10");
        entrada.setDuplicate_serve(0);
        EstoqueBusiness estoque = new EstoqueBusiness(RuntimeEnvironment.getApplication());
        estoque.saveInDB(entrada);

        ListProdutosAndServicos screen = Robolectric.buildActivity(ListProdutosAndServicos.class).setup().get();
        RecyclerView rv = produtosTab(screen).findViewById(R.id.rv);
        row(rv, "Sem Categoria").performClick();
        // A long press on the product asks for confirmation; the deletion also removes the
        // product's stock entries, as the second assertion checks.
        row(rv, "creme").performLongClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.positiveBtn).performClick();
        assertTrue(new ProdutosBusiness(screen).getListAll().isEmpty());
        assertTrue(estoque.getListAllFromProduct(produto.get_id()).isEmpty());
        assertTrue(!texts(rv).contains("creme"));
    }

    @Test
    public void manageStockEntriesOfAProduct() {
        // Starts from zero stock, so every total below is just the sum of the entries.
        produto(7, "Creme", 0);
        ListProdutosAndServicos screen = Robolectric.buildActivity(ListProdutosAndServicos.class).setup().get();
        RecyclerView rv = produtosTab(screen).findViewById(R.id.rv);
        row(rv, "Sem Categoria").performClick();
        row(rv, "creme").performClick();
        // The gestao_de_estoque entry of the product's popup menu opens EstoqueActivity for that
        // product.
        row(((PopupMenuCustom) ShadowDialog.getLatestDialog()).findViewById(com.calvirix.cliente_control.R.id.rv), screen.getString(R.string.gestao_de_estoque)).performClick();
        EstoqueActivity tela = open(screen, EstoqueActivity.class);
        ProdutosBusiness produtos = new ProdutosBusiness(tela);
        EstoqueBusiness estoque = new EstoqueBusiness(tela);
        DespesasBusiness despesas = new DespesasBusiness(tela);

        // Two new entries, 5 items at "1000" and 3 items at "0", give a total of 5 + 3 = 8.
        entry(tela, null, "5", "1000");
        entry(tela, null, "3", "0");
        assertEquals(8, produtos.getById(7).getEstoque_total(), 0);
        assertEquals(2, estoque.getListAllFromProduct(7).size());
        // Only the priced entry gets an expense: 1000 cents gives 10.0 for the 5-item entry, while
        // for the 3-item entry at zero getByidElement returns null.
        for (EstoqueVO e : estoque.getListAllFromProduct(7)) {
            DespesasVO compra = despesas.getByidElement(e.getId());
            assertEquals(e.getQnt_itens() == 5 ? 10.0 : null, compra == null ? null : compra.getValue_price());
        }

        // Editing the 5-item entry to 2 items at "1200" gives a total of 8 - 5 + 2 = 5 and changes
        // its expense to 12.0.
        entry(tela, "5", "2", "1200");
        assertEquals(5, produtos.getById(7).getEstoque_total(), 0);
        EstoqueVO editada = estoque.getListAllFromProduct(7).stream().filter(e -> e.getQnt_itens() == 2).findFirst().get();
        assertEquals(12.0, despesas.getByidElement(editada.getId()).getValue_price(), 0);

        // Deleting the 3-item entry takes its quantity off the total: 5 - 3 = 2.
        stockRow(tela, "3").performLongClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.positiveBtn).performClick();
        assertEquals(2, produtos.getById(7).getEstoque_total(), 0);
        assertEquals(1, estoque.getListAllFromProduct(7).size());

        // Resetting sets the total to 0 but keeps the remaining entry, and the header text then
        // shows ": 0".
        resetStock(tela);
        assertEquals(0, produtos.getById(7).getEstoque_total(), 0);
        assertEquals(1, estoque.getListAllFromProduct(7).size());
        assertTrue(((TextView) tela.findViewById(R.id.txtNameProdutos)).getText().toString().contains(": 0"));
    }

    @Test
    public void stockTotalTakesTheOldQuantityOutDownToZeroBeforeAddingTheNew() {
        // The product is passed to EstoqueActivity as an extra under KEY_OBJECT, so the list
        // screen is skipped.
        ProdutoVO produto = produto(7, "Creme", 0);
        EstoqueActivity tela = Robolectric.buildActivity(EstoqueActivity.class, new Intent(RuntimeEnvironment.getApplication(), EstoqueActivity.class).putExtra(GlobalValues.KEY_OBJECT, produto)).setup().get();
        ProdutosBusiness produtos = new ProdutosBusiness(tela);
        // Trace: adding 5 gives 5, and the reset gives 0; editing that entry from 5 to 4 takes 5
        // from 0, which is held at 0, then adds 4, so the total is 4 and not -1.
        entry(tela, null, "5", "0");
        resetStock(tela);
        entry(tela, "5", "4", "0");
        assertEquals(4, produtos.getById(7).getEstoque_total(), 0);
        // After another reset the total is 0 again; deleting the 4-item entry takes 4 from 0,
        // which stays 0 instead of going to -4.
        resetStock(tela);
        stockRow(tela, "4").performLongClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.positiveBtn).performClick();
        assertEquals(0, produtos.getById(7).getEstoque_total(), 0);
    }

    @Test
    public void manageServiceAndExpenseCategoriesAndUnitsOfMeasure() {
        // The category and unit fields of the product form each open a dialog whose positive
        // button leads to the matching list screen.
        CadastroProdutosActivity form = Robolectric.buildActivity(CadastroProdutosActivity.class).setup().get();
        form.findViewById(R.id.edtCategoria).performClick();
        positive();
        ListCategorias categorias = open(form, ListCategorias.class);
        ListView lista = categorias.findViewById(R.id.listItens);
        categorias.findViewById(R.id.btn_new_add).performClick();
        answer("Cabelo");
        // Tapping an item opens a rename dialog; "Cabelo" is renamed to "Unhas" in place, so no
        // category named Cabelo is left.
        shadowOf(lista).performItemClick(position(lista, "Cabelo"));
        answer("Unhas");
        CategoriaBusiness business = new CategoriaBusiness(form);
        // A list opened without an extra keeps its categories under index 1.
        assertEquals(1, business.getByName("Unhas").getIndex_categoria());
        assertEquals(null, business.getByName("Cabelo"));
        // The long-click listener is called directly with the row's position, and the deletion is
        // then confirmed.
        lista.getOnItemLongClickListener().onItemLongClick(lista, null, position(lista, "Unhas"), 0);
        ShadowDialog.getLatestDialog().findViewById(R.id.positiveBtn).performClick();
        assertEquals(null, business.getByName("Unhas"));
        // position returns -1 for text that is not in the adapter, so this checks that the list
        // dropped the row as well.
        assertEquals(-1, position(lista, "Unhas"));

        // Passing 2 under KEY_OBJECT opens the list for index 2 categories: Aluguel is saved
        // there, this list shows no "Sem Categoria" row, and the index 1 list does not contain it.
        ListCategorias despesas = Robolectric.buildActivity(ListCategorias.class, new Intent(form, ListCategorias.class).putExtra(GlobalValues.KEY_OBJECT, 2)).setup().get();
        despesas.findViewById(R.id.btn_new_add).performClick();
        answer("Aluguel");
        assertEquals(2, business.getByName("Aluguel").getIndex_categoria());
        assertEquals(-1, position(despesas.findViewById(R.id.listItens), "Sem Categoria"));
        assertTrue(business.getListAll(1).stream().noneMatch(c -> c.getNomeCategoria().equals("Aluguel")));

        form.findViewById(R.id.edtUnidadeMedida).performClick();
        positive();
        ListUnidadeMedida unidades = open(form, ListUnidadeMedida.class);
        ListView listaUnidades = unidades.findViewById(R.id.listItens);
        unidades.findViewById(R.id.btn_new_add).performClick();
        answer("Litro");
        // Units are stored and listed in lower case: "Litro" appears as "litro", and renaming it
        // to "Galão" leaves "galão".
        shadowOf(listaUnidades).performItemClick(position(listaUnidades, "litro"));
        answer("Galão");
        UnidadeMedidaBusiness unidadeBusiness = new UnidadeMedidaBusiness(form);
        assertEquals(null, unidadeBusiness.getByName("litro"));
        listaUnidades.getOnItemLongClickListener().onItemLongClick(listaUnidades, null, position(listaUnidades, "galão"), 0);
        ShadowDialog.getLatestDialog().findViewById(R.id.positiveBtn).performClick();
        assertEquals(null, unidadeBusiness.getByName("galão"));
    }

    @Test
    public void registerSupplierWithAddressFromCepAndUploadIt() throws Exception {
        List<String> asked = new ArrayList<>();
        // A local HTTP server on a system-chosen port answers every request under /ws/ with a
        // fixed address and records the requested paths.
        HttpServer viaCep = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        viaCep.createContext("/ws/", exchange -> {
            asked.add(exchange.getRequestURI().getPath());
            byte[] body = "{\"logradouro\":\"Avenida Paulista\",\"bairro\":\"Bela Vista\",\"localidade\":\"São Paulo\",\"uf\":\"SP\"}".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        viaCep.start();
        // The test points the viacep.url system property at the local server, and the assertion
        // below confirms the lookup went there.
        System.setProperty("viacep.url", "http://127.0.0.1:" + viaCep.getAddress().getPort() + "/ws/");
        try {
            CadastroProdutosActivity produto = Robolectric.buildActivity(CadastroProdutosActivity.class).setup().get();
            produto.findViewById(R.id.btnAddFornecedor).performClick();
            CadastroFornecedorActivity form = open(produto, CadastroFornecedorActivity.class);
            ((EditText) form.findViewById(R.id.edtNomeFornecedor)).setText("Distribuidora Bela");
            ((EditText) form.findViewById(R.id.edtCep)).setText("01310100");
            // The lookup's answer arrives later, so await polls until the city field shows it;
            // exactly one request is expected, for /ws/01310100/json/.
            form.findViewById(R.id.btnBuscarCep).performClick();
            TextView cidade = form.findViewById(R.id.edtCidade);
            await(() -> cidade.getText().toString().equals("São Paulo"));
            assertEquals(List.of("/ws/01310100/json/"), asked);
            assertEquals("Avenida Paulista", ((TextView) form.findViewById(R.id.edtEndereco)).getText().toString());
            // The invite button asks for confirmation; the positive button saves the supplier and
            // closes the form.
            form.findViewById(R.id.btnConvidar).performClick();
            positive();
            assertTrue(form.isFinishing());
        } finally {
            // The server is stopped and the property cleared even when an assertion fails, so
            // later tests do not reach a closed port.
            viaCep.stop(0);
            System.clearProperty("viacep.url");
        }
        FornecedoresBusiness fornecedores = new FornecedoresBusiness(RuntimeEnvironment.getApplication());
        FornecedorVO salvo = fornecedores.getByName("Distribuidora Bela");
        // The CEP typed as 01310100 is stored formatted as 01310-100, together with the street and
        // city from the lookup.
        assertEquals("01310-100", salvo.getCep());
        assertEquals("Avenida Paulista", salvo.getLogradouro());
        assertEquals("São Paulo", salvo.getCidade());
        // After the save, the test waits until the stored supplier's server flag reads 1.
        await(() -> fornecedores.getListAll().get(0).getDuplpicate_server() == 1);

        // Saving the row again with the flag set to 3 leads to its removal from the local table,
        // which the last await waits for.
        salvo.setDuplpicate_server(3);
        fornecedores.saveInDB(salvo);
        await(() -> fornecedores.getListAll().isEmpty());
    }

    /**
     * Saves a product straight to the database with a portion of 1 and server flag 0, and returns
     * it so tests can read its id.
     */
    static ProdutoVO produto(int id, String nome, double total) {
        ProdutoVO produto = new ProdutoVO();
        produto.set_id(id);
        produto.setNome_produto(nome);
        produto.setEstoque_total(total);
        produto.setPorcao(1);
        produto.setDuplicate_serve(0);
        new ProdutosBusiness(RuntimeEnvironment.getApplication()).saveInDB(produto);
        return produto;
    }

    /** Adds a stock entry, or edits the one showing that quantity, through its dialog. */
    static void entry(EstoqueActivity tela, String quantidadeAntiga, String quantidade, String preco) {
        // A null old quantity adds a new entry; otherwise the row showing that quantity is tapped
        // to open it for editing.
        if (quantidadeAntiga == null) tela.findViewById(R.id.btn_new_add).performClick();
        else stockRow(tela, quantidadeAntiga).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.edtQntidade)).setText(quantidade);
        ((EditText) dialog.findViewById(R.id.edtPrecoServico)).setText(preco);
        dialog.findViewById(R.id.btnSalvar).performClick();
        // Saving shows a confirmation dialog, which is confirmed through a second lookup of the
        // latest dialog.
        ShadowDialog.getLatestDialog().findViewById(R.id.positiveBtn).performClick();
    }

    static View stockRow(EstoqueActivity tela, String quantidade) {
        RecyclerView rv = tela.findViewById(R.id.rv);
        // Drains pending main-thread work first so the list shows the current entries; rows match
        // on their txtPrice text, which holds the quantity, and viewParent is returned because it
        // takes the clicks.
        idle();
        for (int i = 0; i < rv.getChildCount(); i++) {
            View row = rv.getChildAt(i);
            if (((TextView) row.findViewById(R.id.txtPrice)).getText().toString().equals(quantidade)) return row.findViewById(R.id.viewParent);
        }
        throw new AssertionError("no stock entry of " + quantidade);
    }

    /**
     * A long press on the product name header asks whether to reset the stock total, and the
     * positive button confirms.
     */
    static void resetStock(EstoqueActivity tela) {
        tela.findViewById(R.id.txtNameProdutos).performLongClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.positiveBtn).performClick();
    }

    static int position(ListView lista, String text) {
        // Compares each adapter item with the text using equals, so it only matches adapters whose
        // items are plain strings; -1 means not found.
        for (int i = 0; i < lista.getAdapter().getCount(); i++) if (text.equals(lista.getAdapter().getItem(i))) return i;
        return -1;
    }

    /** Taps the toolbar's "Buscar" and types into the app's search box that it opens. */
    static void search(ListProdutosAndServicos screen, String text) {
        // The toolbar's search action is found by its hint text or content description, not by an
        // id.
        idle();
        ArrayList<View> shown = new ArrayList<>();
        screen.getToolbar().findViewsWithText(shown, screen.getString(R.string.hint_search), View.FIND_VIEWS_WITH_TEXT | View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        assertTrue("no search button in the toolbar", !shown.isEmpty());
        shown.get(0).performClick();
        MaterialSearchView search = screen.findViewById(R.id.search_view);
        // The typed text goes into the search view's first child, which the test uses as its input
        // field.
        assertTrue(search.isSearchOpen());
        ((EditText) search.getChildAt(0)).setText(text);
    }

    /** Shows the products tab and gives its page. */
    static View produtosTab(ListProdutosAndServicos screen) {
        ((TabLayout) screen.findViewById(R.id.tabs)).getTabAt(1).select();
        // Idling lets the pager switch pages before the products fragment's view is read.
        idle();
        return ((ProdutoAndServicoSlide) ((ViewPager) screen.findViewById(R.id.vp)).getAdapter()).listProdutosFragment.getView();
    }

    /** Types the answer into the open input dialog and confirms it. */
    static void answer(String text) {
        // Searches the dialog's whole view tree for its first EditText, because the input dialog
        // is not searched by id.
        edit(ShadowDialog.getLatestDialog().getWindow().getDecorView()).setText(text);
        positive();
    }

    /**
     * Presses the positive button of the latest dialog, which must be an androidx AlertDialog,
     * then runs the work that the click posted.
     */
    static void positive() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    /**
     * A depth-first search that returns the first EditText in child order, or null when the tree
     * has none.
     */
    static EditText edit(View v) {
        if (v instanceof EditText) return (EditText) v;
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
            EditText e = edit(((ViewGroup) v).getChildAt(i));
            if (e != null) return e;
        }
        return null;
    }

    /** The row of the list that shows the text. */
    static View row(RecyclerView rv, String text) {
        // Only rows that are laid out are children of the RecyclerView, so the target must be on
        // screen; the error lists every visible text.
        idle();
        for (int i = 0; i < rv.getChildCount(); i++) if (texts(rv.getChildAt(i)).contains(text)) return rv.getChildAt(i);
        throw new AssertionError(text + " not in " + texts(rv));
    }

    static <T extends Activity> T open(Activity from, Class<T> screen) {
        Intent next = shadowOf(from).getNextStartedActivity();
        // Fails if the last started intent targets another activity; getNextStartedActivity also
        // consumes the intent, so each started screen can be opened only once.
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(screen, next).setup().get();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Tries up to 100 times with 50 ms sleeps, about five seconds in all, idling the main looper
     * before each check so posted callbacks run.
     */
    static void await(BooleanSupplier done) {
        for (int i = 0; i < 100; i++) {
            idle();
            if (done.getAsBoolean()) return;
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        fail("timed out");
    }

    static String texts(View v) {
        // A TextView contributes its text followed by a newline; a group joins its children's
        // texts depth-first, and any other view adds nothing.
        if (v instanceof TextView) return ((TextView) v).getText() + "\n";
        StringBuilder sb = new StringBuilder();
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) sb.append(texts(((ViewGroup) v).getChildAt(i)));
        return sb.toString();
    }
}
