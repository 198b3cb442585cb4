/*
 * Stores customer ratings in the local SQLite table "ratings" and also works on the "comissoes"
 * table, whose duplicate_serve column selects which rows each server list returns. Rating inserts,
 * updates and single deletes wrap their SQL in an InterfaceWriteDatabase callback that
 * AsyncWriteDatabase runs, and the caller waits for its boolean through get(). Every other method,
 * reads included, runs its query directly on the calling thread. All methods reach the database
 * through the static controller, so a RatingDAO must be constructed before any of them is called.
 */
package com.calvirix.cliente_controle.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.calvirix.cliente_controle.database.DBcontroller;
import com.calvirix.cliente_controle.database.InterfaceWriteDatabase;
import com.calvirix.cliente_controle.pojo.ComissaoVO;
import com.calvirix.cliente_controle.pojo.Ratings;
import com.calvirix.cliente_controle.server.network.ServerMethodos;
import com.calvirix.cliente_controle.utils.GlobalValues;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutionException;

public class RatingDAO {
    /**
     * Static, so each new RatingDAO replaces the controller seen by every instance, and all of
     * them share the last one assigned.
     */
    private static DBcontroller dbControler;
    private ServerMethodos methodos;

    /**
     * Both collaborators come from getInstance with the given context, so this constructor is the
     * only place the shared controller is set.
     */
    public RatingDAO(Context context) {
        dbControler = DBcontroller.getInstance(context);
        methodos = ServerMethodos.getInstance(context);
    }

    /**
     * Returns true only when a row was actually inserted. A failed insert, an exception inside the
     * callback, an interrupted wait or a failed task all end in false.
     */
    public boolean insertToLocal(final Ratings rating) {
        boolean result = false;
        try {
            result = new AsyncWriteDatabase(() -> {
                SQLiteDatabase write = dbControler.getDb().getWritableDatabase();
                ContentValues values = new ContentValues();
                long rows;
                // the task id doubles as the rating id
                values.put("id", rating.getId_tarefas());
                values.put("id_cliente", rating.getId_cliente());
                values.put("id_tarefas", rating.getId_tarefas());
                values.put("star_number", rating.getStar_number());
                values.put("coments", rating.getComents());
                values.put("date_rating", rating.getDate_rating());
                try {
                    // SQLiteDatabase.insert returns -1 rather than throwing on a conflict such as
                    // an existing id, so rows > 0 rejects both that case and the caught exception
                    // mapped to 0.
                    rows = write.insert("ratings",null,values);
                } catch (Exception ex){
                    rows = 0;
                }
                return rows > 0;
            }).execute().get();
        } catch (InterruptedException e) {
            e.printStackTrace();
        } catch (ExecutionException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Matches the row by id = id_tarefas, the same value insertToLocal stored as id. The count
     * from update is ignored, so an id with no row still returns true, and only an exception gives
     * false.
     */
    public boolean updateToLocal(final Ratings rating) {
        boolean result = false;
        try {
            result = new AsyncWriteDatabase(new InterfaceWriteDatabase() {
                @Override
                public boolean write() {

                    SQLiteDatabase write = dbControler.getDb().getWritableDatabase();
                    ContentValues values = new ContentValues();
                    // The id column is not rewritten; the other fields are all overwritten from
                    // the given rating.
                    values.put("id_cliente", rating.getId_cliente());
                    values.put("star_number", rating.getStar_number());
                    values.put("id_tarefas", rating.getId_tarefas());
                    values.put("coments", rating.getComents());
                    values.put("date_rating", rating.getDate_rating());
                    try {
                        write.update("ratings", values, "id = ?", new String[]{String.valueOf(rating.getId_tarefas())});
                        return true;
                    } catch (Exception e) {
                        return false;
                    }
                }
            }).execute().get();
        } catch (InterruptedException e) {
            e.printStackTrace();
        } catch (ExecutionException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Runs synchronously, not through AsyncWriteDatabase. It returns true only if at least one row
     * was removed, so an already empty table gives false.
     */
    public boolean deleteAll() {
        SQLiteDatabase write = dbControler.getDb().getWritableDatabase();
        return write.delete("ratings", null, null) > 0;
    }


    /**
     * Deletes the ratings row whose id equals vo.get_id(). As in updateToLocal, the affected-row
     * count is ignored and only an exception yields false.
     */
    public boolean deleteToLocal(final ComissaoVO vo) {
        boolean result = false;
        try {
            result = new AsyncWriteDatabase(new InterfaceWriteDatabase() {
                @Override
                public boolean write() {

                    SQLiteDatabase write = dbControler.getDb().getWritableDatabase();
                    try {
                        write.delete("ratings", "id = ?", new String[]{String.valueOf(vo.get_id())});
                        return true;
                    } catch (Exception e) {
                        return false;
                    }
                }
            }).execute().get();
        } catch (InterruptedException e) {
            e.printStackTrace();
        } catch (ExecutionException e) {
            e.printStackTrace();
        }
        return result;
    }


    /**
     * Newest first by the date_rating column. This sort is textual or numeric depending on how
     * dates were stored. An empty table returns an empty list, never null.
     */
    public List<Ratings> getAll() {
        String selectQuery = "SELECT * FROM ratings ORDER BY date_rating DESC ";
        SQLiteDatabase db = dbControler.getDb().getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        List<Ratings> list = new ArrayList<>();
        Ratings rating;
        while (cursor.moveToNext()) {
            rating = new Ratings();
            // id_tarefas is not read back here; because insertToLocal writes the same value to id,
            // it is available through getId.
            rating.setId(cursor.getInt(cursor.getColumnIndex("id")));
            rating.setId_cliente(cursor.getInt(cursor.getColumnIndex("id_cliente")));
            rating.setDate_rating(cursor.getString(cursor.getColumnIndex("date_rating")));
            rating.setComents(cursor.getString(cursor.getColumnIndex("coments")));
            rating.setStar_number(cursor.getDouble(cursor.getColumnIndex("star_number")));
            list.add(rating);
        }
        cursor.close();
        return list;
    }

    /**
     * The aggregate query always yields exactly one row, so the loop body runs once. For stored
     * ratings 5, 4 and 3, media is 12 / 3 = 4 and numbers_ratings is 3.
     */
    public Map<Integer, Double> getMediaRAtings() {
        SQLiteDatabase dbRate = dbControler.getDb().getWritableDatabase();
        Map<Integer, Double> map = new HashMap<>();
        String queryMedia = "select sum(star_number) / count(ratings.id) as media, count(ratings.id) numbers_ratings from ratings";
        Cursor cursor = dbRate.rawQuery(queryMedia, null);
        if (cursor.moveToFirst()) {
            do {
                map.put(GlobalValues.MEDIA_RATINGS, cursor.getDouble(cursor.getColumnIndex("media")));
                // The count is put into the map as a double, since the map holds Double values for
                // both keys.
                map.put(GlobalValues.NUMBER_RATINGS, cursor.getDouble(cursor.getColumnIndex("numbers_ratings")));
            } while (cursor.moveToNext());
        }
        cursor.close();
        return map;
    }

    /**
     * Returns a map that always has all five keys, with counts of zero when the table is empty.
     * The ORDER BY does not affect the counts.
     */
    public Map<Integer, Integer> getCountStars() {
        SQLiteDatabase dbRate = dbControler.getDb().getWritableDatabase();
        Map<Integer, Integer> map = new HashMap<>();
        String queryMedia = "select ratings.star_number as stars from ratings order by ratings.star_number desc";
        Cursor cursor = dbRate.rawQuery(queryMedia, null);
        int star_one = 0;
        int star_two = 0;
        int star_three = 0;
        int star_four = 0;
        int star_five = 0;
        if (cursor.moveToFirst()) {
            do {
                double star = cursor.getDouble(cursor.getColumnIndex("stars"));
                // each bucket counts the ratings that fall into it
                switch ((int)star) {
                    case 1:
                        star_one++;
                        break;
                    case 2:
                        star_two++;
                        break;
                    case 3:
                        star_three++;
                        break;
                    case 4:
                        star_four++;
                        break;
                    case 5:
                        star_five++;
                        break;
                }

            } while (cursor.moveToNext());
        }
        map.put(GlobalValues.ONE_STARS, star_one);
        map.put(GlobalValues.TWO_STARS, star_two);
        map.put(GlobalValues.THREE_STARS, star_three);
        map.put(GlobalValues.FOUR_STARS, star_four);
        map.put(GlobalValues.FIVE_STARS, star_five);
        cursor.close();
        return map;
    }

    /**
     * Does not delete anything. It sets the comissoes row matching vo's _id to duplicate_serve 3
     * and then calls setRequestServList with 58, which makes the row appear in listDeleteServer.
     * It returns true even when no row matched, and false only if the update or the call throws.
     */
    public boolean deleteToServer(ComissaoVO vo) {
        SQLiteDatabase write = dbControler.getDb().getWritableDatabase();
        ContentValues values = new ContentValues();
        // Writing _id back with its own value leaves the key unchanged; the where clause selects
        // the same row.
        values.put("_id", vo.get_id());
        // 3 flags the commission as pending deletion on the server
        values.put("duplicate_serve", 3);

        try {
            write.update("comissoes", values, "_id = ?", new String[]{String.valueOf(vo.get_id())});

            methodos.setRequestServList(58);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * True when at least one ratings row has the given id, which insertToLocal sets from the task
     * id. The cursor is closed before returning.
     */
    public boolean verifyID(int result) {
        SQLiteDatabase db = dbControler.getDb().getWritableDatabase();
        Cursor cursor = db.rawQuery("SELECT * FROM ratings WHERE id = '" + result + "'", null);
        boolean car = false;
        if (cursor != null){
        car = cursor.moveToNext();
            cursor.close();
        }
        return car;
    }

    /**
     * Returns only the first matching comissoes row, or null when none matches, so callers must
     * check for null.
     */
    public ComissaoVO getByIdServer(Integer id) {
        String selectQuery = "SELECT * FROM comissoes  WHERE _id = '" + id + "'";
        SQLiteDatabase db = dbControler.getDb().getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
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
     * Picks rows whose flag is 0 or never set; a NULL flag is read back by getInt, while the other
     * two lists select only 2 and 3.
     */
    public List<ComissaoVO> listDuplicateServer() {
        // The OR branch is needed because in SQL a comparison with NULL is never true, so rows
        // left NULL would be missed by "= 0" alone.
        String selectQuery = "SELECT * FROM comissoes WHERE duplicate_serve = 0 OR duplicate_serve IS NULL ";
        SQLiteDatabase db = dbControler.getDb().getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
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
     * Same row mapping as listDuplicateServer but limited to duplicate_serve 2; rows with any
     * other flag are excluded.
     */
    public List<ComissaoVO> listUpdateServer() {
        String selectQuery = "SELECT * FROM comissoes WHERE duplicate_serve = 2 ";
        SQLiteDatabase db = dbControler.getDb().getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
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
     * Returns the rows that deleteToServer flagged with 3. It gives an empty list, not null, when
     * nothing is flagged.
     */
    public List<ComissaoVO> listDeleteServer() {
        String selectQuery = "SELECT * FROM comissoes WHERE duplicate_serve = 3 ";
        SQLiteDatabase db = dbControler.getDb().getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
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
}
