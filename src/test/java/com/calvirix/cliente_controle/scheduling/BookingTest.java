/*
 * End-to-end Robolectric tests of the booking screen: booking a client with a service, an FChat
 * invite, a WhatsApp SMS, an alarm and a calendar event; blocking a slot on several days and
 * refusing bookings inside it; and editing a listed appointment, where WhatsApp leads to the
 * purchase screen and rescheduling removes the old alarm job. Each test seeds rows through the
 * business classes, then drives views with the Screens helpers. It then checks the database, the
 * scheduled android-job requests, broadcasts, notifications and the calendar provider. The helpers
 * here find stored rows by client name and jobs by tag plus a JSON key. They run a job in-process
 * and wait for messages written from another thread.
 */
package com.calvirix.cliente_controle.scheduling;

import static com.calvirix.cliente_controle.scheduling.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.provider.CalendarContract;
import android.widget.CheckBox;
import android.widget.TextView;

import com.calvirix.cliente_controle.R;
import com.calvirix.cliente_controle.TestSupport;
import com.calvirix.cliente_controle.activity.AgendarActivity;
import com.calvirix.cliente_controle.activity.EditarAgendarActivity;
import com.calvirix.cliente_controle.activity.ListTarefas;
import com.calvirix.cliente_controle.activity.MainActivity;
import com.calvirix.cliente_controle.activity.PurchaseKt;
import com.calvirix.cliente_controle.adapter.DialogNotification;
import com.calvirix.cliente_controle.business.AlarmeBusiness;
import com.calvirix.cliente_controle.business.SMSBusiness;
import com.calvirix.cliente_controle.business.ServicosBusiness;
import com.calvirix.cliente_controle.business.TarefasBusiness;
import com.calvirix.cliente_controle.pojo.AlarmPattern;
import com.calvirix.cliente_controle.pojo.ClienteVo;
import com.calvirix.cliente_controle.pojo.ServicoVO;
import com.calvirix.cliente_controle.pojo.TarefasVO;
import com.calvirix.cliente_controle.pojo.sms.SmsVo;
import com.calvirix.cliente_controle.utils.GlobalValues;
import com.calvirix.cliente_controle.utils.PreferenceDefaultApp;
import com.evernote.android.job.JobManager;
import com.evernote.android.job.JobProxy;
import com.evernote.android.job.JobRequest;
import com.evernote.android.job.util.JobCat;

import org.joda.time.LocalDate;
import org.joda.time.LocalTime;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BookingTest {

    /**
     * Fixed once when the class loads, so every test books the same day.
     */
    private static final LocalDate TOMORROW = LocalDate.now().plusDays(1);

    @Before
    public void freshDatabase() throws Exception {
        TestSupport.freshDatabase();
    }

    /**
     * Exact, case-sensitive name match over every stored appointment, kept in the order getListAll
     * returns.
     */
    private static List<TarefasVO> stored(Context app, String name) {
        List<TarefasVO> found = new ArrayList<>();
        for (TarefasVO t : new TarefasBusiness(app).getListAll()) if (name.equals(t.getNome())) found.add(t);
        return found;
    }

    /**
     * The match needs the key, a colon, the id and a comma in the serialized extras, e.g. id 4
     * gives "_idTarefas":4, which does not match an id of 42. A missing extra reads as empty and
     * matches nothing. The first match wins.
     */
    private static JobRequest job(String tag, String key, int idTarefa) {
        for (JobRequest r : JobManager.instance().getAllJobRequestsForTag(tag))
            if (r.getExtras().getString("obj_serializable", "").contains("\"" + key + "\":" + idTarefa + ",")) return r;
        throw new AssertionError("no " + tag + " job for " + idTarefa);
    }

    /** Runs the job as the job service would, through the app's own JobCreatorScheduler. */
    private static void run(Context app, JobRequest job) {
        // Executes the pending request for this job id directly rather than through the platform
        // scheduler; the idle afterwards lets posted work finish.
        JobProxy.Common common = new JobProxy.Common(app, new JobCat("test"), job.getJobId());
        common.executeJobRequest(common.getPendingRequest(true, true), null);
        idle();
    }

    /** Whether a SEND_SMS broadcast went to the assistant with the message whose JSON holds the text. */
    private static boolean smsSent(Application app, String json) {
        // The broadcast list keeps everything sent since the test began, so a match may come from
        // any earlier step.
        for (Intent i : shadowOf(app).getBroadcastIntents())
            if ("br.com.calvirix.SEND_SMS".equals(i.getAction()) && i.getBundleExtra("data").getString("obj_serializable").contains(json)) return true;
        return false;
    }

    /** The invitation and key messages the FChat invite stores from its worker thread, once both are scheduled. */
    private static List<SmsVo> invitation(Context app) throws InterruptedException {
        // The invite is written on a worker thread, so this polls up to 250 times, 20 ms apart
        // (about five seconds). It idles the looper each round and returns once exactly two
        // messages exist and both have a scheduler id above zero.
        for (int tries = 0; tries < 250; tries++) {
            // Messages are read for tarefa id 0, the id the FChat invite is checked under in the
            // booking test.
            List<SmsVo> sms = new SMSBusiness(app).getSmsByTarefa(0);
            if (sms.size() == 2 && sms.get(0).getId_scheduler() > 0 && sms.get(1).getId_scheduler() > 0) return sms;
            Thread.sleep(20);
            idle();
        }
        throw new AssertionError("no FChat invitation stored");
    }

    /** Home button → booking screen, with the client, tomorrow's date and the start time picked. */
    private static AgendarActivity openBooking(Activity home, int button, String client, int hour) {
        // The add button is tapped first, then the given button picks either a booking or a block.
        click(home.findViewById(R.id.btnAdd));
        click(home.findViewById(button));
        AgendarActivity agendar = next(home, AgendarActivity.class);
        // A null client skips the suggestion list; the block test and the no-client case rely on
        // this.
        if (client != null) pickClient(agendar, client);
        click(agendar.findViewById(R.id.edtDataAgendamento));
        pickDate(TOMORROW);
        click(agendar.findViewById(R.id.edtHoraAgendamento));
        pickTime(hour, 0);
        return agendar;
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void bookWithServiceWhatsAppReminderAndNotification() throws InterruptedException {
        Application app = TestSupport.signedInOwner();
        PreferenceDefaultApp.getInstance().setAssistantInstaled(true);
        ClienteVo ana = client(app, "Ana Souza");
        // Service 4101 costs 50.0 and lasts "00:40", so a 10:00 start must end at 10:40 with that
        // price.
        ServicoVO corte = new ServicoVO(4101, "Corte feminino", 50.0);
        corte.setPeriodo_final("00:40");
        corte.setDuplicate_server(0);
        new ServicosBusiness(app).saveInDB(corte);
        Activity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        AgendarActivity agendar = openBooking(home, R.id.btnNovoAgendamento, ana.getNome(), 10);

        click(agendar.findViewById(R.id.btnBuscarServico));
        click(row(agendar.findViewById(R.id.rvListServico), R.id.txtServico, corte.getNome_servico()).findViewById(R.id.root));
        click(agendar.findViewById(R.id.cbkSmsCliente));
        // Checking FChat raises a confirm dialog; after confirming, the box must read unchecked
        // while the invitation is still stored.
        click(agendar.findViewById(R.id.cbkIsFChat));
        clickDialog(R.id.positiveBtn);
        assertFalse(((CheckBox) agendar.findViewById(R.id.cbkIsFChat)).isChecked());
        assertEquals(2, invitation(app).size());
        // The invite's SMS job carries tarefa id 0, matching the id its messages were read under.
        run(app, job("SCHEDULER_SMS", "_idTarefas", 0));
        assertTrue(smsSent(app, "\"_idTarefas\":0,"));
        click(agendar.findViewById(R.id.cbkIsWhats));
        click(agendar.findViewById(R.id.cbkLembrete));
        // In the reminder dialog, alarms are switched on before saving.
        click(ShadowDialog.getLatestDialog().findViewById(R.id.cbkAlarmes));
        clickDialog(R.id.btnSalvar);
        // btnGerarRecibo saves the appointment once the confirm dialog is accepted.
        click(agendar.findViewById(R.id.btnGerarRecibo));
        clickDialog(R.id.positiveBtn);

        List<TarefasVO> tarefas = stored(app, ana.getNome());
        assertEquals(1, tarefas.size());
        TarefasVO t = tarefas.get(0);
        assertEquals(50.0, t.getValorcobrado(), 0.001);
        assertEquals("10:00", t.getHora());
        // 10:00 plus the service's 40 minutes.
        assertEquals("10:40", t.getHoratermino());
        assertTrue(t.getServicosselected().contains("4101"));

        List<SmsVo> sms = new SMSBusiness(app).getSmsByTarefa(t.get_idtarefas());
        // Two messages stored under the new appointment's id.
        assertEquals(2, sms.size());
        assertEquals(6, sms.get(0).getModel());
        run(app, job("SCHEDULER_SMS", "_idTarefas", t.get_idtarefas()));
        assertTrue(smsSent(app, "\"_idTarefas\":" + t.get_idtarefas() + ","));

        // The stored alarm time must equal 08:00 tomorrow in the default time zone, in epoch
        // milliseconds.
        assertEquals(TOMORROW.toDateTime(new LocalTime(8, 0)).getMillis(), new AlarmeBusiness(app).getByTarefa(t.get_idtarefas()).getMills());
        run(app, job("SCHEDULER_ALARMES", "_id", t.get_idtarefas()));
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(1, shadowOf(nm).getAllNotifications().size());
        // Running the alarm job posts one notification and starts DialogNotification with the
        // appointment id as an extra.
        Intent alarm = shadowOf(app).getNextStartedActivity();
        assertEquals(DialogNotification.class.getName(), alarm.getComponent().getClassName());
        assertEquals((int) t.get_idtarefas(), alarm.getIntExtra(GlobalValues.ID_TAREFAS, 0));

        // The calendar event is looked up under the appointment's own id as its _ID; its title
        // must be the client's name.
        try (Cursor event = app.getContentResolver().query(CalendarContract.Events.CONTENT_URI, null,
                CalendarContract.Events._ID + "=?", new String[]{String.valueOf(t.get_idtarefas())}, null)) {
            assertTrue(event.moveToFirst());
            assertEquals(ana.getNome(), event.getString(event.getColumnIndex(CalendarContract.Events.TITLE)));
        }
    }

    @Test
    public void blockSlotOnRepeatedDatesAndRefuseBookingInIt() {
        Context app = TestSupport.signedInOwner();
        ClienteVo bia = client(app, "Beatriz Lima");
        Activity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The block starts at 08:00 tomorrow and has no client; its label is typed into the name
        // field.
        AgendarActivity bloqueio = openBooking(home, R.id.btnNovoBloqueio, null, 8);
        type(bloqueio, R.id.edtNome, "Curso de tranças");
        // Two taps on repeat come before pickDays, which expects the many-days calendar as the
        // latest dialog.
        click(bloqueio.findViewById(R.id.btnRepetir));
        click(bloqueio.findViewById(R.id.btnRepetir));
        // Two extra days plus tomorrow itself give the three rows checked below.
        pickDays(TOMORROW.plusDays(2), TOMORROW.plusDays(5));
        click(bloqueio.findViewById(R.id.btnGerarRecibo));
        clickDialog(R.id.positiveBtn);

        List<String> days = new ArrayList<>();
        for (TarefasVO t : stored(app, "Curso de tranças")) {
            assertEquals(1, t.getIsbloqueioactive());
            assertEquals("08:00", t.getHora());
            days.add(t.getDataagendada());
        }
        // yyyy-MM-dd strings sort by date, so the list can be compared in order: tomorrow, then
        // two and five days later.
        days.sort(null);
        assertEquals(list(TOMORROW.toString(), TOMORROW.plusDays(2).toString(), TOMORROW.plusDays(5).toString()), days);

        // Same day and 08:00 as the block, so saving must show the blocked-agenda popup and store
        // nothing.
        AgendarActivity agendar = openBooking(home, R.id.btnNovoAgendamento, bia.getNome(), 8);
        click(agendar.findViewById(R.id.btnGerarRecibo));
        assertEquals(app.getString(R.string.title_info_agenda_bloqueada), ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.txtTitlePopup)).getText().toString());
        assertEquals(0, stored(app, bia.getNome()).size());

        AgendarActivity semCliente = openBooking(home, R.id.btnNovoAgendamento, null, 8);
        // With neither a picked client nor a typed name, two save taps leave no dialog showing.
        click(semCliente.findViewById(R.id.btnGerarRecibo));
        click(semCliente.findViewById(R.id.btnGerarRecibo));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        type(semCliente, R.id.edtNome, "Carla Dias");
        click(semCliente.findViewById(R.id.btnGerarRecibo));
        assertEquals(app.getString(R.string.title_info_agenda_bloqueada), ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.txtTitlePopup)).getText().toString());
        // Neither the typed name nor an empty name may have been stored.
        assertEquals(0, stored(app, "Carla Dias").size() + stored(app, "").size());
    }

    @Test
    public void editFromListRescheduleAndWhatsAppStaysPremium() {
        Context app = TestSupport.signedInOwner();
        ClienteVo carla = client(app, "Carla Dias");
        // Set for today at 23:00, so it appears in the list opened below.
        TarefasVO t = appointment(app, carla, LocalDate.now(), "23:00", "23:30", 80.0);
        AlarmPattern halfHourBefore = new AlarmPattern();
        // Half an hour is 1,800,000 ms; the job made here is captured so that rescheduling can be
        // shown to remove it.
        halfHourBefore.setTime(30 * 60 * 1000L);
        new AlarmeBusiness(app).buildNotification(t, halfHourBefore);
        JobRequest oldAlarm = job("SCHEDULER_ALARMES", "_id", t.get_idtarefas());
        // This preference makes the agenda button start ListTarefas directly.
        PreferenceDefaultApp.getPreferences().edit().putBoolean("view_type_scheduler", true).commit();
        Activity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(home.findViewById(R.id.btnAgenda));
        ListTarefas lista = next(home, ListTarefas.class);
        click(row(lista.findViewById(R.id.rv), carla.getNome()));
        // Tapping the client's row opens a dialog of actions, and its first row leads to the edit
        // screen.
        click(rows(ShadowDialog.getLatestDialog().findViewById(R.id.rv)).get(0));
        EditarAgendarActivity editar = next(lista, EditarAgendarActivity.class);

        click(editar.findViewById(R.id.cbkSmsCliente));
        // WhatsApp stays unchecked; confirming the dialog starts the purchase screen instead.
        click(editar.findViewById(R.id.cbkIsWhats));
        assertFalse(((CheckBox) editar.findViewById(R.id.cbkIsWhats)).isChecked());
        clickDialog(R.id.positiveBtn);
        assertEquals(PurchaseKt.class.getName(), shadowOf(editar).getNextStartedActivity().getComponent().getClassName());

        click(editar.findViewById(R.id.edtDataAgendamento));
        pickDate(TOMORROW);
        click(editar.findViewById(R.id.edtHoraAgendamento));
        pickTime(15, 0);
        click(editar.findViewById(R.id.btnGerarRecibo));
        clickDialog(R.id.positiveBtn);

        // Date, hour and price are read back from the database.
        TarefasVO saved = new TarefasBusiness(app).getTarefaByID(t.get_idtarefas());
        assertEquals(TOMORROW.toString(), saved.getDataagendada());
        assertEquals("15:00", saved.getHora());
        assertEquals(80.0, saved.getValorcobrado(), 0.001);
        // The alarm job made before the edit must be gone after rescheduling.
        assertNull(JobManager.instance().getJobRequest(oldAlarm.getJobId()));
    }
}
