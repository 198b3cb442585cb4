/*
 * Keeps receipt records in the local SQLite table receypt and reads them back as RecibosVO
 * objects. Inserts, updates and the two kinds of delete run their SQL inside an AsyncWriteDatabase
 * task. They then block on get() until the boolean outcome arrives, so callers receive a plain
 * result. A row whose duplicate_serve is 3 counts as removed: deleteToServer sets that flag
 * instead of deleting, the regular lookups filter it out, and listDeleteServer returns the ids of
 * those rows. All methods share the one writable database handle opened in the constructor.
 */
package com.calvirix.cliente_controle.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.calvirix.cliente_controle.database.DBcontroller;
import com.calvirix.cliente_controle.pojo.RecibosVO;
import com.calvirix.cliente_controle.server.network.ServerMethodos;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutionException;

public class RecibosDao {

    /**
     * Writable handle fetched once from the DBcontroller singleton; every method, including the
     * lambdas run by the background tasks, uses this same connection.
     */
    private SQLiteDatabase db;

    public RecibosDao(final Context c) {
        DBcontroller dBcontroller = DBcontroller.getInstance(c);
        // getWritableDatabase can create or upgrade the database file, so constructing this class
        // may do disk work on the calling thread.
        db = dBcontroller.getDb().getWritableDatabase();
        // The ServerMethodos instance is obtained with the context here, but this class does not
        // keep the returned value.
        ServerMethodos.getInstance(c);
    }

    //ação do banco de dados
    public boolean insertToLocal(final RecibosVO vo) {
        // Stays false if the task is interrupted or fails, because the catch below leaves it
        // untouched.
        boolean result = false;

        // The lambda is the task's body; its boolean return value is what get() hands back below.
        AsyncWriteDatabase t = new AsyncWriteDatabase(() -> {

            ContentValues values = new ContentValues();

            values.put("id", vo.getId());
            values.put("iddocument", vo.getIddocument());
            values.put("idtarefa", vo.getIdtarefa());
            values.put("clientname", vo.getClientname());
            values.put("date_operation", vo.getDate());
            values.put("hora", vo.getHora());
            values.put("detalhes", vo.getDetalhes());
            values.put("itensservicos", vo.getItensservicos());
            values.put("itensprodutos", vo.getItensprodutos());
            values.put("subtotal", vo.getSubtotal());
            values.put("total", vo.getTotal());
            values.put("type_payment", vo.getType_payment());
            values.put("gorjeta", vo.getGorjeta());
            values.put("desconto", vo.getDesconto());
            // duplicate_serve is copied as given; a value of 3 would make the new row invisible to
            // getAll, getById, getByIdDocyment and verifyID.
            values.put("duplicate_serve", vo.getDuplicate_serve());

            try {
                // insert() reports a constraint failure by returning -1 rather than throwing.
                // That value is checked here, so a rejected row yields false.
                return db.insert("receypt", null, values) != -1;
            } catch (Exception ex) {

                return false;
            }
        });
        try {
            // get() waits on the calling thread until the insert has finished, so the write is
            // complete when this method returns.
            result = t.execute().get();
        } catch (InterruptedException | ExecutionException e) {
            e.printStackTrace();
        }

        return result;
    }


    /**
     * Overwrites every column of the row whose id matches vo's id, including the sync flag
     * duplicate_serve, with the values held in vo.
     */
    public boolean updateToLocal(final RecibosVO vo) {

        boolean status = false;

        AsyncWriteDatabase t = new AsyncWriteDatabase(() -> {
            ContentValues values = new ContentValues();

            values.put("id", vo.getId());
            values.put("iddocument", vo.getIddocument());
            values.put("idtarefa", vo.getIdtarefa());
            values.put("clientname", vo.getClientname());
            values.put("detalhes", vo.getDetalhes());
            values.put("date_operation", vo.getDate());
            values.put("hora", vo.getHora());
            values.put("itensservicos", vo.getItensservicos());
            values.put("itensprodutos", vo.getItensprodutos());
            values.put("subtotal", vo.getSubtotal());
            values.put("total", vo.getTotal());
            values.put("type_payment", vo.getType_payment());
            values.put("gorjeta", vo.getGorjeta());
            values.put("desconto", vo.getDesconto());
            values.put("duplicate_serve", vo.getDuplicate_serve());

            try {
                // The row count returned by update() is ignored, so true only means no exception
                // was thrown; an id with no matching row still yields true. A null id throws
                // inside this try and yields false.
                db.update("receypt", values, "id = ?", new String[]{vo.getId().toString()});

                return true;
            } catch (Exception ex) {

                return false;
            }
        });
        try {
            // Same blocking wait as insertToLocal; an interruption or a task failure leaves status
            // false.
            status = t.execute().get();
        } catch (InterruptedException | ExecutionException e) {
            e.printStackTrace();
        }
        return status;
    }

    /**
     * Removes the row from the table, unlike deleteToServer, which only flags it and keeps it.
     */
    public boolean deleteToLocal(final RecibosVO vo) {
        boolean status = false;

        AsyncWriteDatabase t = new AsyncWriteDatabase(() -> {
            ContentValues values = new ContentValues();
            values.put("_id", vo.getId());

            try {
                // Matches on column id; deleting zero rows still returns true, because only an
                // exception produces false.
                db.delete("receypt", "id = ?", new String[]{vo.getId().toString()});

                return true;
            } catch (Exception ex) {

                return false;
            }
        });
        try {
            status = t.execute().get();
        } catch (InterruptedException | ExecutionException e) {
            e.printStackTrace();
        }
        return status;
    }

    /**
     * Soft delete: sets duplicate_serve to 3 on the matching row and keeps the row.
     * listDeleteServer can then report its id, while getAll, getById, getByIdDocyment and verifyID
     * stop returning it.
     */
    public boolean deleteToServer(final RecibosVO vo) {
        boolean status = false;

        AsyncWriteDatabase t = new AsyncWriteDatabase(() -> {
            ContentValues values = new ContentValues();

            values.put("id", vo.getId());
            // 3 is the marker value that every filtered query in this class compares against.
            values.put("duplicate_serve", 3);

            try {
                db.update("receypt", values, "id = ?", new String[]{vo.getId().toString()});

                return true;
            } catch (Exception ex) {

                return false;
            }
        });
        try {
            status = t.execute().get();
        } catch (InterruptedException | ExecutionException e) {
            e.printStackTrace();
        }
        return status;
    }

    /**
     * Runs directly on the calling thread rather than in an AsyncWriteDatabase task, and removes
     * every row, including those flagged 3.
     */
    public boolean deleteAll() {

        try {
            db.delete("receypt", null, null);

            return true;
        } catch (Exception ex) {

            return false;
        }
    }

    //consultando
    public List<RecibosVO> getAll() {

        List<RecibosVO> list = new ArrayList<>();

        // Rows flagged 3 are excluded; the rest come back in descending order of their stored
        // date_operation values.
        String select_all = "SELECT * FROM receypt WHERE duplicate_serve != 3 ORDER BY date_operation DESC";
        Cursor c = db.rawQuery(select_all, null);

        // A new cursor sits before the first row, so the loop visits each row once and an empty
        // result gives an empty list.
        while (c.moveToNext()) {

            RecibosVO vo = new RecibosVO();

            vo.setId(c.getInt(c.getColumnIndex("id")));
            vo.setIddocument(c.getInt(c.getColumnIndex("iddocument")));
            vo.setIdtarefa(c.getInt(c.getColumnIndex("idtarefa")));
            vo.setClientname(c.getString(c.getColumnIndex("clientname")));
            vo.setDate(c.getString(c.getColumnIndex("date_operation")));
            vo.setHora(c.getString(c.getColumnIndex("hora")));
            vo.setDetalhes(c.getString(c.getColumnIndex("detalhes")));
            vo.setItensservicos(c.getString(c.getColumnIndex("itensservicos")));
            vo.setItensprodutos(c.getString(c.getColumnIndex("itensprodutos")));
            vo.setSubtotal(c.getDouble(c.getColumnIndex("subtotal")));
            vo.setTotal(c.getDouble(c.getColumnIndex("total")));
            vo.setType_payment(c.getInt(c.getColumnIndex("type_payment")));
            vo.setGorjeta(c.getDouble(c.getColumnIndex("gorjeta")));
            vo.setDesconto(c.getDouble(c.getColumnIndex("desconto")));
            vo.setDuplicate_serve(c.getInt(c.getColumnIndex("duplicate_serve")));


            list.add(vo);
        }

        c.close();
        return list;
    }

    /**
     * Returns null when no unflagged row has this id; if several match, each pass replaces vo and
     * the last row read is returned.
     */
    public RecibosVO getById(int _id) {

        RecibosVO vo = null;

        String select_all_id = "SELECT * FROM receypt WHERE duplicate_serve != 3 AND id = '" + _id + "'";
        Cursor c = db.rawQuery(select_all_id, null);

        while (c.moveToNext()) {

            vo = new RecibosVO();

            vo.setId(c.getInt(c.getColumnIndex("id")));
            vo.setIddocument(c.getInt(c.getColumnIndex("iddocument")));
            vo.setIdtarefa(c.getInt(c.getColumnIndex("idtarefa")));
            vo.setClientname(c.getString(c.getColumnIndex("clientname")));
            vo.setDate(c.getString(c.getColumnIndex("date_operation")));
            vo.setHora(c.getString(c.getColumnIndex("hora")));
            vo.setDetalhes(c.getString(c.getColumnIndex("detalhes")));
            vo.setItensservicos(c.getString(c.getColumnIndex("itensservicos")));
            vo.setItensprodutos(c.getString(c.getColumnIndex("itensprodutos")));
            vo.setSubtotal(c.getDouble(c.getColumnIndex("subtotal")));
            vo.setTotal(c.getDouble(c.getColumnIndex("total")));
            vo.setType_payment(c.getInt(c.getColumnIndex("type_payment")));
            vo.setGorjeta(c.getDouble(c.getColumnIndex("gorjeta")));
            vo.setDesconto(c.getDouble(c.getColumnIndex("desconto")));
            vo.setDuplicate_serve(c.getInt(c.getColumnIndex("duplicate_serve")));
        }

        c.close();
        return vo;
    }

    /**
     * Same lookup as getById but keyed on iddocument: null when nothing matches, the last row read
     * when several do.
     */
    public RecibosVO getByIdDocyment(int idDocyment) {

        RecibosVO vo = null;

        String select_all_id = "SELECT * FROM receypt WHERE duplicate_serve != 3 AND iddocument = '" + idDocyment + "'";
        Cursor c = db.rawQuery(select_all_id, null);

        while (c.moveToNext()) {

            vo = new RecibosVO();

            vo.setId(c.getInt(c.getColumnIndex("id")));
            vo.setIddocument(c.getInt(c.getColumnIndex("iddocument")));
            vo.setIdtarefa(c.getInt(c.getColumnIndex("idtarefa")));
            vo.setClientname(c.getString(c.getColumnIndex("clientname")));
            vo.setDate(c.getString(c.getColumnIndex("date_operation")));
            vo.setHora(c.getString(c.getColumnIndex("hora")));
            vo.setDetalhes(c.getString(c.getColumnIndex("detalhes")));
            vo.setItensservicos(c.getString(c.getColumnIndex("itensservicos")));
            vo.setItensprodutos(c.getString(c.getColumnIndex("itensprodutos")));
            vo.setSubtotal(c.getDouble(c.getColumnIndex("subtotal")));
            vo.setTotal(c.getDouble(c.getColumnIndex("total")));
            vo.setType_payment(c.getInt(c.getColumnIndex("type_payment")));
            vo.setGorjeta(c.getDouble(c.getColumnIndex("gorjeta")));
            vo.setDesconto(c.getDouble(c.getColumnIndex("desconto")));
            vo.setDuplicate_serve(c.getInt(c.getColumnIndex("duplicate_serve")));
        }

        c.close();
        return vo;
    }

    /**
     * Unlike getById, no duplicate_serve filter is applied, so a row already flagged 3 is still
     * returned here.
     */
    public RecibosVO getByIdToServer(int id) {

        RecibosVO vo = null;

        String select_all_id = "SELECT * FROM receypt WHERE id = '" + id + "'";
        Cursor c = db.rawQuery(select_all_id, null);

        while (c.moveToNext()) {

            vo = new RecibosVO();

            vo.setId(c.getInt(c.getColumnIndex("id")));
            vo.setIddocument(c.getInt(c.getColumnIndex("iddocument")));
            vo.setIdtarefa(c.getInt(c.getColumnIndex("idtarefa")));
            vo.setClientname(c.getString(c.getColumnIndex("clientname")));
            vo.setDate(c.getString(c.getColumnIndex("date_operation")));
            vo.setHora(c.getString(c.getColumnIndex("hora")));
            vo.setDetalhes(c.getString(c.getColumnIndex("detalhes")));
            vo.setItensservicos(c.getString(c.getColumnIndex("itensservicos")));
            vo.setItensprodutos(c.getString(c.getColumnIndex("itensprodutos")));
            vo.setSubtotal(c.getDouble(c.getColumnIndex("subtotal")));
            vo.setTotal(c.getDouble(c.getColumnIndex("total")));
            vo.setType_payment(c.getInt(c.getColumnIndex("type_payment")));
            vo.setGorjeta(c.getDouble(c.getColumnIndex("gorjeta")));
            vo.setDesconto(c.getDouble(c.getColumnIndex("desconto")));
            vo.setDuplicate_serve(c.getInt(c.getColumnIndex("duplicate_serve")));
        }

        c.close();
        return vo;
    }

    /**
     * Returns every row whose duplicate_serve equals the given value, including flagged rows if 3
     * is passed; the int is appended to the SQL as a bare number.
     */
    public List<RecibosVO> listDuplicateServer(int duplicateToServer) {

        List<RecibosVO> list = new ArrayList<>();

        String select_all_to_server = "SELECT * FROM receypt WHERE duplicate_serve = " + duplicateToServer;
        Cursor c = db.rawQuery(select_all_to_server, null);

        while (c.moveToNext()) {

            RecibosVO vo = new RecibosVO();

            vo.setId(c.getInt(c.getColumnIndex("id")));
            vo.setIddocument(c.getInt(c.getColumnIndex("iddocument")));
            vo.setIdtarefa(c.getInt(c.getColumnIndex("idtarefa")));
            vo.setClientname(c.getString(c.getColumnIndex("clientname")));
            vo.setDate(c.getString(c.getColumnIndex("date_operation")));
            vo.setHora(c.getString(c.getColumnIndex("hora")));
            vo.setDetalhes(c.getString(c.getColumnIndex("detalhes")));
            vo.setItensservicos(c.getString(c.getColumnIndex("itensservicos")));
            vo.setItensprodutos(c.getString(c.getColumnIndex("itensprodutos")));
            vo.setSubtotal(c.getDouble(c.getColumnIndex("subtotal")));
            vo.setTotal(c.getDouble(c.getColumnIndex("total")));
            vo.setType_payment(c.getInt(c.getColumnIndex("type_payment")));
            vo.setGorjeta(c.getDouble(c.getColumnIndex("gorjeta")));
            vo.setDesconto(c.getDouble(c.getColumnIndex("desconto")));
            vo.setDuplicate_serve(c.getInt(c.getColumnIndex("duplicate_serve")));


            list.add(vo);
        }

        c.close();
        return list;
    }

    /**
     * True only if an unflagged row with this id exists; a row flagged 3 counts as absent here,
     * though getByIdToServer would still find it.
     */
    public boolean verifyID(int id) {

        boolean flag = false;

        String select_verify = "SELECT * FROM receypt WHERE duplicate_serve != 3 AND id = '" + id + "' ";
        Cursor c = db.rawQuery(select_verify, null);

        // Only whether a first row exists matters, so a single moveToNext decides the flag before
        // the cursor is closed.
        if (c != null) {
            if (c.moveToNext()) {
                flag = true;
            }
            c.close();
        }

        return flag;
    }

    /**
     * Only the id column is selected, so each returned RecibosVO carries its id and leaves every
     * other field at whatever a new RecibosVO holds.
     */
    public List<RecibosVO> listDeleteServer() {

        String select_delete_to_server = "SELECT id FROM receypt WHERE duplicate_serve = 3 ";
        Cursor c = db.rawQuery(select_delete_to_server, null);

        List<RecibosVO> list = new ArrayList<>();

        while (c.moveToNext()) {

            RecibosVO vo = new RecibosVO();

            vo.setId(c.getInt(c.getColumnIndex("id")));

            list.add(vo);
        }

        c.close();
        return list;
    }
}
