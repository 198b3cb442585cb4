/*
 * Maps rows of the SQLite table parcelas to ParcelaVO objects, chart points and per-task groups,
 * and writes them back through the DBcontroller held in a static field. Four writes run inside
 * AsyncWriteDatabase and block on get(): insert, update, deleteToLocal and
 * deleteToServerByIdTarefa. All queries and the other deletes run on the caller's thread. Three
 * methods mark rows with duplicate_serve 3 instead of removing them, and nearly every read hides
 * such rows; listDeleteServer, listDuplicateServer, getById and getByIdServer can still return
 * them. Sums keep only status_payment 2 and group by day, payment type or client.
 */
package com.calvirix.cliente_controle.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.calvirix.cliente_controle.business.TarefasBusiness;
import com.calvirix.cliente_controle.database.DBcontroller;
import com.calvirix.cliente_controle.pojo.ParcelaVO;
import com.calvirix.cliente_controle.pojo.ParcelasExpandable;
import com.calvirix.cliente_controle.pojo.TarefasVO;
import com.calvirix.cliente_controle.server.network.ServerMethodos;
import com.calvirix.cliente_controle.utils.chart.LineChartCustom;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ExecutionException;

import org.joda.time.format.DateTimeFormat;

/**
 * Each instance is built from a Context and holds no cached rows, so every call reads the database
 * afresh; a DAO can be created wherever a Context is at hand.
 */
public class ParcelaDAO {

    /**
     * Static, so each constructor call reassigns it for every instance; all methods reach the
     * database only through getDb() on this field, never through an instance copy.
     */
    private static DBcontroller dbControler;
    /**
     * Kept for building TarefasBusiness in the grouped-list methods and for the ServerMethodos
     * lookup inside deleteToServerByIdTarefa.
     */
    private Context context;
    /**
     * Used only by deleteToServer and deleteAgendamentoConcluido, which call
     * setRequestServList(29) after a successful marking update.
     */
    private ServerMethodos methodos;

    /**
     * Must run before any other method, since it is the only place dbControler and methodos are
     * assigned.
     */
    public ParcelaDAO(Context context) {
        this.context = context;
        dbControler = DBcontroller.getInstance(context);
        methodos = ServerMethodos.getInstance(context);
    }

    /**
     * Runs the insert through AsyncWriteDatabase and waits on get(), so the call is synchronous
     * for the caller. It returns false when insert() throws or returns -1 (a constraint failure),
     * or when the wait is interrupted or fails.
     */
    public boolean insertToLocal(ParcelaVO obj){
        try {
            // The lambda's Boolean becomes the result of get(), so the caller's thread waits until
            // the background insert has finished before it returns.
            return new AsyncWriteDatabase(() -> {
                SQLiteDatabase db = dbControler.getDb().getWritableDatabase();
                ContentValues values = new ContentValues();
                // The id is taken from obj rather than produced by the insert, so the caller
                // decides the key; the same column keys are read back by getColumnIndex in every
                // query below.
                values.put("id",obj.get_id());
                values.put("_idTarefa", obj.get_idtarefa());
                values.put("_idcliente", obj.get_idcliente());
                values.put("number_parcel",obj.getNumber_parcel());
                values.put("qnt_parcel",obj.getQnt_parcel());
                values.put("date_operation",obj.getDate_operation());
                values.put("date_Payment",obj.getDate_payment());
                values.put("value_price",obj.getValue_price());
                values.put("type_payment",obj.getType_payment());
                values.put("status_payment",obj.getStatus_payment());
                // duplicate_serve is stored exactly as obj carries it; this method never sets the
                // sync marker on its own.
                values.put("duplicate_serve",obj.getDuplicate_serve());
                values.put("type_parcela",obj.getType_parcela());
                try {
                    return db.insert("parcelas", null, values) != -1;
                }catch (Exception ignored){}
                return false;
            }).execute().get();
        } catch (InterruptedException | ExecutionException e) {
            e.printStackTrace();
        }
        return false;
    }

    public boolean updateToLocal(ParcelaVO obj){
        try {
            // Same blocking pattern as insertToLocal: the lambda result is returned through get(),
            // and any InterruptedException or ExecutionException turns into false.
            return new AsyncWriteDatabase(() -> {
                SQLiteDatabase db = dbControler.getDb().getWritableDatabase();
                ContentValues values = new ContentValues();
                // Every column is rewritten, including duplicate_serve and id itself, so fields
                // left at their defaults in obj overwrite what the row held; load the row first
                // when only a few fields should change.
                values.put("id",obj.get_id());
                values.put("_idTarefa", obj.get_idtarefa());
                values.put("_idcliente", obj.get_idcliente());
                values.put("number_parcel",obj.getNumber_parcel());
                values.put("qnt_parcel",obj.getQnt_parcel());
                values.put("date_operation",obj.getDate_operation());
                values.put("date_Payment",obj.getDate_payment());
                values.put("value_price",obj.getValue_price());
                values.put("status_payment",obj.getStatus_payment());
                values.put("type_payment",obj.getType_payment());
                values.put("duplicate_serve",obj.getDuplicate_serve());
                values.put("type_parcela",obj.getType_parcela());
                try {
                     // The count of changed rows is not checked, so true means only that update
                     // did not throw; an id with no matching row still gives true.
                     db.update("parcelas", values, "id = ?", new String[]{String.valueOf(obj.get_id())});
                    return true;
                }catch (Exception ignored){}
                return false;
            }).execute().get();
        } catch (InterruptedException | ExecutionException e) {
            e.printStackTrace();
        }
        return false;
    }

    public boolean deleteAll(){
        // Runs on the caller's thread without AsyncWriteDatabase, and it removes marked rows
        // (duplicate_serve 3) along with all others.
        SQLiteDatabase db = dbControler.getDb().getWritableDatabase();
        // delete with a null where clause returns the number of removed rows, so an already empty
        // table gives 0 and the method returns false.
        int row = db.delete("parcelas",null,null);
        return row > 0;
    }

    public boolean deleteToLocal(ParcelaVO obj){
        try {
            // Removes the row outright, unlike deleteToServer, which only marks it; once removed,
            // listDeleteServer can no longer report it.
            return new AsyncWriteDatabase(() -> {
                SQLiteDatabase db = dbControler.getDb().getWritableDatabase();
                try {
                    // The removed-row count is ignored, so true is returned even when no row had
                    // this id.
                    db.delete("parcelas","id = ?",new String[]{String.valueOf(obj.get_id())});
                    return true;
                }catch (Exception ignored){}
                return false;
            }).execute().get();
        } catch (InterruptedException | ExecutionException e) {
            e.printStackTrace();
        }
        return false;
    }

    public boolean deleteToServerByIdTarefa(TarefasVO obj){
        try {
            // Marks every row of the task rather than removing any, so all the reads that filter
            // duplicate_serve != 3 stop returning them while listDeleteServer starts to.
            return new AsyncWriteDatabase(() -> {
                SQLiteDatabase db = dbControler.getDb().getWritableDatabase();
                ContentValues values = new ContentValues();
                // _idTarefa is written with the same value the where clause matches, so that
                // column keeps its value; only duplicate_serve changes.
                values.put("_idTarefa",obj.get_idtarefas());
                values.put("duplicate_serve", 3);

                // Called before the update runs, so the request code 55 is registered even when
                // the update then throws and the method returns false.
                ServerMethodos.getInstance(context).setRequestServList(55);

                try {
                    // Matches on _idTarefa, so a task with five rows has all five marked in one
                    // statement.
                    db.update("parcelas", values, "_idTarefa = ?", new String[]{String.valueOf(obj.get_idtarefas())});
                    return true;
                }catch (Exception ignored){}
                return false;
            }).execute().get();
        } catch (InterruptedException | ExecutionException e) {
            e.printStackTrace();
        }
        return false;
    }

    public ParcelaVO getSingleById(int idParcel){
        SQLiteDatabase db = dbControler.getDb().getReadableDatabase();
        // Only rows not marked 3 can match; a marked row with this id gives null here, while
        // getById would still return it.
        String sql = "SELECT * FROM parcelas WHERE id = '"+idParcel+"' AND duplicate_serve!= 3 ORDER BY date_operation DESC";
        ParcelaVO obj = null;
        Cursor cursor = db.rawQuery(sql, null);
        // moveToFirst returns false on an empty cursor, so obj stays null; on a match the break
        // ends the loop after one pass and only the first row is mapped.
        while (cursor.moveToFirst()){
            obj = new ParcelaVO();
            obj.set_id(cursor.getInt(cursor.getColumnIndex("id")));
            obj.set_idtarefa(cursor.getInt(cursor.getColumnIndex("_idTarefa")));
            obj.set_idcliente(cursor.getInt(cursor.getColumnIndex("_idcliente")));
            obj.setNumber_parcel(cursor.getInt(cursor.getColumnIndex("number_parcel")));
            obj.setQnt_parcel(cursor.getInt(cursor.getColumnIndex("qnt_parcel")));
            obj.setStatus_payment(cursor.getInt(cursor.getColumnIndex("status_payment")));
            obj.setType_payment(cursor.getInt(cursor.getColumnIndex("type_payment")));
            obj.setType_parcela(cursor.getInt(cursor.getColumnIndex("type_parcela")));
            obj.setDuplicate_serve(cursor.getInt(cursor.getColumnIndex("duplicate_serve")));
            obj.setDate_operation(cursor.getString(cursor.getColumnIndex("date_operation")));
            obj.setDate_payment(cursor.getString(cursor.getColumnIndex("date_Payment")));
            obj.setValue_price(cursor.getDouble(cursor.getColumnIndex("value_price")));
            break;
        }
        cursor.close();
        return obj;
    }

    public ParcelaVO getSingleByIdTarefa(int IdTarefa){
        SQLiteDatabase db = dbControler.getDb().getReadableDatabase();
        // Rows are sorted by date_operation descending, and only the first is mapped, so of a task
        // with several rows the one with the latest date_operation text is returned.
        String sql = "SELECT * FROM parcelas WHERE _idTarefa = '"+IdTarefa+"' AND duplicate_serve!= 3 ORDER BY date_operation DESC";
        ParcelaVO obj = null;
        Cursor cursor = db.rawQuery(sql, null);
        // Runs at most once because of the break; with no unmarked row for the task the method
        // returns null.
        while (cursor.moveToFirst()){
            obj = new ParcelaVO();
            obj.set_id(cursor.getInt(cursor.getColumnIndex("id")));
            obj.set_idtarefa(cursor.getInt(cursor.getColumnIndex("_idTarefa")));
            obj.set_idcliente(cursor.getInt(cursor.getColumnIndex("_idcliente")));
            obj.setNumber_parcel(cursor.getInt(cursor.getColumnIndex("number_parcel")));
            obj.setQnt_parcel(cursor.getInt(cursor.getColumnIndex("qnt_parcel")));
            obj.setType_payment(cursor.getInt(cursor.getColumnIndex("type_payment")));
            obj.setStatus_payment(cursor.getInt(cursor.getColumnIndex("status_payment")));
            obj.setDuplicate_serve(cursor.getInt(cursor.getColumnIndex("duplicate_serve")));
            obj.setDate_operation(cursor.getString(cursor.getColumnIndex("date_operation")));
            obj.setValue_price(cursor.getDouble(cursor.getColumnIndex("value_price")));
            obj.setDate_payment(cursor.getString(cursor.getColumnIndex("date_Payment")));
            obj.setType_parcela(cursor.getInt(cursor.getColumnIndex("type_parcela")));
            break;
        }
        cursor.close();
        return obj;
    }

    public List<ParcelaVO> getParcelsPayment(int IdTarefa){
        SQLiteDatabase db = dbControler.getDb().getReadableDatabase();
        // Keeps only type_parcela 3, the same rows that getListParcelPayment groups, with the
        // newest date_Payment text first.
        String sql = "SELECT * FROM parcelas WHERE _idTarefa = '"+IdTarefa+"' AND type_parcela = 3 AND duplicate_serve!= 3 ORDER BY date_Payment DESC";
        Cursor cursor = db.rawQuery(sql, null);
        List<ParcelaVO> parcelas = new ArrayList<>();
        // moveToNext starts before the first row, so each result row is mapped exactly once; with
        // no match the list comes back empty, never null.
        while (cursor.moveToNext()){
            ParcelaVO obj = new ParcelaVO();
            obj.set_id(cursor.getInt(cursor.getColumnIndex("id")));
            obj.set_idtarefa(cursor.getInt(cursor.getColumnIndex("_idTarefa")));
            obj.set_idcliente(cursor.getInt(cursor.getColumnIndex("_idcliente")));
            obj.setNumber_parcel(cursor.getInt(cursor.getColumnIndex("number_parcel")));
            obj.setQnt_parcel(cursor.getInt(cursor.getColumnIndex("qnt_parcel")));
            obj.setType_payment(cursor.getInt(cursor.getColumnIndex("type_payment")));
            obj.setStatus_payment(cursor.getInt(cursor.getColumnIndex("status_payment")));
            obj.setDuplicate_serve(cursor.getInt(cursor.getColumnIndex("duplicate_serve")));
            obj.setDate_payment(cursor.getString(cursor.getColumnIndex("date_Payment")));
            obj.setDate_operation(cursor.getString(cursor.getColumnIndex("date_operation")));
            obj.setValue_price(cursor.getDouble(cursor.getColumnIndex("value_price")));
            obj.setType_parcela(cursor.getInt(cursor.getColumnIndex("type_parcela")));
            parcelas.add(obj);
        }
        cursor.close();
        return parcelas;
    }

    // pegar o valor recebidos de uma tarefa
    public List<ParcelaVO> getParcelsReceitas(int IdTarefa){
        // Returns every unmarked row of the task whatever its status_payment or type_parcela; the
        // query is the same as the one in getListByIdTarefa.
        SQLiteDatabase db = dbControler.getDb().getReadableDatabase();
        String sql = "SELECT * FROM parcelas WHERE _idTarefa = '"+IdTarefa+"' AND duplicate_serve!= 3 ORDER BY date_Payment DESC";
        Cursor cursor = db.rawQuery(sql, null);
        List<ParcelaVO> parcelas = new ArrayList<>();
        while (cursor.moveToNext()){
            ParcelaVO obj = new ParcelaVO();
            obj.set_id(cursor.getInt(cursor.getColumnIndex("id")));
            obj.set_idtarefa(cursor.getInt(cursor.getColumnIndex("_idTarefa")));
            obj.set_idcliente(cursor.getInt(cursor.getColumnIndex("_idcliente")));
            obj.setNumber_parcel(cursor.getInt(cursor.getColumnIndex("number_parcel")));
            obj.setQnt_parcel(cursor.getInt(cursor.getColumnIndex("qnt_parcel")));
            obj.setType_payment(cursor.getInt(cursor.getColumnIndex("type_payment")));
            obj.setStatus_payment(cursor.getInt(cursor.getColumnIndex("status_payment")));
            obj.setDuplicate_serve(cursor.getInt(cursor.getColumnIndex("duplicate_serve")));
            obj.setDate_payment(cursor.getString(cursor.getColumnIndex("date_Payment")));
            obj.setDate_operation(cursor.getString(cursor.getColumnIndex("date_operation")));
            obj.setValue_price(cursor.getDouble(cursor.getColumnIndex("value_price")));
            obj.setType_parcela(cursor.getInt(cursor.getColumnIndex("type_parcela")));
            parcelas.add(obj);
        }
        cursor.close();
        return parcelas;
    }

    public Double getReceitasFromCliente(int idCliente){
        SQLiteDatabase db = dbControler.getDb().getReadableDatabase();
        // Stays 0.0 only if the cursor has no row, which an aggregate without GROUP BY does not
        // produce.
        Double total = 0.0;

        // SUM without GROUP BY always yields a single row, so the ORDER BY has nothing to reorder;
        // when no row matches, SUM is NULL and the result is whatever getDouble returns for a NULL
        // column.
        String sql = "SELECT SUM(value_price) as total FROM parcelas WHERE _idcliente = '"+idCliente+"' AND status_payment = 2 AND duplicate_serve!= 3 ORDER BY date_Payment DESC";
        Cursor cursor = db.rawQuery(sql, null);
        // The loop runs once for the single aggregate row; a second row would simply overwrite
        // total.
        while (cursor.moveToNext()){
            total = cursor.getDouble(cursor.getColumnIndex("total"));
        }
        cursor.close();
        return total;
    }

    public List<ParcelaVO> getListByIdTarefa(int IdTarefa){
        SQLiteDatabase db = dbControler.getDb().getReadableDatabase();
        // Includes rows of every status_payment and type_parcela, ordered by date_Payment text
        // with the newest first.
        String sql = "SELECT * FROM parcelas WHERE _idTarefa = '"+IdTarefa+"' AND duplicate_serve!= 3 ORDER BY date_Payment DESC";
        Cursor cursor = db.rawQuery(sql, null);
        List<ParcelaVO> parcelas = new ArrayList<>();
        while (cursor.moveToNext()){
            ParcelaVO obj = new ParcelaVO();
            obj.set_id(cursor.getInt(cursor.getColumnIndex("id")));
            obj.set_idtarefa(cursor.getInt(cursor.getColumnIndex("_idTarefa")));
            obj.set_idcliente(cursor.getInt(cursor.getColumnIndex("_idcliente")));
            obj.setNumber_parcel(cursor.getInt(cursor.getColumnIndex("number_parcel")));
            obj.setQnt_parcel(cursor.getInt(cursor.getColumnIndex("qnt_parcel")));
            obj.setType_payment(cursor.getInt(cursor.getColumnIndex("type_payment")));
            obj.setStatus_payment(cursor.getInt(cursor.getColumnIndex("status_payment")));
            obj.setDuplicate_serve(cursor.getInt(cursor.getColumnIndex("duplicate_serve")));
            obj.setDate_operation(cursor.getString(cursor.getColumnIndex("date_operation")));
            obj.setDate_payment(cursor.getString(cursor.getColumnIndex("date_Payment")));
            obj.setValue_price(cursor.getDouble(cursor.getColumnIndex("value_price")));
            obj.setType_parcela(cursor.getInt(cursor.getColumnIndex("type_parcela")));
            parcelas.add(obj);
        }
        cursor.close();
        return parcelas;
    }

    public List<ParcelaVO> getParcelasVencidas(){
        SQLiteDatabase db = dbControler.getDb().getReadableDatabase();
        // date('now','localtime') yields YYYY-MM-DD text and the comparison is textual, so this
        // finds rows due before today only when date_operation is stored in that form; rows due
        // today are excluded by the strict less-than.
        String sql = "SELECT * FROM parcelas WHERE date_operation < date('now','localtime') AND status_payment = '0' AND duplicate_serve!= 3 ORDER BY date_operation";
        Cursor cursor = db.rawQuery(sql, null);
        List<ParcelaVO> parcelaVO = new ArrayList<>();

        // Results come oldest first because the ORDER BY has no DESC.
        while (cursor.moveToNext()){
            ParcelaVO obj = new ParcelaVO();
            obj.set_id(cursor.getInt(cursor.getColumnIndex("id")));
            obj.set_idtarefa(cursor.getInt(cursor.getColumnIndex("_idTarefa")));
            obj.set_idcliente(cursor.getInt(cursor.getColumnIndex("_idcliente")));
            obj.setNumber_parcel(cursor.getInt(cursor.getColumnIndex("number_parcel")));
            obj.setQnt_parcel(cursor.getInt(cursor.getColumnIndex("qnt_parcel")));
            obj.setType_payment(cursor.getInt(cursor.getColumnIndex("type_payment")));
            obj.setStatus_payment(cursor.getInt(cursor.getColumnIndex("status_payment")));
            obj.setDuplicate_serve(cursor.getInt(cursor.getColumnIndex("duplicate_serve")));
            obj.setDate_operation(cursor.getString(cursor.getColumnIndex("date_operation")));
            obj.setDate_payment(cursor.getString(cursor.getColumnIndex("date_Payment")));
            obj.setValue_price(cursor.getDouble(cursor.getColumnIndex("value_price")));
            obj.setType_parcela(cursor.getInt(cursor.getColumnIndex("type_parcela")));
            parcelaVO.add(obj);
        }
        cursor.close();
        return parcelaVO;
    }
    /**
     * Matches only rows whose date_operation equals the local date three days after today, not a
     * range.
     */
    public List<ParcelaVO> getParcelasaVencer(){
        SQLiteDatabase db = dbControler.getDb().getReadableDatabase();
        // Equality with a date-only value means a date_operation that carries a time part never
        // matches, even on the right day.
        String sql = "SELECT * FROM parcelas WHERE date_operation = date('now','+3 days','localtime') AND status_payment = '0' AND duplicate_serve!= 3 ORDER BY date_operation";
        Cursor cursor = db.rawQuery(sql, null);
        List<ParcelaVO> parcelaVO = new ArrayList<>();

        while (cursor.moveToNext()){
            ParcelaVO obj = new ParcelaVO();
            obj.set_id(cursor.getInt(cursor.getColumnIndex("id")));
            obj.set_idtarefa(cursor.getInt(cursor.getColumnIndex("_idTarefa")));
            obj.set_idcliente(cursor.getInt(cursor.getColumnIndex("_idcliente")));
            obj.setNumber_parcel(cursor.getInt(cursor.getColumnIndex("number_parcel")));
            obj.setQnt_parcel(cursor.getInt(cursor.getColumnIndex("qnt_parcel")));
            obj.setType_payment(cursor.getInt(cursor.getColumnIndex("type_payment")));
            obj.setStatus_payment(cursor.getInt(cursor.getColumnIndex("status_payment")));
            obj.setDuplicate_serve(cursor.getInt(cursor.getColumnIndex("duplicate_serve")));
            obj.setDate_operation(cursor.getString(cursor.getColumnIndex("date_operation")));
            obj.setDate_payment(cursor.getString(cursor.getColumnIndex("date_Payment")));
            obj.setValue_price(cursor.getDouble(cursor.getColumnIndex("value_price")));
            obj.setType_parcela(cursor.getInt(cursor.getColumnIndex("type_parcela")));
            parcelaVO.add(obj);
        }
        cursor.close();
        return parcelaVO;
    }

    public List<ParcelaVO> getListById(int idParcel){
        SQLiteDatabase db = dbControler.getDb().getReadableDatabase();
        // List form of getSingleById: it yields zero or more rows instead of null or one object.
        String sql = "SELECT * FROM parcelas WHERE id = '"+idParcel+"' AND duplicate_serve!= 3 ORDER BY date_operation DESC";
        Cursor cursor = db.rawQuery(sql, null);
        List<ParcelaVO> parcelas = new ArrayList<>();
        while (cursor.moveToNext()){
            ParcelaVO obj = new ParcelaVO();
            obj.set_id(cursor.getInt(cursor.getColumnIndex("id")));
            obj.set_idtarefa(cursor.getInt(cursor.getColumnIndex("_idTarefa")));
            obj.set_idcliente(cursor.getInt(cursor.getColumnIndex("_idcliente")));
            obj.setNumber_parcel(cursor.getInt(cursor.getColumnIndex("number_parcel")));
            obj.setQnt_parcel(cursor.getInt(cursor.getColumnIndex("qnt_parcel")));
            obj.setType_payment(cursor.getInt(cursor.getColumnIndex("type_payment")));
            obj.setStatus_payment(cursor.getInt(cursor.getColumnIndex("status_payment")));
            // status_payment is set twice from the same column, so the second call leaves the
            // value unchanged.
            obj.setStatus_payment(cursor.getInt(cursor.getColumnIndex("status_payment")));
            obj.setDuplicate_serve(cursor.getInt(cursor.getColumnIndex("duplicate_serve")));
            obj.setDate_operation(cursor.getString(cursor.getColumnIndex("date_operation")));
            obj.setDate_payment(cursor.getString(cursor.getColumnIndex("date_Payment")));
            obj.setValue_price(cursor.getDouble(cursor.getColumnIndex("value_price")));
            obj.setType_parcela(cursor.getInt(cursor.getColumnIndex("type_parcela")));

            parcelas.add(obj);
        }
        cursor.close();
        return parcelas;
    }

    public   List<ParcelaVO> getListAll(){
        SQLiteDatabase db = dbControler.getDb().getReadableDatabase();
        // Every unmarked row across all tasks and clients, newest date_operation first.
        String sql = "SELECT * FROM parcelas WHERE duplicate_serve!= 3 ORDER BY date_operation DESC";
        Cursor cursor = db.rawQuery(sql, null);
        List<ParcelaVO> parcelas = new ArrayList<>();
        while (cursor.moveToNext()){
            ParcelaVO obj = new ParcelaVO();
            obj.set_id(cursor.getInt(cursor.getColumnIndex("id")));
            obj.set_idtarefa(cursor.getInt(cursor.getColumnIndex("_idTarefa")));
            obj.set_idcliente(cursor.getInt(cursor.getColumnIndex("_idcliente")));
            obj.setNumber_parcel(cursor.getInt(cursor.getColumnIndex("number_parcel")));
            obj.setQnt_parcel(cursor.getInt(cursor.getColumnIndex("qnt_parcel")));
            obj.setType_payment(cursor.getInt(cursor.getColumnIndex("type_payment")));
            obj.setStatus_payment(cursor.getInt(cursor.getColumnIndex("status_payment")));
            obj.setDuplicate_serve(cursor.getInt(cursor.getColumnIndex("duplicate_serve")));
            obj.setDate_operation(cursor.getString(cursor.getColumnIndex("date_operation")));
            obj.setDate_payment(cursor.getString(cursor.getColumnIndex("date_Payment")));
            obj.setValue_price(cursor.getDouble(cursor.getColumnIndex("value_price")));

            obj.setType_parcela(cursor.getInt(cursor.getColumnIndex("type_parcela")));

            parcelas.add(obj);
        }
        cursor.close();
        return parcelas;
    }

    public List<ParcelasExpandable> getListAllExpandable(){
        SQLiteDatabase db = dbControler.getDb().getReadableDatabase();
        // Excludes type_parcela 3, so it is the complement of getListParcelPayment; ordering by
        // _idTarefa first keeps each task's rows together so the loop below can split them into
        // groups.
        String sql = "SELECT * FROM parcelas WHERE duplicate_serve!= 3 AND type_parcela != 3 ORDER BY _idTarefa,number_parcel";
        Cursor cursor = db.rawQuery(sql, null);

        List<ParcelaVO> parcelas = new ArrayList<>();
        List<ParcelasExpandable> parcelasExpandable = new ArrayList<>();

        // Starts at 0, so the first row opens a group unless its _idTarefa is 0; rows of task 0 at
        // the start go into the initial list, which belongs to no group.
        int idTarefasAnterior = 0;

        // Created once per call and asked for the task of each new _idTarefa, so one lookup
        // happens per group rather than per row.
        TarefasBusiness tarefasBusiness = new TarefasBusiness(context);

        while (cursor.moveToNext()){

            // A change of _idTarefa from the previous row opens a new group; for rows ordered
            // (task 4, number 1), (task 4, number 2), (task 7, number 1) this yields two groups,
            // holding two rows and one row.
            if (idTarefasAnterior != cursor.getInt(cursor.getColumnIndex("_idTarefa"))){
                // A fresh list per task; each later row of the same task is added to this list,
                // which was handed to the newest group.
                parcelas = new ArrayList<>();
                TarefasVO tarefasVO =tarefasBusiness.getTarefaByID(cursor.getInt(cursor.getColumnIndex("_idTarefa")));
                // When the task lookup gives null, the fresh list is still filled by the rows that
                // follow but is in no group, so those rows are absent from the result.
                if (tarefasVO != null)
                    parcelasExpandable.add(new ParcelasExpandable(tarefasVO.getNome(),parcelas));

                // Updated even when no group was added, so the rows of an unknown task are not
                // retried as a new group on each row.
                idTarefasAnterior = cursor.getInt(cursor.getColumnIndex("_idTarefa"));
            }

            ParcelaVO obj = new ParcelaVO();
            obj.set_id(cursor.getInt(cursor.getColumnIndex("id")));
            obj.set_idtarefa(cursor.getInt(cursor.getColumnIndex("_idTarefa")));
            obj.set_idcliente(cursor.getInt(cursor.getColumnIndex("_idcliente")));
            obj.setNumber_parcel(cursor.getInt(cursor.getColumnIndex("number_parcel")));
            obj.setQnt_parcel(cursor.getInt(cursor.getColumnIndex("qnt_parcel")));
            obj.setType_payment(cursor.getInt(cursor.getColumnIndex("type_payment")));
            obj.setStatus_payment(cursor.getInt(cursor.getColumnIndex("status_payment")));
            obj.setDuplicate_serve(cursor.getInt(cursor.getColumnIndex("duplicate_serve")));
            obj.setDate_operation(cursor.getString(cursor.getColumnIndex("date_operation")));
            obj.setDate_payment(cursor.getString(cursor.getColumnIndex("date_Payment")));
            obj.setValue_price(cursor.getDouble(cursor.getColumnIndex("value_price")));

            obj.setType_parcela(cursor.getInt(cursor.getColumnIndex("type_parcela")));
            // The row goes to the list of the most recent group, which is why the SQL ordering by
            // _idTarefa matters: without it, one task could split into several groups.
            parcelas.add(obj);
        }
        cursor.close();

        // Groups for which getPaymentPandente() is false are removed from the list before it is
        // returned.
        Iterator<ParcelasExpandable> i = parcelasExpandable.iterator();
        while (i.hasNext()) {
            ParcelasExpandable grupo = i.next();
            // Runs after the cursor is closed and all rows are added, so getPaymentPandente sees
            // each group's complete list.
            if (!grupo.getPaymentPandente())
                i.remove();
        }


        return parcelasExpandable;
    }

    public List<ParcelasExpandable> getListParcelPayment() {
        SQLiteDatabase db = dbControler.getDb().getReadableDatabase();
        // Only type_parcela 3, the same rows getParcelsPayment returns for one task, grouped here
        // across all tasks by _idTarefa and number_parcel.
        String sql = "SELECT * FROM parcelas WHERE duplicate_serve!= 3 AND type_parcela= 3 ORDER BY _idTarefa,number_parcel";
        Cursor cursor = db.rawQuery(sql, null);

        List<ParcelaVO> parcelas = new ArrayList<>();
        List<ParcelasExpandable> parcelasExpandable = new ArrayList<>();

        // Starts at 0, with the same consequence as in getListAllExpandable for a leading task id
        // of 0.
        int idTarefasAnterior = 0;

        TarefasBusiness tarefasBusiness = new TarefasBusiness(context);

        while (cursor.moveToNext()){

            // The grouping logic matches getListAllExpandable: each run of equal _idTarefa in the
            // sorted cursor becomes one group.
            if (idTarefasAnterior != cursor.getInt(cursor.getColumnIndex("_idTarefa"))){
                parcelas = new ArrayList<>();
                // When the task lookup returns null, no group is added.
                TarefasVO tarefasVO =tarefasBusiness.getTarefaByID(cursor.getInt(cursor.getColumnIndex("_idTarefa")));
                if (tarefasVO != null)
                    parcelasExpandable.add(new ParcelasExpandable(tarefasVO.getNome(),parcelas));
                idTarefasAnterior = cursor.getInt(cursor.getColumnIndex("_idTarefa"));
            }

            ParcelaVO obj = new ParcelaVO();
            obj.set_id(cursor.getInt(cursor.getColumnIndex("id")));
            obj.set_idtarefa(cursor.getInt(cursor.getColumnIndex("_idTarefa")));
            obj.set_idcliente(cursor.getInt(cursor.getColumnIndex("_idcliente")));
            obj.setNumber_parcel(cursor.getInt(cursor.getColumnIndex("number_parcel")));
            obj.setQnt_parcel(cursor.getInt(cursor.getColumnIndex("qnt_parcel")));
            obj.setType_payment(cursor.getInt(cursor.getColumnIndex("type_payment")));
            obj.setStatus_payment(cursor.getInt(cursor.getColumnIndex("status_payment")));
            obj.setDuplicate_serve(cursor.getInt(cursor.getColumnIndex("duplicate_serve")));
            obj.setDate_operation(cursor.getString(cursor.getColumnIndex("date_operation")));
            obj.setDate_payment(cursor.getString(cursor.getColumnIndex("date_Payment")));
            obj.setValue_price(cursor.getDouble(cursor.getColumnIndex("value_price")));

            obj.setType_parcela(cursor.getInt(cursor.getColumnIndex("type_parcela")));
            // Each row goes to the list held by the latest group, or to an orphan list when the
            // task lookup failed.
            parcelas.add(obj);
        }
        cursor.close();

        // Same pruning as getListAllExpandable: only groups whose getPaymentPandente() is true are
        // returned.
        Iterator<ParcelasExpandable> i = parcelasExpandable.iterator();
        while (i.hasNext()) {
            ParcelasExpandable grupo = i.next();
            if (!grupo.getPaymentPandente())
                i.remove();
        }

        return parcelasExpandable;
    }

    public  List<ParcelasExpandable> getSumParcelasFromDateExpladable(Calendar date){
        // Returns rows grouped by task, not sums; the name notwithstanding, no value is added up
        // here.
        SQLiteDatabase db = dbControler.getDb().getReadableDatabase();

        // Joda prints the instant in its default time zone as year and month, so a Calendar in
        // March of any year yields that year followed by -03.
        String dataPadrao = DateTimeFormat.forPattern("yyyy-MM").print(date.getTimeInMillis());
        // strftime gives NULL for a date_Payment it cannot parse, so such rows never match the
        // month; only status_payment 2 is kept.
        String sql = "SELECT * FROM parcelas  WHERE strftime('%Y-%m',date_Payment)= '"+dataPadrao+"' AND status_payment = '2' AND duplicate_serve != 3 ORDER BY date_Payment";
        Cursor cursor =  db.rawQuery(sql, null);

        List<ParcelasExpandable> parcelasExpandable = new ArrayList<>();
        List<ParcelaVO> parcelas = new ArrayList<>();

        // Starts at 0, so the first row opens a group unless its task id is 0.
        int idTarefasAnterior = 0;

        TarefasBusiness tarefasBusiness = new TarefasBusiness(context);

        while (cursor.moveToNext()){

            // The cursor is ordered by date_Payment, not by task, so a task opens a new group each
            // time its run is broken; rows of tasks 4, 7, 4 in date order give three groups, two
            // of them named for task 4.
            if (idTarefasAnterior != cursor.getInt(cursor.getColumnIndex("_idTarefa"))){
                parcelas = new ArrayList<>();
                // No getPaymentPandente pruning happens in this method; every group with a known
                // task is returned.
                TarefasVO tarefasVO =tarefasBusiness.getTarefaByID(cursor.getInt(cursor.getColumnIndex("_idTarefa")));
                if (tarefasVO != null)
                    parcelasExpandable.add(new ParcelasExpandable(tarefasVO.getNome(),parcelas));

                idTarefasAnterior = cursor.getInt(cursor.getColumnIndex("_idTarefa"));
            }

            ParcelaVO obj = new ParcelaVO();
            obj.set_id(cursor.getInt(cursor.getColumnIndex("id")));
            obj.set_idtarefa(cursor.getInt(cursor.getColumnIndex("_idTarefa")));
            obj.set_idcliente(cursor.getInt(cursor.getColumnIndex("_idcliente")));
            obj.setNumber_parcel(cursor.getInt(cursor.getColumnIndex("number_parcel")));
            obj.setQnt_parcel(cursor.getInt(cursor.getColumnIndex("qnt_parcel")));
            obj.setType_payment(cursor.getInt(cursor.getColumnIndex("type_payment")));
            obj.setStatus_payment(cursor.getInt(cursor.getColumnIndex("status_payment")));
            obj.setDuplicate_serve(cursor.getInt(cursor.getColumnIndex("duplicate_serve")));
            obj.setDate_operation(cursor.getString(cursor.getColumnIndex("date_operation")));
            obj.setDate_payment(cursor.getString(cursor.getColumnIndex("date_Payment")));
            obj.setValue_price(cursor.getDouble(cursor.getColumnIndex("value_price")));
            obj.setType_parcela(cursor.getInt(cursor.getColumnIndex("type_parcela")));
            parcelas.add(obj);
        }
        cursor.close();
        return parcelasExpandable;
    }

    public  List<ParcelasExpandable> getSumParcelasFromDateExpladable(String startDate,String endDat){
        SQLiteDatabase db = dbControler.getDb().getReadableDatabase();

        // Both bounds are inclusive and compared as text, so a day-only end bound includes a
        // date_Payment equal to it but not one with a time part appended after it.
        String sql = "SELECT * FROM parcelas  WHERE date_Payment BETWEEN ? AND ? AND status_payment = '2' AND duplicate_serve != 3 ORDER BY date_Payment";
        // String.valueOf turns a null bound into the text null instead of passing a null argument
        // to rawQuery.
        Cursor cursor =  db.rawQuery(sql, new String[]{String.valueOf(startDate), String.valueOf(endDat)});

        List<ParcelaVO> parcelas = new ArrayList<>();
        List<ParcelasExpandable> parcelasExpandable = new ArrayList<>();

        int idTarefasAnterior = 0;

        TarefasBusiness tarefasBusiness = new TarefasBusiness(context);

        // Grouping works as in the Calendar overload: a change of _idTarefa between consecutive
        // date-ordered rows starts a new group.
        while (cursor.moveToNext()){

            if (idTarefasAnterior != cursor.getInt(cursor.getColumnIndex("_idTarefa"))){
                parcelas = new ArrayList<>();
                TarefasVO tarefasVO =tarefasBusiness.getTarefaByID(cursor.getInt(cursor.getColumnIndex("_idTarefa")));
                if (tarefasVO != null)
                    parcelasExpandable.add(new ParcelasExpandable(tarefasVO.getNome(),parcelas));

                idTarefasAnterior = cursor.getInt(cursor.getColumnIndex("_idTarefa"));
            }

            ParcelaVO obj = new ParcelaVO();
            obj.set_id(cursor.getInt(cursor.getColumnIndex("id")));
            obj.set_idtarefa(cursor.getInt(cursor.getColumnIndex("_idTarefa")));
            obj.set_idcliente(cursor.getInt(cursor.getColumnIndex("_idcliente")));
            obj.setNumber_parcel(cursor.getInt(cursor.getColumnIndex("number_parcel")));
            obj.setQnt_parcel(cursor.getInt(cursor.getColumnIndex("qnt_parcel")));
            obj.setType_payment(cursor.getInt(cursor.getColumnIndex("type_payment")));
            obj.setStatus_payment(cursor.getInt(cursor.getColumnIndex("status_payment")));
            obj.setDuplicate_serve(cursor.getInt(cursor.getColumnIndex("duplicate_serve")));
            obj.setDate_operation(cursor.getString(cursor.getColumnIndex("date_operation")));
            obj.setDate_payment(cursor.getString(cursor.getColumnIndex("date_Payment")));
            obj.setValue_price(cursor.getDouble(cursor.getColumnIndex("value_price")));
            obj.setType_parcela(cursor.getInt(cursor.getColumnIndex("type_parcela")));
            parcelas.add(obj);
        }
        cursor.close();
        return parcelasExpandable;
    }

    /**
     * Produces one chart point per distinct date_Payment in the given month, each carrying that
     * day's sum of value_price.
     */
    public List<LineChartCustom.DataValueLineChart> getSumParcelasFromDate( Calendar date){
        SQLiteDatabase db = dbControler.getDb().getWritableDatabase();

        List<LineChartCustom.DataValueLineChart> parcelas = new ArrayList<>();

        // Same year-month text as in getSumParcelasFromDateExpladable, compared against
        // strftime('%Y-%m') of each date_Payment.
        String dataPadrao = DateTimeFormat.forPattern("yyyy-MM").print(date.getTimeInMillis());

        // With GROUP BY date_Payment and SELECT *, SQLite fills the non-aggregated columns from
        // one row of each group, so date_operation, _idTarefa and type_payment describe a single
        // row of that day; the ORDER BY total sorts points by amount ascending, not by day.
        String sql = "SELECT  * , SUM(value_price) as total FROM parcelas  WHERE  strftime('%Y-%m',date_Payment) = '"+dataPadrao+"' AND status_payment = '2' AND duplicate_serve !=3 Group by  date_Payment ORDER BY total";
        Cursor cursor = db.rawQuery(sql, null);
        // Days with rows 10 and 15 on the first and 40 on the second give two points, totals 25
        // then 40, in ascending order of total.
        while (cursor.moveToNext()){
            ParcelaVO obj= new ParcelaVO();
            obj.setDate_operation(cursor.getString(cursor.getColumnIndex("date_operation")));
            obj.setDate_payment(cursor.getString(cursor.getColumnIndex("date_Payment")));
            // The sum is read through getFloat and then widened, so the point carries only float
            // precision of the SQL total.
            obj.setValue_price((double) cursor.getFloat(cursor.getColumnIndex("total")));
            obj.set_idtarefa(cursor.getInt(cursor.getColumnIndex("_idTarefa")));
            // type_parcela is fixed at 1 on each chart object instead of read from the table.
            obj.setType_parcela(1);
            obj.setType_payment(cursor.getInt(cursor.getColumnIndex("type_payment")));
            parcelas.add(new LineChartCustom.DataValueLineChart(obj));

        }
        cursor.close();
        return parcelas;
    }

    public List<LineChartCustom.DataValueLineChart> getSumParcelasFromDate(String startDate,String endDate){
        SQLiteDatabase db = dbControler.getDb().getWritableDatabase();

        List<LineChartCustom.DataValueLineChart> parcelas = new ArrayList<>();

        // Same per-day grouping as the Calendar overload, with an inclusive text range on
        // date_Payment in place of the month match.
        String sql = "SELECT  * , SUM(value_price) as total FROM parcelas  WHERE date_Payment BETWEEN ? AND ? AND status_payment = '2' AND duplicate_serve !=3 Group by date_Payment ORDER BY total";
        // The bounds are bound as arguments, so quotes inside them cannot change the statement.
        Cursor cursor = db.rawQuery(sql, new String[]{String.valueOf(startDate), String.valueOf(endDate)});
        while (cursor.moveToNext()){
            ParcelaVO obj= new ParcelaVO();
            obj.setDate_operation(cursor.getString(cursor.getColumnIndex("date_operation")));
            obj.setDate_payment(cursor.getString(cursor.getColumnIndex("date_Payment")));
            obj.setValue_price((double) cursor.getFloat(cursor.getColumnIndex("total")));
            obj.set_idtarefa(cursor.getInt(cursor.getColumnIndex("_idTarefa")));
            obj.setType_parcela(1);
            obj.setType_payment(cursor.getInt(cursor.getColumnIndex("type_payment")));
            parcelas.add(new LineChartCustom.DataValueLineChart(obj));

        }
        cursor.close();
        return parcelas;
    }

    public List<ParcelaVO> getSumParcelasByIdTarefas(String startDate, String EndDate){
        SQLiteDatabase db = dbControler.getDb().getWritableDatabase();

        List<ParcelaVO> parcelas = new ArrayList<>();

        // Groups by type_payment, so one object per payment type is returned; _idTarefa and
        // date_Payment are taken from one row of that group, and results are ordered by that
        // chosen date.
        String sql = "SELECT date_Payment,_idTarefa,type_payment,  SUM(value_price) as total FROM parcelas  WHERE date_Payment BETWEEN ? AND ? AND status_payment = '2' AND duplicate_serve !=3 GROUP BY type_payment ORDER BY date_Payment";
        Cursor cursor = db.rawQuery(sql, new String[]{String.valueOf(startDate), String.valueOf(EndDate)});
        // Rows of type 1 worth 10 and 20 and one of type 2 worth 5 give two objects, totals 30 and
        // 5, regardless of how many tasks they came from.
        while (cursor.moveToNext()){
            ParcelaVO obj= new ParcelaVO();
            obj.set_idtarefa(cursor.getInt(cursor.getColumnIndex("_idTarefa")));
            obj.setValue_price(cursor.getDouble(cursor.getColumnIndex("total")));
            obj.setDate_payment(cursor.getString(cursor.getColumnIndex("date_Payment")));
            obj.setType_payment(cursor.getInt(cursor.getColumnIndex("type_payment")));
            parcelas.add(obj);

        }
        cursor.close();
        return parcelas;
    }

    /**
     * Sums every paid row (status_payment 2) of the task. Like the other sums, rows marked 3 are
     * not counted.
     */
    public Double getSumPaidByIdTarefas(int IdTarefa){
        SQLiteDatabase db = dbControler.getDb().getWritableDatabase();

        // SUM without GROUP BY always gives one row; if the task has no matching rows the total
        // column is NULL.
        String sql = "SELECT SUM(value_price) as total FROM parcelas  WHERE _idTarefa = '"+IdTarefa+"' AND status_payment = '2' AND duplicate_serve !=3";
        Cursor cursor = db.rawQuery(sql, null);
        List<ParcelaVO> parcelas = new ArrayList<>();
        // Returns from inside the first pass, closing the cursor first; the fallback 0.0 after the
        // loop is reached only when moveToFirst finds no row.
        while (cursor.moveToFirst()){
            double total = cursor.getDouble(cursor.getColumnIndex("total"));
            cursor.close();
            return total;
        }
        cursor.close();
        return 0.0;
    }

    public List<ParcelaVO> getSumParcelasByIdTarefas(Calendar date){
        SQLiteDatabase db = dbControler.getDb().getWritableDatabase();

        List<ParcelaVO> parcelas = new ArrayList<>();
        // Year-month text in Joda's default time zone, matched against strftime('%Y-%m') of
        // date_Payment.
        String dataPadrao = DateTimeFormat.forPattern("yyyy-MM").print(date.getTimeInMillis());


        // One row per type_payment for the month; _idTarefa and date_Payment come from one
        // arbitrary row of each group, so they do not identify every contributing task.
        String sql = "SELECT date_Payment,_idTarefa,type_payment,  SUM(value_price) as total FROM parcelas  WHERE strftime('%Y-%m',date_Payment)= '"+dataPadrao+"' AND status_payment = '2' AND duplicate_serve != 3 GROUP BY type_payment ORDER BY date_Payment";
        Cursor cursor = db.rawQuery(sql, null);
        // The returned list is empty when the month has no row with status_payment 2.
        while (cursor.moveToNext()){
            ParcelaVO obj= new ParcelaVO();
            obj.set_idtarefa(cursor.getInt(cursor.getColumnIndex("_idTarefa")));
            obj.setValue_price(cursor.getDouble(cursor.getColumnIndex("total")));
            obj.setType_payment(cursor.getInt(cursor.getColumnIndex("type_payment")));
            obj.setDate_payment(cursor.getString(cursor.getColumnIndex("date_Payment")));
            parcelas.add(obj);

        }
        cursor.close();
        return parcelas;
    }
    public List<LineChartCustom.DataValueLineChart> getSumParcelasTypePayment(String startDate, String EndDate){
        SQLiteDatabase db = dbControler.getDb().getWritableDatabase();

        List<LineChartCustom.DataValueLineChart> parcelas = new ArrayList<>();
        // One chart point per payment type for the inclusive date_Payment range, sorted by total
        // ascending so the smallest type comes first.
        String sql = "SELECT  * , SUM(value_price) as total FROM parcelas  WHERE date_Payment BETWEEN ? AND ? AND status_payment = '2' AND duplicate_serve !=3 Group by type_payment ORDER BY total";
        Cursor cursor = db.rawQuery(sql, new String[]{String.valueOf(startDate), String.valueOf(EndDate)});
        while (cursor.moveToNext()){
            // Non-aggregated fields such as date_operation and _idTarefa hold one row's values
            // from the group, not per-group summaries.
            ParcelaVO obj= new ParcelaVO();
            obj.setDate_operation(cursor.getString(cursor.getColumnIndex("date_operation")));
            obj.setDate_payment(cursor.getString(cursor.getColumnIndex("date_Payment")));
            // As elsewhere, the total passes through float before becoming a double.
            obj.setValue_price((double) cursor.getFloat(cursor.getColumnIndex("total")));
            obj.set_idtarefa(cursor.getInt(cursor.getColumnIndex("_idTarefa")));
            obj.setType_parcela(1);
            obj.setType_payment(cursor.getInt(cursor.getColumnIndex("type_payment")));
            parcelas.add(new LineChartCustom.DataValueLineChart(obj));

        }
        cursor.close();
        return parcelas;
    }

    public List<LineChartCustom.DataValueLineChart> getSumParcelasTypePayment(Calendar date){
        SQLiteDatabase db = dbControler.getDb().getWritableDatabase();

        List<LineChartCustom.DataValueLineChart> parcelas = new ArrayList<>();

        // Builds the year-month text the same way as the other Calendar overloads, so all of them
        // agree on which month a given Calendar means.
        String dataPadrao = DateTimeFormat.forPattern("yyyy-MM").print(date.getTimeInMillis());

        // Same per-type grouping as the range overload, limited to the single month that matches
        // the formatted text.
        String sql = "SELECT  * , SUM(value_price) as total FROM parcelas  WHERE  strftime('%Y-%m',date_Payment) = '"+dataPadrao+"' AND status_payment = '2' AND duplicate_serve !=3 Group by  type_payment ORDER BY total";
        Cursor cursor = db.rawQuery(sql, null);
        while (cursor.moveToNext()){
            ParcelaVO obj= new ParcelaVO();
            obj.setDate_operation(cursor.getString(cursor.getColumnIndex("date_operation")));
            obj.setDate_payment(cursor.getString(cursor.getColumnIndex("date_Payment")));
            obj.setValue_price((double) cursor.getFloat(cursor.getColumnIndex("total")));
            obj.set_idtarefa(cursor.getInt(cursor.getColumnIndex("_idTarefa")));
            obj.setType_parcela(1);
            obj.setType_payment(cursor.getInt(cursor.getColumnIndex("type_payment")));
            parcelas.add(new LineChartCustom.DataValueLineChart(obj));

        }
        cursor.close();
        return parcelas;
    }

    /**
     * Chart points for today only, one per payment type, sorted by total ascending.
     */
    public List<LineChartCustom.DataValueLineChart> getSumParcelasToDay(){
        SQLiteDatabase db = dbControler.getDb().getWritableDatabase();

        List<LineChartCustom.DataValueLineChart> parcelas = new ArrayList<>();

        // date('now','localtime') yields today's local date as YYYY-MM-DD, and equality means only
        // date_Payment values stored in exactly that form match.
        String sql = "SELECT  * , SUM(value_price) as total FROM parcelas  WHERE date_Payment = date('now','localtime') AND status_payment = '2' AND duplicate_serve !=3 Group by  type_payment ORDER BY total";
        Cursor cursor = db.rawQuery(sql, null);
        while (cursor.moveToNext()){
            ParcelaVO obj= new ParcelaVO();
            obj.setDate_operation(cursor.getString(cursor.getColumnIndex("date_operation")));
            obj.setDate_payment(cursor.getString(cursor.getColumnIndex("date_Payment")));
            obj.setValue_price((double) cursor.getFloat(cursor.getColumnIndex("total")));
            obj.set_idtarefa(cursor.getInt(cursor.getColumnIndex("_idTarefa")));
            obj.setType_parcela(1);
            obj.setType_payment(cursor.getInt(cursor.getColumnIndex("type_payment")));
            parcelas.add(new LineChartCustom.DataValueLineChart(obj));

        }
        cursor.close();
        return parcelas;
    }

    /**
     * Same as getSumParcelasToDay, shifted to the previous local day.
     */
    public List<LineChartCustom.DataValueLineChart> getSumParcelasToDayPrevius(){
        SQLiteDatabase db = dbControler.getDb().getWritableDatabase();

        List<LineChartCustom.DataValueLineChart> parcelas = new ArrayList<>();

        // The -1 days modifier is applied before localtime, and date() returns a day-only text, so
        // a date_Payment carrying a time part never equals it.
        String sql = "SELECT  * , SUM(value_price) as total FROM parcelas  WHERE date_Payment =  date('now','-1 days','localtime') AND status_payment = '2' AND duplicate_serve !=3 Group by  type_payment ORDER BY total";
        Cursor cursor = db.rawQuery(sql, null);
        while (cursor.moveToNext()){
            ParcelaVO obj= new ParcelaVO();
            obj.setDate_operation(cursor.getString(cursor.getColumnIndex("date_operation")));
            obj.setDate_payment(cursor.getString(cursor.getColumnIndex("date_Payment")));
            obj.setValue_price((double) cursor.getFloat(cursor.getColumnIndex("total")));
            obj.set_idtarefa(cursor.getInt(cursor.getColumnIndex("_idTarefa")));
            obj.setType_parcela(1);
            obj.setType_payment(cursor.getInt(cursor.getColumnIndex("type_payment")));
            parcelas.add(new LineChartCustom.DataValueLineChart(obj));

        }
        cursor.close();
        return parcelas;
    }


    /**
     * strftime('%W') is the week of the year (00–53, with Monday as the first day of the week).
     * The year is compared too, so only the current year's week matches.
     */
    public List<LineChartCustom.DataValueLineChart> getSumParcelasWeek(){
        SQLiteDatabase db = dbControler.getDb().getWritableDatabase();

        List<LineChartCustom.DataValueLineChart> parcelas = new ArrayList<>();

        // Both sides are formatted with the same %Y-%W pattern, so a row matches when its
        // date_Payment falls in the same year and week number as today's local date.
        String sql = "SELECT  * , SUM(value_price) as total FROM parcelas  WHERE strftime('%Y-%W',date_Payment) = strftime('%Y-%W',date('now','localtime'))  AND status_payment = '2' AND duplicate_serve !=3 Group by  type_payment ORDER BY total";
        Cursor cursor = db.rawQuery(sql, null);
        // One point per payment type in that week, ordered by total ascending.
        while (cursor.moveToNext()){
            ParcelaVO obj= new ParcelaVO();
            obj.setDate_operation(cursor.getString(cursor.getColumnIndex("date_operation")));
            obj.setDate_payment(cursor.getString(cursor.getColumnIndex("date_Payment")));
            obj.setValue_price((double) cursor.getFloat(cursor.getColumnIndex("total")));
            obj.set_idtarefa(cursor.getInt(cursor.getColumnIndex("_idTarefa")));
            obj.setType_parcela(1);
            obj.setType_payment(cursor.getInt(cursor.getColumnIndex("type_payment")));
            parcelas.add(new LineChartCustom.DataValueLineChart(obj));

        }
        cursor.close();
        return parcelas;
    }

    /**
     * The previous week is the year and week number of the local date seven days before today.
     */
    public List<LineChartCustom.DataValueLineChart> getSumParcelasWeekPrevius(){
        SQLiteDatabase db = dbControler.getDb().getWritableDatabase();

        List<LineChartCustom.DataValueLineChart> parcelas = new ArrayList<>();

        // The year comes from the shifted date, so in the first week of January the previous week
        // takes the prior year's year and week number rather than week 00 of the current year.
        String sql = "SELECT  * , SUM(value_price) as total FROM parcelas  WHERE strftime('%Y-%W',date_Payment) = strftime('%Y-%W',date('now','-7 days','localtime'))  AND status_payment = '2' AND duplicate_serve !=3 Group by  type_payment ORDER BY total";
        Cursor cursor = db.rawQuery(sql, null);
        // Each point aggregates one payment type; days where only other types were paid do not add
        // points for this type.
        while (cursor.moveToNext()){
            ParcelaVO obj= new ParcelaVO();
            obj.setDate_operation(cursor.getString(cursor.getColumnIndex("date_operation")));
            obj.setDate_payment(cursor.getString(cursor.getColumnIndex("date_Payment")));
            obj.setValue_price((double) cursor.getFloat(cursor.getColumnIndex("total")));
            obj.set_idtarefa(cursor.getInt(cursor.getColumnIndex("_idTarefa")));
            obj.setType_parcela(1);
            obj.setType_payment(cursor.getInt(cursor.getColumnIndex("type_payment")));
            parcelas.add(new LineChartCustom.DataValueLineChart(obj));

        }
        cursor.close();
        return parcelas;
    }

    public List<LineChartCustom.DataValueLineChart> getSumParcelasToMonth(){
        SQLiteDatabase db = dbControler.getDb().getWritableDatabase();

        List<LineChartCustom.DataValueLineChart> parcelas = new ArrayList<>();

        // Matches every date_Payment whose year and month equal those of today's local date, one
        // point per payment type.
        String sql = "SELECT  * , SUM(value_price) as total FROM parcelas  WHERE strftime('%Y-%m',date_Payment) = strftime('%Y-%m',date('now','localtime'))  AND status_payment = '2' AND duplicate_serve !=3 Group by  type_payment ORDER BY total";
        Cursor cursor = db.rawQuery(sql, null);
        while (cursor.moveToNext()){
            ParcelaVO obj= new ParcelaVO();
            obj.setDate_operation(cursor.getString(cursor.getColumnIndex("date_operation")));
            obj.setDate_payment(cursor.getString(cursor.getColumnIndex("date_Payment")));
            obj.setValue_price((double) cursor.getFloat(cursor.getColumnIndex("total")));
            obj.set_idtarefa(cursor.getInt(cursor.getColumnIndex("_idTarefa")));
            obj.setType_parcela(1);
            obj.setType_payment(cursor.getInt(cursor.getColumnIndex("type_payment")));
            parcelas.add(new LineChartCustom.DataValueLineChart(obj));

        }
        cursor.close();
        return parcelas;
    }

    public List<LineChartCustom.DataValueLineChart> getSumParcelasToMonthPrevius(){
        SQLiteDatabase db = dbControler.getDb().getWritableDatabase();

        List<LineChartCustom.DataValueLineChart> parcelas = new ArrayList<>();

        // SQLite normalizes overflowing days, so on the 31st of a month that follows a 30-day
        // month the shifted date rolls over into the current month and this query returns the
        // current month's totals.
        String sql = "SELECT  * , SUM(value_price) as total FROM parcelas  WHERE strftime('%Y-%m',date_Payment) = strftime('%Y-%m',date('now','-1 months','localtime'))  AND status_payment = '2' AND duplicate_serve !=3 Group by  type_payment ORDER BY total";
        Cursor cursor = db.rawQuery(sql, null);
        while (cursor.moveToNext()){
            ParcelaVO obj= new ParcelaVO();
            obj.setDate_operation(cursor.getString(cursor.getColumnIndex("date_operation")));
            obj.setDate_payment(cursor.getString(cursor.getColumnIndex("date_Payment")));
            obj.setValue_price((double) cursor.getFloat(cursor.getColumnIndex("total")));
            obj.set_idtarefa(cursor.getInt(cursor.getColumnIndex("_idTarefa")));
            obj.setType_parcela(1);
            obj.setType_payment(cursor.getInt(cursor.getColumnIndex("type_payment")));
            parcelas.add(new LineChartCustom.DataValueLineChart(obj));

        }
        cursor.close();
        return parcelas;
    }

    public List<LineChartCustom.DataValueLineChart> getSumParcelasToYear(){
        SQLiteDatabase db = dbControler.getDb().getWritableDatabase();

        List<LineChartCustom.DataValueLineChart> parcelas = new ArrayList<>();

        // Matches every date_Payment in the current local year; one point per payment type.
        String sql = "SELECT  * , SUM(value_price) as total FROM parcelas  WHERE strftime('%Y',date_Payment) = strftime('%Y',date('now','localtime'))  AND status_payment = '2' AND duplicate_serve !=3 Group by  type_payment ORDER BY total";
        Cursor cursor = db.rawQuery(sql, null);
        while (cursor.moveToNext()){
            ParcelaVO obj= new ParcelaVO();
            obj.setDate_operation(cursor.getString(cursor.getColumnIndex("date_operation")));
            obj.setDate_payment(cursor.getString(cursor.getColumnIndex("date_Payment")));
            obj.setValue_price((double) cursor.getFloat(cursor.getColumnIndex("total")));
            obj.set_idtarefa(cursor.getInt(cursor.getColumnIndex("_idTarefa")));
            obj.setType_parcela(1);
            obj.setType_payment(cursor.getInt(cursor.getColumnIndex("type_payment")));
            parcelas.add(new LineChartCustom.DataValueLineChart(obj));

        }
        cursor.close();
        return parcelas;
    }

    /**
     * Returns ParcelaVO objects rather than chart points, one per payment type of the task.
     */
    public List<ParcelaVO> getSumParcelasByID(int IdTarefa){
        SQLiteDatabase db = dbControler.getDb().getWritableDatabase();


        List<ParcelaVO> parcelas = new ArrayList<>();

        // Groups the task's rows with status_payment 2 by type_payment; id, date_operation and
        // date_Payment are taken from one row of each group, so id names only one of the rows that
        // were summed.
        String sql = "SELECT  * , SUM(value_price) as total FROM parcelas  WHERE _idTarefa = '"+IdTarefa+"' AND status_payment = '2' AND duplicate_serve !=3 Group by type_payment ORDER BY total";
        Cursor cursor = db.rawQuery(sql, null);
        // A task with type 1 rows of 10 and 30 and one type 2 row of 20 gives objects with totals
        // 20 and 40, in that order because of the ascending total.
        while (cursor.moveToNext()){
            ParcelaVO obj= new ParcelaVO();
            obj.setDate_operation(cursor.getString(cursor.getColumnIndex("date_operation")));
            obj.setDate_payment(cursor.getString(cursor.getColumnIndex("date_Payment")));
            obj.setValue_price((double) cursor.getFloat(cursor.getColumnIndex("total")));
            obj.set_idtarefa(cursor.getInt(cursor.getColumnIndex("_idTarefa")));
            obj.set_id(cursor.getInt(cursor.getColumnIndex("id")));
            obj.setType_parcela(1);
            obj.setType_payment(cursor.getInt(cursor.getColumnIndex("type_payment")));

            parcelas.add(obj);

        }
        cursor.close();
        return parcelas;
    }

    public Double getFiveClientsFiels(int idCliente,Calendar date) {
        SQLiteDatabase db = dbControler.getDb().getWritableDatabase();

        List<LineChartCustom.DataValueLineChart> parcelas = new ArrayList<>();

        // The month text is built as in the other Calendar methods, in Joda's default time zone.
        String dataPadrao = DateTimeFormat.forPattern("yyyy-MM").print(date.getTimeInMillis());

        // Filtering to one client and grouping by _idcliente yields one row when anything matches
        // and no row at all otherwise, unlike a plain SUM, which would return a single NULL row.
        String sql = "SELECT  SUM(value_price) as total FROM parcelas  WHERE  strftime('%Y-%m',date_Payment) = '"+dataPadrao+"' AND status_payment = '2' AND duplicate_serve !=3 AND _idcliente = '"+idCliente+"' Group by  _idcliente ORDER BY total";
        Cursor cursor = db.rawQuery(sql, null);

        // The += adds at most one value, since only the first cursor row is read.
        double totalParcelas=0;

        // With no matching row the if is skipped and 0 is returned.
        if (cursor.moveToNext()){
            totalParcelas += cursor.getFloat(cursor.getColumnIndex("total"));
        }
        cursor.close();
        return totalParcelas;
    }

    /**
     * Range variant of the client total. Both bounds are tested on date_Payment.
     */
    public Double getFiveClientsFiels(int idCliente,String startDate,String endDate) {
        SQLiteDatabase db = dbControler.getDb().getWritableDatabase();

        List<LineChartCustom.DataValueLineChart> parcelas = new ArrayList<>();

        // The >= and <= pair is the same inclusive text range as BETWEEN in the other range
        // methods; only the dates are bound, the client id is written into the SQL text.
        String sql = "SELECT  SUM(value_price) as total FROM parcelas  WHERE date_Payment >= ? AND date_Payment <= ? AND status_payment = '2' AND duplicate_serve !=3 AND _idcliente = '"+idCliente+"' Group by  _idcliente ORDER BY total";
        Cursor cursor = db.rawQuery(sql, new String[]{String.valueOf(startDate), String.valueOf(endDate)});

        double totalParcelas=0;

        // As in the Calendar overload, no matching row leaves the total at 0.
        if (cursor.moveToNext()){
            totalParcelas += cursor.getFloat(cursor.getColumnIndex("total"));
        }
        cursor.close();
        return totalParcelas;
    }

    // marca a parcela para exclusão no servidor
    public boolean deleteToServer(ParcelaVO agendamento){
        // Runs on the caller's thread, not inside AsyncWriteDatabase.
        SQLiteDatabase db = dbControler.getDb().getWritableDatabase();
        ContentValues values = new ContentValues();

        // id is written with its existing value, so only duplicate_serve actually changes.
        values.put("id",agendamento.get_id());
        values.put("duplicate_serve",3);

        try {
            // After this update the row is hidden from every read that filters duplicate_serve !=
            // 3 and appears in listDeleteServer.
            db.update("parcelas", values, "id = ?", new String[]{String.valueOf(agendamento.get_id())});
            // Reached only when the update did not throw; a failing update skips the request and
            // returns false.
            methodos.setRequestServList(29);
            return true;
        }catch (Exception ignored){ }
        return false;
    }

    /**
     * Marks every row of the task, like deleteToServerByIdTarefa, but runs on the caller's thread
     * and registers request code 29 instead of 55.
     */
    public boolean deleteAgendamentoConcluido(int idTarefa){
        SQLiteDatabase db = dbControler.getDb().getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("duplicate_serve",3);
        try {
            // The changed-row count is ignored, so a task with no rows still yields true and still
            // triggers the request below.
            db.update("parcelas", values, "_idTarefa = ?", new String[]{String.valueOf(idTarefa)});
            methodos.setRequestServList(29);
            return true;
        }catch (Exception ignored){ }
        return false;
    }


    /**
     * Returns true only when an unmarked row with this id exists; a row marked 3 counts as absent.
     */
    public boolean verifyID(int id){
        SQLiteDatabase db = dbControler.getDb().getWritableDatabase();
        String sql = "SELECT * FROM parcelas WHERE duplicate_serve != 3 AND id = '"+id+"'";
        Cursor cursor = db.rawQuery(sql,null);
        if (cursor != null){
            // moveToFirst is true exactly when the query returned at least one row, which is all
            // the caller needs.
            boolean found = cursor.moveToFirst();
            cursor.close();
            return found;
        }
        return false;
    }

    public ParcelaVO getById(Integer id){
        // Has no duplicate_serve filter, so a row marked 3 is returned here although getSingleById
        // would give null for it.
        String sql = "SELECT * FROM parcelas  WHERE id = '"+id+"'";
        SQLiteDatabase db = dbControler.getDb().getReadableDatabase();
        ParcelaVO obj = null;
        Cursor cursor = db.rawQuery(sql,null);
        // Maps at most one row because of the break; null is returned when no row has this id.
        while (cursor.moveToFirst()){
            obj = new ParcelaVO();
            obj.set_id(cursor.getInt(cursor.getColumnIndex("id")));
            obj.set_idtarefa(cursor.getInt(cursor.getColumnIndex("_idTarefa")));
            obj.set_idcliente(cursor.getInt(cursor.getColumnIndex("_idcliente")));
            obj.setNumber_parcel(cursor.getInt(cursor.getColumnIndex("number_parcel")));
            obj.setQnt_parcel(cursor.getInt(cursor.getColumnIndex("qnt_parcel")));
            obj.setType_payment(cursor.getInt(cursor.getColumnIndex("type_payment")));
            obj.setStatus_payment(cursor.getInt(cursor.getColumnIndex("status_payment")));
            obj.setDuplicate_serve(cursor.getInt(cursor.getColumnIndex("duplicate_serve")));
            obj.setDate_operation(cursor.getString(cursor.getColumnIndex("date_operation")));
            obj.setDate_payment(cursor.getString(cursor.getColumnIndex("date_Payment")));
            obj.setValue_price(cursor.getDouble(cursor.getColumnIndex("value_price")));
            obj.setType_parcela(cursor.getInt(cursor.getColumnIndex("type_parcela")));
            break;
        }
        cursor.close();
        return obj;
    }

    public ParcelaVO getByIdServer(Integer id){
        // Runs the same query as getById, so marked rows are included and the two methods return
        // the same row.
        String sql = "SELECT * FROM parcelas  WHERE id = '"+id+"'";
        SQLiteDatabase db = dbControler.getDb().getReadableDatabase();
        ParcelaVO obj = null;
        Cursor cursor = db.rawQuery(sql,null);
        while (cursor.moveToFirst()){
            obj = new ParcelaVO();
            obj.set_id(cursor.getInt(cursor.getColumnIndex("id")));
            obj.set_idtarefa(cursor.getInt(cursor.getColumnIndex("_idTarefa")));
            obj.set_idcliente(cursor.getInt(cursor.getColumnIndex("_idcliente")));
            obj.setNumber_parcel(cursor.getInt(cursor.getColumnIndex("number_parcel")));
            obj.setQnt_parcel(cursor.getInt(cursor.getColumnIndex("qnt_parcel")));
            obj.setType_payment(cursor.getInt(cursor.getColumnIndex("type_payment")));
            obj.setStatus_payment(cursor.getInt(cursor.getColumnIndex("status_payment")));
            obj.setDuplicate_serve(cursor.getInt(cursor.getColumnIndex("duplicate_serve")));
            obj.setDate_operation(cursor.getString(cursor.getColumnIndex("date_operation")));
            obj.setDate_payment(cursor.getString(cursor.getColumnIndex("date_Payment")));
            obj.setValue_price(cursor.getDouble(cursor.getColumnIndex("value_price")));
            obj.setType_parcela(cursor.getInt(cursor.getColumnIndex("type_parcela")));
            break;
        }
        cursor.close();
        return obj;
    }

    public List<ParcelaVO> listDuplicateServer(int duplicateServer){
        // Any duplicate_serve value can be asked for, 3 included; the int is appended to the SQL
        // text directly.
        String sql = "SELECT * FROM parcelas WHERE duplicate_serve = " + duplicateServer;
        SQLiteDatabase db = dbControler.getDb().getReadableDatabase();
        Cursor cursor = db.rawQuery(sql, null);

        List<ParcelaVO> parcelaVO = new ArrayList<>();
        // Rows come in whatever order SQLite returns them, since the query has no ORDER BY.
        while (cursor.moveToNext()){
            ParcelaVO obj = new ParcelaVO();
            obj.set_id(cursor.getInt(cursor.getColumnIndex("id")));
            obj.set_idtarefa(cursor.getInt(cursor.getColumnIndex("_idTarefa")));
            obj.set_idcliente(cursor.getInt(cursor.getColumnIndex("_idcliente")));
            obj.setNumber_parcel(cursor.getInt(cursor.getColumnIndex("number_parcel")));
            obj.setQnt_parcel(cursor.getInt(cursor.getColumnIndex("qnt_parcel")));
            obj.setType_payment(cursor.getInt(cursor.getColumnIndex("type_payment")));
            obj.setStatus_payment(cursor.getInt(cursor.getColumnIndex("status_payment")));
            obj.setDuplicate_serve(cursor.getInt(cursor.getColumnIndex("duplicate_serve")));
            obj.setDate_operation(cursor.getString(cursor.getColumnIndex("date_operation")));
            obj.setDate_payment(cursor.getString(cursor.getColumnIndex("date_Payment")));
            obj.setValue_price(cursor.getDouble(cursor.getColumnIndex("value_price")));
            obj.setType_parcela(cursor.getInt(cursor.getColumnIndex("type_parcela")));

            parcelaVO.add(obj);
        }
        cursor.close();
        return parcelaVO;
    }

    public List<ParcelaVO> listUpdateServer(){
        // Gives the same rows as listDuplicateServer(2).
        String sql = "SELECT * FROM parcelas WHERE duplicate_serve = 2 ";
        SQLiteDatabase db = dbControler.getDb().getReadableDatabase();
        Cursor cursor = db.rawQuery(sql, null);

        List<ParcelaVO> parcelaVO = new ArrayList<>();
        while (cursor.moveToNext()){
            ParcelaVO obj = new ParcelaVO();
            obj.set_id(cursor.getInt(cursor.getColumnIndex("id")));
            obj.set_idtarefa(cursor.getInt(cursor.getColumnIndex("_idTarefa")));
            obj.set_idcliente(cursor.getInt(cursor.getColumnIndex("_idcliente")));
            obj.setNumber_parcel(cursor.getInt(cursor.getColumnIndex("number_parcel")));
            obj.setQnt_parcel(cursor.getInt(cursor.getColumnIndex("qnt_parcel")));
            obj.setType_payment(cursor.getInt(cursor.getColumnIndex("type_payment")));
            obj.setStatus_payment(cursor.getInt(cursor.getColumnIndex("status_payment")));
            obj.setDuplicate_serve(cursor.getInt(cursor.getColumnIndex("duplicate_serve")));
            obj.setDate_operation(cursor.getString(cursor.getColumnIndex("date_operation")));
            obj.setDate_payment(cursor.getString(cursor.getColumnIndex("date_Payment")));
            obj.setValue_price(cursor.getDouble(cursor.getColumnIndex("value_price")));
            obj.setType_parcela(cursor.getInt(cursor.getColumnIndex("type_parcela")));

            parcelaVO.add(obj);
        }
        cursor.close();
        return parcelaVO;
    }

    public List<ParcelaVO> listDeleteServer(){
        // Lists the rows that deleteToServer, deleteAgendamentoConcluido and
        // deleteToServerByIdTarefa mark; the same rows as listDuplicateServer(3).
        String sql = "SELECT * FROM parcelas WHERE duplicate_serve = 3 ";
        SQLiteDatabase db = dbControler.getDb().getReadableDatabase();
        Cursor cursor = db.rawQuery(sql, null);

        List<ParcelaVO> parcelaVO = new ArrayList<>();
        // Rows removed by deleteToLocal or deleteAll no longer exist and so cannot appear here.
        while (cursor.moveToNext()){
            ParcelaVO obj = new ParcelaVO();
            obj.set_id(cursor.getInt(cursor.getColumnIndex("id")));
            obj.set_idtarefa(cursor.getInt(cursor.getColumnIndex("_idTarefa")));
            obj.set_idcliente(cursor.getInt(cursor.getColumnIndex("_idcliente")));
            obj.setNumber_parcel(cursor.getInt(cursor.getColumnIndex("number_parcel")));
            obj.setQnt_parcel(cursor.getInt(cursor.getColumnIndex("qnt_parcel")));
            obj.setType_payment(cursor.getInt(cursor.getColumnIndex("type_payment")));
            obj.setStatus_payment(cursor.getInt(cursor.getColumnIndex("status_payment")));
            obj.setDuplicate_serve(cursor.getInt(cursor.getColumnIndex("duplicate_serve")));
            obj.setDate_operation(cursor.getString(cursor.getColumnIndex("date_operation")));
            obj.setDate_payment(cursor.getString(cursor.getColumnIndex("date_Payment")));
            obj.setValue_price(cursor.getDouble(cursor.getColumnIndex("value_price")));
            obj.setType_parcela(cursor.getInt(cursor.getColumnIndex("type_parcela")));

            parcelaVO.add(obj);
        }
        cursor.close();
        return parcelaVO;
    }
}
