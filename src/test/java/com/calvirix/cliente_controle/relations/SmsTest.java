/*
 * Covers SMS reminders: a template edited while booking, the assistant app's delivery answer, the
 * central list with resend, the helper screen shown while the assistant is missing, and the
 * premium lock on WhatsApp reminders. Messages go out as scheduled jobs, which
 * RelationsSupport.runSmsJobs runs before returning only the broadcasts addressed to the assistant
 * package. Template edits are stored in PreferenceSMS, so the @After hook restores the defaults
 * after each test.
 */
package com.calvirix.cliente_controle.relations;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calvirix.cliente_controle.R;
import com.calvirix.cliente_controle.activity.HelperAssistantSMS;
import com.calvirix.cliente_controle.activity.ListCentralSMS;
import com.calvirix.cliente_controle.business.NotificationBusiness;
import com.calvirix.cliente_controle.business.SMSBusiness;
import com.calvirix.cliente_controle.business.TarefasBusiness;
import com.calvirix.cliente_controle.host.AppDriver;
import com.calvirix.cliente_controle.pojo.ClienteVo;
import com.calvirix.cliente_controle.pojo.NotificationVO;
import com.calvirix.cliente_controle.pojo.TarefasVO;
import com.calvirix.cliente_controle.pojo.sms.SmsVo;
import com.calvirix.cliente_controle.server.FirebaseSingleton;
import com.calvirix.cliente_controle.utils.PreferenceDefaultApp;
import com.calvirix.cliente_controle.utils.PreferenceSMS;

import org.joda.time.LocalDate;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.Map;
import java.util.Objects;

@RunWith(RobolectricTestRunner.class)
public class SmsTest {

    @After
    public void defaultTemplates() {
        PreferenceSMS.getInstance(RuntimeEnvironment.getApplication()).restoreDefault();
    }

    @Test
    public void reminderTemplateEditedInDialogIsScheduledAndHandedToAssistant() throws Exception {
        Context app = RelationsSupport.owner();
        PreferenceDefaultApp.getInstance().setAssistantInstaled(true);
        RelationsSupport.client(app, "Ana Souza", "");
        AppDriver driver = AppDriver.start();
        // The new-booking button is clicked directly on the top activity rather than through a
        // step.
        driver.top().findViewById(R.id.btnNovoAgendamento).performClick();
        driver.step("wait 0");
        driver.step("type edtNome Ana");
        // The client suggestions sit in a popup window; its RecyclerView is measured and laid out
        // by hand, because without a layout pass it has no child row to click.
        RecyclerView clients = (RecyclerView) shadowOf((Application) app).getLatestPopupWindow().getContentView();
        clients.measure(0, 0);
        clients.layout(0, 0, 600, 400);
        clients.getChildAt(0).performClick();
        LocalDate day = LocalDate.now().plusDays(1);
        driver.step("tap edtDataAgendamento");
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Joda months run 1–12 but the dialog's run 0–11, so tomorrow in January is passed as
        // month 0.
        date.updateDate(day.getYear(), day.getMonthOfYear() - 1, day.getDayOfMonth());
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        driver.step("tap edtHoraAgendamento");
        TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
        // 10:00 is the time that later fills the {Hora} placeholder.
        time.updateTime(10, 0);
        time.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        driver.step("tap cbkSmsCliente");
        ((RecyclerView) driver.find("rvSms")).getChildAt(0).performClick();
        driver.step("type edtBodySMS Oi {Nome}, te espero amanhã às {Hora}");
        driver.step("type edtTime 2");
        ((Spinner) driver.find("spnTime")).setSelection(1);
        driver.step("tap btnSalvar");
        driver.step("tap cbkIsSMS");
        driver.step("tap btnGerarRecibo");
        driver.step("tap positiveBtn");

        assertEquals("Oi {Nome}, te espero amanhã às {Hora}", PreferenceSMS.getInstance(app).getBodyPrefs(1).getBody());
        TarefasVO tarefa = new TarefasBusiness(app).getListAll().get(0);
        List<SmsVo> reminders = new SMSBusiness(app).getSmsByTarefa(tarefa.get_idtarefas());
        // Two reminders are expected for the booking, the edited one and one other.
        assertEquals(2, reminders.size());
        // The order of the two reminders is not fixed, so the edited one is picked by its prefix.
        SmsVo edited = reminders.get(0).getBody_sms().startsWith("Oi ") ? reminders.get(0) : reminders.get(1);
        // {Nome} becomes the client's full name and {Hora} the booking time.
        assertEquals("Oi Ana Souza, te espero amanhã às 10:00", edited.getBody_sms());
        assertEquals("08:00", edited.getHora());
        assertEquals(1, edited.getModel());
        List<Intent> sent = RelationsSupport.runSmsJobs(app);
        assertEquals(2, sent.size());
        assertTrue(sent.stream().anyMatch(i -> i.getBundleExtra("data").getString("obj_serializable").contains(edited.getBody_sms())));
    }

    @Test
    public void assistantAnswerIsSavedNotifiedAndUploaded() throws Exception {
        Context app = RelationsSupport.owner();
        ClienteVo ana = RelationsSupport.client(app, "Ana Souza", "");
        new SMSBusiness(app).sendSms("Oi Ana, seu horário foi confirmado", ana, 1, false);
        // sendSms queues a job; running it yields the request broadcast whose bundle the answer
        // reuses.
        Intent request = RelationsSupport.runSmsJobs(app).get(0);

        Bundle answer = request.getBundleExtra("data");
        // The answer is the request's own bundle plus response_code 1, sent on
        // "br.com.calvirix.SEND_SMS"; the idle call then delivers it to the app's receiver.
        answer.putInt("response_code", 1);
        app.sendBroadcast(new Intent("br.com.calvirix.SEND_SMS").putExtra("data", answer));
        shadowOf(Looper.getMainLooper()).idle();

        // The answered message is expected to move to status 1 and to be quoted in a new
        // notification.
        List<SmsVo> sent = new SMSBusiness(app).getAllFromStatus(1);
        assertEquals(1, sent.size());
        List<NotificationVO> notes = new NotificationBusiness(app).getListAll();
        assertTrue(notes.get(0).getMesage().contains("Oi Ana, seu horário foi confirmado"));
        // The upload runs off the main thread, so the test polls sms_booking/<uid>/<sms id> until
        // it is non-null.
        Map<?, ?> uploaded = (Map<?, ?>) RelationsSupport.readWhen(FirebaseSingleton.getInstance().getDatabase()
                .child("sms_booking").child(PreferenceDefaultApp.getInstance().getUID()).child(String.valueOf(sent.get(0).get_id())), Objects::nonNull);
        assertEquals(1, ((Number) uploaded.get("status_invit_sms")).intValue());
    }

    @Test
    public void centralListsHistoryByStatusAndResends() throws Exception {
        Context app = RelationsSupport.owner();
        PreferenceDefaultApp.getInstance().setAssistantInstaled(true);
        ClienteVo ana = RelationsSupport.client(app, "Ana Souza", "");
        SMSBusiness sms = new SMSBusiness(app);
        sms.sendSms("Lembrete pendente", ana, 1, false);
        sms.sendSms("Lembrete enviado", ana, 1, false);
        // Both messages start pending; this loop marks the one ending in "enviado" as sent before
        // the list is opened.
        for (SmsVo done : sms.getAllFromStatus(0)) {
            done.setStatus_invit_sms(done.getBody_sms().endsWith("enviado") ? 1 : 0);
            done.setDuplicate_server(2);
            sms.saveInDB(done);
        }
        // Runs the already queued jobs once, so the later run is expected to carry only the
        // resend.
        RelationsSupport.runSmsJobs(app);
        AppDriver driver = AppDriver.start();
        driver.step("drawer nav_sms");
        assertEquals(ListCentralSMS.class, driver.top().getClass());
        assertEquals("Pendente", statusOf(driver, "Lembrete pendente"));
        assertEquals("Enviado", statusOf(driver, "Lembrete enviado"));
        driver.step("tap Lembrete pendente");
        driver.step("tap positiveBtn");
        List<Intent> sent = RelationsSupport.runSmsJobs(app);
        // Exactly one broadcast is expected, and it carries the pending body.
        assertEquals(1, sent.size());
        assertTrue(sent.get(0).getBundleExtra("data").getString("obj_serializable").contains("Lembrete pendente"));
    }

    /**
     * Climbs from the body's text view to the first ancestor that holds a txtStatus view, its row,
     * and reads that status.
     */
    private static String statusOf(AppDriver driver, String body) {
        View row = driver.find(body);
        while (row.findViewById(R.id.txtStatus) == null) row = (View) row.getParent();
        return ((TextView) row.findViewById(R.id.txtStatus)).getText().toString();
    }

    @Test
    public void withoutAssistantResendOpensHelperUntilItIsInstalled() throws Exception {
        Context app = RelationsSupport.owner();
        ClienteVo ana = RelationsSupport.client(app, "Ana Souza", "");
        new SMSBusiness(app).sendSms("Lembrete pendente", ana, 1, false);
        AppDriver driver = AppDriver.start();
        driver.step("drawer nav_sms");
        driver.step("tap Lembrete pendente");
        // Without the assistant installed, resending opens HelperAssistantSMS instead of sending.
        assertEquals(HelperAssistantSMS.class, driver.top().getClass());
        driver.step("back");

        PackageInfo assistant = new PackageInfo();
        assistant.packageName = RelationsSupport.ASSISTANT;
        // Installs a package under the assistant's name through the shadow package manager; the
        // next tap is then expected to stay on the list, set the installed flag and show the
        // confirm button.
        shadowOf(app.getPackageManager()).installPackage(assistant);
        driver.step("tap Lembrete pendente");
        assertEquals(ListCentralSMS.class, driver.top().getClass());
        assertTrue(PreferenceDefaultApp.getInstance().getAssistantInstaled());
        driver.find("positiveBtn");
    }

    @Test
    public void whatsAppRemindersStayPremiumOnly() throws Exception {
        Context app = RelationsSupport.owner();
        PreferenceDefaultApp.getPreferences().edit().putBoolean("view_type_scheduler", true).commit();
        RelationsSupport.task(app, RelationsSupport.client(app, "Ana Souza", ""), 50.0);
        AppDriver driver = AppDriver.start();
        driver.step("tap btnAgenda");
        driver.step("tap Ana Souza");
        driver.step("tap Editar");
        driver.step("tap cbkSmsCliente");
        driver.step("tap cbkIsWhats");
        // Without premium the WhatsApp box stays unchecked and the "Recurso Bloqueado" text is
        // shown.
        assertFalse(((CheckBox) driver.top().findViewById(R.id.cbkIsWhats)).isChecked());
        driver.find("Recurso Bloqueado");
    }
}
