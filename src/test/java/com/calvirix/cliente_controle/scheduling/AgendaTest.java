/*
 * Robolectric test that seeds two pending appointments, one today and one seventy days ahead, then
 * drives the home screen to the agenda in both its calendar and list forms. Switching a settings
 * row makes the agenda button open the tabbed list. The list's first three pages must show today's
 * client and not the far one. The period page must show only the far one once a date range around
 * it is typed. Choosing the concluded status must then hide today's pending appointment.
 */
package com.calvirix.cliente_controle.scheduling;

import static com.calvirix.cliente_controle.scheduling.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.Spinner;

import androidx.viewpager.widget.ViewPager;

import com.calvirix.cliente_controle.R;
import com.calvirix.cliente_controle.TestSupport;
import com.calvirix.cliente_controle.activity.AgendarActivity;
import com.calvirix.cliente_controle.activity.ConfigActivity;
import com.calvirix.cliente_controle.activity.ListTarefas;
import com.calvirix.cliente_controle.activity.MainActivity;
import com.calvirix.cliente_controle.adapter.tarefas.SlideAdapterTarefas;
import com.calvirix.cliente_controle.calendar.AllInOneActivity;
import com.calvirix.cliente_controle.utils.GlobalValues;
import com.google.android.material.navigation.NavigationView;

import org.joda.time.LocalDate;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AgendaTest {

    /**
     * Each test starts from an empty database, so ids derived from names cannot clash with rows
     * from another test.
     */
    @Before
    public void freshDatabase() throws Exception {
        TestSupport.freshDatabase();
    }

    /**
     * The fragment must already have its view, which is why each setCurrentItem is followed by
     * idle before this is called.
     */
    private static List<String> page(androidx.fragment.app.Fragment f) {
        return names(f.getView().findViewById(R.id.rv));
    }

    @Test
    public void listsTodayWeekMonthAndPeriodByStatus() {
        Context app = TestSupport.signedInOwner();
        // Seventy days ahead is past the end of any week or month that contains today, so only the
        // period page can list it.
        LocalDate far = LocalDate.now().plusDays(70);
        appointment(app, client(app, "Helena Rocha"), LocalDate.now(), "10:00", "11:00", 60.0);
        appointment(app, client(app, "Iris Melo"), far, "10:00", "11:00", 60.0);
        Activity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Before the setting is changed, the agenda button opens the calendar screen.
        click(home.findViewById(R.id.btnAgenda));
        AllInOneActivity agenda = next(home, AllInOneActivity.class);
        assertTrue(names(agenda.findViewById(R.id.rv)).contains("Helena Rocha"));
        // Only the started intent is checked; the booking screen itself is never built here.
        click(agenda.findViewById(R.id.btnNovoAgendamento));
        Intent booking = shadowOf(agenda).getNextStartedActivity();
        assertEquals(AgendarActivity.class.getName(), booking.getComponent().getClassName());
        assertEquals(GlobalValues.ACTION_CALENDAR, booking.getAction());

        ((NavigationView) home.findViewById(R.id.navigationView)).getMenu().performIdentifierAction(R.id.nav_config, 0);
        idle();
        ConfigActivity config = next(home, ConfigActivity.class);
        // Tapping this settings row makes the next tap on the agenda button start ListTarefas
        // instead of the calendar screen.
        click(row(config.findViewById(R.id.rv), R.id.txtTitle, config.getString(R.string.config_agenda_lista)));
        click(home.findViewById(R.id.btnAgenda));
        ListTarefas lista = next(home, ListTarefas.class);
        ViewPager vp = lista.findViewById(R.id.vp);
        SlideAdapterTarefas tabs = (SlideAdapterTarefas) vp.getAdapter();

        // Pages 0 to 2 must each hold today's appointment and leave out the one seventy days
        // ahead.
        for (int i = 0; i < 3; i++) {
            vp.setCurrentItem(i);
            idle();
            List<String> shown = page(tabs.getItem(i));
            assertTrue(shown.contains("Helena Rocha"));
            assertFalse(shown.contains("Iris Melo"));
        }
        vp.setCurrentItem(3);
        idle();
        click(tabs.tarefasFragmentPeriodo.getView().findViewById(R.id.btnSelectDate));
        // The range spans one day either side of the far date, e.g. day 70 gives day 69 to day 71,
        // written as dd/MM/yyyy.
        type(ShadowDialog.getLatestDialog().findViewById(R.id.edtDataInicio), far.minusDays(1).toString("dd/MM/yyyy"));
        type(ShadowDialog.getLatestDialog().findViewById(R.id.edtDataFim), far.plusDays(1).toString("dd/MM/yyyy"));
        clickDialog(R.id.btnConfirmar);
        // Comparing with a list checks the exact contents, so today's appointment must be absent
        // from the period page.
        assertEquals(list("Iris Melo"), page(tabs.tarefasFragmentPeriodo));

        vp.setCurrentItem(0);
        ((Spinner) lista.findViewById(R.id.spnStatusTarefas)).setSelection(GlobalValues.STATUS_AGENDAMENTO_CONCLUIDO - 1);
        idle();
        assertFalse(page(tabs.tarefasFragmentHoje).contains("Helena Rocha"));
        // STATUS is static and outlives this test, so it is reset to pending for tests that run
        // later in the same process.
        ListTarefas.STATUS = GlobalValues.STATUS_AGENDAMENTO_PENDENTE;
    }

    /**
     * Same as Screens.type but for a field already in hand, such as one inside a dialog.
     */
    private static void type(android.widget.EditText field, String text) {
        field.setText(text);
        idle();
    }
}
