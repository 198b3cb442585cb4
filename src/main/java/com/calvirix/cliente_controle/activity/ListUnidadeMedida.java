/*
 * Lists the units of measure from UnidadeMedidaBusiness by name. The add button creates a unit, a
 * tap renames one and a long press deletes one after confirmation. Each change is saved locally
 * with duplicate_serve set to 0 for a new unit, 2 for an edit and 3 for a delete. Only when that
 * save succeeds is a request code passed to ServerMethodos.setRequestServList and the list
 * reloaded.
 */
package com.calvirix.cliente_controle.activity;

import android.os.Bundle;
import android.text.InputType;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.calvirix.cliente_controle.R;
import com.calvirix.cliente_controle.business.UnidadeMedidaBusiness;
import com.calvirix.cliente_controle.pojo.UnidadeMedidaVO;
import com.calvirix.cliente_controle.server.network.ServerMethodos;
import com.calvirix.cliente_controle.utils.AlertDialogGif;
import com.calvirix.cliente_controle.utils.TypeAlert;

import java.util.ArrayList;
import java.util.List;

/** Units of measure (lower case, as the product form stores them): add, rename, delete. */
public class ListUnidadeMedida extends BaseActivity {

    private UnidadeMedidaBusiness unidadeMedidaBusiness;
    /**
     * Kept in the same order as the adapter's names, so a click position indexes the same unit in
     * both.
     */
    private List<UnidadeMedidaVO> list;
    private ListView mListView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list_unidade_medida);
        unidadeMedidaBusiness = new UnidadeMedidaBusiness(this);
        mListView = findViewById(R.id.listItens);
        // Passing the unit makes dialogNome edit it; passing null, as the add button does, creates
        // a new unit.
        mListView.setOnItemClickListener((parent, view, position, id) -> dialogNome(list.get(position)));
        mListView.setOnItemLongClickListener((parent, view, position, id) -> {
            delete(list.get(position));
            return true;
        });
        findViewById(R.id.btn_new_add).setOnClickListener(v -> dialogNome(null));
        populate();
    }

    private void populate() {
        // list and the adapter are rebuilt together; replacing only one would make positions point
        // to the wrong unit.
        list = unidadeMedidaBusiness.getListAll();
        List<String> nomes = new ArrayList<>();
        for (UnidadeMedidaVO vo : list) {
            nomes.add(vo.getNome_uni_medida());
        }
        mListView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, nomes));
    }

    private void dialogNome(UnidadeMedidaVO unidade) {
        new MaterialDialog.Builder(this)
                .title(unidade == null ? R.string.uni_medida : R.string.editar)
                .content(R.string.defina_nome_unidade)
                .inputType(InputType.TYPE_CLASS_TEXT)
                .input(null, unidade == null ? null : unidade.getNome_uni_medida(), (dialog, input) -> {
                    // Empty input closes the dialog without saving anything.
                    if (input.toString().isEmpty()) return;
                    // An edit changes the listed object in place, while a new unit starts from an
                    // empty object. Names are lower-cased, so "KG" is stored as "kg".
                    UnidadeMedidaVO vo = unidade == null ? new UnidadeMedidaVO() : unidade;
                    vo.setNome_uni_medida(input.toString().toLowerCase());
                    vo.setDuplicate_serve(unidade == null ? 0 : 2);
                    // The request code follows the same choice as the flag: 39 with flag 0 for a
                    // new unit, 40 with flag 2 for an edit.
                    save(vo, unidade == null ? 39 : 40);
                })
                .positiveText(R.string.salvar_button)
                .show();
    }

    private void delete(UnidadeMedidaVO vo) {
        new AlertDialogGif.Builder(this).setType(TypeAlert.ALERT_DELETE).OnPositiveClicked(() -> {
            // Deletion is a save with flag 3 and request 41, not a removal from the store here.
            vo.setDuplicate_serve(3);
            save(vo, 41);
        }).OnNegativeClicked(() -> {
        }).build();
    }

    private void save(UnidadeMedidaVO vo, int request) {
        // The server request and the reload happen only when saveInDB reports success. On failure
        // the list on screen stays as it was.
        if (unidadeMedidaBusiness.saveInDB(vo)) {
            ServerMethodos.getInstance(this).setRequestServList(request);
            populate();
        }
    }
}
