/*
 * Seeds one post with id 500 under Posts/<uid>, plus two likes and one comment on it under
 * LikesPost/<uid>. It then opens the portfolio from the drawer, posts a new photo by answering the
 * picker with a bitmap, and opens a post to check its like count, comment count and comment text.
 * Uploads are checked both in the adapter and in the Posts node read back through
 * RelationsSupport.read.
 */
package com.calvirix.cliente_controle.relations;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calvirix.cliente_controle.R;
import com.calvirix.cliente_controle.activity.PortifolioActivity;
import com.calvirix.cliente_controle.host.AppDriver;
import com.calvirix.cliente_controle.pojo.LikedPost;
import com.calvirix.cliente_controle.pojo.Post;
import com.calvirix.cliente_controle.server.FirebaseSingleton;
import com.calvirix.cliente_controle.utils.GlobalValues;
import com.calvirix.cliente_controle.utils.PreferenceDefaultApp;
import com.google.firebase.database.DatabaseReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class PortfolioTest {

    /**
     * Writes one LikedPost keyed by its own id, always pointing at post 500; type tells a like
     * from a comment.
     */
    private static void liked(DatabaseReference likes, long id, int type, String name, String text) {
        LikedPost l = new LikedPost();
        l.setId(id);
        l.setIdPost(500L);
        l.setType(type);
        l.setNameUser(name);
        l.setComents(text);
        likes.child(String.valueOf(id)).setValue(l);
    }

    @Test
    public void postPhotoAndSeeLikesAndComments() throws Exception {
        Context app = RelationsSupport.owner();
        DatabaseReference db = FirebaseSingleton.getInstance().getDatabase();
        String uid = PreferenceDefaultApp.getInstance().getUID();
        Post old = new Post();
        old.setId(500L);
        old.setTimestamp(500L);
        old.setImgURL("https://example.test/corte.jpg");
        db.child("Posts").child(uid).child("500").setValue(old);
        DatabaseReference likes = db.child("LikesPost").child(uid);
        liked(likes, 1, GlobalValues.TYPE_LIKE, "Ana", "");
        liked(likes, 2, GlobalValues.TYPE_LIKE, "Bia", "");
        // The entries give two likes and one comment, so the detail screen is expected to show the
        // counts 2 and 1.
        liked(likes, 3, GlobalValues.TYPE_COMENTS, "Ana", "Ficou lindo!");

        AppDriver driver = AppDriver.start();
        driver.step("drawer nav_portifolio");
        assertEquals(PortifolioActivity.class, driver.top().getClass());
        RecyclerView posts = (RecyclerView) driver.find("rv");
        assertEquals(1, posts.getAdapter().getItemCount());

        driver.find("btn_new_add").performClick();
        // The add button starts an activity for result, and the test answers it with a 40×40
        // bitmap under "data", like the chat image flow.
        Intent picker = shadowOf(driver.top()).getNextStartedActivityForResult().intent;
        shadowOf(driver.top()).receiveResult(picker, Activity.RESULT_OK,
                new Intent().putExtra("data", Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888)));
        driver.step("wait 0");
        Map<?, ?> stored = (Map<?, ?>) RelationsSupport.read(db.child("Posts").child(uid));
        // Two posts are expected: the seeded 500 and the upload.
        assertEquals(2, stored.size());
        assertEquals(2, posts.getAdapter().getItemCount());
        // The upload is the entry whose key is not "500", and its imgURL must be non-empty.
        Object url = stored.entrySet().stream().filter(e -> !e.getKey().equals("500")).map(e -> ((Map<?, ?>) e.getValue()).get("imgURL")).findFirst().get();
        assertTrue(url != null && !url.toString().isEmpty());

        // All likes point at post 500, so the expected counts mean row 1 is the seeded post and
        // the new photo takes row 0.
        posts.getChildAt(1).performClick();
        driver.step("wait 0");
        assertEquals("2 curtidas", ((TextView) driver.find("txtLikesPost")).getText().toString());
        assertEquals("1 comentários", ((TextView) driver.find("txtComentsPost")).getText().toString());
        View coment = ((RecyclerView) driver.find("rvComentsPost")).getChildAt(0);
        // The comment row is expected to include the comment text in its txtName view.
        assertTrue(((TextView) coment.findViewById(R.id.txtName)).getText().toString().contains("Ficou lindo!"));
    }
}
