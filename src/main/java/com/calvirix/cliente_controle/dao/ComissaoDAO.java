/*
 * Reads and writes rows of the local SQLite table comissoes and maps them to and from ComissaoVO.
 * Inserts, updates and per-row deletes run as a lambda inside AsyncDatabaseLocal, and the caller
 * waits on get(). Reads, sums, deleteAll and the two deleteToServer methods run directly on the
 * calling thread. A duplicate_serve of 3 is the value the deleteToServer methods write. The
 * per-name list, the sums, the per-name totals and verifyID leave such rows out, while
 * getNamesComissionados, getByIdServer and listDuplicateServer do not filter them. Every method
 * goes through the DBcontroller held in the static field that the constructor sets.
 */
package com.calvirix.cliente_controle.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;

import com.calvirix.cliente_controle.database.DBcontroller;
import com.calvirix.cliente_controle.database.InterfaceWriteDatabase;
import com.calvirix.cliente_controle.pojo.ComissaoVO;
import com.calvirix.cliente_controle.server.network.ServerMethodos;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.ExecutionException;

import org.joda.time.format.DateTimeFormat;

public class ComissaoDAO {
    /**
     * Static, so all ComissaoDAO instances share one handle, and each constructor call overwrites
     * it with DBcontroller.getInstance(context). The methods below need at least one instance to
     * have been built before they run.
     */
    private static DBcontroller dbControler;
    /**
     * Kept so that deleteToServerByIdTarefa can look up ServerMethodos again when it queues its
     * request.
     */
    private Context context;

    public ComissaoDAO(Context context) {
        this.context = context;
        dbControler = DBcontroller.getInstance(context);
        // The returned instance is not stored; deleteToServerByIdTarefa fetches it again through
        // the saved context.
        ServerMethodos.getInstance(context);

    }

    /**
     * Copies all eight columns from the VO, including the caller's own _id and duplicate_serve,
     * and blocks until the background task finishes. Returns false when the insert is rejected or
     * throws, or when the wait is interrupted or the task fails.
     */
    public boolean insertToLocal(ComissaoVO comissaoVO) {
        boolean isOk = false;
        try {
            // The result is true only when insert() returns a row id. SQLiteDatabase.insert
            // reports a failure by returning -1 rather than throwing, so a rejected row comes back
            // as false.
            isOk = new AsyncDatabaseLocal(() -> {
                boolean res = false;
                // This runs inside doInBackground, so the database is opened on AsyncTask's worker
                // thread and not on the caller's.
                SQLiteDatabase db = dbControler.getDb().getWritableDatabase();
                ContentValues values = new ContentValues();
                values.put("_id", comissaoVO.get_id());
                values.put("_idtarefas", comissaoVO.get_idtarefas());
                values.put("date_operation", comissaoVO.getDate_operation());
                values.put("name_professional", comissaoVO.getName_professional());
                values.put("percent_comission", comissaoVO.getPercent_comission());
                values.put("value_calculated", comissaoVO.getValue_calculated());
                values.put("value_total", comissaoVO.getValue_total());
                values.put("duplicate_serve", comissaoVO.getDuplicate_serve());
                try {
                    // An exception from insert is swallowed here and leaves res false, so the
                    // caller cannot tell a throw from a -1.
                    res = db.insert("comissoes", null, values) != -1;
                } catch (Exception e) {

                }
                return res;
            }).execute().get();
        } catch (InterruptedException e) {
            // An interrupted wait skips the assignment, so isOk keeps its initial false.
            e.printStackTrace();
        } catch (ExecutionException e) {
            // An ExecutionException means the lambda itself threw outside its inner try, for
            // instance while opening the database; the method then returns false.
            e.printStackTrace();
        }

        return isOk;
    }


    /**
     * Rewrites every column of the row whose _id matches the VO, again waiting on the background
     * task. The row count that update returns is not checked, so true only means nothing threw; an
     * _id with no row also yields true.
     */
    public boolean updateToLocal(ComissaoVO comissaoVO) {
        boolean isOk = false;
        try {
            isOk = new AsyncDatabaseLocal(() -> {
                boolean res = false;
                SQLiteDatabase db = dbControler.getDb().getWritableDatabase();
                ContentValues values = new ContentValues();
                values.put("_id", comissaoVO.get_id());
                values.put("_idtarefas", comissaoVO.get_idtarefas());
                values.put("date_operation", comissaoVO.getDate_operation());
                values.put("name_professional", comissaoVO.getName_professional());
                values.put("percent_comission", comissaoVO.getPercent_comission());
                values.put("value_calculated", comissaoVO.getValue_calculated());
                values.put("value_total", comissaoVO.getValue_total());
                values.put("duplicate_serve", comissaoVO.getDuplicate_serve());
                try {
                    // _id is both the match key and one of the values written, so the matched row
                    // keeps its id.
                    db.update("comissoes", values, "_id = ?", new String[]{String.valueOf(comissaoVO.get_id())});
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
     * Runs on the calling thread, not through AsyncDatabaseLocal. Returns true only when at least
     * one row was removed, so an already empty table gives false.
     */
    public boolean deleteAll() {
        SQLiteDatabase db = dbControler.getDb().getWritableDatabase();
        return db.delete("comissoes", null, null) > 0;
    }

    /**
     * Removes the row by _id and waits on the background task. Like updateToLocal, it reports true
     * whenever delete does not throw, even when no row matched.
     */
    public boolean deleteToLocal(ComissaoVO comissaoVO) {
        boolean isOk = false;

        try {
            isOk = new AsyncDatabaseLocal(() -> {
                boolean res = false;
                SQLiteDatabase db = dbControler.getDb().getWritableDatabase();

                try {
                    db.delete("comissoes", "_id = ?", new String[]{String.valueOf(comissaoVO.get_id())});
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
     * GROUP BY returns each professional name once. No duplicate_serve filter is applied, so a
     * name whose only rows are flagged with 3 still appears.
     */
    public List<String> getNamesComissionados() {
        String query = "SELECT name_professional FROM comissoes GROUP BY name_professional";
        SQLiteDatabase db = dbControler.getDb().getWritableDatabase();
        Cursor cursor = db.rawQuery(query, null);
        List<String> list = new ArrayList<>();
        while (cursor.moveToNext()) {
            list.add(cursor.getString(cursor.getColumnIndex("name_professional")));
        }
        // The cursor is closed only after the loop; an exception inside the loop would leave it
        // open.
        cursor.close();
        return list;
    }

    public List<ComissaoVO> getListFromName(String name) {
        // Flagged rows are excluded, so a professional listed by getNamesComissionados can come
        // back here with an empty list.
        String query = "SELECT * FROM comissoes WHERE name_professional = ? AND duplicate_serve != 3";
        SQLiteDatabase db = dbControler.getDb().getWritableDatabase();
        // String.valueOf turns a null name into the text "null", which matches only rows stored
        // with that literal name.
        Cursor cursor = db.rawQuery(query, new String[]{String.valueOf(name)});
        List<ComissaoVO> list = new ArrayList<>();
        ComissaoVO vo;
        // This column mapping is repeated in getByIdServer and listDuplicateServer, so a schema
        // change must be applied in all three.
        while (cursor.moveToNext()) {
            vo = new ComissaoVO();
            vo.set_id(cursor.getInt(cursor.getColumnIndex("_id")));
            vo.set_idtarefas(cursor.getInt(cursor.getColumnIndex("_idtarefas")));
            vo.setDate_operation(cursor.getString(cursor.getColumnIndex("date_operation")));
            vo.setName_professional(cursor.getString(cursor.getColumnIndex("name_professional")));
            vo.setPercent_comission(cursor.getInt(cursor.getColumnIndex("percent_comission")));
            vo.setValue_calculated(cursor.getDouble(cursor.getColumnIndex("value_calculated")));
            vo.setValue_total(cursor.getDouble(cursor.getColumnIndex("value_total")));
            vo.setDuplicate_serve(cursor.getInt(cursor.getColumnIndex("duplicate_serve")));
            list.add(vo);
        }
        cursor.close();
        return list;
    }

    /**
     * Returns the total of value_calculated over the calendar month of month_current, leaving out
     * flagged rows.
     */
    public Double getSumComissaoFromDate(Calendar month_current) {
        // The pattern yyyy-MM gives a four-digit year, a dash and a two-digit month, the same
        // shape strftime('%Y-%m') produces from date_operation, so the WHERE is an exact text
        // match. Joda prints the millis in the default time zone.
        String date = DateTimeFormat.forPattern("yyyy-MM" ).print(month_current.getTimeInMillis());
        // strftime returns NULL for a date_operation that SQLite's date functions cannot parse,
        // and such a row never matches the month.
        String query = "SELECT SUM(value_calculated) as total FROM comissoes WHERE strftime('%Y-%m',date_operation) = '" + date + "' AND duplicate_serve != 3";
        SQLiteDatabase db = dbControler.getDb().getWritableDatabase();
        Cursor cursor = db.rawQuery(query, null);

        double count = 0;

        // SUM over the table yields a single row, so the loop reads one value. getFloat narrows
        // the sum to float precision before it is widened into the double count.
        if (cursor.moveToFirst()) {
            do {
                count = cursor.getFloat(cursor.getColumnIndex("total"));
            } while (cursor.moveToNext());
        }

        cursor.close();
        return count;
    }


    /**
     * Builds one VO per professional with unflagged rows in the month. Only name_professional and
     * value_total are set, and value_total carries the summed value_calculated, not the stored
     * value_total column.
     */
    public List<ComissaoVO> getListComissaoFromDate(Calendar month_current) {

        SQLiteDatabase db = dbControler.getDb().getWritableDatabase();
        List<ComissaoVO> list = new ArrayList<>();
        String date = DateTimeFormat.forPattern("yyyy-MM" ).print(month_current.getTimeInMillis());
        String selectQuery = "SELECT  comissoes.name_professional," +
                "SUM(comissoes.value_calculated) as total" +
                " FROM comissoes" +
                " WHERE strftime('%Y-%m',date_operation) = '" + date + "' AND comissoes.duplicate_serve != 3 " +
                " group by comissoes.name_professional";


        Cursor cursor = db.rawQuery(selectQuery, null);
        if (cursor.moveToFirst()) {
            ComissaoVO comissaoVO;
            double sumTotal;
            do {
                comissaoVO = new ComissaoVO();
                // The alias total here is SUM(value_calculated), read through getFloat, so it has
                // float precision.
                sumTotal = cursor.getFloat(cursor.getColumnIndex("total"));
                comissaoVO.setName_professional(cursor.getString(cursor.getColumnIndex("name_professional")));
                comissaoVO.setValue_total(sumTotal);
                list.add(comissaoVO);
            } while (cursor.moveToNext());

        }
        cursor.close();
        return list;
    }

    /**
     * Builds per-professional totals between two date_operation bounds. calculated holds
     * SUM(value_calculated) and total holds SUM(value_total), and both are copied into the
     * matching VO fields.
     */
    public List<ComissaoVO> getListComissaoFromDate(String date_inicial, String date_final) {

        SQLiteDatabase db = dbControler.getDb().getWritableDatabase();
        List<ComissaoVO> list = new ArrayList<>();
        String selectQuery = "SELECT  comissoes.name_professional," +
                "SUM(comissoes.value_calculated) as calculated," +
                "SUM(comissoes.value_total) as total" +
                " FROM comissoes" +
                " WHERE date_operation BETWEEN ? and ? AND comissoes.duplicate_serve != 3 " +
                " group by comissoes.name_professional";


        // BETWEEN compares the bound strings with date_operation as text, inclusive at both ends,
        // so the bounds must use the same format as the stored values.
        Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(date_inicial), String.valueOf(date_final)});
        if (cursor.moveToFirst()) {
            ComissaoVO comissaoVO;
            double sumTotal;
            double sumCalculated;
            do {
                comissaoVO = new ComissaoVO();
                sumTotal = cursor.getFloat(cursor.getColumnIndex("total"));
                sumCalculated = cursor.getFloat(cursor.getColumnIndex("calculated"));
                comissaoVO.setName_professional(cursor.getString(cursor.getColumnIndex("name_professional")));
                comissaoVO.setValue_total(sumTotal);
                comissaoVO.setValue_calculated(sumCalculated);
                list.add(comissaoVO);
            } while (cursor.moveToNext());

        }
        cursor.close();
        return list;
    }


    /**
     * Uses the same inclusive text range as the list overload and returns one sum of
     * value_calculated across all professionals.
     */
    public Double getSumComissaoFromDate(String date_inicial, String date_final) {
        String query = "SELECT SUM(value_calculated) as total" +
                " FROM comissoes" +
                " WHERE date_operation BETWEEN ? and ?"
                + " AND duplicate_serve != 3";
        SQLiteDatabase db = dbControler.getDb().getWritableDatabase();
        Cursor cursor = db.rawQuery(query, new String[]{String.valueOf(date_inicial), String.valueOf(date_final)});

        double count = 0;

        if (cursor.moveToFirst()) {
            do {
                // As in the month overload, the single aggregate row is read as a float and
                // widened to double.
                count = cursor.getFloat(cursor.getColumnIndex("total"));
            } while (cursor.moveToNext());
        }

        cursor.close();
        return count;
    }

    /**
     * Flags the commission rows of the task as deleted by task id. It queues server request
     * 58 before the update and whether or not the update succeeds.
     */
    public boolean deleteToServerByIdTarefa(ComissaoVO comissaoVO) {
        SQLiteDatabase db = dbControler.getDb().getWritableDatabase();
        boolean res = false;

        ContentValues values = new ContentValues();
        values.put("_idtarefas", comissaoVO.get_idtarefas());
        values.put("duplicate_serve", 3);

        ServerMethodos.getInstance(context).setRequestServList(58);
        try {
            // Matches on _idtarefas, so every commission row of that task is flagged in one call.
            // Writing _idtarefas back into values leaves it unchanged.
            db.update("comissoes", values, "_idtarefas = ?", new String[]{String.valueOf(comissaoVO.get_idtarefas())});
            res = true;
        } catch (Exception e) {
        }
        return res;
    }
    /**
     * Flags one row by _id with duplicate_serve 3 instead of deleting it, so the queries that
     * filter on != 3 stop seeing it. Unlike deleteToServerByIdTarefa, it queues no server request.
     * Returns true whenever update does not throw, even if no row matched.
     */
    public boolean deleteToServer(ComissaoVO comissaoVO) {
        SQLiteDatabase db = dbControler.getDb().getWritableDatabase();
        boolean res = false;

        ContentValues values = new ContentValues();
        values.put("_id", comissaoVO.get_id());
        values.put("duplicate_serve", 3);
        try {
            db.update("comissoes", values, "_id = ?", new String[]{String.valueOf(comissaoVO.get_id())});
            res = true;
        } catch (Exception e) {
        }
        return res;
    }


    /**
     * Returns true when at least one row with this _id exists and is not flagged with 3. The loop
     * just walks the cursor to its end, and any row sets res.
     */
    public boolean verifyID(int idServer) {
        String query = "SELECT * FROM comissoes WHERE duplicate_serve != 3 AND _id = '" + idServer + "'";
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
     * Returns the row with this _id whatever its duplicate_serve, so flagged rows are included, or
     * null when none exists. Only the first cursor row is read.
     */
    public ComissaoVO getByIdServer(Integer idServer) {
        String valid_query = "SELECT * FROM comissoes" +
                "  WHERE _id = '" + idServer + "'";
        SQLiteDatabase db = dbControler.getDb().getReadableDatabase();
        Cursor cursor = db.rawQuery(valid_query, null);
        ComissaoVO vo = null;
        if (cursor.moveToFirst()) {
            vo = new ComissaoVO();
            vo.set_id(cursor.getInt(cursor.getColumnIndex("_id")));
            vo.set_idtarefas(cursor.getInt(cursor.getColumnIndex("_idtarefas")));
            vo.setDate_operation(cursor.getString(cursor.getColumnIndex("date_operation")));
            vo.setName_professional(cursor.getString(cursor.getColumnIndex("name_professional")));
            vo.setPercent_comission(cursor.getInt(cursor.getColumnIndex("percent_comission")));
            vo.setValue_calculated(cursor.getDouble(cursor.getColumnIndex("value_calculated")));
            vo.setValue_total(cursor.getDouble(cursor.getColumnIndex("value_total")));
            vo.setDuplicate_serve(cursor.getInt(cursor.getColumnIndex("duplicate_serve")));
        }
        cursor.close();
        return vo;
    }

    /**
     * Lists every row whose duplicate_serve equals SERVE; passing 3, for instance, returns the
     * rows the deleteToServer methods flagged.
     */
    public List<ComissaoVO> listDuplicateServer(int SERVE) {
        String query = "SELECT * FROM comissoes WHERE duplicate_serve = " + SERVE;
        SQLiteDatabase db = dbControler.getDb().getReadableDatabase();
        Cursor cursor = db.rawQuery(query, null);
        List<ComissaoVO> list = new ArrayList<>();
        ComissaoVO vo;
        while (cursor.moveToNext()) {
            vo = new ComissaoVO();
            vo.set_id(cursor.getInt(cursor.getColumnIndex("_id")));
            vo.set_idtarefas(cursor.getInt(cursor.getColumnIndex("_idtarefas")));
            vo.setDate_operation(cursor.getString(cursor.getColumnIndex("date_operation")));
            vo.setName_professional(cursor.getString(cursor.getColumnIndex("name_professional")));
            vo.setPercent_comission(cursor.getInt(cursor.getColumnIndex("percent_comission")));
            vo.setValue_calculated(cursor.getDouble(cursor.getColumnIndex("value_calculated")));
            vo.setValue_total(cursor.getDouble(cursor.getColumnIndex("value_total")));
            vo.setDuplicate_serve(cursor.getInt(cursor.getColumnIndex("duplicate_serve")));
            list.add(vo);
        }
        cursor.close();
        return list;
    }


    /**
     * Runs the given InterfaceWriteDatabase on AsyncTask's background executor. Because callers
     * chain execute().get(), the calling thread waits for write() and receives its Boolean. A
     * throw from write() arrives as an ExecutionException, which the callers print and turn into
     * false.
     */
    private static class AsyncDatabaseLocal extends AsyncTask<Void, Void, Boolean> {
        private InterfaceWriteDatabase sqlHelper;

        public AsyncDatabaseLocal(InterfaceWriteDatabase sqlHelper) {
            this.sqlHelper = sqlHelper;
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            return sqlHelper.write();
        }
    }
}
