/*
 * Shows the saved services grouped by category in a RecyclerView, and swaps to a flat, filtered
 * list while a search query is non-empty. Pull-to-refresh imports services from the server and
 * then rebuilds both adapters from the local database. Dialogs add, edit and soft-delete services,
 * and pick or create categories. The dialogs share one selected category held in categoriaVO.
 * Every successful local save is followed by a numbered ServerMethodos.setRequestServList call and
 * a list rebuild.
 */
package com.calvirix.cliente_controle.fragments.list;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.GravityEnum;
import com.afollestad.materialdialogs.MaterialDialog;
import com.barryzhang.temptyview.TViewUtil;
import com.calvirix.cliente_controle.R;
import com.calvirix.cliente_controle.activity.ListCategorias;
import com.calvirix.cliente_controle.activity.ListProdutosAndServicos;
import com.calvirix.cliente_controle.adapter.dialogs.TimePickerActivity;
import com.calvirix.cliente_controle.adapter.produtos.ExpandableServicosAdapter;
import com.calvirix.cliente_controle.adapter.produtos.ServicosAdapter;
import com.calvirix.cliente_controle.business.CategoriaBusiness;
import com.calvirix.cliente_controle.business.ServicosBusiness;
import com.calvirix.cliente_controle.interfaces.ListenerRecycler;
import com.calvirix.cliente_controle.pojo.CategoriaVO;
import com.calvirix.cliente_controle.pojo.ExpandableServicos;
import com.calvirix.cliente_controle.pojo.ServicoVO;
import com.calvirix.cliente_controle.server.dataserve.ServerToLocal;
import com.calvirix.cliente_controle.server.network.FirebaseListener;
import com.calvirix.cliente_controle.server.network.ServerMethodos;
import com.calvirix.cliente_controle.utils.AlertDialogGif;
import com.calvirix.cliente_controle.utils.GlobalValues;
import com.calvirix.cliente_controle.utils.MonetaryMask;
import com.calvirix.cliente_controle.utils.MoneyValue;
import com.calvirix.cliente_controle.utils.RefreshLayoutView;
import com.calvirix.cliente_controle.utils.Send;
import com.calvirix.cliente_controle.utils.TypeAlert;
import com.calvirix.cliente_controle.utils.themechoser.ThemeUtils;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.miguelcatalan.materialsearchview.MaterialSearchView;

import ir.pkokabi.alertview.AlertView;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * Implements View.OnClickListener, but the new-service button is wired with its own lambda in
 * initView rather than through this class.
 */
public class ListServicosFragment extends Fragment implements View.OnClickListener {

    /**
     * Flat list adapter; it is shown only while the search query is non-empty and is recreated on
     * every populateListView.
     */
    private ServicosAdapter adapter;
    /**
     * Holds the last service built by the add dialog; the update dialog works on its own parameter
     * instead.
     */
    private ServicoVO svo;
    private RecyclerView rv;
    private ListProdutosAndServicos activity;
    /**
     * Grouped adapter; this is the RecyclerView's default content.
     */
    private ExpandableServicosAdapter expandableAdapter;
    private ServicosBusiness servicosBusiness;
    private CategoriaBusiness categoriaBusiness;
    /**
     * Category applied to the next save in either dialog. It persists between dialogs, so a
     * category set by the update dialog becomes the add dialog's default.
     */
    private CategoriaVO categoriaVO;
    /**
     * Reloaded from categoriaBusiness each time the category picker opens.
     */
    private List<CategoriaVO> listCategoria;
    private ServerToLocal server;
    /**
     * Created in onCreateView on the UI thread, so posting to it brings server callbacks back onto
     * that thread.
     */
    private Handler handler;

    @Override
    public View onCreateView(@NonNull @NotNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The host must be a ListProdutosAndServicos, or this cast throws ClassCastException.
        activity = (ListProdutosAndServicos) getActivity();
        servicosBusiness = new ServicosBusiness(activity);
        handler = new Handler();


        final View view = inflater.inflate(R.layout.list_base_tarefas, null);

        // Must run before the next line, because initView is where categoriaBusiness is created;
        // reversing them would dereference null.
        initView(view);
        // Passes the same argument 1 that showListCatedorias uses and that new categories get as
        // their index.
        listCategoria = new ArrayList<>(categoriaBusiness.getListAll(1));
        server = new ServerToLocal(getActivity(), handler);

        TwinklingRefreshLayout refreshLayout = (TwinklingRefreshLayout) view.findViewById(R.id.refreshLayout);
        RefreshLayoutView refreshLayoutView = new RefreshLayoutView(refreshLayout, activity, new RefreshLayoutView.ListenerRefresh() {
            @Override
            public void onRefresh() {
                // A server import runs first and the list is rebuilt only on success. onError does
                // nothing, so a failed import leaves the current list as it is.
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
                // Loading does no network work; it only rebuilds the lists from local data on the
                // UI thread.
                activity.runOnUiThread(() -> populateListView());
            }
        });
        refreshLayoutView.initLayout();

        return view;
    }


    @Override
    public void onResume() {
        super.onResume();
        // Rebuilds on every resume, so categories edited in ListCategorias are reflected on
        // return. The save handlers also call onResume() directly to reuse this rebuild.
        populateListView();
    }

    private void initView(View v) {
        rv = v.findViewById(R.id.rv);
        LinearLayoutManager llm = new LinearLayoutManager(activity);
        rv.setLayoutManager(llm);
        v.findViewById(R.id.btn_new_add).setOnClickListener(view -> {
            showDialogAddServicos();
        });
        categoriaBusiness = new CategoriaBusiness(activity);
        // Sets the default selection for new services to the category stored under id 0.
        categoriaVO = categoriaBusiness.getById(0);

    }

    private void populateListView() {

        // Grouped rows for the expandable adapter, read fresh on each call.
        List<ExpandableServicos> listservicosCategoria = servicosBusiness.getAllFromCategory();

        // flat list used while a search query is active
        adapter = new ServicosAdapter(activity, servicosBusiness.getListAll(), new ListenerRecycler() {
            @Override
            public void clickListener(Object o, View v) {
                showDialogUpdate((ServicoVO) o);
            }

            @Override
            public void longClickListener(Object o, View v) {

                ServicoVO servico = (ServicoVO) o;

                new AlertDialogGif.Builder(getContext())
                        .setType(TypeAlert.ALERT_DELETE)
                        .OnPositiveClicked(() -> {

                            // Deletion is a soft delete: the service is flagged 3 and saved, not
                            // removed. Add uses 0 and update uses 2 for the same field.
                            servico.setDuplicate_server(3);

                            if (servicosBusiness.saveInDB(servico)) {
                                ServerMethodos.getInstance(getContext()).setRequestServList(16);
                                // Rebuilding replaces both adapters and resets the RecyclerView to
                                // the grouped adapter, so an active search view is dropped after a
                                // delete.
                                populateListView();
                                new AlertView(getContext(), getString(R.string.body_alert_success_exclude), 2);
                            }
                        }).OnNegativeClicked(() -> {
                }).build();
            }
        }, false);

        // Gets the same click and long-click handling as the flat adapter, so editing and deleting
        // behave the same in both views.
        expandableAdapter = new ExpandableServicosAdapter(activity, listservicosCategoria, null, new ListenerRecycler() {
            @Override
            public void clickListener(Object o, View v) {
                showDialogUpdate((ServicoVO) o);
            }

            @Override
            public void longClickListener(Object o, View v) {

                ServicoVO servico = (ServicoVO) o;

                new AlertDialogGif.Builder(getContext())
                        .setType(TypeAlert.ALERT_DELETE)
                        .OnPositiveClicked(() -> {

                            // Same soft-delete flag 3 as the flat adapter's handler.
                            servico.setDuplicate_server(3);

                            if (servicosBusiness.saveInDB(servico)) {
                                ServerMethodos.getInstance(getContext()).setRequestServList(16);
                                populateListView();
                                new AlertView(getContext(), getString(R.string.body_alert_success_exclude), 2);
                            }
                        }).OnNegativeClicked(() -> {
                }).build();
            }
        });

        // The grouped view is the default; only the query listener swaps in the flat adapter.
        rv.setAdapter(expandableAdapter);

        // Binds an empty-state message to rv, shown when the bound adapter has no rows.
        TViewUtil.EmptyViewBuilder.getInstance(activity)
                .setEmptyText(activity.getString(R.string.empty_servicos))
                .setEmptyTextSize(16)
                .setEmptyTextColor(ContextCompat.getColor(activity, R.color.colorPrimaryDark))
                .bindView(rv);
    }

    @Override
    public void onClick(View v) {
        // Responds only to btnAddNewItem, which opens the same dialog as btn_new_add.
        if (v.getId() == R.id.btnAddNewItem) {
            showDialogAddServicos();
        }
    }

    private void showDialogAddServicos() {

        final View dialogLayout = LayoutInflater.from(activity).inflate(R.layout.dialog_adicionar_servico, null);
        Button btnSave = dialogLayout.findViewById(R.id.btnSalvar);
        EditText edtNomeServico = dialogLayout.findViewById(R.id.edtNomeServico);
        EditText edtPreco = dialogLayout.findViewById(R.id.edtPrecoServico);
        EditText edtDuracao = dialogLayout.findViewById(R.id.edtDuracao);
        EditText edtCategoria = dialogLayout.findViewById(R.id.edtCategoria);
        ImageButton btnAddCategoria = dialogLayout.findViewById(R.id.btnAddCategoria);
        btnAddCategoria.setOnClickListener(view -> showDialogAddCategoria(edtCategoria));
        // Prefilled from the shared categoriaVO, not from the service data, because this is a new
        // service.
        edtCategoria.setText(categoriaVO.getNomeCategoria());
        edtCategoria.setOnClickListener(view -> showListCatedorias(edtCategoria));
        TimePickerActivity timePickerActivity = new TimePickerActivity(activity, edtDuracao);
        // The mask formats the price text as the user types; convertPriceToDouble turns that text
        // back into a number on save.
        edtPreco.addTextChangedListener(new MonetaryMask(edtPreco, null));

        EditText edtObs = dialogLayout.findViewById(R.id.edtObsServico);
        Dialog popupMenuCustom = new Dialog(activity, R.style.customDialog);

        popupMenuCustom.setContentView(dialogLayout);
        popupMenuCustom.show();

        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // This only marks the field and does not return. With both fields blank, one tap
                // flags the name here and the price in the else branch below.
                if (edtNomeServico.getText().toString().equalsIgnoreCase("")) {
                    edtNomeServico.setError(getString(R.string.campo_obrigatorio));
                }

                if (!edtPreco.getText().toString().equalsIgnoreCase("")) {

                    // the name is required as well
                    if (edtNomeServico.getText().toString().equalsIgnoreCase("")) {
                        return;
                    }

                    svo = new ServicoVO();
                    svo.setDuplicate_server(0);

                    svo.setNome_servico(edtNomeServico.getText().toString());
                    // A blank duration is stored as "00:00", so periodo_final always holds some
                    // value.
                    if (!edtDuracao.getText().toString().equalsIgnoreCase("") && !TextUtils.isEmpty(edtDuracao.getText().toString())) {
                        svo.setPeriodo_final(edtDuracao.getText().toString());
                    } else {
                        svo.setPeriodo_final("00:00");
                    }
                    // The category comes from the shared field set by the picker or creation
                    // dialog, not from the text in edtCategoria.
                    svo.set_id_categoria(categoriaVO.getId());

                    svo.setPreco(MoneyValue.convertPriceToDouble(edtPreco.getText().toString()));
                    svo.setServico(edtObs.getText().toString());

                    // Only a successful save notifies the server, refreshes and closes the dialog.
                    // On failure the dialog stays open with the entered values.
                    if (servicosBusiness.saveInDB(svo)) {
                        ServerMethodos.getInstance(getContext()).setRequestServList(9);
                        onResume();
                        popupMenuCustom.dismiss();
                    }

                } else {
                    edtPreco.setError(getString(R.string.campo_obrigatorio));
                }

            }
        });

    }

    private void showDialogAddCategoria(EditText edt) {
        new MaterialDialog.Builder(activity)
                .title(R.string.nova_categoria)
                .content(R.string.defina_nome_categoria)
                .inputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES)
                .input(null, null, new MaterialDialog.InputCallback() {
                    @Override
                    public void onInput(MaterialDialog dialog, CharSequence input) {

                        // A blank name creates nothing, and the selection and text field stay as
                        // they were.
                        if (!input.toString().equalsIgnoreCase("")) {
                            CategoriaVO categoria = new CategoriaVO();
                            // Uses index 1, the same value passed to getListAll, so the new
                            // category appears in the picker.
                            categoria.setIndex_categoria(1);
                            categoria.setNome(input.toString());
                            categoria.setDuplicate_serve(0);

                            if (categoriaBusiness.saveInDB(categoria)) {
                                ServerMethodos.getInstance(getContext()).setRequestServList(36);

                                // Looked up by name after saving to get the stored record that the
                                // next service save will use. If the lookup returns null, the
                                // field and the selection are left unchanged.
                                CategoriaVO cat = categoriaBusiness.getByName(input.toString());
                                if (cat != null) {
                                    edt.setText(cat.getNomeCategoria());
                                    categoriaVO = cat;
                                }
                            }
                        }
                    }
                }).positiveText(R.string.salvar_button)
                .titleGravity(GravityEnum.CENTER)
                .titleColor(ThemeUtils.getColorPrimary(activity))
                .contentGravity(GravityEnum.CENTER)
                .btnStackedGravity(GravityEnum.CENTER)
                .show();
    }

    private void showListCatedorias(EditText edt) {
        // Reloaded on each open, so categories created since the fragment started are listed.
        listCategoria = new ArrayList<>(categoriaBusiness.getListAll(1));
        List<CharSequence> listaNomes = new ArrayList<>();

        for (CategoriaVO local : listCategoria) {
            listaNomes.add(local.getNomeCategoria());
        }


        // With no categories, the picker is skipped and the creation dialog opens directly, bound
        // to the same text field.
        if (listaNomes.size() > 0) {
            new MaterialDialog.Builder(activity)
                    .title(R.string.categorias)
                    .titleGravity(GravityEnum.CENTER)
                    .titleColor(ThemeUtils.getColorPrimary(activity))
                    .items(listaNomes)
                    .itemsCallback(new MaterialDialog.ListCallback() {
                        @Override
                        public void onSelection(MaterialDialog dialog, View view, int which, CharSequence text) {
                            edt.setText(text);
                            // The choice is resolved by its display name. With duplicate names,
                            // the category used is whichever one getByName returns.
                            categoriaVO = categoriaBusiness.getByName(text.toString());
                        }
                    }).positiveText(R.string.alterar)
                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                            // Opens the category management screen with extra 1; onResume rebuilds
                            // the services list on return.
                            startActivity(new Intent(activity, ListCategorias.class).putExtra(GlobalValues.KEY_OBJECT, 1));
                        }
                    })

                    .show();
        } else {
            showDialogAddCategoria(edt);
        }


    }

    public void showDialogUpdate(ServicoVO svo) {

        // Overwrites the shared selection with this service's category. That value stays after the
        // dialog closes and becomes the add dialog's default.
        categoriaVO = categoriaBusiness.getById(svo.get_id_categoria());

        final View dialogLayout = LayoutInflater.from(activity).inflate(R.layout.dialog_adicionar_servico, null);
        Button btnSave = dialogLayout.findViewById(R.id.btnSalvar);
        EditText edtNomeServico = dialogLayout.findViewById(R.id.edtNomeServico);
        EditText edtPreco = dialogLayout.findViewById(R.id.edtPrecoServico);
        edtPreco.addTextChangedListener(new MonetaryMask(edtPreco, null));
        EditText edtObs = dialogLayout.findViewById(R.id.edtObsServico);
        EditText edtDuracao = dialogLayout.findViewById(R.id.edtDuracao);

        TimePickerActivity timePickerActivity = new TimePickerActivity(getContext(), edtDuracao);
        ImageButton btnAddCategoria = dialogLayout.findViewById(R.id.btnAddCategoria);
        EditText edtCategoria = dialogLayout.findViewById(R.id.edtCategoria);
        btnAddCategoria.setOnClickListener(view -> showDialogAddCategoria(edtCategoria));
        // Called before the price text is set at the lines below, so the value is formatted with
        // formatMonetaryLocale.
        MoneyValue.setTextValue(edtPreco);

        edtCategoria.setText(categoriaVO.getNomeCategoria());
        edtCategoria.setOnClickListener(view -> showListCatedorias(edtCategoria));

        edtNomeServico.setText(svo.getNome_servico());
        edtPreco.setText(MoneyValue.formatMonetaryLocale(svo.getPreco()));
        edtObs.setText(svo.getServico());

        // The stored period is converted by Send.getPeriodoHora for display. Saving writes back
        // the field text as shown, or "00:00" when it is blank.
        edtDuracao.setText(Send.getPeriodoHora(svo.getPeriodo_final()));
        final AlertDialog.Builder alert = new AlertDialog.Builder(activity, R.style.customDialog);

        alert.setView(dialogLayout);
        AlertDialog alert12 = alert.create();
        alert12.show();

        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Only the name is checked here; a blank price goes straight to
                // convertPriceToDouble.
                if (!edtNomeServico.getText().toString().equalsIgnoreCase("")) {

                    svo.setNome_servico(edtNomeServico.getText().toString());
                    svo.set_id_categoria(categoriaVO.getId());

                    svo.setPreco(MoneyValue.convertPriceToDouble(edtPreco.getText().toString()));
                    svo.setServico(edtObs.getText().toString());

                    if (!edtDuracao.getText().toString().equalsIgnoreCase("") && !TextUtils.isEmpty(edtDuracao.getText().toString()))
                        svo.setPeriodo_final(edtDuracao.getText().toString());
                    else
                        svo.setPeriodo_final("00:00");

                    // Flag 2 marks the service as edited, as opposed to 0 for new and 3 for
                    // deleted.
                    svo.setDuplicate_server(2);

                    // The svo object passed in is changed in place before the save. If the save
                    // fails, those changes remain on that object while the dialog stays open.
                    if (servicosBusiness.saveInDB(svo)) {
                        ServerMethodos.getInstance(getContext()).setRequestServList(11);
                        onResume();
                        alert12.dismiss();
                    }

                } else {
                    edtNomeServico.setError(getString(R.string.error_campo_obrigatorio));
                }
            }
        });
    }

    /**
     * A non-empty query filters the flat adapter and shows it; an empty query restores the grouped
     * adapter. The listener uses adapter, which populateListView creates, so it depends on at
     * least one rebuild having run.
     */
    private MaterialSearchView.OnQueryTextListener onQueryTextListener = new MaterialSearchView.OnQueryTextListener() {
        @Override
        public boolean onQueryTextSubmit(String query) {

            if (!query.isEmpty()) {
                adapter.getFilter().filter(query);
                rv.setAdapter(adapter);
            } else {
                rv.setAdapter(expandableAdapter);
            }

            return true;
        }

        @Override
        public boolean onQueryTextChange(String newText) {

            if (!newText.isEmpty()) {
                adapter.getFilter().filter(newText);
                rv.setAdapter(adapter);
            } else {
                rv.setAdapter(expandableAdapter);
            }

            return true;
        }
    };

    /**
     * Returns the listener so the search view's owner can attach it.
     */
    public MaterialSearchView.OnQueryTextListener getOnQueryTextListener() {
        return onQueryTextListener;
    }
}
