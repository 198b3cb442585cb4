/*
 * Stores and reads client records in the clientes table of a local SQLite database, turning each
 * row into a ClienteVo and back. The constructor puts the writable database and the ServerMethodos
 * instance into static fields, so every instance shares them and one must be built before any
 * method runs. A duplicate_server value of 3 marks a row for deletion on the server:
 * deleteToServer sets it, and most reads filter it out, while getByIdServer, verifyName and
 * listDuplicateServer still see such rows. deleteToLocal and updateToLocal run their write inside
 * AsyncDatabaseLocal and wait for its result, while all other methods query on the calling thread.
 */
package com.calvirix.cliente_controle.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;

import br.com.zbra.androidlinq.Linq;

import com.calvirix.cliente_controle.database.DBcontroller;
import com.calvirix.cliente_controle.database.InterfaceWriteDatabase;
import com.calvirix.cliente_controle.pojo.ClienteVo;
import com.calvirix.cliente_controle.server.network.ServerMethodos;
import com.calvirix.cliente_controle.utils.Send;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.ExecutionException;

import org.joda.time.LocalDate;
import org.joda.time.format.DateTimeFormat;

public class ClientesDAO {

    /**
     * Column names of the clientes table, used both as ContentValues keys and in the SQL text
     * built below; the balance column is named by the literal "saldo_cxa" instead of a constant.
     */
    public static final String KEY_ACTIVE = "is_active";
    public static final String KEY_BAIRRO = "bairro";
    public static final String KEY_CARTAO_ATIVO = "cartao_ativo";
    public static final String KEY_CEL = "cel";
    public static final String KEY_CEP = "cep";
    public static final String KEY_CIDADE = "cidade";
    public static final String KEY_CPF = "cnpjcpf";
    public static final String KEY_DATA = "data";
    public static final String KEY_DATA_NASC = "datanasc";
    public static final String KEY_DUPLICATE_SERVER = "duplicate_server";
    public static final String KEY_EMAIL = "email";
    public static final String KEY_FAVORITE = "favorite";
    public static final String KEY_FOTO = "foto";
    public static final String KEY_FOTO_TRABALHOS = "fototrabalhos";
    public static final String KEY_ID = "_id";
    public static final String KEY_NOME = "nome";
    public static final String KEY_NUMERO = "numero";
    public static final String KEY_OBS = "obs";
    public static final String KEY_ORGAO_EXPEDIDOR = "org_expedidor";
    public static final String KEY_RG = "rg";
    public static final String KEY_RUA = "rua";
    public static final String KEY_TELEFONE = "telefone";
    public static final String KEY_TOKEN = "token";
    public static final String KEY_UF = "uf";
    public static final String KEY_UID = "uid";
    public static final String SEND_WHATSAPP_LINK = "send_whatsapp_link";
    public static final String TABLE_CLIENTES = "clientes";

    /**
     * Static, so it is shared by every ClientesDAO, and each constructor call overwrites it with
     * the database from DBcontroller.
     */
    private static SQLiteDatabase db;

    /*PARA MONTAR A QUERY PARA O METODO getAll*/
    public static String QUERY_SORT_ACTIVE = "SELECT * FROM "+TABLE_CLIENTES+" WHERE "+KEY_DUPLICATE_SERVER+" != 3 ORDER BY "+KEY_ACTIVE+" DESC ,"+KEY_NOME+" ASC";
    /**
     * Like QUERY_SORT_ACTIVE above, these are complete SELECT statements meant to be passed to
     * getAll, and all of them skip rows whose duplicate_server is 3; with QUERY_SORT_FAVORITE,
     * favorite 1 rows come first and ties are ordered by name A to Z.
     */
    public static String QUERY_SORT_NAME = "SELECT * FROM "+TABLE_CLIENTES+" WHERE "+KEY_DUPLICATE_SERVER+" != 3 ORDER BY "+KEY_NOME+" ASC";
    public static String QUERY_SORT_FAVORITE = "SELECT * FROM "+TABLE_CLIENTES+" WHERE "+KEY_DUPLICATE_SERVER+" != 3 ORDER BY "+KEY_FAVORITE+" DESC,"+KEY_NOME+" ASC";
    /**
     * Set by the constructor; deleteToServer uses it to report that there is a change to send to
     * the server.
     */
    private static ServerMethodos methodos;
    /**
     * deleteToLocal, deleteToServer, deleteAll and updateToLocal use this field, while inserts and
     * reads name TABLE_CLIENTES directly, so the two must hold the same table name.
     */
    public static String TABLE_NAME = TABLE_CLIENTES;

    /**
     * Must run before any other method, because every query goes through the static db and
     * methodos set here.
     */
    public ClientesDAO(Context context) {
        context.getSharedPreferences("controler_status_app", Context.MODE_PRIVATE);
        // Replaces the shared connection for all instances; it is obtained from the DBcontroller
        // singleton, so instances built from different contexts still reach the same helper.
        db = DBcontroller.getInstance(context).getDb().getWritableDatabase();
        methodos = ServerMethodos.getInstance(context);
    }


    /**
     * Writes every field of obj as one new row, including the _id that obj carries, on the calling
     * thread. Returns true only when insert gives a row id above zero; insert reports a failed
     * write as -1, which yields false, and any other exception is logged through Send.showLog and
     * also yields false.
     */
    public boolean insertToLocal(ClienteVo obj) {

        ContentValues content = new ContentValues();

        content.put(KEY_ID, obj.getId());
        content.put(KEY_NOME, obj.getNome());
        content.put(KEY_FAVORITE, obj.getFavorite());
        content.put(KEY_ACTIVE, obj.getIs_active());
        content.put(KEY_RUA, obj.getRua());
        content.put(KEY_NUMERO, obj.getNumero());
        // The balance column has no KEY_ constant; readers must use the same literal.
        content.put("saldo_cxa", obj.getSaldo_cxa());
        content.put(KEY_CIDADE, obj.getCidade());
        content.put(KEY_UF, obj.getUf());
        content.put(KEY_BAIRRO, obj.getBairro());
        content.put(KEY_CEP, obj.getCep());
        content.put(KEY_CPF, obj.getCnpjcpf());
        content.put(KEY_RG, obj.getRg());
        content.put(KEY_EMAIL, obj.getEmail());
        content.put(KEY_TELEFONE, obj.getTelefone());
        content.put(KEY_CEL, obj.getCel());
        content.put(KEY_DATA, obj.getDatacadastro());
        content.put(KEY_OBS, obj.getObs());
        content.put(KEY_DATA_NASC, obj.getDatanasc());
        content.put(KEY_FOTO, obj.getFoto());
        content.put(KEY_FOTO_TRABALHOS, obj.getName_foto());
        content.put(KEY_CARTAO_ATIVO, obj.getCartao_ativo());
        content.put(KEY_ORGAO_EXPEDIDOR, obj.getOrg_expedidor());
        // The sync flag is copied as it stands on obj, so inserting an object whose flag is 3
        // creates a row that most reads will hide.
        content.put(KEY_DUPLICATE_SERVER, obj.getDuplicate_server());
        content.put(KEY_UID, obj.getUid());
        content.put(KEY_TOKEN, obj.getToken());

        try {
            return db.insert(TABLE_CLIENTES, null, content) > 0;
        } catch (Exception e) {
            Send.showLog(e.getMessage());
        }

        return false;

    }

    /**
     * Removes the row for good, unlike deleteToServer, which only marks it. obj.getId() must not
     * be null, because its toString() builds the argument. Any error inside the write is swallowed
     * and reported as false.
     */
    public boolean deleteToLocal(ClienteVo obj) {
        try{
            // execute().get() starts the write on a background thread and blocks the caller until
            // doInBackground returns, so the method hands back the write's Boolean as a plain
            // return value; an interrupt or a failure inside the task is printed and turned into
            // false.
            return new AsyncDatabaseLocal(() -> {

                /*DELETAR DO LOCAL*/
                try {
                    String where = KEY_ID + " = ?";
                    // True when at least one row with this _id was deleted; zero rows, such as an
                    // id that was never stored, gives false.
                    if ((db.delete(TABLE_NAME, where, new String[]{obj.getId().toString()}) > 0)) {
                        return true;
                    }
                } catch (Exception e) {
                }
                return false;

            }).execute().get();
        }catch (InterruptedException | ExecutionException e){
            e.printStackTrace();
            return false;
        }

    }

    /**
     * Soft delete: the row stays in the table with duplicate_server set to 3, so reads that filter
     * on != 3 stop returning it, while getByIdServer and listDuplicateServer(3) still find it for
     * the later server sync. It runs on the calling thread, and errors from update are not caught
     * here.
     */
    public boolean deleteToServer(ClienteVo obj) {

        // The update rewrites _id with its own value and sets only the sync flag; all other
        // columns keep their values.
        ContentValues update = new ContentValues();
        update.put(KEY_ID, obj.getId());
        update.put(KEY_DUPLICATE_SERVER, 3);

        /*MARCAR PARA DELETAR DO SERVIDOR*/
        db.update(TABLE_NAME, update, KEY_ID+" = ?", new String[]{obj.getId().toString()});

        /*CONFIRMAR QUE HOUVE ALTERACAO PARA ENVIAR*/
        methodos.setRequestServList(13);

        // The returned flag comes from this final update, which writes the same values again and
        // is true when a row with this _id exists.
        return (db.update(TABLE_NAME, update, KEY_ID+" = ?", new String[]{ obj.getId().toString()}) > 0);
    }

    /**
     * Deletes every row, including those still marked 3 and waiting for the server, with no
     * filter; an already empty table returns false.
     */
    public boolean deleteAll() {
        return (db.delete(TABLE_NAME, null, null) > 0);
    }

    /**
     * Overwrites every column of the row whose _id equals obj.getId() with obj's values, so fields
     * left null on obj become NULL in the table. Runs in AsyncDatabaseLocal and blocks for its
     * result in the same way as deleteToLocal; no matching row, a null id or any swallowed
     * exception all give false.
     */
    public boolean updateToLocal(ClienteVo obj) {

        try{
            return new AsyncDatabaseLocal(() -> {

                ContentValues update = new ContentValues();
                update.put(KEY_ID, obj.getId());
                update.put(KEY_NOME, obj.getNome());
                update.put(KEY_UID, obj.getUid());
                update.put(KEY_TOKEN, obj.getToken());

                update.put(KEY_FAVORITE, obj.getFavorite());
                update.put(KEY_ACTIVE, obj.getIs_active());
                update.put("saldo_cxa", obj.getSaldo_cxa());
                update.put(KEY_RUA, obj.getRua());
                update.put(KEY_NUMERO, obj.getNumero());
                update.put(KEY_CIDADE, obj.getCidade());
                update.put(KEY_UF, obj.getUf());
                update.put(KEY_BAIRRO, obj.getBairro());
                update.put(KEY_CEP, obj.getCep());
                update.put(KEY_CPF, obj.getCnpjcpf());
                update.put(KEY_RG, obj.getRg());
                update.put(KEY_EMAIL, obj.getEmail());
                update.put(KEY_TELEFONE, obj.getTelefone());
                update.put(KEY_CEL, obj.getCel());
                update.put(KEY_DATA, obj.getDatacadastro());
                update.put(KEY_OBS, obj.getObs());
                update.put(KEY_DATA_NASC, obj.getDatanasc());
                update.put(KEY_FOTO, obj.getFoto());
                update.put(KEY_FOTO_TRABALHOS, obj.getName_foto());
                update.put(KEY_CARTAO_ATIVO, obj.getCartao_ativo());
                update.put(KEY_ORGAO_EXPEDIDOR, obj.getOrg_expedidor());
                // The sync flag is written from obj too, so an update can set or clear the
                // deletion mark depending on what the object holds.
                update.put(KEY_DUPLICATE_SERVER, obj.getDuplicate_server());

                /*ATUALIZAR O CLIENTE - ACAO NA TABELA DO DB*/
                try {
                    if (db.update(TABLE_NAME, update, KEY_ID + " = ?", new String[]{obj.getId().toString()}) > 0) {
                        return true;
                    }

                } catch (Exception e) {
                }

                return false;

            }).execute().get();

        }catch (InterruptedException | ExecutionException e){
            e.printStackTrace();
            return false;
        }



    }

    /**
     * Runs its query on the calling thread and hides rows marked 3. The loop keeps only the last
     * matching row, so if several shared an id the last one read is returned; no match, or any
     * exception during the read, gives null.
     */
    public ClienteVo verifyIdAsync(int id) {
        try {
            String sql = "SELECT * FROM "+TABLE_CLIENTES+" WHERE " + KEY_DUPLICATE_SERVER + " != 3 AND " + KEY_ID + " = "+id;
            Cursor c = db.rawQuery(sql, null);
            // When the result is non-null but empty, obj stays null and null is returned after the
            // cursor is closed.
            if (c != null) {
                ClienteVo obj = null;
                while (c.moveToNext()) {

                    obj = new ClienteVo();
                    obj.setId(c.getInt(c.getColumnIndex(KEY_ID)));
                    obj.setFavorite(c.getInt(c.getColumnIndex(KEY_FAVORITE)));
                    obj.setIs_active(c.getInt(c.getColumnIndex(KEY_ACTIVE)));
                    obj.setNome(c.getString(c.getColumnIndex(KEY_NOME)));
                    obj.setUid(c.getString(c.getColumnIndex(KEY_UID)));
                    obj.setToken(c.getString(c.getColumnIndex(KEY_TOKEN)));

                    obj.setRua(c.getString(c.getColumnIndex(KEY_RUA)));
                    obj.setNumero(c.getString(c.getColumnIndex(KEY_NUMERO)));
                    obj.setCidade(c.getString(c.getColumnIndex(KEY_CIDADE)));
                    obj.setUf(c.getString(c.getColumnIndex(KEY_UF)));
                    obj.setBairro(c.getString(c.getColumnIndex(KEY_BAIRRO)));
                    obj.setCep(c.getString(c.getColumnIndex(KEY_CEP)));
                    obj.setCnpjcpf(c.getString(c.getColumnIndex(KEY_CPF)));
                    obj.setRg(c.getString(c.getColumnIndex(KEY_RG)));
                    obj.setEmail(c.getString(c.getColumnIndex(KEY_EMAIL)));
                    obj.setSaldo_cxa(c.getDouble(c.getColumnIndex("saldo_cxa")));
                    obj.setTelefone(c.getString(c.getColumnIndex(KEY_TELEFONE)));
                    obj.setCel(c.getString(c.getColumnIndex(KEY_CEL)));
                    obj.setOrg_expedidor(c.getString(c.getColumnIndex(KEY_ORGAO_EXPEDIDOR)));

                    obj.setDatacadastro(c.getString(c.getColumnIndex(KEY_DATA)));
                    obj.setObs(c.getString(c.getColumnIndex(KEY_OBS)));
                    obj.setDatanasc(c.getString(c.getColumnIndex(KEY_DATA_NASC)));
                    obj.setFoto(c.getString(c.getColumnIndex(KEY_FOTO)));
                    obj.setName_foto(c.getString(c.getColumnIndex(KEY_FOTO_TRABALHOS)));

                    obj.setCartao_ativo(c.getInt(c.getColumnIndex(KEY_CARTAO_ATIVO)));
                    obj.setDuplicate_server(c.getInt(c.getColumnIndex(KEY_DUPLICATE_SERVER)));

                }
                c.close();
                return obj;
            }

        } catch (Exception e) {
        }
        return null;
    }

    /**
     * True when at least one row has exactly this nome, with no duplicate_server filter, so a
     * client marked for server deletion still counts as taken.
     */
    public boolean verifyName(String name) {
        String sql = "SELECT " + KEY_NOME + " FROM "+TABLE_CLIENTES+" WHERE " + KEY_NOME + " = ?";
        // The name is bound as a parameter; a null name becomes the text "null" through
        // String.valueOf, so only a client literally named null would match.
        Cursor c = db.rawQuery(sql, new String[]{String.valueOf(name)});
        boolean retorno = false;
        // Each further matching row only sets the flag to true again.
        while (c.moveToNext()) {
            retorno = true;
        }
        c.close();
        return retorno;
    }

    /**
     * Looks up one non-deleted client by _id, with the id written into the SQL inside quotes. Only
     * the first row of the result is mapped; null is returned when there is none or when the row
     * is marked 3.
     */
    public ClienteVo getById(Integer pos) {
        String sql = "SELECT * FROM "+TABLE_CLIENTES+" " + " WHERE " + KEY_ID + " = '" + pos + "' AND " + KEY_DUPLICATE_SERVER + " != 3 ";
        Cursor c = db.rawQuery(sql, null);
        ClienteVo obj = null;
        if (c.moveToFirst()) {

            obj = new ClienteVo();
            obj.setId(c.getInt(c.getColumnIndex(KEY_ID)));
            obj.setFavorite(c.getInt(c.getColumnIndex(KEY_FAVORITE)));
            obj.setIs_active(c.getInt(c.getColumnIndex(KEY_ACTIVE)));
            obj.setNome(c.getString(c.getColumnIndex(KEY_NOME)));
            obj.setUid(c.getString(c.getColumnIndex(KEY_UID)));
            obj.setToken(c.getString(c.getColumnIndex(KEY_TOKEN)));

            obj.setRua(c.getString(c.getColumnIndex(KEY_RUA)));
            obj.setNumero(c.getString(c.getColumnIndex(KEY_NUMERO)));
            obj.setCidade(c.getString(c.getColumnIndex(KEY_CIDADE)));
            obj.setUf(c.getString(c.getColumnIndex(KEY_UF)));
            obj.setBairro(c.getString(c.getColumnIndex(KEY_BAIRRO)));
            obj.setCep(c.getString(c.getColumnIndex(KEY_CEP)));
            obj.setCnpjcpf(c.getString(c.getColumnIndex(KEY_CPF)));
            obj.setRg(c.getString(c.getColumnIndex(KEY_RG)));
            obj.setEmail(c.getString(c.getColumnIndex(KEY_EMAIL)));
            obj.setSaldo_cxa(c.getDouble(c.getColumnIndex("saldo_cxa")));
            obj.setTelefone(c.getString(c.getColumnIndex(KEY_TELEFONE)));
            obj.setCel(c.getString(c.getColumnIndex(KEY_CEL)));
            obj.setOrg_expedidor(c.getString(c.getColumnIndex(KEY_ORGAO_EXPEDIDOR)));

            obj.setDatacadastro(c.getString(c.getColumnIndex(KEY_DATA)));
            obj.setObs(c.getString(c.getColumnIndex(KEY_OBS)));
            obj.setDatanasc(c.getString(c.getColumnIndex(KEY_DATA_NASC)));
            obj.setFoto(c.getString(c.getColumnIndex(KEY_FOTO)));
            obj.setName_foto(c.getString(c.getColumnIndex(KEY_FOTO_TRABALHOS)));

            obj.setCartao_ativo(c.getInt(c.getColumnIndex(KEY_CARTAO_ATIVO)));
            obj.setDuplicate_server(c.getInt(c.getColumnIndex(KEY_DUPLICATE_SERVER)));
        }
        c.close();

        return obj;
    }

    /**
     * Finds a non-deleted client by the uid column, bound as a parameter, and maps only the first
     * row; a null uid is searched as the text "null" through String.valueOf, and no match gives
     * null.
     */
    public ClienteVo getByUID(String uid) {
        String sql = "SELECT * FROM "+TABLE_CLIENTES+" " + " WHERE " + KEY_UID + " = ? AND " + KEY_DUPLICATE_SERVER + " != 3 ";
        Cursor c = db.rawQuery(sql, new String[]{String.valueOf(uid)});
        ClienteVo obj = null;
        if (c.moveToFirst()) {

            obj = new ClienteVo();
            obj.setId(c.getInt(c.getColumnIndex(KEY_ID)));
            obj.setFavorite(c.getInt(c.getColumnIndex(KEY_FAVORITE)));
            obj.setIs_active(c.getInt(c.getColumnIndex(KEY_ACTIVE)));
            obj.setNome(c.getString(c.getColumnIndex(KEY_NOME)));
            obj.setUid(c.getString(c.getColumnIndex(KEY_UID)));
            obj.setToken(c.getString(c.getColumnIndex(KEY_TOKEN)));

            obj.setRua(c.getString(c.getColumnIndex(KEY_RUA)));
            obj.setNumero(c.getString(c.getColumnIndex(KEY_NUMERO)));
            obj.setCidade(c.getString(c.getColumnIndex(KEY_CIDADE)));
            obj.setUf(c.getString(c.getColumnIndex(KEY_UF)));
            obj.setBairro(c.getString(c.getColumnIndex(KEY_BAIRRO)));
            obj.setCep(c.getString(c.getColumnIndex(KEY_CEP)));
            obj.setCnpjcpf(c.getString(c.getColumnIndex(KEY_CPF)));
            obj.setRg(c.getString(c.getColumnIndex(KEY_RG)));
            obj.setEmail(c.getString(c.getColumnIndex(KEY_EMAIL)));
            obj.setSaldo_cxa(c.getDouble(c.getColumnIndex("saldo_cxa")));
            obj.setTelefone(c.getString(c.getColumnIndex(KEY_TELEFONE)));
            obj.setCel(c.getString(c.getColumnIndex(KEY_CEL)));
            obj.setOrg_expedidor(c.getString(c.getColumnIndex(KEY_ORGAO_EXPEDIDOR)));

            obj.setDatacadastro(c.getString(c.getColumnIndex(KEY_DATA)));
            obj.setObs(c.getString(c.getColumnIndex(KEY_OBS)));
            obj.setDatanasc(c.getString(c.getColumnIndex(KEY_DATA_NASC)));
            obj.setFoto(c.getString(c.getColumnIndex(KEY_FOTO)));
            obj.setName_foto(c.getString(c.getColumnIndex(KEY_FOTO_TRABALHOS)));

            obj.setCartao_ativo(c.getInt(c.getColumnIndex(KEY_CARTAO_ATIVO)));
            obj.setDuplicate_server(c.getInt(c.getColumnIndex(KEY_DUPLICATE_SERVER)));
        }
        c.close();

        return obj;
    }

    /*METODO PARA BUSCAR POR ID INCLUINDO OS MARCADOS PARA DELETAR DO SERVIDOR*/
    public ClienteVo getByIdServer(Integer pos) {
        // No duplicate_server filter here, so rows already marked 3 are returned as well; for
        // example, after deleteToServer on id 7, getById(7) gives null but this still returns the
        // record.
        String sql = "SELECT * FROM "+TABLE_CLIENTES+" " + " WHERE " + KEY_ID + " = '" + pos + "'";
        Cursor c = db.rawQuery(sql, null);
        ClienteVo obj = null;
        if (c.moveToFirst()) {

            obj = new ClienteVo();
            obj.setId(c.getInt(c.getColumnIndex(KEY_ID)));
            obj.setFavorite(c.getInt(c.getColumnIndex(KEY_FAVORITE)));
            obj.setIs_active(c.getInt(c.getColumnIndex(KEY_ACTIVE)));
            obj.setNome(c.getString(c.getColumnIndex(KEY_NOME)));

            obj.setRua(c.getString(c.getColumnIndex(KEY_RUA)));
            obj.setNumero(c.getString(c.getColumnIndex(KEY_NUMERO)));
            obj.setCidade(c.getString(c.getColumnIndex(KEY_CIDADE)));
            obj.setUf(c.getString(c.getColumnIndex(KEY_UF)));
            obj.setBairro(c.getString(c.getColumnIndex(KEY_BAIRRO)));
            obj.setCep(c.getString(c.getColumnIndex(KEY_CEP)));
            obj.setUid(c.getString(c.getColumnIndex(KEY_UID)));
            obj.setToken(c.getString(c.getColumnIndex(KEY_TOKEN)));

            obj.setCnpjcpf(c.getString(c.getColumnIndex(KEY_CPF)));
            obj.setRg(c.getString(c.getColumnIndex(KEY_RG)));
            obj.setSaldo_cxa(c.getDouble(c.getColumnIndex("saldo_cxa")));
            obj.setEmail(c.getString(c.getColumnIndex(KEY_EMAIL)));
            obj.setTelefone(c.getString(c.getColumnIndex(KEY_TELEFONE)));
            obj.setCel(c.getString(c.getColumnIndex(KEY_CEL)));

            obj.setDatacadastro(c.getString(c.getColumnIndex(KEY_DATA)));
            obj.setOrg_expedidor(c.getString(c.getColumnIndex(KEY_ORGAO_EXPEDIDOR)));
            obj.setObs(c.getString(c.getColumnIndex(KEY_OBS)));

            obj.setDatanasc(c.getString(c.getColumnIndex(KEY_DATA_NASC)));
            obj.setFoto(c.getString(c.getColumnIndex(KEY_FOTO)));
            obj.setName_foto(c.getString(c.getColumnIndex(KEY_FOTO_TRABALHOS)));

            obj.setCartao_ativo(c.getInt(c.getColumnIndex(KEY_CARTAO_ATIVO)));
            obj.setDuplicate_server(c.getInt(c.getColumnIndex(KEY_DUPLICATE_SERVER)));

        }
        c.close();
        return obj;
    }

    /*QUERY PARA BUSCAR UMA LISTA COM BASE COM ALGUM PARAMENTRO DE BUSCA*/
    public List<ClienteVo> getAll(String pos) {

        // pos is a whole SQL statement, not a search value; the QUERY_SORT_ constants fit here,
        // and any statement whose rows lack one of the mapped columns makes getColumnIndex return
        // -1 and the read fail. A null pos falls back to non-deleted rows sorted by name.
        if (pos == null) pos = "SELECT * FROM "+TABLE_CLIENTES+"  WHERE "+KEY_DUPLICATE_SERVER+" != 3 ORDER BY "+KEY_NOME+" ASC";

        // Runs on the calling thread and reads the whole result into memory before returning; an
        // empty result gives an empty list, never null.
        Cursor cursor = db.rawQuery(pos, null);
        List<ClienteVo> Clientes = new ArrayList<>();

        while (cursor.moveToNext()) {
            ClienteVo obj = new ClienteVo();
            obj.setId(cursor.getInt(cursor.getColumnIndex(KEY_ID)));
            obj.setFavorite(cursor.getInt(cursor.getColumnIndex(KEY_FAVORITE)));
            obj.setIs_active(cursor.getInt(cursor.getColumnIndex(KEY_ACTIVE)));
            obj.setNome(cursor.getString(cursor.getColumnIndex(KEY_NOME)));
            obj.setRua(cursor.getString(cursor.getColumnIndex(KEY_RUA)));
            obj.setNumero(cursor.getString(cursor.getColumnIndex(KEY_NUMERO)));
            obj.setCidade(cursor.getString(cursor.getColumnIndex(KEY_CIDADE)));
            obj.setUf(cursor.getString(cursor.getColumnIndex(KEY_UF)));
            obj.setBairro(cursor.getString(cursor.getColumnIndex(KEY_BAIRRO)));

            obj.setUid(cursor.getString(cursor.getColumnIndex(KEY_UID)));
            obj.setToken(cursor.getString(cursor.getColumnIndex(KEY_TOKEN)));

            obj.setCep(cursor.getString(cursor.getColumnIndex(KEY_CEP)));
            obj.setCnpjcpf(cursor.getString(cursor.getColumnIndex(KEY_CPF)));
            obj.setRg(cursor.getString(cursor.getColumnIndex(KEY_RG)));
            obj.setOrg_expedidor(cursor.getString(cursor.getColumnIndex(KEY_ORGAO_EXPEDIDOR)));

            obj.setSaldo_cxa(cursor.getDouble(cursor.getColumnIndex("saldo_cxa")));
            obj.setEmail(cursor.getString(cursor.getColumnIndex(KEY_EMAIL)));
            obj.setTelefone(cursor.getString(cursor.getColumnIndex(KEY_TELEFONE)));
            obj.setCel(cursor.getString(cursor.getColumnIndex(KEY_CEL)));

            obj.setDatacadastro(cursor.getString(cursor.getColumnIndex(KEY_DATA)));
            obj.setObs(cursor.getString(cursor.getColumnIndex(KEY_OBS)));
            obj.setDatanasc(cursor.getString(cursor.getColumnIndex(KEY_DATA_NASC)));
            obj.setFoto(cursor.getString(cursor.getColumnIndex(KEY_FOTO)));
            obj.setName_foto(cursor.getString(cursor.getColumnIndex(KEY_FOTO_TRABALHOS)));

            obj.setCartao_ativo(cursor.getInt(cursor.getColumnIndex(KEY_CARTAO_ATIVO)));
            obj.setDuplicate_server(cursor.getInt(cursor.getColumnIndex(KEY_DUPLICATE_SERVER)));

            Clientes.add(obj);

        }
        cursor.close();
        return Clientes;

    }

    /*QUERY DE CARTOES ATIVO OU INATIVOS*/
    public List<ClienteVo> getListCardsFromStatus(int flag) {
        // Returns non-deleted clients whose cartao_ativo equals flag, sorted by name; flag is
        // quoted into the SQL, so flag 1 produces cartao_ativo = '1'. No match gives an empty
        // list.
        String sql = "SELECT * FROM "+TABLE_CLIENTES+" " + " WHERE " + KEY_DUPLICATE_SERVER + " != 3 AND " + KEY_CARTAO_ATIVO + " = '" + flag + "' ORDER BY " + KEY_NOME + " ASC";
        Cursor cursor = db.rawQuery(sql, null);
        List<ClienteVo> Clientes = new ArrayList<>();

        while (cursor.moveToNext()) {
            ClienteVo obj = new ClienteVo();
            obj.setId(cursor.getInt(cursor.getColumnIndex(KEY_ID)));
            obj.setFavorite(cursor.getInt(cursor.getColumnIndex(KEY_FAVORITE)));
            obj.setIs_active(cursor.getInt(cursor.getColumnIndex(KEY_ACTIVE)));
            obj.setNome(cursor.getString(cursor.getColumnIndex(KEY_NOME)));
            obj.setRua(cursor.getString(cursor.getColumnIndex(KEY_RUA)));
            obj.setUid(cursor.getString(cursor.getColumnIndex(KEY_UID)));
            obj.setToken(cursor.getString(cursor.getColumnIndex(KEY_TOKEN)));

            obj.setNumero(cursor.getString(cursor.getColumnIndex(KEY_NUMERO)));
            obj.setCidade(cursor.getString(cursor.getColumnIndex(KEY_CIDADE)));
            obj.setUf(cursor.getString(cursor.getColumnIndex(KEY_UF)));
            obj.setBairro(cursor.getString(cursor.getColumnIndex(KEY_BAIRRO)));
            obj.setCep(cursor.getString(cursor.getColumnIndex(KEY_CEP)));
            obj.setCnpjcpf(cursor.getString(cursor.getColumnIndex(KEY_CPF)));
            obj.setRg(cursor.getString(cursor.getColumnIndex(KEY_RG)));
            obj.setOrg_expedidor(cursor.getString(cursor.getColumnIndex(KEY_ORGAO_EXPEDIDOR)));
            obj.setSaldo_cxa(cursor.getDouble(cursor.getColumnIndex("saldo_cxa")));
            obj.setEmail(cursor.getString(cursor.getColumnIndex(KEY_EMAIL)));
            obj.setTelefone(cursor.getString(cursor.getColumnIndex(KEY_TELEFONE)));
            obj.setCel(cursor.getString(cursor.getColumnIndex(KEY_CEL)));
            obj.setDatacadastro(cursor.getString(cursor.getColumnIndex(KEY_DATA)));
            obj.setObs(cursor.getString(cursor.getColumnIndex(KEY_OBS)));
            obj.setDatanasc(cursor.getString(cursor.getColumnIndex(KEY_DATA_NASC)));
            obj.setFoto(cursor.getString(cursor.getColumnIndex(KEY_FOTO)));
            obj.setName_foto(cursor.getString(cursor.getColumnIndex(KEY_FOTO_TRABALHOS)));
            obj.setCartao_ativo(cursor.getInt(cursor.getColumnIndex(KEY_CARTAO_ATIVO)));
            obj.setDuplicate_server(cursor.getInt(cursor.getColumnIndex(KEY_DUPLICATE_SERVER)));

            Clientes.add(obj);

        }
        cursor.close();
        return Clientes;

    }

    public List<ClienteVo> listDuplicateServer(int flag) {
        // Selects rows by their exact sync flag with no ordering and no exclusion of 3, so
        // listDuplicateServer(3) lists exactly the rows deleteToServer has marked.
        String sql = "SELECT * FROM "+TABLE_CLIENTES+" WHERE " + KEY_DUPLICATE_SERVER + " = " + flag;
        Cursor cursor = db.rawQuery(sql, null);
        List<ClienteVo> Clientes = new ArrayList<>();

        while (cursor.moveToNext()) {
            ClienteVo obj = new ClienteVo();
            obj.setId(cursor.getInt(cursor.getColumnIndex(KEY_ID)));
            obj.setFavorite(cursor.getInt(cursor.getColumnIndex(KEY_FAVORITE)));
            obj.setIs_active(cursor.getInt(cursor.getColumnIndex(KEY_ACTIVE)));
            obj.setNome(cursor.getString(cursor.getColumnIndex(KEY_NOME)));
            obj.setUid(cursor.getString(cursor.getColumnIndex(KEY_UID)));
            obj.setToken(cursor.getString(cursor.getColumnIndex(KEY_TOKEN)));

            obj.setRua(cursor.getString(cursor.getColumnIndex(KEY_RUA)));
            obj.setNumero(cursor.getString(cursor.getColumnIndex(KEY_NUMERO)));
            obj.setCidade(cursor.getString(cursor.getColumnIndex(KEY_CIDADE)));
            obj.setUf(cursor.getString(cursor.getColumnIndex(KEY_UF)));
            obj.setBairro(cursor.getString(cursor.getColumnIndex(KEY_BAIRRO)));
            obj.setCep(cursor.getString(cursor.getColumnIndex(KEY_CEP)));
            obj.setCnpjcpf(cursor.getString(cursor.getColumnIndex(KEY_CPF)));
            obj.setRg(cursor.getString(cursor.getColumnIndex(KEY_RG)));
            obj.setOrg_expedidor(cursor.getString(cursor.getColumnIndex(KEY_ORGAO_EXPEDIDOR)));
            obj.setEmail(cursor.getString(cursor.getColumnIndex(KEY_EMAIL)));
            obj.setTelefone(cursor.getString(cursor.getColumnIndex(KEY_TELEFONE)));
            obj.setCel(cursor.getString(cursor.getColumnIndex(KEY_CEL)));
            obj.setDatacadastro(cursor.getString(cursor.getColumnIndex(KEY_DATA)));
            obj.setSaldo_cxa(cursor.getDouble(cursor.getColumnIndex("saldo_cxa")));
            obj.setObs(cursor.getString(cursor.getColumnIndex(KEY_OBS)));
            obj.setDatanasc(cursor.getString(cursor.getColumnIndex(KEY_DATA_NASC)));
            obj.setFoto(cursor.getString(cursor.getColumnIndex(KEY_FOTO)));
            obj.setName_foto(cursor.getString(cursor.getColumnIndex(KEY_FOTO_TRABALHOS)));

            obj.setCartao_ativo(cursor.getInt(cursor.getColumnIndex(KEY_CARTAO_ATIVO)));
            obj.setDuplicate_server(cursor.getInt(cursor.getColumnIndex(KEY_DUPLICATE_SERVER)));

            Clientes.add(obj);

        }
        cursor.close();
        return Clientes;

    }

    /**
     * Requires every non-deleted client's datanasc to be non-null and either empty or in
     * yyyy-MM-dd form, because getDatanasc().isEmpty() and parseLocalDate throw otherwise. Empty
     * dates are skipped; the rest are kept when their month equals the current month, with day and
     * year ignored, so in March a datanasc of 1990-03-15 passes and 1990-04-02 does not. The
     * result keeps getAll(null)'s order by name.
     */
    public List<ClienteVo> getListAnivers() {

        /*MONTAR LISTA DE CLIENTES COM BASE EM TODOS OS CLIENTES E FILTRO POR MES QUE ESTA ATUALMENTE*/
        return Linq.stream(getAll(null))
                .where(filter -> !filter.getDatanasc().isEmpty()
                        && DateTimeFormat.forPattern("yyyy-MM-dd").parseLocalDate(filter.getDatanasc()).getMonthOfYear() == LocalDate.now().getMonthOfYear())
                .toList();
    }

    /**
     * Counts non-deleted rows whose datanasc (stored yyyy-MM-dd) has today's month and day. For
     * example, on 5 March the pattern is LIKE '%-03-05%'. The count is returned as a decimal string,
     * "0" when none match.
     */
    public String getNovasAnivers() {
        // The date is read in the default time zone, so the day used is the device's local day.
        Date date = new Date();
        // '%' is not a SimpleDateFormat pattern letter, so it is copied through unchanged, which
        // lets one format call build the LIKE prefix together with month and day.
        String sql = "SELECT count(*) FROM "+TABLE_CLIENTES+" " + " WHERE " + KEY_DUPLICATE_SERVER + " != 3 AND " + KEY_DATA_NASC + " LIKE '" + new SimpleDateFormat("%-MM-dd").format(date) + "%'";
        // simpleQueryForLong returns the single value in the single row that count(*) always
        // produces, so an empty table still yields "0".
        return String.valueOf(db.compileStatement(sql).simpleQueryForLong());
    }

    /**
     * Runs one InterfaceWriteDatabase write on a background thread and returns its Boolean;
     * callers get that value through execute().get(), which blocks until doInBackground returns.
     */
    private static class AsyncDatabaseLocal extends AsyncTask<Void, Void, Boolean> {


        /**
         * The write to perform; deleteToLocal and updateToLocal pass lambdas that return whether
         * any row changed.
         */
        private InterfaceWriteDatabase sqlHelper;

        public AsyncDatabaseLocal(InterfaceWriteDatabase sqlHelper) {
            this.sqlHelper = sqlHelper;
        }

        @Override
        protected Boolean doInBackground(Void... voids) {
            // Called on the AsyncTask worker thread; since the callers block on get(), the
            // statements in the lambda run while the calling thread waits.
            return sqlHelper.write();
        }
    }

}
