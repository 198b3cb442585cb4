/*
 * Robolectric tests that drive the home screen with AppDriver steps and then check which activity
 * is on top or what the local data holds. Each test first calls owner, which sets up a signed-in
 * owner, a fresh database, a business name and one unread notification. A named business leads to
 * the home buttons and the notifications menu. An empty name takes the new-user dialog path, which
 * the last test follows through Próximo, Sair and Sim to sign out.
 */
package com.calvirix.cliente_controle.host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.calvirix.cliente_controle.TestSupport;
import com.calvirix.cliente_controle.activity.AgendarActivity;
import com.calvirix.cliente_controle.activity.ListProdutosAndServicos;
import com.calvirix.cliente_controle.activity.ListarClientes;
import com.calvirix.cliente_controle.activity.RelatoriosActivity;
import com.calvirix.cliente_controle.business.NotificationBusiness;
import com.calvirix.cliente_controle.calendar.AllInOneActivity;
import com.calvirix.cliente_controle.pojo.NotificationVO;
import com.calvirix.cliente_controle.utils.PreferenceDefaultApp;
import com.firebase.ui.auth.SignInActivity;
import com.google.firebase.auth.FirebaseAuth;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The home screen's drawers and the way out of the account. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    /** The signed-in owner with this business name (none: a new user) and one unread notification. */
    private static Context owner(String business) throws ReflectiveOperationException {
        Context app = TestSupport.signedInOwner();
        TestSupport.freshDatabase();
        // commit writes synchronously, so the business name is stored before AppDriver.start reads
        // the preferences.
        PreferenceDefaultApp.getPreferences().edit().putString("pref_nome_estabelecimento", business).commit();
        // The notification is saved with status 0, which the later tests expect to become 1 when
        // it is read and to vanish on logout.
        new NotificationBusiness(app).saveInDB(new NotificationVO(1, "Ana confirmou o horário", "Ana", "2024-05-10 09:00", 0));
        return app;
    }

    @Test
    public void homeButtonsOpenTheirScreens() throws ReflectiveOperationException {
        owner("Salão da Maria");
        AppDriver app = AppDriver.start();
        // Each row pairs a view id name with the activity its tap should bring to the top.
        Object[][] buttons = {{"btnAgenda", AllInOneActivity.class}, {"btnClientes", ListarClientes.class},
                {"btnServicos", ListProdutosAndServicos.class}, {"btnRelatorios", RelatoriosActivity.class}};
        // The loop steps back after each check, so every tap starts again from the home screen.
        for (Object[] b : buttons) {
            app.step("tap " + b[0]);
            assertEquals(b[1], app.top().getClass());
            app.step("back");
        }
        // The new-appointment button is only tapped after btnAdd, so both steps run in that order
        // before AgendarActivity is expected.
        app.step("tap btnAdd");
        app.step("tap btnNovoAgendamento");
        assertEquals(AgendarActivity.class, app.top().getClass());
    }

    @Test
    public void notificationsDrawerListsTheNotificationsAndMarksOneRead() throws ReflectiveOperationException {
        Context c = owner("Salão da Maria");
        AppDriver app = AppDriver.start();
        app.step("menu action_notification");
        app.step("tap Ana");
        // get(0) is the only notification that owner seeded, so a status of 1 shows that tapping
        // the row showing Ana marked it read.
        assertEquals(1, new NotificationBusiness(c).getListAll().get(0).getStatus());
    }

    @Test
    public void logoutFromTheNewUserDialogClearsTheDataAndReturnsToSignIn() throws ReflectiveOperationException {
        // An empty business name sends the app down the new-user path instead of straight to the
        // home buttons.
        Context c = owner("");
        AppDriver app = AppDriver.start();
        app.step("tap Próximo");
        app.step("tap Sair");
        app.step("tap Sim");
        // The checks wait until after a 1.5 wait step, so the logout has run before the screen is
        // inspected.
        app.step("wait 1.5");
        assertEquals(SignInActivity.class, app.top().getClass());
        // Logout must clear the Firebase user, reset the stored UID to an empty string and empty
        // the local notifications.
        assertNull(FirebaseAuth.getInstance().getCurrentUser());
        assertEquals("", PreferenceDefaultApp.getInstance().getUID());
        assertTrue(new NotificationBusiness(c).getListAll().isEmpty());
    }
}
