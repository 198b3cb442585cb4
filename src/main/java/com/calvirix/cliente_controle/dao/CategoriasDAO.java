/*
 * Keeps the categoria table of the local SQLite database, reached through the shared DBcontroller,
 * and maps its rows to and from CategoriaVO. The constructor seeds a default row with _id 0.
 * Insert, update and local delete run through AsyncDatabaseLocal, and the caller waits on get()
 * for the result. Other reads and writes run on the calling thread. The duplicate_serve column
 * works as a marker: deleteToServer sets it to 3, most single-row and list reads skip rows marked
 * 3, and the list methods select rows by its value.
 */
package com.calvirix.cliente_controle.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;

import com.calvirix.cliente_controle.database.DBcontroller;
import com.calvirix.cliente_controle.database.InterfaceWriteDatabase;
import com.calvirix.cliente_controle.pojo.CategoriaVO;
import com.calvirix.cliente_controle.server.network.ServerMethodos;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutionException;

public class CategoriasDAO {

    /**
     * Static, so every instance and the static deleteAll share the last controller set by a
     * constructor. At least one CategoriasDAO must be constructed before deleteAll(Context) is
     * called.
     */
    private static DBcontroller dbControler;

    public CategoriasDAO(Context context) {
        CategoriasDAO.dbControler = DBcontroller.getInstance(context);
        ServerMethodos.getInstance(context);
        // The INSERT ... SELECT ... WHERE NOT EXISTS form adds the row (_id 0, 'Sem Categoria',
        // index_categoria 1, duplicate_serve 1) only when no _id 0 row exists yet. Constructing
        // the DAO again therefore never adds a second default row.
        dbControler.getDb()
                .getWritableDatabase()
                .execSQL("INSERT INTO  categoria(_id,nome_categoria,index_categoria,duplicate_serve) " +
                        "SELECT * FROM (select 0,'Sem Categoria',1,1) " +
                        "WHERE NOT EXISTS  " +
                        "(SELECT _id FROM categoria WHERE _id = 0) LIMIT 1;");
    }

    /**
     * Although the write runs on the AsyncTask background thread, execute().get() blocks until it
     * ends. The method returns true only when insert gave a row id, and false on -1, on a thrown
     * exception, or when the wait is interrupted or the task fails.
     */
    public boolean insertToLocal(CategoriaVO categoriaVO) {
        boolean result = false;
        try {
            // The lambda is the InterfaceWriteDatabase whose write() result becomes the Boolean
            // returned by doInBackground and then by get().
            result = new AsyncDatabaseLocal(() -> {

                SQLiteDatabase sqLiteDatabase = dbControler.getDb().getWritableDatabase();
                ContentValues dados = new ContentValues();

                // The _id comes from the caller's object rather than being generated, so the
                // caller decides the row key.
                dados.put("_id", categoriaVO.getId());
                dados.put("index_categoria", categoriaVO.getIndex_categoria());
                dados.put("nome_categoria", categoriaVO.getNomeCategoria());
                dados.put("duplicate_serve", categoriaVO.getDuplicate_serve());
                try {

                    // SQLiteDatabase.insert reports a failure by returning -1 rather than
                    // throwing, so that result is checked too.
                    if (sqLiteDatabase.insert("categoria", null, dados) == -1) return false;

                } catch (Exception e) {

                    return false;
                }

                return true;
            }).execute().get();

            return result;

        } catch (InterruptedException | ExecutionException e) {

            e.printStackTrace();

            return false;
        }
    }

    /**
     * The count of affected rows from update is ignored. The result is true whenever update does
     * not throw, even when no row has the given _id.
     */
    public boolean updateToLocal(CategoriaVO categoriaVO) {
        boolean result = false;
        try {
            result = new AsyncDatabaseLocal(() -> {

                SQLiteDatabase sqLiteDatabase = dbControler.getDb().getWritableDatabase();
                ContentValues dados = new ContentValues();

                dados.put("_id", categoriaVO.getId());
                dados.put("index_categoria", categoriaVO.getIndex_categoria());
                dados.put("nome_categoria", categoriaVO.getNomeCategoria());
                dados.put("duplicate_serve", categoriaVO.getDuplicate_serve());
                try {

                    // The whole row, including duplicate_serve, is overwritten with the object's
                    // values. This can set or clear the 3 marker.
                    sqLiteDatabase.update("categoria", dados, "_id = ?", new String[]{String.valueOf(categoriaVO.getId())});

                } catch (Exception e) {

                    return false;
                }

                return true;
            }).execute().get();

            return result;

        } catch (InterruptedException | ExecutionException e) {

            e.printStackTrace();

            return false;
        }
    }

    /**
     * The context argument is not read; the delete goes through the static dbControler. It returns
     * true only if at least one row was removed, so an empty table gives false. The seeded _id 0
     * row is removed too and comes back only when a new CategoriasDAO is constructed.
     */
    public static boolean deleteAll(Context context) {
        int i = dbControler.getDb().getWritableDatabase().delete("categoria", null, null);
        return i > 0;
    }

    public boolean deleteAll() {
        int i = dbControler.getDb().getWritableDatabase().delete("categoria", null, null);
        return i > 0;
    }

    /**
     * Removes the row itself, unlike deleteToServer, which only marks it. The result is true
     * unless delete throws, whether or not a row matched.
     */
    public boolean deleteToLocal(CategoriaVO categoriaVO) {
        boolean result = false;

        try {
            result = new AsyncDatabaseLocal(() -> {

                SQLiteDatabase sqLiteDatabase = dbControler.getDb().getWritableDatabase();
                try {
                    sqLiteDatabase.delete("categoria", "_id = ?", new String[]{String.valueOf(categoriaVO.getId())});

                } catch (Exception e) {

                    return false;
                }
                return true;

            }).execute().get();

            return result;

        } catch (InterruptedException | ExecutionException e) {

            e.printStackTrace();

            return false;
        }
    }

    /**
     * Returns the rows of one index_categoria that are not marked 3, sorted by name. The
     * moveToFirst guard yields an empty list when nothing matches.
     */
    public List<CategoriaVO> getAll(int index_categoria) {

        SQLiteDatabase db = dbControler.getDb().getReadableDatabase();
        List<CategoriaVO> categoriasVO = new ArrayList<>();

        String sql = "SELECT * FROM categoria WHERE index_categoria = '" + index_categoria + "' AND duplicate_serve != 3 ORDER BY nome_categoria";

        Cursor cursor = db.rawQuery(sql, null);
        if (cursor.moveToFirst()) {
            do {
                CategoriaVO categoriaVO = new CategoriaVO();
                categoriaVO.setId(cursor.getInt(cursor.getColumnIndex("_id")));
                categoriaVO.setIndex_categoria(cursor.getInt(cursor.getColumnIndex("index_categoria")));
                categoriaVO.setNome(cursor.getString(cursor.getColumnIndex("nome_categoria")));
                categoriaVO.setDuplicate_serve(cursor.getInt(cursor.getColumnIndex("duplicate_serve")));
                categoriasVO.add(categoriaVO);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return categoriasVO;
    }

    /**
     * Unlike getAll, this includes rows marked 3 and has no ORDER BY, so the order is whatever
     * SQLite returns. Each name is upper-cased, so 'Bebidas' comes back as 'BEBIDAS'.
     */
    public List<String> getAllTitles(int index_categoria) {
        SQLiteDatabase db = dbControler.getDb().getReadableDatabase();
        Cursor cursor = db.rawQuery("SELECT (nome_categoria) FROM categoria WHERE index_categoria == " + index_categoria, null);
        List<String> nomeCategoria = new ArrayList<>();

        while (cursor.moveToNext()) {
            nomeCategoria.add(cursor.getString(cursor.getColumnIndex("nome_categoria")).toUpperCase());
        }
        cursor.close();
        return nomeCategoria;
    }

    /**
     * Returns the first matching row, or null when there is none. A row marked 3 gives null here,
     * while getByIdServer still returns it.
     */
    public CategoriaVO getByID(Integer idCategoria) {
        String sql = "SELECT * FROM categoria  WHERE duplicate_serve != 3 AND _id = '" + idCategoria + "' ORDER BY nome_categoria";
        SQLiteDatabase db = dbControler.getDb().getReadableDatabase();
        CategoriaVO categoriaVO = null;
        Cursor cursor = db.rawQuery(sql, null);

        if (cursor.moveToFirst()) {
            categoriaVO = new CategoriaVO();
            categoriaVO.setId(cursor.getInt(cursor.getColumnIndex("_id")));
            categoriaVO.setIndex_categoria(cursor.getInt(cursor.getColumnIndex("index_categoria")));
            categoriaVO.setNome(cursor.getString(cursor.getColumnIndex("nome_categoria")));
            categoriaVO.setDuplicate_serve(cursor.getInt(cursor.getColumnIndex("duplicate_serve")));
        }
        cursor.close();

        return categoriaVO;

    }

    /**
     * The name is passed as a bound argument. String.valueOf turns a null name into the text
     * "null", so a null search looks for a category literally called "null". It returns the first
     * non-marked match, or null.
     */
    public CategoriaVO getByName(String s) {

        String sql = "SELECT * FROM categoria  WHERE duplicate_serve != 3 AND nome_categoria = ?";
        SQLiteDatabase db = dbControler.getDb().getReadableDatabase();
        CategoriaVO categoriaVO = null;
        Cursor cursor = db.rawQuery(sql, new String[]{String.valueOf(s)});

        if (cursor.moveToFirst()) {
            categoriaVO = new CategoriaVO();
            categoriaVO.setId(cursor.getInt(cursor.getColumnIndex("_id")));
            categoriaVO.setIndex_categoria(cursor.getInt(cursor.getColumnIndex("index_categoria")));
            categoriaVO.setNome(cursor.getString(cursor.getColumnIndex("nome_categoria")));
            categoriaVO.setDuplicate_serve(cursor.getInt(cursor.getColumnIndex("duplicate_serve")));
        }
        cursor.close();
        return categoriaVO;
    }

    // Flags the category with duplicate_serve = 3 so it is deleted on the server later
    public boolean deleteToServer(CategoriaVO item) {

        // The row is only marked, not removed. Afterwards getAll, getByID, getByName and verifyID
        // no longer see it, while listDeleteServer and getByIdServer do.
        SQLiteDatabase db = dbControler.getDb().getWritableDatabase();
        ContentValues newValues = new ContentValues();

        newValues.put("_id", item.getId());
        newValues.put("duplicate_serve", 3);
        boolean result = false;

        try {
            // Returns true only when the update touched at least one row. An exception is caught
            // and leaves the result false.
            if (db.update("categoria", newValues, "_id = ?", new String[]{String.valueOf(item.getId())}) > 0)

                result = true;
        } catch (Exception e) {

        }

        return result;
    }

    public boolean verifyID(int id) {

        // The query opens the writable database although it only reads.
        Cursor cursor = dbControler.getDb().getWritableDatabase().rawQuery("SELECT * FROM categoria WHERE duplicate_serve != 3 AND _id = '" + id + "'", null);
        boolean result = false;

        if (cursor != null) {
            // The loop only walks through the rows; any row sets true, so this checks whether a
            // non-marked row with that id exists.
            while (cursor.moveToNext()) {
                result = true;
            }
            cursor.close();
        }
        return result;
    }

    /**
     * Unlike getByID, this has no duplicate_serve filter, so it finds rows marked 3 as well. It
     * returns null only when the id is absent.
     */
    public CategoriaVO getByIdServer(Integer idCategoria) {
        String sql = "SELECT * FROM categoria  WHERE _id = '" + idCategoria + "'";
        SQLiteDatabase db = dbControler.getDb().getReadableDatabase();
        CategoriaVO categoriaVO = null;
        Cursor cursor = db.rawQuery(sql, null);

        if (cursor.moveToFirst()) {
            categoriaVO = new CategoriaVO();
            categoriaVO.setId(cursor.getInt(cursor.getColumnIndex("_id")));
            categoriaVO.setIndex_categoria(cursor.getInt(cursor.getColumnIndex("index_categoria")));
            categoriaVO.setNome(cursor.getString(cursor.getColumnIndex("nome_categoria")));
            categoriaVO.setDuplicate_serve(cursor.getInt(cursor.getColumnIndex("duplicate_serve")));
        }
        cursor.close();

        return categoriaVO;
    }


    /**
     * Selects by any marker value with no ordering. listDuplicateServer(2) returns the same rows
     * as listUpdateServer, and listDuplicateServer(3) the same rows as listDeleteServer.
     */
    public List<CategoriaVO> listDuplicateServer(int duplicate) {
        String sql = "SELECT * FROM categoria WHERE duplicate_serve = " + duplicate;
        Cursor cursor = dbControler.getDb().getReadableDatabase().rawQuery(sql, null);
        List<CategoriaVO> categoriaVOList = new ArrayList<>();

        while (cursor.moveToNext()) {
            CategoriaVO categoriaVO = new CategoriaVO();
            categoriaVO.setId(cursor.getInt(cursor.getColumnIndex("_id")));
            categoriaVO.setIndex_categoria(cursor.getInt(cursor.getColumnIndex("index_categoria")));
            categoriaVO.setNome(cursor.getString(cursor.getColumnIndex("nome_categoria")));
            categoriaVO.setDuplicate_serve(cursor.getInt(cursor.getColumnIndex("duplicate_serve")));
            categoriaVOList.add(categoriaVO);
        }
        cursor.close();
        return categoriaVOList;
    }

    public List<CategoriaVO> listUpdateServer() {
        // Rows whose duplicate_serve is 2, mapped the same way as in listDuplicateServer.
        Cursor cursor = dbControler.getDb().getReadableDatabase().rawQuery("SELECT * FROM categoria WHERE duplicate_serve = 2 ", null);
        List<CategoriaVO> categoriaVOList = new ArrayList<>();

        while (cursor.moveToNext()) {
            CategoriaVO categoriaVO = new CategoriaVO();
            categoriaVO.setId(cursor.getInt(cursor.getColumnIndex("_id")));
            categoriaVO.setIndex_categoria(cursor.getInt(cursor.getColumnIndex("index_categoria")));
            categoriaVO.setNome(cursor.getString(cursor.getColumnIndex("nome_categoria")));
            categoriaVO.setDuplicate_serve(cursor.getInt(cursor.getColumnIndex("duplicate_serve")));
            categoriaVOList.add(categoriaVO);
        }
        cursor.close();
        return categoriaVOList;
    }

    public List<CategoriaVO> listDeleteServer() {
        // Rows marked 3 by deleteToServer, which all filtered reads in this class hide.
        Cursor cursor = dbControler.getDb().getReadableDatabase().rawQuery("SELECT * FROM categoria WHERE duplicate_serve = 3 ", null);
        List<CategoriaVO> categoriaVOList = new ArrayList<>();

        while (cursor.moveToNext()) {
            CategoriaVO categoriaVO = new CategoriaVO();
            categoriaVO.setId(cursor.getInt(cursor.getColumnIndex("_id")));
            categoriaVO.setIndex_categoria(cursor.getInt(cursor.getColumnIndex("index_categoria")));
            categoriaVO.setNome(cursor.getString(cursor.getColumnIndex("nome_categoria")));
            categoriaVO.setDuplicate_serve(cursor.getInt(cursor.getColumnIndex("duplicate_serve")));
            categoriaVOList.add(categoriaVO);
        }
        cursor.close();
        return categoriaVOList;
    }

    /**
     * A static nested class holds no reference to a DAO instance. It only runs the supplied write
     * on the background thread and hands its Boolean to the caller blocked in get().
     */
    private static class AsyncDatabaseLocal extends AsyncTask<Void, Void, Boolean> {

        private InterfaceWriteDatabase sqlHelper;

        public AsyncDatabaseLocal(InterfaceWriteDatabase sqlHelper) {
            this.sqlHelper = sqlHelper;
        }

        @Override
        protected Boolean doInBackground(Void... voids) {
            return sqlHelper.write();
        }
    }
}
