/*
 * Reads and writes the local SQLite unit-of-measure table, mapping each row to a UnidadeMedidaVO
 * of id, name and duplicate_serve state. The constructor seeds a fallback row with _id 0 whenever
 * it is missing. Deletion comes in two kinds: deleteToLocal removes the row, while deleteToServer
 * only sets duplicate_serve to 3 and then calls ServerMethodos. getAll, getByID, getByName and
 * verifyID skip rows in state 3, but getAllTitles, getByIdServer and listDuplicateServer do not,
 * so a row marked for server deletion still shows up through those three.
 */
package com.calvirix.cliente_controle.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.calvirix.cliente_controle.database.ConstDataBase;
import com.calvirix.cliente_controle.database.DBcontroller;
import com.calvirix.cliente_controle.pojo.UnidadeMedidaVO;
import com.calvirix.cliente_controle.server.network.ServerMethodos;

import java.util.ArrayList;
import java.util.List;

public class UnidadeMedidaDAO {
    /**
     * Used only by deleteToServer, after a row has been marked with state 3.
     */
    private ServerMethodos methodos;
    /**
     * Static, so every construction replaces the one controller that all instances share.
     */
    private static DBcontroller dbControler;
    /**
     * The INSERT ... SELECT ... WHERE NOT EXISTS runs on every construction but adds the row (0,
     * 'unidade não definida', 1) only when no row with _id 0 exists, so creating many DAOs never
     * duplicates it. The three selected values must stay in the same order as the column list.
     */
    public UnidadeMedidaDAO(Context context) {
        dbControler = DBcontroller.getInstance(context);
        methodos = ServerMethodos.getInstance(context);
        //insere a unidade padrão de id 0 caso ainda não exista.
        dbControler.getDb().getWritableDatabase().execSQL("INSERT INTO " +
                " " + ConstDataBase.TABLE_UNIDADE_DE_MEDIDA.TABLE_NAME
                + " (" +

                ConstDataBase.TABLE_UNIDADE_DE_MEDIDA.COLUNNS._ID + ","
                + ConstDataBase.TABLE_UNIDADE_DE_MEDIDA.COLUNNS.NOME_UNI_MEDIDA + ","
                + ConstDataBase.TABLE_UNIDADE_DE_MEDIDA.COLUNNS.DUPLICATE_SERVER + ") "
                + " SELECT * FROM ("
                + "select 0,'unidade não definida',1) "
                + "WHERE NOT EXISTS ("
                + " SELECT " + ConstDataBase.TABLE_UNIDADE_DE_MEDIDA.COLUNNS._ID  +
                " FROM " + ConstDataBase.TABLE_UNIDADE_DE_MEDIDA.TABLE_NAME +
                " WHERE " +
                ConstDataBase.TABLE_UNIDADE_DE_MEDIDA.COLUNNS._ID + " = 0"
                + ") LIMIT 1;");
    }
    /**
     * The _id comes from the VO, so the caller decides the key. The value returned by insert is
     * not checked, so true means only that no exception escaped the call, not that a row was
     * added.
     */
    public boolean insertToLocal(UnidadeMedidaVO vo) {
        SQLiteDatabase db = dbControler.getDb().getWritableDatabase();
        ContentValues values = new ContentValues();

        values.put(ConstDataBase.TABLE_UNIDADE_DE_MEDIDA.COLUNNS._ID,vo.getId());
        values.put(ConstDataBase.TABLE_UNIDADE_DE_MEDIDA.COLUNNS.NOME_UNI_MEDIDA,vo.getNome_uni_medida());
        values.put(ConstDataBase.TABLE_UNIDADE_DE_MEDIDA.COLUNNS.DUPLICATE_SERVER,vo.getDuplicate_serve());
        try{
            db.insert(ConstDataBase.TABLE_UNIDADE_DE_MEDIDA.TABLE_NAME, null,
                    values);
            return true;
        }catch (Exception e){
            return false;
        }
    }
    /**
     * Has the same body as insertToLocal: it writes the VO's id, name and duplicate_serve as
     * given, with the same true-unless-exception result.
     */
    public boolean insertDefaultUnidades(UnidadeMedidaVO vo) {
        SQLiteDatabase db = dbControler.getDb().getWritableDatabase();
        ContentValues values = new ContentValues();

        values.put(ConstDataBase.TABLE_UNIDADE_DE_MEDIDA.COLUNNS._ID,vo.getId());
        values.put(ConstDataBase.TABLE_UNIDADE_DE_MEDIDA.COLUNNS.NOME_UNI_MEDIDA,vo.getNome_uni_medida());
        values.put(ConstDataBase.TABLE_UNIDADE_DE_MEDIDA.COLUNNS.DUPLICATE_SERVER,vo.getDuplicate_serve());
        try{
            db.insert(ConstDataBase.TABLE_UNIDADE_DE_MEDIDA.TABLE_NAME, null,
                    values);
            return true;
        }catch (Exception e){
            return false;
        }
    }
    /**
     * Finds the row by the VO's id and overwrites all three columns, including duplicate_serve,
     * with the VO's values. If no row matches, nothing changes and the method still returns true.
     */
    public boolean updateToLocal(UnidadeMedidaVO vo) {
        SQLiteDatabase db = dbControler.getDb().getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(ConstDataBase.TABLE_UNIDADE_DE_MEDIDA.COLUNNS._ID,vo.getId());
        values.put(ConstDataBase.TABLE_UNIDADE_DE_MEDIDA.COLUNNS.NOME_UNI_MEDIDA,vo.getNome_uni_medida());
        values.put(ConstDataBase.TABLE_UNIDADE_DE_MEDIDA.COLUNNS.DUPLICATE_SERVER,vo.getDuplicate_serve());
        try{
            db.update(
                    ConstDataBase.TABLE_UNIDADE_DE_MEDIDA.TABLE_NAME, values,
                    ConstDataBase.TABLE_UNIDADE_DE_MEDIDA.COLUNNS._ID +" = ?",
                    new String[] {String.valueOf(vo.getId())});
            return true;
        }catch (Exception e){
            return false;
        }
    }
    /**
     * With a null where clause every row is removed, including the seeded _id 0 row, which comes
     * back only on the next construction. Returns true when at least one row was deleted and false
     * on an empty table.
     */
    public boolean deleteAll(){
        SQLiteDatabase db = dbControler.getDb().getWritableDatabase();
        return db.delete(ConstDataBase.TABLE_UNIDADE_DE_MEDIDA.TABLE_NAME,null,null)>0;
    }
    /**
     * Removes the row outright, with no state-3 marking and no server call. This differs from
     * deleteToServer.
     */
    public boolean deleteToLocal(UnidadeMedidaVO vo) {
        SQLiteDatabase db = dbControler.getDb().getWritableDatabase();

        try{
            db.delete(ConstDataBase.TABLE_UNIDADE_DE_MEDIDA.TABLE_NAME,
                    ConstDataBase.TABLE_UNIDADE_DE_MEDIDA.COLUNNS._ID +" = ?",
                    new String[] {String.valueOf(vo.getId())});
            return true;
        }catch (Exception e){
            return false;
        }
    }
    /**
     * Leaves out rows in state 3 and sorts by name. An empty result gives an empty list, because
     * moveToFirst returns false.
     */
    public List<UnidadeMedidaVO> getAll(){
        SQLiteDatabase db = dbControler.getDb().getReadableDatabase();
        List<UnidadeMedidaVO> list = new ArrayList<UnidadeMedidaVO>();
        Cursor cursor = db.rawQuery("SELECT * FROM "+ ConstDataBase.TABLE_UNIDADE_DE_MEDIDA.TABLE_NAME +
                                                        " WHERE "+ConstDataBase.TABLE_UNIDADE_DE_MEDIDA.COLUNNS.DUPLICATE_SERVER + " != 3 " +
                                                        " ORDER BY "+ ConstDataBase.TABLE_UNIDADE_DE_MEDIDA.COLUNNS.NOME_UNI_MEDIDA,null);
        // The do-while relies on moveToFirst having already placed the cursor on the first row.
        if (cursor.moveToFirst()){
            do{
                UnidadeMedidaVO vo = new UnidadeMedidaVO();
                vo.setId(cursor.getInt(cursor.getColumnIndex(ConstDataBase.TABLE_UNIDADE_DE_MEDIDA.COLUNNS._ID)));
                vo.setNome_uni_medida(cursor.getString(cursor.getColumnIndex(ConstDataBase.TABLE_UNIDADE_DE_MEDIDA.COLUNNS.NOME_UNI_MEDIDA)));
                vo.setDuplicate_serve(cursor.getInt(cursor.getColumnIndex(ConstDataBase.TABLE_UNIDADE_DE_MEDIDA.COLUNNS.DUPLICATE_SERVER)));

                list.add(vo);
            }while(cursor.moveToNext());
        }
        cursor.close();
        return list;
    }
    /**
     * Reads names in table order with no filter on duplicate_serve, so names of rows marked 3 are
     * included.
     */
    public List<String> getAllTitles() {
        SQLiteDatabase db = dbControler.getDb().getReadableDatabase();
        Cursor cursor = db.rawQuery("SELECT ("
                + ConstDataBase.TABLE_UNIDADE_DE_MEDIDA.COLUNNS.NOME_UNI_MEDIDA
                + ") FROM " + ConstDataBase.TABLE_UNIDADE_DE_MEDIDA.TABLE_NAME,null);
        List<String> list = new ArrayList<String>();
        while(cursor.moveToNext()) {
            list.add(cursor.getString(cursor.getColumnIndex(ConstDataBase.TABLE_UNIDADE_DE_MEDIDA.COLUNNS.NOME_UNI_MEDIDA)));
        }
        cursor.close();
        return list;

    }
    /**
     * The id goes into the SQL as a quoted literal, e.g. id 5 gives "_id = '5'", which SQLite
     * compares against the integer column by type affinity. Returns null when no row matches or
     * when the row is in state 3.
     */
    public UnidadeMedidaVO getByID(Integer id){
        String where = ConstDataBase.TABLE_UNIDADE_DE_MEDIDA.COLUNNS._ID + " = '"+id+"'";
        String sql = "SELECT * FROM "+
                        ConstDataBase.TABLE_UNIDADE_DE_MEDIDA.TABLE_NAME +
                        " WHERE "+
                        ConstDataBase.TABLE_UNIDADE_DE_MEDIDA.COLUNNS.DUPLICATE_SERVER +
                        " != 3 AND "
                        + where;
        SQLiteDatabase db = dbControler.getDb().getReadableDatabase();
        Cursor cursor = db.rawQuery(sql,null);
        UnidadeMedidaVO vo = null;
        // Only the first matching row is read.
        if (cursor.moveToFirst()){
            vo = new UnidadeMedidaVO();
            vo.setId(cursor.getInt(cursor.getColumnIndex(ConstDataBase.TABLE_UNIDADE_DE_MEDIDA.COLUNNS._ID)));
            vo.setNome_uni_medida(cursor.getString(cursor.getColumnIndex(ConstDataBase.TABLE_UNIDADE_DE_MEDIDA.COLUNNS.NOME_UNI_MEDIDA)));
            vo.setDuplicate_serve(cursor.getInt(cursor.getColumnIndex(ConstDataBase.TABLE_UNIDADE_DE_MEDIDA.COLUNNS.DUPLICATE_SERVER)));

        }
        cursor.close();
        return vo;

    }
    /**
     * The name is bound as a parameter and must match exactly. String.valueOf turns a null name
     * into the text "null". If several rows share a name, only the first one returned is used;
     * rows in state 3 are ignored.
     */
    public UnidadeMedidaVO getByName(String name){
        String where = ConstDataBase.TABLE_UNIDADE_DE_MEDIDA.COLUNNS.NOME_UNI_MEDIDA + " = ?";
        String sql = "SELECT * FROM "+
                        ConstDataBase.TABLE_UNIDADE_DE_MEDIDA.TABLE_NAME +
                        " WHERE " + ConstDataBase.TABLE_UNIDADE_DE_MEDIDA.COLUNNS.DUPLICATE_SERVER +
                        " != 3 AND "
                        + where;
        SQLiteDatabase db = dbControler.getDb().getReadableDatabase();
        Cursor cursor = db.rawQuery(sql,new String[] {String.valueOf(name)});
        UnidadeMedidaVO vo = null;
        if (cursor.moveToNext()){
            vo = new UnidadeMedidaVO();
            vo.setId(cursor.getInt(cursor.getColumnIndex(ConstDataBase.TABLE_UNIDADE_DE_MEDIDA.COLUNNS._ID)));
            vo.setNome_uni_medida(cursor.getString(cursor.getColumnIndex(ConstDataBase.TABLE_UNIDADE_DE_MEDIDA.COLUNNS.NOME_UNI_MEDIDA)));
            vo.setDuplicate_serve(cursor.getInt(cursor.getColumnIndex(ConstDataBase.TABLE_UNIDADE_DE_MEDIDA.COLUNNS.DUPLICATE_SERVER)));

        }
        cursor.close();
        return vo;
    }

    //marca como deletado para deletar no servidor
    public boolean deleteToServer(UnidadeMedidaVO vo) {
        // The row stays in the table, but once it is in state 3 the filtered reads stop returning
        // it.
        SQLiteDatabase db = dbControler.getDb().getWritableDatabase();
        ContentValues values = new ContentValues();
        // Sets _id to its own value, so the key does not change.
        values.put(ConstDataBase.TABLE_UNIDADE_DE_MEDIDA.COLUNNS._ID,vo.getId());
        // State 3 is the code the column comment gives for deleted locally, waiting to be deleted
        // on the server.
        values.put(ConstDataBase.TABLE_UNIDADE_DE_MEDIDA.COLUNNS.DUPLICATE_SERVER,3);
        try{
            db.update(
                    ConstDataBase.TABLE_UNIDADE_DE_MEDIDA.TABLE_NAME, values,
                    ConstDataBase.TABLE_UNIDADE_DE_MEDIDA.COLUNNS._ID +" = ?",
                    new String[] {String.valueOf(vo.getId())});

            // Reached only if the local update threw no exception. An exception from this call is
            // caught as well and makes the method return false.
            methodos.setRequestServList(41);//solicita a lista ao servidor


            return true;
        }catch (Exception e){
            return false;
        }
    }

    //verifica pelo ID
    public boolean verifyID(int id) {
        // Opens a writable handle even though it only reads. The loop sets exist to true for any
        // number of matches, so the result is true when at least one row is not in state 3.
        SQLiteDatabase db = dbControler.getDb().getWritableDatabase();
        Cursor c = db.rawQuery("SELECT * FROM "+ConstDataBase.TABLE_UNIDADE_DE_MEDIDA.TABLE_NAME+
                                                    " WHERE "+ConstDataBase.TABLE_UNIDADE_DE_MEDIDA.COLUNNS.DUPLICATE_SERVER+" != 3"+
                                                    " AND "+ConstDataBase.TABLE_UNIDADE_DE_MEDIDA.COLUNNS._ID+" = '"+id+"'",null);
        boolean exist = false;
        // Guards against a null cursor. In that case the method returns false without closing
        // anything.
        if( c != null){
            while( c.moveToNext()){
                exist = true;
            }
            c.close();
        }
        return exist;
    }

    /**
     * Matches on the _id column with the same quoted literal as getByID but without the state-3
     * filter, so it can return a row that is marked for server deletion.
     */
    public UnidadeMedidaVO getByIdServer(Integer idserver){
        String where = ConstDataBase.TABLE_UNIDADE_DE_MEDIDA.COLUNNS._ID + " = '"+idserver+"'";
        String sql = "SELECT * FROM "+ConstDataBase.TABLE_UNIDADE_DE_MEDIDA.TABLE_NAME + " WHERE " + where;
        SQLiteDatabase db = dbControler.getDb().getReadableDatabase();
        Cursor cursor = db.rawQuery(sql,null);
        UnidadeMedidaVO vo = null;
        if (cursor.moveToFirst()){
            vo = new UnidadeMedidaVO();
            vo.setId(cursor.getInt(cursor.getColumnIndex(ConstDataBase.TABLE_UNIDADE_DE_MEDIDA.COLUNNS._ID)));
            vo.setNome_uni_medida(cursor.getString(cursor.getColumnIndex(ConstDataBase.TABLE_UNIDADE_DE_MEDIDA.COLUNNS.NOME_UNI_MEDIDA)));
            vo.setDuplicate_serve(cursor.getInt(cursor.getColumnIndex(ConstDataBase.TABLE_UNIDADE_DE_MEDIDA.COLUNNS.DUPLICATE_SERVER)));
        }
        cursor.close();
        return vo;

    }
    //lista as unidades de medida com o estado de duplicate_serve informado
    public List<UnidadeMedidaVO> listDuplicateServer(int duplicate_server){
        // The state number goes into the SQL unquoted. For example, listDuplicateServer(3) returns
        // every row waiting for server deletion, in table order.
        String sql  = "SELECT * FROM "+
                ConstDataBase.TABLE_UNIDADE_DE_MEDIDA.TABLE_NAME +" WHERE "+
                ConstDataBase.TABLE_UNIDADE_DE_MEDIDA.COLUNNS.DUPLICATE_SERVER+" = "+ duplicate_server;
        SQLiteDatabase db = dbControler.getDb().getReadableDatabase();
        Cursor c = db.rawQuery(sql,null);
        List<UnidadeMedidaVO> list = new ArrayList<UnidadeMedidaVO>();
        // Reading starts from the cursor's position before the first row, so each row is read
        // once, and a table with no rows gives an empty list.
        while (c.moveToNext()){
            UnidadeMedidaVO vo = new UnidadeMedidaVO();
            vo.setId(c.getInt(c.getColumnIndex(ConstDataBase.TABLE_UNIDADE_DE_MEDIDA.COLUNNS._ID)));
            vo.setNome_uni_medida(c.getString(c.getColumnIndex(ConstDataBase.TABLE_UNIDADE_DE_MEDIDA.COLUNNS.NOME_UNI_MEDIDA)));
            vo.setDuplicate_serve(c.getInt(c.getColumnIndex(ConstDataBase.TABLE_UNIDADE_DE_MEDIDA.COLUNNS.DUPLICATE_SERVER)));

            list.add(vo);
        }
        c.close();
        return list;
    }
}
