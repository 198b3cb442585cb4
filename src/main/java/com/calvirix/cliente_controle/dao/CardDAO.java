/*
 * Stores card rows in the cartao_fidelidade table and reads them back as CardVO objects. Every
 * instance shares one writable database handle, opened by the first constructor or getInstance
 * call. Queries and deleteToServer run on the caller's thread. insertToLocal, deleteToLocal and
 * updateToLocal run their work in a background AsyncTask and block until it returns. The
 * duplicate_server column holds a per-row status: deleteToServer sets it to 3 and queues server
 * request 17, after which most reads skip that row, while listDuplicateServer and getByIdServer do
 * not filter on it.
 */
package com.calvirix.cliente_controle.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;

import com.calvirix.cliente_controle.database.DB;
import com.calvirix.cliente_controle.database.InterfaceWriteDatabase;
import com.calvirix.cliente_controle.pojo.CardVO;
import com.calvirix.cliente_controle.server.network.ServerMethodos;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutionException;

public class CardDAO {

    /**
     * Column names of TABLE_NAME. The status column duplicate_server has no constant and is
     * written as a literal in every query and ContentValues below, so renaming it means editing
     * each of those strings.
     */
    public static final String
            KEY_CARD_ATIVO = "cartao_ativo",
            TABLE_NAME = "cartao_fidelidade",
            KEY_ID = "_idCliente",
            KEY_ID_CONTATOS = "idcontatos",
            KEY_QNT_IMGVIEW = "qntImgView",
            KEY_NOME_PROP = "nomeProprietario",
            KEY_NOME_CLIENTE = "nomeCliente",
            KEY_DESC_PROMO = "descPromo",
            KEY_THEME = "theme",
            KEY_CONT_PROP = "contatoProprietario",
            KEY_DATA = "dataEmissao",
            KEY_FOTO = "foto",
            KEY_TITLE_PROMO ="titulo_promo",
            KEY_DIA_PROMO = "qntDiaPromo",
            KEY_PONTUCAO_TOTAL =  "pontuacaoTotal",
            KEY_PONTUCAO_ATUAL = "potuacaoAtual",
            KEY_PONTO_BASE = "pontoBase",
            KEY_TYPE_PROMO = "typePromo",
            KEY_LOGO_ACTIVE = "pref_logo_promo",
            KEY_VALOR_BASE = "valorBase",
            KEY_LOGO_IMAGE = "logoImage";

    /**
     * Kept so deleteAll can pass it to getInstance again.
     */
    private Context context;
    /**
     * Static, so it is shared by every CardDAO and by outside callers of getInstance; nothing here
     * closes or resets it once set.
     */
    private static SQLiteDatabase db;
    /**
     * Used only by deleteToServer, to queue a request after a row is marked.
     */
    private ServerMethodos methodos;

    public CardDAO(Context context){
        this.context = context;
        // Assigning through this still writes the static field; getInstance hands back the handle
        // already open, so later constructors leave it as it was.
        this.db = getInstance(context);
        this.methodos = ServerMethodos.getInstance(context);
    }

    /**
     * Opens the database through DB's getWritableDatabase only while db is null and returns the
     * cached handle on every later call, so the Context passed then is not used.
     */
    public static SQLiteDatabase getInstance(Context context) {
        if (db == null){
            db = new DB(context).getWritableDatabase();
        }
        return db;
    }

    /**
     * Builds a full row from vo, including its own _id and its duplicate_server status, and
     * inserts it in a background task. Returns false when insert reports -1, when insert throws,
     * or when waiting for the task is interrupted or fails.
     */
    public boolean insertToLocal(final CardVO vo){

        try {

            // execute() starts the task and get() blocks the calling thread until doInBackground
            // finishes, so callers see a plain synchronous boolean; called from the main thread,
            // that thread waits for the whole write.
            return new AsyncDatabaseLocal(() -> {

                ContentValues values = new ContentValues();

                values.put(KEY_ID, vo.get_id());
                values.put(KEY_ID_CONTATOS, vo.get_idcliente());
                values.put(KEY_TITLE_PROMO, vo.getTitulo_promo());
                values.put(KEY_DIA_PROMO, vo.getQntdiapromo());
                values.put(KEY_QNT_IMGVIEW, vo.getQntimgview());
                values.put(KEY_NOME_PROP, vo.getNomeproprietario());
                values.put(KEY_NOME_CLIENTE, vo.getNomecliente());
                values.put(KEY_DESC_PROMO, vo.getDescpromo());
                values.put(KEY_THEME, vo.getTheme());
                values.put(KEY_CONT_PROP, vo.getContatoproprietario());
                values.put(KEY_CARD_ATIVO, vo.getCartao_ativo());
                values.put(KEY_FOTO, vo.getFoto());
                values.put(KEY_DATA, vo.getDataemissao());
                values.put(KEY_TYPE_PROMO, vo.getTypepromo());
                values.put(KEY_PONTUCAO_ATUAL, vo.getPotuacaoatual());
                values.put(KEY_PONTUCAO_TOTAL, vo.getPontuacaototal());
                values.put(KEY_PONTO_BASE, vo.getPontobase());
                values.put(KEY_VALOR_BASE, vo.getValorbase());
                values.put(KEY_LOGO_ACTIVE, vo.getPref_logo_promo());
                values.put(KEY_LOGO_IMAGE, vo.getLogoimage());
                // The status is copied as given, so a row inserted with 3 is hidden from the
                // filtered queries straight away.
                values.put("duplicate_server", vo.getDuplicate_server());

                try {
                    // A true result means no exception was thrown and insert returned a row id.
                    if (db.insert(TABLE_NAME, null, values) == -1) {
                        return false;
                    }

                }catch (Exception e){
                    // The exception is turned into false inside the task, so it never reaches
                    // get().
                    return false;
                }
                return true;
            } ).execute().get();

        } catch (InterruptedException | ExecutionException e) {
            // Reached only when the wait on the task fails; control then falls through to return
            // false.
            e.printStackTrace();
        }

        return false;
    }

    /**
     * Removes the row whose _idCliente equals vo's id, in a background task. The result is true
     * whenever delete did not throw, even when no row matched, so it does not prove a row existed.
     * A null id makes toString throw inside the try, which gives false.
     */
    public boolean deleteToLocal(CardVO vo){

        try {

            return new AsyncDatabaseLocal( () -> {

                try {
                    db.delete(TABLE_NAME, KEY_ID + " = ?", new String[]{vo.get_id().toString()});

                }catch (Exception e){
                    return false;
                }
                return true;
            } ).execute().get();

        } catch (InterruptedException | ExecutionException e) {
            e.printStackTrace();
        }

        return false;
    }

    /**
     * Marks the row instead of removing it: the row stays in the table with duplicate_server set
     * to 3, which the filtered queries exclude, and then ServerMethodos gets request 17. It runs
     * on the calling thread, unlike the other writers. An exception from either step returns
     * false. When update matches no row, the request is still made and true is returned.
     */
    public boolean deleteToServer(CardVO vo){

        ContentValues values = new ContentValues();

        // Writing the id back unchanged keeps _idCliente the same while only the status changes.
        values.put(KEY_ID, vo.get_id());
        values.put("duplicate_server", 3);

        try {
            db.update(TABLE_NAME, values, KEY_ID + " = ?", new String[]{vo.get_id().toString()});
            // Runs only after update returned without throwing, so a failed update never queues
            // the request.
            methodos.setRequestServList(17);

        }catch (Exception e){
            return false;
        }

        return true;
    }

    /**
     * Overwrites every mapped column of the row with vo's _idCliente, including duplicate_server,
     * so the stored status afterwards is whatever the VO carries. Runs in a background task and
     * returns true only when update changed at least one row; any exception is swallowed and
     * reported as false.
     */
    public boolean updateToLocal(CardVO vo){

        try {

            return new AsyncDatabaseLocal( () -> {

                try {
                    ContentValues values = new ContentValues();

                    values.put(KEY_ID, vo.get_id());
                    values.put(KEY_ID_CONTATOS, vo.get_idcliente());
                    values.put(KEY_TITLE_PROMO, vo.getTitulo_promo());
                    values.put(KEY_DIA_PROMO, vo.getQntdiapromo());
                    values.put(KEY_QNT_IMGVIEW, vo.getQntimgview());
                    values.put(KEY_NOME_PROP, vo.getNomeproprietario());
                    values.put(KEY_NOME_CLIENTE, vo.getNomecliente());
                    values.put(KEY_DESC_PROMO, vo.getDescpromo());
                    values.put(KEY_THEME, vo.getTheme());
                    values.put(KEY_CONT_PROP, vo.getContatoproprietario());
                    values.put(KEY_CARD_ATIVO, vo.getCartao_ativo());
                    values.put(KEY_FOTO, vo.getFoto());
                    values.put(KEY_LOGO_ACTIVE, vo.getPref_logo_promo());
                    values.put(KEY_LOGO_IMAGE, vo.getLogoimage());
                    values.put(KEY_TYPE_PROMO, vo.getTypepromo());
                    values.put(KEY_PONTUCAO_ATUAL, vo.getPotuacaoatual());
                    values.put(KEY_PONTUCAO_TOTAL, vo.getPontuacaototal());
                    values.put(KEY_PONTO_BASE, vo.getPontobase());
                    values.put(KEY_VALOR_BASE, vo.getValorbase());
                    values.put("duplicate_server", vo.getDuplicate_server());
                    values.put(KEY_DATA, vo.getDataemissao());

                    // update returns the number of rows changed; 0 means no row had this id, and
                    // control falls through to false.
                    if (db.update(TABLE_NAME, values, KEY_ID + " = ?", new String[]{vo.get_id().toString()}) > 0) {
                        return true;
                    }

                } catch (Exception e) {
                }

                return false;
            } ).execute().get();

        } catch (InterruptedException | ExecutionException e) {
            e.printStackTrace();
        }

        return false;
    }

    /**
     * Filters on the idcontatos column, not _idCliente, and skips rows marked 3. Each matching row
     * replaces the VO built from the one before it, so with several matches the last row the
     * cursor yields is returned, and with none the result is null. For example, two live rows with
     * idcontatos 7 give back only the one read second.
     */
    public CardVO getByID(Integer id){
        CardVO vo = null;
        String SQL = " SELECT * FROM "+TABLE_NAME+" WHERE duplicate_server != 3 AND "+KEY_ID_CONTATOS+" = '"+id+"'";
        Cursor cursor = db.rawQuery(SQL, null);

        while (cursor.moveToNext()){

            vo = new CardVO();

            vo.set_id(cursor.getInt(cursor.getColumnIndex(KEY_ID)));
            vo.setQntimgview(cursor.getInt(cursor.getColumnIndex(KEY_QNT_IMGVIEW)));
            vo.set_idcliente(cursor.getInt(cursor.getColumnIndex(KEY_ID_CONTATOS)));
            vo.setDescpromo(cursor.getString(cursor.getColumnIndex(KEY_DESC_PROMO)));
            vo.setNomecliente(cursor.getString(cursor.getColumnIndex(KEY_NOME_CLIENTE)));
            vo.setContatoproprietario(cursor.getString(cursor.getColumnIndex(KEY_CONT_PROP)));
            vo.setDataemissao(cursor.getString(cursor.getColumnIndex(KEY_DATA)));
            vo.setNomeproprietario(cursor.getString(cursor.getColumnIndex(KEY_NOME_PROP)));
            vo.setQntdiapromo(cursor.getInt(cursor.getColumnIndex(KEY_DIA_PROMO)));
            vo.setTheme(cursor.getInt(cursor.getColumnIndex(KEY_THEME)));
            vo.setTypepromo(cursor.getInt(cursor.getColumnIndex(KEY_TYPE_PROMO)));
            vo.setPotuacaoatual(cursor.getInt(cursor.getColumnIndex(KEY_PONTUCAO_ATUAL)));
            vo.setPontuacaototal(cursor.getInt(cursor.getColumnIndex(KEY_PONTUCAO_TOTAL)));
            vo.setPontobase(cursor.getInt(cursor.getColumnIndex(KEY_PONTO_BASE)));
            vo.setValorbase(cursor.getDouble(cursor.getColumnIndex(KEY_VALOR_BASE)));
            vo.setDuplicate_server(cursor.getInt(cursor.getColumnIndex("duplicate_server")));
            vo.setCartao_ativo(cursor.getInt(cursor.getColumnIndex(KEY_CARD_ATIVO)));
            vo.setFoto(cursor.getString(cursor.getColumnIndex(KEY_FOTO)));
            vo.setLogoimage(cursor.getString(cursor.getColumnIndex(KEY_LOGO_IMAGE)));
            vo.setPref_logo_promo(cursor.getInt(cursor.getColumnIndex(KEY_LOGO_ACTIVE)));
            vo.setTitulo_promo(cursor.getString(cursor.getColumnIndex(KEY_TITLE_PROMO)));

        }
        cursor.close();

        return vo;
    }

    /**
     * Same filter as getByID, but keeps every matching row in the order the cursor yields them; an
     * empty list, never null, means the client has no live cards.
     */
    public List<CardVO> getListFromCliente(Integer clientID){

        List<CardVO> vos = new ArrayList<>();
        CardVO vo;

        String SQL = " SELECT * FROM "+TABLE_NAME+" WHERE duplicate_server != 3 AND "+KEY_ID_CONTATOS+" = '"+clientID+"'";
        Cursor cursor = db.rawQuery(SQL, null);

        // One fresh CardVO per row, so the list entries never share an object.
        while (cursor.moveToNext()){

            vo = new CardVO();

            vo.set_id(cursor.getInt(cursor.getColumnIndex(KEY_ID)));
            vo.setQntimgview(cursor.getInt(cursor.getColumnIndex(KEY_QNT_IMGVIEW)));
            vo.set_idcliente(cursor.getInt(cursor.getColumnIndex(KEY_ID_CONTATOS)));
            vo.setDescpromo(cursor.getString(cursor.getColumnIndex(KEY_DESC_PROMO)));
            vo.setNomecliente(cursor.getString(cursor.getColumnIndex(KEY_NOME_CLIENTE)));
            vo.setContatoproprietario(cursor.getString(cursor.getColumnIndex(KEY_CONT_PROP)));
            vo.setDataemissao(cursor.getString(cursor.getColumnIndex(KEY_DATA)));
            vo.setNomeproprietario(cursor.getString(cursor.getColumnIndex(KEY_NOME_PROP)));
            vo.setQntdiapromo(cursor.getInt(cursor.getColumnIndex(KEY_DIA_PROMO)));
            vo.setTheme(cursor.getInt(cursor.getColumnIndex(KEY_THEME)));
            vo.setTypepromo(cursor.getInt(cursor.getColumnIndex(KEY_TYPE_PROMO)));
            vo.setPotuacaoatual(cursor.getInt(cursor.getColumnIndex(KEY_PONTUCAO_ATUAL)));
            vo.setPontuacaototal(cursor.getInt(cursor.getColumnIndex(KEY_PONTUCAO_TOTAL)));
            vo.setPontobase(cursor.getInt(cursor.getColumnIndex(KEY_PONTO_BASE)));
            vo.setValorbase(cursor.getDouble(cursor.getColumnIndex(KEY_VALOR_BASE)));
            vo.setDuplicate_server(cursor.getInt(cursor.getColumnIndex("duplicate_server")));
            vo.setCartao_ativo(cursor.getInt(cursor.getColumnIndex(KEY_CARD_ATIVO)));
            vo.setFoto(cursor.getString(cursor.getColumnIndex(KEY_FOTO)));
            vo.setLogoimage(cursor.getString(cursor.getColumnIndex(KEY_LOGO_IMAGE)));
            vo.setPref_logo_promo(cursor.getInt(cursor.getColumnIndex(KEY_LOGO_ACTIVE)));
            vo.setTitulo_promo(cursor.getString(cursor.getColumnIndex(KEY_TITLE_PROMO)));

            vos.add(vo);
        }
        cursor.close();


        return vos;
    }

    /**
     * Adds cartao_ativo = 1 to the client filter. Like getByID it returns the last matching row,
     * or null when the client has no live active card.
     */
    public CardVO getFromCliente(Integer clientID){

        CardVO vo = null;

        String SQL = " SELECT * FROM "+TABLE_NAME+" WHERE duplicate_server != 3 AND "+KEY_ID_CONTATOS+" = '"+clientID+"' AND "+KEY_CARD_ATIVO+"= 1";
        Cursor cursor = db.rawQuery(SQL, null);

        while (cursor.moveToNext()){

            vo = new CardVO();

            vo.set_id(cursor.getInt(cursor.getColumnIndex(KEY_ID)));
            vo.setQntimgview(cursor.getInt(cursor.getColumnIndex(KEY_QNT_IMGVIEW)));
            vo.set_idcliente(cursor.getInt(cursor.getColumnIndex(KEY_ID_CONTATOS)));
            vo.setDescpromo(cursor.getString(cursor.getColumnIndex(KEY_DESC_PROMO)));
            vo.setNomecliente(cursor.getString(cursor.getColumnIndex(KEY_NOME_CLIENTE)));
            vo.setContatoproprietario(cursor.getString(cursor.getColumnIndex(KEY_CONT_PROP)));
            vo.setDataemissao(cursor.getString(cursor.getColumnIndex(KEY_DATA)));
            vo.setNomeproprietario(cursor.getString(cursor.getColumnIndex(KEY_NOME_PROP)));
            vo.setQntdiapromo(cursor.getInt(cursor.getColumnIndex(KEY_DIA_PROMO)));
            vo.setTheme(cursor.getInt(cursor.getColumnIndex(KEY_THEME)));
            vo.setTypepromo(cursor.getInt(cursor.getColumnIndex(KEY_TYPE_PROMO)));
            vo.setPotuacaoatual(cursor.getInt(cursor.getColumnIndex(KEY_PONTUCAO_ATUAL)));
            vo.setPontuacaototal(cursor.getInt(cursor.getColumnIndex(KEY_PONTUCAO_TOTAL)));
            vo.setPontobase(cursor.getInt(cursor.getColumnIndex(KEY_PONTO_BASE)));
            vo.setValorbase(cursor.getDouble(cursor.getColumnIndex(KEY_VALOR_BASE)));
            vo.setDuplicate_server(cursor.getInt(cursor.getColumnIndex("duplicate_server")));
            vo.setCartao_ativo(cursor.getInt(cursor.getColumnIndex(KEY_CARD_ATIVO)));
            vo.setFoto(cursor.getString(cursor.getColumnIndex(KEY_FOTO)));
            vo.setLogoimage(cursor.getString(cursor.getColumnIndex(KEY_LOGO_IMAGE)));
            vo.setPref_logo_promo(cursor.getInt(cursor.getColumnIndex(KEY_LOGO_ACTIVE)));
            vo.setTitulo_promo(cursor.getString(cursor.getColumnIndex(KEY_TITLE_PROMO)));

        }
        cursor.close();

        return vo;
    }

    /**
     * Matches on _idCliente with no status filter, so a row marked 3 by deleteToServer is still
     * found. duplicate_server is not read into the VO, which keeps whatever value a new CardVO
     * starts with for that field.
     */
    public CardVO getByIdServer(Integer id){
        CardVO vo = null;
        String SQL = " SELECT * FROM "+TABLE_NAME+" WHERE "+KEY_ID+" = '"+id+"'";
        Cursor cursor = db.rawQuery(SQL, null);

        while (cursor.moveToNext()){

            vo = new CardVO();

            vo.setQntimgview(cursor.getInt(cursor.getColumnIndex(KEY_QNT_IMGVIEW)));
            vo.set_id(cursor.getInt(cursor.getColumnIndex(KEY_ID)));
            vo.set_idcliente(cursor.getInt(cursor.getColumnIndex(KEY_ID_CONTATOS)));
            vo.setDescpromo(cursor.getString(cursor.getColumnIndex(KEY_DESC_PROMO)));
            vo.setNomecliente(cursor.getString(cursor.getColumnIndex(KEY_NOME_CLIENTE)));
            vo.setContatoproprietario(cursor.getString(cursor.getColumnIndex(KEY_CONT_PROP)));
            vo.setDataemissao(cursor.getString(cursor.getColumnIndex(KEY_DATA)));
            vo.setNomeproprietario(cursor.getString(cursor.getColumnIndex(KEY_NOME_PROP)));
            vo.setQntdiapromo(cursor.getInt(cursor.getColumnIndex(KEY_DIA_PROMO)));
            vo.setTheme(cursor.getInt(cursor.getColumnIndex(KEY_THEME)));
            vo.setTypepromo(cursor.getInt(cursor.getColumnIndex(KEY_TYPE_PROMO)));
            vo.setPotuacaoatual(cursor.getInt(cursor.getColumnIndex(KEY_PONTUCAO_ATUAL)));
            vo.setPontuacaototal(cursor.getInt(cursor.getColumnIndex(KEY_PONTUCAO_TOTAL)));
            vo.setPontobase(cursor.getInt(cursor.getColumnIndex(KEY_PONTO_BASE)));
            vo.setValorbase(cursor.getDouble(cursor.getColumnIndex(KEY_VALOR_BASE)));
            vo.setCartao_ativo(cursor.getInt(cursor.getColumnIndex(KEY_CARD_ATIVO)));
            vo.setFoto(cursor.getString(cursor.getColumnIndex(KEY_FOTO)));
            vo.setLogoimage(cursor.getString(cursor.getColumnIndex(KEY_LOGO_IMAGE)));
            vo.setPref_logo_promo(cursor.getInt(cursor.getColumnIndex(KEY_LOGO_ACTIVE)));
            vo.setTitulo_promo(cursor.getString(cursor.getColumnIndex(KEY_TITLE_PROMO)));

        }
        cursor.close();

        return vo;
    }

    /**
     * Returns live rows whose cartao_ativo equals prefDB, sorted by nomeCliente ascending; prefDB
     * 1, for example, lists active cards alphabetically by client name. duplicate_server is not
     * read into these VOs.
     */
    public List<CardVO> getListFromStatus(int prefDB){

        CardVO vo;

        String SQL = "SELECT * FROM "+TABLE_NAME+" WHERE duplicate_server != 3 AND "+KEY_CARD_ATIVO+" = '"+prefDB+"' ORDER BY "+KEY_NOME_CLIENTE+" ASC";
        Cursor cursor = db.rawQuery(SQL, null);
        List<CardVO> vos = new ArrayList<>();

        while (cursor.moveToNext()){

            vo = new CardVO();

            vo.setQntimgview(cursor.getInt(cursor.getColumnIndex(KEY_QNT_IMGVIEW)));
            vo.set_id(cursor.getInt(cursor.getColumnIndex(KEY_ID)));
            vo.set_idcliente(cursor.getInt(cursor.getColumnIndex(KEY_ID_CONTATOS)));
            vo.setDescpromo(cursor.getString(cursor.getColumnIndex(KEY_DESC_PROMO)));
            vo.setNomecliente(cursor.getString(cursor.getColumnIndex(KEY_NOME_CLIENTE)));
            vo.setDataemissao(cursor.getString(cursor.getColumnIndex(KEY_DATA)));
            vo.setContatoproprietario(cursor.getString(cursor.getColumnIndex(KEY_CONT_PROP)));
            vo.setNomeproprietario(cursor.getString(cursor.getColumnIndex(KEY_NOME_PROP)));
            vo.setQntdiapromo(cursor.getInt(cursor.getColumnIndex(KEY_DIA_PROMO)));
            vo.setTheme(cursor.getInt(cursor.getColumnIndex(KEY_THEME)));
            vo.setTypepromo(cursor.getInt(cursor.getColumnIndex(KEY_TYPE_PROMO)));
            vo.setPotuacaoatual(cursor.getInt(cursor.getColumnIndex(KEY_PONTUCAO_ATUAL)));
            vo.setPontuacaototal(cursor.getInt(cursor.getColumnIndex(KEY_PONTUCAO_TOTAL)));
            vo.setPontobase(cursor.getInt(cursor.getColumnIndex(KEY_PONTO_BASE)));
            vo.setValorbase(cursor.getDouble(cursor.getColumnIndex(KEY_VALOR_BASE)));
            vo.setCartao_ativo(cursor.getInt(cursor.getColumnIndex(KEY_CARD_ATIVO)));
            vo.setFoto(cursor.getString(cursor.getColumnIndex(KEY_FOTO)));
            vo.setTitulo_promo(cursor.getString(cursor.getColumnIndex(KEY_FOTO)));
            vo.setLogoimage(cursor.getString(cursor.getColumnIndex(KEY_LOGO_IMAGE)));
            vo.setPref_logo_promo(cursor.getInt(cursor.getColumnIndex(KEY_LOGO_ACTIVE)));
            vo.setTitulo_promo(cursor.getString(cursor.getColumnIndex(KEY_TITLE_PROMO)));

            vos.add(vo);
        }
        cursor.close();

        return vos;
    }

    /**
     * Filters on status alone, so value 3 returns exactly the rows the other listing queries hide.
     * The value goes into the SQL unquoted, and every column, duplicate_server included, is read
     * back.
     */
    public List<CardVO> listDuplicateServer(int value){

        CardVO vo;

        String SQL = "SELECT * FROM "+TABLE_NAME+" WHERE duplicate_server = "+value;
        Cursor cursor = db.rawQuery(SQL, null);
        List<CardVO> vos = new ArrayList<>();

        while (cursor.moveToNext()){

            vo = new CardVO();

            vo.set_id(cursor.getInt(cursor.getColumnIndex(KEY_ID)));
            vo.setQntimgview(cursor.getInt(cursor.getColumnIndex(KEY_QNT_IMGVIEW)));
            vo.set_idcliente(cursor.getInt(cursor.getColumnIndex(KEY_ID_CONTATOS)));
            vo.setDescpromo(cursor.getString(cursor.getColumnIndex(KEY_DESC_PROMO)));
            vo.setNomecliente(cursor.getString(cursor.getColumnIndex(KEY_NOME_CLIENTE)));
            vo.setDataemissao(cursor.getString(cursor.getColumnIndex(KEY_DATA)));
            vo.setContatoproprietario(cursor.getString(cursor.getColumnIndex(KEY_CONT_PROP)));
            vo.setNomeproprietario(cursor.getString(cursor.getColumnIndex(KEY_NOME_PROP)));
            vo.setQntdiapromo(cursor.getInt(cursor.getColumnIndex(KEY_DIA_PROMO)));
            vo.setTheme(cursor.getInt(cursor.getColumnIndex(KEY_THEME)));
            vo.setTypepromo(cursor.getInt(cursor.getColumnIndex(KEY_TYPE_PROMO)));
            vo.setPotuacaoatual(cursor.getInt(cursor.getColumnIndex(KEY_PONTUCAO_ATUAL)));
            vo.setPontuacaototal(cursor.getInt(cursor.getColumnIndex(KEY_PONTUCAO_TOTAL)));
            vo.setPontobase(cursor.getInt(cursor.getColumnIndex(KEY_PONTO_BASE)));
            vo.setValorbase(cursor.getDouble(cursor.getColumnIndex(KEY_VALOR_BASE)));
            vo.setCartao_ativo(cursor.getInt(cursor.getColumnIndex(KEY_CARD_ATIVO)));
            vo.setDuplicate_server(cursor.getInt(cursor.getColumnIndex("duplicate_server")));
            vo.setFoto(cursor.getString(cursor.getColumnIndex(KEY_FOTO)));
            vo.setLogoimage(cursor.getString(cursor.getColumnIndex(KEY_LOGO_IMAGE)));
            vo.setPref_logo_promo(cursor.getInt(cursor.getColumnIndex(KEY_LOGO_ACTIVE)));
            vo.setTitulo_promo(cursor.getString(cursor.getColumnIndex(KEY_TITLE_PROMO)));

            vos.add(vo);
        }
        cursor.close();

        return vos;
    }

    /**
     * Existence check that reads no columns: true as soon as the cursor has one live active row
     * for the client. The cursor is closed on both return paths.
     */
    public boolean getCartoesAtivos(int idcliente){

        String SQL = "SELECT * FROM "+TABLE_NAME+" WHERE duplicate_server != 3 AND "+KEY_ID_CONTATOS+" = '"+idcliente+"' AND "+KEY_CARD_ATIVO+" = 1";
        Cursor cursor = db.rawQuery(SQL, null);

        if (cursor.moveToNext()){
            cursor.close();
            return true;
        }
        cursor.close();

        return false;
    }

    /**
     * Empties the whole table, rows marked 3 included, on the calling thread and without any
     * server request. Returns true only when at least one row was removed, so an already empty
     * table gives false.
     */
    public boolean deleteAll(){

        // Goes through getInstance, which opens a new handle only while db is still null.
        db = getInstance(context);

        // A null where clause deletes every row, and delete then returns how many were removed.
        if (0 < db.delete(TABLE_NAME, null, null)){
            return true;
        }
        return false;

    }

    /**
     * Tests for a live row whose _idCliente is id. The loop only drains the cursor, and any row
     * sets hasID, so two matching rows still give true.
     */
    public boolean verifyID(int id){

        boolean hasID = false;
        String SQL = "SELECT * FROM "+TABLE_NAME+" WHERE duplicate_server != 3 AND "+KEY_ID+" = '"+id+"'";
        Cursor cursor = db.rawQuery(SQL, null);

        if (cursor != null){
            while (cursor.moveToNext()) {
                hasID = true;
            }
            cursor.close();
        }


        return hasID;
    }

    /**
     * Returns every row not marked 3, in no set order, with all mapped columns including
     * duplicate_server; an empty table gives an empty list.
     */
    public List<CardVO> getAll(){

        CardVO vo;

        Cursor cursor = db.rawQuery(" SELECT * FROM "+TABLE_NAME+" WHERE duplicate_server != 3", null);
        List<CardVO> vos = new ArrayList<>();

        // The cursor is read through its getColumnIndex lookups, so the column order of SELECT *
        // does not matter here.
        while (cursor.moveToNext()){

            vo = new CardVO();

            vo.set_id(cursor.getInt(cursor.getColumnIndex(KEY_ID)));
            vo.setQntimgview(cursor.getInt(cursor.getColumnIndex(KEY_QNT_IMGVIEW)));
            vo.set_idcliente(cursor.getInt(cursor.getColumnIndex(KEY_ID_CONTATOS)));
            vo.setDescpromo(cursor.getString(cursor.getColumnIndex(KEY_DESC_PROMO)));
            vo.setNomecliente(cursor.getString(cursor.getColumnIndex(KEY_NOME_CLIENTE)));
            vo.setContatoproprietario(cursor.getString(cursor.getColumnIndex(KEY_CONT_PROP)));
            vo.setDataemissao(cursor.getString(cursor.getColumnIndex(KEY_DATA)));
            vo.setNomeproprietario(cursor.getString(cursor.getColumnIndex(KEY_NOME_PROP)));
            vo.setQntdiapromo(cursor.getInt(cursor.getColumnIndex(KEY_DIA_PROMO)));
            vo.setTheme(cursor.getInt(cursor.getColumnIndex(KEY_THEME)));
            vo.setLogoimage(cursor.getString(cursor.getColumnIndex(KEY_LOGO_IMAGE)));
            vo.setPref_logo_promo(cursor.getInt(cursor.getColumnIndex(KEY_LOGO_ACTIVE)));
            vo.setTypepromo(cursor.getInt(cursor.getColumnIndex(KEY_TYPE_PROMO)));
            vo.setPotuacaoatual(cursor.getInt(cursor.getColumnIndex(KEY_PONTUCAO_ATUAL)));
            vo.setPontuacaototal(cursor.getInt(cursor.getColumnIndex(KEY_PONTUCAO_TOTAL)));
            vo.setPontobase(cursor.getInt(cursor.getColumnIndex(KEY_PONTO_BASE)));
            vo.setValorbase(cursor.getDouble(cursor.getColumnIndex(KEY_VALOR_BASE)));

            vo.setDuplicate_server(cursor.getInt(cursor.getColumnIndex("duplicate_server")));
            vo.setCartao_ativo(cursor.getInt(cursor.getColumnIndex(KEY_CARD_ATIVO)));
            vo.setFoto(cursor.getString(cursor.getColumnIndex(KEY_FOTO)));
            vo.setTitulo_promo(cursor.getString(cursor.getColumnIndex(KEY_TITLE_PROMO)));

            vos.add(vo);
        }
        cursor.close();

        return vos;
    }

    /**
     * Runs one InterfaceWriteDatabase callback off the calling thread and makes its boolean the
     * task's result, which the callers read back through get(). Being a static class, it holds no
     * reference to a CardDAO; the lambdas reach the database through the static db field.
     */
    private static class AsyncDatabaseLocal extends AsyncTask<Void, Void, Boolean> {

        private InterfaceWriteDatabase sqlHelper;

        /**
         * Each task instance carries exactly one callback and is started once, by the execute()
         * call that follows its construction.
         */
        public AsyncDatabaseLocal(InterfaceWriteDatabase sqlHelper) {
            this.sqlHelper = sqlHelper;
        }

        @Override
        protected Boolean doInBackground(Void... voids) {
            // Runs on AsyncTask's background executor; the value returned here is what the
            // caller's get() receives.
            return sqlHelper.write();
        }

    }
}
