/*
 * Robolectric tests of the daily check for past appointments awaiting tally, and of the totals on
 * the earnings screen. The first test saves an appointment from two days ago and runs the
 * ServiceDateModified service that saving started. It fires the pending-scheduler alarm that
 * service set and expects the tally notification and the client listed in ListApuracao. The
 * earnings tests store paid instalments directly and read the money totals MeusGanhos shows for
 * today, yesterday, the week, month, year and the week before.
 */
package com.calvirix.cliente_controle.scheduling;

import static com.calvirix.cliente_controle.scheduling.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.calvirix.cliente_controle.R;
import com.calvirix.cliente_controle.TestSupport;
import com.calvirix.cliente_controle.activity.ListApuracao;
import com.calvirix.cliente_controle.activity.MainActivity;
import com.calvirix.cliente_controle.activity.MeusGanhos;
import com.calvirix.cliente_controle.business.ParcelaBusiness;
import com.calvirix.cliente_controle.services_receivers.ServiceDateModified;
import com.calvirix.cliente_controle.services_receivers.alarms.AlarmsReceiver;
import com.calvirix.cliente_controle.utils.AlarmManangerSingleton;
import com.calvirix.cliente_controle.utils.DateUtilsJoda;
import com.calvirix.cliente_controle.utils.MoneyValue;
import com.calvirix.cliente_controle.pojo.ParcelaVO;
import com.google.android.material.navigation.NavigationView;

import org.joda.time.LocalDate;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;

@RunWith(RobolectricTestRunner.class)
public class PendingAndEarningsTest {

    @Before
    public void freshDatabase() throws Exception {
        TestSupport.freshDatabase();
    }

    @Test
    public void dailyCheckRemindsOfAppointmentsAwaitingTally() throws Exception {
        Application app = TestSupport.signedInOwner();
        // Two days in the past and still pending, so it qualifies as awaiting tally.
        appointment(app, client(app, "Karla Mendes"), LocalDate.now().minusDays(2), "10:00", "11:00", 70.0);
        // Started services are taken in order, skipping others until ServiceDateModified is
        // reached.
        Intent started;
        do started = shadowOf(app).getNextStartedService();
        while (!ServiceDateModified.class.getName().equals(started.getComponent().getClassName()));
        // The service runs with the very intent it was started with.
        Robolectric.buildService(ServiceDateModified.class, started).create().startCommand(0, 1);

        AlarmManager alarms = AlarmManangerSingleton.getInstance(app).getAlarmManager();
        PendingIntent reminder = null;
        // Of all scheduled alarms, the last one whose saved intent has the pending-scheduler
        // action is kept.
        for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf(alarms).getScheduledAlarms()) {
            Intent i = shadowOf(alarm.operation).getSavedIntent();
            if (AlarmsReceiver.ACTION_PENDING_SCHEDULER.equals(i.getAction())) reminder = alarm.operation;
        }
        // Sending the PendingIntent delivers its saved intent as the alarm would, and the idle
        // lets the receiver post its notification.
        reminder.send();
        idle();
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification posted = shadowOf(nm).getAllNotifications().get(0);
        assertEquals(app.getString(R.string.tiker_notification_apuracao), posted.extras.getCharSequence(Notification.EXTRA_TITLE).toString());

        ListApuracao awaiting = Robolectric.buildActivity(ListApuracao.class).setup().get();
        assertTrue(names(awaiting.findViewById(R.id.rv)).contains("Karla Mendes"));
    }

    /**
     * Parses the formatted money text back to a double.
     */
    private static double shown(Activity a, int id) {
        return MoneyValue.convertPriceToDouble(((TextView) a.findViewById(id)).getText().toString());
    }

    /**
     * Opens finances from the drawer and returns the totals in the order today, yesterday, week,
     * month, year.
     */
    private static double[] earnings(Activity home) {
        ((NavigationView) home.findViewById(R.id.navigationView)).getMenu().performIdentifierAction(R.id.nav_Finanças, 0);
        idle();
        MeusGanhos ganhos = next(home, MeusGanhos.class);
        int[] ids = {R.id.totalToday, R.id.totalTodayPrevius, R.id.totalWeek, R.id.totalMonth, R.id.totalYear};
        double[] values = new double[ids.length];
        for (int i = 0; i < ids.length; i++) values[i] = shown(ganhos, ids[i]);
        return values;
    }

    private static void paid(Context app, LocalDate day, double value, int type) {
        ParcelaVO p = new ParcelaVO();
        // The id mixes value and day, e.g. 100.0 on day 45 gives 100045 and 25.0 on that day gives
        // 25045, so the rows here do not overwrite each other.
        p.set_id((int) (value * 1000) + day.getDayOfYear());
        p.set_idtarefa(0);
        p.setDate_operation(DateUtilsJoda.formatDate.print(day));
        p.setDate_payment(DateUtilsJoda.formatDate.print(day));
        p.setStatus_payment(2);
        p.setType_payment(type);
        p.setType_parcela(3);
        p.setValue_price(value);
        p.setDuplicate_serve(0);
        new ParcelaBusiness(app).saveInDB(p);
    }

    @Test
    public void earningsTodayAgainstYesterdayAndThePeriods() {
        Context app = TestSupport.signedInOwner();
        // Two payments today under different payment types add up to 125; the one yesterday is 40.
        paid(app, LocalDate.now(), 100.0, 0);
        paid(app, LocalDate.now(), 25.0, 2);
        paid(app, LocalDate.now().minusDays(1), 40.0, 1);
        double[] shown = earnings(Robolectric.buildActivity(MainActivity.class).setup().get());

        // Today's total counts both payment types together.
        assertEquals(125.0, shown[0], 0.001);
        assertEquals(40.0, shown[1], 0.001);
        // yesterday falls in this week, month and year unless today starts one
        for (int i = 2; i < 5; i++) assertTrue(shown[i] == 125.0 || shown[i] == 165.0);
    }

    @Test
    public void earningsOfTheWeekBefore() {
        Context app = TestSupport.signedInOwner();
        // Exactly seven days back always lands in the previous calendar week, whichever day the
        // week starts on.
        paid(app, LocalDate.now().minusDays(7), 30.0, 0);
        Activity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((NavigationView) home.findViewById(R.id.navigationView)).getMenu().performIdentifierAction(R.id.nav_Finanças, 0);
        idle();
        assertEquals(30.0, shown(next(home, MeusGanhos.class), R.id.totalWeekPrevius), 0.001);
    }
}
