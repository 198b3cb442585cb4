/*
 * Reads and writes rows of the tarefas table through the shared DBcontroller. It keeps a device
 * calendar event, keyed by the row's _id, in step with local inserts, updates and deletes through
 * CalendarBusiness. The local write methods run their SQL inside an AsyncDatabaseLocal task but
 * block on get(), so callers still get a synchronous boolean, and calendar work is posted
 * afterwards to a main-looper Handler. Read methods map SELECT * cursors into TarefasVO objects
 * column by column, and most of them drop rows whose duplicate_server is 3, the mark that
 * deleteToServer writes. Payment figures come from ParcelaDAO, whose parcels are split by
 * type_payment into total, debit, credit, cheque, cash and other amounts for the revenue maps,
 * chart points and grouped lists.
 */
package com.calvirix.cliente_controle.dao;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.util.SparseIntArray;

import br.com.zbra.androidlinq.Linq;

import com.calvirix.cliente_controle.business.CalendarBusiness;
import com.calvirix.cliente_controle.database.DBcontroller;
import com.calvirix.cliente_controle.database.InterfaceWriteDatabase;
import com.calvirix.cliente_controle.pojo.EventVO;
import com.calvirix.cliente_controle.pojo.FiveClientesVO;
import com.calvirix.cliente_controle.pojo.ParcelaVO;
import com.calvirix.cliente_controle.pojo.ParcelasExpandable;
import com.calvirix.cliente_controle.pojo.TarefasExpandable;
import com.calvirix.cliente_controle.pojo.TarefasVO;
import com.calvirix.cliente_controle.server.network.ServerMethodos;
import com.calvirix.cliente_controle.utils.DateUtilsJoda;
import com.calvirix.cliente_controle.utils.GlobalValues;
import com.calvirix.cliente_controle.utils.chart.LineChartCustom.DataValueLineChart;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutionException;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.joda.time.LocalDate;
import org.joda.time.LocalDateTime;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

/**
 * Each method fetches its SQLiteDatabase from dBcontroller on every call, so no cursor or query
 * state survives between calls; the only field reassigned after construction is handler.
 */
public class TarefasDAO {

    /**
     * Shared instance from DBcontroller.getInstance; every query and write reaches the database
     * through getDb() on it, either writable or readable.
     */
    private DBcontroller dBcontroller;

    /**
     * Used by deleteToServer to reach ServerMethodos, and by the constructor to build the other
     * collaborators once.
     */
    private Context ctx;

    /**
     * Target of every calendar call; events are addressed by an EventVO whose _ID is the task id,
     * so the task id doubles as the event key.
     */
    private CalendarBusiness calendarBusiness;

    /**
     * Supplies the parcel payments that getById, getTarefaByIdFromDate, the revenue maps, the
     * chart series, the client ranking and the grouped lists fold into task amounts.
     */
    private ParcelaDAO parcelaDAO;

    /**
     * Bound to the main looper; each local write method assigns a fresh one before its background
     * work posts calendar calls to it.
     */
    private Handler handler;

    /**
     * Wires every collaborator from ctx; the database and calendar helpers are fetched through
     * getInstance, while ParcelaDAO is a new object for each TarefasDAO.
     */
    public TarefasDAO(Context ctx) {
        this.ctx = ctx;
        this.parcelaDAO = new ParcelaDAO(ctx);
        this.dBcontroller = DBcontroller.getInstance(ctx);
        this.calendarBusiness = CalendarBusiness.getInstance(ctx);
        // A failure building the Handler is swallowed and leaves handler null; the write methods
        // do not depend on this value because each assigns its own before use.
        try {
            this.handler = new Handler(Looper.getMainLooper());
        } catch (Exception e) {

        }

    }

    /**
     * Leaves every field null, including dBcontroller and parcelaDAO, so any method that reaches
     * them on such an instance dereferences null.
     */
    public TarefasDAO() {

    }

    /**
     * Inserts the row and, only if SQLite accepted it, schedules creation of its calendar event.
     * The insert runs in AsyncDatabaseLocal.doInBackground, but task.execute().get() blocks the
     * calling thread until it finishes, so the return value reflects the write itself; an
     * interrupted or failed wait leaves the result false. The event is created later on the main
     * thread, so a true result says nothing about the calendar.
     */
    @SuppressLint("MissingPermission")
    public boolean insertToLocal(TarefasVO tarefasVO) {
        boolean response = false;
        // Reassigned on every call so the posted calendar work always targets the main looper,
        // whatever the constructor managed.
        handler = new Handler(Looper.getMainLooper());
        try {
            AsyncTask<Void, Void, Boolean> task = new AsyncDatabaseLocal(() -> {

                // Obtained inside the lambda, so opening the database happens on the worker thread
                // rather than on the caller's.
                SQLiteDatabase db = dBcontroller.getDb().getWritableDatabase();
                // Every column is put explicitly, so a field the VO leaves null is stored as NULL
                // rather than falling back to a column default.
                ContentValues values = new ContentValues();
                // The caller supplies _id; the same value later becomes the calendar event id, so
                // it must be set on the VO before this call.
                values.put("_id", tarefasVO.get_idtarefas());
                values.put("_idProfessional", tarefasVO.get_uidprofessional());
                values.put("_idCalendar", tarefasVO.get_idcalendar());
                values.put("nome", tarefasVO.getNome());
                // The column name carries a c-cedilla written as a Unicode escape; it must match
                // the table definition exactly, and every reader below uses the same spelling.
                values.put("servi\u00e7o", tarefasVO.getServico());
                values.put("obsResultado", tarefasVO.getObsresultado());
                values.put("saldo_cxa", tarefasVO.getSaldo_cxa());
                values.put("dataagendada", tarefasVO.getDataagendada());
                values.put("hora", tarefasVO.getHora());
                values.put("horaTermino", tarefasVO.getHoratermino());
                values.put("foto", tarefasVO.getFoto());
                values.put("telefone", tarefasVO.getTelefone());
                values.put("idcontatos", tarefasVO.get_idcontatos());
                values.put("idsemana", tarefasVO.getIdsemana());
                values.put("dia", tarefasVO.getDia());
                values.put("valorCobrado", tarefasVO.getValorcobrado());
                values.put("valorCobradoDesc", tarefasVO.getValorcobradodesc());
                values.put("valorPendente", tarefasVO.getValorpendente());
                values.put("valortotal", tarefasVO.getValortotal());
                values.put("pg_cheque", tarefasVO.getPg_cheque());
                values.put("pg_card_debito", tarefasVO.getPg_card_debito());
                values.put("pg_card_credito", tarefasVO.getPg_card_credit());
                values.put("statusAgendamento", tarefasVO.getStatusagendamento());
                values.put("statusPagamentos", tarefasVO.getStatuspagamentos());
                // Copied from the VO as is; every reader that filters on duplicate_server hides
                // the row if this value is 3.
                values.put("duplicate_server", tarefasVO.getDuplicate_serve());
                values.put("periodo_inicial", tarefasVO.getPeriodo_inicial());
                values.put("periodo_final", tarefasVO.getPeriodo_final());
                values.put("isbloqueioactive", tarefasVO.getIsbloqueioactive());
                values.put("desconto", tarefasVO.getDesconto());
                values.put("servicosSelected", tarefasVO.getServicosselected());
                values.put("products_selected", tarefasVO.getProducts_selected());
                values.put("typePayment", tarefasVO.getTypepayment());


                try {
                    // SQLiteDatabase.insert reports failure by returning -1, not by throwing, so
                    // that result is checked before the calendar is touched.
                    if (db.insert(GlobalValues.TABLE_TAREFAS, null, values) == -1) {
                        return false;
                    }
                    // Posted rather than called directly because this lambda runs on the worker
                    // thread; the posted runnable runs after true has been returned, so a calendar
                    // failure never changes the result.
                    handler.post(() -> {
                        insertToGoogleCalendar(tarefasVO);
                    });
                    return true;

                } catch (Exception e) {
                    return false;
                }

            });
            // get() waits for doInBackground and unwraps its Boolean; when called on the main
            // thread, that thread stays blocked until the write ends.
            response = task.execute().get();


        } catch (InterruptedException | ExecutionException e) {
            e.printStackTrace();
        }
        return response;
    }


    /**
     * Rewrites every column of the row whose _id matches vo, using the same blocking background
     * pattern as insertToLocal. It returns true only when the update touched at least one row; an
     * unknown id gives false and queues no calendar work.
     */
    public boolean updateToLocal(TarefasVO vo) {
        boolean response = false;
        handler = new Handler(Looper.getMainLooper());
        try {
            AsyncTask<Void, Void, Boolean> task = new AsyncDatabaseLocal(() -> {

                SQLiteDatabase db = dBcontroller.getDb().getWritableDatabase();
                // Same column list as insertToLocal, _id included, so the key is rewritten with
                // its own value and a null field in the VO overwrites its column with NULL.
                ContentValues values = new ContentValues();
                values.put("_id", vo.get_idtarefas());
                values.put("_idProfessional", vo.get_uidprofessional());
                values.put("_idCalendar", vo.get_idcalendar());
                values.put("nome", vo.getNome());
                values.put("servi\u00e7o", vo.getServico());
                values.put("obsResultado", vo.getObsresultado());
                values.put("saldo_cxa", vo.getSaldo_cxa());
                values.put("dataagendada", vo.getDataagendada());
                values.put("hora", vo.getHora());
                values.put("horaTermino", vo.getHoratermino());
                values.put("foto", vo.getFoto());
                values.put("telefone", vo.getTelefone());
                values.put("idcontatos", vo.get_idcontatos());
                values.put("idsemana", vo.getIdsemana());
                values.put("dia", vo.getDia());
                values.put("valorCobrado", vo.getValorcobrado());
                values.put("valorCobradoDesc", vo.getValorcobradodesc());
                values.put("valorPendente", vo.getValorpendente());
                values.put("valortotal", vo.getValortotal());
                values.put("pg_cheque", vo.getPg_cheque());
                values.put("pg_card_debito", vo.getPg_card_debito());
                values.put("pg_card_credito", vo.getPg_card_credit());
                values.put("statusAgendamento", vo.getStatusagendamento());
                values.put("statusPagamentos", vo.getStatuspagamentos());
                values.put("duplicate_server", vo.getDuplicate_serve());
                values.put("periodo_inicial", vo.getPeriodo_inicial());
                values.put("periodo_final", vo.getPeriodo_final());
                values.put("isbloqueioactive", vo.getIsbloqueioactive());
                values.put("desconto", vo.getDesconto());
                values.put("servicosSelected", vo.getServicosselected());
                values.put("products_selected", vo.getProducts_selected());
                values.put("typePayment", vo.getTypepayment());

                try {
                    // update returns the number of affected rows, so > 0 means some row had this
                    // _id; a thrown exception is printed and reported as false.
                    boolean isOk = db.update(GlobalValues.TABLE_TAREFAS, values, "_id = ?", new String[]{String.valueOf(vo.get_idtarefas())}) > 0;

                    if (isOk) {
                        // Calendar sync is queued only after a successful update, and goes through
                        // getEventCalendarById, which decides between inserting and updating the
                        // event.
                        handler.post(() -> getEventCalendarById(vo));
                    }

                    return isOk;

                } catch (Exception e) {
                    e.printStackTrace();
                    return false;
                }

            });
            response = task.execute().get();


        } catch (InterruptedException | ExecutionException e) {
            e.printStackTrace();
        }
        return response;
    }

    /**
     * Asks calendarBusiness whether an event with the task's id exists and, in its callback, calls
     * insertToGoogleCalendar when isON is true and updatetToGoogleCalendar otherwise; errorMessage
     * is ignored.
     */
    private void getEventCalendarById(TarefasVO tarefasVO) {
        EventVO eventVO = new EventVO();
        eventVO.set_ID(tarefasVO.get_idtarefas());
        calendarBusiness.getEventById(eventVO, (isON, errorMessage) -> {
            if (isON) {
                insertToGoogleCalendar(tarefasVO);
            } else {
                updatetToGoogleCalendar(tarefasVO);
            }
        });
    }

    /**
     * Turns the task into an EventVO and hands it to calendarBusiness.insertEvent. Start and end
     * come from periodo_inicial and periodo_final parsed with DateUtilsJoda.formatPeriodo. If
     * either parse throws, for a null value or text in another layout, both are replaced by
     * dataagendada parsed with formatDate and an end one hour after it.
     */
    public void insertToGoogleCalendar(TarefasVO tarefasVO) {
        DateTime startDay, endDay;
        try {
            // The start is zoned explicitly with the default zone; the end uses Joda's no-argument
            // toDateTime, which also applies the default zone, so both instants share one zone.
            startDay = LocalDateTime.parse(tarefasVO.getPeriodo_inicial(), DateUtilsJoda.formatPeriodo).toDateTime(DateTimeZone.getDefault());
            endDay = LocalDateTime.parse(tarefasVO.getPeriodo_final(), DateUtilsJoda.formatPeriodo).toDateTime();
        } catch (Exception e) {
            // These fallback parses are not wrapped in a try, so a dataagendada that formatDate
            // cannot read makes this method throw to its caller. Example: a value parsed as time T
            // yields an event from T to T plus one hour, built from two separate parses of the
            // same string.
            startDay = LocalDateTime.parse(tarefasVO.getDataagendada(), DateUtilsJoda.formatDate).toDateTime(DateTimeZone.getDefault());
            endDay = LocalDateTime.parse(tarefasVO.getDataagendada(), DateUtilsJoda.formatDate).plusHours(1).toDateTime(DateTimeZone.getDefault());
        }


        EventVO eventVO = new EventVO();
        eventVO.set_ID(tarefasVO.get_idtarefas());
        // A stored calendar id of 0 is replaced by the fixed value 9283; any other id passes
        // through unchanged.
        eventVO.setCALENDAR_ID(tarefasVO.get_idcalendar() != 0 ? tarefasVO.get_idcalendar() : 9283);
        eventVO.setTITLE(tarefasVO.getNome());
        // DTSTART and DTEND are epoch milliseconds taken from the zoned DateTime values, so the
        // stored local times are read in the device's default zone.
        eventVO.setDTSTART(startDay.getMillis());
        eventVO.setDTEND(endDay.getMillis());
        try {
            // Any exception from the calendar insert is swallowed, so callers such as the posted
            // runnable in insertToLocal see no sign of it.
            calendarBusiness.insertEvent(eventVO);
        } catch (Exception e) {

        }
    }

    /**
     * Runs the existence check, and so an insert or update, for every row from getAll, which means
     * rows marked with duplicate_server 3 get no event. Unlike the write methods it posts nothing
     * to the handler: getAll's query and each getEventCalendarById call start on the caller's
     * thread.
     */
    public void insertToGoogleCalendarServer() {
        List<TarefasVO> list = getAll();
        for (TarefasVO tarefasVO : list) {
            getEventCalendarById(tarefasVO);
        }
    }


    /**
     * Builds the same EventVO as insertToGoogleCalendar, with the same date fallback and the same
     * 9283 default calendar id, then passes it to calendarBusiness.updateEvent. A failing update
     * is swallowed, while a dataagendada the fallback cannot parse still throws.
     */
    public void updatetToGoogleCalendar(TarefasVO tarefasVO) {
        DateTime startDay, endDay;
        try {
            startDay = LocalDateTime.parse(tarefasVO.getPeriodo_inicial(), DateUtilsJoda.formatPeriodo).toDateTime(DateTimeZone.getDefault());
            endDay = LocalDateTime.parse(tarefasVO.getPeriodo_final(), DateUtilsJoda.formatPeriodo).toDateTime();
        } catch (Exception e) {
            startDay = LocalDateTime.parse(tarefasVO.getDataagendada(), DateUtilsJoda.formatDate).toDateTime(DateTimeZone.getDefault());
            endDay = LocalDateTime.parse(tarefasVO.getDataagendada(), DateUtilsJoda.formatDate).plusHours(1).toDateTime(DateTimeZone.getDefault());
        }



        EventVO eventVO = new EventVO();
        eventVO.set_ID(tarefasVO.get_idtarefas());
        eventVO.setCALENDAR_ID(tarefasVO.get_idcalendar() != 0 ? tarefasVO.get_idcalendar() : 9283);
        eventVO.setTITLE(tarefasVO.getNome());
        eventVO.setDTSTART(startDay.getMillis());
        eventVO.setDTEND(endDay.getMillis());
        try {
            calendarBusiness.updateEvent(eventVO);
        } catch (Exception e) {

        }
    }

    /**
     * Deletes the row with the task's _id on the worker, waits for it, then queues removal of its
     * calendar event on the main looper. The affected-row count from delete is ignored, so true
     * also comes back when no row had that id; only an exception inside the lambda gives false.
     */
    public boolean deleteToLocal(TarefasVO tarefasVO) {
        boolean response = false;
        handler = new Handler(Looper.getMainLooper());
        try {
            AsyncTask<Void, Void, Boolean> task = new AsyncDatabaseLocal(() -> {

                SQLiteDatabase db = dBcontroller.getDb().getWritableDatabase();
                try {
                    db.delete(GlobalValues.TABLE_TAREFAS, "_id = ?",
                            new String[]{String.valueOf(tarefasVO.get_idtarefas())});
                    handler.post(() -> {
                        // Runs on the main thread after the worker finishes; the captured VO still
                        // holds the id, so the event can be addressed after the row is gone.
                        deleteEventToCalendar(tarefasVO);
                    });
                    return true;

                } catch (Exception e) {
                    return false;
                }

            });
            response = task.execute().get();
        } catch (InterruptedException | ExecutionException e) {
            e.printStackTrace();
        }
        return response;
    }


    /**
     * Same as the VO overload but keyed by a bare id. The calendar deletion is posted from inside
     * a runnable that was itself posted, so it runs one main-loop turn later than in the overload
     * above.
     */
    public boolean deleteToLocal(int idTarefa) {
        boolean response = false;
        handler = new Handler(Looper.getMainLooper());
        try {
            AsyncTask<Void, Void, Boolean> task = new AsyncDatabaseLocal(() -> {

                SQLiteDatabase db = dBcontroller.getDb().getWritableDatabase();
                try {
                    // The id is turned into text and bound as the single where argument.
                    db.delete(GlobalValues.TABLE_TAREFAS, "_id = ?",
                            new String[]{String.valueOf(idTarefa)});
                    handler.post(() -> {
                        handler.post(() -> {
                            deleteEventToCalendar(idTarefa);
                        });
                    });
                    return true;

                } catch (Exception e) {
                    return false;
                }

            });
            response = task.execute().get();
        } catch (InterruptedException | ExecutionException e) {
            e.printStackTrace();
        }
        return response;
    }

    /**
     * Marks the row instead of removing it: duplicate_server becomes 3, which hides it from most
     * readers while listDuplicateServer(3) still finds it. It also calls
     * ServerMethodos.setRequestServList(14) and removes the calendar event right away on the
     * calling thread. Unlike the local writes this runs synchronously, and true comes back
     * whenever no exception occurred, whatever the number of rows updated.
     */
    @SuppressLint("MissingPermission")
    public boolean deleteToServer(TarefasVO tarefasVO) {

        SQLiteDatabase db = dBcontroller.getDb().getWritableDatabase();
        ContentValues values = new ContentValues();
        // _id is written back with its own value, so in effect the update changes only
        // duplicate_server.
        values.put("_id", tarefasVO.get_idtarefas());
        values.put("duplicate_server", 3);
        // Called before the try, so it takes effect even if the update below throws.
        ServerMethodos.getInstance(ctx).setRequestServList(14);
        try {
            db.update(GlobalValues.TABLE_TAREFAS, values, "_id = ?",
                    new String[]{String.valueOf(tarefasVO.get_idtarefas())});

            // Reached only after the update returned without throwing; an exception skips the
            // calendar deletion and yields false.
            deleteEventToCalendar(tarefasVO);
            return true;
        } catch (Exception e) {
            return false;
        }

    }

    /**
     * Private variant used by deleteToLocal and deleteToServer; only the id is copied into the
     * EventVO because deletion needs no other field.
     */
    private void deleteEventToCalendar(TarefasVO tarefasVO) {
        EventVO eventVO = new EventVO();
        eventVO.set_ID(tarefasVO.get_idtarefas());
        calendarBusiness.deleteEventToCalendar(eventVO);
    }

    /**
     * Public so callers that hold only an id can remove the event without loading a row or
     * building a TarefasVO.
     */
    public void deleteEventToCalendar(int idTarefa) {
        EventVO eventVO = new EventVO();
        eventVO.set_ID(idTarefa);
        calendarBusiness.deleteEventToCalendar(eventVO);
    }

    /**
     * Empties the whole table with a null where clause, then asks CalendarBusiness to delete its
     * events, both on the calling thread. If the table delete throws, the calendar is left
     * untouched and false is returned; if the calendar call throws, the rows are already gone and
     * the result is still false.
     */
    @SuppressLint("MissingPermission")
    public boolean deleteAll() {
        SQLiteDatabase db = dBcontroller.getDb().getWritableDatabase();
        try {
            db.delete(GlobalValues.TABLE_TAREFAS, null, null);
            calendarBusiness.deleteAllToCalendar();
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Looks up a live row by id and maps every column except duplicate_server into a TarefasVO, or
     * returns null when none matches. Unlike getById it wraps the whole lookup in a try, so any
     * error also yields null, and it adds no parcel values.
     */
    public TarefasVO verifyID(int idTarefa) {
        TarefasVO tarefasVO = null;
        try {
            SQLiteDatabase db = dBcontroller.getDb().getReadableDatabase();
            // The int id is embedded as a quoted literal in the SQL text rather than bound as a
            // parameter; rows marked 3 never match.
            Cursor cursor = db.rawQuery("SELECT * FROM " + GlobalValues.TABLE_TAREFAS + " WHERE _id = '" + idTarefa + "' AND duplicate_server != 3", null);
            if (cursor != null) {
                // On a fresh cursor moveToNext lands on the first row, so at most one row is
                // mapped even if several match.
                if (cursor.moveToNext()) {
                    tarefasVO = new TarefasVO();
                    tarefasVO.set_idtarefas(cursor.getInt(cursor.getColumnIndex("_id")));
                    tarefasVO.set_uidprofessional(cursor.getString(cursor.getColumnIndex("_idProfessional")));
                    tarefasVO.set_idcalendar(cursor.getInt(cursor.getColumnIndex("_idCalendar")));
                    tarefasVO.setNome(cursor.getString(cursor.getColumnIndex("nome")));
                    tarefasVO.setServico(cursor.getString(cursor.getColumnIndex("servi\u00e7o")));
                    tarefasVO.setObsresultado(cursor.getString(cursor.getColumnIndex("obsResultado")));
                    tarefasVO.setServicosselected(cursor.getString(cursor.getColumnIndex("servicosSelected")));
                    tarefasVO.setDataagendada(cursor.getString(cursor.getColumnIndex("dataagendada")));
                    tarefasVO.setHora(cursor.getString(cursor.getColumnIndex("hora")));
                    tarefasVO.setHoratermino(cursor.getString(cursor.getColumnIndex("horaTermino")));
                    tarefasVO.setFoto(cursor.getString(cursor.getColumnIndex("foto")));
                    tarefasVO.setTelefone(cursor.getString(cursor.getColumnIndex("telefone")));
                    tarefasVO.set_idcontatos(cursor.getInt(cursor.getColumnIndex("idcontatos")));
                    tarefasVO.setIdsemana(cursor.getInt(cursor.getColumnIndex("idsemana")));
                    tarefasVO.setIsbloqueioactive(cursor.getInt(cursor.getColumnIndex("isbloqueioactive")));
                    tarefasVO.setDia(cursor.getInt(cursor.getColumnIndex("dia")));
                    tarefasVO.setProducts_selected(cursor.getString(cursor.getColumnIndex("products_selected")));
                    tarefasVO.setValorcobrado(cursor.getDouble(cursor.getColumnIndex("valorCobrado")));
                    tarefasVO.setSaldo_cxa(cursor.getDouble(cursor.getColumnIndex("saldo_cxa")));
                    tarefasVO.setValorcobradodesc(cursor.getDouble(cursor.getColumnIndex("valorCobradoDesc")));
                    tarefasVO.setValorpendente(cursor.getDouble(cursor.getColumnIndex("valorPendente")));
                    tarefasVO.setValortotal(cursor.getDouble(cursor.getColumnIndex("valortotal")));
                    tarefasVO.setPg_card_debito(cursor.getDouble(cursor.getColumnIndex("pg_card_debito")));
                    tarefasVO.setPg_card_credit(cursor.getDouble(cursor.getColumnIndex("pg_card_credito")));
                    tarefasVO.setPg_cheque(cursor.getDouble(cursor.getColumnIndex("pg_cheque")));
                    tarefasVO.setTypepayment(cursor.getInt(cursor.getColumnIndex("typePayment")));
                    tarefasVO.setStatuspagamentos(cursor.getInt(cursor.getColumnIndex("statusPagamentos")));
                    tarefasVO.setStatusagendamento(cursor.getInt(cursor.getColumnIndex("statusAgendamento")));
                    tarefasVO.setPeriodo_inicial(cursor.getString(cursor.getColumnIndex("periodo_inicial")));
                    tarefasVO.setPeriodo_final(cursor.getString(cursor.getColumnIndex("periodo_final")));
                    tarefasVO.setDesconto(cursor.getString(cursor.getColumnIndex("desconto")));
                }
                cursor.close();
            }
        } catch (Exception e) {

        }
        return tarefasVO;
    }

    /**
     * Loads a live row by id like verifyID, then adds its parcel sums from
     * parcelaDAO.getSumParcelasByID onto the stored amounts. Each parcel's type_payment selects
     * the field: 0 valortotal, 1 pg_card_debito, 2 pg_card_credito, 3 pg_cheque. Returns null when
     * no live row matches; errors are not caught here.
     */
    @SuppressLint("MissingPermission")
    public TarefasVO getById(int idTarefa) {
        SQLiteDatabase db = dBcontroller.getDb().getReadableDatabase();
        TarefasVO tarefasVO = null;
        String sql = "SELECT * FROM " + GlobalValues.TABLE_TAREFAS + " WHERE duplicate_server != 3  AND _id = '" + idTarefa + "'";
        Cursor cursor = db.rawQuery(sql, null);
        if (cursor.moveToNext()) {
            tarefasVO = new TarefasVO();
            tarefasVO.set_idtarefas(cursor.getInt(cursor.getColumnIndex("_id")));
            tarefasVO.set_uidprofessional(cursor.getString(cursor.getColumnIndex("_idProfessional")));
            tarefasVO.set_idcalendar(cursor.getInt(cursor.getColumnIndex("_idCalendar")));
            tarefasVO.setNome(cursor.getString(cursor.getColumnIndex("nome")));
            tarefasVO.setServico(cursor.getString(cursor.getColumnIndex("servi\u00e7o")));
            tarefasVO.setObsresultado(cursor.getString(cursor.getColumnIndex("obsResultado")));
            tarefasVO.setServicosselected(cursor.getString(cursor.getColumnIndex("servicosSelected")));
            tarefasVO.setDataagendada(cursor.getString(cursor.getColumnIndex("dataagendada")));
            tarefasVO.setHora(cursor.getString(cursor.getColumnIndex("hora")));
            tarefasVO.setHoratermino(cursor.getString(cursor.getColumnIndex("horaTermino")));
            tarefasVO.setFoto(cursor.getString(cursor.getColumnIndex("foto")));
            tarefasVO.setTelefone(cursor.getString(cursor.getColumnIndex("telefone")));
            tarefasVO.set_idcontatos(cursor.getInt(cursor.getColumnIndex("idcontatos")));
            tarefasVO.setIdsemana(cursor.getInt(cursor.getColumnIndex("idsemana")));
            tarefasVO.setIsbloqueioactive(cursor.getInt(cursor.getColumnIndex("isbloqueioactive")));
            tarefasVO.setDia(cursor.getInt(cursor.getColumnIndex("dia")));
            tarefasVO.setProducts_selected(cursor.getString(cursor.getColumnIndex("products_selected")));
            tarefasVO.setValorcobrado(cursor.getDouble(cursor.getColumnIndex("valorCobrado")));
            tarefasVO.setSaldo_cxa(cursor.getDouble(cursor.getColumnIndex("saldo_cxa")));
            tarefasVO.setValorcobradodesc(cursor.getDouble(cursor.getColumnIndex("valorCobradoDesc")));
            tarefasVO.setValorpendente(cursor.getDouble(cursor.getColumnIndex("valorPendente")));
            tarefasVO.setValortotal(cursor.getDouble(cursor.getColumnIndex("valortotal")));
            tarefasVO.setPg_card_debito(cursor.getDouble(cursor.getColumnIndex("pg_card_debito")));
            tarefasVO.setPg_card_credit(cursor.getDouble(cursor.getColumnIndex("pg_card_credito")));
            tarefasVO.setPg_cheque(cursor.getDouble(cursor.getColumnIndex("pg_cheque")));
            tarefasVO.setTypepayment(cursor.getInt(cursor.getColumnIndex("typePayment")));
            tarefasVO.setStatuspagamentos(cursor.getInt(cursor.getColumnIndex("statusPagamentos")));
            tarefasVO.setStatusagendamento(cursor.getInt(cursor.getColumnIndex("statusAgendamento")));
            tarefasVO.setPeriodo_inicial(cursor.getString(cursor.getColumnIndex("periodo_inicial")));
            tarefasVO.setPeriodo_final(cursor.getString(cursor.getColumnIndex("periodo_final")));
            tarefasVO.setDesconto(cursor.getString(cursor.getColumnIndex("desconto")));

            // Holds the sum of every parcel value. Example: stored valortotal 50 with parcels
            // (type 0, 20) and (type 1, 30) gives valortotal 70, pg_card_debito raised by 30, and
            // total 50.
            double pontuacaoTotal = 0;
            List<ParcelaVO> list = parcelaDAO.getSumParcelasByID(tarefasVO.get_idtarefas());
            for (int i = 0; i < list.size(); i++) {
                switch (list.get(i).getType_payment()) {
                    case 0: {
                        tarefasVO.setValortotal(list.get(i).getValue_price() + tarefasVO.getValortotal());
                        break;
                    }
                    case 3: {
                        tarefasVO.setPg_cheque(list.get(i).getValue_price() + tarefasVO.getPg_cheque());
                        break;
                    }
                    case 2: {
                        tarefasVO.setPg_card_credit(list.get(i).getValue_price() + tarefasVO.getPg_card_credit());
                        break;
                    }
                    case 1: {
                        tarefasVO.setPg_card_debito(list.get(i).getValue_price() + tarefasVO.getPg_card_debito());
                        break;
                    }
                }
                // Added outside the switch, so parcels of a type with no case still count toward
                // total, though they change no field.
                pontuacaoTotal += list.get(i).getValue_price();
            }

            // total reflects parcels only; the row's own stored amounts are not part of it.
            tarefasVO.setTotal(pontuacaoTotal);

        }
        cursor.close();
        return tarefasVO;
    }

    /**
     * Same lookup and column mapping as getById, but the stored amounts come back as they are,
     * with no parcel values added and total left at the VO's default.
     */
    public TarefasVO getByIdPendentes(int idTarefa) {
        SQLiteDatabase db = dBcontroller.getDb().getReadableDatabase();

        TarefasVO tarefasVO = null;
        String sql = "SELECT * FROM " + GlobalValues.TABLE_TAREFAS + " WHERE duplicate_server != 3  AND _id = '" + idTarefa + "'";
        Cursor cursor = db.rawQuery(sql, null);
        if (cursor.moveToNext()) {
            tarefasVO = new TarefasVO();
            tarefasVO.set_idtarefas(cursor.getInt(cursor.getColumnIndex("_id")));
            tarefasVO.set_uidprofessional(cursor.getString(cursor.getColumnIndex("_idProfessional")));
            tarefasVO.set_idcalendar(cursor.getInt(cursor.getColumnIndex("_idCalendar")));
            tarefasVO.setNome(cursor.getString(cursor.getColumnIndex("nome")));
            tarefasVO.setServico(cursor.getString(cursor.getColumnIndex("servi\u00e7o")));
            tarefasVO.setObsresultado(cursor.getString(cursor.getColumnIndex("obsResultado")));
            tarefasVO.setServicosselected(cursor.getString(cursor.getColumnIndex("servicosSelected")));
            tarefasVO.setDataagendada(cursor.getString(cursor.getColumnIndex("dataagendada")));
            tarefasVO.setHora(cursor.getString(cursor.getColumnIndex("hora")));
            tarefasVO.setHoratermino(cursor.getString(cursor.getColumnIndex("horaTermino")));
            tarefasVO.setFoto(cursor.getString(cursor.getColumnIndex("foto")));
            tarefasVO.setTelefone(cursor.getString(cursor.getColumnIndex("telefone")));
            tarefasVO.set_idcontatos(cursor.getInt(cursor.getColumnIndex("idcontatos")));
            tarefasVO.setIdsemana(cursor.getInt(cursor.getColumnIndex("idsemana")));
            tarefasVO.setIsbloqueioactive(cursor.getInt(cursor.getColumnIndex("isbloqueioactive")));
            tarefasVO.setDia(cursor.getInt(cursor.getColumnIndex("dia")));
            tarefasVO.setProducts_selected(cursor.getString(cursor.getColumnIndex("products_selected")));
            tarefasVO.setValorcobrado(cursor.getDouble(cursor.getColumnIndex("valorCobrado")));
            tarefasVO.setSaldo_cxa(cursor.getDouble(cursor.getColumnIndex("saldo_cxa")));
            tarefasVO.setValorcobradodesc(cursor.getDouble(cursor.getColumnIndex("valorCobradoDesc")));
            tarefasVO.setValorpendente(cursor.getDouble(cursor.getColumnIndex("valorPendente")));
            tarefasVO.setValortotal(cursor.getDouble(cursor.getColumnIndex("valortotal")));
            tarefasVO.setPg_card_debito(cursor.getDouble(cursor.getColumnIndex("pg_card_debito")));
            tarefasVO.setPg_card_credit(cursor.getDouble(cursor.getColumnIndex("pg_card_credito")));
            tarefasVO.setPg_cheque(cursor.getDouble(cursor.getColumnIndex("pg_cheque")));
            tarefasVO.setTypepayment(cursor.getInt(cursor.getColumnIndex("typePayment")));
            tarefasVO.setStatuspagamentos(cursor.getInt(cursor.getColumnIndex("statusPagamentos")));
            tarefasVO.setStatusagendamento(cursor.getInt(cursor.getColumnIndex("statusAgendamento")));
            tarefasVO.setPeriodo_inicial(cursor.getString(cursor.getColumnIndex("periodo_inicial")));
            tarefasVO.setPeriodo_final(cursor.getString(cursor.getColumnIndex("periodo_final")));
            tarefasVO.setDesconto(cursor.getString(cursor.getColumnIndex("desconto")));


        }
        cursor.close();
        return tarefasVO;
    }

    /**
     * Lists live rows of one contact whose statusAgendamento equals status, in descending
     * dataagendada order. Both ints are embedded as quoted literals; no match yields an empty
     * list.
     */
    public List<TarefasVO> getByIdCliente(Integer idCliente, int status) {
        SQLiteDatabase db = dBcontroller.getDb().getReadableDatabase();
        List<TarefasVO> list = new ArrayList<>();
        Cursor cursor = db.rawQuery("SELECT * FROM " + GlobalValues.TABLE_TAREFAS +
                " WHERE duplicate_server != 3  AND idcontatos = '" + idCliente + "' " +
                "AND statusAgendamento = '" + status + "' ORDER BY dataagendada DESC ", null);
        // moveToNext on a fresh cursor moves to the first row, so this loop also covers the empty
        // case without a separate check.
        while (cursor.moveToNext()) {
            TarefasVO tarefasVO = new TarefasVO();
            tarefasVO.set_idtarefas(cursor.getInt(cursor.getColumnIndex("_id")));
            tarefasVO.set_uidprofessional(cursor.getString(cursor.getColumnIndex("_idProfessional")));
            tarefasVO.set_idcalendar(cursor.getInt(cursor.getColumnIndex("_idCalendar")));
            tarefasVO.setNome(cursor.getString(cursor.getColumnIndex("nome")));
            tarefasVO.setServico(cursor.getString(cursor.getColumnIndex("servi\u00e7o")));
            tarefasVO.setServicosselected(cursor.getString(cursor.getColumnIndex("servicosSelected")));
            tarefasVO.setObsresultado(cursor.getString(cursor.getColumnIndex("obsResultado")));
            tarefasVO.setDataagendada(cursor.getString(cursor.getColumnIndex("dataagendada")));
            tarefasVO.setHora(cursor.getString(cursor.getColumnIndex("hora")));
            tarefasVO.setHoratermino(cursor.getString(cursor.getColumnIndex("horaTermino")));
            tarefasVO.setProducts_selected(cursor.getString(cursor.getColumnIndex("products_selected")));
            tarefasVO.setFoto(cursor.getString(cursor.getColumnIndex("foto")));
            tarefasVO.setSaldo_cxa(cursor.getDouble(cursor.getColumnIndex("saldo_cxa")));
            tarefasVO.setTelefone(cursor.getString(cursor.getColumnIndex("telefone")));
            tarefasVO.setIsbloqueioactive(cursor.getInt(cursor.getColumnIndex("isbloqueioactive")));
            tarefasVO.set_idcontatos(cursor.getInt(cursor.getColumnIndex("idcontatos")));
            tarefasVO.setIdsemana(cursor.getInt(cursor.getColumnIndex("idsemana")));
            tarefasVO.setDia(cursor.getInt(cursor.getColumnIndex("dia")));
            tarefasVO.setValorcobrado(cursor.getDouble(cursor.getColumnIndex("valorCobrado")));
            tarefasVO.setValorcobradodesc(cursor.getDouble(cursor.getColumnIndex("valorCobradoDesc")));
            tarefasVO.setValorpendente(cursor.getDouble(cursor.getColumnIndex("valorPendente")));
            tarefasVO.setValortotal(cursor.getDouble(cursor.getColumnIndex("valortotal")));
            tarefasVO.setPg_card_debito(cursor.getDouble(cursor.getColumnIndex("pg_card_debito")));
            tarefasVO.setPg_card_credit(cursor.getDouble(cursor.getColumnIndex("pg_card_credito")));
            tarefasVO.setPg_cheque(cursor.getDouble(cursor.getColumnIndex("pg_cheque")));
            tarefasVO.setTypepayment(cursor.getInt(cursor.getColumnIndex("typePayment")));
            tarefasVO.setStatuspagamentos(cursor.getInt(cursor.getColumnIndex("statusPagamentos")));
            tarefasVO.setStatusagendamento(cursor.getInt(cursor.getColumnIndex("statusAgendamento")));
            tarefasVO.setPeriodo_inicial(cursor.getString(cursor.getColumnIndex("periodo_inicial")));
            tarefasVO.setPeriodo_final(cursor.getString(cursor.getColumnIndex("periodo_final")));
            tarefasVO.setDesconto(cursor.getString(cursor.getColumnIndex("desconto")));
            list.add(tarefasVO);
        }
        cursor.close();
        return list;
    }

    /**
     * Returns live rows with the given status whose dataagendada falls in the current month, found
     * by comparing the '%Y-%m' key of both dates and ordered by date then hora.
     * date('now','localtime') follows the device's local zone, so the month is the local one
     * rather than the UTC one.
     */
    public List<TarefasVO> getListThisMonth(int status) {
        SQLiteDatabase db = dBcontroller.getDb().getReadableDatabase();
        // The table is named literally here rather than through GlobalValues.TABLE_TAREFAS, so
        // both must name the same table for the readers to agree.
        Cursor cursor = db.rawQuery("SELECT * FROM tarefas  WHERE " +
                "statusAgendamento =  '" + status + "'" +
                " AND strftime('%Y-%m',dataagendada) = strftime('%Y-%m',date('now','localtime')) AND duplicate_server != 3 ORDER BY dataagendada,hora"
                , null);
        List<TarefasVO> list = new ArrayList<>();
        // moveToFirst returns false on an empty result, so the do-while body never runs and an
        // empty list is returned.
        if (cursor.moveToFirst()) {
            do {
                TarefasVO tarefasVO = new TarefasVO();
                tarefasVO.set_idtarefas(cursor.getInt(cursor.getColumnIndex("_id")));
                tarefasVO.set_uidprofessional(cursor.getString(cursor.getColumnIndex("_idProfessional")));
                tarefasVO.set_idcalendar(cursor.getInt(cursor.getColumnIndex("_idCalendar")));
                tarefasVO.setNome(cursor.getString(cursor.getColumnIndex("nome")));
                tarefasVO.setServico(cursor.getString(cursor.getColumnIndex("servi\u00e7o")));
                tarefasVO.setServicosselected(cursor.getString(cursor.getColumnIndex("servicosSelected")));
                tarefasVO.setObsresultado(cursor.getString(cursor.getColumnIndex("obsResultado")));
                tarefasVO.setDataagendada(cursor.getString(cursor.getColumnIndex("dataagendada")));
                tarefasVO.setHora(cursor.getString(cursor.getColumnIndex("hora")));
                tarefasVO.setHoratermino(cursor.getString(cursor.getColumnIndex("horaTermino")));
                tarefasVO.setFoto(cursor.getString(cursor.getColumnIndex("foto")));
                tarefasVO.setTelefone(cursor.getString(cursor.getColumnIndex("telefone")));
                tarefasVO.set_idcontatos(cursor.getInt(cursor.getColumnIndex("idcontatos")));
                tarefasVO.setIdsemana(cursor.getInt(cursor.getColumnIndex("idsemana")));
                tarefasVO.setProducts_selected(cursor.getString(cursor.getColumnIndex("products_selected")));
                tarefasVO.setDia(cursor.getInt(cursor.getColumnIndex("dia")));
                tarefasVO.setIsbloqueioactive(cursor.getInt(cursor.getColumnIndex("isbloqueioactive")));
                tarefasVO.setSaldo_cxa(cursor.getDouble(cursor.getColumnIndex("saldo_cxa")));
                tarefasVO.setValorcobrado(cursor.getDouble(cursor.getColumnIndex("valorCobrado")));
                tarefasVO.setValorcobradodesc(cursor.getDouble(cursor.getColumnIndex("valorCobradoDesc")));
                tarefasVO.setValorpendente(cursor.getDouble(cursor.getColumnIndex("valorPendente")));
                tarefasVO.setValortotal(cursor.getDouble(cursor.getColumnIndex("valortotal")));
                tarefasVO.setPg_card_debito(cursor.getDouble(cursor.getColumnIndex("pg_card_debito")));
                tarefasVO.setPg_card_credit(cursor.getDouble(cursor.getColumnIndex("pg_card_credito")));
                tarefasVO.setPg_cheque(cursor.getDouble(cursor.getColumnIndex("pg_cheque")));
                tarefasVO.setTypepayment(cursor.getInt(cursor.getColumnIndex("typePayment")));
                tarefasVO.setStatuspagamentos(cursor.getInt(cursor.getColumnIndex("statusPagamentos")));
                tarefasVO.setStatusagendamento(cursor.getInt(cursor.getColumnIndex("statusAgendamento")));
                tarefasVO.setPeriodo_inicial(cursor.getString(cursor.getColumnIndex("periodo_inicial")));
                tarefasVO.setPeriodo_final(cursor.getString(cursor.getColumnIndex("periodo_final")));
                tarefasVO.setDesconto(cursor.getString(cursor.getColumnIndex("desconto")));
                list.add(tarefasVO);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return list;
    }

    /**
     * Any day of the month works as date, since only yyyy-MM is compared. Rows with
     * duplicate_server 3 are left out.
     */
    public List<TarefasVO> getListByMonth(LocalDate date, int status) {
        // The LocalDate is printed as yyyy-MM-dd text and pasted into the SQL as a literal, which
        // strftime reads as a date, so only its year and month take part in the match.
        DateTimeFormatter dateTimeFormatter = DateTimeFormat.forPattern("yyyy-MM-dd");
        String dateFormat = dateTimeFormatter.print(date);
        SQLiteDatabase db = dBcontroller.getDb().getReadableDatabase();
        Cursor cursor = db.rawQuery("SELECT * FROM tarefas  WHERE " +
                        "statusAgendamento =  '" + status + "'" +
                        " AND strftime('%Y-%m',dataagendada) = strftime('%Y-%m','" + dateFormat + "') AND duplicate_server != 3 ORDER BY dataagendada,hora"
                , null);
        List<TarefasVO> list = new ArrayList<>();
        if (cursor.moveToFirst()) {
            do {
                TarefasVO tarefasVO = new TarefasVO();
                tarefasVO.set_idtarefas(cursor.getInt(cursor.getColumnIndex("_id")));
                tarefasVO.set_uidprofessional(cursor.getString(cursor.getColumnIndex("_idProfessional")));
                tarefasVO.set_idcalendar(cursor.getInt(cursor.getColumnIndex("_idCalendar")));
                tarefasVO.setNome(cursor.getString(cursor.getColumnIndex("nome")));
                tarefasVO.setServico(cursor.getString(cursor.getColumnIndex("servi\u00e7o")));
                tarefasVO.setServicosselected(cursor.getString(cursor.getColumnIndex("servicosSelected")));
                tarefasVO.setObsresultado(cursor.getString(cursor.getColumnIndex("obsResultado")));
                tarefasVO.setDataagendada(cursor.getString(cursor.getColumnIndex("dataagendada")));
                tarefasVO.setHora(cursor.getString(cursor.getColumnIndex("hora")));
                tarefasVO.setHoratermino(cursor.getString(cursor.getColumnIndex("horaTermino")));
                tarefasVO.setFoto(cursor.getString(cursor.getColumnIndex("foto")));
                tarefasVO.setTelefone(cursor.getString(cursor.getColumnIndex("telefone")));
                tarefasVO.set_idcontatos(cursor.getInt(cursor.getColumnIndex("idcontatos")));
                tarefasVO.setIdsemana(cursor.getInt(cursor.getColumnIndex("idsemana")));
                tarefasVO.setProducts_selected(cursor.getString(cursor.getColumnIndex("products_selected")));
                tarefasVO.setDia(cursor.getInt(cursor.getColumnIndex("dia")));
                tarefasVO.setIsbloqueioactive(cursor.getInt(cursor.getColumnIndex("isbloqueioactive")));
                tarefasVO.setSaldo_cxa(cursor.getDouble(cursor.getColumnIndex("saldo_cxa")));
                tarefasVO.setValorcobrado(cursor.getDouble(cursor.getColumnIndex("valorCobrado")));
                tarefasVO.setValorcobradodesc(cursor.getDouble(cursor.getColumnIndex("valorCobradoDesc")));
                tarefasVO.setValorpendente(cursor.getDouble(cursor.getColumnIndex("valorPendente")));
                tarefasVO.setValortotal(cursor.getDouble(cursor.getColumnIndex("valortotal")));
                tarefasVO.setPg_card_debito(cursor.getDouble(cursor.getColumnIndex("pg_card_debito")));
                tarefasVO.setPg_card_credit(cursor.getDouble(cursor.getColumnIndex("pg_card_credito")));
                tarefasVO.setPg_cheque(cursor.getDouble(cursor.getColumnIndex("pg_cheque")));
                tarefasVO.setTypepayment(cursor.getInt(cursor.getColumnIndex("typePayment")));
                tarefasVO.setStatuspagamentos(cursor.getInt(cursor.getColumnIndex("statusPagamentos")));
                tarefasVO.setStatusagendamento(cursor.getInt(cursor.getColumnIndex("statusAgendamento")));
                tarefasVO.setPeriodo_inicial(cursor.getString(cursor.getColumnIndex("periodo_inicial")));
                tarefasVO.setPeriodo_final(cursor.getString(cursor.getColumnIndex("periodo_final")));
                tarefasVO.setDesconto(cursor.getString(cursor.getColumnIndex("desconto")));
                list.add(tarefasVO);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return list;
    }

    /**
     * Returns every live row ordered by dataagendada, mapped like the other readers;
     * insertToGoogleCalendarServer walks this list.
     */
    public List<TarefasVO> getAll() {
        SQLiteDatabase db = dBcontroller.getDb().getReadableDatabase();
        Cursor cursor = db.rawQuery("SELECT * FROM " + GlobalValues.TABLE_TAREFAS +
                " WHERE duplicate_server != 3  ORDER BY dataagendada", null);
        List<TarefasVO> list = new ArrayList<>();
        if (cursor.moveToFirst()) {
            do {
                TarefasVO tarefasVO = new TarefasVO();
                tarefasVO.set_idtarefas(cursor.getInt(cursor.getColumnIndex("_id")));
                tarefasVO.set_uidprofessional(cursor.getString(cursor.getColumnIndex("_idProfessional")));
                tarefasVO.setNome(cursor.getString(cursor.getColumnIndex("nome")));
                tarefasVO.setServico(cursor.getString(cursor.getColumnIndex("servi\u00e7o")));
                tarefasVO.setServicosselected(cursor.getString(cursor.getColumnIndex("servicosSelected")));
                tarefasVO.setObsresultado(cursor.getString(cursor.getColumnIndex("obsResultado")));
                tarefasVO.setDataagendada(cursor.getString(cursor.getColumnIndex("dataagendada")));
                tarefasVO.setHora(cursor.getString(cursor.getColumnIndex("hora")));
                tarefasVO.setIsbloqueioactive(cursor.getInt(cursor.getColumnIndex("isbloqueioactive")));
                tarefasVO.setHoratermino(cursor.getString(cursor.getColumnIndex("horaTermino")));
                tarefasVO.setFoto(cursor.getString(cursor.getColumnIndex("foto")));
                tarefasVO.setSaldo_cxa(cursor.getDouble(cursor.getColumnIndex("saldo_cxa")));
                tarefasVO.setTelefone(cursor.getString(cursor.getColumnIndex("telefone")));
                tarefasVO.set_idcontatos(cursor.getInt(cursor.getColumnIndex("idcontatos")));
                tarefasVO.set_idcalendar(cursor.getInt(cursor.getColumnIndex("_idCalendar")));
                tarefasVO.setIdsemana(cursor.getInt(cursor.getColumnIndex("idsemana")));
                tarefasVO.setDia(cursor.getInt(cursor.getColumnIndex("dia")));
                tarefasVO.setProducts_selected(cursor.getString(cursor.getColumnIndex("products_selected")));
                tarefasVO.setValorcobrado(cursor.getDouble(cursor.getColumnIndex("valorCobrado")));
                tarefasVO.setValorcobradodesc(cursor.getDouble(cursor.getColumnIndex("valorCobradoDesc")));
                tarefasVO.setValorpendente(cursor.getDouble(cursor.getColumnIndex("valorPendente")));
                tarefasVO.setValortotal(cursor.getDouble(cursor.getColumnIndex("valortotal")));
                tarefasVO.setPg_card_debito(cursor.getDouble(cursor.getColumnIndex("pg_card_debito")));
                tarefasVO.setPg_card_credit(cursor.getDouble(cursor.getColumnIndex("pg_card_credito")));
                tarefasVO.setPg_cheque(cursor.getDouble(cursor.getColumnIndex("pg_cheque")));
                tarefasVO.setTypepayment(cursor.getInt(cursor.getColumnIndex("typePayment")));
                tarefasVO.setStatuspagamentos(cursor.getInt(cursor.getColumnIndex("statusPagamentos")));
                tarefasVO.setStatusagendamento(cursor.getInt(cursor.getColumnIndex("statusAgendamento")));
                tarefasVO.setPeriodo_inicial(cursor.getString(cursor.getColumnIndex("periodo_inicial")));
                tarefasVO.setPeriodo_final(cursor.getString(cursor.getColumnIndex("periodo_final")));
                tarefasVO.setDesconto(cursor.getString(cursor.getColumnIndex("desconto")));
                list.add(tarefasVO);
            } while (cursor.moveToNext());
            cursor.close();
        }
        return list;
    }

    /**
     * Sets duplicate_server to 2 on every row that is not 3, so rows marked 3 keep their mark and
     * all other rows share the same flag, whatever they held before. The handle fetched here is
     * closed after the statement.
     */
    public void forceSincronization() {
        SQLiteDatabase db = dBcontroller.getDb().getReadableDatabase();
        db.execSQL("UPDATE " + GlobalValues.TABLE_TAREFAS + " SET duplicate_server= 2  WHERE duplicate_server != 3");
        db.close();
    }

    /**
     * Returns live rows with the given status whose dataagendada equals today's local date
     * exactly, so only a bare yyyy-MM-dd value in the column can match. Since all these rows share
     * that date, hora decides the order.
     */
    public List<TarefasVO> getListToday(int status) {
        SQLiteDatabase db = dBcontroller.getDb().getReadableDatabase();
        // status is pasted without quotes, so it is compared as a number.
        Cursor cursor = db.rawQuery("SELECT * FROM " + GlobalValues.TABLE_TAREFAS +
                " WHERE duplicate_server != 3  " +
                "AND dataagendada = date('now','localtime') " +
                "AND statusAgendamento = " + status +
                " ORDER BY dataagendada,hora", null);
        List<TarefasVO> list = new ArrayList<>();
        if (cursor.moveToFirst()) {
            do {
                TarefasVO tarefasVO = new TarefasVO();
                tarefasVO.set_idtarefas(cursor.getInt(cursor.getColumnIndex("_id")));
                tarefasVO.set_uidprofessional(cursor.getString(cursor.getColumnIndex("_idProfessional")));
                tarefasVO.setNome(cursor.getString(cursor.getColumnIndex("nome")));
                tarefasVO.setServico(cursor.getString(cursor.getColumnIndex("servi\u00e7o")));
                tarefasVO.setServicosselected(cursor.getString(cursor.getColumnIndex("servicosSelected")));
                tarefasVO.setObsresultado(cursor.getString(cursor.getColumnIndex("obsResultado")));
                tarefasVO.setDataagendada(cursor.getString(cursor.getColumnIndex("dataagendada")));
                tarefasVO.setHora(cursor.getString(cursor.getColumnIndex("hora")));
                tarefasVO.setIsbloqueioactive(cursor.getInt(cursor.getColumnIndex("isbloqueioactive")));
                tarefasVO.setHoratermino(cursor.getString(cursor.getColumnIndex("horaTermino")));
                tarefasVO.setFoto(cursor.getString(cursor.getColumnIndex("foto")));
                tarefasVO.setSaldo_cxa(cursor.getDouble(cursor.getColumnIndex("saldo_cxa")));
                tarefasVO.setTelefone(cursor.getString(cursor.getColumnIndex("telefone")));
                tarefasVO.set_idcontatos(cursor.getInt(cursor.getColumnIndex("idcontatos")));
                tarefasVO.set_idcalendar(cursor.getInt(cursor.getColumnIndex("_idCalendar")));
                tarefasVO.setIdsemana(cursor.getInt(cursor.getColumnIndex("idsemana")));
                tarefasVO.setDia(cursor.getInt(cursor.getColumnIndex("dia")));
                tarefasVO.setProducts_selected(cursor.getString(cursor.getColumnIndex("products_selected")));
                tarefasVO.setValorcobrado(cursor.getDouble(cursor.getColumnIndex("valorCobrado")));
                tarefasVO.setValorcobradodesc(cursor.getDouble(cursor.getColumnIndex("valorCobradoDesc")));
                tarefasVO.setValorpendente(cursor.getDouble(cursor.getColumnIndex("valorPendente")));
                tarefasVO.setValortotal(cursor.getDouble(cursor.getColumnIndex("valortotal")));
                tarefasVO.setPg_card_debito(cursor.getDouble(cursor.getColumnIndex("pg_card_debito")));
                tarefasVO.setPg_card_credit(cursor.getDouble(cursor.getColumnIndex("pg_card_credito")));
                tarefasVO.setPg_cheque(cursor.getDouble(cursor.getColumnIndex("pg_cheque")));
                tarefasVO.setTypepayment(cursor.getInt(cursor.getColumnIndex("typePayment")));
                tarefasVO.setStatuspagamentos(cursor.getInt(cursor.getColumnIndex("statusPagamentos")));
                tarefasVO.setStatusagendamento(cursor.getInt(cursor.getColumnIndex("statusAgendamento")));
                tarefasVO.setPeriodo_inicial(cursor.getString(cursor.getColumnIndex("periodo_inicial")));
                tarefasVO.setPeriodo_final(cursor.getString(cursor.getColumnIndex("periodo_final")));
                tarefasVO.setDesconto(cursor.getString(cursor.getColumnIndex("desconto")));
                list.add(tarefasVO);
            } while (cursor.moveToNext());
            cursor.close();
        }
        return list;
    }

    /**
     * Week by year and %W number, so only this year's week matches.
     */
    public List<TarefasVO> getListWeek(int status) {
        SQLiteDatabase db = dBcontroller.getDb().getReadableDatabase();
        // %W counts weeks from the first Monday of the year, with earlier days in week 00. A
        // Monday-to-Sunday week that spans the turn of the year therefore splits into two keys,
        // and only the part in today's year is returned.
        Cursor cursor = db.rawQuery("SELECT * FROM " + GlobalValues.TABLE_TAREFAS +
                " WHERE duplicate_server != 3 " +
                "AND statusAgendamento = " + status + " " +
                "AND strftime('%Y-%W',dataagendada) = strftime('%Y-%W',date('now','localtime')) " +
                " ORDER BY dataagendada,hora", null);
        List<TarefasVO> list = new ArrayList<>();
        if (cursor.moveToFirst()) {
            do {
                TarefasVO tarefasVO = new TarefasVO();
                tarefasVO.set_idtarefas(cursor.getInt(cursor.getColumnIndex("_id")));
                tarefasVO.set_uidprofessional(cursor.getString(cursor.getColumnIndex("_idProfessional")));
                tarefasVO.setNome(cursor.getString(cursor.getColumnIndex("nome")));
                tarefasVO.setServico(cursor.getString(cursor.getColumnIndex("servi\u00e7o")));
                tarefasVO.setServicosselected(cursor.getString(cursor.getColumnIndex("servicosSelected")));
                tarefasVO.setObsresultado(cursor.getString(cursor.getColumnIndex("obsResultado")));
                tarefasVO.setDataagendada(cursor.getString(cursor.getColumnIndex("dataagendada")));
                tarefasVO.setHora(cursor.getString(cursor.getColumnIndex("hora")));
                tarefasVO.setIsbloqueioactive(cursor.getInt(cursor.getColumnIndex("isbloqueioactive")));
                tarefasVO.setHoratermino(cursor.getString(cursor.getColumnIndex("horaTermino")));
                tarefasVO.setFoto(cursor.getString(cursor.getColumnIndex("foto")));
                tarefasVO.setSaldo_cxa(cursor.getDouble(cursor.getColumnIndex("saldo_cxa")));
                tarefasVO.setTelefone(cursor.getString(cursor.getColumnIndex("telefone")));
                tarefasVO.set_idcontatos(cursor.getInt(cursor.getColumnIndex("idcontatos")));
                tarefasVO.set_idcalendar(cursor.getInt(cursor.getColumnIndex("_idCalendar")));
                tarefasVO.setIdsemana(cursor.getInt(cursor.getColumnIndex("idsemana")));
                tarefasVO.setDia(cursor.getInt(cursor.getColumnIndex("dia")));
                tarefasVO.setProducts_selected(cursor.getString(cursor.getColumnIndex("products_selected")));
                tarefasVO.setValorcobrado(cursor.getDouble(cursor.getColumnIndex("valorCobrado")));
                tarefasVO.setValorcobradodesc(cursor.getDouble(cursor.getColumnIndex("valorCobradoDesc")));
                tarefasVO.setValorpendente(cursor.getDouble(cursor.getColumnIndex("valorPendente")));
                tarefasVO.setValortotal(cursor.getDouble(cursor.getColumnIndex("valortotal")));
                tarefasVO.setPg_card_debito(cursor.getDouble(cursor.getColumnIndex("pg_card_debito")));
                tarefasVO.setPg_card_credit(cursor.getDouble(cursor.getColumnIndex("pg_card_credito")));
                tarefasVO.setPg_cheque(cursor.getDouble(cursor.getColumnIndex("pg_cheque")));
                tarefasVO.setTypepayment(cursor.getInt(cursor.getColumnIndex("typePayment")));
                tarefasVO.setStatuspagamentos(cursor.getInt(cursor.getColumnIndex("statusPagamentos")));
                tarefasVO.setStatusagendamento(cursor.getInt(cursor.getColumnIndex("statusAgendamento")));
                tarefasVO.setPeriodo_inicial(cursor.getString(cursor.getColumnIndex("periodo_inicial")));
                tarefasVO.setPeriodo_final(cursor.getString(cursor.getColumnIndex("periodo_final")));
                tarefasVO.setDesconto(cursor.getString(cursor.getColumnIndex("desconto")));
                list.add(tarefasVO);
            } while (cursor.moveToNext());
            cursor.close();
        }
        return list;
    }

    /**
     * Returns every row with exactly the given duplicate_server value, including 3, which the
     * other readers hide. It is the only reader that copies duplicate_server into the VO, so
     * callers can see each row's flag.
     */
    public List<TarefasVO> listDuplicateServer(int duplicate_server) {
        SQLiteDatabase db = dBcontroller.getDb().getReadableDatabase();
        // The flag is concatenated as a number and is the only condition, so no status or date
        // filter applies.
        Cursor cursor = db.rawQuery("SELECT * FROM " + GlobalValues.TABLE_TAREFAS + " WHERE " +
                "duplicate_server = " + duplicate_server + " ", null);
        List<TarefasVO> list = new ArrayList<>();
        while (cursor.moveToNext()) {
            TarefasVO tarefasVO = new TarefasVO();
            tarefasVO.set_idtarefas(cursor.getInt(cursor.getColumnIndex("_id")));
            tarefasVO.set_uidprofessional(cursor.getString(cursor.getColumnIndex("_idProfessional")));
            tarefasVO.set_idcalendar(cursor.getInt(cursor.getColumnIndex("_idCalendar")));
            tarefasVO.setNome(cursor.getString(cursor.getColumnIndex("nome")));
            tarefasVO.setServico(cursor.getString(cursor.getColumnIndex("servi\u00e7o")));
            tarefasVO.setObsresultado(cursor.getString(cursor.getColumnIndex("obsResultado")));
            tarefasVO.setServicosselected(cursor.getString(cursor.getColumnIndex("servicosSelected")));
            tarefasVO.setDataagendada(cursor.getString(cursor.getColumnIndex("dataagendada")));
            tarefasVO.setHora(cursor.getString(cursor.getColumnIndex("hora")));
            tarefasVO.setHoratermino(cursor.getString(cursor.getColumnIndex("horaTermino")));
            tarefasVO.setFoto(cursor.getString(cursor.getColumnIndex("foto")));
            tarefasVO.setIsbloqueioactive(cursor.getInt(cursor.getColumnIndex("isbloqueioactive")));
            tarefasVO.setTelefone(cursor.getString(cursor.getColumnIndex("telefone")));
            tarefasVO.set_idcontatos(cursor.getInt(cursor.getColumnIndex("idcontatos")));
            tarefasVO.setIdsemana(cursor.getInt(cursor.getColumnIndex("idsemana")));
            tarefasVO.setDia(cursor.getInt(cursor.getColumnIndex("dia")));
            tarefasVO.setProducts_selected(cursor.getString(cursor.getColumnIndex("products_selected")));
            tarefasVO.setValorcobrado(cursor.getDouble(cursor.getColumnIndex("valorCobrado")));
            tarefasVO.setSaldo_cxa(cursor.getDouble(cursor.getColumnIndex("saldo_cxa")));
            tarefasVO.setValorcobradodesc(cursor.getDouble(cursor.getColumnIndex("valorCobradoDesc")));
            tarefasVO.setValorpendente(cursor.getDouble(cursor.getColumnIndex("valorPendente")));
            tarefasVO.setValortotal(cursor.getDouble(cursor.getColumnIndex("valortotal")));
            tarefasVO.setPg_card_debito(cursor.getDouble(cursor.getColumnIndex("pg_card_debito")));
            tarefasVO.setPg_card_credit(cursor.getDouble(cursor.getColumnIndex("pg_card_credito")));
            tarefasVO.setPg_cheque(cursor.getDouble(cursor.getColumnIndex("pg_cheque")));
            tarefasVO.setTypepayment(cursor.getInt(cursor.getColumnIndex("typePayment")));
            tarefasVO.setStatuspagamentos(cursor.getInt(cursor.getColumnIndex("statusPagamentos")));
            tarefasVO.setStatusagendamento(cursor.getInt(cursor.getColumnIndex("statusAgendamento")));
            tarefasVO.setPeriodo_inicial(cursor.getString(cursor.getColumnIndex("periodo_inicial")));
            tarefasVO.setPeriodo_final(cursor.getString(cursor.getColumnIndex("periodo_final")));
            tarefasVO.setDesconto(cursor.getString(cursor.getColumnIndex("desconto")));
            tarefasVO.setDuplicate_server(cursor.getInt(cursor.getColumnIndex("duplicate_server")));
            list.add(tarefasVO);
        }
        cursor.close();
        return list;
    }

    /**
     * Returns live rows of one status ordered by periodo_inicial. order is appended right after
     * the column name with no space between, so callers must pass text beginning with a space,
     * such as " DESC", or an empty string for the default ascending order.
     */
    public List<TarefasVO> getListFromStatus(int status, String order) {
        SQLiteDatabase db = dBcontroller.getDb().getReadableDatabase();
        Cursor cursor = db.rawQuery("SELECT * FROM " + GlobalValues.TABLE_TAREFAS + "  WHERE " +
                "statusAgendamento = '" + status + "'" +
                " AND duplicate_server != 3" +
                " ORDER BY periodo_inicial" + order, null);
        List<TarefasVO> list = new ArrayList<>();
        while (cursor.moveToNext()) {
            TarefasVO tarefasVO = new TarefasVO();
            tarefasVO.set_idtarefas(cursor.getInt(cursor.getColumnIndex("_id")));
            tarefasVO.set_uidprofessional(cursor.getString(cursor.getColumnIndex("_idProfessional")));
            tarefasVO.setNome(cursor.getString(cursor.getColumnIndex("nome")));
            tarefasVO.setServico(cursor.getString(cursor.getColumnIndex("servi\u00e7o")));
            tarefasVO.setServicosselected(cursor.getString(cursor.getColumnIndex("servicosSelected")));
            tarefasVO.set_idcalendar(cursor.getInt(cursor.getColumnIndex("_idCalendar")));
            tarefasVO.setObsresultado(cursor.getString(cursor.getColumnIndex("obsResultado")));
            tarefasVO.setDataagendada(cursor.getString(cursor.getColumnIndex("dataagendada")));
            tarefasVO.setHora(cursor.getString(cursor.getColumnIndex("hora")));
            tarefasVO.setHoratermino(cursor.getString(cursor.getColumnIndex("horaTermino")));
            tarefasVO.setFoto(cursor.getString(cursor.getColumnIndex("foto")));
            tarefasVO.setTelefone(cursor.getString(cursor.getColumnIndex("telefone")));
            tarefasVO.set_idcontatos(cursor.getInt(cursor.getColumnIndex("idcontatos")));
            tarefasVO.setIdsemana(cursor.getInt(cursor.getColumnIndex("idsemana")));
            tarefasVO.setDia(cursor.getInt(cursor.getColumnIndex("dia")));
            tarefasVO.setIsbloqueioactive(cursor.getInt(cursor.getColumnIndex("isbloqueioactive")));
            tarefasVO.setSaldo_cxa(cursor.getDouble(cursor.getColumnIndex("saldo_cxa")));
            tarefasVO.setProducts_selected(cursor.getString(cursor.getColumnIndex("products_selected")));
            tarefasVO.setValorcobrado(cursor.getDouble(cursor.getColumnIndex("valorCobrado")));
            tarefasVO.setValorcobradodesc(cursor.getDouble(cursor.getColumnIndex("valorCobradoDesc")));
            tarefasVO.setValorpendente(cursor.getDouble(cursor.getColumnIndex("valorPendente")));
            tarefasVO.setValortotal(cursor.getDouble(cursor.getColumnIndex("valortotal")));
            tarefasVO.setPg_card_debito(cursor.getDouble(cursor.getColumnIndex("pg_card_debito")));
            tarefasVO.setPg_card_credit(cursor.getDouble(cursor.getColumnIndex("pg_card_credito")));
            tarefasVO.setPg_cheque(cursor.getDouble(cursor.getColumnIndex("pg_cheque")));
            tarefasVO.setTypepayment(cursor.getInt(cursor.getColumnIndex("typePayment")));
            tarefasVO.setStatuspagamentos(cursor.getInt(cursor.getColumnIndex("statusPagamentos")));
            tarefasVO.setStatusagendamento(cursor.getInt(cursor.getColumnIndex("statusAgendamento")));
            tarefasVO.setPeriodo_inicial(cursor.getString(cursor.getColumnIndex("periodo_inicial")));
            tarefasVO.setPeriodo_final(cursor.getString(cursor.getColumnIndex("periodo_final")));
            tarefasVO.setDesconto(cursor.getString(cursor.getColumnIndex("desconto")));
            list.add(tarefasVO);
        }
        cursor.close();
        return list;
    }


    /**
     * Returns the latest dataagendada among the contact's live rows with status 2, or an empty
     * string when there is none; descending order with LIMIT 1 leaves at most one row for the loop
     * to read.
     */
    public String getUltimaVistaFromCliente(int idCliente) {
        SQLiteDatabase db = dBcontroller.getDb().getReadableDatabase();
        // Only dataagendada is selected because it is the one value returned; the contact id is
        // pasted as a quoted literal.
        Cursor cursor = db.rawQuery("SELECT dataagendada FROM tarefas" +
                        " WHERE idcontatos = '" + idCliente + "' " +
                        "AND statusAgendamento = 2 " +
                        "AND duplicate_server != 3  ORDER BY dataagendada DESC LIMIT 1"
                , null);
        List<TarefasVO> list = new ArrayList<>();
        String data = "";
        while (cursor.moveToNext()) {
            data = cursor.getString(cursor.getColumnIndex("dataagendada"));
        }
        cursor.close();
        return data;
    }

    /**
     * Counts live rows with statusAgendamento 1 and returns the number as text; count(*) always
     * yields exactly one row, so the loop runs once and an empty table gives "0".
     */
    public String getNovasAgPendentes() {
        SQLiteDatabase db = dBcontroller.getDb().getReadableDatabase();
        Cursor cursor = db.rawQuery("SELECT count(*) FROM tarefas" +
                        " WHERE statusAgendamento = '1'" +
                        "AND duplicate_server != 3"
                , null);
        int count = 0;
        if (cursor.moveToFirst()) {
            do {
                count = cursor.getInt(0);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return String.valueOf(count);
    }

    /**
     * True when at least one live row with status 1 has a dataagendada earlier than today, as
     * printed by DateUtilsJoda.formatDate. The comparison is between strings, so it follows date
     * order only while the column and formatDate share one fixed-width, year-first layout.
     */
    public boolean getPendingApuration() {
        SQLiteDatabase db = dBcontroller.getDb().getReadableDatabase();
        boolean isApuration = false;
        Cursor cursor = db.rawQuery("SELECT * FROM tarefas" +
                        "  WHERE statusAgendamento = '1'" +
                        " AND dataagendada < '" + DateUtilsJoda.formatDate.print(DateTime.now()) + "'" +
                        " AND duplicate_server != 3"
                , null);
        while (cursor.moveToNext()){
            isApuration = true;
        }
        cursor.close();
        return isApuration;
    }

    /**
     * Same counting pattern as getNovasAgPendentes, applied to statusPagamentos 1 instead of
     * statusAgendamento.
     */
    public String getnNovasPgPendentes() {
        SQLiteDatabase db = dBcontroller.getDb().getReadableDatabase();
        Cursor cursor = db.rawQuery("SELECT count(*) FROM tarefas" +
                        "  WHERE statusPagamentos = '1'" + "AND duplicate_server != 3"
                , null);
        int count = 0;
        if (cursor.moveToFirst()) {
            do {
                count = cursor.getInt(0);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return String.valueOf(count);
    }


    /**
     * Builds the list from parcels paid in the period, not from rows. For each sum from
     * getSumParcelasByIdTarefas it loads the task with getById, stamps the parcel's payment date
     * on it and replaces the amount field for the parcel's type. The query rows, selected by
     * dataagendada in the period and by status, only restore the date on list entries equal to
     * them; a row without a matching entry is never added.
     */
    public List<TarefasVO> getTarefaForDate(String inicioPeriodo, String fimPeriodo, String order, int statusAgendamento) {
        SQLiteDatabase db = dBcontroller.getDb().getReadableDatabase();
        // BETWEEN with bound parameters includes both ends; order replaces ASC when it is neither
        // null nor empty, and is pasted after ORDER BY dataagendada.
        Cursor cursor = db.rawQuery("SELECT * FROM tarefas  WHERE " +
                        "dataagendada BETWEEN ? AND ? " +
                        "AND statusAgendamento = '" + statusAgendamento + "' " +
                        "AND duplicate_server != 3 " +
                        "ORDER BY dataagendada " + (order == null || order.isEmpty() ? "ASC" : order)
                , new String[]{String.valueOf(inicioPeriodo), String.valueOf(fimPeriodo)});
        List<TarefasVO> list = new ArrayList<>();
        // The parcel entries are built before any cursor row is read, so every entry already
        // exists when the date restoration below looks for it.
        List<ParcelaVO> listParcels = parcelaDAO.getSumParcelasByIdTarefas(inicioPeriodo, fimPeriodo);
        for (int i = 0; i < listParcels.size(); i++) {
            // getById gives null when the parcel's task has no live row, so this loop relies on
            // every summed parcel pointing at a live task before the next setter runs.
            TarefasVO tarefasVO = getById(listParcels.get(i).get_idtarefa());
            // The payment date replaces dataagendada, so until a query row matches, the entry is
            // dated by payment rather than by appointment.
            tarefasVO.setDataagendada(listParcels.get(i).getDate_payment());
            switch (listParcels.get(i).getType_payment()) {
                case 0: {
                    // Set, not added: each type field receives this parcel sum alone, replacing
                    // what getById had computed for that type, while the other amount fields keep
                    // getById's totals.
                    tarefasVO.setValortotal(listParcels.get(i).getValue_price());
                    break;
                }
                case 1: {
                    tarefasVO.setPg_card_debito(listParcels.get(i).getValue_price());
                    break;
                }
                case 2: {
                    tarefasVO.setPg_card_credit(listParcels.get(i).getValue_price());
                    break;
                }
                case 3: {
                    tarefasVO.setPg_cheque(listParcels.get(i).getValue_price());
                    break;
                }
            }
            list.add(tarefasVO);
        }
        while (cursor.moveToNext()) {
            TarefasVO tarefasVO = new TarefasVO();
            tarefasVO.set_idtarefas(cursor.getInt(cursor.getColumnIndex("_id")));
            tarefasVO.set_uidprofessional(cursor.getString(cursor.getColumnIndex("_idProfessional")));
            tarefasVO.setNome(cursor.getString(cursor.getColumnIndex("nome")));
            tarefasVO.setServicosselected(cursor.getString(cursor.getColumnIndex("servicosSelected")));
            tarefasVO.setServico(cursor.getString(cursor.getColumnIndex("servi\u00e7o")));
            tarefasVO.setObsresultado(cursor.getString(cursor.getColumnIndex("obsResultado")));
            tarefasVO.setDataagendada(cursor.getString(cursor.getColumnIndex("dataagendada")));
            tarefasVO.setHora(cursor.getString(cursor.getColumnIndex("hora")));
            tarefasVO.setHoratermino(cursor.getString(cursor.getColumnIndex("horaTermino")));
            tarefasVO.setFoto(cursor.getString(cursor.getColumnIndex("foto")));
            tarefasVO.set_idcalendar(cursor.getInt(cursor.getColumnIndex("_idCalendar")));
            tarefasVO.setTelefone(cursor.getString(cursor.getColumnIndex("telefone")));
            tarefasVO.set_idcontatos(cursor.getInt(cursor.getColumnIndex("idcontatos")));
            tarefasVO.setIdsemana(cursor.getInt(cursor.getColumnIndex("idsemana")));
            tarefasVO.setDia(cursor.getInt(cursor.getColumnIndex("dia")));
            tarefasVO.setSaldo_cxa(cursor.getDouble(cursor.getColumnIndex("saldo_cxa")));
            tarefasVO.setValorcobrado(cursor.getDouble(cursor.getColumnIndex("valorCobrado")));
            tarefasVO.setValorcobradodesc(cursor.getDouble(cursor.getColumnIndex("valorCobradoDesc")));
            tarefasVO.setValorpendente(cursor.getDouble(cursor.getColumnIndex("valorPendente")));
            tarefasVO.setValortotal(cursor.getDouble(cursor.getColumnIndex("valortotal")));
            tarefasVO.setPg_card_debito(cursor.getDouble(cursor.getColumnIndex("pg_card_debito")));
            tarefasVO.setPg_card_credit(cursor.getDouble(cursor.getColumnIndex("pg_card_credito")));
            tarefasVO.setPg_cheque(cursor.getDouble(cursor.getColumnIndex("pg_cheque")));
            tarefasVO.setTypepayment(cursor.getInt(cursor.getColumnIndex("typePayment")));
            tarefasVO.setIsbloqueioactive(cursor.getInt(cursor.getColumnIndex("isbloqueioactive")));
            tarefasVO.setStatuspagamentos(cursor.getInt(cursor.getColumnIndex("statusPagamentos")));
            tarefasVO.setStatusagendamento(cursor.getInt(cursor.getColumnIndex("statusAgendamento")));
            tarefasVO.setPeriodo_inicial(cursor.getString(cursor.getColumnIndex("periodo_inicial")));
            tarefasVO.setPeriodo_final(cursor.getString(cursor.getColumnIndex("periodo_final")));
            tarefasVO.setDesconto(cursor.getString(cursor.getColumnIndex("desconto")));
            // contains, indexOf and remove all go through TarefasVO.equals, so what counts as the
            // same task is whatever that equality compares.
            if (list.contains(tarefasVO)) {
                TarefasVO t = list.get(list.indexOf(tarefasVO));
                t.setDataagendada(tarefasVO.getDataagendada());
                // remove drops the first equal entry, which is t itself, and t is appended again,
                // so matched entries move to the end of the list in cursor order.
                list.remove(tarefasVO);
                list.add(t);
            }
        }
        cursor.close();
        return list;
    }

    /**
     * Returns rows whose dataagendada lies between the two bounds, both included, with the given
     * status, ordered by date and hora. This query has no duplicate_server condition, so rows
     * marked 3 come back as well.
     */
    public List<TarefasVO> getListPeriodo(String inicioPeriodo, String fimPeriodo, int status) {
        SQLiteDatabase db = dBcontroller.getDb().getReadableDatabase();
        Cursor cursor = db.rawQuery("SELECT * FROM tarefas  WHERE " +
                "dataagendada BETWEEN ? AND ?" +
                " AND statusAgendamento = " + status + " ORDER BY dataagendada,hora",
                new String[]{String.valueOf(inicioPeriodo), String.valueOf(fimPeriodo)});
        List<TarefasVO> list = new ArrayList<>();
        while (cursor.moveToNext()) {
            TarefasVO tarefasVO = new TarefasVO();
            tarefasVO.set_idtarefas(cursor.getInt(cursor.getColumnIndex("_id")));
            tarefasVO.set_uidprofessional(cursor.getString(cursor.getColumnIndex("_idProfessional")));
            tarefasVO.setNome(cursor.getString(cursor.getColumnIndex("nome")));
            tarefasVO.setServicosselected(cursor.getString(cursor.getColumnIndex("servicosSelected")));
            tarefasVO.setServico(cursor.getString(cursor.getColumnIndex("servi\u00e7o")));
            tarefasVO.setObsresultado(cursor.getString(cursor.getColumnIndex("obsResultado")));
            tarefasVO.setDataagendada(cursor.getString(cursor.getColumnIndex("dataagendada")));
            tarefasVO.setHora(cursor.getString(cursor.getColumnIndex("hora")));
            tarefasVO.setHoratermino(cursor.getString(cursor.getColumnIndex("horaTermino")));
            tarefasVO.setFoto(cursor.getString(cursor.getColumnIndex("foto")));
            tarefasVO.set_idcalendar(cursor.getInt(cursor.getColumnIndex("_idCalendar")));
            tarefasVO.setTelefone(cursor.getString(cursor.getColumnIndex("telefone")));
            tarefasVO.set_idcontatos(cursor.getInt(cursor.getColumnIndex("idcontatos")));
            tarefasVO.setIdsemana(cursor.getInt(cursor.getColumnIndex("idsemana")));
            tarefasVO.setDia(cursor.getInt(cursor.getColumnIndex("dia")));
            tarefasVO.setIsbloqueioactive(cursor.getInt(cursor.getColumnIndex("isbloqueioactive")));
            tarefasVO.setSaldo_cxa(cursor.getDouble(cursor.getColumnIndex("saldo_cxa")));
            tarefasVO.setValorcobrado(cursor.getDouble(cursor.getColumnIndex("valorCobrado")));
            tarefasVO.setValorcobradodesc(cursor.getDouble(cursor.getColumnIndex("valorCobradoDesc")));
            tarefasVO.setValorpendente(cursor.getDouble(cursor.getColumnIndex("valorPendente")));
            tarefasVO.setValortotal(cursor.getDouble(cursor.getColumnIndex("valortotal")));
            tarefasVO.setPg_card_debito(cursor.getDouble(cursor.getColumnIndex("pg_card_debito")));
            tarefasVO.setPg_card_credit(cursor.getDouble(cursor.getColumnIndex("pg_card_credito")));
            tarefasVO.setPg_cheque(cursor.getDouble(cursor.getColumnIndex("pg_cheque")));
            tarefasVO.setTypepayment(cursor.getInt(cursor.getColumnIndex("typePayment")));
            tarefasVO.setStatuspagamentos(cursor.getInt(cursor.getColumnIndex("statusPagamentos")));
            tarefasVO.setStatusagendamento(cursor.getInt(cursor.getColumnIndex("statusAgendamento")));
            tarefasVO.setPeriodo_inicial(cursor.getString(cursor.getColumnIndex("periodo_inicial")));
            tarefasVO.setPeriodo_final(cursor.getString(cursor.getColumnIndex("periodo_final")));
            tarefasVO.setDesconto(cursor.getString(cursor.getColumnIndex("desconto")));
            list.add(tarefasVO);
        }
        cursor.close();
        return list;
    }


    /**
     * Returns the task with this id only if its dataagendada lies in the calendar's month, with
     * its parcel sums added exactly as getById does, total included; otherwise returns null.
     */
    public TarefasVO getTarefaByIdFromDate(int id, Calendar calendar) {
        SQLiteDatabase db = dBcontroller.getDb().getReadableDatabase();
        TarefasVO tarefasVO = null;
        DateTimeFormatter dateTimeFormatter = DateTimeFormat.forPattern("yyyy-MM");
        // The month key is printed from the Calendar's millis in Joda's default zone, not in the
        // Calendar's own zone, so near a month boundary the two can disagree.
        String dateFormat = dateTimeFormatter.print(calendar.getTimeInMillis());
        String sql = "SELECT * FROM tarefas  WHERE " + "strftime('%Y-%m',dataagendada) = '" + dateFormat + "'" + " AND _id = '" + id + "' AND duplicate_server != 3 ORDER BY dataagendada,hora";
        Cursor cursor = db.rawQuery(sql, null);
        // A new VO is built for every matching row, so if more than one matched, the last one
        // would be returned.
        while (cursor.moveToNext()) {
            tarefasVO = new TarefasVO();
            tarefasVO.set_idtarefas(cursor.getInt(cursor.getColumnIndex("_id")));
            tarefasVO.set_uidprofessional(cursor.getString(cursor.getColumnIndex("_idProfessional")));
            tarefasVO.setNome(cursor.getString(cursor.getColumnIndex("nome")));
            tarefasVO.setServicosselected(cursor.getString(cursor.getColumnIndex("servicosSelected")));
            tarefasVO.setServico(cursor.getString(cursor.getColumnIndex("servi\u00e7o")));
            tarefasVO.setObsresultado(cursor.getString(cursor.getColumnIndex("obsResultado")));
            tarefasVO.setDataagendada(cursor.getString(cursor.getColumnIndex("dataagendada")));
            tarefasVO.setHora(cursor.getString(cursor.getColumnIndex("hora")));
            tarefasVO.setHoratermino(cursor.getString(cursor.getColumnIndex("horaTermino")));
            tarefasVO.setFoto(cursor.getString(cursor.getColumnIndex("foto")));
            tarefasVO.set_idcalendar(cursor.getInt(cursor.getColumnIndex("_idCalendar")));
            tarefasVO.setTelefone(cursor.getString(cursor.getColumnIndex("telefone")));
            tarefasVO.set_idcontatos(cursor.getInt(cursor.getColumnIndex("idcontatos")));
            tarefasVO.setIdsemana(cursor.getInt(cursor.getColumnIndex("idsemana")));
            tarefasVO.setDia(cursor.getInt(cursor.getColumnIndex("dia")));
            tarefasVO.setIsbloqueioactive(cursor.getInt(cursor.getColumnIndex("isbloqueioactive")));
            tarefasVO.setSaldo_cxa(cursor.getDouble(cursor.getColumnIndex("saldo_cxa")));
            tarefasVO.setValorcobrado(cursor.getDouble(cursor.getColumnIndex("valorCobrado")));
            tarefasVO.setValorcobradodesc(cursor.getDouble(cursor.getColumnIndex("valorCobradoDesc")));
            tarefasVO.setValorpendente(cursor.getDouble(cursor.getColumnIndex("valorPendente")));
            tarefasVO.setValortotal(cursor.getDouble(cursor.getColumnIndex("valortotal")));
            tarefasVO.setPg_card_debito(cursor.getDouble(cursor.getColumnIndex("pg_card_debito")));
            tarefasVO.setPg_card_credit(cursor.getDouble(cursor.getColumnIndex("pg_card_credito")));
            tarefasVO.setPg_cheque(cursor.getDouble(cursor.getColumnIndex("pg_cheque")));
            tarefasVO.setTypepayment(cursor.getInt(cursor.getColumnIndex("typePayment")));
            tarefasVO.setStatuspagamentos(cursor.getInt(cursor.getColumnIndex("statusPagamentos")));
            tarefasVO.setStatusagendamento(cursor.getInt(cursor.getColumnIndex("statusAgendamento")));
            tarefasVO.setPeriodo_inicial(cursor.getString(cursor.getColumnIndex("periodo_inicial")));
            tarefasVO.setPeriodo_final(cursor.getString(cursor.getColumnIndex("periodo_final")));
            tarefasVO.setDesconto(cursor.getString(cursor.getColumnIndex("desconto")));

            double pontuacaoTotal = 0;
            // Same folding as getById: parcels of types 0 to 3 add onto their field, and every
            // parcel adds to total.
            List<ParcelaVO> list = parcelaDAO.getSumParcelasByID(tarefasVO.get_idtarefas());
            for (int i = 0; i < list.size(); i++) {
                switch (list.get(i).getType_payment()) {
                    case 0: {
                        tarefasVO.setValortotal(list.get(i).getValue_price() + tarefasVO.getValortotal());
                        break;
                    }
                    case 3: {
                        tarefasVO.setPg_cheque(list.get(i).getValue_price() + tarefasVO.getPg_cheque());
                        break;
                    }
                    case 2: {
                        tarefasVO.setPg_card_credit(list.get(i).getValue_price() + tarefasVO.getPg_card_credit());
                        break;
                    }
                    case 1: {
                        tarefasVO.setPg_card_debito(list.get(i).getValue_price() + tarefasVO.getPg_card_debito());
                        break;
                    }
                }
                pontuacaoTotal += list.get(i).getValue_price();
            }

            tarefasVO.setTotal(pontuacaoTotal);
        }
        cursor.close();
        return tarefasVO;
    }

    /**
     * Month version of the period method above. Parcel sums for the calendar's month from
     * getSumParcelasByIdTarefas(calendar) come first, each loaded with getById, dated by payment
     * and given its type amount. Rows of that month and status then restore the date of equal
     * entries and move them to the end.
     */
    public List<TarefasVO> getTarefaForDate(Calendar calendar, String order, int statusAgendamento) {
        SQLiteDatabase db = dBcontroller.getDb().getReadableDatabase();
        DateTimeFormatter dateTimeFormatter = DateTimeFormat.forPattern("yyyy-MM");
        // The same default-zone rule as in getTarefaByIdFromDate applies to this yyyy-MM key.
        String dateFormat = dateTimeFormatter.print(calendar.getTimeInMillis());
        Cursor cursor = db.rawQuery("SELECT * FROM tarefas  WHERE " +
                "strftime('%Y-%m',dataagendada) = '" + dateFormat + "'" +
                " AND statusAgendamento = '" + statusAgendamento + "'" +
                " AND duplicate_server != 3 ORDER BY dataagendada" +
                " " + (order == null || order.isEmpty() ? "ASC" : order), null);


        List<TarefasVO> list = new ArrayList<>();
        List<ParcelaVO> listParcels = parcelaDAO.getSumParcelasByIdTarefas(calendar);
        for (int i = 0; i < listParcels.size(); i++) {
            // As in the period version, each summed parcel must belong to a live task, or
            // getById's null reaches the setter below.
            TarefasVO tarefasVO = getById(listParcels.get(i).get_idtarefa());
            tarefasVO.setDataagendada(listParcels.get(i).getDate_payment());
            switch (listParcels.get(i).getType_payment()) {
                case 0: {
                    tarefasVO.setValortotal(listParcels.get(i).getValue_price());
                    break;
                }
                case 1: {
                    tarefasVO.setPg_card_debito(listParcels.get(i).getValue_price());
                    break;
                }
                case 2: {
                    tarefasVO.setPg_card_credit(listParcels.get(i).getValue_price());
                    break;
                }
                case 3: {
                    tarefasVO.setPg_cheque(listParcels.get(i).getValue_price());
                    break;
                }
            }
            list.add(tarefasVO);
        }

        while (cursor.moveToNext()) {
            TarefasVO tarefasVO = new TarefasVO();
            tarefasVO.set_idtarefas(cursor.getInt(cursor.getColumnIndex("_id")));
            tarefasVO.set_uidprofessional(cursor.getString(cursor.getColumnIndex("_idProfessional")));
            tarefasVO.setNome(cursor.getString(cursor.getColumnIndex("nome")));
            tarefasVO.setServicosselected(cursor.getString(cursor.getColumnIndex("servicosSelected")));
            tarefasVO.setServico(cursor.getString(cursor.getColumnIndex("servi\u00e7o")));
            tarefasVO.setObsresultado(cursor.getString(cursor.getColumnIndex("obsResultado")));
            tarefasVO.setDataagendada(cursor.getString(cursor.getColumnIndex("dataagendada")));
            tarefasVO.setHora(cursor.getString(cursor.getColumnIndex("hora")));
            tarefasVO.setHoratermino(cursor.getString(cursor.getColumnIndex("horaTermino")));
            tarefasVO.setFoto(cursor.getString(cursor.getColumnIndex("foto")));
            tarefasVO.set_idcalendar(cursor.getInt(cursor.getColumnIndex("_idCalendar")));
            tarefasVO.setTelefone(cursor.getString(cursor.getColumnIndex("telefone")));
            tarefasVO.set_idcontatos(cursor.getInt(cursor.getColumnIndex("idcontatos")));
            tarefasVO.setIdsemana(cursor.getInt(cursor.getColumnIndex("idsemana")));
            tarefasVO.setDia(cursor.getInt(cursor.getColumnIndex("dia")));
            tarefasVO.setIsbloqueioactive(cursor.getInt(cursor.getColumnIndex("isbloqueioactive")));
            tarefasVO.setSaldo_cxa(cursor.getDouble(cursor.getColumnIndex("saldo_cxa")));
            tarefasVO.setValorcobrado(cursor.getDouble(cursor.getColumnIndex("valorCobrado")));
            tarefasVO.setValorcobradodesc(cursor.getDouble(cursor.getColumnIndex("valorCobradoDesc")));
            tarefasVO.setValorpendente(cursor.getDouble(cursor.getColumnIndex("valorPendente")));
            tarefasVO.setValortotal(cursor.getDouble(cursor.getColumnIndex("valortotal")));
            tarefasVO.setPg_card_debito(cursor.getDouble(cursor.getColumnIndex("pg_card_debito")));
            tarefasVO.setPg_card_credit(cursor.getDouble(cursor.getColumnIndex("pg_card_credito")));
            tarefasVO.setPg_cheque(cursor.getDouble(cursor.getColumnIndex("pg_cheque")));
            tarefasVO.setTypepayment(cursor.getInt(cursor.getColumnIndex("typePayment")));
            tarefasVO.setStatuspagamentos(cursor.getInt(cursor.getColumnIndex("statusPagamentos")));
            tarefasVO.setStatusagendamento(cursor.getInt(cursor.getColumnIndex("statusAgendamento")));
            tarefasVO.setPeriodo_inicial(cursor.getString(cursor.getColumnIndex("periodo_inicial")));
            tarefasVO.setPeriodo_final(cursor.getString(cursor.getColumnIndex("periodo_final")));
            tarefasVO.setDesconto(cursor.getString(cursor.getColumnIndex("desconto")));
            // The four setters write t's own amounts back to it, so the parcel figures stay and
            // only dataagendada takes the row's value.
            if (list.contains(tarefasVO)) {
                TarefasVO t = list.get(list.indexOf(tarefasVO));
                t.setDataagendada(tarefasVO.getDataagendada());
                t.setValortotal(t.getValortotal());
                t.setPg_card_debito(t.getPg_card_debito());
                t.setPg_card_credit(t.getPg_card_credit());
                t.setPg_cheque(t.getPg_cheque());
                list.remove(tarefasVO);
                list.add(t);
            }
        }
        cursor.close();
        return list;
    }

    /**
     * Builds a revenue summary for the calendar's month. The query sums valorPendente and
     * valorCobrado over live rows of the month with the given status, and the per-type figures
     * come from parcelaDAO.getSumParcelasTypePayment, but only when that status is 2. An aggregate
     * query always yields one row, so the map always holds the same nine keys.
     */
    public Map<String, Float> getReceitasFromDate(Calendar calendar, int statusAgendamento) {
        Map<String, Float> result = new LinkedHashMap<>();
        SQLiteDatabase db = dBcontroller.getDb().getReadableDatabase();
        DateTimeFormatter dateTimeFormatter = DateTimeFormat.forPattern("yyyy-MM");
        String dateFormat = dateTimeFormatter.print(calendar.getTimeInMillis());
        String query = "SELECT SUM(valorPendente) AS valorPendente," +
                "SUM(valorCobrado) AS valorCobrado FROM tarefas  WHERE " +
                "strftime('%Y-%m',dataagendada) = '" + dateFormat + "'" +
                " AND statusAgendamento = " + statusAgendamento +
                " AND duplicate_server !=3 ORDER BY dataagendada DESC";

        // valuePendente and valueCobrado start unassigned and get values only inside the cursor
        // loop, which is why every put happens there.
        float valueAtendimento = 0,
                valuePendente,
                valueDebito = 0,
                valueCredito = 0,
                valueCheque = 0,
                valueOutros = 0,
                valueCaixa = 0,
                valueCobrado;

        // For any status other than 2 no parcels are read, so every per-type figure and
        // pontuacaoTotal stay 0.
        if (statusAgendamento == 2) {
            // Takes the same Calendar that produced the yyyy-MM key, so the parcels and the rows
            // describe one month.
            List<DataValueLineChart> list = parcelaDAO.getSumParcelasTypePayment(calendar);
            for (DataValueLineChart i : list) {
                switch (i.getType_payment()) {
                    // Type codes map as 0 valortotal, 1 debit, 2 credit, 3 cheque, 4 saldo_cxa and
                    // 5 pg_outros; any other code is left out of every figure, pontuacaoTotal
                    // included.
                    case 0: {
                        valueAtendimento += i.getValue();
                        break;
                    }
                    case 1: {
                        valueDebito += i.getValue();
                        break;
                    }
                    case 2: {
                        valueCredito += i.getValue();
                        break;
                    }
                    case 3: {
                        valueCheque += i.getValue();
                        break;
                    }
                    case 4: {
                        valueCaixa += i.getValue();
                        break;
                    }
                    case 5: {
                        valueOutros += i.getValue();
                        break;
                    }
                }
            }
        }
        // Sums the six parcel figures and leaves out valorPendente and valorCobrado. Example: 100
        // on type 0, 40 on type 1 and 10 on type 4 give 150.
        float pontuacaoTotal = valueAtendimento + valueDebito + valueCredito + valueCheque + valueCaixa + valueOutros;
        Cursor cursor = db.rawQuery(query, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                do {
                    // @SuppressLint("Range") silences the lint warning that getColumnIndex may
                    // return -1; the aliases in the SELECT make both names present.
                    @SuppressLint("Range") float max1 = cursor.getFloat(cursor.getColumnIndex("valorPendente"));
                    @SuppressLint("Range") float max2 = cursor.getFloat(cursor.getColumnIndex("valorCobrado"));
                    valuePendente = max1;
                    valueCobrado = max2;
                    // LinkedHashMap keeps the keys in this insertion order for callers that
                    // iterate; the per-type keys reuse the column names where one exists.
                    result.put("valorPendente", valuePendente);
                    result.put("valortotal", valueAtendimento);
                    result.put("saldo_cxa", valueCaixa);
                    result.put("pg_card_debito", valueDebito);
                    result.put("pg_card_credito", valueCredito);
                    result.put("pg_cheque", valueCheque);
                    result.put("pg_outros", valueOutros);
                    result.put("pontuacaoTotal", pontuacaoTotal);
                    result.put("valorCobrado", valueCobrado);
                } while (cursor.moveToNext());
            }
            cursor.close();
        }
        return result;
    }

    /**
     * Same summary for today's local date, with parcel figures from getSumParcelasToDay. Only
     * valorPendente comes from the query, so this map has eight keys and no valorCobrado.
     */
    public Map<String, Float> getReceitasToDay() {
        Map<String, Float> result = new LinkedHashMap<>();
        SQLiteDatabase db = dBcontroller.getDb().getReadableDatabase();
        // valorPendente sums only live rows with status 2 whose dataagendada equals today's date
        // exactly.
        String query = "SELECT SUM(valorPendente) AS valorPendente" +
                " FROM tarefas  WHERE dataagendada = date('now','localtime') AND statusAgendamento = 2" +
                " AND duplicate_server !=3 ORDER BY dataagendada DESC";

        float valueAtendimento = 0,
                valuePendente,
                valueDebito = 0,
                valueCredito = 0,
                valueCheque = 0,
                valueOutros = 0,
                valueCaixa = 0;
        List<DataValueLineChart> list = parcelaDAO.getSumParcelasToDay();
        for (DataValueLineChart i : list) {
            switch (i.getType_payment()) {
                case 0: {
                    valueAtendimento += i.getValue();
                    break;
                }
                case 1: {
                    valueDebito += i.getValue();
                    break;
                }
                case 2: {
                    valueCredito += i.getValue();
                    break;
                }
                case 3: {
                    valueCheque += i.getValue();
                    break;
                }
                case 4: {
                    valueCaixa += i.getValue();
                    break;
                }
                case 5: {
                    valueOutros += i.getValue();
                    break;
                }
            }
        }

        float pontuacaoTotal = valueAtendimento + valueDebito + valueCredito + valueCheque + valueCaixa + valueOutros;
        Cursor cursor = db.rawQuery(query, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                do {
                    @SuppressLint("Range") float max1 = cursor.getFloat(cursor.getColumnIndex("valorPendente"));
                    valuePendente = max1;
                    result.put("valorPendente", valuePendente);
                    result.put("valortotal", valueAtendimento);
                    result.put("saldo_cxa", valueCaixa);
                    result.put("pg_card_debito", valueDebito);
                    result.put("pg_card_credito", valueCredito);
                    result.put("pg_cheque", valueCheque);
                    result.put("pg_outros", valueOutros);
                    result.put("pontuacaoTotal", pontuacaoTotal);
                } while (cursor.moveToNext());
            }
            cursor.close();
        }

        return result;
    }

    /**
     * Yesterday's counterpart of getReceitasToDay: the query targets date('now','-1
     * days','localtime') and the parcel figures come from getSumParcelasToDayPrevius, with the
     * same eight keys.
     */
    public Map<String, Float> getReceitasToDayPrevius() {
        Map<String, Float> result = new LinkedHashMap<>();
        SQLiteDatabase db = dBcontroller.getDb().getReadableDatabase();
        // The modifiers apply left to right: a day is taken off the current UTC moment, and the
        // result is then turned into a local date.
        String query = "SELECT SUM(valorPendente) AS valorPendente" +
                " FROM tarefas  WHERE dataagendada =  date('now','-1 days','localtime') AND statusAgendamento = 2" +
                " AND duplicate_server !=3 ORDER BY dataagendada DESC";

        float valueAtendimento = 0,
                valuePendente,
                valueDebito = 0,
                valueCredito = 0,
                valueCheque = 0,
                valueOutros = 0,
                valueCaixa = 0;
        List<DataValueLineChart> list = parcelaDAO.getSumParcelasToDayPrevius();
        for (DataValueLineChart i : list) {
            switch (i.getType_payment()) {
                case 0: {
                    valueAtendimento += i.getValue();
                    break;
                }
                case 1: {
                    valueDebito += i.getValue();
                    break;
                }
                case 2: {
                    valueCredito += i.getValue();
                    break;
                }
                case 3: {
                    valueCheque += i.getValue();
                    break;
                }
                case 4: {
                    valueCaixa += i.getValue();
                    break;
                }
                case 5: {
                    valueOutros += i.getValue();
                    break;
                }
            }
        }

        float pontuacaoTotal = valueAtendimento + valueDebito + valueCredito + valueCheque + valueCaixa + valueOutros;
        Cursor cursor = db.rawQuery(query, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                do {
                    @SuppressLint("Range") float max1 = cursor.getFloat(cursor.getColumnIndex("valorPendente"));
                    valuePendente = max1;
                    result.put("valorPendente", valuePendente);
                    result.put("valortotal", valueAtendimento);
                    result.put("saldo_cxa", valueCaixa);
                    result.put("pg_card_debito", valueDebito);
                    result.put("pg_card_credito", valueCredito);
                    result.put("pg_cheque", valueCheque);
                    result.put("pg_outros", valueOutros);
                    result.put("pontuacaoTotal", pontuacaoTotal);
                } while (cursor.moveToNext());
            }
            cursor.close();
        }

        return result;
    }

    /**
     * Week match uses strftime('%W'), the week of the year starting Monday, together with the
     * year, so only this year's week matches.
     */
    public Map<String, Float> getReceitasWeek() {
        Map<String, Float> result = new LinkedHashMap<>();
        SQLiteDatabase db = dBcontroller.getDb().getReadableDatabase();
        String query = "SELECT SUM(valorPendente) AS valorPendente" +
                " FROM tarefas  WHERE " +
                "strftime('%Y-%W',dataagendada) = strftime('%Y-%W',date('now','localtime'))" +
                "  AND statusAgendamento = 2" +
                " AND duplicate_server !=3 ORDER BY dataagendada DESC";

        float valueAtendimento = 0,
                valuePendente,
                valueDebito = 0,
                valueCredito = 0,
                valueCheque = 0,
                valueOutros = 0,
                valueCaixa = 0;
        // Parcel figures come from getSumParcelasWeek, while valorPendente comes from this week's
        // rows with status 2; both end up in one map with the eight keys of the daily version.
        List<DataValueLineChart> list = parcelaDAO.getSumParcelasWeek();


        for (DataValueLineChart i : list) {
            switch (i.getType_payment()) {
                case 0: {
                    valueAtendimento += i.getValue();
                    break;
                }
                case 1: {
                    valueDebito += i.getValue();
                    break;
                }
                case 2: {
                    valueCredito += i.getValue();
                    break;
                }
                case 3: {
                    valueCheque += i.getValue();
                    break;
                }
                case 4: {
                    valueCaixa += i.getValue();
                    break;
                }
                case 5: {
                    valueOutros += i.getValue();
                    break;
                }
            }
        }
        float pontuacaoTotal = valueAtendimento + valueDebito + valueCredito + valueCheque + valueCaixa + valueOutros;
        Cursor cursor = db.rawQuery(query, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                do {
                    @SuppressLint("Range") float max1 = cursor.getFloat(cursor.getColumnIndex("valorPendente"));
                    valuePendente = max1;
                    result.put("valorPendente", valuePendente);
                    result.put("valortotal", valueAtendimento);
                    result.put("saldo_cxa", valueCaixa);
                    result.put("pg_card_debito", valueDebito);
                    result.put("pg_card_credito", valueCredito);
                    result.put("pg_cheque", valueCheque);
                    result.put("pg_outros", valueOutros);
                    result.put("pontuacaoTotal", pontuacaoTotal);
                } while (cursor.moveToNext());
            }
            cursor.close();
        }

        return result;
    }

    /**
     * The previous week is the year and week number of the local date seven days before today.
     */
    public Map<String, Float> getReceitasWeekPrevius() {
        Map<String, Float> result = new LinkedHashMap<>();
        SQLiteDatabase db = dBcontroller.getDb().getReadableDatabase();
        // Shifting the reference day back seven days keeps the weekday, so the key is that of the
        // Monday-started week before the current one.
        String query = "SELECT SUM(valorPendente) AS valorPendente" +
                " FROM tarefas  WHERE " +
                "strftime('%Y-%W',dataagendada) = strftime('%Y-%W',date('now','-7 days','localtime')) " +
                " AND statusAgendamento = 2" +
                " AND duplicate_server !=3 ORDER BY dataagendada DESC";

        float valueAtendimento = 0,
                valuePendente,
                valueDebito = 0,
                valueCredito = 0,
                valueCheque = 0,
                valueOutros = 0,
                valueCaixa = 0;
        // The previous week's parcel figures come from getSumParcelasWeekPrevius and are folded
        // exactly as in getReceitasWeek.
        List<DataValueLineChart> list = parcelaDAO.getSumParcelasWeekPrevius();


        for (DataValueLineChart i : list) {
            switch (i.getType_payment()) {
                case 0: {
                    valueAtendimento += i.getValue();
                    break;
                }
                case 1: {
                    valueDebito += i.getValue();
                    break;
                }
                case 2: {
                    valueCredito += i.getValue();
                    break;
                }
                case 3: {
                    valueCheque += i.getValue();
                    break;
                }
                case 4: {
                    valueCaixa += i.getValue();
                    break;
                }
                case 5: {
                    valueOutros += i.getValue();
                    break;
                }
            }
        }
        float pontuacaoTotal = valueAtendimento + valueDebito + valueCredito + valueCheque + valueCaixa + valueOutros;
        Cursor cursor = db.rawQuery(query, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                do {
                    @SuppressLint("Range") float max1 = cursor.getFloat(cursor.getColumnIndex("valorPendente"));
                    valuePendente = max1;
                    result.put("valorPendente", valuePendente);
                    result.put("valortotal", valueAtendimento);
                    result.put("saldo_cxa", valueCaixa);
                    result.put("pg_card_debito", valueDebito);
                    result.put("pg_card_credito", valueCredito);
                    result.put("pg_cheque", valueCheque);
                    result.put("pg_outros", valueOutros);
                    result.put("pontuacaoTotal", pontuacaoTotal);
                } while (cursor.moveToNext());
            }
            cursor.close();
        }

        return result;
    }

    /**
     * Current local month: valorPendente comes from the '%Y-%m' match and the parcel figures from
     * getSumParcelasToMonth, in the same eight-key map.
     */
    public Map<String, Float> getReceitasToMonth() {
        Map<String, Float> result = new LinkedHashMap<>();
        SQLiteDatabase db = dBcontroller.getDb().getReadableDatabase();
        String query = "SELECT SUM(valorPendente) AS valorPendente FROM tarefas  WHERE " +
                "strftime('%Y-%m',dataagendada) = strftime('%Y-%m',date('now','localtime'))" +
                "  AND statusAgendamento = 2" +
                " AND duplicate_server !=3 ORDER BY dataagendada DESC";

        float valueAtendimento = 0,
                valuePendente,
                valueDebito = 0,
                valueCredito = 0,
                valueCheque = 0,
                valueOutros = 0,
                valueCaixa = 0;
        List<DataValueLineChart> list = parcelaDAO.getSumParcelasToMonth();


        for (DataValueLineChart i : list) {
            switch (i.getType_payment()) {
                case 0: {
                    valueAtendimento += i.getValue();
                    break;
                }
                case 1: {
                    valueDebito += i.getValue();
                    break;
                }
                case 2: {
                    valueCredito += i.getValue();
                    break;
                }
                case 3: {
                    valueCheque += i.getValue();
                    break;
                }
                case 4: {
                    valueCaixa += i.getValue();
                    break;
                }
                case 5: {
                    valueOutros += i.getValue();
                    break;
                }
            }
        }
        float pontuacaoTotal = valueAtendimento + valueDebito + valueCredito + valueCheque + valueCaixa + valueOutros;
        Cursor cursor = db.rawQuery(query, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                do {
                    @SuppressLint("Range") float max1 = cursor.getFloat(cursor.getColumnIndex("valorPendente"));
                    valuePendente = max1;
                    result.put("valorPendente", valuePendente);
                    result.put("valortotal", valueAtendimento);
                    result.put("saldo_cxa", valueCaixa);
                    result.put("pg_card_debito", valueDebito);
                    result.put("pg_card_credito", valueCredito);
                    result.put("pg_cheque", valueCheque);
                    result.put("pg_outros", valueOutros);
                    result.put("pontuacaoTotal", pontuacaoTotal);
                } while (cursor.moveToNext());
            }
            cursor.close();
        }

        return result;
    }

    /**
     * Previous-month counterpart of getReceitasToMonth, with parcel figures from
     * getSumParcelasToMonthPrevius and the same eight keys.
     */
    public Map<String, Float> getReceitasToMonthPrevius() {
        Map<String, Float> result = new LinkedHashMap<>();
        SQLiteDatabase db = dBcontroller.getDb().getReadableDatabase();
        // SQLite's '-1 months' keeps the day number and normalizes overflow. On a day that does
        // not exist in the previous month, such as a 31st after a 30-day month, the date rolls
        // forward into the current month, and that month's key is used.
        String query = "SELECT SUM(valorPendente) AS valorPendente FROM tarefas  WHERE " +
                "strftime('%Y-%m',dataagendada) = strftime('%Y-%m',date('now','-1 months','localtime'))" +
                "  AND statusAgendamento = 2" +
                " AND duplicate_server !=3 ORDER BY dataagendada DESC";

        float valueAtendimento = 0,
                valuePendente,
                valueDebito = 0,
                valueCredito = 0,
                valueCheque = 0,
                valueOutros = 0,
                valueCaixa = 0;
        List<DataValueLineChart> list = parcelaDAO.getSumParcelasToMonthPrevius();


        for (DataValueLineChart i : list) {
            switch (i.getType_payment()) {
                case 0: {
                    valueAtendimento += i.getValue();
                    break;
                }
                case 1: {
                    valueDebito += i.getValue();
                    break;
                }
                case 2: {
                    valueCredito += i.getValue();
                    break;
                }
                case 3: {
                    valueCheque += i.getValue();
                    break;
                }
                case 4: {
                    valueCaixa += i.getValue();
                    break;
                }
                case 5: {
                    valueOutros += i.getValue();
                    break;
                }
            }
        }
        float pontuacaoTotal = valueAtendimento + valueDebito + valueCredito + valueCheque + valueCaixa + valueOutros;
        Cursor cursor = db.rawQuery(query, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                do {
                    @SuppressLint("Range") float max1 = cursor.getFloat(cursor.getColumnIndex("valorPendente"));
                    valuePendente = max1;
                    result.put("valorPendente", valuePendente);
                    result.put("valortotal", valueAtendimento);
                    result.put("saldo_cxa", valueCaixa);
                    result.put("pg_card_debito", valueDebito);
                    result.put("pg_card_credito", valueCredito);
                    result.put("pg_cheque", valueCheque);
                    result.put("pg_outros", valueOutros);
                    result.put("pontuacaoTotal", pontuacaoTotal);
                } while (cursor.moveToNext());
            }
            cursor.close();
        }

        return result;
    }

    /**
     * Current local year, matched by the '%Y' key, with parcel figures from getSumParcelasToYear
     * and the same eight keys.
     */
    public Map<String, Float> getReceitasToYear() {
        Map<String, Float> result = new LinkedHashMap<>();
        SQLiteDatabase db = dBcontroller.getDb().getReadableDatabase();
        String query = "SELECT SUM(valorPendente) AS valorPendente FROM tarefas  WHERE " +
                "strftime('%Y',dataagendada) = strftime('%Y',date('now','localtime'))" +
                "  AND statusAgendamento = 2" +
                " AND duplicate_server !=3 ORDER BY dataagendada DESC";

        float valueAtendimento = 0,
                valuePendente,
                valueDebito = 0,
                valueCredito = 0,
                valueCheque = 0,
                valueOutros = 0,
                valueCaixa = 0;
        List<DataValueLineChart> list = parcelaDAO.getSumParcelasToYear();


        for (DataValueLineChart i : list) {
            switch (i.getType_payment()) {
                case 0: {
                    valueAtendimento += i.getValue();
                    break;
                }
                case 1: {
                    valueDebito += i.getValue();
                    break;
                }
                case 2: {
                    valueCredito += i.getValue();
                    break;
                }
                case 3: {
                    valueCheque += i.getValue();
                    break;
                }
                case 4: {
                    valueCaixa += i.getValue();
                    break;
                }
                case 5: {
                    valueOutros += i.getValue();
                    break;
                }
            }
        }
        float pontuacaoTotal = valueAtendimento + valueDebito + valueCredito + valueCheque + valueCaixa + valueOutros;
        Cursor cursor = db.rawQuery(query, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                do {
                    @SuppressLint("Range") float max1 = cursor.getFloat(cursor.getColumnIndex("valorPendente"));
                    valuePendente = max1;
                    result.put("valorPendente", valuePendente);
                    result.put("valortotal", valueAtendimento);
                    result.put("saldo_cxa", valueCaixa);
                    result.put("pg_card_debito", valueDebito);
                    result.put("pg_card_credito", valueCredito);
                    result.put("pg_cheque", valueCheque);
                    result.put("pg_outros", valueOutros);
                    result.put("pontuacaoTotal", pontuacaoTotal);
                } while (cursor.moveToNext());
            }
            cursor.close();
        }

        return result;
    }

    /**
     * Period version: live rows with status 2 whose dataagendada lies between the bounds, both
     * included, give valorPendente, and getSumParcelasTypePayment over the same bounds gives the
     * per-type figures; the map has eight keys.
     */
    public Map<String, Float> getReceitasFromDate(String startPeriod, String endPeriod) {
        SQLiteDatabase db = dBcontroller.getDb().getReadableDatabase();
        Map<String, Float> result = new LinkedHashMap<>();
        String query = "SELECT SUM(valorPendente) AS valorPendente" +
                " FROM tarefas  WHERE dataagendada" +
                " BETWEEN ? AND ?" +
                " AND statusAgendamento = 2" +
                " AND duplicate_server !=3 ORDER BY dataagendada DESC";

        float valueAtendimento = 0,
                valuePendente,
                valueDebito = 0,
                valueCredito = 0,
                valueCheque = 0,
                valueOutros = 0,
                valueCaixa = 0;
        List<DataValueLineChart> list = parcelaDAO.getSumParcelasTypePayment(startPeriod, endPeriod);
        for (DataValueLineChart i : list) {
            switch (i.getType_payment()) {
                case 0: {
                    valueAtendimento += i.getValue();
                    break;
                }
                case 1: {
                    valueDebito += i.getValue();
                    break;
                }
                case 2: {
                    valueCredito += i.getValue();
                    break;
                }
                case 3: {
                    valueCheque += i.getValue();
                    break;
                }
                case 4: {
                    valueCaixa += i.getValue();
                    break;
                }
                case 5: {
                    valueOutros += i.getValue();
                    break;
                }
            }
        }
        float pontuacaoTotal = valueAtendimento + valueDebito + valueCredito + valueCheque + valueCaixa + valueOutros;
        // The two bounds are bound as parameters rather than pasted into the SQL text.
        Cursor cursor = db.rawQuery(query, new String[]{String.valueOf(startPeriod), String.valueOf(endPeriod)});
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                do {
                    @SuppressLint("Range") float max1 = cursor.getFloat(cursor.getColumnIndex("valorPendente"));
                    valuePendente = max1;
                    result.put("valorPendente", valuePendente);
                    result.put("valortotal", valueAtendimento);
                    result.put("saldo_cxa", valueCaixa);
                    result.put("pg_card_debito", valueDebito);
                    result.put("pg_card_credito", valueCredito);
                    result.put("pg_cheque", valueCheque);
                    result.put("pg_outros", valueOutros);
                    result.put("pontuacaoTotal", pontuacaoTotal);
                } while (cursor.moveToNext());
            }
            cursor.close();
        }

        return result;
    }


    /**
     * Builds chart points for the calendar's month from
     * parcelaDAO.getSumParcelasFromDate(calendar). Amounts of types 0 to 3 accumulate until their
     * sum is positive; then one point of type 1 is emitted with the date of the parcel that made
     * it positive. Other types and zero values add nothing, so they never start a point by
     * themselves.
     */
    public List<DataValueLineChart> getSumReceitas(Calendar calendar) {
        SQLiteDatabase db = dBcontroller.getDb().getReadableDatabase();
        List<DataValueLineChart> list = new ArrayList<>();
        DateTimeFormatter dateTimeFormatter = DateTimeFormat.forPattern("yyyy-MM");
        String dateFormat = dateTimeFormatter.print(calendar.getTimeInMillis());
        String query = "SELECT dataagendada" +
                " FROM tarefas  WHERE " +
                "strftime('%Y-%m',dataagendada) = '" + dateFormat + "'" +
                " AND statusAgendamento = 2" +
                " AND duplicate_server != 3 GROUP BY dataagendada ORDER BY dataagendada DESC";

        Cursor cursor = db.rawQuery(query, null);

        float newValue, total = 0, valueDebito = 0, valueCredito = 0, valueCheque = 0;
        List<DataValueLineChart> listParcels = parcelaDAO.getSumParcelasFromDate(calendar);
        for (DataValueLineChart i : listParcels) {
            switch (i.getType_payment()) {
                case 0: {
                    total += i.getValue();
                    break;
                }
                case 1: {
                    valueDebito += i.getValue();
                    break;
                }
                case 2: {
                    valueCredito += i.getValue();
                    break;
                }
                case 3: {
                    valueCheque += i.getValue();
                    break;
                }
            }

            // Example: parcels (day A, type 1, 30) and (day A, type 5, 20) give a single point of
            // 30 on day A; a following (day B, type 2, 0) adds no point.
            newValue = valueCheque + total + valueCredito + valueDebito;
            if (newValue > 0) {
                DataValueLineChart data = new DataValueLineChart();
                data.setDateOperation(i.getDateOperation());
                data.setType(1);
                data.setValue(newValue);
                list.add(data);
                // each added point starts a new accumulation
                total = 0;
                valueDebito = 0;
                valueCredito = 0;
                valueCheque = 0;
            }
        }
        cursor.close();
        return list;
    }


    /**
     * Same accumulation as the month version, over the parcels that
     * parcelaDAO.getSumParcelasFromDate selects for startPeriod and endPeriod.
     */
    public List<DataValueLineChart> getSumReceitas(String startPeriod, String endPeriod) {
        SQLiteDatabase db = dBcontroller.getDb().getReadableDatabase();
        List<DataValueLineChart> list = new ArrayList<>();
        String query = "SELECT dataagendada " +
                " FROM tarefas  WHERE " +
                "dataagendada BETWEEN ? AND ?" +
                " AND statusAgendamento = 2" +
                " AND duplicate_server !=3 GROUP BY dataagendada ORDER BY dataagendada DESC";

        // The bounds are bound as parameters, and BETWEEN includes both of them.
        Cursor cursor = db.rawQuery(query, new String[]{String.valueOf(startPeriod), String.valueOf(endPeriod)});
        float newValue, total = 0, valueDebito = 0, valueCredito = 0, valueCheque = 0;
        List<DataValueLineChart> listParcels = parcelaDAO.getSumParcelasFromDate(startPeriod, endPeriod);
        for (DataValueLineChart i : listParcels) {
            switch (i.getType_payment()) {
                case 0: {
                    total += i.getValue();
                    break;
                }
                case 1: {
                    valueDebito += i.getValue();
                    break;
                }
                case 2: {
                    valueCredito += i.getValue();
                    break;
                }
                case 3: {
                    valueCheque += i.getValue();
                    break;
                }
            }

            newValue = valueCheque + total + valueCredito + valueDebito;
            if (newValue > 0) {
                DataValueLineChart data = new DataValueLineChart();
                data.setDateOperation(i.getDateOperation());
                data.setType(1);
                data.setValue(newValue);
                list.add(data);
                // each added point starts a new accumulation
                total = 0;
                valueDebito = 0;
                valueCredito = 0;
                valueCheque = 0;
            }
        }
        cursor.close();
        return list;
    }


    /**
     * Ranks contacts by parcel totals in the calendar's month and keeps at most five. Live rows
     * with status 2 are grouped by GlobalValues.NOME, one row per group, and that row's idcontatos
     * goes to parcelaDAO.getFiveClientsFiels. Only a non-zero contact with a positive total enters
     * the list, which is then sorted by total, largest first.
     */
    public List<FiveClientesVO> getFiveFielsClients(Calendar calendar) {
        SQLiteDatabase db = dBcontroller.getDb().getReadableDatabase();
        List<FiveClientesVO> list = new ArrayList<>();
        DateTimeFormatter dateTimeFormatter = DateTimeFormat.forPattern("yyyy-MM");
        String dateFormat = dateTimeFormatter.print(calendar.getTimeInMillis());
        // GROUP BY uses the column that GlobalValues.NOME names, so one row comes back per
        // distinct value of it.
        String query = "SELECT _id,idcontatos,nome,foto,telefone" +
                " FROM tarefas  WHERE " +
                " strftime('%Y-%m',dataagendada) = '" + dateFormat + "'" +
                " AND statusAgendamento = 2" +
                " AND duplicate_server !=3 GROUP BY " + GlobalValues.NOME;

        Cursor cursor = db.rawQuery(query, null);
        if (cursor.moveToFirst()) {
            do {
                cursor.getInt(cursor.getColumnIndex("_id"));
                int idCliente = cursor.getInt(cursor.getColumnIndex("idcontatos"));
                // Columns outside GROUP BY take the values of one row of the group as SQLite picks
                // it, so idcontatos, nome, foto and telefone all come from that same row.
                double total = parcelaDAO.getFiveClientsFiels(idCliente, calendar);
                if (total > 0 && idCliente != 0) {
                    FiveClientesVO fiveClientesVO = new FiveClientesVO();
                    fiveClientesVO.setNome(cursor.getString(cursor.getColumnIndex("nome")));
                    fiveClientesVO.setPathImage(cursor.getString(cursor.getColumnIndex("foto")));
                    fiveClientesVO.setTelefone(cursor.getString(cursor.getColumnIndex("telefone")));
                    fiveClientesVO.setValueTotal(total);
                    list.add(fiveClientesVO);
                }
            } while (cursor.moveToNext());
        }
        cursor.close();
        // Returning 1 when the first total is smaller puts larger totals first; ties keep their
        // cursor order because Collections.sort is stable.
        Collections.sort(list, (i1, i2) -> {
            if (i1.getValueTotal() < i2.getValueTotal()) {
                return 1;
            } else if (i1.getValueTotal() > i2.getValueTotal()) {
                return -1;
            }
            return 0;
        });
        if (list.size() > 5) {
            // A new ArrayList is made from the first five, so the result does not depend on the
            // longer list the way a view of it would.
            return new ArrayList<>(list.subList(0, 5));
        }

        return list;
    }

    /**
     * Same ranking as the month version, but dataagendada must lie between startPeriod and
     * endPeriod, both included, and the parcel totals come from the same period.
     */
    public List<FiveClientesVO> getFiveFielsClients(String startPeriod, String endPeriod) {
        SQLiteDatabase db = dBcontroller.getDb().getReadableDatabase();
        List<FiveClientesVO> list = new ArrayList<>();
        String query = "SELECT _id,idcontatos,nome,foto,telefone" +
                " FROM tarefas  WHERE " +
                "dataagendada >= ?" +
                " AND dataagendada <= ?" +
                " AND statusAgendamento = 2" +
                " AND duplicate_server !=3 GROUP BY " + GlobalValues.NOME;

        // >= and <= make both bounds inclusive, matching the BETWEEN used in the sibling queries.
        Cursor cursor = db.rawQuery(query, new String[]{String.valueOf(startPeriod), String.valueOf(endPeriod)});
        if (cursor.moveToFirst()) {
            do {
                cursor.getInt(cursor.getColumnIndex("_id"));
                int idCliente = cursor.getInt(cursor.getColumnIndex("idcontatos"));
                double total = parcelaDAO.getFiveClientsFiels(idCliente, startPeriod, endPeriod);
                if (total > 0 && idCliente != 0) {
                    FiveClientesVO fiveClientesVO = new FiveClientesVO();
                    fiveClientesVO.setNome(cursor.getString(cursor.getColumnIndex("nome")));
                    fiveClientesVO.setPathImage(cursor.getString(cursor.getColumnIndex("foto")));
                    fiveClientesVO.setTelefone(cursor.getString(cursor.getColumnIndex("telefone")));
                    fiveClientesVO.setValueTotal(total);
                    list.add(fiveClientesVO);
                }
            } while (cursor.moveToNext());
        }
        cursor.close();
        Collections.sort(list, (i1, i2) -> {
            if (i1.getValueTotal() < i2.getValueTotal()) {
                return 1;
            } else if (i1.getValueTotal() > i2.getValueTotal()) {
                return -1;
            }
            return 0;
        });
        if (list.size() > 5) {
            return new ArrayList<>(list.subList(0, 5));
        }
        return list;
    }


    /**
     * Tells whether any row of status 1 has periodo_inicial or periodo_final inside the range. AND
     * binds tighter than OR, so the clause splits into two groups, each repeating the status and
     * duplicate_server conditions, and a row passes if either group holds. It returns true as soon
     * as the cursor has a first row.
     */
    public boolean getPeriodo(String startPeriod, String endPeriod) {
        SQLiteDatabase db = dBcontroller.getDb().getReadableDatabase();
        // The four arguments are the start and end bounds given twice, once for each group of the
        // condition.
        Cursor cursor = db.rawQuery("SELECT * FROM " + GlobalValues.TABLE_TAREFAS +
                " WHERE " +
                "statusAgendamento = 1 " +
                "AND duplicate_server != 3 " +
                "AND periodo_inicial BETWEEN ? AND ? " +
                "OR  periodo_final BETWEEN ? AND ?" +
                " AND statusAgendamento = 1 " +
                "AND duplicate_server != 3",
                new String[]{String.valueOf(startPeriod), String.valueOf(endPeriod), String.valueOf(startPeriod), String.valueOf(endPeriod)});
        if (cursor.moveToFirst()) {
            return true;
        }
        cursor.close();
        return false;
    }

    /**
     * Lists the rows matched by the same two-group condition as getPeriodo, ordered by date and
     * hora ascending, so it returns the rows whose existence getPeriodo only reports.
     */
    public List<TarefasVO> getListPeriodo(String startPeriod, String endPeriod) {
        SQLiteDatabase db = dBcontroller.getDb().getReadableDatabase();
        Cursor cursor = db.rawQuery("SELECT * FROM " + GlobalValues.TABLE_TAREFAS +
                " WHERE " +
                "statusAgendamento = 1 " +
                "AND duplicate_server != 3 " +
                "AND periodo_inicial BETWEEN ? AND ? " +
                "OR  periodo_final BETWEEN ? AND ?" +
                " AND statusAgendamento = 1 " +
                "AND duplicate_server != 3 " +
                " ORDER BY dataagendada , hora ASC",
                new String[]{String.valueOf(startPeriod), String.valueOf(endPeriod), String.valueOf(startPeriod), String.valueOf(endPeriod)});

        List<TarefasVO> list = new ArrayList<>();
        while (cursor.moveToNext()) {
            TarefasVO tarefasVO = new TarefasVO();
            tarefasVO.set_idtarefas(cursor.getInt(cursor.getColumnIndex("_id")));
            tarefasVO.set_uidprofessional(cursor.getString(cursor.getColumnIndex("_idProfessional")));
            tarefasVO.setNome(cursor.getString(cursor.getColumnIndex("nome")));
            tarefasVO.setSaldo_cxa(cursor.getDouble(cursor.getColumnIndex("saldo_cxa")));
            tarefasVO.setServico(cursor.getString(cursor.getColumnIndex("servi\u00e7o")));
            tarefasVO.setServicosselected(cursor.getString(cursor.getColumnIndex("servicosSelected")));
            tarefasVO.setObsresultado(cursor.getString(cursor.getColumnIndex("obsResultado")));
            tarefasVO.setDataagendada(cursor.getString(cursor.getColumnIndex("dataagendada")));
            tarefasVO.set_idcalendar(cursor.getInt(cursor.getColumnIndex("_idCalendar")));
            tarefasVO.setHora(cursor.getString(cursor.getColumnIndex("hora")));
            tarefasVO.setHoratermino(cursor.getString(cursor.getColumnIndex("horaTermino")));
            tarefasVO.setFoto(cursor.getString(cursor.getColumnIndex("foto")));
            tarefasVO.setTelefone(cursor.getString(cursor.getColumnIndex("telefone")));
            tarefasVO.set_idcontatos(cursor.getInt(cursor.getColumnIndex("idcontatos")));
            tarefasVO.setIdsemana(cursor.getInt(cursor.getColumnIndex("idsemana")));
            tarefasVO.setDia(cursor.getInt(cursor.getColumnIndex("dia")));
            tarefasVO.setValorcobrado(cursor.getDouble(cursor.getColumnIndex("valorCobrado")));
            tarefasVO.setValorcobradodesc(cursor.getDouble(cursor.getColumnIndex("valorCobradoDesc")));
            tarefasVO.setValorpendente(cursor.getDouble(cursor.getColumnIndex("valorPendente")));
            tarefasVO.setValortotal(cursor.getDouble(cursor.getColumnIndex("valortotal")));
            tarefasVO.setIsbloqueioactive(cursor.getInt(cursor.getColumnIndex("isbloqueioactive")));
            tarefasVO.setPg_card_debito(cursor.getDouble(cursor.getColumnIndex("pg_card_debito")));
            tarefasVO.setPg_card_credit(cursor.getDouble(cursor.getColumnIndex("pg_card_credito")));
            tarefasVO.setPg_cheque(cursor.getDouble(cursor.getColumnIndex("pg_cheque")));
            tarefasVO.setTypepayment(cursor.getInt(cursor.getColumnIndex("typePayment")));
            tarefasVO.setStatuspagamentos(cursor.getInt(cursor.getColumnIndex("statusPagamentos")));
            tarefasVO.setStatusagendamento(cursor.getInt(cursor.getColumnIndex("statusAgendamento")));
            tarefasVO.setPeriodo_inicial(cursor.getString(cursor.getColumnIndex("periodo_inicial")));
            tarefasVO.setPeriodo_final(cursor.getString(cursor.getColumnIndex("periodo_final")));
            tarefasVO.setDesconto(cursor.getString(cursor.getColumnIndex("desconto")));

            list.add(tarefasVO);
        }
        cursor.close();
        return list;
    }


    /**
     * Builds a raw list of expandable groups for live rows with statusPagamentos 1, each titled
     * with the task's nome. A task with payment parcels gets a ParcelasExpandable holding them;
     * any other task gets a TarefasExpandable holding only itself. All rows are collected and the
     * cursor closed before any parcel query runs.
     */
    public List getListParcelPayment() {
        SQLiteDatabase db = dBcontroller.getDb().getReadableDatabase();
        // statusPagamentos is compared with the quoted text '1', and rows marked 3 are excluded.
        Cursor cursor = db.rawQuery("SELECT * FROM " + GlobalValues.TABLE_TAREFAS + "  WHERE statusPagamentos = '1'"
                + "AND duplicate_server != 3 ORDER BY nome", null);
        TarefasVO tarefasVO = null;
        List list = new ArrayList();
        List<ParcelaVO> listParcels;
        List<TarefasVO> listTarefas = new ArrayList<>();

        while (cursor.moveToNext()) {
            tarefasVO = new TarefasVO();
            cursor.getInt(cursor.getColumnIndex("_id"));
            tarefasVO.set_idtarefas(cursor.getInt(cursor.getColumnIndex("_id")));
            tarefasVO.set_uidprofessional(cursor.getString(cursor.getColumnIndex("_idProfessional")));
            tarefasVO.setNome(cursor.getString(cursor.getColumnIndex("nome")));
            tarefasVO.setSaldo_cxa(cursor.getDouble(cursor.getColumnIndex("saldo_cxa")));
            tarefasVO.setServico(cursor.getString(cursor.getColumnIndex("servi\u00e7o")));
            tarefasVO.setServicosselected(cursor.getString(cursor.getColumnIndex("servicosSelected")));
            tarefasVO.setObsresultado(cursor.getString(cursor.getColumnIndex("obsResultado")));
            tarefasVO.setDataagendada(cursor.getString(cursor.getColumnIndex("dataagendada")));
            tarefasVO.setHora(cursor.getString(cursor.getColumnIndex("hora")));
            tarefasVO.setHoratermino(cursor.getString(cursor.getColumnIndex("horaTermino")));
            tarefasVO.setFoto(cursor.getString(cursor.getColumnIndex("foto")));
            tarefasVO.setTelefone(cursor.getString(cursor.getColumnIndex("telefone")));
            tarefasVO.set_idcontatos(cursor.getInt(cursor.getColumnIndex("idcontatos")));
            tarefasVO.set_idcalendar(cursor.getInt(cursor.getColumnIndex("_idCalendar")));
            tarefasVO.setIdsemana(cursor.getInt(cursor.getColumnIndex("idsemana")));
            tarefasVO.setDia(cursor.getInt(cursor.getColumnIndex("dia")));
            tarefasVO.setValorcobrado(cursor.getDouble(cursor.getColumnIndex("valorCobrado")));
            tarefasVO.setValorcobradodesc(cursor.getDouble(cursor.getColumnIndex("valorCobradoDesc")));
            tarefasVO.setValorpendente(cursor.getDouble(cursor.getColumnIndex("valorPendente")));
            tarefasVO.setValortotal(cursor.getDouble(cursor.getColumnIndex("valortotal")));
            tarefasVO.setPg_card_debito(cursor.getDouble(cursor.getColumnIndex("pg_card_debito")));
            tarefasVO.setPg_card_credit(cursor.getDouble(cursor.getColumnIndex("pg_card_credito")));
            tarefasVO.setPg_cheque(cursor.getDouble(cursor.getColumnIndex("pg_cheque")));
            tarefasVO.setIsbloqueioactive(cursor.getInt(cursor.getColumnIndex("isbloqueioactive")));
            tarefasVO.setTypepayment(cursor.getInt(cursor.getColumnIndex("typePayment")));
            tarefasVO.setStatuspagamentos(cursor.getInt(cursor.getColumnIndex("statusPagamentos")));
            tarefasVO.setStatusagendamento(cursor.getInt(cursor.getColumnIndex("statusAgendamento")));
            tarefasVO.setPeriodo_inicial(cursor.getString(cursor.getColumnIndex("periodo_inicial")));
            tarefasVO.setPeriodo_final(cursor.getString(cursor.getColumnIndex("periodo_final")));
            tarefasVO.setDesconto(cursor.getString(cursor.getColumnIndex("desconto")));
            listTarefas.add(tarefasVO);
        }
        cursor.close();
        // The SQL already orders by nome; Linq's orderBy sorts again by getNome in Java, and that
        // Java order is the one the groups follow.
        List<TarefasVO> tarefasVOList = Linq.stream(listTarefas).orderBy(TarefasVO::getNome).toList();
        for (int i = 0; i < tarefasVOList.size(); i++) {
            listParcels = parcelaDAO.getParcelsPayment(tarefasVOList.get(i).get_idtarefas());
            if (listParcels.size() > 0) {
                // One parcelaDAO call per task; when parcels exist, the group carries them in
                // place of the task.
                list.add(new ParcelasExpandable(tarefasVOList.get(i).getNome(), listParcels));
            } else {
                List<TarefasVO> listTarefa = new ArrayList<>();
                listTarefa.add(tarefasVOList.get(i));
                list.add(new TarefasExpandable(tarefasVOList.get(i).getNome(), listTarefa));
            }

        }
        return list;
    }

    /**
     * Groups tasks with status 2 in the calendar's month. When the id changes, a new group is
     * opened: a ParcelasExpandable if the task has parcels, otherwise a TarefasExpandable whose
     * list then collects rows. Each row is also added to the current listTarefas; for a
     * ParcelasExpandable group that is a fresh list outside the result.
     */
    public List getListExplandableReceitas(Calendar calendar) {
        SQLiteDatabase db = dBcontroller.getDb().getReadableDatabase();
        DateTimeFormatter dateTimeFormatter = DateTimeFormat.forPattern("yyyy-MM");
        String dateFormat = dateTimeFormatter.print(calendar.getTimeInMillis());
        // Rows arrive ordered by dataagendada, not by _id, so rows of one task fall into one group
        // only when they are adjacent in that order.
        Cursor cursor = db.rawQuery("SELECT * FROM tarefas  WHERE " +
                "strftime('%Y-%m',dataagendada) = '" + dateFormat + "'" +
                " AND statusAgendamento = '2' AND duplicate_server != 3 ORDER BY dataagendada", null);

        List list = new ArrayList();
        List<ParcelaVO> listParcels;
        List<TarefasVO> listTarefas = new ArrayList<>();
        // Starts at 0, so the first row always opens a group unless its own id is 0.
        int idTarefa = 0;
        while (cursor.moveToNext()) {
            TarefasVO tarefasVO = new TarefasVO();
            int newId = cursor.getInt(cursor.getColumnIndex("_id"));
            // idTarefa only advances in the parcel branch, so in the other branch every row, even
            // a repeat of the same id, opens a new TarefasExpandable.
            if (idTarefa != newId) {
                listParcels = parcelaDAO.getParcelsPayment(newId);
                for (ParcelaVO valor : listParcels) {
                    valor.getValue_price();
                }
                if (listParcels.size() > 0) {
                    list.add(new ParcelasExpandable(cursor.getString(cursor.getColumnIndex("nome")), listParcels));
                    listTarefas = new ArrayList<>();
                    idTarefa = newId;
                } else {
                    listTarefas = new ArrayList<>();
                    list.add(new TarefasExpandable(cursor.getString(cursor.getColumnIndex("nome")), listTarefas));
                }
            }
            tarefasVO.set_idtarefas(cursor.getInt(cursor.getColumnIndex("_id")));
            tarefasVO.set_uidprofessional(cursor.getString(cursor.getColumnIndex("_idProfessional")));
            tarefasVO.setNome(cursor.getString(cursor.getColumnIndex("nome")));
            tarefasVO.setSaldo_cxa(cursor.getDouble(cursor.getColumnIndex("saldo_cxa")));
            tarefasVO.setServico(cursor.getString(cursor.getColumnIndex("servi\u00e7o")));
            tarefasVO.setServicosselected(cursor.getString(cursor.getColumnIndex("servicosSelected")));
            tarefasVO.setObsresultado(cursor.getString(cursor.getColumnIndex("obsResultado")));
            tarefasVO.setDataagendada(cursor.getString(cursor.getColumnIndex("dataagendada")));
            tarefasVO.setHora(cursor.getString(cursor.getColumnIndex("hora")));
            tarefasVO.setHoratermino(cursor.getString(cursor.getColumnIndex("horaTermino")));
            tarefasVO.setFoto(cursor.getString(cursor.getColumnIndex("foto")));
            tarefasVO.setTelefone(cursor.getString(cursor.getColumnIndex("telefone")));
            tarefasVO.set_idcontatos(cursor.getInt(cursor.getColumnIndex("idcontatos")));
            tarefasVO.set_idcalendar(cursor.getInt(cursor.getColumnIndex("_idCalendar")));
            tarefasVO.setIdsemana(cursor.getInt(cursor.getColumnIndex("idsemana")));
            tarefasVO.setDia(cursor.getInt(cursor.getColumnIndex("dia")));
            tarefasVO.setValorcobrado(cursor.getDouble(cursor.getColumnIndex("valorCobrado")));
            tarefasVO.setValorcobradodesc(cursor.getDouble(cursor.getColumnIndex("valorCobradoDesc")));
            tarefasVO.setValorpendente(cursor.getDouble(cursor.getColumnIndex("valorPendente")));
            tarefasVO.setValortotal(cursor.getDouble(cursor.getColumnIndex("valortotal")));
            tarefasVO.setPg_card_debito(cursor.getDouble(cursor.getColumnIndex("pg_card_debito")));
            tarefasVO.setPg_card_credit(cursor.getDouble(cursor.getColumnIndex("pg_card_credito")));
            tarefasVO.setPg_cheque(cursor.getDouble(cursor.getColumnIndex("pg_cheque")));
            tarefasVO.setTypepayment(cursor.getInt(cursor.getColumnIndex("typePayment")));
            tarefasVO.setIsbloqueioactive(cursor.getInt(cursor.getColumnIndex("isbloqueioactive")));
            tarefasVO.setStatuspagamentos(cursor.getInt(cursor.getColumnIndex("statusPagamentos")));
            tarefasVO.setStatusagendamento(cursor.getInt(cursor.getColumnIndex("statusAgendamento")));
            tarefasVO.setPeriodo_inicial(cursor.getString(cursor.getColumnIndex("periodo_inicial")));
            tarefasVO.setPeriodo_final(cursor.getString(cursor.getColumnIndex("periodo_final")));
            tarefasVO.setDesconto(cursor.getString(cursor.getColumnIndex("desconto")));
            // total adds the four stored amounts valortotal, debit, credit and cheque, without
            // saldo_cxa. Example: 50, 20, 0 and 10 give 80.
            tarefasVO.setTotal(tarefasVO.getValortotal() + tarefasVO.getPg_card_debito() + tarefasVO.getPg_card_credit() + tarefasVO.getPg_cheque());
            listTarefas.add(tarefasVO);
        }
        cursor.close();
        return list;
    }

    /**
     * Delegates to parcelaDAO; the tarefas table is not queried.
     */
    public Double getTotalReceitasFromCliente(int idcliente) {
        return parcelaDAO.getReceitasFromCliente(idcliente);
    }

    /**
     * Counts one contact's live rows by statusAgendamento into a SparseIntArray keyed 1 to 4.
     * Statuses outside that range are not counted, and all four keys are present even when their
     * count is 0.
     */
    public SparseIntArray getCountTarefasFromClientes(int idcliente) {
        SQLiteDatabase db = dBcontroller.getDb().getReadableDatabase();
        SparseIntArray countTarefas = new SparseIntArray();
        // The contact id is embedded as a quoted literal; every status is read, but only 1 to 4
        // are tallied.
        Cursor cursor = db.rawQuery("SELECT * FROM tarefas  WHERE " +
                "idcontatos = '" + idcliente + "'" +
                " AND duplicate_server !=3", null);
        int aberta = 0, aprovada = 0, arquivada = 0, fechada = 0;
        while (cursor.moveToNext()) {
            // The variable names do not follow key order: status 2 is counted in fechada and
            // status 3 in aprovada, and the puts below keep that pairing.
            switch (cursor.getInt(cursor.getColumnIndex("statusAgendamento"))) {
                case 1: {
                    aberta++;
                    break;
                }
                case 2: {
                    fechada++;
                    break;
                }
                case 3: {
                    aprovada++;
                    break;
                }
                case 4: {
                    arquivada++;
                    break;
                }
            }
        }
        cursor.close();
        // Keys are put out of numeric order, but SparseIntArray keeps its keys sorted, so
        // iterating by index still yields 1, 2, 3, 4.
        countTarefas.put(1, aberta);
        countTarefas.put(2, fechada);
        countTarefas.put(4, arquivada);
        countTarefas.put(3, aprovada);
        return countTarefas;
    }

    /**
     * Runs one InterfaceWriteDatabase.write call in doInBackground and makes its Boolean the task
     * result. Being static, it holds no reference to the DAO; the lambda carries what it needs. It
     * defines no onPostExecute, so callers read the result through get().
     */
    private static class AsyncDatabaseLocal extends AsyncTask<Void, Void, Boolean> {
        private InterfaceWriteDatabase sqlHelper;

        public AsyncDatabaseLocal(InterfaceWriteDatabase sqlHelper) {
            this.sqlHelper = sqlHelper;
        }

        @Override
        protected Boolean doInBackground(Void... voids) {
            // The lambdas in this class catch exceptions around their SQL call and return false,
            // so a failed write normally arrives here as false.
            return sqlHelper.write();
        }

    }


}
