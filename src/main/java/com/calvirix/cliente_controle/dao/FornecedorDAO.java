/*
 * Keeps a local SQLite table of suppliers, fornecedores, whose duplicate_serve column tracks each
 * row's state toward a server. Writers copy every column of a FornecedorVO into a row, and readers
 * build fresh FornecedorVO objects from rows. deleteToServer sets duplicate_serve to 3 instead of
 * removing the row, the ordinary lookups skip rows marked 3, and the list methods select rows by
 * the values 0, 2 or 3. The database helper sits in a static field that the constructor fills, so
 * every instance and the static deleteAll share it.
 */
package com.calvirix.cliente_controle.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.calvirix.cliente_controle.database.DBcontroller;
import com.calvirix.cliente_controle.pojo.FornecedorVO;
import com.calvirix.cliente_controle.server.network.ServerMethodos;

import java.util.ArrayList;
import java.util.List;

public class FornecedorDAO   {
    /**
     * Static, so the helper set by the most recent constructor call is shared by all instances.
     * The static deleteAll depends on it, so it throws a NullPointerException if no FornecedorDAO
     * has been constructed yet.
     */
    private static DBcontroller dbControler;

    /**
     * Used only by deleteToServer to pass a request code to the server helper.
     */
    private ServerMethodos methodos;

    public FornecedorDAO(Context context){
        dbControler = DBcontroller.getInstance(context);
        methodos = ServerMethodos.getInstance(context);

    }


    /**
     * Writes every column, including _id and duplicate_serve, exactly as held in the pojo.
     * SQLiteDatabase.insert reports failure by returning -1 rather than throwing, so this method
     * checks that value and returns false when the row was not stored, for example on a duplicate _id.
     */
    public  boolean insertToLocal(FornecedorVO pojo ) {
        SQLiteDatabase db = dbControler.getDb().getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put("_id", pojo.get_id());
        contentValues.put("cod",  pojo.getCodigo());
        contentValues.put("nome",pojo.getNomeFornecedor());
        contentValues.put("celphone",pojo.getCelular());
        contentValues.put("cep", pojo.getCep());
        contentValues.put("cidade",  pojo.getCidade());
        contentValues.put("duplicate_serve",pojo.getDuplpicate_server());
        contentValues.put("email",pojo.getEmail());
        contentValues.put("address",pojo.getLogradouro());
        contentValues.put("obs", pojo.getObs());
        contentValues.put("phone", pojo.getTelefone());

        try{
            return db.insert("fornecedores", null , contentValues) != -1;
        }catch (Exception e){
            return false;
        }
    }

    /**
     * Matches the row by _id and rewrites every column, _id included with the same value. The row
     * count returned by update is not checked, so true only means nothing was thrown. An _id with
     * no row still gives true and stores nothing.
     */
    public  boolean updateToLocal(FornecedorVO pojo ) {
        SQLiteDatabase db = dbControler.getDb().getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put("_id", pojo.get_id());
        contentValues.put("cod",  pojo.getCodigo());
        contentValues.put("nome",pojo.getNomeFornecedor());
        contentValues.put("celphone",pojo.getCelular());
        contentValues.put("cep", pojo.getCep());
        contentValues.put("cidade",  pojo.getCidade());
        contentValues.put("duplicate_serve",pojo.getDuplpicate_server());
        contentValues.put("email",pojo.getEmail());
        contentValues.put("address",pojo.getLogradouro());
        contentValues.put("obs", pojo.getObs());
        contentValues.put("phone", pojo.getTelefone());


        try{
            db.update("fornecedores",contentValues,"_id = ?",new String[]{String.valueOf(pojo.get_id())});
            return true;
        }catch (Exception e){
            return false;
        }
    }
    /**
     * The context argument is not used; the static helper must already have been set by a
     * constructor. Rows are removed outright without any flag. The method returns true only when
     * at least one row was deleted, so an already empty table gives false.
     */
    public static boolean deleteAll(Context context){
        SQLiteDatabase db = dbControler.getDb().getWritableDatabase();
        return db.delete("fornecedores",null,null)>0;

    }
    /**
     * Removes the row physically, unlike deleteToServer, which only flags it, so the row never
     * appears in listDeleteServer. Returns true even when no row had that _id.
     */
    public boolean deleteToLocal(FornecedorVO pojo) {
        SQLiteDatabase db = dbControler.getDb().getWritableDatabase();
        try{
            db.delete("fornecedores", "_id = ?", new String[]{String.valueOf(pojo.get_id())});
            return true;
        }catch (Exception e){
            return false;
        }


    }
    /**
     * Reads every row, including rows flagged 3, in the table's natural order. An empty table
     * yields an empty list.
     */
    public List<FornecedorVO> getAll() {
        SQLiteDatabase db = dbControler.getDb().getReadableDatabase();
        List<FornecedorVO> listFornecedor = new ArrayList<>();
        Cursor cursor = db.rawQuery("SELECT * FROM fornecedores", null);
        if (cursor.moveToFirst()) {

            do {
                FornecedorVO fornecedorVO = new FornecedorVO();
                fornecedorVO.set_id(cursor.getInt(cursor.getColumnIndex("_id")));
                fornecedorVO.setCodigo(cursor.getString(cursor.getColumnIndex("cod")));
                fornecedorVO.setNomeFornecedor(cursor.getString(cursor.getColumnIndex("nome")));
                fornecedorVO.setCelular(cursor.getString(cursor.getColumnIndex("celphone")));
                fornecedorVO.setCep(cursor.getString(cursor.getColumnIndex("cep")));
                fornecedorVO.setCidade(cursor.getString(cursor.getColumnIndex("cidade")));
                fornecedorVO.setEmail(cursor.getString(cursor.getColumnIndex("email")));
                fornecedorVO.setLogradouro(cursor.getString(cursor.getColumnIndex("address")));
                fornecedorVO.setTelefone(cursor.getString(cursor.getColumnIndex("phone")));
                fornecedorVO.setDuplpicate_server(cursor.getInt(cursor.getColumnIndex("duplicate_serve")));
                listFornecedor.add(fornecedorVO);
            } while (cursor.moveToNext());
            cursor.close();
        }

        return listFornecedor;
    }

    public FornecedorVO getByID(Integer id) {
        // Rows flagged 3 are excluded, so a supplier flagged by deleteToServer gives null here
        // while getByIdServer still finds it.
        String query = "SELECT * FROM fornecedores  WHERE duplicate_serve != 3 AND _id = '" + id + "'";
        SQLiteDatabase db = dbControler.getDb().getReadableDatabase();
        Cursor cursor = db.rawQuery(query, null);
        FornecedorVO fornecedor = null;
        // Only the first matching row is read; null is returned when no row matches.
        if (cursor.moveToFirst()) {
            fornecedor = new FornecedorVO();
            fornecedor.set_id(cursor.getInt(cursor.getColumnIndex("_id")));
            fornecedor.setCodigo(cursor.getString(cursor.getColumnIndex("cod")));
            fornecedor.setNomeFornecedor(cursor.getString(cursor.getColumnIndex("nome")));
            fornecedor.setCelular(cursor.getString(cursor.getColumnIndex("celphone")));
            fornecedor.setCep(cursor.getString(cursor.getColumnIndex("cep")));
            fornecedor.setCidade(cursor.getString(cursor.getColumnIndex("cidade")));
            fornecedor.setEmail(cursor.getString(cursor.getColumnIndex("email")));
            fornecedor.setLogradouro(cursor.getString(cursor.getColumnIndex("address")));
            fornecedor.setTelefone(cursor.getString(cursor.getColumnIndex("phone")));
            fornecedor.setDuplpicate_server(cursor.getInt(cursor.getColumnIndex("duplicate_serve")));

        }
        cursor.close();
        return fornecedor;
    }

    public FornecedorVO getByName(String nome) {
        // Uses the same 3 filter as getByID, but the name is bound as a parameter rather than
        // spliced into the SQL text.
        String query = "SELECT * FROM fornecedores  WHERE duplicate_serve != 3 AND nome = ?";
        SQLiteDatabase db = dbControler.getDb().getReadableDatabase();
        // String.valueOf turns a null name into the text "null", so a null argument searches for a
        // supplier literally named null.
        Cursor cursor = db.rawQuery(query, new String[]{String.valueOf(nome)});
        FornecedorVO fornecedor = null;
        // If several suppliers share the name, only the first row the cursor returns is mapped.
        if (cursor.moveToFirst()) {
            fornecedor = new FornecedorVO();
            fornecedor.set_id(cursor.getInt(cursor.getColumnIndex("_id")));
            fornecedor.setCodigo(cursor.getString(cursor.getColumnIndex("cod")));
            fornecedor.setNomeFornecedor(cursor.getString(cursor.getColumnIndex("nome")));
            fornecedor.setCelular(cursor.getString(cursor.getColumnIndex("celphone")));
            fornecedor.setCep(cursor.getString(cursor.getColumnIndex("cep")));
            fornecedor.setCidade(cursor.getString(cursor.getColumnIndex("cidade")));
            fornecedor.setEmail(cursor.getString(cursor.getColumnIndex("email")));
            fornecedor.setLogradouro(cursor.getString(cursor.getColumnIndex("address")));
            fornecedor.setTelefone(cursor.getString(cursor.getColumnIndex("phone")));
            fornecedor.setDuplpicate_server(cursor.getInt(cursor.getColumnIndex("duplicate_serve")));


        }
        cursor.close();
        return fornecedor;
    }

    /**
     * Only _id and duplicate_serve are written, so the other columns keep their values and the row
     * stays in the table. The code 47 is passed to setRequestServList only after update returns.
     * If update throws, that call is skipped and false is returned.
     */
    public boolean deleteToServer(FornecedorVO fornecedor) {
        SQLiteDatabase db = dbControler.getDb().getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put("_id", fornecedor.get_id());
        contentValues.put("duplicate_serve",3);

        try {
            db.update("fornecedores", contentValues, "_id = ?", new String[]{String.valueOf(fornecedor.get_id())});
            methodos.setRequestServList(47);
            return true;

        }catch (Exception e){
            return false;
        }
    }

    /**
     * Opens the database for writing although it only reads. Each row found sets the flag again,
     * so the result is true when at least one row with that _id is not flagged 3.
     */
    public boolean verifyID(int _id) {
        boolean exists = false;
        SQLiteDatabase database = dbControler.getDb().getWritableDatabase();
        String query = "SELECT * FROM fornecedores WHERE duplicate_serve != 3 AND _id = '" + _id + "'";
        Cursor cursor = database.rawQuery(query, null);

        if (cursor!= null) {
            while (cursor.moveToNext()){

                exists= true;
            }
            cursor.close();
        }
        return exists;
    }

    /**
     * The same lookup as getByID but without the duplicate_serve filter, so rows flagged 3 are
     * returned too.
     */
    public FornecedorVO getByIdServer(Integer _id) {
        String query = "SELECT * FROM fornecedores  WHERE _id = '" + _id + "'";
        SQLiteDatabase db = dbControler.getDb().getReadableDatabase();
        Cursor cursor = db.rawQuery(query, null);
        FornecedorVO fornecedor = null;
        if (cursor.moveToFirst()) {
            fornecedor = new FornecedorVO();
            fornecedor.set_id(cursor.getInt(cursor.getColumnIndex("_id")));
            fornecedor.setCodigo(cursor.getString(cursor.getColumnIndex("cod")));
            fornecedor.setNomeFornecedor(cursor.getString(cursor.getColumnIndex("nome")));
            fornecedor.setCelular(cursor.getString(cursor.getColumnIndex("celphone")));
            fornecedor.setCep(cursor.getString(cursor.getColumnIndex("cep")));
            fornecedor.setCidade(cursor.getString(cursor.getColumnIndex("cidade")));
            fornecedor.setEmail(cursor.getString(cursor.getColumnIndex("email")));
            fornecedor.setLogradouro(cursor.getString(cursor.getColumnIndex("address")));
            fornecedor.setTelefone(cursor.getString(cursor.getColumnIndex("phone")));
            fornecedor.setDuplpicate_server(cursor.getInt(cursor.getColumnIndex("duplicate_serve")));

        }
        cursor.close();
        return fornecedor;
    }

    /**
     * Picks rows whose duplicate_serve is 0. A new list is built on each call, so no matching rows
     * gives an empty list, never null.
     */
    public List<FornecedorVO> listDuplicateServer() {
        SQLiteDatabase db = dbControler.getDb().getReadableDatabase();
        Cursor cursor = db.rawQuery("SELECT * FROM fornecedores WHERE duplicate_serve = 0 OR duplicate_serve = NULL ",null);
        List<FornecedorVO> listFornecedor =  new ArrayList<>();
        while (cursor.moveToNext()){
            FornecedorVO fornecedorVO = new FornecedorVO();
            fornecedorVO.set_id(cursor.getInt(cursor.getColumnIndex("_id")));
            fornecedorVO.setCodigo(cursor.getString(cursor.getColumnIndex("cod")));
            fornecedorVO.setNomeFornecedor(cursor.getString(cursor.getColumnIndex("nome")));
            fornecedorVO.setCelular(cursor.getString(cursor.getColumnIndex("celphone")));
            fornecedorVO.setCep(cursor.getString(cursor.getColumnIndex("cep")));
            fornecedorVO.setCidade(cursor.getString(cursor.getColumnIndex("cidade")));
            fornecedorVO.setEmail(cursor.getString(cursor.getColumnIndex("email")));
            fornecedorVO.setLogradouro(cursor.getString(cursor.getColumnIndex("address")));
            fornecedorVO.setTelefone(cursor.getString(cursor.getColumnIndex("phone")));
            fornecedorVO.setDuplpicate_server(cursor.getInt(cursor.getColumnIndex("duplicate_serve")));
            listFornecedor.add(fornecedorVO);
        }
        cursor.close();
        return  listFornecedor;
    }

    /**
     * Picks rows whose duplicate_serve is 2, with all their mapped columns.
     */
    public List<FornecedorVO> listUpdateServer() {
        SQLiteDatabase db = dbControler.getDb().getReadableDatabase();
        Cursor cursor = db.rawQuery("SELECT * FROM fornecedores WHERE duplicate_serve = 2 ",null);
        List<FornecedorVO> listFornecedor =  new ArrayList<>();
        while (cursor.moveToNext()){
            FornecedorVO fornecedorVO = new FornecedorVO();
            fornecedorVO.set_id(cursor.getInt(cursor.getColumnIndex("_id")));
            fornecedorVO.setCodigo(cursor.getString(cursor.getColumnIndex("cod")));
            fornecedorVO.setNomeFornecedor(cursor.getString(cursor.getColumnIndex("nome")));
            fornecedorVO.setCelular(cursor.getString(cursor.getColumnIndex("celphone")));
            fornecedorVO.setCep(cursor.getString(cursor.getColumnIndex("cep")));
            fornecedorVO.setCidade(cursor.getString(cursor.getColumnIndex("cidade")));
            fornecedorVO.setEmail(cursor.getString(cursor.getColumnIndex("email")));
            fornecedorVO.setLogradouro(cursor.getString(cursor.getColumnIndex("address")));
            fornecedorVO.setTelefone(cursor.getString(cursor.getColumnIndex("phone")));
            fornecedorVO.setDuplpicate_server(cursor.getInt(cursor.getColumnIndex("duplicate_serve")));
            listFornecedor.add(fornecedorVO);
        }
        cursor.close();
        return  listFornecedor;
    }

    /**
     * Picks rows flagged 3, which deleteToServer sets, so callers get the full data of each
     * flagged supplier.
     */
    public List<FornecedorVO> listDeleteServer() {
        SQLiteDatabase db = dbControler.getDb().getReadableDatabase();
        Cursor cursor = db.rawQuery("SELECT * FROM fornecedores WHERE duplicate_serve = 3 ",null);
        List<FornecedorVO> listFornecedor =  new ArrayList<>();
        while (cursor.moveToNext()){
            FornecedorVO fornecedorVO = new FornecedorVO();
            fornecedorVO.set_id(cursor.getInt(cursor.getColumnIndex("_id")));
            fornecedorVO.setCodigo(cursor.getString(cursor.getColumnIndex("cod")));
            fornecedorVO.setNomeFornecedor(cursor.getString(cursor.getColumnIndex("nome")));
            fornecedorVO.setCelular(cursor.getString(cursor.getColumnIndex("celphone")));
            fornecedorVO.setCep(cursor.getString(cursor.getColumnIndex("cep")));
            fornecedorVO.setCidade(cursor.getString(cursor.getColumnIndex("cidade")));
            fornecedorVO.setEmail(cursor.getString(cursor.getColumnIndex("email")));
            fornecedorVO.setLogradouro(cursor.getString(cursor.getColumnIndex("address")));
            fornecedorVO.setTelefone(cursor.getString(cursor.getColumnIndex("phone")));
            fornecedorVO.setDuplpicate_server(cursor.getInt(cursor.getColumnIndex("duplicate_serve")));
            listFornecedor.add(fornecedorVO);
        }
        cursor.close();
        return  listFornecedor;
    }
}
