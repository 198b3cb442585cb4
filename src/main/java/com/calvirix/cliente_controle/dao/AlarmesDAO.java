/*
 * Stores alarm rows in a local SQLite table and tracks, through the duplicate_server column, which
 * rows still need to reach the server. Writes run inside AsyncDatabaseLocal, but each caller waits
 * on get(), so they return only after the database work ends; reads and deleteAll run directly on
 * the calling thread. Deletion toward the server is a soft mark: deleteToServer sets
 * duplicate_server to 3, most lookups skip such rows, and listDeleteServer returns them. A
 * successful insert calls setRequestServList on the ServerMethodos singleton with 10, and a soft
 * delete calls it with 15.
 */
package com.calvirix.cliente_controle.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;

import com.calvirix.cliente_controle.database.DBcontroller;
import com.calvirix.cliente_controle.database.InterfaceWriteDatabase;
import com.calvirix.cliente_controle.pojo.AlarmesVO;
import com.calvirix.cliente_controle.server.network.ServerMethodos;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutionException;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.joda.time.LocalDateTime;

public class  AlarmesDAO {

    /**
     * The column names below are shared by every query and ContentValues map in this class, while
     * duplicate_server is written as a literal instead.
     */
    public static String TABLE_NAME = "alarmes";
    public static final String KEY_ID = "_id";
    public static final String KEY_ID_SCHEDULER = "id_scheduler";
    public static final String KEY_MILLS = "mills";
    public static final String KEY_ID_CONTATO = "idcontato";
    public static final String KEY_OBS_AGENDAMENTO = "obsagendamento";
    public static final String KEY_STATUS_AGENDAMENTO = "statusAgendamento";
    /**
     * This column holds the value of getStatus and is read back into setStatus, while the millsSms
     * column below holds getSmsativo; every reader and writer in this class uses the same pairing.
     */
    public static final String KEY_SMS_ATIVO = "smsAtivo";
    public static final String KEY_TIPO_NOTIFY = "millsSms";

    private final DBcontroller dbController;
    /**
     * One writable handle is taken from the DBcontroller singleton at construction and reused by
     * every method, including the lambdas run on the background thread.
     */
    private SQLiteDatabase db;
    private Context ctx;

    private ServerMethodos methodos;

    public AlarmesDAO(Context ctx) {
        this.ctx = ctx;
        dbController = DBcontroller.getInstance(this.ctx);
        db = dbController.getDb().getWritableDatabase();
        methodos = ServerMethodos.getInstance(ctx);
    }

    /**
     * Returns true only when the insert yields a row id above 0, since SQLite reports a failed
     * insert as -1; any exception from the insert is also turned into false.
     */
    public boolean insertToLocal(final AlarmesVO obj) {


        try {

            // execute starts the task and get blocks until doInBackground has returned, so the
            // lambda's boolean becomes this method's result.
            boolean response = new AsyncDatabaseLocal(() -> {
                boolean retorno = false;

                ContentValues values = new ContentValues();
                values.put(KEY_ID, obj.getId());
                values.put(KEY_ID_SCHEDULER, obj.getId_scheduler());
                values.put(KEY_MILLS, obj.getMills());
                values.put(KEY_ID_CONTATO, obj.getIdcontato());
                values.put(KEY_OBS_AGENDAMENTO, obj.getObsagendamento());
                values.put(KEY_STATUS_AGENDAMENTO, obj.getStatusagendamento());
                values.put("duplicate_server", obj.getDuplicate_server());
                values.put(KEY_SMS_ATIVO, obj.getStatus());
                values.put(KEY_TIPO_NOTIFY, obj.getSmsativo());

                try {
                    if (db.insert(TABLE_NAME, null, values) > 0) {
                        // The server request is raised only after a successful insert, so a failed
                        // insert leaves ServerMethodos untouched.
                        ServerMethodos.getInstance(ctx).setRequestServList(10);
                        retorno = true;
                    }
                } catch (Exception e) {
                    retorno = false;
                }
                return retorno;

            }).execute().get();

            return response;

        } catch (InterruptedException | ExecutionException e) {
            e.printStackTrace();
            return false;
        }

    }

    /**
     * Removes the row with the same id outright, and only obj.getId() decides which row goes;
     * getId must not be null, because toString is called on it.
     */
    public boolean deleteToLocal(final AlarmesVO obj) {


        try {

            boolean response = new AsyncDatabaseLocal(() -> {
                boolean retorno = false;

                ContentValues values = new ContentValues();
                values.put(KEY_ID, obj.getId());
                values.put(KEY_ID_SCHEDULER, obj.getId_scheduler());
                values.put(KEY_MILLS, obj.getMills());
                values.put(KEY_ID_CONTATO, obj.getIdcontato());
                values.put(KEY_OBS_AGENDAMENTO, obj.getObsagendamento());
                values.put(KEY_STATUS_AGENDAMENTO, obj.getStatusagendamento());
                values.put("duplicate_server", obj.getDuplicate_server());
                values.put(KEY_SMS_ATIVO, obj.getStatus());
                values.put(KEY_TIPO_NOTIFY, obj.getSmsativo());

                try {
                    if (db.delete(TABLE_NAME, KEY_ID + " = ?", new String[]{obj.getId().toString()}) > 0) {
                        retorno = true;
                    }
                } catch (Exception e) {
                    retorno = false;
                }
                return retorno;

            }).execute().get();

            return response;

        } catch (InterruptedException | ExecutionException e) {
            e.printStackTrace();
            return false;
        }

    }

    /**
     * Marks the row for removal on the server instead of deleting it. Setting duplicate_server to
     * 3 hides the row from getById, getByTarefas, verifyID, getAllAlarmes and getPendingAlarm, and
     * makes listDeleteServer return it.
     */
    public boolean deleteToServer(final AlarmesVO obj) {


        try {

            boolean response = new AsyncDatabaseLocal(() -> {

                ContentValues values = new ContentValues();
                values.put(KEY_ID, obj.getId());
                values.put("duplicate_server", 3);

                try {

                    // The update count is not checked, so the result is true even when no row has
                    // this id; only an exception gives false.
                    db.update(TABLE_NAME, values, KEY_ID + " = ?", new String[]{obj.getId().toString()});
                    methodos.setRequestServList(15);
                    return true;
                } catch (Exception e) {
                    return false;
                }

            }).execute().get();

            return response;

        } catch (InterruptedException | ExecutionException e) {
            e.printStackTrace();
            return false;
        }

    }


    /**
     * Runs on the calling thread, and returns false for a table that is already empty because no
     * rows were removed.
     */
    public boolean deleteAll() {
        return db.delete(TABLE_NAME, null, null) > 0;

    }

    /**
     * Overwrites every column of the row whose _id matches, including duplicate_server, and
     * reports true when at least one row changed; a missing id gives false.
     */
    public boolean updateToLocal(final AlarmesVO obj) {


        try {

            boolean response = new AsyncDatabaseLocal(() -> {

                ContentValues values = new ContentValues();
                values.put(KEY_ID, obj.getId());
                values.put(KEY_ID_SCHEDULER, obj.getId_scheduler());
                values.put(KEY_MILLS, obj.getMills());
                values.put(KEY_ID_CONTATO, obj.getIdcontato());
                values.put(KEY_OBS_AGENDAMENTO, obj.getObsagendamento());
                values.put(KEY_STATUS_AGENDAMENTO, obj.getStatusagendamento());
                values.put("duplicate_server", obj.getDuplicate_server());
                values.put(KEY_SMS_ATIVO, obj.getStatus());
                values.put(KEY_TIPO_NOTIFY, obj.getSmsativo());

                try {
                    return db.update(TABLE_NAME, values, KEY_ID + " = ?", new String[]{obj.getId().toString()}) > 0;
                } catch (Exception e) {
                    e.printStackTrace();
                    return false;
                }

            }).execute().get();

            return response;

        } catch (InterruptedException | ExecutionException e) {
            e.printStackTrace();
            return false;
        }

    }

    /**
     * Each item is updated and waited on in turn, and the individual results are discarded, so a
     * missing row does not stop the loop.
     */
    public void updateDuplicateAlarmes(List<AlarmesVO> listAlarmes){

        for( AlarmesVO alarmesVO: listAlarmes){
            updateToLocal(alarmesVO);

        }

    }

    /**
     * Returns every row whose duplicate_server equals the argument, or an empty list if none
     * match; the value is put into the SQL text as a number.
     */
    public List<AlarmesVO> listDuplicateServer(int Server) {

        String query = "SELECT * " +
                "FROM " + TABLE_NAME +
                " WHERE duplicate_server = " + Server;

        Cursor c = db.rawQuery(query, null);

        List<AlarmesVO> listAlarmes = new ArrayList<>();

        while (c.moveToNext()) {
            AlarmesVO obj = new AlarmesVO();
            obj.setId(c.getInt(c.getColumnIndex(KEY_ID)));
            obj.setId_scheduler(c.getInt(c.getColumnIndex(KEY_ID_SCHEDULER)));
            obj.setMills(c.getLong(c.getColumnIndex(KEY_MILLS)));
            obj.setIdcontato(c.getInt(c.getColumnIndex(KEY_ID_CONTATO)));
            obj.setObsagendamento(c.getString(c.getColumnIndex(KEY_OBS_AGENDAMENTO)));
            obj.setStatusagendamento(c.getInt(c.getColumnIndex(KEY_STATUS_AGENDAMENTO)));
            obj.setDuplicate_server(c.getInt(c.getColumnIndex("duplicate_server")));
            obj.setStatus(c.getInt(c.getColumnIndex(KEY_SMS_ATIVO)));
            obj.setSmsativo(c.getInt(c.getColumnIndex(KEY_TIPO_NOTIFY)));
            listAlarmes.add(obj);
        }

        c.close();


        return listAlarmes;
    }

    /**
     * Returns null when nothing matches, and skips rows marked 3. If several rows share the id,
     * the loop keeps the last one read, whereas getById returns the first.
     */
    public AlarmesVO getByTarefas(Integer id) {
        String query = "SELECT * " +
                "FROM " + TABLE_NAME +
                " WHERE duplicate_server != 3 AND "
                + KEY_ID + " = '"+id+"'";

        AlarmesVO obj = null;
        Cursor c = db.rawQuery(query, null);
        while (c.moveToNext()) {
            obj = new AlarmesVO();
            obj.setId(c.getInt(c.getColumnIndex(KEY_ID)));
            obj.setId_scheduler(c.getInt(c.getColumnIndex(KEY_ID_SCHEDULER)));
            obj.setMills(c.getLong(c.getColumnIndex(KEY_MILLS)));
            obj.setIdcontato(c.getInt(c.getColumnIndex(KEY_ID_CONTATO)));
            obj.setObsagendamento(c.getString(c.getColumnIndex(KEY_OBS_AGENDAMENTO)));
            obj.setStatusagendamento(c.getInt(c.getColumnIndex(KEY_STATUS_AGENDAMENTO)));
            obj.setDuplicate_server(c.getInt(c.getColumnIndex("duplicate_server")));
            obj.setStatus(c.getInt(c.getColumnIndex(KEY_SMS_ATIVO)));
            obj.setSmsativo(c.getInt(c.getColumnIndex(KEY_TIPO_NOTIFY)));

        }

        c.close();

        return obj;
    }

    /**
     * Returns null when no row matches, or when the only match is marked with duplicate_server 3.
     */
    public AlarmesVO getById(Integer id) {
        AlarmesVO obj = null;

        String query = "SELECT * " +
                "FROM " + TABLE_NAME +
                " WHERE duplicate_server != 3 AND "
                + KEY_ID + " = '"+id+"'";

        Cursor c = db.rawQuery(query, null);
        if (c.moveToFirst()) {
            obj = new AlarmesVO();
            obj.setId(c.getInt(c.getColumnIndex(KEY_ID)));
            obj.setId_scheduler(c.getInt(c.getColumnIndex(KEY_ID_SCHEDULER)));
            obj.setMills(c.getLong(c.getColumnIndex(KEY_MILLS)));
            obj.setIdcontato(c.getInt(c.getColumnIndex(KEY_ID_CONTATO)));
            obj.setObsagendamento(c.getString(c.getColumnIndex(KEY_OBS_AGENDAMENTO)));
            obj.setStatusagendamento(c.getInt(c.getColumnIndex(KEY_STATUS_AGENDAMENTO)));
            obj.setDuplicate_server(c.getInt(c.getColumnIndex("duplicate_server")));
            obj.setStatus(c.getInt(c.getColumnIndex(KEY_SMS_ATIVO)));
            obj.setSmsativo(c.getInt(c.getColumnIndex(KEY_TIPO_NOTIFY)));
        }

        c.close();

        return obj;
    }

    /**
     * Uses the same mapping as getById but without the duplicate_server filter, so rows already
     * marked for server deletion are found too.
     */
    public AlarmesVO getByIdToServer(Integer id) {
        AlarmesVO obj = null;

        String query = "SELECT * " +
                "FROM " + TABLE_NAME +
                " WHERE "
                + KEY_ID + " = '"+id+"'";

        Cursor c = db.rawQuery(query, null);
        if (c.moveToFirst()) {
            obj = new AlarmesVO();
            obj.setId(c.getInt(c.getColumnIndex(KEY_ID)));
            obj.setId_scheduler(c.getInt(c.getColumnIndex(KEY_ID_SCHEDULER)));
            obj.setMills(c.getLong(c.getColumnIndex(KEY_MILLS)));
            obj.setIdcontato(c.getInt(c.getColumnIndex(KEY_ID_CONTATO)));
            obj.setObsagendamento(c.getString(c.getColumnIndex(KEY_OBS_AGENDAMENTO)));
            obj.setStatusagendamento(c.getInt(c.getColumnIndex(KEY_STATUS_AGENDAMENTO)));
            obj.setDuplicate_server(c.getInt(c.getColumnIndex("duplicate_server")));
            obj.setStatus(c.getInt(c.getColumnIndex(KEY_SMS_ATIVO)));
            obj.setSmsativo(c.getInt(c.getColumnIndex(KEY_TIPO_NOTIFY)));
        }

        c.close();

        return obj;
    }

    /**
     * Consulta se ainda existe agendamento para hoje
     *
     * @return Cursor final
     * @throws SQLException exceçao
     */
    public Cursor getPendingAlarm() throws SQLException {

        // Converts the current local wall-clock time into epoch millis in the default zone, which
        // gives the true current instant.
        LocalDateTime localDateTime = LocalDateTime.now(DateTimeZone.getDefault());
        DateTime dateTime = localDateTime.toDateTime(DateTimeZone.getDefault());
        long mills = dateTime.getMillis();

        // Selects rows not marked 3 with smsAtivo 0 whose mills falls on today's local calendar
        // date and not before now, earliest first; mills/1000 turns milliseconds into the seconds
        // that unixepoch expects. For example, at 14:00 an alarm at 15:30 today is returned, but
        // one at 09:00 today or at 15:30 tomorrow is not. The caller owns the returned cursor and
        // must close it.
        return db.rawQuery("SELECT * FROM " + AlarmesDAO.TABLE_NAME + " WHERE duplicate_server != 3 " +
                " AND " + AlarmesDAO.KEY_SMS_ATIVO + " = 0 " +
                " AND  strftime('%Y-%m-%d',date(mills/1000,'unixepoch','localtime')) = date('now', 'localtime')" +
                " AND mills >= " + mills + " ORDER BY mills ASC", null);

    }

    /**
     * True when at least one row with this id is not marked 3. The loop only sets the flag, so
     * this gives the same answer as verifyID.
     */
    public boolean getAllAlarmes(int id) {
        SQLiteDatabase database = db;
        String sql = "SELECT * FROM " + AlarmesDAO.TABLE_NAME + " WHERE " + KEY_ID + " = '" + id + "' " +
                "AND duplicate_server != 3";
        Cursor cursor = database.rawQuery(sql, null);
        boolean valid = false;

        if (cursor.moveToFirst()) {

            do {
                valid = true;

            } while (cursor.moveToNext());

        }


        cursor.close();
        return valid;
    }

    public boolean verifyID(int id) {

        String query = "SELECT * " +
                "FROM " + TABLE_NAME +
                " WHERE " + KEY_ID + " = '" + id + "' " +
                "AND duplicate_server != 3";

        Cursor cursor = db.rawQuery(query, null);
        boolean valid = false;
        if (cursor != null) {
            while (cursor.moveToNext()) {
                valid = true;
            }
            cursor.close();

        }

        return valid;
    }

    /**
     * Only _id is read into each returned object; the other fields are not set from the row.
     */
    public List<AlarmesVO> listDeleteServer(){
        String query = "SELECT * " +
                "FROM " + TABLE_NAME +
                " WHERE duplicate_server = 3 ";

        Cursor cursor = db.rawQuery(query, null);

        List<AlarmesVO> alarmesVOList = new ArrayList<>();

        while (cursor.moveToNext()) {
            AlarmesVO obj = new AlarmesVO();
            obj.setId(cursor.getInt(cursor.getColumnIndex(KEY_ID)));
            alarmesVOList.add(obj);
        }

        cursor.close();

        return alarmesVOList ;
    }


    /**
     * Runs the given write on AsyncTask's background thread and delivers its Boolean through
     * get(), keeping no state beyond the callback.
     */
    private static class AsyncDatabaseLocal extends AsyncTask<Void, Void, Boolean> {

        private InterfaceWriteDatabase sqlHelper;

        public AsyncDatabaseLocal(InterfaceWriteDatabase sqlHelper) {
            super();
            this.sqlHelper = sqlHelper;
        }

        protected Boolean doInBackground(Void... voids) {
            return sqlHelper.write();
        }
    }
}
