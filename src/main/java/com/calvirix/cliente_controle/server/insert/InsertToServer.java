/*
 * Pushes local SQLite records and the user profile to the Firebase Realtime Database and
 * reconciles the local row once a write succeeds. Each per-entity method first stamps a deletion
 * (flag 3) into the object's item_excluido. It then hands the table name, id column, flag column,
 * id and flag to send, which writes the whole object and afterwards marks or removes the local
 * row. The profile methods work on Profiles/<UID>. inserProfileServ reads that node before
 * creating it, stamps the date from server time and saves the profile locally. answer relays the
 * outcome of a write to a NetworkRequestListener.
 */
package com.calvirix.cliente_controle.server.insert;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import androidx.annotation.NonNull;

import br.com.calvirix.despesas.model.ProfessionalVO;

import com.calvirix.cliente_controle.database.DBcontroller;
import com.calvirix.cliente_controle.pojo.CardVO;
import com.calvirix.cliente_controle.pojo.CategoriaVO;
import com.calvirix.cliente_controle.pojo.ClienteVo;
import com.calvirix.cliente_controle.pojo.ComissaoVO;
import com.calvirix.cliente_controle.pojo.DespesasVO;
import com.calvirix.cliente_controle.pojo.EstoqueVO;
import com.calvirix.cliente_controle.pojo.FornecedorVO;
import com.calvirix.cliente_controle.pojo.ParcelaVO;
import com.calvirix.cliente_controle.pojo.ProdutoVO;
import com.calvirix.cliente_controle.pojo.ProfileVO;
import com.calvirix.cliente_controle.pojo.RecibosVO;
import com.calvirix.cliente_controle.pojo.ServicoVO;
import com.calvirix.cliente_controle.pojo.TarefasVO;
import com.calvirix.cliente_controle.pojo.UnidadeMedidaVO;
import com.calvirix.cliente_controle.pojo.sms.SmsVo;
import com.calvirix.cliente_controle.server.FirebaseSingleton;
import com.calvirix.cliente_controle.server.network.NetworkRequestListener;
import com.calvirix.cliente_controle.server.update.SetConfigCardServ;
import com.calvirix.cliente_controle.utils.DateUtilsJoda;
import com.calvirix.cliente_controle.utils.GlobalValues;
import com.calvirix.cliente_controle.utils.PreferenceDefaultApp;
import com.calvirix.cliente_controle.utils.Send;
import com.google.android.gms.tasks.Task;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.ValueEventListener;

import java.util.HashMap;
import java.util.Map;

/** The upload side: rows flagged 0/2/3 go to <table>/<UID>/<id>, where ServerToLocal reads them; the profile to Profiles/<UID>. */
public class InsertToServer {

    /**
     * Used in send's success callback to open the local database, and to read shared preferences
     * and build ProfileVO objects.
     */
    private Context context;

    public InsertToServer(Context context) {
        this.context = context;
    }

    /**
     * Every node is scoped to the signed-in user: getDB("clientes") points at clientes/<UID>, and
     * send goes one level deeper with the record id.
     */
    private DatabaseReference getDB(String node) {
        return FirebaseSingleton.getInstance().getDatabase().child(node).child(PreferenceDefaultApp.getInstance().getUID());
    }

    // Once sent, a row still holding the flag it was sent with is marked 1, or removed if it was a deletion (3).
    private void send(String table, String idColumn, String flagColumn, Object id, int flag, Object vo) {
        // setValue replaces the whole child with the serialized object. The listener runs only on
        // success, so a failed write leaves the local flag as it was and the row keeps its pending
        // state.
        getDB(table).child(String.valueOf(id)).setValue(vo).addOnSuccessListener(v -> {
            SQLiteDatabase db = DBcontroller.getInstance(context).getDb().getWritableDatabase();
            // The table and column names are spliced into the SQL text, so each caller must pass
            // real columns of that table, while the values go in as bound arguments.
            String where = idColumn + " = ? AND " + flagColumn + " = ?";
            String[] args = {String.valueOf(id), String.valueOf(flag)};
            if (flag == 3) {
                db.delete(table, where, args);
            } else {
                ContentValues values = new ContentValues();
                values.put(flagColumn, 1);
                db.update(table, values, where, args);
            }
        });
    }

    public void inserClientesServ(ClienteVo vo) {
        // The deletion travels inside the uploaded object itself. The local row is deleted only
        // later, in send, after the server accepted the write.
        if (vo.getDuplicate_server() == 3) vo.setItem_excluido(3);
        send("clientes", "_id", "duplicate_server", vo.getId(), vo.getDuplicate_server(), vo);
    }

    public void inserDepesasServ(DespesasVO vo) {
        if (vo.getDuplicate_server() == 3) vo.setItem_excluido(3);
        send("despesas", "id", "duplicate_server", vo.getId(), vo.getDuplicate_server(), vo);
    }

    public void inserParcelasServ(ParcelaVO vo) {
        if (vo.getDuplicate_serve() == 3) vo.setItem_excluido(3);
        // Parcelas use the "id" column and the "duplicate_serve" flag column locally, unlike
        // clientes, which uses "_id" and "duplicate_server".
        send("parcelas", "id", "duplicate_serve", vo.get_id(), vo.getDuplicate_serve(), vo);
    }

    public void inserProdutosServ(ProdutoVO vo) {
        if (vo.getDuplicate_serve() == 3) vo.setItem_excluido(3);
        send("produtos", "_id", "duplicate_serve", vo.get_id(), vo.getDuplicate_serve(), vo);
    }

    public void inserProfessionalServ(ProfessionalVO vo) {
        if (vo.getDuplicateServer() == 3) vo.setItem_excluido(3);
        // Professional records are keyed by their _uIDProfessional value, both as the Firebase
        // child name and in the local where clause.
        send("professional", "_uIDProfessional", "duplicate_serve", vo.get_uIDProfessional(), vo.getDuplicateServer(), vo);
    }

    public void inserCategoriasServ(CategoriaVO vo) {
        if (vo.getDuplicate_serve() == 3) vo.setItem_excluido(3);
        send("categoria", "_id", "duplicate_serve", vo.getId(), vo.getDuplicate_serve(), vo);
    }

    public void inserEstoqueServ(EstoqueVO vo) {
        if (vo.getDuplicate_serve() == 3) vo.setItem_excluido(3);
        send("estoque", "_id", "duplicate_serve", vo.getId(), vo.getDuplicate_serve(), vo);
    }

    public void inserComissoesServ(ComissaoVO vo) {
        if (vo.getDuplicate_serve() == 3) vo.setItem_excluido(3);
        send("comissoes", "_id", "duplicate_serve", vo.get_id(), vo.getDuplicate_serve(), vo);
    }

    public void inserUnidadeMedidaServ(UnidadeMedidaVO vo) {
        if (vo.getDuplicate_serve() == 3) vo.setItem_excluido(3);
        send("uni_medida", "_id", "duplicate_serve", vo.getId(), vo.getDuplicate_serve(), vo);
    }

    public void inserTarefasServ(TarefasVO vo) {
        if (vo.getDuplicate_serve() == 3) vo.setItem_excluido(3);
        // The flag read through getDuplicate_serve is matched against a column named
        // duplicate_server in the tarefas table.
        send(GlobalValues.TABLE_TAREFAS, "_id", "duplicate_server", vo.get_idtarefas(), vo.getDuplicate_serve(), vo);
    }

    public void inserServicosServ(ServicoVO vo) {
        if (vo.getDuplicate_server() == 3) vo.setItem_excluido(3);
        send("servicos", "_id", "duplicate_server", vo.get_id(), vo.getDuplicate_server(), vo);
    }

    public void inserRecibosServ(RecibosVO vo) {
        if (vo.getDuplicate_serve() == 3) vo.setItem_excluido(3);
        // The same name, "receypt", serves as both the Firebase node and the local table, so it
        // has to match the local schema.
        send("receypt", "id", "duplicate_serve", vo.getId(), vo.getDuplicate_serve(), vo);
    }

    public void inserSmsServ(SmsVo vo) {
        if (vo.getDuplicate_serve() == 3) vo.setItem_excluido(3);
        send(GlobalValues.TABLE_SMS, "_id", "duplicate_server", vo.get_id(), vo.getDuplicate_serve(), vo);
    }

    public void inserCardServ(CardVO vo) {
        if (vo.getDuplicate_server() == 3) vo.setItem_excluido(3);
        // The Firebase child is named by get_id, while the local row is matched on the _idCliente
        // column.
        send("cartao_fidelidade", "_idCliente", "duplicate_server", vo.get_id(), vo.getDuplicate_server(), vo);
    }

    public void inserFornecedorServ(FornecedorVO vo) {
        // No item_excluido is set here, so a flag-3 supplier is uploaded as it is and then deleted
        // locally after success.
        send("fornecedores", "_id", "duplicate_serve", vo.get_id(), vo.getDuplpicate_server(), vo);
    }

    public void inserConfigCardServer() {
        Map<String, String> map = new HashMap<>();
        // Every value in the card preferences file becomes a string; Booleans go through
        // SetConfigCardServ.convertValueCbk first.
        for (Map.Entry<String, ?> pref : context.getSharedPreferences("prf_defaut_cartao", Context.MODE_PRIVATE).getAll().entrySet()) {
            map.put(pref.getKey(), pref.getValue() instanceof Boolean ? String.valueOf(SetConfigCardServ.convertValueCbk((Boolean) pref.getValue())) : String.valueOf(pref.getValue()));
        }
        map.put("_uID", PreferenceDefaultApp.getInstance().getUID());
        // setValue replaces config_cards/<UID> as a whole, so a preference key that no longer
        // exists locally also disappears from the server.
        getDB("config_cards").setValue(map);
    }

    public void inserProfileServ(int identyfier, NetworkRequestListener listener) {
        DatabaseReference db = getDB("Profiles");
        // A plain listener used as a one-shot read; both callbacks remove it before doing anything
        // else.
        db.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                // Without this removal, db.setValue below would change the node and fire
                // onDataChange again, repeating the whole flow.
                db.removeEventListener(this);
                ProfileVO server = dataSnapshot.getValue(ProfileVO.class);
                // If the server has no profile, one is built from local data and written up with
                // the identifier only in that case. An existing server profile is never
                // overwritten here.
                ProfileVO profile = server != null ? server : new ProfileVO(context);
                Send.getTimeStampServer(new Send.GetTimeServerListener() {
                    @Override
                    public void onError(long time_default) {
                        // If fetching the server time fails, the fallback time it supplies is
                        // used, so the flow always reaches onSuccess.
                        onSuccess(time_default);
                    }

                    @Override
                    public void onSuccess(long time) {
                        // The time in milliseconds is printed as "yyyy-MM-dd"; the date is stored
                        // on the profile object in both branches.
                        profile.setDataatual(DateUtilsJoda.formatDate.print(time));
                        if (server == null) {
                            profile.setIdentyfier(identyfier);
                            db.setValue(profile);
                        }
                        updateToken();
                        profile.saveProfile(context, profile);
                        // Success is reported without waiting for db.setValue or updateToken to
                        // finish, so the listener can hear true before those writes land.
                        listener.responseRequest(true, "sucess");
                    }
                });
            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {
                db.removeEventListener(this);
                listener.responseRequest(false, databaseError.getMessage());
            }
        });
    }

    /**
     * The profile is built from local data, and updateChildren writes only these keys. Server-only
     * fields such as userispremium and skul stay untouched.
     */
    public void updateProfileServ(NetworkRequestListener listener) {
        ProfileVO profile = new ProfileVO(context);
        Map<String, Object> map = new HashMap<>();
        map.put("_uid", profile.get_uid());
        map.put("email", profile.getEmail());
        map.put("name_user", profile.getName_user());
        map.put("token", profile.getToken());
        map.put("image_profile", profile.getImage_profile());
        map.put("cel", profile.getCel());
        map.put("profissao", profile.getProfissao());
        map.put("nomeestabelecimento", profile.getNomeestabelecimento());
        map.put("datatermino_new", profile.getDatatermino_new());
        map.put("enable_online_scheduler", profile.getEnable_online_scheduler());
        map.put("funcionamento", profile.getFuncionamento());
        map.put("address", profile.getAddress());
        map.put("configcomplete", profile.getConfigcomplete());
        map.put("locale", profile.getLocale());
        map.put("maskNumber", profile.getMaskNumber());
        map.put("number_account", profile.getNumber_account());
        map.put("device", profile.getDevice());
        answer(getDB("Profiles").updateChildren(map), listener);
    }

    public void updateTimeFuncionamento(NetworkRequestListener listener) {
        // Only the funcionamento child is replaced, with the value held in PreferenceDefaultApp.
        answer(getDB("Profiles").child("funcionamento").setValue(PreferenceDefaultApp.getInstance().getFuncionamento()), listener);
    }

    public void updateStatusPremiumProfile(String premium, String dateExpiry, String sku) {
        Map<String, Object> map = new HashMap<>();
        map.put("userispremium", premium);
        // A null expiry date or SKU leaves the value already on the server. With no listener, a
        // failure of this write goes unreported.
        if (dateExpiry != null) map.put("datatermino_new", dateExpiry);
        if (sku != null) map.put("skul", sku);
        getDB("Profiles").updateChildren(map);
    }

    public void updateToken() {
        getDB("Profiles").child("token").setValue(PreferenceDefaultApp.getInstance().getToken());
    }

    private void answer(Task<Void> task, NetworkRequestListener listener) {
        task.addOnCompleteListener(result -> {
            if (listener != null) {
                // The listener is optional. On failure the message comes from the task's
                // exception.
                listener.responseRequest(result.isSuccessful(), result.isSuccessful() ? "sucess" : result.getException().getMessage());
            }
        });
    }
}
