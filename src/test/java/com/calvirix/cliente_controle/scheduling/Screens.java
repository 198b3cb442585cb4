/*
 * Static helpers the scheduling tests share to drive Robolectric screens and seed data. View
 * actions and next run the main looper to idle, so clicks, typed text and started activities take
 * effect before the next check. next builds an activity from the intent the previous screen
 * started. List helpers force a layout of a RecyclerView before reading its children. Picker
 * helpers act on whatever dialog ShadowDialog saw last, so they must follow the click that opened
 * that dialog. client and appointment write rows straight through the business classes, using ids
 * derived from hashes.
 */
package com.calvirix.cliente_controle.scheduling;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.applandeo.materialcalendarview.CalendarView;
import com.calvirix.cliente_controle.R;
import com.calvirix.cliente_controle.business.ClientesBusiness;
import com.calvirix.cliente_controle.business.TarefasBusiness;
import com.calvirix.cliente_controle.pojo.ClienteVo;
import com.calvirix.cliente_controle.pojo.TarefasVO;
import com.calvirix.cliente_controle.utils.DateUtilsJoda;

import org.joda.time.LocalDate;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

/** Steps on the scheduling screens shared by the tests. */
final class Screens {
    private Screens() {
    }

    static void idle() {
        // Runs every task queued on the main looper, including ones posted by the tasks it runs.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static <T extends Activity> T next(Activity from, Class<T> screen) {
        // The intent is checked against the expected class before the activity is built with it
        // and run through setup.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        idle();
        return activity;
    }

    static void click(View v) {
        v.performClick();
        idle();
    }

    static void clickDialog(int id) {
        click(ShadowDialog.getLatestDialog().findViewById(id));
    }

    static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
        idle();
    }

    /** Lays the list out and returns its rows. */
    static List<View> rows(RecyclerView rv) {
        // Width is exactly 720 and height at most 4000; only the rows that fit in that layout
        // become children, so a longer list yields just its top rows.
        rv.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        rv.layout(0, 0, 720, 4000);
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < rv.getChildCount(); i++) rows.add(rv.getChildAt(i));
        return rows;
    }

    /** The names shown in a list of appointments. */
    static List<String> names(RecyclerView rv) {
        List<String> names = new ArrayList<>();
        for (View row : rows(rv)) names.add(((TextView) row.findViewById(R.id.txtNome)).getText().toString());
        return names;
    }

    static View row(RecyclerView rv, String name) {
        return row(rv, R.id.txtNome, name);
    }

    /** The row whose text view shows the text (in any case). */
    static View row(RecyclerView rv, int textId, String text) {
        // First row whose text matches ignoring case; no match fails the test.
        for (View row : rows(rv)) if (text.equalsIgnoreCase(((TextView) row.findViewById(textId)).getText().toString())) return row;
        throw new AssertionError(text + " not shown");
    }

    static <T extends View> T find(View root, Class<T> type) {
        // Depth-first: the root itself counts, children are searched in index order, and null
        // means no view of that type.
        if (type.isInstance(root)) return type.cast(root);
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    static void pickDate(LocalDate day) {
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Joda months run 1 to 12 and the picker's run 0 to 11, so March (3) becomes 2.
        date.updateDate(day.getYear(), day.getMonthOfYear() - 1, day.getDayOfMonth());
        click(date.getButton(DialogInterface.BUTTON_POSITIVE));
    }

    static void pickTime(int hour, int minute) {
        TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
        time.updateTime(hour, minute);
        click(time.getButton(DialogInterface.BUTTON_POSITIVE));
    }

    /** Picks the days in the many-days calendar dialog and confirms. */
    static void pickDays(LocalDate... days) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        List<Calendar> picked = new ArrayList<>();
        // Each day becomes a calendar at its start in the default time zone.
        for (LocalDate d : days) picked.add(d.toDateTimeAtStartOfDay().toGregorianCalendar());
        find(dialog.getWindow().getDecorView(), CalendarView.class).setSelectedDates(picked);
        click(dialog.findViewById(com.applandeo.materialcalendarview.R.id.positiveButton));
    }

    /** Types part of the name in the client field and picks the client from the suggestions. */
    static void pickClient(Activity a, String name) {
        // Types only the first four characters, e.g. "Ana Souza" gives "Ana ", so names need at
        // least four; the suggestion popup's content view is read as the list.
        type(a, R.id.edtNome, name.substring(0, 4));
        RecyclerView suggestions = (RecyclerView) shadowOf(a.getApplication()).getLatestPopupWindow().getContentView();
        click(row(suggestions, name));
    }

    static ClienteVo client(Context c, String name) {
        ClienteVo vo = new ClienteVo();
        // abs of the remainder lies within 0 to 99999, so ids fall in 1 to 100000; two names may
        // still share one.
        vo.setId(Math.abs(name.hashCode() % 100000) + 1);
        vo.setNome(name);
        vo.setCel("(11) 99999-0000");
        vo.setDuplicate_server(0);
        new ClientesBusiness(c).saveInDB(vo);
        return vo;
    }

    /** A pending appointment stored as the booking screen stores it. */
    static TarefasVO appointment(Context c, ClienteVo client, LocalDate day, String start, String end, double price) {
        TarefasVO t = new TarefasVO();
        // Same scheme up to 1000000 over name, date and start, so one client gets different ids at
        // different slots.
        t.set_idtarefas(Math.abs((client.getNome() + day + start).hashCode() % 1000000) + 1);
        t.setNome(client.getNome());
        t.setTelefone(client.getCel());
        t.set_idcontatos(client.getId());
        t.setFoto("");
        t.setServico("");
        t.setObsresultado("");
        t.setServicosselected("");
        t.setProducts_selected("");
        t.setDesconto("");
        t.set_uidprofessional("0");
        t.set_idcalendar(8038);
        t.setDataagendada(DateUtilsJoda.formatDate.print(day));
        t.setHora(start);
        t.setHoratermino(end);
        // Times keep the date and swap colons for dashes with seconds added, e.g. "10:00" gives
        // "<date> 10-00-00".
        t.setPeriodo_inicial(t.getDataagendada() + " " + start.replace(":", "-") + "-00");
        t.setPeriodo_final(t.getDataagendada() + " " + end.replace(":", "-") + "-00");
        t.setValorcobrado(price);
        t.setStatusagendamento(1);
        t.setDuplicate_server(0);
        new TarefasBusiness(c).saveInDB(t);
        return t;
    }

    static List<String> list(String... names) {
        return Arrays.asList(names);
    }
}
