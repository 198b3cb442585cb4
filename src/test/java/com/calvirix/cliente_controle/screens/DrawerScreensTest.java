/*
 * Robolectric test that signs in as the owner, opens the home screen and fires each navigation
 * drawer item in turn. For each item it builds the activity from the intent that item starts, then
 * checks that the activity is the class named there and is not finishing.
 */
package com.calvirix.cliente_controle.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.Menu;

import com.calvirix.cliente_controle.R;
import com.calvirix.cliente_controle.TestSupport;
import com.calvirix.cliente_controle.activity.MainActivity;
import com.google.android.material.navigation.NavigationView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DrawerScreensTest {

    /** Each screen of the drawer opens from the home screen and stays open. */
    @Test
    public void everyDrawerScreenOpensFromHome() throws Exception {
        TestSupport.signedInOwner();
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        Menu menu = ((NavigationView) home.findViewById(R.id.navigationView)).getMenu();
        int[] items = {R.id.nav_Agenda, R.id.nav_portifolio, R.id.nav_Apuracao, R.id.nav_Pagamentos_Pendentes,
                R.id.nav_Aniversariantes, R.id.nav_orcamentos, R.id.nav_config, R.id.nav_sms, R.id.nav_Despesas,
                R.id.nav_servico, R.id.nav_ratings, R.id.nav_cartao_fidelidade, R.id.nav_recibos,
                R.id.nav_Finanças, R.id.navRelatorios};
        for (int item : items) {
            menu.performIdentifierAction(item, 0);
            // Starting an activity here only records the intent; a null intent fails with the
            // item's resource name as the message.
            Intent started = shadowOf(home).getNextStartedActivity();
            assertNotNull(home.getResources().getResourceEntryName(item), started);
            // The target class is read from the recorded intent and built by Robolectric, with
            // that intent, so the screen gets the extras the drawer sent.
            Class<? extends Activity> screen = Class.forName(started.getComponent().getClassName()).asSubclass(Activity.class);
            Activity opened = Robolectric.buildActivity(screen, started).setup().get();
            // Draining the main looper lets a deferred finish run first, so a screen that closes
            // itself during startup fails the check.
            shadowOf(Looper.getMainLooper()).idle();
            assertFalse(screen.getSimpleName(), opened.isFinishing());
            assertEquals(screen, opened.getClass());
        }
    }
}
