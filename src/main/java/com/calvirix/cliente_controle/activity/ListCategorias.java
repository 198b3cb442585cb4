/*
 * Shows the names of one index's categories in a ListView, backed by the list field. A tap
 * renames, a long press deletes and the add button creates. Each path sets a server mark, saves
 * through CategoriaBusiness, queues a server request and reloads the list. populate rebuilds list
 * and the adapter together, so a row position always indexes the matching CategoriaVO.
 */
package com.calvirix.cliente_controle.activity;

import android.os.Bundle;
import android.text.InputType;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.calvirix.cliente_controle.R;
import com.calvirix.cliente_controle.business.CategoriaBusiness;
import com.calvirix.cliente_controle.pojo.CategoriaVO;
import com.calvirix.cliente_controle.server.network.ServerMethodos;
import com.calvirix.cliente_controle.utils.AlertDialogGif;
import com.calvirix.cliente_controle.utils.GlobalValues;
import com.calvirix.cliente_controle.utils.TypeAlert;

import java.util.ArrayList;
import java.util.List;

/** Categories of the index in int extra KEY_OBJECT (1 services/products, 2 expenses): add, rename, delete. */
public class ListCategorias extends BaseActivity {

    private int type;
    private CategoriaBusiness categoriaBusiness;
    private List<CategoriaVO> list;
    private ListView mListView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list_categorias);
        // Without the extra, the screen falls back to index 1.
        type = getIntent().getIntExtra(GlobalValues.KEY_OBJECT, 1);
        categoriaBusiness = new CategoriaBusiness(this);
        mListView = findViewById(R.id.listItens);
        mListView.setOnItemClickListener((parent, view, position, id) -> dialogNome(list.get(position)));
        // Returning true consumes the long press, so the tap listener does not also fire.
        mListView.setOnItemLongClickListener((parent, view, position, id) -> {
            delete(list.get(position));
            return true;
        });
        findViewById(R.id.btn_new_add).setOnClickListener(v -> dialogNome(null));
        populate();
    }

    private void populate() {
        list = categoriaBusiness.getListAll(type);
        List<String> nomes = new ArrayList<>();
        for (CategoriaVO vo : list) {
            nomes.add(vo.getNomeCategoria());
        }
        mListView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, nomes));
    }

    private void dialogNome(CategoriaVO categoria) {
        new MaterialDialog.Builder(this)
                .title(categoria == null ? R.string.nova_categoria : R.string.editar)
                .content(R.string.defina_nome_categoria)
                .inputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES)
                .input(null, categoria == null ? null : categoria.getNomeCategoria(), (dialog, input) -> {
                    // Empty input closes the dialog without saving.
                    if (input.toString().isEmpty()) return;
                    // A new name creates a CategoriaVO with this screen's index, while a rename
                    // edits the listed object in place and keeps its index. New gives server mark
                    // 0 and request 36; a rename gives 2 and 37.
                    CategoriaVO vo = categoria == null ? new CategoriaVO() : categoria;
                    vo.setNome(input.toString());
                    if (categoria == null) vo.setIndex_categoria(type);
                    vo.setDuplicate_serve(categoria == null ? 0 : 2);
                    save(vo, categoria == null ? 36 : 37);
                })
                .positiveText(R.string.salvar_button)
                .show();
    }

    private void delete(CategoriaVO vo) {
        // Once confirmed, deletion goes through the same save path with server mark 3 and request
        // 38.
        new AlertDialogGif.Builder(this).setType(TypeAlert.ALERT_DELETE).OnPositiveClicked(() -> {
            vo.setDuplicate_serve(3);
            save(vo, 38);
        }).OnNegativeClicked(() -> {
        }).build();
    }

    private void save(CategoriaVO vo, int request) {
        // The request is queued and the list reloaded only when the local save succeeds; on
        // failure the screen stays as it was.
        if (categoriaBusiness.saveInDB(vo)) {
            ServerMethodos.getInstance(this).setRequestServList(request);
            populate();
        }
    }
}
