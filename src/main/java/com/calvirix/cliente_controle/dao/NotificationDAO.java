/*
 * Stores notifications in a local SQLite table named notification and maps its rows to and from
 * NotificationVO by the id column. One SQLiteDatabase handle lives in a static field that each
 * constructor overwrites, so all instances share it. An optional ListenerChangeDB, given to the
 * second constructor, is called after an insert or a single delete changes a row. updateToLocal
 * and deleteAll do not call it.
 */
package com.calvirix.cliente_controle.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.calvirix.cliente_controle.database.DBcontroller;
import com.calvirix.cliente_controle.pojo.NotificationVO;
import com.calvirix.cliente_controle.server.network.ServerMethodos;

import java.util.ArrayList;
import java.util.List;

public class NotificationDAO {
    /**
     * Static and reassigned by every constructor, so the handle from the latest construction
     * serves all instances.
     */
    private static SQLiteDatabase db;
    private ListenerChangeDB listenerChangeDB;
    public NotificationDAO(Context context){
        DBcontroller controller = DBcontroller.getInstance(context);
        db = controller.getDb().getWritableDatabase();
        // The returned instance is discarded.
        ServerMethodos.getInstance(context);
    }
    public NotificationDAO(Context context,ListenerChangeDB listenerChangeDB){
        DBcontroller controller = DBcontroller.getInstance(context);
         db = controller.getDb().getWritableDatabase();
        ServerMethodos.getInstance(context);
        this.listenerChangeDB = listenerChangeDB;
    }

    public boolean insertToLocal(NotificationVO notificationVO){
        ContentValues values = new ContentValues();
        values.put("id",notificationVO.getId());
        values.put("date_notification",notificationVO.getDate_notification());
        values.put("mesage",notificationVO.getMesage());
        values.put("status",notificationVO.getStatus());
        values.put("title",notificationVO.getTitle());
        // insert returns -1 on failure, and any result above zero counts as success; the listener
        // is told only in that case.
        if (db.insert("notification",null,values) > 0){
            if (listenerChangeDB != null){
                listenerChangeDB.onChange();
            }
            return true;
        }
        return false;
    }
    public boolean updateToLocal(NotificationVO notificationVO){
        ContentValues values = new ContentValues();
        values.put("id",notificationVO.getId());
        values.put("date_notification",notificationVO.getDate_notification());
        values.put("mesage",notificationVO.getMesage());
        values.put("status",notificationVO.getStatus());
        values.put("title",notificationVO.getTitle());

        // Returns true only when at least one row with that id changed; the listener is not called
        // here.
        return db.update("notification",values,"id =?",new String[]{String.valueOf(notificationVO.getId())}) >0;
    }
    /**
     * Returns true unless delete throws, even when the table was already empty, and does not call
     * the listener.
     */
    public boolean deleteAll(){
        try {
            db.delete("notification",null,null);
            return true;
        }catch (Exception e){
            return false;
        }
    }
    public boolean deleteToLocal(NotificationVO notificationVO){
        // The filter uses the id column, as the other methods do.
        if (db.delete("notification","id = ? ",new String[]{String.valueOf(notificationVO.getId())}) >0) {
            if (listenerChangeDB != null) {
                listenerChangeDB.onChange();
            }
            return true;
        }else {
            return false;
        }
    }
    public List<NotificationVO> getListAll(){
        // Sorts by the stored date_notification values in descending order and keeps at most 35
        // rows, so older entries beyond that count are never returned.
        Cursor c = db.rawQuery("SELECT * FROM notification ORDER BY date_notification DESC LIMIT 35;",null);
        List<NotificationVO> notificationVOS = new ArrayList<>();
        while (c.moveToNext()){
            NotificationVO notificationVO = new NotificationVO();
            notificationVO.setId(c.getInt(c.getColumnIndex("id")));
            notificationVO.setTitle(c.getString(c.getColumnIndex("title")));
            notificationVO.setMesage(c.getString(c.getColumnIndex("mesage")));
            notificationVO.setDate_notification(c.getString(c.getColumnIndex("date_notification")));
            notificationVO.setStatus(c.getInt(c.getColumnIndex("status")));
            notificationVOS.add(notificationVO);
        }
        c.close();

        return notificationVOS;
    }

    public int getNewNotification(){
        // The aggregate always yields one row, so total is 0 when no row has status 0.
        Cursor c = db.rawQuery("SELECT count(id) as total FROM notification WHERE status = 0",null);
        int total = 0;
        while (c.moveToNext()){
          total =   c.getInt(c.getColumnIndex("total"));
        }
        c.close();
        return total;
    }

    public NotificationVO getByID(int _id){
        String query = "SELECT * FROM notification WHERE id = '"+_id+"'";
        Cursor c = db.rawQuery(query,null);
        NotificationVO notificationVO = null;
        // If several rows share the id, the last one read wins; null is returned when none match.
        while (c.moveToNext()){
            notificationVO = new NotificationVO();
            notificationVO.setId(c.getInt(c.getColumnIndex("id")));
            notificationVO.setTitle(c.getString(c.getColumnIndex("title")));
            notificationVO.setMesage(c.getString(c.getColumnIndex("mesage")));
            notificationVO.setDate_notification(c.getString(c.getColumnIndex("date_notification")));
            notificationVO.setStatus(c.getInt(c.getColumnIndex("status")));
        }
        c.close();
        return notificationVO;
    }
    /**
     * Callback for callers that need to refresh after this DAO inserts or deletes a single
     * notification.
     */
    public interface ListenerChangeDB{
        void onChange();
    }
}
