/*
 * Reads and writes rows of the local SQLite table estoque, mapping them to EstoqueVO. Insert,
 * update, per-row delete and the instance deleteAll run a lambda through AsyncWriteDatabase and
 * wait on get(). The lookups, the stock sum, the static deleteAll and deleteToServer run on the
 * calling thread. duplicate_serve 3 is the flag deleteToServer writes: the stock sum, the
 * per-product lookups, getByID and verifyID skip such rows, while getByIdServer and
 * listDuplicateServer return them.
 */
package com.calvirix.cliente_controle.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.calvirix.cliente_controle.database.DBcontroller;
import com.calvirix.cliente_controle.pojo.EstoqueVO;
import com.calvirix.cliente_controle.server.network.ServerMethodos;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutionException;

public class EstoqueDAO {
    /**
     * Static and overwritten by each constructor. The static deleteAll reads it too, so an
     * EstoqueDAO must have been built before that call.
     */
    private static DBcontroller dbControler;
    /**
     * Used only by deleteToServer, which queues server request 29 after flagging a row.
     */
    private ServerMethodos methodos;

    public EstoqueDAO(Context context) {
        dbControler = DBcontroller.getInstance(context);
        methodos = ServerMethodos.getInstance(context);
    }


    /**
     * duplicate_serve is always written as 0 here, whatever the VO holds, so a new row starts
     * unflagged; the caller's _id is kept. The result is true only when insert returns a row id
     * other than -1, and false on a throw, an interrupted wait or a failed task.
     */
    public boolean insertToLocal(EstoqueVO estoqueVO) {

        boolean isOk = false;
        try {
            isOk = new AsyncWriteDatabase(() -> {
                boolean res = false;
                SQLiteDatabase db = dbControler.getDb().getWritableDatabase();
                ContentValues values = new ContentValues();
                values.put("_id", estoqueVO.getId());
                values.put("_idproduto", estoqueVO.get_idproduto());
                values.put("date_resposition", estoqueVO.getDate_resposition());
                values.put("qnt_itens", estoqueVO.getQnt_itens());
                values.put("duplicate_serve", 0);
                try {
                    // A throw from insert is swallowed and leaves res false.
                    res = db.insert("estoque", null, values) != -1;
                } catch (Exception e) {

                }
                return res;
            }).execute().get();
        } catch (InterruptedException e) {
            e.printStackTrace();
        } catch (ExecutionException e) {
            e.printStackTrace();
        }
        return isOk;

    }

    /**
     * Unlike insertToLocal, this copies duplicate_serve from the VO, so an update can set or clear
     * the flag. Returns true whenever update does not throw, even when no row has that _id.
     */
    public boolean updateToLocal(EstoqueVO estoqueVO) {
        boolean isOk = false;
        try {
            isOk = new AsyncWriteDatabase(() -> {
                boolean res = false;
                SQLiteDatabase db = dbControler.getDb().getWritableDatabase();
                ContentValues values = new ContentValues();
                values.put("_id", estoqueVO.getId());
                values.put("_idproduto", estoqueVO.get_idproduto());
                values.put("date_resposition", estoqueVO.getDate_resposition());
                values.put("qnt_itens", estoqueVO.getQnt_itens());
                values.put("duplicate_serve", estoqueVO.getDuplicate_serve());
                try {
                    db.update("estoque", values, "_id = ?", new String[]{String.valueOf(estoqueVO.getId())});
                    res = true;
                } catch (Exception e) {

                }
                return res;
            }).execute().get();
        } catch (InterruptedException e) {
            e.printStackTrace();
        } catch (ExecutionException e) {
            e.printStackTrace();
        }
        return isOk;
    }

    /**
     * Runs on the calling thread through the static dbControler. Returns true only when at least
     * one row was removed, so an empty table gives false.
     */
    public static boolean deleteAll(Context context) {
        SQLiteDatabase db = dbControler.getDb().getWritableDatabase();
        return db.delete("estoque", null, null) > 0;
    }

    /**
     * Performs the same full delete as the static overload, but on the background task with the
     * caller waiting. An empty table, an interrupted wait or a failed task all give false.
     */
    public boolean deleteAll() {
        boolean isOk = false;
        try {
            isOk = new AsyncWriteDatabase(() -> {
                SQLiteDatabase db = dbControler.getDb().getWritableDatabase();
                return db.delete("estoque", null, null) > 0;
            }).execute().get();
        } catch (InterruptedException e) {
            e.printStackTrace();
        } catch (ExecutionException e) {
            e.printStackTrace();
        }
        return isOk;
    }

    /**
     * Returns true whenever delete does not throw, including when no row matched the _id.
     */
    public boolean deleteToLocal(EstoqueVO estoqueVO) {
        boolean isOk = false;
        try {
            isOk = new AsyncWriteDatabase(() -> {
                boolean res = false;
                SQLiteDatabase db = dbControler.getDb().getWritableDatabase();
                try {
                    db.delete("estoque", "_id = ?", new String[]{String.valueOf(estoqueVO.getId())});
                    res = true;
                } catch (Exception e) {

                }
                return res;
            }).execute().get();
        } catch (InterruptedException e) {
            e.printStackTrace();
        } catch (ExecutionException e) {
            e.printStackTrace();
        }
        return isOk;
    }

    /**
     * Computes a product's current stock as the sum of qnt_itens over its unflagged rows; rows of
     * 10 and 5, for instance, give 15. getInt reads the aggregate as an integer, so a fractional
     * sum such as 2.5 plus 1 comes back as 3.
     */
    public Integer getEstoqueAtual(int idProduto) {
        SQLiteDatabase db = dbControler.getDb().getReadableDatabase();
        String query = "SELECT SUM(qnt_itens) FROM estoque WHERE _idproduto = " + "'" + idProduto + "'"
                + " AND duplicate_serve!= 3";
        Cursor cursor = db.rawQuery(query, null);

        Integer count = 0;
        if (cursor.moveToFirst()) {
            // An aggregate query always returns one row, so moveToFirst succeeds even when the
            // product has no rows.
            count = cursor.getInt(0);
        }
        cursor.close();
        return count;


    }
    /**
     * Returns one unflagged row of the product, whichever the cursor yields first since there is
     * no ORDER BY, or null when there is none. getListFromProduct returns all of them.
     */
    public EstoqueVO getEstoqueFromProduct(int idProduto) {
        SQLiteDatabase db = dbControler.getDb().getReadableDatabase();
        String query = "SELECT * FROM estoque WHERE _idproduto = " + "'" + idProduto + "'"
                + " AND duplicate_serve!= 3";
        Cursor cursor = db.rawQuery(query, null);
        EstoqueVO estoqueVO = null;
        if (cursor.moveToFirst()) {
            estoqueVO = new EstoqueVO();
            estoqueVO.setId(cursor.getInt(cursor.getColumnIndex("_id")));
            estoqueVO.set_idproduto(cursor.getInt(cursor.getColumnIndex("_idproduto")));
            estoqueVO.setDate_resposition(cursor.getString(cursor.getColumnIndex("date_resposition")));
            estoqueVO.setQnt_itens(cursor.getDouble(cursor.getColumnIndex("qnt_itens")));
            estoqueVO.setDuplicate_serve(cursor.getInt(cursor.getColumnIndex("duplicate_serve")));
        }
        cursor.close();
        return estoqueVO;


    }
    /**
     * Unlike getByIdServer, this treats a row flagged with 3 as absent and returns null for it.
     */
    public EstoqueVO getByID(int id) {
        SQLiteDatabase db = dbControler.getDb().getReadableDatabase();
        String query = "SELECT * FROM estoque WHERE _id = " + "'" + id + "'"
                + " AND duplicate_serve!= 3";
        Cursor cursor = db.rawQuery(query, null);
        EstoqueVO estoqueVO = null;
        if (cursor.moveToFirst()) {
            estoqueVO = new EstoqueVO();
            estoqueVO.setId(cursor.getInt(cursor.getColumnIndex("_id")));
            estoqueVO.set_idproduto(cursor.getInt(cursor.getColumnIndex("_idproduto")));
            estoqueVO.setDate_resposition(cursor.getString(cursor.getColumnIndex("date_resposition")));
            estoqueVO.setQnt_itens(cursor.getDouble(cursor.getColumnIndex("qnt_itens")));
            estoqueVO.setDuplicate_serve(cursor.getInt(cursor.getColumnIndex("duplicate_serve")));
        }
        cursor.close();
        return estoqueVO;


    }
    /**
     * Returns all unflagged rows of the product, latest date_resposition first. The sort is on the
     * stored text, so it is chronological only when dates are stored in a sortable form such as
     * yyyy-MM-dd.
     */
    public List<EstoqueVO> getListFromProduct(int idProduto) {
        SQLiteDatabase db = dbControler.getDb().getReadableDatabase();
        String query = "SELECT * " +
                "FROM estoque" +
                " WHERE _idproduto = " + "'" + idProduto + "'"
                + " AND duplicate_serve!= 3 "
                + "ORDER BY date_resposition DESC ";
        List<EstoqueVO> list = new ArrayList<>();
        Cursor cursor = db.rawQuery(query, null);
        EstoqueVO estoqueVO;
        while (cursor.moveToNext()) {
            estoqueVO = new EstoqueVO();
            estoqueVO.setId(cursor.getInt(cursor.getColumnIndex("_id")));
            estoqueVO.set_idproduto(cursor.getInt(cursor.getColumnIndex("_idproduto")));
            estoqueVO.setDate_resposition(cursor.getString(cursor.getColumnIndex("date_resposition")));
            estoqueVO.setQnt_itens(cursor.getDouble(cursor.getColumnIndex("qnt_itens")));
            estoqueVO.setDuplicate_serve(cursor.getInt(cursor.getColumnIndex("duplicate_serve")));
            list.add(estoqueVO);
        }
        cursor.close();
        return list;


    }

    public Double getTotalDespesasMonth(String date) {
        SQLiteDatabase db = dbControler.getDb().getReadableDatabase();
        String query = "SELECT SUM()" + " FROM estoque WHERE _idproduto = " + "'" + date + "'"
                + " AND duplicate_serve!= 3";
        Cursor cursor = db.rawQuery(query, null);
        if (cursor.moveToFirst()) {
            EstoqueVO estoqueVO = new EstoqueVO();
            estoqueVO.setId(cursor.getInt(cursor.getColumnIndex("_id")));
            estoqueVO.set_idproduto(cursor.getInt(cursor.getColumnIndex("_idproduto")));
            estoqueVO.setDate_resposition(cursor.getString(cursor.getColumnIndex("date_resposition")));
            estoqueVO.setQnt_itens(cursor.getDouble(cursor.getColumnIndex("qnt_itens")));
            estoqueVO.setDuplicate_serve(cursor.getInt(cursor.getColumnIndex("duplicate_serve")));
        }
        cursor.close();
        return 0.00;
    }

    /**
     * Flags the row with duplicate_serve 3 instead of deleting it, so the filtered reads stop
     * seeing it.
     */
    public boolean deleteToServer(EstoqueVO estoqueVO) {
        SQLiteDatabase db = dbControler.getDb().getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("_id", estoqueVO.getId());
        values.put("duplicate_serve", 3);
        boolean res = false;
        try {
            db.update("estoque", values, "_id = ?", new String[]{String.valueOf(estoqueVO.getId())});
            // Placed after the update inside the try, so a throwing update skips the request and
            // the method returns false.
            methodos.setRequestServList(29);
            res = true;
        } catch (Exception e) {
        }
        return res;
    }




    /**
     * Returns true when an unflagged row with this _id exists; any matching row sets res.
     */
    public boolean verifyID(int idServer) {
        String query = "SELECT * FROM estoque WHERE duplicate_serve != 3 AND _id = '" + idServer + "'";
        SQLiteDatabase db = dbControler.getDb().getWritableDatabase();
        Cursor cursor = db.rawQuery(query, null);
        boolean res = false;
        if (cursor != null) {
            while (cursor.moveToNext()) {
                res = true;
            }
            cursor.close();
        }
        return res;
    }

    /**
     * Returns the row with this _id even when it is flagged, or null when there is none.
     */
    public EstoqueVO getByIdServer(Integer idServer) {
        String valid_query = "SELECT * FROM estoque" +
                "  WHERE _id = '" + idServer + "'";
        SQLiteDatabase db = dbControler.getDb().getReadableDatabase();
        Cursor cursor = db.rawQuery(valid_query, null);
        EstoqueVO vo = null;
        if (cursor.moveToFirst()) {
            vo = new EstoqueVO();
            vo.setId(cursor.getInt(cursor.getColumnIndex("_id")));
            vo.set_idproduto(cursor.getInt(cursor.getColumnIndex("_idproduto")));
            vo.setDate_resposition(cursor.getString(cursor.getColumnIndex("date_resposition")));
            vo.setQnt_itens(cursor.getDouble(cursor.getColumnIndex("qnt_itens")));
            vo.setDuplicate_serve(cursor.getInt(cursor.getColumnIndex("duplicate_serve")));
        }
        cursor.close();
        return vo;
    }

    /**
     * Lists every row whose duplicate_serve equals SERVE. Passing 3 returns the flagged rows, and
     * passing 0 returns rows that insertToLocal wrote and whose flag no update has changed.
     */
    public List<EstoqueVO> listDuplicateServer(int SERVE) {
        String query = "SELECT * FROM estoque WHERE duplicate_serve = " + SERVE;
        SQLiteDatabase db = dbControler.getDb().getReadableDatabase();
        Cursor cursor = db.rawQuery(query, null);
        List<EstoqueVO> list = new ArrayList<>();
        EstoqueVO vo;
        while (cursor.moveToNext()) {
            vo = new EstoqueVO();
            vo.setId(cursor.getInt(cursor.getColumnIndex("_id")));
            vo.set_idproduto(cursor.getInt(cursor.getColumnIndex("_idproduto")));
            vo.setDate_resposition(cursor.getString(cursor.getColumnIndex("date_resposition")));
            vo.setQnt_itens(cursor.getDouble(cursor.getColumnIndex("qnt_itens")));
            vo.setDuplicate_serve(cursor.getInt(cursor.getColumnIndex("duplicate_serve")));
            list.add(vo);
        }
        cursor.close();
        return list;
    }

}
