/*
 * Feeds data messages to MyFirebaseMessagingService and checks three things for each category: a
 * notification is stored, a dialog appears, and its "Mostrar" action opens the matching screen.
 * The second test checks that a refreshed token is written to the owner's profile in Firebase.
 */
package com.calvirix.cliente_controle.relations;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.calvirix.cliente_controle.activity.PortifolioActivity;
import com.calvirix.cliente_controle.business.NotificationBusiness;
import com.calvirix.cliente_controle.calendar.AllInOneActivity;
import com.calvirix.cliente_controle.chat.ChatListActivity;
import com.calvirix.cliente_controle.host.AppDriver;
import com.calvirix.cliente_controle.pojo.ClienteVo;
import com.calvirix.cliente_controle.server.FirebaseSingleton;
import com.calvirix.cliente_controle.services_receivers.MyFirebaseMessagingService;
import com.calvirix.cliente_controle.utils.PreferenceDefaultApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PushTest {

    /**
     * Builds the data Bundle from alternating key and value strings, starts the service with it as
     * intent extras and lets posted work run. An odd number of strings throws at pairs[i + 1].
     */
    private static void push(AppDriver driver, String... pairs) {
        Bundle data = new Bundle();
        for (int i = 0; i < pairs.length; i += 2) data.putString(pairs[i], pairs[i + 1]);
        Robolectric.buildService(MyFirebaseMessagingService.class, new Intent().putExtras(data)).create().startCommand(0, 1);
        driver.step("wait 0");
    }

    @Test
    public void chatLikeAndBookingPushesNotifyAndOpenTheirScreens() throws Exception {
        Context app = RelationsSupport.owner();
        ClienteVo ana = RelationsSupport.client(app, "Ana Souza", "ana-push");
        AppDriver driver = AppDriver.start();

        push(driver, "category", "category_chat", "id_contato", String.valueOf(ana.getId()), "title", "Nova mensagem", "body", "Posso remarcar?");
        // The stored text puts the client's name, found through id_contato, in brackets before the
        // body: "[Ana Souza]: Posso remarcar?".
        assertEquals("[Ana Souza]: Posso remarcar?", new NotificationBusiness(app).getListAll().get(0).getMesage());
        driver.find("[Ana Souza]: Posso remarcar?");
        driver.step("tap Mostrar");
        assertEquals(ChatListActivity.class, driver.top().getClass());
        // The chat screen receives the client's uid "ana-push", not the local id, in the
        // "client_obj" extra.
        assertEquals("ana-push", driver.top().getIntent().getStringExtra("client_obj"));
        driver.step("back");

        push(driver, "category", "category_liked_post", "idpost", "500", "type", "1", "name", "Bia");
        driver.step("tap Mostrar");
        assertEquals(PortifolioActivity.class, driver.top().getClass());
        driver.step("back");

        push(driver, "category", "category_request_scheduler", "idcontatos", String.valueOf(ana.getId()));
        driver.step("tap Mostrar");
        assertEquals(AllInOneActivity.class, driver.top().getClass());
        // Three pushes are expected to leave three stored notifications.
        assertEquals(3, new NotificationBusiness(app).getListAll().size());
    }

    @Test
    public void newTokenIsUploaded() throws Exception {
        RelationsSupport.owner();
        // An old token is stored first, so the check can only pass once the new value has been
        // written.
        PreferenceDefaultApp.getPreferences().edit().putString("token", "token-antigo").commit();
        Robolectric.buildService(MyFirebaseMessagingService.class).create().get().onNewToken("token-novo");
        // The upload happens off the main thread, so readWhen polls the profile's token for up to
        // 5 s.
        assertEquals("token-novo", RelationsSupport.readWhen(FirebaseSingleton.getInstance().getDatabase()
                .child("Profiles").child(PreferenceDefaultApp.getInstance().getUID()).child("token"), "token-novo"::equals));
    }
}
