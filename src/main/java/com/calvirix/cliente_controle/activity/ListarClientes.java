/*
 * Shows every client from ClientesBusiness in a RecyclerView, with a search box that filters the
 * current adapter. The list is rebuilt in each onResume, so edits made on other screens appear on
 * return. A tap opens a popup to edit the client or see its history. A long press asks for
 * confirmation and saves the client with the delete flag. Contacts are imported from the phone
 * through a picker once the contacts permission is granted, and the chosen ones go to
 * SaveContactAsync.
 */
package com.calvirix.cliente_controle.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calvirix.cliente_controle.R;
import com.calvirix.cliente_controle.adapter.cliente.ClientesAdapter;
import com.calvirix.cliente_controle.business.ClientesBusiness;
import com.calvirix.cliente_controle.interfaces.ListenerRecycler;
import com.calvirix.cliente_controle.pojo.ClienteVo;
import com.calvirix.cliente_controle.utils.AlertDialogGif;
import com.calvirix.cliente_controle.utils.GlobalValues;
import com.calvirix.cliente_controle.utils.PopupMenuCustom;
import com.calvirix.cliente_controle.utils.RequestPermissions;
import com.calvirix.cliente_controle.utils.TypeAlert;
import com.calvirix.cliente_controle.utils.contact_piker.SaveContactAsync;
import com.nabinbhandari.android.permissions.PermissionHandler;
import com.wafflecopter.multicontactpicker.MultiContactPicker;

/** Client list: search, new client, edit, delete or history of a client, import from the phone contacts. */
public class ListarClientes extends BaseActivity {

    private RecyclerView mRv;
    private ClientesAdapter adapter;
    private ClientesBusiness clientesBusiness;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_listar_clientes);
        clientesBusiness = new ClientesBusiness(this);
        mRv = findViewById(R.id.rv);
        mRv.setLayoutManager(new LinearLayoutManager(this));
        findViewById(R.id.btn_new_add).setOnClickListener(v -> startActivity(new Intent(this, CadastroClientes.class)));
        findViewById(R.id.btnImportContacts).setOnClickListener(v -> importContacts());
        ((SearchView) findViewById(R.id.searchFilter)).setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Returning false leaves submit to the SearchView's default handling; filtering
                // already happens as the text changes.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // adapter is first set in onResume, before the user can type; the filter acts on
                // whichever adapter refreshList last installed.
                adapter.getFilter().filter(newText);
                return true;
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading here rather than in onCreate picks up clients added or edited on
        // CadastroClientes when the user comes back.
        refreshList();
    }

    public void refreshList() {
        adapter = new ClientesAdapter(this, clientesBusiness.getListAll(null), new ListenerRecycler() {
            @Override
            public void clickListener(Object model, View view) {
                showOptions((ClienteVo) model);
            }

            @Override
            public void longClickListener(Object model, View view) {
                new AlertDialogGif.Builder(ListarClientes.this).setType(TypeAlert.ALERT_DELETE).OnPositiveClicked(() -> {
                    // setDuplicate_server returns the client, so flag 3 is set and saved in one
                    // expression. The list reloads only if the save succeeded.
                    if (clientesBusiness.saveInDB(((ClienteVo) model).setDuplicate_server(3))) refreshList();
                }).OnNegativeClicked(() -> {
                }).build();
            }
        });
        mRv.setAdapter(adapter);
    }

    private void showOptions(ClienteVo vo) {
        PopupMenuCustom popup = new PopupMenuCustom(this).setTitlePopup(vo.getNome());
        popup.addButton(getString(R.string.editar), () -> {
            // The popup is dismissed before the next screen starts, so it is not left open behind
            // it.
            popup.dismiss();
            Bundle bundle = new Bundle();
            bundle.putSerializable(GlobalValues.KEY_OBJECT, vo);
            // Same nesting as the receipts screen: the client is inside a Bundle, and that Bundle
            // is the KEY_OBJECT extra.
            startActivity(new Intent(this, CadastroClientes.class).putExtra(GlobalValues.KEY_OBJECT, bundle));
        }, R.drawable.ic_edit_accent_24dp).addButton(getString(R.string.historico_cliente), () -> {
            popup.dismiss();
            // The history screen gets only the client id, cast to int, under KEY_OBJECT.
            startActivity(new Intent(this, ListarHistoricoClientes.class).putExtra(GlobalValues.KEY_OBJECT, (int) vo.getId()));
        }, R.drawable.ic_view_eyes_24dp).build().show();
    }

    private void importContacts() {
        // Without the permission, the request is made. Once it is granted, importContacts runs
        // again, now finds the permission and opens the picker.
        if (RequestPermissions.checkPermissionContacts(this)) {
            new MultiContactPicker.Builder(this).showPickerForResult(GlobalValues.REQUEST_BUSCAR_CONTATOS);
        } else {
            RequestPermissions.requestPermissionContacts(this, new PermissionHandler() {
                @Override
                public void onGranted() {
                    importContacts();
                }
            });
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a confirmed result for this request code is imported; a cancelled picker returns
        // another result code and nothing is saved.
        if (requestCode == GlobalValues.REQUEST_BUSCAR_CONTATOS && resultCode == RESULT_OK) {
            new SaveContactAsync(this).execute(MultiContactPicker.obtainResult(data));
        }
    }
}
