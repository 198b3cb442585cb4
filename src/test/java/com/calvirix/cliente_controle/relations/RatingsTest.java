/*
 * Exercises two rating flows through the whole app under Robolectric. The first writes ratings
 * straight into the Firebase database and runs the import service the app starts on launch. It
 * then follows the result into the local rating table, the posted notifications, the ratings list
 * and the home screen's count, average and star bars. A second import of a changed rating must
 * post nothing new. The second test records a payment with feedback checked through the UI and
 * expects one queued SMS that carries the rating link and is picked up by one SMS job run.
 */
package com.calvirix.cliente_controle.relations;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.akexorcist.roundcornerprogressbar.RoundCornerProgressBar;
import com.calvirix.cliente_controle.R;
import com.calvirix.cliente_controle.activity.ListRatings;
import com.calvirix.cliente_controle.activity.MainActivity;
import com.calvirix.cliente_controle.host.AppDriver;
import com.calvirix.cliente_controle.pojo.ClienteVo;
import com.calvirix.cliente_controle.business.SMSBusiness;
import com.calvirix.cliente_controle.dao.NotificationDAO;
import com.calvirix.cliente_controle.dao.RatingDAO;
import com.calvirix.cliente_controle.pojo.Ratings;
import com.calvirix.cliente_controle.pojo.TarefasVO;
import com.calvirix.cliente_controle.pojo.sms.SmsVo;
import com.calvirix.cliente_controle.server.ConstantesVolley;
import com.calvirix.cliente_controle.server.FirebaseSingleton;
import com.calvirix.cliente_controle.server.dataserve.ImportDataService;
import com.calvirix.cliente_controle.utils.PreferenceDefaultApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.text.DecimalFormat;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class RatingsTest {

    /**
     * Writes under ratings/<uid>/<task>, so a second call with the same task overwrites that node.
     * The task number is also appended to the rating's date text.
     */
    private static void rating(ClienteVo client, int task, double stars, String text) {
        Ratings r = new Ratings();
        r.setId_cliente(client.getId());
        r.setId_tarefas(task);
        r.setStar_number(stars);
        r.setComents(text);
        r.setDate_rating("2026-01-0" + task);
        FirebaseSingleton.getInstance().getDatabase()
                .child("ratings").child(PreferenceDefaultApp.getInstance().getUID()).child(String.valueOf(task)).setValue(r);
    }

    @Test
    public void receivedRatingsAreImportedListedAndShownInHomeBars() throws Exception {
        Context app = RelationsSupport.owner();
        ClienteVo ana = RelationsSupport.client(app, "Ana Souza", "");
        rating(ana, 1, 5, "Adorei o corte");
        rating(ana, 2, 4, "Muito bom");
        AppDriver driver = AppDriver.start();
        // Skips other services the app started until the ImportDataService intent turns up, then
        // runs that same intent by hand.
        Intent sync = shadowOf((Application) app).getNextStartedService();
        while (!sync.getComponent().getClassName().equals(ImportDataService.class.getName()))
            sync = shadowOf((Application) app).getNextStartedService();
        Robolectric.buildService(ImportDataService.class, sync).create().startCommand(0, 1);
        // Waits until both ratings are stored and both notifications are posted, each titled from
        // its star count.
        RelationsSupport.until(() -> new RatingDAO(app).getAll().size() == 2 && notificationTitles(app).size() == 2);
        String five = app.getString(R.string.body_new_rating, 5), four = app.getString(R.string.body_new_rating, 4);
        // The 5 title sorts before the 4 title, and the stored notifications get ids 1 and 2 in
        // that same order.
        assertEquals(Arrays.asList(five, four), notificationTitles(app));
        assertEquals(five, new NotificationDAO(app).getByID(1).getTitle());
        assertEquals(four, new NotificationDAO(app).getByID(2).getTitle());

        driver.step("drawer nav_ratings");
        assertEquals(ListRatings.class, driver.top().getClass());
        // The ratings list holds both rows, and each row's title and comment text can be found on
        // screen.
        assertEquals(2, ((RecyclerView) driver.find("rv")).getAdapter().getItemCount());
        driver.find("Nova avaliação: 5 estrelas - Ana Souza");
        driver.find("Adorei o corte");
        driver.step("back");
        assertEquals(MainActivity.class, driver.top().getClass());
        TextView count = (TextView) driver.find("txtQntRating");
        // The home count updates asynchronously, so it is polled before the exact checks. The
        // average (5 + 4) / 2 = 4.5 is formatted with one decimal in the default locale.
        RelationsSupport.until(() -> count.getText().toString().equals("2"));
        assertEquals("2", count.getText().toString());
        assertEquals(new DecimalFormat("0.0").format(4.5), ((TextView) driver.find("txtTotalRating")).getText().toString());
        // With one rating at five stars and one at four, each of those two bars is expected at its
        // maximum.
        RoundCornerProgressBar fiveStars = (RoundCornerProgressBar) driver.find("progressFiveStar");
        assertEquals(fiveStars.getMax(), fiveStars.getProgress(), 0);
        RoundCornerProgressBar fourStars = (RoundCornerProgressBar) driver.find("progressFourStar");
        assertEquals(fourStars.getMax(), fourStars.getProgress(), 0);

        // Changing task 2's rating to 3 stars and importing again with start id 2 updates the
        // stored rating but leaves the notifications as they were.
        rating(ana, 2, 3, "Bom");
        Robolectric.buildService(ImportDataService.class, sync).create().startCommand(0, 2);
        RelationsSupport.until(() -> new RatingDAO(app).getAll().stream().anyMatch(r -> r.getStar_number() == 3));
        assertTrue(new RatingDAO(app).getAll().stream().anyMatch(r -> r.getStar_number() == 3));
        assertEquals(Arrays.asList(five, four), notificationTitles(app));
    }

    /** Titles of the notifications the app has posted, most stars first. */
    private static List<String> notificationTitles(Context app) {
        // Reverse string order puts more stars first only while titles differ just in that digit,
        // so a title with 5 sorts before the same title with 4.
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications().stream()
                .map(n -> String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TITLE))).sorted(Comparator.reverseOrder()).collect(Collectors.toList());
    }

    @Test
    public void tallyWithFeedbackSendsTheRatingLinkBySms() throws Exception {
        Context app = RelationsSupport.owner();
        // Both preferences are written before AppDriver starts, so the app reads them on launch.
        PreferenceDefaultApp.getInstance().setAssistantInstaled(true);
        PreferenceDefaultApp.getPreferences().edit().putBoolean("view_type_scheduler", true).commit();
        ClienteVo ana = RelationsSupport.client(app, "Ana Souza", "");
        TarefasVO task = RelationsSupport.task(app, ana, 50.0);
        AppDriver driver = AppDriver.start();
        // Opens the schedule, then the client's visit, then the tally screen. With feedback
        // checked, paying and confirming is expected to queue the SMS.
        driver.step("tap btnAgenda");
        driver.step("tap Ana Souza");
        driver.step("tap Apurar");
        driver.step("tap cbkFeedBack");
        driver.step("type edtValorPago 5000");
        driver.step("tap btnPagou");
        driver.step("tap positiveBtn");

        // Exactly one SMS with status 0 is expected, ending with this task's rating link and with
        // model 1. One SMS job run then picks it up.
        List<SmsVo> sms = new SMSBusiness(app).getAllFromStatus(0);
        assertEquals(1, sms.size());
        assertTrue(sms.get(0).getBody_sms().endsWith(ConstantesVolley.getnerateLinkRating(app, task.get_idtarefas())));
        assertEquals(1, sms.get(0).getModel());
        assertEquals(1, RelationsSupport.runSmsJobs(app).size());
    }
}
