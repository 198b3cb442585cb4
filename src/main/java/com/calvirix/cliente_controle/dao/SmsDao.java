/*
 * Keeps SMS schedule records in a local SQLite table and turns their rows back into SmsVo objects
 * for the rest of the app. The duplicate_server column works as a sync marker. The value 3 marks a
 * row for removal on the server and hides it from the ordinary reads. listDeleteServer,
 * listUpdateServer (value 2) and listDuplicateServer select rows by that marker. Inserts and
 * updates are handed to AsyncWriteDatabase and the caller waits for the result, while deletes and
 * queries run directly on the calling thread. A constructor call must happen before any method,
 * because it opens the database handle that every method uses.
 */
package com.calvirix.cliente_controle.dao;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.calvirix.cliente_controle.database.DBcontroller;
import com.calvirix.cliente_controle.pojo.sms.SmsVo;
import com.calvirix.cliente_controle.server.network.ServerMethodos;
import com.calvirix.cliente_controle.utils.GlobalValues;
import com.calvirix.cliente_controle.utils.Send;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutionException;

import org.joda.time.DateTimeZone;
import org.joda.time.LocalDateTime;

public class SmsDao {
    /**
     * Static, so every SmsDao instance shares one handle, and each new instance replaces it with
     * the writable database from DBcontroller.
     */
    private static SQLiteDatabase db;
    /**
     * Used only by deleteToServer, right after a row is marked with duplicate_server = 3.
     */
    private final ServerMethodos methodo;

    public SmsDao(Context context) {
        methodo = ServerMethodos.getInstance(context);
        db = DBcontroller.getInstance(context).getDb().getWritableDatabase();
    }

    /**
     * Blocks the calling thread until the background write finishes. Returns false if the wait is
     * interrupted or the task fails, and true when the insert call returns a row id.
     */
    public boolean  insertToLocal(final SmsVo smsVo){
        boolean result = false;
        try {
            // The lambda's result comes back through get() as an Object and is cast to Boolean.
            // The cast and the stored result both depend on the lambda returning a Boolean on
            // every path.
            result = (Boolean) new AsyncWriteDatabase(() -> {

                ContentValues cv = new ContentValues();
                // The _id comes from the caller rather than from SQLite, so inserting an _id that
                // already exists is a failed insert and leads to a false result.
                cv.put("_id",  smsVo.get_id());
                cv.put("id_scheduler",  smsVo.getId_scheduler());
                cv.put("nome",  smsVo.getNome());
                cv.put("_idTarefa",  smsVo.get_idtarefas());
                cv.put("telefone",  smsVo.getNumberCel());
                cv.put("dataagendada",  smsVo.getDataagendada());
                cv.put("hora",  smsVo.getHora());
                cv.put("mills",  smsVo.getMills_sms());
                cv.put("body_sms",  smsVo.getBody_sms());
                cv.put("status_invite_sms",  smsVo.getStatus_invit_sms());
                cv.put("type_sms",  smsVo.getType_sms());
                // getToServer and duplicate_server are written here, but getAll and the other
                // query methods never read getToServer back into the SmsVo.
                cv.put("getToServer",  smsVo.getInService());
                cv.put("model", smsVo.getModel());
                cv.put("duplicate_server", smsVo.getDuplicate_serve());

                try {
                    // SQLiteDatabase.insert returns the new row id or -1 on error, so the
                    // comparison turns the row id into the boolean result.
                    return db.insert(GlobalValues.TABLE_SMS, null, cv) != -1;

                } catch (Exception ignored){
                    return false;
                }

            }).execute().get();
        } catch (InterruptedException | ExecutionException e) {
            e.printStackTrace();
        }
        return result;
    }
    /**
     * Writes the same columns as insertToLocal, keyed by the SmsVo's _id, and waits for the
     * background task in the same way, so an interrupted wait also gives false.
     */
    public boolean  updateToLocal(final SmsVo smsVo){
        boolean result = false;
        try {
            result = (Boolean) new AsyncWriteDatabase(() -> {
                ContentValues cv = new ContentValues();
                cv.put("_id",  smsVo.get_id());
                cv.put("id_scheduler",  smsVo.getId_scheduler());
                cv.put("nome",  smsVo.getNome());
                cv.put("_idTarefa",  smsVo.get_idtarefas());
                cv.put("telefone",  smsVo.getNumberCel());
                cv.put("dataagendada",  smsVo.getDataagendada());
                cv.put("hora",  smsVo.getHora());
                cv.put("mills",  smsVo.getMills_sms());
                cv.put("body_sms",  smsVo.getBody_sms());
                cv.put("status_invite_sms",  smsVo.getStatus_invit_sms());
                cv.put("type_sms",  smsVo.getType_sms());
                cv.put("model",  smsVo.getModel());
                cv.put("getToServer",  smsVo.getInService());
                cv.put("duplicate_server",  smsVo.getDuplicate_serve());
                try {
                    // The update count is ignored, so true means only that no exception was
                    // thrown. An _id that matches no row still returns true. A null _id throws
                    // inside this try and gives false.
                    db.update(GlobalValues.TABLE_SMS, cv, "_id = ? ", new String[]{
                            smsVo.get_id().toString()
                    });
                    return true;

                } catch (Exception ignored){
                    return false;
                }

            }).execute().get();
        } catch (InterruptedException | ExecutionException e) {
            e.printStackTrace();
        }
        return result;
    }
    /**
     * Runs synchronously, unlike insert and update, and removes rows of every duplicate_server
     * state, including those still waiting to be deleted on the server.
     */
    public boolean deleteAll() {
        return db.delete(GlobalValues.TABLE_SMS, null, null)>0;
    }
    /**
     * A physical delete by _id that returns true only when at least one row was removed. A missing
     * or already deleted _id gives false.
     */
    public boolean deleteToLocal(SmsVo smsVo){
        return db.delete(GlobalValues.TABLE_SMS, "_id = ? ", new String[]{
                smsVo.get_id().toString()
        }) >0;
    }
    /**
     * A soft delete: the row stays in the table with duplicate_server = 3, which hides it from
     * getAll, getByID and the other filtered reads, and listDeleteServer picks it up later.
     */
    public boolean deleteToServer(SmsVo smsVo){
        ContentValues cv = new ContentValues();
        cv.put("_id", smsVo.get_id());
        // Also writing _id to its own value leaves the key unchanged. Only the marker column
        // really changes.
        cv.put("duplicate_server", 3);
        try {
            db.update(GlobalValues.TABLE_SMS, cv, "_id = ?", new String[]{smsVo.get_id().toString()});
            // Reached only when the update did not throw. A failure skips this call and returns
            // false after logging.
            methodo.setRequestServList(24);
            // Returns true even when no row has this _id, because the update count is not checked.
            return true;
        } catch (Exception e){
            e.printStackTrace();
            Send.showLog(e.getMessage());
            return false;
        }
    }
    /**
     * Returns every row that is not marked 3. The fields duplicate_server and getToServer are left
     * unset on each SmsVo.
     */
    public List<SmsVo> getAll() {
        @SuppressLint("Recycle")
        Cursor cursor = db.rawQuery("SELECT * FROM " + GlobalValues.TABLE_SMS
                                    + " WHERE duplicate_server != 3 ORDER BY dataagendada,hora DESC", null);
        List<SmsVo> smsVoList = new ArrayList<>();
        while (cursor.moveToNext()) {
            SmsVo smsVo = new SmsVo();
            smsVo.set_id(cursor.getInt(cursor.getColumnIndex("_id")));
            smsVo.setId_scheduler(cursor.getInt(cursor.getColumnIndex("id_scheduler")));
            smsVo.setDataagendada(cursor.getString(cursor.getColumnIndex("dataagendada")));
            smsVo.setNome(cursor.getString(cursor.getColumnIndex("nome")));
            smsVo.setHora(cursor.getString(cursor.getColumnIndex("hora")));
            smsVo.setMills_sms(cursor.getLong(cursor.getColumnIndex("mills")));
            smsVo.setBody_sms(cursor.getString(cursor.getColumnIndex("body_sms")));
            smsVo.setModel(cursor.getInt(cursor.getColumnIndex("model")));
            smsVo.set_idtarefas(cursor.getInt(cursor.getColumnIndex("_idTarefa")));
            smsVo.setStatus_invit_sms(cursor.getInt(cursor.getColumnIndex("status_invite_sms")));
            smsVo.setType_sms(cursor.getInt(cursor.getColumnIndex("type_sms")));
            smsVo.setNumberCel(cursor.getString(cursor.getColumnIndex("telefone")));
            smsVoList.add(smsVo);
        }
        cursor.close();
        return smsVoList;
    }
    public List<SmsVo> getListFilter(int id) {
        String query;
        // An id of 3 or below filters on status_invite_sms equal to that id, and anything above 3
        // returns all non-deleted rows. For example, 2 keeps only rows with status 2, while 4 or
        // 10 keep every status. Negative ids also take the filter branch.
        if(id <= 3){
            query = "SELECT * FROM " + GlobalValues.TABLE_SMS
                    + " WHERE duplicate_server != 3"
                    +" AND status_invite_sms = '"
                    + id + "'"
                    + " ORDER BY dataagendada DESC";
        }else {
            query = "SELECT * FROM " + GlobalValues.TABLE_SMS
                    + " WHERE duplicate_server != 3"
                    + " ORDER BY dataagendada DESC";
        }

        // Unlike getAll, this query orders by dataagendada alone, so rows with the same date come
        // back in no set order.
        Cursor cursor = db.rawQuery(query, null);
        List<SmsVo> smsVoList = new ArrayList<>();
        while (cursor.moveToNext()) {
            SmsVo smsVo = new SmsVo();
            smsVo.set_id(cursor.getInt(cursor.getColumnIndex("_id")));
            smsVo.setId_scheduler(cursor.getInt(cursor.getColumnIndex("id_scheduler")));
            smsVo.setDataagendada(cursor.getString(cursor.getColumnIndex("dataagendada")));
            smsVo.setNome(cursor.getString(cursor.getColumnIndex("nome")));
            smsVo.setHora(cursor.getString(cursor.getColumnIndex("hora")));
            smsVo.setMills_sms(cursor.getLong(cursor.getColumnIndex("mills")));
            smsVo.setBody_sms(cursor.getString(cursor.getColumnIndex("body_sms")));
            smsVo.setModel(cursor.getInt(cursor.getColumnIndex("model")));
            smsVo.set_idtarefas(cursor.getInt(cursor.getColumnIndex("_idTarefa")));
            smsVo.setStatus_invit_sms(cursor.getInt(cursor.getColumnIndex("status_invite_sms")));
            smsVo.setType_sms(cursor.getInt(cursor.getColumnIndex("type_sms")));
            smsVo.setNumberCel(cursor.getString(cursor.getColumnIndex("telefone")));
            smsVoList.add(smsVo);
        }
        cursor.close();

        return smsVoList;
    }
    /**
     * Calls deleteToServer once for each element, so each SmsVo is marked 3 on its own and
     * setRequestServList(24) runs once for each successful mark. An empty list does nothing.
     */
    public void deleteSMSDuplicate(List<SmsVo> list){
        for(SmsVo smsVo: list) {
            deleteToServer(smsVo);
        }
    }
    /**
     * Returns null when no row has this _id or when the row is marked 3.
     */
    public SmsVo getByID(Integer idSMS) {
        SmsVo smsVo = null;
        @SuppressLint("Recycle")
        Cursor cursor = db.rawQuery("SELECT * FROM " + GlobalValues.TABLE_SMS
                                    + " WHERE duplicate_server != 3"
                                    + " AND _id = '" + idSMS + "'", null);

        // Moving through every row keeps the values of the last one. With _id as the key, at most
        // one row is expected.
        while (cursor.moveToNext()) {
            smsVo = new SmsVo();
            smsVo.set_id(cursor.getInt(cursor.getColumnIndex("_id")));
            smsVo.setId_scheduler(cursor.getInt(cursor.getColumnIndex("id_scheduler")));
            smsVo.setId_scheduler(cursor.getInt(cursor.getColumnIndex("id_scheduler")));
            smsVo.setNome(cursor.getString(cursor.getColumnIndex("nome")));
            smsVo.set_idtarefas(cursor.getInt(cursor.getColumnIndex("_idTarefa")));
            smsVo.setNumberCel(cursor.getString(cursor.getColumnIndex("telefone")));
            smsVo.setDataagendada(cursor.getString(cursor.getColumnIndex("dataagendada")));
            smsVo.setHora(cursor.getString(cursor.getColumnIndex("hora")));
            smsVo.setModel(cursor.getInt(cursor.getColumnIndex("model")));
            smsVo.setBody_sms(cursor.getString(cursor.getColumnIndex("body_sms")));
            smsVo.setMills_sms(cursor.getLong(cursor.getColumnIndex("mills")));
            smsVo.setType_sms(cursor.getInt(cursor.getColumnIndex("type_sms")));
            smsVo.setStatus_invit_sms(cursor.getInt(cursor.getColumnIndex("status_invite_sms")));
        }
        cursor.close();
        return smsVo;
    }

    /**
     * Despite the parameter name, the value is matched against _idTarefa, so the result is every
     * non-deleted SMS linked to that task, or an empty list.
     */
    public List<SmsVo> getByTarefas(Integer idSMS) {
        List<SmsVo> list = new ArrayList<>();
        @SuppressLint("Recycle")
        Cursor cursor = db.rawQuery("SELECT * FROM " + GlobalValues.TABLE_SMS
                                    + " WHERE duplicate_server != 3"
                                    + " AND _idTarefa = '" + idSMS + "'", null);

        while (cursor.moveToNext()) {
            SmsVo smsVo = new SmsVo();
            smsVo.set_id(cursor.getInt(cursor.getColumnIndex("_id")));
            smsVo.setId_scheduler(cursor.getInt(cursor.getColumnIndex("id_scheduler")));
            smsVo.setNome(cursor.getString(cursor.getColumnIndex("nome")));
            smsVo.set_idtarefas(cursor.getInt(cursor.getColumnIndex("_idTarefa")));
            smsVo.setNumberCel(cursor.getString(cursor.getColumnIndex("telefone")));
            smsVo.setDataagendada(cursor.getString(cursor.getColumnIndex("dataagendada")));
            smsVo.setHora(cursor.getString(cursor.getColumnIndex("hora")));
            smsVo.setModel(cursor.getInt(cursor.getColumnIndex("model")));
            smsVo.setBody_sms(cursor.getString(cursor.getColumnIndex("body_sms")));
            smsVo.setMills_sms(cursor.getLong(cursor.getColumnIndex("mills")));
            smsVo.setType_sms(cursor.getInt(cursor.getColumnIndex("type_sms")));
            smsVo.setStatus_invit_sms(cursor.getInt(cursor.getColumnIndex("status_invite_sms")));
            list.add(smsVo);
        }
        cursor.close();
        return list;
    }
    /**
     * Picks an SMS for the task that has status_invite_sms 0 and the given type_sms, and returns
     * null if none matches.
     */
    public SmsVo getSMSativo(Integer idSMS, int type) {
        SmsVo smsVo = null;
        @SuppressLint("Recycle")
        Cursor cursor = db.rawQuery("SELECT * FROM " + GlobalValues.TABLE_SMS
                                    + " WHERE duplicate_server != 3"
                                    + " AND _idTarefa = '" + idSMS + "' "
                                    + " AND status_invite_sms = " + 0 + " "
                                    + " AND type_sms = '"+type+"'", null);

        // Only the first matching row is read. With no ORDER BY, SQLite decides which row that is
        // when several match.
        if (cursor.moveToNext()) {
            smsVo = new SmsVo();
            smsVo.set_id(cursor.getInt(cursor.getColumnIndex("_id")));
            smsVo.setId_scheduler(cursor.getInt(cursor.getColumnIndex("id_scheduler")));
            smsVo.setNome(cursor.getString(cursor.getColumnIndex("nome")));
            smsVo.set_idtarefas(cursor.getInt(cursor.getColumnIndex("_idTarefa")));
            smsVo.setNumberCel(cursor.getString(cursor.getColumnIndex("telefone")));
            smsVo.setDataagendada(cursor.getString(cursor.getColumnIndex("dataagendada")));
            smsVo.setHora(cursor.getString(cursor.getColumnIndex("hora")));
            smsVo.setModel(cursor.getInt(cursor.getColumnIndex("model")));
            smsVo.setBody_sms(cursor.getString(cursor.getColumnIndex("body_sms")));
            smsVo.setMills_sms(cursor.getLong(cursor.getColumnIndex("mills")));
            smsVo.setType_sms(cursor.getInt(cursor.getColumnIndex("type_sms")));
            smsVo.setStatus_invit_sms(cursor.getInt(cursor.getColumnIndex("status_invite_sms")));
        }
        cursor.close();
        return smsVo;
    }

    /**
     * Returns the open cursor itself, so the caller must close it. Rows are today's, not marked 3,
     * status 0, and with mills at or after the current time.
     */
    public Cursor getPendingSms() throws SQLException {
        Cursor mCursor;
        mCursor = db.rawQuery("SELECT * FROM "+ GlobalValues.TABLE_SMS
                +" WHERE duplicate_server != 3"
                +" AND dataagendada = date('now', 'localtime')"
                + " AND mills >= "+ (LocalDateTime.now(DateTimeZone.getDefault())).toDateTime(DateTimeZone.getDefault()).getMillis()
                + " AND status_invite_sms = 0", null);
        return mCursor;
    }
    /**
     * True when a row with this _id exists and is not marked 3. A soft-deleted row counts as
     * absent.
     */
    public boolean verifyID(int idSMS){
        Cursor cursor = db.rawQuery("SELECT * FROM "+ GlobalValues.TABLE_SMS
                                    +" WHERE _id = '" + idSMS + "'"
                                    + " AND duplicate_server != 3" , null);
        boolean res = false;

        if (cursor != null) {
            // The loop only sets the flag, so several matches give the same result as one.
            while (cursor.moveToNext()) {
                res = true;
            }
            cursor.close();
        }
        return res;
    }

    /**
     * Collects the rows marked 3, the deletions still owed to the server. Only _id is filled in
     * each SmsVo.
     */
    public List<SmsVo> listDeleteServer(){

        Cursor cursor = db.rawQuery("SELECT * FROM " + GlobalValues.TABLE_SMS
                +" WHERE duplicate_server = 3 ",null);
        List<SmsVo> vos = new ArrayList<>();

        while (cursor.moveToNext()){
            SmsVo vo = new SmsVo();
            vo.set_id(cursor.getInt(cursor.getColumnIndex("_id")));
            vos.add(vo);
        }
        cursor.close();

        return vos;
    }
    /**
     * Unlike getByID, this has no duplicate_server filter, so it also finds rows marked 3. It
     * returns null when the _id is absent, and duplicate_server is not copied.
     */
    public SmsVo getByIdToServer(Integer idSMS) {
        SmsVo smsVo = null;
        Cursor cursor = db.rawQuery("SELECT * FROM " + GlobalValues.TABLE_SMS
                +" WHERE _id = '" + idSMS + "'" , null);

        if (cursor.moveToFirst()) {
            smsVo = new SmsVo();
            smsVo.set_id(cursor.getInt(cursor.getColumnIndex("_id")));
            smsVo.setId_scheduler(cursor.getInt(cursor.getColumnIndex("id_scheduler")));
            smsVo.setNome(cursor.getString(cursor.getColumnIndex("nome")));
            smsVo.set_idtarefas(cursor.getInt(cursor.getColumnIndex("_idTarefa")));
            smsVo.setNumberCel(cursor.getString(cursor.getColumnIndex("telefone")));
            smsVo.setDataagendada(cursor.getString(cursor.getColumnIndex("dataagendada")));
            smsVo.setHora(cursor.getString(cursor.getColumnIndex("hora")));
            smsVo.setBody_sms(cursor.getString(cursor.getColumnIndex("body_sms")));
            smsVo.setMills_sms(cursor.getLong(cursor.getColumnIndex("mills")));
            smsVo.setModel(cursor.getInt(cursor.getColumnIndex("model")));
            smsVo.setType_sms(cursor.getInt(cursor.getColumnIndex("type_sms")));
            smsVo.setStatus_invit_sms(cursor.getInt(cursor.getColumnIndex("status_invite_sms")));
        }
        cursor.close();
        return smsVo;
    }
    /**
     * Collects rows whose marker is 2, with every column except duplicate_server copied into the
     * SmsVo.
     */
    public List<SmsVo> listUpdateServer(){

        Cursor cursor = db.rawQuery("SELECT * FROM " + GlobalValues.TABLE_SMS
                +" WHERE duplicate_server = 2 ",null);
        List<SmsVo> vos = new ArrayList<>();
        while (cursor.moveToNext()){
            SmsVo vo = new SmsVo();
            vo.set_id(cursor.getInt(cursor.getColumnIndex("_id")));
            vo.setId_scheduler(cursor.getInt(cursor.getColumnIndex("id_scheduler")));
            vo.setNome(cursor.getString(cursor.getColumnIndex("nome")));
            vo.set_idtarefas(cursor.getInt(cursor.getColumnIndex("_idTarefa")));
            vo.setNumberCel(cursor.getString(cursor.getColumnIndex("telefone")));
            vo.setDataagendada(cursor.getString(cursor.getColumnIndex("dataagendada")));
            vo.setHora(cursor.getString(cursor.getColumnIndex("hora")));
            vo.setBody_sms(cursor.getString(cursor.getColumnIndex("body_sms")));
            vo.setMills_sms(cursor.getLong(cursor.getColumnIndex("mills")));
            vo.setModel(cursor.getInt(cursor.getColumnIndex("model")));
            vo.setType_sms(cursor.getInt(cursor.getColumnIndex("type_sms")));
            vo.setStatus_invit_sms(cursor.getInt(cursor.getColumnIndex("status_invite_sms")));
            vos.add(vo);
        }
        cursor.close();

        return vos;
    }
    /**
     * Accepts any marker value. For example, 3 returns the same rows as listDeleteServer and 2
     * those of listUpdateServer, but with every column filled.
     */
    public List<SmsVo> listDuplicateServer(int duplicate){

        Cursor cursor = db.rawQuery("SELECT * FROM " + GlobalValues.TABLE_SMS
                +" WHERE duplicate_server = "+duplicate,null);
        List<SmsVo> vos = new ArrayList<>();
        while (cursor.moveToNext()){
            SmsVo vo = new SmsVo();
            vo.set_id(cursor.getInt(cursor.getColumnIndex("_id")));
            vo.setId_scheduler(cursor.getInt(cursor.getColumnIndex("id_scheduler")));
            vo.setNome(cursor.getString(cursor.getColumnIndex("nome")));
            vo.set_idtarefas(cursor.getInt(cursor.getColumnIndex("_idTarefa")));
            vo.setNumberCel(cursor.getString(cursor.getColumnIndex("telefone")));
            vo.setDataagendada(cursor.getString(cursor.getColumnIndex("dataagendada")));
            vo.setHora(cursor.getString(cursor.getColumnIndex("hora")));
            vo.setBody_sms(cursor.getString(cursor.getColumnIndex("body_sms")));
            vo.setMills_sms(cursor.getLong(cursor.getColumnIndex("mills")));
            vo.setType_sms(cursor.getInt(cursor.getColumnIndex("type_sms")));
            vo.setModel(cursor.getInt(cursor.getColumnIndex("model")));
            vo.setStatus_invit_sms(cursor.getInt(cursor.getColumnIndex("status_invite_sms")));
            // The only read in this class that copies duplicate_server back into the SmsVo, so
            // callers can tell the sync state of each row.
            vo.setDuplicate_server(cursor.getInt(cursor.getColumnIndex("duplicate_server")));
            vos.add(vo);
        }
        cursor.close();

        return vos;
    }
}
