/*
 * Shows the locally stored products in a list with an empty-state message. A tap offers edit and
 * stock-management actions, and a long press offers a confirmed delete. populateListView is the
 * one place that reads products from the local database and rebuilds both adapters; it runs on
 * creation, on every resume, after pull-to-refresh or load-more, and after each delete. The
 * grouped ExpandableProdutoAdapter is shown by default, and the flat ProdutosAdapter replaces it
 * only while a search query is non-empty.
 */
package com.calvirix.cliente_controle.fragments.list;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.barryzhang.temptyview.TViewUtil;
import com.calvirix.cliente_controle.R;
import com.calvirix.cliente_controle.activity.CadastroProdutosActivity;
import com.calvirix.cliente_controle.activity.EstoqueActivity;
import com.calvirix.cliente_controle.activity.ListProdutosAndServicos;
import com.calvirix.cliente_controle.adapter.produtos.ExpandableProdutoAdapter;
import com.calvirix.cliente_controle.adapter.produtos.ProdutosAdapter;
import com.calvirix.cliente_controle.business.EstoqueBusiness;
import com.calvirix.cliente_controle.business.ProdutosBusiness;
import com.calvirix.cliente_controle.interfaces.ListenerRecycler;
import com.calvirix.cliente_controle.pojo.EstoqueVO;
import com.calvirix.cliente_controle.pojo.ProdutoVO;
import com.calvirix.cliente_controle.server.dataserve.ServerToLocal;
import com.calvirix.cliente_controle.server.network.FirebaseListener;
import com.calvirix.cliente_controle.server.network.ServerMethodos;
import com.calvirix.cliente_controle.utils.AlertDialogGif;
import com.calvirix.cliente_controle.utils.GlobalValues;
import com.calvirix.cliente_controle.utils.PopupMenuCustom;
import com.calvirix.cliente_controle.utils.RefreshLayoutView;
import com.calvirix.cliente_controle.utils.TypeAlert;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.miguelcatalan.materialsearchview.MaterialSearchView;

import ir.pkokabi.alertview.AlertView;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class ListProdutosFragment extends Fragment implements View.OnClickListener {

    /**
     * A fresh copy is made on every populateListView call, and the flat search adapter is built
     * over it.
     */
    private List<ProdutoVO> listAllProducts;
    private Context context;
    private RecyclerView rv;
    /**
     * Used only for search filtering; it is replaced on every populateListView, so a filter
     * applied before a reload is dropped when the expandable adapter is set again.
     */
    private ProdutosAdapter adapter;
    private ExpandableProdutoAdapter adapterExpandable;
    private ListProdutosAndServicos activity;
    private EstoqueBusiness estoqueBusiness;
    private ProdutosBusiness produtosBusiness;
    private ServerToLocal server;
    /**
     * Created in onCreateView on the main thread, so runnables posted to it, such as the reload
     * after a server import, run on the UI thread.
     */
    private Handler handler;

    @Override
    public View onCreateView(@NotNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Both business objects are made before populateListView below, which reads from them.
        produtosBusiness = new ProdutosBusiness(getContext());
        estoqueBusiness = new EstoqueBusiness(getContext());
        View view = inflater.inflate(R.layout.list_base_tarefas, null);
        setHasOptionsMenu(true);
        initView(view);
        // context, activity, handler and server must all be set before populateListView, which is
        // called right after and uses activity for the empty view.
        context = getContext();
        // The host activity must be a ListProdutosAndServicos or this cast throws.
        activity = (ListProdutosAndServicos) getActivity();
        handler = new Handler();
        server = new ServerToLocal(activity, handler);
        populateListView();
        TwinklingRefreshLayout twinklingRefreshLayout = view.findViewById(R.id.refreshLayout);
        new RefreshLayoutView(twinklingRefreshLayout, activity, new RefreshLayoutView.ListenerRefresh() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh imports from the server first and reloads the local list only on
                // success; onError does nothing, so the current list stays on screen.
                server.importServicosServ(new FirebaseListener() {
                    @Override
                    public void onSuccess() {
                        handler.post(() -> populateListView());
                    }

                    @Override
                    public void onError() {
                    }
                });
            }

            @Override
            public void onLoad() {
                // Load-more fetches nothing new; it only re-reads the local database on the UI
                // thread.
                activity.runOnUiThread(() -> populateListView());
            }
        }).initLayout();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading on each resume picks up products added or edited in CadastroProdutosActivity
        // or EstoqueActivity once the user returns.
        populateListView();
    }

    private void initView(View view) {

        rv = view.findViewById(com.calvirix.cliente_control.R.id.rv);
        rv.setLayoutManager(new LinearLayoutManager(getActivity()));

        // Opens a blank product form, unlike the edit action in showPopupMenu, which passes the
        // product as an extra.
        view.findViewById(com.calvirix.cliente_control.R.id.btn_new_add)
                .setOnClickListener((v) -> {
                    startActivity(new Intent(getContext(), CadastroProdutosActivity.class));
                });

    }

    /**
     * Each of the two entries opens an activity with the tapped product under
     * GlobalValues.KEY_OBJECT, so CadastroProdutosActivity opens for editing and EstoqueActivity
     * for that product's stock.
     */
    private void showPopupMenu(ProdutoVO obj) {
        PopupMenuCustom menuCustom = new PopupMenuCustom(context);
        menuCustom.setHeadViewColor(PopupMenuCustom.COLOR_PRIMARY_DARK);
        menuCustom.setTitleColor(Color.WHITE);
        menuCustom.setTitlePopup(getString(R.string.opcoes));
        menuCustom.addButton(getString(R.string.editar),
                () -> startActivity(new Intent(context, CadastroProdutosActivity.class).putExtra(GlobalValues.KEY_OBJECT, obj)),
                R.drawable.ic_edit_accent_24dp);
        menuCustom.addButton(getString(R.string.gestao_de_estoque),
                () -> startActivity(new Intent(context, EstoqueActivity.class).putExtra(GlobalValues.KEY_OBJECT, obj)),
                R.drawable.ic_info_accent_36dp);
        menuCustom.build().show();
    }

    private void populateListView() {
        listAllProducts = new ArrayList<>(produtosBusiness.getListAll());
        // Category-grouped data for the expandable adapter, which is the one set on the
        // RecyclerView after every reload.
        ArrayList list = new ArrayList<>(produtosBusiness.getAllFromCategory());
        adapter = new ProdutosAdapter(getContext(), listAllProducts,
                new ListenerRecycler() {
                    @Override
                    public void clickListener(Object obj, View view) {
                        ProdutoVO obj1 = (ProdutoVO) obj;
                        showPopupMenu(obj1);
                    }

                    @Override
                    public void longClickListener(Object obj, View view) {
                        ProdutoVO produtoVO = (ProdutoVO) obj;
                        // Nothing changes until the user confirms; the negative button only closes
                        // the dialog.
                        new AlertDialogGif.Builder(getContext())
                                .setType(TypeAlert.ALERT_DELETE)
                                .OnPositiveClicked(() -> {
                                    // The product is saved with the flag set instead of being
                                    // removed; only if that save returns true are its stock rows
                                    // given the same flag, with one ServerMethodos request before
                                    // the stock loop and one after it.
                                    produtoVO.setDuplicate_serve(3);
                                    if (produtosBusiness.saveInDB(produtoVO)) {
                                        ServerMethodos.getInstance(getContext()).setRequestServList(32);
                                        for (EstoqueVO estoqueVO : estoqueBusiness.getListAllFromProduct(produtoVO.get_id())) {
                                            estoqueVO.setDuplicate_serve(3);
                                            estoqueBusiness.saveInDB(estoqueVO);
                                        }
                                        ServerMethodos.getInstance(getContext()).setRequestServList(44);
                                        // Reloading also switches the RecyclerView back to the
                                        // expandable adapter, even if a search was active.
                                        populateListView();
                                        new AlertView(getContext(), getString(R.string.body_alert_success_exclude), 2);
                                    }
                                }).OnNegativeClicked(() -> {
                        }).build();
                    }
                });
        // Given the same tap and long-press handling as the flat adapter, so both views act alike.
        adapterExpandable = new ExpandableProdutoAdapter(getContext(), list, null,
                new ListenerRecycler() {
                    @Override
                    public void clickListener(Object obj, View view) {
                        ProdutoVO obj1 = (ProdutoVO) obj;
                        showPopupMenu(obj1);
                    }

                    @Override
                    public void longClickListener(Object obj, View view) {
                        ProdutoVO produtoVO = (ProdutoVO) obj;
                        new AlertDialogGif.Builder(getContext())
                                .setType(TypeAlert.ALERT_DELETE)
                                .OnPositiveClicked(() -> {
                                    produtoVO.setDuplicate_serve(3);
                                    if (produtosBusiness.saveInDB(produtoVO)) {
                                        ServerMethodos.getInstance(getContext()).setRequestServList(32);
                                        for (EstoqueVO estoqueVO : estoqueBusiness.getListAllFromProduct(produtoVO.get_id())) {
                                            estoqueVO.setDuplicate_serve(3);
                                            estoqueBusiness.saveInDB(estoqueVO);
                                        }
                                        ServerMethodos.getInstance(getContext()).setRequestServList(44);
                                        populateListView();
                                        new AlertView(getContext(), getString(R.string.body_alert_success_exclude), 2);
                                    }
                                }).OnNegativeClicked(() -> {
                        }).build();
                    }
                });
        rv.setAdapter(adapterExpandable);
        // Attaches an empty-state message to the RecyclerView, taking its string and color from
        // the host activity.
        TViewUtil.EmptyViewBuilder.getInstance(activity)
                .setEmptyText(activity.getString(R.string.empty_produtos))
                .setEmptyTextSize(16)
                .setEmptyTextColor(ContextCompat.getColor(activity, R.color.colorPrimaryDark))
                .bindView(rv);
    }

    @Override
    public void onClick(View view) {
        // Opens the same blank product form as the add button in initView.
        if (view.getId() == R.id.btnAddNewItem) {
            startActivity(new Intent(getContext(), CadastroProdutosActivity.class));
        }
    }

    /**
     * Non-empty text filters the flat adapter and shows it; empty text restores the grouped
     * adapter with all products. Both callbacks return true to mark the event as handled.
     */
    private MaterialSearchView.OnQueryTextListener onQueryTextListener = new MaterialSearchView.OnQueryTextListener() {
        @Override
        public boolean onQueryTextSubmit(String query) {
            if (!query.isEmpty()) {
                adapter.getFilter().filter(query);
                rv.setAdapter(adapter);
            } else {
                rv.setAdapter(adapterExpandable);
            }
            return true;
        }

        @Override
        public boolean onQueryTextChange(String newText) {
            // Runs on every keystroke, so the list filters while typing without a submit.
            if (!newText.isEmpty()) {
                adapter.getFilter().filter(newText);
                rv.setAdapter(adapter);
            } else {
                rv.setAdapter(adapterExpandable);
            }
            return true;
        }
    };

    /**
     * Exposed so the host can attach it to its MaterialSearchView, since this fragment does not
     * register it itself.
     */
    public MaterialSearchView.OnQueryTextListener getOnQueryTextListener() {
        return onQueryTextListener;
    }
}
