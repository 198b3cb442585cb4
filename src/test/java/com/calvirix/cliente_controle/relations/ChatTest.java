/*
 * Drives the chat end to end. It seeds two clients, only one of which has a chat uid, and writes
 * that client's online status and one incoming message to Firebase. It then opens the conversation
 * through AppDriver and checks sending text, sending an image, copying and deleting. Each result
 * is checked twice: in the message adapter and in the chat node read back with
 * RelationsSupport.read. The steps must stay in this order, because each expected count of 1, 2, 3
 * and back to 2 builds on the step before it.
 */
package com.calvirix.cliente_controle.relations;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calvirix.cliente_controle.chat.ChatListActivity;
import com.calvirix.cliente_controle.chat.Message;
import com.calvirix.cliente_controle.host.AppDriver;
import com.calvirix.cliente_controle.server.FirebaseSingleton;
import com.calvirix.cliente_controle.utils.PreferenceDefaultApp;
import com.google.firebase.database.DatabaseReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class ChatTest {

    @Test
    public void conversationSendsCopiesAndDeletesMessagesThroughFirebase() throws Exception {
        Context app = RelationsSupport.owner();
        // Two clients are saved, but the agenda is expected to list one, so the client with an
        // empty uid is left out of the chat list.
        RelationsSupport.client(app, "Ana Souza", "ana-chat");
        RelationsSupport.client(app, "Sem App", "");
        DatabaseReference premium = FirebaseSingleton.getInstance().getDatabaseClientesPremium();
        // The status written here is expected to appear in the conversation header as "online".
        premium.child("Profiles").child("ana-chat").child("status").setValue("online");
        // The conversation lives under chat/<owner uid>/<client uid>; every later read of the
        // stored messages uses this ref.
        DatabaseReference chat = FirebaseSingleton.getInstance().getDatabaseChat()
                .child(PreferenceDefaultApp.getInstance().getUID()).child("ana-chat");
        // The seeded message's uid is the client's and its uidChat is the owner's, and it is
        // stored under the key "111", matching its _id.
        Message hello = new Message();
        hello.set_id(111L);
        hello.setUid("ana-chat");
        hello.setUidChat(PreferenceDefaultApp.getInstance().getUID());
        hello.setBody("Oi, tudo bem?");
        hello.setTimestamp(System.currentTimeMillis());
        chat.child("111").setValue(hello);

        AppDriver driver = AppDriver.start();
        driver.step("drawer nav_Agenda");
        assertEquals(1, ((RecyclerView) driver.find("rv")).getAdapter().getItemCount());
        driver.step("tap Ana Souza");
        assertEquals(ChatListActivity.class, driver.top().getClass());
        assertEquals("online", ((TextView) driver.find("txtStatus")).getText().toString());
        RecyclerView messages = (RecyclerView) driver.find("messagesList");
        assertEquals(1, messages.getAdapter().getItemCount());

        // The input's children are used by position: child 0 opens the picker, child 1 is the text
        // field and child 2 sends.
        ViewGroup input = (ViewGroup) driver.find("input");
        ((EditText) input.getChildAt(1)).setText("Tudo ótimo, até amanhã");
        input.getChildAt(2).performClick();
        driver.step("wait 0");
        // Two stored messages are expected, the seeded one plus the one just sent; "wait 0" runs
        // the posted work first.
        assertEquals(2, ((Map<?, ?>) RelationsSupport.read(chat)).size());
        assertEquals(2, messages.getAdapter().getItemCount());

        input.getChildAt(0).performClick();
        // The attach button starts an activity for result, and the test answers it with RESULT_OK
        // and a 40×40 bitmap under the "data" extra.
        Intent picker = shadowOf(driver.top()).getNextStartedActivityForResult().intent;
        shadowOf(driver.top()).receiveResult(picker, Activity.RESULT_OK,
                new Intent().putExtra("data", Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888)));
        driver.step("wait 0");
        // Passes if any stored message now has a non-empty imgURL; the adapter is then expected to
        // hold three items.
        assertTrue(((Map<?, ?>) RelationsSupport.read(chat)).values().stream().anyMatch(m -> {
            Object url = ((Map<?, ?>) m).get("imgURL");
            return url != null && !url.toString().isEmpty();
        }));
        assertEquals(3, messages.getAdapter().getItemCount());

        // The view found is the message text itself, so longPress climbs to a long-clickable
        // ancestor before the copy action.
        longPress(driver.find("Oi, tudo bem?"));
        driver.step("tap action_copy");
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("Oi, tudo bem?", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        longPress(driver.find("Tudo ótimo, até amanhã"));
        driver.step("tap action_delete");
        // Deletion finishes off the main thread, so the test polls for up to 5 s until the adapter
        // shows 2 items.
        RelationsSupport.until(() -> messages.getAdapter().getItemCount() == 2);
        assertEquals(2, messages.getAdapter().getItemCount());
        // The delete is a soft one: the node keeps every message, and only the deleted body gets
        // item_excluido 3 while the others stay 0.
        for (Object m : ((Map<?, ?>) RelationsSupport.read(chat)).values())
            assertEquals(((Map<?, ?>) m).get("body").equals("Tudo ótimo, até amanhã") ? 3 : 0, ((Number) ((Map<?, ?>) m).get("item_excluido")).intValue());
    }

    /**
     * The loop has no stop, so the view must have a long-clickable ancestor.
     */
    private static void longPress(View v) {
        while (!v.isLongClickable()) v = (View) v.getParent();
        v.performLongClick();
    }
}
