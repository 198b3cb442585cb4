/*
 * Tests the start path against the Firebase database held by FirebaseSingleton. profile signs a
 * user in by e-mail and returns that user's node under Profiles/<uid>. startAs writes a ProfileVO
 * there before starting the app, so the splash routes by what the server keeps: expired, banned or
 * professional. The first test instead signs in through the form and then reads back the profile
 * the app wrote.
 */
package com.calvirix.cliente_controle.host;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.Looper;
import android.widget.TextView;

import com.calvirix.cliente_controle.TestSupport;
import com.calvirix.cliente_controle.activity.MainActivity;
import com.calvirix.cliente_controle.activity.PurchaseKt;
import com.calvirix.cliente_controle.activity.RelatoriosActivity;
import com.calvirix.cliente_controle.activity.SplashActivity;
import com.calvirix.cliente_controle.activity.professional.MainProfessionalActivity;
import com.calvirix.cliente_controle.pojo.ProfileVO;
import com.calvirix.cliente_controle.server.FirebaseSingleton;
import com.calvirix.cliente_controle.utils.PreferenceDefaultApp;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.ValueEventListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The start path: sign-in, the profile sent to the server, and the splash's routing by what the server keeps. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    private static DatabaseReference profile(String email) {
        // Signing in must come first, because the node key is the current user's uid.
        FirebaseAuth.getInstance().signIn(email, "x");
        String uid = FirebaseAuth.getInstance().getCurrentUser().getUid();
        return FirebaseSingleton.getInstance().getDatabase().child("Profiles").child(uid);
    }

    /** A returning install (calendar allowed, intro seen) whose user the server already knows. */
    private static AppDriver startAs(String email, ProfileVO server) {
        // The owner set up here is replaced by the sign-in inside profile, so the seeded ProfileVO
        // belongs to the given e-mail.
        TestSupport.signedInOwner();
        profile(email).setValue(server);
        return AppDriver.start();
    }

    @Test
    public void signInSendsTheProfileAndRoutesTheOwnerHome() {
        TestSupport.newProcess();
        // Calendar access and intro_viewer_2 are set before start, so sign-in is the only step
        // between launch and MainActivity.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR);
        PreferenceDefaultApp.getPreferences().edit().putBoolean("intro_viewer_2", true).commit();
        AppDriver app = AppDriver.start();
        app.step("type E-mail ana@studio.com");
        app.step("type Nome Ana");
        app.step("tap Entrar");

        assertEquals(MainActivity.class, app.top().getClass());
        assertEquals("Olá, Ana", ((TextView) app.find("txtNome")).getText().toString());
        // A first sign-in in this run shows 30 in txtDiaExpired.
        assertEquals("30", ((TextView) app.find("txtDiaExpired")).getText().toString());
        // A one-element array lets the anonymous listener hand back the value. The listener only
        // fires once the main looper is idled below.
        ProfileVO[] sent = new ProfileVO[1];
        profile("ana@studio.com").addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                sent[0] = snapshot.getValue(ProfileVO.class);
            }

            @Override
            public void onCancelled(DatabaseError error) {
            }
        });
        // Idling runs the queued database callback, so sent[0] is filled before the asserts.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("ana@studio.com", sent[0].getEmail());
        // The end date sent to the server must equal the one stored locally under dexp.
        assertEquals(PreferenceDefaultApp.getPreferences().getString("dexp", ""), sent[0].getDatatermino_new());
    }

    @Test
    public void expiredTrialWithoutPremiumGoesToPurchase() {
        ProfileVO server = new ProfileVO();
        // A 2020 end date is already past, and the profile sets no premium flag, so the splash
        // opens PurchaseKt.
        server.setDatatermino_new("2020-01-31");
        assertEquals(PurchaseKt.class, startAs("vencida@studio.com", server).top().getClass());
    }

    @Test
    public void bannedUserStaysOnTheSplashWithTheSupportDialog() {
        ProfileVO server = new ProfileVO();
        // A far-future end date rules out the expired route, so only the ban flag keeps the splash
        // on top.
        server.setDatatermino_new("2999-01-31");
        server.setIsBanned(1);
        AppDriver app = startAs("bloqueada@studio.com", server);
        assertEquals(SplashActivity.class, app.top().getClass());
        app.step("tap Suporte");
    }

    @Test
    public void professionalGoesToTheProfessionalHomeAndItsButtons() {
        ProfileVO server = new ProfileVO();
        server.setDatatermino_new("2999-01-31");
        // is_adm set to 1 makes the splash open MainProfessionalActivity instead of MainActivity.
        server.setIs_adm(1);
        AppDriver app = startAs("profissional@studio.com", server);
        assertEquals(MainProfessionalActivity.class, app.top().getClass());
        app.step("tap Relatórios");
        assertEquals(RelatoriosActivity.class, app.top().getClass());
    }
}
