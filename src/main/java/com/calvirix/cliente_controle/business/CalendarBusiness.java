/*
 * Creates, queries, updates and deletes the app's local calendars and their events in the Android
 * Calendar Provider. Every operation goes through an AsyncQueryHandler, so it runs off the calling
 * thread and each method returns before the provider acts. Query results reach callers only
 * through a NetworkRequestListener. The class is a singleton sharing one static Context.
 * verifyCalendarExist starts five separate existence checks; each missing calendar is created with
 * a fixed id and color, and that color is also stored in preferences.
 */
package com.calvirix.cliente_controle.business;

import android.annotation.SuppressLint;
import android.content.AsyncQueryHandler;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.provider.CalendarContract;
import android.provider.CalendarContract.Calendars;
import android.provider.CalendarContract.Events;
import android.util.Log;

import com.calvirix.cliente_controle.pojo.CalendarVO;
import com.calvirix.cliente_controle.pojo.EventVO;
import com.calvirix.cliente_controle.server.network.NetworkRequestListener;
import com.calvirix.cliente_controle.utils.PreferenceDefaultApp;
import com.calvirix.cliente_controle.utils.Send;

import java.util.TimeZone;

public class CalendarBusiness {
    /**
     * * ACCOUNT NAME
     */
    public static final String ACCOUNT_MINHA_AGENDA = "Agenda cliente";
    public static final String ACCOUNT_PROFESSIONAL = "Profissionais";
    public static final String ACCOUNT_BLOQUEIOS_AGENDA = "Bloqueio Agenda Cliente";
    public static final String ACCOUNT_CONCLUIDOS = "Concluidos";
    public static final String ACCOUNT_SOLICITADOS = "Solicitados";
    public static final String ACCOUNT_PENDENTES = "Pendentes";
    public static final String ACCOUNT_FALTOSOS = "Desmarcado/Faltosos";

    /**
     * * ID CALENDARIOS
     */
    public static final int _ID_CONCLUIDO = 9283;
    /**
     * Fixed row ids that insertCalendar writes into Calendars._ID, so callers can address these
     * calendars by a known id, for example in updateColorCalendar or as an event's CALENDAR_ID.
     */
    public static final int _ID_CALENDAR_BLOQUEIO_DEFAULT = 1962;
    public static final int _ID_CALENDAR_PENDENTES = 8038;
    public static final int _ID_CALENDAR_FALTOSOS = 1657;
    public static final int _ID_CALENDAR_SOLICITADOS = 7235;


    /**
     * Parsed once when the class loads; verifyCalendarExist both stores these in preferences and
     * uses them as each new calendar's color.
     */
    public static final int COLOR_CONCLUIDO = Color.parseColor("#4CAF50");
    public static final int COLOR_BLOQUER = Color.parseColor("#b11100");
    public static final int COLOR_PENDENTES = Color.parseColor("#FFA000");
    public static final int COLOR_FALTOSOS = Color.parseColor("#607D8B");
    public static final int COLOR_SOLICITADOS = Color.parseColor("#FFC107");

    /**
     * Static so the singleton can reuse it; it holds whatever Context the first getInstance call
     * passed.
     */
    @SuppressLint("StaticFieldLeak")
    private static Context context;
    @SuppressLint("StaticFieldLeak")
    private static CalendarBusiness INSTANCE = null;

    private CalendarBusiness(Context context) {
        CalendarBusiness.context = context;
    }

    /**
     * Only the first call builds the instance and sets the context; later calls return that
     * instance and ignore their argument.
     */
    public static CalendarBusiness getInstance(Context context) {

        if (INSTANCE == null) {
            INSTANCE = new CalendarBusiness(context);
        }

        return INSTANCE;
    }

    /**
     * The Calendar Provider accepts inserts into Calendars only from a sync adapter. The URI
     * therefore carries CALLER_IS_SYNCADAPTER, the account name and ACCOUNT_TYPE_LOCAL, the type
     * for calendars no server syncs. The given _ID is written explicitly. The insert is queued
     * with token 1, and neither a result nor an error reaches the caller.
     */
    public void insertCalendar(CalendarVO calendarVO) {
        Uri calenderUri = Calendars.CONTENT_URI;
        ContentValues calenderValues = new ContentValues();
        calenderValues.put(Calendars._ID, calendarVO.get_ID());
        calenderValues.put(Calendars.ACCOUNT_NAME, calendarVO.getACCOUNT_NAME());
        calenderValues.put(Calendars.ACCOUNT_TYPE, CalendarContract.ACCOUNT_TYPE_LOCAL);
        calenderValues.put(Calendars.NAME, calendarVO.getNAME());
        calenderValues.put(Calendars.CALENDAR_DISPLAY_NAME, calendarVO.getNAME());
        calenderValues.put(Calendars.CALENDAR_COLOR, calendarVO.getCALENDAR_COLOR());
        calenderValues.put(Calendars.CALENDAR_ACCESS_LEVEL, CalendarContract.Calendars.CAL_ACCESS_OWNER);
        calenderValues.put(Calendars.OWNER_ACCOUNT, true);
        calenderValues.put(Calendars.VISIBLE, 1);
        calenderValues.put(Calendars.SYNC_EVENTS, 1);
        Uri calenderCaller = calenderUri.buildUpon()
                .appendQueryParameter(CalendarContract.CALLER_IS_SYNCADAPTER, "true")
                .appendQueryParameter(Calendars.ACCOUNT_NAME, calendarVO.getACCOUNT_NAME())
                .appendQueryParameter(Calendars.ACCOUNT_TYPE, CalendarContract.ACCOUNT_TYPE_LOCAL)
                .build();
        AsyncQueryHandler handler = new AsyncQueryHandler(context.getContentResolver()) {
            @Override
            protected void onInsertComplete(int token, Object cookie, Uri uri) {
                super.onInsertComplete(token, cookie, uri);
            }
        };
        handler.startInsert(1, null, calenderCaller, calenderValues);
    }
    /**
     * The lint suppression only silences the warning; without the calendar write permission
     * granted, the provider rejects the write.
     */
    @SuppressLint("MissingPermission")
    public boolean insertEvent(EventVO eventVO) {
        ContentValues eventValues = new ContentValues();
        eventValues.put(Events.CALENDAR_ID, eventVO.getCALENDAR_ID());
        eventValues.put(Events.TITLE, eventVO.getTITLE());
        // The title is also stored as the description.
        eventValues.put(Events.DESCRIPTION, eventVO.getTITLE());
        eventValues.put(Events.DTSTART, eventVO.getDTSTART());
        eventValues.put(Events.DTEND, eventVO.getDTEND());
        // Uses the default TimeZone id for the event time zone.
        eventValues.put(Events.EVENT_TIMEZONE, TimeZone.getDefault().getID());
        // The event id comes from the VO, so updateEvent, getEventById and deleteEventToCalendar
        // can find the same row by that id.
        eventValues.put(Events._ID, eventVO.get_ID());
        AsyncQueryHandler asyncQueryHandler = new AsyncQueryHandler(context.getContentResolver()) {
            @Override
            protected void onInsertComplete(int token, Object cookie, Uri uri) {
                super.onInsertComplete(token, cookie, uri);
            }
        };
        // true means only that the insert was queued. The catch sees exceptions thrown while
        // queuing, not a failure of the insert on the worker thread.
        try {
            asyncQueryHandler.startInsert(-1, null, CalendarContract.Events.CONTENT_URI, eventValues);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Rewrites every column insertEvent sets, including the title as description and the device's
     * current zone, on the row whose _ID matches. As in insertEvent, true means only that the
     * update was queued.
     */
    public boolean updateEvent(EventVO eventVO) {
        ContentValues eventValues = new ContentValues();
        eventValues.put(Events.CALENDAR_ID, eventVO.getCALENDAR_ID());
        eventValues.put(Events.TITLE, eventVO.getTITLE());
        eventValues.put(Events.DESCRIPTION, eventVO.getTITLE());
        eventValues.put(Events.DTSTART, eventVO.getDTSTART());
        eventValues.put(Events.DTEND, eventVO.getDTEND());
        eventValues.put(Events.EVENT_TIMEZONE, TimeZone.getDefault().getID());
        eventValues.put(Events._ID, eventVO.get_ID());
        AsyncQueryHandler asyncQueryHandler = new AsyncQueryHandler(context.getContentResolver()) {
            @Override
            protected void onInsertComplete(int token, Object cookie, Uri uri) {
                super.onInsertComplete(token, cookie, uri);
            }

            @Override
            protected void onUpdateComplete(int token, Object cookie, int result) {
                super.onUpdateComplete(token, cookie, result);
            }
        };

        try {
            asyncQueryHandler.startUpdate(-1, null, CalendarContract.Events.CONTENT_URI, eventValues, Events._ID + "=?", new String[]{String.valueOf(eventVO.get_ID())});
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * The listener receives true when no event has this id, and false when one exists or the
     * cursor is null. Here true signals absence.
     */
    public void getEventById(EventVO eventVO, NetworkRequestListener listener) {

        String selection = Events._ID + " = ?";
        String[] selectionIds = new String[]{String.valueOf(eventVO.get_ID())};

        AsyncQueryHandler mQueryHandler = new AsyncQueryHandler(context.getContentResolver()) {

            @Override
            protected void onQueryComplete(int token, Object cursor, Cursor calendarsCursor) {
                if (calendarsCursor != null) {
                    if (!calendarsCursor.moveToNext()) {
                        listener.responseRequest(true, "");
                    } else {
                        listener.responseRequest(false, "");
                    }
                } else {
                    listener.responseRequest(false, "");
                }
                super.onQueryComplete(token, cursor, calendarsCursor);
            }
        };

        mQueryHandler.startQuery(-1, null, CalendarContract.Events.CONTENT_URI, new String[]{Events._ID}, selection, selectionIds, null);
    }

    /**
     * Reports true when at least one calendar row carries this account name, false for no rows or
     * a null cursor.
     */
    public void getCalendarByAccountName(String _account, NetworkRequestListener listener) {

        String selection = Calendars.ACCOUNT_NAME + " = ?";
        String[] selectionIds = new String[]{_account};

        AsyncQueryHandler mQueryHandler = new AsyncQueryHandler(context.getContentResolver()) {

            @Override
            protected void onQueryComplete(int token, Object cursor, Cursor c) {
                if (c != null) {
                    if (c.getCount() > 0) {
                        listener.responseRequest(true, "");
                    } else {
                        listener.responseRequest(false, "");
                    }
                } else {
                    listener.responseRequest(false, "");
                }
                super.onQueryComplete(token, cursor, c);
            }
        };
        mQueryHandler.startQuery(-1, null, CalendarContract.Calendars.CONTENT_URI, new String[]{Calendars.ACCOUNT_NAME}, selection, selectionIds, null);

    }

    /**
     * The same check as getCalendarByAccountName, but on the NAME column. This is how the
     * Pendentes, Faltosos and Solicitados calendars are told apart under their shared account.
     */
    private void getCalendarByName(String _name, NetworkRequestListener listener) {
        AsyncQueryHandler mQueryHandler = new AsyncQueryHandler(context.getContentResolver()) {
            @Override
            protected void onQueryComplete(int token, Object cookie, Cursor c) {
                listener.responseRequest(c != null && c.getCount() > 0, "");
                super.onQueryComplete(token, cookie, c);
            }
        };
        mQueryHandler.startQuery(-1, null, CalendarContract.Calendars.CONTENT_URI, new String[]{Calendars.NAME}, Calendars.NAME + " = ?", new String[]{_name}, null);
    }

    /**
     * When a row matches, its columns are only written to the log and the listener is not called.
     * The listener gets false only for a null cursor.
     */
    public void getCalendarByID(int _idcalendar, NetworkRequestListener listener) {

        String selection = Calendars._ID + " = ?";
        String[] selectionIds = new String[]{String.valueOf(_idcalendar)};

        String[] projection = new String[]{Calendars._ID, Calendars.ACCOUNT_NAME, Calendars.ACCOUNT_TYPE, Calendars.NAME,
                Calendars.CALENDAR_DISPLAY_NAME, Calendars.CALENDAR_COLOR};

        AsyncQueryHandler mQueryHandler = new AsyncQueryHandler(context.getContentResolver()) {

            @Override
            protected void onQueryComplete(int token, Object cookie, Cursor cursor) {
                if (cursor != null) {
                    if (cursor.moveToNext()) {
                        Send.showLog("ID => " + cursor.getInt(cursor.getColumnIndex(Calendars._ID)));
                        Send.showLog("ACCOUNT_NAME => " + cursor.getString(cursor.getColumnIndex(Calendars.ACCOUNT_NAME)));
                        Send.showLog("ACCOUNT_TYPE => " + cursor.getInt(cursor.getColumnIndex(Calendars.ACCOUNT_TYPE)));
                        Send.showLog("NAME => " + cursor.getString(cursor.getColumnIndex(Calendars.NAME)));
                        Send.showLog("CALENDAR_DISPLAY_NAME => " + cursor.getString(cursor.getColumnIndex(Calendars.CALENDAR_DISPLAY_NAME)));
                        Send.showLog("CALENDAR_COLOR => " + cursor.getString(cursor.getColumnIndex(Calendars.CALENDAR_COLOR)));


                    }
                } else {
                    listener.responseRequest(false, "");
                }
                super.onQueryComplete(token, cookie, cursor);
            }
        };

        mQueryHandler.startQuery(-1, null, CalendarContract.Calendars.CONTENT_URI, projection, selection, selectionIds, null);

    }

    /**
     * Changes CALENDAR_COLOR of the calendar with this id, queued with token -2 through the plain
     * Calendars URI; the outcome is not reported.
     */
    public void updateColorCalendar(int CALENDAR_ID, int color) {
        AsyncQueryHandler mAsyncQueryHandler = new AsyncQueryHandler(context.getContentResolver()) {
            @Override
            protected void onUpdateComplete(int token, Object cookie, int result) {
                super.onUpdateComplete(token, cookie, result);
            }
        };

        ContentValues values = new ContentValues();
        values.put(Calendars.CALENDAR_COLOR, color);
        mAsyncQueryHandler.startUpdate(-2, null, Calendars.CONTENT_URI, values,
                CalendarContract.Calendars._ID + "=?", new String[]{String.valueOf(CALENDAR_ID)});
    }

    /**
     * Deletes the event whose _ID matches the VO. The catch only logs exceptions thrown while
     * queuing, and String.valueOf turns a null message into text so Log.d receives a non-null
     * message.
     */
    public void deleteEventToCalendar(EventVO eventVO) {

        try {

            AsyncQueryHandler asyncDeleteQueryEventData = new AsyncQueryHandler(context.getContentResolver()) {
                @Override
                protected void onDeleteComplete(int token, Object cookie, int result) {
                    super.onDeleteComplete(token, cookie, result);
                }
            };
            asyncDeleteQueryEventData.startDelete(-1, null, CalendarContract.Events.CONTENT_URI, Events._ID + "= ?", new String[]{String.valueOf(eventVO.get_ID())});

        } catch (Exception e) {
            Log.d("DEBUG-TAG", String.valueOf(e.getMessage()));
        }

    }

    /**
     * Queues one delete per account name; calendars under any other account are kept. The
     * calendars verifyCalendarExist names Pendentes and Desmarcado/Faltosos sit under
     * ACCOUNT_MINHA_AGENDA, so the first delete removes them. The last two deletes match only
     * calendars whose account name equals those strings.
     */
    public void deleteAllToCalendar() {
        AsyncQueryHandler asyncDeleteQueryData = new AsyncQueryHandler(context.getContentResolver()) {
            @Override
            protected void onDeleteComplete(int token, Object cookie, int result) {
                super.onDeleteComplete(token, cookie, result);
            }
        };
        asyncDeleteQueryData.startDelete(-1, null, CalendarContract.Calendars.CONTENT_URI, Calendars.ACCOUNT_NAME + "= ? ", new String[]{ACCOUNT_MINHA_AGENDA});
        asyncDeleteQueryData.startDelete(-1, null, CalendarContract.Calendars.CONTENT_URI, Calendars.ACCOUNT_NAME + "= ? ", new String[]{ACCOUNT_BLOQUEIOS_AGENDA});
        asyncDeleteQueryData.startDelete(-1, null, CalendarContract.Calendars.CONTENT_URI, Calendars.ACCOUNT_NAME + "= ? ", new String[]{ACCOUNT_FALTOSOS});
        asyncDeleteQueryData.startDelete(-1, null, CalendarContract.Calendars.CONTENT_URI, Calendars.ACCOUNT_NAME + "= ? ", new String[]{ACCOUNT_PENDENTES});
    }


    /**
     * Starts the five checks back to back; none waits for another, and each callback acts on its
     * own. On a false result, the callback stores the default color under its preference key and
     * creates the calendar with its fixed id and color.
     */
    public void verifyCalendarExist() {

        NetworkRequestListener _LISTENER_CONCLUIDO = (isResult, message) -> {

            if (!isResult) {

                PreferenceDefaultApp.getPreferences()
                        .edit()
                        .putInt("color_calendar_completed", COLOR_CONCLUIDO)
                        .apply();

                insertCalendar(new CalendarVO(_ID_CONCLUIDO, ACCOUNT_MINHA_AGENDA, ACCOUNT_CONCLUIDOS, COLOR_CONCLUIDO));
            }
        };

        // This lookup is by account, so it reports true once any calendar under
        // ACCOUNT_MINHA_AGENDA exists, including those the later listeners create with that
        // account.
        getCalendarByAccountName(ACCOUNT_MINHA_AGENDA, _LISTENER_CONCLUIDO);

        NetworkRequestListener _LISTENER_BLOQUEADOS = (isResult, message) -> {

            if (!isResult) {

                PreferenceDefaultApp.getPreferences()
                        .edit()
                        .putInt("color_calendar_bloquer", COLOR_BLOQUER)
                        .apply();

                // The blocking calendar is the only one created under its own account name, so the
                // account lookup below matches it directly.
                insertCalendar(new CalendarVO(_ID_CALENDAR_BLOQUEIO_DEFAULT, ACCOUNT_BLOQUEIOS_AGENDA, ACCOUNT_BLOQUEIOS_AGENDA, COLOR_BLOQUER));

            }
        };

        getCalendarByAccountName(ACCOUNT_BLOQUEIOS_AGENDA, _LISTENER_BLOQUEADOS);

        NetworkRequestListener _LISTENER_PENDENTES = (isResult, message) -> {
            if (!isResult) {

                PreferenceDefaultApp.getPreferences()
                        .edit()
                        .putInt("color_calendar_pending", COLOR_PENDENTES)
                        .apply();

                // Pendentes, Faltosos and Solicitados are also created under ACCOUNT_MINHA_AGENDA,
                // while their lookups search their own calendar names.
                insertCalendar(new CalendarVO(_ID_CALENDAR_PENDENTES, ACCOUNT_MINHA_AGENDA, ACCOUNT_PENDENTES, COLOR_PENDENTES));
            }
        };
        getCalendarByName(ACCOUNT_PENDENTES, _LISTENER_PENDENTES);

        NetworkRequestListener _LISTENER_FALTOSOS = (isResult, message) -> {
            if (!isResult) {
                PreferenceDefaultApp.getPreferences()
                        .edit()
                        .putInt("color_calendar_faltoso", COLOR_FALTOSOS)
                        .apply();
                insertCalendar(new CalendarVO(_ID_CALENDAR_FALTOSOS, ACCOUNT_MINHA_AGENDA, ACCOUNT_FALTOSOS, COLOR_FALTOSOS));
            }
        };
        // This listener is tied to the ACCOUNT_FALTOSOS calendar name lookup.
        getCalendarByName(ACCOUNT_FALTOSOS, _LISTENER_FALTOSOS);

        NetworkRequestListener _LISTENER_SOLICITADOS = (isResult, message) -> {
            if (!isResult) {
                PreferenceDefaultApp.getPreferences()
                        .edit()
                        .putInt("color_calendar_solicitados", COLOR_SOLICITADOS)
                        .apply();

                insertCalendar(new CalendarVO(_ID_CALENDAR_SOLICITADOS, ACCOUNT_MINHA_AGENDA, ACCOUNT_SOLICITADOS, COLOR_SOLICITADOS));
            }
        };
        getCalendarByName(ACCOUNT_SOLICITADOS, _LISTENER_SOLICITADOS);

    }

}
