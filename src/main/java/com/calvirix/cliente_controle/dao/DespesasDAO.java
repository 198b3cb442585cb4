/*
 * Reads and writes rows of the SQLite table despesas and turns them into DespesasVO objects, sums
 * and chart entries. Insert, update and single-row delete run inside an AsyncWriteDatabase task,
 * and the caller blocks on get() for its boolean result; every read and deleteAll run on the
 * calling thread. A duplicate_server value of 3 marks a row as deleted: deleteToServer sets that
 * mark and then calls ServerMethodos, and every query except getByIdServer and listDuplicateServer
 * filters such rows out. Month queries compare strftime('%Y-%m', date_operation) with a year-month
 * string, while range queries compare the date_operation text against two bounds. Most sums and
 * chart queries count only status_payment 2, and the chart methods look up categories and products
 * through CategoriasDAO and ProdutosDAO, which are built from the stored Context.
 */
package com.calvirix.cliente_controle.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.calvirix.cliente_controle.database.DBcontroller;
import com.calvirix.cliente_controle.pojo.CategoriaVO;
import com.calvirix.cliente_controle.pojo.DespesasVO;
import com.calvirix.cliente_controle.pojo.ProdutoVO;
import com.calvirix.cliente_controle.pojo.pieChart.PieChartDespesa;
import com.calvirix.cliente_controle.server.network.ServerMethodos;
import com.calvirix.cliente_controle.utils.DateUtilsJoda;
import com.calvirix.cliente_controle.utils.chart.LineChartCustom;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.ExecutionException;

import org.joda.time.LocalDate;
import org.joda.time.format.DateTimeFormat;

public class DespesasDAO {

    /**
     * Static, so every new DespesasDAO overwrites it with the controller obtained from its own
     * Context, and all instances then share whichever controller was assigned last.
     */
    private static DBcontroller dbControler;
    private ServerMethodos methodos;
    /**
     * Kept so the chart methods can build CategoriasDAO and ProdutosDAO on demand.
     */
    private Context context;

    /**
     * Only stores references. The constructor opens no database; each method asks dbControler for
     * a readable or writable database when it runs.
     */
    public DespesasDAO(Context context) {
        dbControler = DBcontroller.getInstance(context);
        methodos = ServerMethodos.getInstance(context);
        this.context = context;
    }

    /**
     * Writes every column, including the id taken from the VO, so the caller chooses the primary
     * key. The lambda runs in AsyncWriteDatabase, and execute().get() blocks the caller until it
     * returns. The result is true only when insert reports a row id above 0.
     */
    public boolean insertToLocal(final DespesasVO despesasVO) {

        try {
            return new AsyncWriteDatabase(() -> {

                SQLiteDatabase sqLiteDatabase = dbControler.getDb().getWritableDatabase();

                ContentValues values = new ContentValues();

                values.put("id", despesasVO.getId());
                values.put("id_element", despesasVO.getId_element());
                values.put("id_categoria", despesasVO.getId_categoria());
                values.put("description", despesasVO.getDescription());
                values.put("date_operation", despesasVO.getDate_operation());
                values.put("observation", despesasVO.getObservation());
                values.put("value_price", despesasVO.getValue_price());
                values.put("type", despesasVO.getType());
                values.put("status_payment", despesasVO.getStatus_payment());
                values.put("duplicate_server", despesasVO.getDuplicate_serve());

                boolean save = false;
                try {
                    // SQLiteDatabase.insert returns -1 rather than throwing on a failed insert,
                    // such as a conflicting key, so the "> 0" check turns that case into false.
                    // Anything that still throws is swallowed here, and save stays false.
                    save = sqLiteDatabase.insert("despesas", null, values) > 0;
                } catch (Exception e) {

                }
                return save;

            }).execute().get();

        } catch (InterruptedException | ExecutionException e) {
            // Reached when the wait is interrupted or the task itself throws. The method then
            // falls through to return false, so callers cannot tell a failed write from an
            // interrupted one.
            e.printStackTrace();
        }

        return false;
    }

    /**
     * Overwrites every column except id for the row whose id equals despesasVO.getId(). It returns
     * true only when at least one row changed, so an id with no stored row yields false. The call
     * blocks on get() just as insertToLocal does.
     */
    public boolean updateToLocal(final DespesasVO despesasVO) {

        try {
            return new AsyncWriteDatabase(() -> {

                SQLiteDatabase sqLiteDatabase = dbControler.getDb().getWritableDatabase();
                ContentValues values = new ContentValues();

                values.put("id_element", despesasVO.getId_element());
                values.put("description", despesasVO.getDescription());
                values.put("date_operation", despesasVO.getDate_operation());
                values.put("observation", despesasVO.getObservation());
                values.put("value_price", despesasVO.getValue_price());
                values.put("id_categoria", despesasVO.getId_categoria());
                values.put("type", despesasVO.getType());
                values.put("status_payment", despesasVO.getStatus_payment());
                values.put("duplicate_server", despesasVO.getDuplicate_serve());

                boolean update = false;
                try {
                    // getId() is dereferenced with toString(). A null id throws inside this try,
                    // the exception is swallowed, and the method returns false without touching
                    // the table.
                    update = sqLiteDatabase.update("despesas", values, "id = ?", new String[]{despesasVO.getId().toString()}) > 0;
                } catch (Exception e) {

                }
                return update;

            }).execute().get();


        } catch (InterruptedException | ExecutionException e) {
            e.printStackTrace();
        }

        return false;
    }

    /**
     * Physically removes every row, including rows marked 3, and runs directly on the calling
     * thread rather than through AsyncWriteDatabase. With a null where clause, delete returns the
     * number of rows removed, so an empty table gives false.
     */
    public boolean deleteAll() {

        SQLiteDatabase db = dbControler.getDb().getWritableDatabase();

        return db.delete("despesas", null, null) > 0;

    }

    /**
     * Physically removes the row by id, unlike deleteToServer, which only marks it. The call
     * blocks on get() for the result.
     */
    public boolean deleteToLocal(final DespesasVO despesasVO) {

        try {
            return new AsyncWriteDatabase(() -> {
                SQLiteDatabase sqLiteDatabase = dbControler.getDb().getWritableDatabase();

                boolean delete = false;

                try {
                    // The count from delete is discarded, so the result is true even when no row
                    // had that id. Only an exception, such as a null id hitting toString(), gives
                    // false.
                    sqLiteDatabase.delete("despesas", "id = ?", new String[]{despesasVO.getId().toString()});
                    delete = true;
                } catch (Exception e) {

                }
                return delete;

            }).execute().get();


        } catch (InterruptedException | ExecutionException e) {
            e.printStackTrace();
        }

        return false;

    }

    /**
     * Lists the non-deleted rows of one month, newest first. datePrinter must be in year-month
     * form to equal strftime('%Y-%m', date_operation). The type parameter filters payment status,
     * not the type column: 2 keeps status 2, 0 or 1 keep status 1 or 0, and any other value keeps
     * every status. For example, type 5 returns every status in the month, while type 0 and type 1
     * return the same list. String.valueOf of a null datePrinter binds the text "null", so nothing
     * matches.
     */
    public List<DespesasVO> getAll(String datePrinter, int type) {

        String query;
        String[] args = new String[]{String.valueOf(datePrinter)};

        SQLiteDatabase sqLiteDatabase = dbControler.getDb().getReadableDatabase();
        Cursor cursor;

        List<DespesasVO> list;

        if (type != 0 && type != 2 && type != 1) {

            query = "SELECT * FROM despesas WHERE duplicate_server != 3 AND " +
                    "strftime('%Y-%m',date_operation) = ?" +
                    " ORDER BY date_operation DESC";

        } else if (type == 2) {

            query = "SELECT * FROM despesas WHERE duplicate_server != 3 AND " +
                    "strftime('%Y-%m',date_operation) = ?" +
                    " AND status_payment = '2' ORDER BY date_operation DESC";

        } else {

            // AND binds tighter than OR in SQL, so this reads as (month AND status 1) OR (month
            // AND status 0). That is why the deleted-row filter and the month test are repeated on
            // each side of the OR.
            query = "SELECT * FROM despesas WHERE duplicate_server != 3 AND strftime('%Y-%m',date_operation) = ?" +
                    " AND status_payment = '1' OR " +
                    "duplicate_server != 3 AND strftime('%Y-%m',date_operation) = ?" +
                    " AND status_payment = '0' ORDER BY date_operation DESC";
            // The query now has two placeholders, one for each OR branch, so the month is bound
            // twice.
            args = new String[]{String.valueOf(datePrinter), String.valueOf(datePrinter)};
        }

        cursor = sqLiteDatabase.rawQuery(query, args);

        list = new ArrayList<>();

        // Every column of the row is copied into a fresh DespesasVO. An empty result gives an
        // empty list, never null.
        while (cursor.moveToNext()) {

            DespesasVO despesasVO = new DespesasVO();

            despesasVO.setId(cursor.getInt(cursor.getColumnIndex("id")));
            despesasVO.setId_categoria(cursor.getInt(cursor.getColumnIndex("id_categoria")));
            despesasVO.setId_element(cursor.getInt(cursor.getColumnIndex("id_element")));
            despesasVO.setDescription(cursor.getString(cursor.getColumnIndex("description")));
            despesasVO.setDate_operation(cursor.getString(cursor.getColumnIndex("date_operation")));
            despesasVO.setObservation(cursor.getString(cursor.getColumnIndex("observation")));
            despesasVO.setValue_price(cursor.getDouble(cursor.getColumnIndex("value_price")));
            despesasVO.setType(cursor.getInt(cursor.getColumnIndex("type")));
            despesasVO.setStatus_payment(cursor.getInt(cursor.getColumnIndex("status_payment")));
            despesasVO.setDuplicate_server(cursor.getInt(cursor.getColumnIndex("duplicate_server")));
            list.add(despesasVO);

        }

        cursor.close();
        return list;
    }

    /**
     * Returns null when no non-deleted row has this id. The id is concatenated into the SQL as a
     * quoted literal rather than bound.
     */
    public DespesasVO getByID(int ID) {

        String query = "SELECT * FROM despesas" +
                " WHERE duplicate_server != 3 AND id = '" + ID + "'" +
                " ORDER BY date_operation DESC";


        SQLiteDatabase sqLiteDatabase = dbControler.getDb().getReadableDatabase();
        Cursor cursor;
        DespesasVO despesasVO = null;

        cursor = sqLiteDatabase.rawQuery(query, null);

        // Each matching row replaces the previous object. If several rows matched, the one read
        // last survives, which is the oldest date_operation under the descending order.
        while (cursor.moveToNext()) {

            despesasVO = new DespesasVO();

            despesasVO.setId(cursor.getInt(cursor.getColumnIndex("id")));
            despesasVO.setId_element(cursor.getInt(cursor.getColumnIndex("id_element")));
            despesasVO.setDescription(cursor.getString(cursor.getColumnIndex("description")));
            despesasVO.setDate_operation(cursor.getString(cursor.getColumnIndex("date_operation")));
            despesasVO.setObservation(cursor.getString(cursor.getColumnIndex("observation")));
            despesasVO.setValue_price(cursor.getDouble(cursor.getColumnIndex("value_price")));
            despesasVO.setStatus_payment(cursor.getInt(cursor.getColumnIndex("status_payment")));
            despesasVO.setDuplicate_server(cursor.getInt(cursor.getColumnIndex("duplicate_server")));
            despesasVO.setType(cursor.getInt(cursor.getColumnIndex("type")));
            despesasVO.setId_categoria(cursor.getInt(cursor.getColumnIndex("id_categoria")));

        }
        cursor.close();
        return despesasVO;

    }

    /**
     * Same shape as getByID but filtered on id_element. When several non-deleted rows share the
     * element, the loop keeps the last one read, the one with the oldest date_operation, and it
     * returns null when none exist.
     */
    public DespesasVO getByIdElement(int id) {

        String query = "SELECT * FROM despesas" +
                " WHERE duplicate_server != 3 AND id_element = '" + id + "'" +
                " ORDER BY date_operation DESC";


        SQLiteDatabase sqLiteDatabase = dbControler.getDb().getReadableDatabase();
        Cursor cursor;
        DespesasVO despesasVO = null;

        cursor = sqLiteDatabase.rawQuery(query, null);

        while (cursor.moveToNext()) {

            despesasVO = new DespesasVO();

            despesasVO.setId(cursor.getInt(cursor.getColumnIndex("id")));
            despesasVO.setId_element(cursor.getInt(cursor.getColumnIndex("id_element")));
            despesasVO.setDescription(cursor.getString(cursor.getColumnIndex("description")));
            despesasVO.setDate_operation(cursor.getString(cursor.getColumnIndex("date_operation")));
            despesasVO.setObservation(cursor.getString(cursor.getColumnIndex("observation")));
            despesasVO.setValue_price(cursor.getDouble(cursor.getColumnIndex("value_price")));
            despesasVO.setStatus_payment(cursor.getInt(cursor.getColumnIndex("status_payment")));
            despesasVO.setType(cursor.getInt(cursor.getColumnIndex("type")));
            despesasVO.setDuplicate_server(cursor.getInt(cursor.getColumnIndex("duplicate_server")));
            despesasVO.setId_categoria(cursor.getInt(cursor.getColumnIndex("id_categoria")));

        }
        cursor.close();
        return despesasVO;

    }

    /**
     * Collects all non-deleted rows for an element, newest first. It returns an empty list when
     * there are none.
     */
    public List<DespesasVO> getListByIdElement(int id) {

        String query = "SELECT * FROM despesas" +
                " WHERE duplicate_server != 3 AND id_element = '" + id + "'" +
                " ORDER BY date_operation DESC";


        SQLiteDatabase sqLiteDatabase = dbControler.getDb().getReadableDatabase();
        DespesasVO despesasVO;

        Cursor cursor = sqLiteDatabase.rawQuery(query, null);

        List<DespesasVO> list = new ArrayList<>();

        while (cursor.moveToNext()) {

            despesasVO = new DespesasVO();

            despesasVO.setId(cursor.getInt(cursor.getColumnIndex("id")));
            despesasVO.setId_element(cursor.getInt(cursor.getColumnIndex("id_element")));
            despesasVO.setDescription(cursor.getString(cursor.getColumnIndex("description")));
            despesasVO.setDate_operation(cursor.getString(cursor.getColumnIndex("date_operation")));
            despesasVO.setObservation(cursor.getString(cursor.getColumnIndex("observation")));
            despesasVO.setValue_price(cursor.getDouble(cursor.getColumnIndex("value_price")));
            despesasVO.setStatus_payment(cursor.getInt(cursor.getColumnIndex("status_payment")));
            despesasVO.setType(cursor.getInt(cursor.getColumnIndex("type")));
            despesasVO.setDuplicate_server(cursor.getInt(cursor.getColumnIndex("duplicate_server")));
            despesasVO.setId_categoria(cursor.getInt(cursor.getColumnIndex("id_categoria")));
            list.add(despesasVO);

        }
        cursor.close();

        return list;

    }

    /**
     * Exact text match on description with a bound parameter. Like getByIdElement, it returns the
     * oldest matching row when there are several, or null when there are none.
     */
    public DespesasVO getByNameProductD(String descpt) {

        String query = "SELECT * FROM despesas" +
                " WHERE duplicate_server != 3 AND description = ?" +
                " ORDER BY date_operation DESC";


        SQLiteDatabase sqLiteDatabase = dbControler.getDb().getReadableDatabase();
        Cursor cursor;
        DespesasVO despesasVO = null;

        cursor = sqLiteDatabase.rawQuery(query, new String[]{String.valueOf(descpt)});

        while (cursor.moveToNext()) {

            despesasVO = new DespesasVO();

            despesasVO.setId(cursor.getInt(cursor.getColumnIndex("id")));
            despesasVO.setId_element(cursor.getInt(cursor.getColumnIndex("id_element")));
            despesasVO.setDescription(cursor.getString(cursor.getColumnIndex("description")));
            despesasVO.setDate_operation(cursor.getString(cursor.getColumnIndex("date_operation")));
            despesasVO.setObservation(cursor.getString(cursor.getColumnIndex("observation")));
            despesasVO.setValue_price(cursor.getDouble(cursor.getColumnIndex("value_price")));
            despesasVO.setStatus_payment(cursor.getInt(cursor.getColumnIndex("status_payment")));
            despesasVO.setDuplicate_server(cursor.getInt(cursor.getColumnIndex("duplicate_server")));
            despesasVO.setType(cursor.getInt(cursor.getColumnIndex("type")));
            despesasVO.setId_categoria(cursor.getInt(cursor.getColumnIndex("id_categoria")));

        }
        cursor.close();
        return despesasVO;
    }

    /**
     * Only paid rows (status_payment 2) of one type, in ascending date order. The type is
     * concatenated as a quoted literal, while the two dates are bound.
     */
    public List<DespesasVO> getExpensesByDate(int type, String dateStart, String dateEnd) {

        // BETWEEN is inclusive on both ends and compares date_operation as text. Bounds and stored
        // values therefore need the same date format; a yyyy-MM-dd end bound still includes rows
        // on that day.
        String query = "SELECT * FROM despesas " +
                " WHERE date_operation BETWEEN ? and ?" +
                " AND status_payment = 2 AND type = '" + type + "' " +
                " AND duplicate_server !=3 ORDER BY date_operation";


        Cursor cursor;


        SQLiteDatabase sqLiteDatabase = dbControler.getDb().getReadableDatabase();
        cursor = sqLiteDatabase.rawQuery(query, new String[]{String.valueOf(dateStart), String.valueOf(dateEnd)});

        List<DespesasVO> list = new ArrayList<>();

        while (cursor.moveToNext()) {

            DespesasVO despesasVO = new DespesasVO();

            despesasVO.setId(cursor.getInt(cursor.getColumnIndex("id")));
            despesasVO.setId_element(cursor.getInt(cursor.getColumnIndex("id_element")));
            despesasVO.setDescription(cursor.getString(cursor.getColumnIndex("description")));
            despesasVO.setDate_operation(cursor.getString(cursor.getColumnIndex("date_operation")));
            despesasVO.setObservation(cursor.getString(cursor.getColumnIndex("observation")));
            despesasVO.setValue_price(cursor.getDouble(cursor.getColumnIndex("value_price")));
            despesasVO.setStatus_payment(cursor.getInt(cursor.getColumnIndex("status_payment")));
            despesasVO.setDuplicate_server(cursor.getInt(cursor.getColumnIndex("duplicate_server")));
            despesasVO.setType(cursor.getInt(cursor.getColumnIndex("type")));
            despesasVO.setId_categoria(cursor.getInt(cursor.getColumnIndex("id_categoria")));
            list.add(despesasVO);
        }

        cursor.close();

        return list;

    }

    /**
     * This sum covers every row not marked with duplicate_server 3, of any payment status. With no
     * matching rows SUM gives NULL, which getDouble reads as 0.0.
     */
    public Double getSomaDespesas() {

        Double ValorTotal = 0.0;
        String query = "SELECT SUM(value_price) AS total" +
                " FROM despesas WHERE duplicate_server != 3";

        SQLiteDatabase sqLiteDatabase = dbControler.getDb().getReadableDatabase();

        Cursor cursor = sqLiteDatabase.rawQuery(query, null);

        if (cursor.moveToNext()) {

            ValorTotal = cursor.getDouble(cursor.getColumnIndex("total"));

        }

        cursor.close();

        return ValorTotal;
    }

    /**
     * Produces one line-chart point per distinct date_operation between the two bounds, inclusive,
     * summing the paid amounts of that day. For example, two paid rows of 10.0 and 5.0 on the same
     * day become one point with value 15.0.
     */
    public List<LineChartCustom.DataValueLineChart> getSumDespesas(String firstDate, String lastDate) {

        // A writable handle is opened, but the query only reads.
        SQLiteDatabase db = dbControler.getDb().getWritableDatabase();

        List<LineChartCustom.DataValueLineChart> item = new ArrayList<>();

        String consulta = "SELECT date_operation, " +
                "SUM(value_price) as value" +
                " FROM despesas " +
                " WHERE date_operation >= ?" +
                " AND date_operation <= ?" +
                " AND status_payment = 2 AND " +
                "duplicate_server !=3 GROUP BY date_operation ORDER BY date_operation";

        Cursor cursor = db.rawQuery(consulta, new String[]{String.valueOf(firstDate), String.valueOf(lastDate)});
        if (cursor != null) {
            boolean moveFirst = cursor.moveToFirst();
            while (moveFirst) {

                String date = cursor.getString(cursor.getColumnIndex("date_operation"));
                float valorreceita = cursor.getFloat(cursor.getColumnIndex("value"));
                // Days whose sum is 0 or negative are left out of the chart. For example, rows of
                // 5.0 and -5.0 on one day give 0, so no point is added.
                if (valorreceita > 0) {
                    LineChartCustom.DataValueLineChart data = new LineChartCustom.DataValueLineChart();
                    data.setDateOperation(date);
                    // Every point gets type 2, whatever the rows' own type column holds.
                    data.setType(2);
                    data.setValue(valorreceita);
                    item.add(data);
                }
                moveFirst = cursor.moveToNext();
            }
            cursor.close();
        }
        return item;
    }

    /**
     * Month version of the per-day chart. Besides the date and sum, it also fills type_payment
     * from the row's type column.
     */
    public List<LineChartCustom.DataValueLineChart> getSumDespesas(Calendar calendar) {

        SQLiteDatabase db = dbControler.getDb().getWritableDatabase();

        List<LineChartCustom.DataValueLineChart> item = new ArrayList<>();

        // Joda prints the Calendar's millisecond instant in Joda's default time zone, not the
        // Calendar's own TimeZone. Near a month boundary, the two zones can therefore produce
        // different months.
        String date = DateTimeFormat.forPattern("yyyy-MM").print(calendar.getTimeInMillis());

        String consulta = "SELECT type,date_operation, " +
                "SUM(value_price) as value" +
                " FROM despesas " +
                " WHERE  strftime('%Y-%m',date_operation) = '" + date + "'" +
                " AND status_payment = 2 AND " +
                "duplicate_server !=3 GROUP BY date_operation ORDER BY date_operation";


        Cursor cursor = db.rawQuery(consulta, null);
        if (cursor != null) {
            boolean moveFirst = cursor.moveToFirst();
            while (moveFirst) {

                String data = cursor.getString(cursor.getColumnIndex("date_operation"));
                float valorreceita = cursor.getFloat(cursor.getColumnIndex("value"));
                if (valorreceita > 0) {
                    LineChartCustom.DataValueLineChart item1 = new LineChartCustom.DataValueLineChart();
                    item1.setDateOperation(data);
                    item1.setType(2);
                    // type is not part of the GROUP BY, so SQLite returns it from one row of the
                    // day's group. When a single day mixes types, only one of them is reported.
                    item1.setType_payment(cursor.getInt(cursor.getColumnIndexOrThrow("type")));
                    item1.setValue(valorreceita);
                    item.add(item1);

                }
                moveFirst = cursor.moveToNext();
            }
            cursor.close();
        }
        return item;
    }

    /**
     * SUM without GROUP BY always yields exactly one row, so the loop runs once. A NULL total,
     * from no matching rows, reads as 0. The ORDER BY has no effect on a single aggregate row.
     */
    public double getSumTotalDespesas(String firstDate, String lastDate) {

        SQLiteDatabase db = dbControler.getDb().getWritableDatabase();

        double valuePrice = 0;

        String consulta = "SELECT SUM(value_price) as total" +
                " FROM despesas " +
                " WHERE date_operation >= ?" +
                " AND date_operation <= ?" +
                " AND status_payment = 2 AND " +
                "duplicate_server !=3 ORDER BY date_operation";


        Cursor cursor = db.rawQuery(consulta, new String[]{String.valueOf(firstDate), String.valueOf(lastDate)});
        if (cursor != null) {
            boolean moveFirst = cursor.moveToFirst();
            while (moveFirst) {
                // The total is read with getFloat and then widened to double. Large or finely
                // fractional sums are therefore rounded to float precision first.
                valuePrice = cursor.getFloat(cursor.getColumnIndex("total"));
                moveFirst = cursor.moveToNext();
            }
            cursor.close();
        }
        return valuePrice;
    }

    /**
     * Month version of the paid total. It applies the same single-row, NULL-to-0 and float-read
     * behaviour as the range version.
     */
    public double getSumTotalDespesas(Calendar calendar) {

        SQLiteDatabase db = dbControler.getDb().getWritableDatabase();

        double valuePrice = 0;
        String date = DateTimeFormat.forPattern("yyyy-MM").print(calendar.getTimeInMillis());

        String consulta = "SELECT SUM(value_price) as total" +
                " FROM despesas " +
                " WHERE  strftime('%Y-%m',date_operation) = '" + date + "'" +
                " AND status_payment = 2 AND " +
                "duplicate_server !=3 ORDER BY date_operation";

        Cursor cursor = db.rawQuery(consulta, null);
        if (cursor != null) {
            boolean moveFirst = cursor.moveToFirst();
            while (moveFirst) {
                valuePrice = cursor.getFloat(cursor.getColumnIndex("total"));
                moveFirst = cursor.moveToNext();
            }
            cursor.close();
        }
        return valuePrice;
    }

    /**
     * Same month total, but it sums status_payment 0 rows instead of the paid status 2.
     */
    public double getSumTotalDespesasPendentes(Calendar calendar) {

        SQLiteDatabase db = dbControler.getDb().getWritableDatabase();

        double valuePrice = 0;
        String date = DateTimeFormat.forPattern("yyyy-MM").print(calendar.getTimeInMillis());

        String consulta = "SELECT SUM(value_price) as total" +
                " FROM despesas " +
                " WHERE  strftime('%Y-%m',date_operation) = '" + date + "'" +
                " AND status_payment = 0 AND " +
                "duplicate_server !=3 ORDER BY date_operation";

        Cursor cursor = db.rawQuery(consulta, null);
        if (cursor != null) {
            boolean moveFirst = cursor.moveToFirst();
            while (moveFirst) {
                valuePrice = cursor.getFloat(cursor.getColumnIndex("total"));
                moveFirst = cursor.moveToNext();
            }
            cursor.close();
        }
        return valuePrice;
    }

    /**
     * Paid total for one month, restricted to the given type. The type is inserted into the SQL
     * unquoted.
     */
    public double getSumTotalDespesasFromType(int type, Calendar calendar) {

        SQLiteDatabase db = dbControler.getDb().getWritableDatabase();

        double valuePrice = 0;
        String date = DateTimeFormat.forPattern("yyyy-MM").print(calendar.getTimeInMillis());

        String consulta = "SELECT SUM(value_price) as total" +
                " FROM despesas " +
                " WHERE  strftime('%Y-%m',date_operation) = '" + date + "'" +
                " AND status_payment = 2 AND " +
                "type = " + type + " AND duplicate_server !=3 ORDER BY date_operation";

        Cursor cursor = db.rawQuery(consulta, null);
        if (cursor != null) {
            boolean moveFirst = cursor.moveToFirst();
            while (moveFirst) {
                valuePrice = cursor.getFloat(cursor.getColumnIndex("total"));
                moveFirst = cursor.moveToNext();
            }
            cursor.close();
        }
        return valuePrice;
    }

    /**
     * Paid total for one type between two inclusive text date bounds.
     */
    public double getSumTotalDespesasFromType(int type, String firstDate, String lastDate) {

        SQLiteDatabase db = dbControler.getDb().getWritableDatabase();

        double valuePrice = 0;

        String consulta = "SELECT SUM(value_price) as total" +
                " FROM despesas " +
                " WHERE date_operation >= ?" +
                " AND date_operation <= ?" +
                " AND status_payment = 2 AND " +
                "type = " + type + " AND duplicate_server !=3 ORDER BY date_operation";


        Cursor cursor = db.rawQuery(consulta, new String[]{String.valueOf(firstDate), String.valueOf(lastDate)});
        if (cursor != null) {
            boolean moveFirst = cursor.moveToFirst();
            while (moveFirst) {
                valuePrice = cursor.getFloat(cursor.getColumnIndex("total"));
                moveFirst = cursor.moveToNext();
            }
            cursor.close();
        }
        return valuePrice;
    }

    /**
     * Builds pie slices for one month and type, with one slice per id_categoria summing the paid
     * amounts. Each slice carries the CategoriaVO found through CategoriasDAO.
     */
    public List<PieChartDespesa> getListPieChartDespesasFromTypeCategory(int type, Calendar calendar) {
        SQLiteDatabase db = dbControler.getDb().getWritableDatabase();

        String date = DateTimeFormat.forPattern("yyyy-MM").print(calendar.getTimeInMillis());

        String consulta = "SELECT id_categoria,date_operation," +
                "SUM(value_price) as total" +
                " FROM despesas " +
                " WHERE  strftime('%Y-%m',date_operation) = '" + date + "'" +
                " AND status_payment = 2 AND type = " + type + " AND " +
                "duplicate_server !=3 GROUP BY " + " " +
                "id_categoria ORDER BY date_operation";


        Cursor cursor = db.rawQuery(consulta, null);

        List<PieChartDespesa> item = new ArrayList<>();
        CategoriasDAO categoriasDAO = new CategoriasDAO(context);
        if (cursor != null) {
            boolean moveFirst = cursor.moveToFirst();
            while (moveFirst) {

                PieChartDespesa itemVO = new PieChartDespesa();

                int id_categoria = cursor.getInt(cursor.getColumnIndex("id_categoria"));
                // date_operation is not grouped, so SQLite takes it from one row of the category's
                // group. The slice date is therefore just one of that category's dates in the
                // month.
                String dateOperation = cursor.getString(cursor.getColumnIndex("date_operation"));

                try {
                    // Expects a yyyy-MM-dd value. Any parse failure, including a null date, is
                    // ignored, and the slice keeps no date.
                    LocalDate parse = LocalDate.parse(dateOperation, DateTimeFormat.forPattern("yyyy-MM-dd"));
                    itemVO.setDate(parse);
                } catch (Exception ignored) {
                }

                float total_receita = cursor.getFloat(cursor.getColumnIndex("total"));


                CategoriaVO byId = categoriasDAO.getByID(id_categoria);

                // Groups whose category id has no CategoriaVO are dropped entirely, so their
                // amounts never reach the chart.
                if (byId != null) {
                    itemVO.setCategoriaVO(byId);
                    itemVO.setTotal_value(total_receita);
                    item.add(itemVO);
                }

                moveFirst = cursor.moveToNext();
            }
            cursor.close();
        }
        return item;

    }

    /**
     * Range version of the category pie. It selects no date column, so the slices carry no date,
     * and categories that cannot be found are dropped the same way.
     */
    public List<PieChartDespesa> getListPieChartDespesasFromTypeCategory(int type, String firstDate, String lastDate) {
        SQLiteDatabase db = dbControler.getDb().getWritableDatabase();

        String consulta = "SELECT id_categoria," +
                "SUM(value_price) as total" +
                " FROM despesas " +
                " WHERE date_operation BETWEEN ? and ?" +
                " AND status_payment = 2 AND type = " + type + " AND " +
                "duplicate_server !=3 GROUP BY " + " " +
                "id_categoria ORDER BY date_operation";


        Cursor cursor = db.rawQuery(consulta, new String[]{String.valueOf(firstDate), String.valueOf(lastDate)});

        List<PieChartDespesa> item = new ArrayList<>();
        CategoriasDAO categoriasDAO = new CategoriasDAO(context);
        if (cursor != null) {
            boolean moveFirst = cursor.moveToFirst();
            while (moveFirst) {

                PieChartDespesa itemVO = new PieChartDespesa();

                int id_categoria = cursor.getInt(cursor.getColumnIndex("id_categoria"));
                float total_receita = cursor.getFloat(cursor.getColumnIndex("total"));

                CategoriaVO byId = categoriasDAO.getByID(id_categoria);

                if (byId != null) {
                    itemVO.setCategoriaVO(byId);
                    itemVO.setTotal_value(total_receita);
                    item.add(itemVO);
                }

                moveFirst = cursor.moveToNext();
            }
            cursor.close();
        }
        return item;

    }

    /**
     * Builds pie slices per product for paid expenses of type 2 in one month. Each despesas row is
     * joined to estoque through id_element, and the totals are grouped by the stock row's
     * _idproduto.
     */
    public List<PieChartDespesa> getListPieChartProdutos(Calendar calendar) {

        SQLiteDatabase db = dbControler.getDb().getWritableDatabase();

        List<PieChartDespesa> listPie = new ArrayList<>();
        ProdutosDAO produtosDAO = new ProdutosDAO(context);
        CategoriasDAO categoriasDAO = new CategoriasDAO(context);

        // The join condition sits in WHERE (despesas.id_element = estoque._id), so an expense
        // without a matching estoque row contributes to no slice.
        String consult = "SELECT SUM(value_price) AS total ," +
                "estoque._idproduto as _idproduto FROM " +
                "despesas INNER JOIN estoque WHERE " +
                " strftime('%Y-%m',despesas.date_operation) = strftime('%Y-%m','" + DateUtilsJoda.formatDate.print(calendar.getTimeInMillis()) + "')" +
                " AND despesas.type  = 2" +
                " AND despesas.status_payment = 2" +
                " AND despesas.duplicate_server !=3" +
                " AND despesas.id_element = estoque._id" +
                " group by _idproduto;";

        Cursor cursor = db.rawQuery(consult, null);

        if (cursor != null) {
            boolean moveFirst = cursor.moveToFirst();
            while (moveFirst) {
                PieChartDespesa itemVO = new PieChartDespesa();

                float receita = cursor.getFloat(cursor.getColumnIndex("total"));

                ProdutoVO byId = produtosDAO.getByID(cursor.getInt(cursor.getColumnIndex("_idproduto")));

                // Unlike the category pie, a slice is added even when the product lookup fails. In
                // that case it has a total but no ProdutoVO and no CategoriaVO, and a found
                // product with an unknown category still gets its ProdutoVO.
                if (byId != null) {
                    CategoriaVO byId1 = categoriasDAO.getByID(byId.get_idcategoria());
                    if (byId1 != null)
                        itemVO.setCategoriaVO(byId1);
                    itemVO.setProdutoVO(byId);

                }
                itemVO.setTotal_value(receita);
                listPie.add(itemVO);

                moveFirst = cursor.moveToNext();
            }
            cursor.close();
        }

        return listPie;
    }

    /**
     * Range version of the product pie. It uses inclusive text bounds on date_operation and
     * applies the same join, grouping and handling of missing products.
     */
    public List<PieChartDespesa> getListPieChartProdutos(String firstDate, String lastDate) {

        SQLiteDatabase db = dbControler.getDb().getWritableDatabase();

        List<PieChartDespesa> listPie = new ArrayList<>();
        ProdutosDAO produtosDAO = new ProdutosDAO(context);
        CategoriasDAO categoriasDAO = new CategoriasDAO(context);

        String consult = "SELECT SUM(value_price) AS total ," +
                "estoque._idproduto as _idproduto " +
                "FROM despesas INNER JOIN estoque " +
                "WHERE date_operation BETWEEN ? and ?" +
                "  AND despesas.type  = 2" +
                " AND despesas.status_payment = 2" +
                " AND despesas.duplicate_server !=3" +
                " AND despesas.id_element = estoque._id" +
                " group by _idproduto;";

        Cursor cursor = db.rawQuery(consult, new String[]{String.valueOf(firstDate), String.valueOf(lastDate)});

        if (cursor != null) {
            boolean moveFirst = cursor.moveToFirst();
            while (moveFirst) {
                PieChartDespesa itemVO = new PieChartDespesa();

                float receita = cursor.getFloat(cursor.getColumnIndex("total"));

                ProdutoVO byId = produtosDAO.getByID(cursor.getInt(cursor.getColumnIndex("_idproduto")));

                if (byId != null) {
                    CategoriaVO byId1 = categoriasDAO.getByID(byId.get_idcategoria());
                    if (byId1 != null)
                        itemVO.setCategoriaVO(byId1);
                    itemVO.setProdutoVO(byId);

                }
                itemVO.setTotal_value(receita);
                listPie.add(itemVO);

                moveFirst = cursor.moveToNext();
            }
            cursor.close();
        }

        return listPie;
    }

    /**
     * The query and loop match getListPieChartProdutos(Calendar), so despite grouping for a
     * category chart, the slices come out per product, with the product's category attached when
     * found.
     */
    public List<PieChartDespesa> getListPieChartCategoria(Calendar calendar) {

        SQLiteDatabase db = dbControler.getDb().getWritableDatabase();

        List<PieChartDespesa> listPie = new ArrayList<>();
        ProdutosDAO produtosDAO = new ProdutosDAO(context);
        CategoriasDAO categoriasDAO = new CategoriasDAO(context);

        String consult = "SELECT SUM(value_price) AS total ," +
                "estoque._idproduto as _idproduto FROM " +
                "despesas INNER JOIN estoque WHERE " +
                " strftime('%Y-%m',despesas.date_operation) = strftime('%Y-%m','" + DateUtilsJoda.formatDate.print(calendar.getTimeInMillis()) + "')" +
                " AND despesas.type  = 2" +
                " AND despesas.status_payment = 2" +
                " AND despesas.duplicate_server !=3" +
                " AND despesas.id_element = estoque._id" +
                " group by _idproduto;";

        Cursor cursor = db.rawQuery(consult, null);

        if (cursor != null) {
            boolean moveFirst = cursor.moveToFirst();
            while (moveFirst) {
                PieChartDespesa itemVO = new PieChartDespesa();

                float receita = cursor.getFloat(cursor.getColumnIndex("total"));

                ProdutoVO byId = produtosDAO.getByID(cursor.getInt(cursor.getColumnIndex("_idproduto")));

                if (byId != null) {
                    CategoriaVO byId1 = categoriasDAO.getByID(byId.get_idcategoria());
                    if (byId1 != null)
                        itemVO.setCategoriaVO(byId1);
                    itemVO.setProdutoVO(byId);

                }
                itemVO.setTotal_value(receita);
                listPie.add(itemVO);

                moveFirst = cursor.moveToNext();
            }
            cursor.close();
        }

        return listPie;
    }

    /**
     * Soft delete: the row stays in the table, so only getByIdServer, listDuplicateServer and
     * deleteAll still see it. The local update runs on the calling thread, not through
     * AsyncWriteDatabase.
     */
    public boolean deleteToServer(DespesasVO despesasVO) {

        SQLiteDatabase db = dbControler.getDb().getWritableDatabase();

        ContentValues values = new ContentValues();

        // duplicate_server = 3 marks the record as deleted; queries skip such rows
        values.put("id", despesasVO.getId());
        values.put("duplicate_server", 3);

        boolean save;

        try {
            // The count from update is not checked, so an id with no row still leads to true and
            // to the server request below.
            db.update("despesas", values, "id = ?", new String[]{String.valueOf(despesasVO.getId())});
            save = true;

            // Reached only after the update call returned without throwing. If it throws instead,
            // setRequestServList is skipped and the method returns false.
            methodos.setRequestServList(35);

        } catch (Exception e) {

            save = false;
        }

        return save;

    }

    /**
     * True when at least one non-deleted row has this id. The loop walks every row, though a
     * single row is enough to set the flag.
     */
    public boolean verifyID(int id) {

        boolean exist = false;

        String query = "SELECT * FROM despesas" +
                " WHERE duplicate_server != 3 AND id = '" + id + "'";
        SQLiteDatabase sqLiteDatabase = dbControler.getDb().getWritableDatabase();

        Cursor cursor = sqLiteDatabase.rawQuery(query, null);
        if (cursor != null) {

            while (cursor.moveToNext()) {
                exist = true;
            }
            cursor.close();

        }
        return exist;
    }

    /**
     * The only single-row lookup without the duplicate_server filter, so it also returns rows
     * marked 3. It reads only the first row and returns null when the id is absent.
     */
    public DespesasVO getByIdServer(Integer id) {

        String query = "SELECT * FROM despesas  WHERE " +
                "id = '" + id + "'";

        SQLiteDatabase sqLiteDatabase = dbControler.getDb().getReadableDatabase();

        Cursor cursor = sqLiteDatabase.rawQuery(query, null);
        DespesasVO despesasVO = null;

        if (cursor.moveToFirst()) {


            despesasVO = new DespesasVO();

            despesasVO.setId(cursor.getInt(cursor.getColumnIndex("id")));
            despesasVO.setId_element(cursor.getInt(cursor.getColumnIndex("id_element")));
            despesasVO.setId_categoria(cursor.getInt(cursor.getColumnIndex("id_categoria")));
            despesasVO.setDescription(cursor.getString(cursor.getColumnIndex("description")));
            despesasVO.setDate_operation(cursor.getString(cursor.getColumnIndex("date_operation")));
            despesasVO.setObservation(cursor.getString(cursor.getColumnIndex("observation")));
            despesasVO.setValue_price(cursor.getDouble(cursor.getColumnIndex("value_price")));
            despesasVO.setStatus_payment(cursor.getInt(cursor.getColumnIndex("status_payment")));
            despesasVO.setDuplicate_server(cursor.getInt(cursor.getColumnIndex("duplicate_server")));
            despesasVO.setType(cursor.getInt(cursor.getColumnIndex("type")));


        }
        cursor.close();

        return despesasVO;
    }

    /**
     * Despite its name, it queries on the calling thread. It returns the first non-deleted row
     * with this id, or null.
     */
    public DespesasVO getByIdAsync(Integer id) {

        String query = "SELECT * FROM despesas  WHERE " +
                "id = '" + id + "'" +
                " AND duplicate_server!= 3";

        SQLiteDatabase sqLiteDatabase = dbControler.getDb().getReadableDatabase();

        Cursor cursor = sqLiteDatabase.rawQuery(query, null);
        DespesasVO despesasVO = null;

        if (cursor.moveToFirst()) {


            despesasVO = new DespesasVO();

            despesasVO.setId(cursor.getInt(cursor.getColumnIndex("id")));
            despesasVO.setId_element(cursor.getInt(cursor.getColumnIndex("id_element")));
            despesasVO.setId_categoria(cursor.getInt(cursor.getColumnIndex("id_categoria")));
            despesasVO.setDescription(cursor.getString(cursor.getColumnIndex("description")));
            despesasVO.setDate_operation(cursor.getString(cursor.getColumnIndex("date_operation")));
            despesasVO.setObservation(cursor.getString(cursor.getColumnIndex("observation")));
            despesasVO.setValue_price(cursor.getDouble(cursor.getColumnIndex("value_price")));
            despesasVO.setStatus_payment(cursor.getInt(cursor.getColumnIndex("status_payment")));
            despesasVO.setDuplicate_server(cursor.getInt(cursor.getColumnIndex("duplicate_server")));
            despesasVO.setType(cursor.getInt(cursor.getColumnIndex("type")));


        }
        cursor.close();

        return despesasVO;
    }

    /**
     * Same query and result as getByIdAsync. It fills the same fields in a different order.
     */
    public DespesasVO getById(Integer id) {

        String query = "SELECT * FROM despesas  WHERE " +
                "id = '" + id + "'" +
                " AND duplicate_server != 3";

        SQLiteDatabase sqLiteDatabase = dbControler.getDb().getReadableDatabase();

        Cursor cursor = sqLiteDatabase.rawQuery(query, null);
        DespesasVO despesasVO = null;

        if (cursor.moveToFirst()) {


            despesasVO = new DespesasVO();

            despesasVO.setId(cursor.getInt(cursor.getColumnIndex("id")));
            despesasVO.setDescription(cursor.getString(cursor.getColumnIndex("description")));
            despesasVO.setDate_operation(cursor.getString(cursor.getColumnIndex("date_operation")));
            despesasVO.setObservation(cursor.getString(cursor.getColumnIndex("observation")));
            despesasVO.setValue_price(cursor.getDouble(cursor.getColumnIndex("value_price")));
            despesasVO.setStatus_payment(cursor.getInt(cursor.getColumnIndex("status_payment")));
            despesasVO.setDuplicate_server(cursor.getInt(cursor.getColumnIndex("duplicate_server")));
            despesasVO.setType(cursor.getInt(cursor.getColumnIndex("type")));
            despesasVO.setId_element(cursor.getInt(cursor.getColumnIndex("id_element")));
            despesasVO.setId_categoria(cursor.getInt(cursor.getColumnIndex("id_categoria")));

        }
        cursor.close();

        return despesasVO;
    }

    /**
     * Returns rows whose duplicate_server equals the given value exactly, including 3, which every
     * other list query hides. No ORDER BY is given, so the row order is whatever SQLite produces.
     */
    public List<DespesasVO> listDuplicateServer(int duplicate) {

        String query = "SELECT * FROM despesas" +
                " WHERE duplicate_server = " + duplicate;

        Cursor cursor;
        DespesasVO despesasVO;

        SQLiteDatabase sqLiteDatabase = dbControler.getDb().getReadableDatabase();
        cursor = sqLiteDatabase.rawQuery(query, null);

        List<DespesasVO> list = new ArrayList<>();

        while (cursor.moveToNext()) {

            despesasVO = new DespesasVO();

            despesasVO.setId(cursor.getInt(cursor.getColumnIndex("id")));
            despesasVO.setDescription(cursor.getString(cursor.getColumnIndex("description")));
            despesasVO.setDate_operation(cursor.getString(cursor.getColumnIndex("date_operation")));
            despesasVO.setObservation(cursor.getString(cursor.getColumnIndex("observation")));
            despesasVO.setValue_price(cursor.getDouble(cursor.getColumnIndex("value_price")));
            despesasVO.setStatus_payment(cursor.getInt(cursor.getColumnIndex("status_payment")));
            despesasVO.setDuplicate_server(cursor.getInt(cursor.getColumnIndex("duplicate_server")));
            despesasVO.setType(cursor.getInt(cursor.getColumnIndex("type")));
            despesasVO.setId_element(cursor.getInt(cursor.getColumnIndex("id_element")));
            despesasVO.setId_categoria(cursor.getInt(cursor.getColumnIndex("id_categoria")));

            list.add(despesasVO);
        }

        cursor.close();
        return list;
    }

}
