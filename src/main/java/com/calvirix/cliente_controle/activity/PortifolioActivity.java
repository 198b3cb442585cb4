/*
 * Shows the user's portfolio posts in a three-column grid fed by a live Firebase listener on
 * Posts/uid. A second listener keeps every like and comment from LikesPost/uid in memory. Tapping
 * a post filters that cache by post id into like and comment lists for the details panel. A long
 * press confirms and marks the post deleted. New posts come from the device image picker and are
 * saved through PostBusiness. Both listeners are added in onCreate and removed in onDestroy.
 */
package com.calvirix.cliente_controle.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calvirix.cliente_controle.R;
import com.calvirix.cliente_controle.adapter.ComentsPortifolioAdapter;
import com.calvirix.cliente_controle.adapter.LikesPortifolioAdapter;
import com.calvirix.cliente_controle.adapter.PortifolioAdapter;
import com.calvirix.cliente_controle.business.PostBusiness;
import com.calvirix.cliente_controle.pojo.LikedPost;
import com.calvirix.cliente_controle.pojo.Post;
import com.calvirix.cliente_controle.server.FirebaseSingleton;
import com.calvirix.cliente_controle.utils.AlertDialogGif;
import com.calvirix.cliente_controle.utils.GlobalValues;
import com.calvirix.cliente_controle.utils.PreferenceDefaultApp;
import com.calvirix.cliente_controle.utils.Send;
import com.calvirix.cliente_controle.utils.TypeAlert;
import com.calvirix.cliente_controle.utils.images_works.PikerImageDeviceActivity;
import com.calvirix.cliente_controle.utils.images_works.Source;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.ValueEventListener;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;

/** Photo portfolio: publish a photo, a post's likes and comments on tap, delete on long press. */
public class PortifolioActivity extends BaseActivity {

    private RecyclerView mRv, mRvLikes, mRvComents;
    private View mViewDetails;
    private TextView mTxtLikes, mTxtComents;
    /**
     * PortifolioAdapter reads this list directly. Because the list is final and only filled in
     * place, notifyDataSetChanged shows its new contents.
     */
    private final List<Post> list = new ArrayList<>();
    /**
     * Cache of every like and comment, refreshed by likesListener. showDetails reads it, and
     * changing it triggers no redraw.
     */
    private final List<LikedPost> likedPosts = new ArrayList<>();
    /**
     * The references are kept so onDestroy can detach the same listeners from the same paths.
     */
    private DatabaseReference postsRef, likesRef;
    private ValueEventListener postsListener, likesListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_portifolio);
        mRv = findViewById(R.id.rv);
        mRv.setLayoutManager(new GridLayoutManager(this, 3));
        mRvLikes = findViewById(R.id.rvLikesPost);
        mRvLikes.setLayoutManager(new LinearLayoutManager(this));
        mRvComents = findViewById(R.id.rvComentsPost);
        mRvComents.setLayoutManager(new LinearLayoutManager(this));
        mViewDetails = findViewById(R.id.viewDetailsPost);
        mTxtLikes = findViewById(R.id.txtLikesPost);
        mTxtComents = findViewById(R.id.txtComentsPost);
        findViewById(R.id.btn_new_add).setOnClickListener(v -> newPost());
        // The tap handler shows the post's details and the long-press handler starts its deletion.
        mRv.setAdapter(new PortifolioAdapter(this, list, post -> {
            showDetails(post);
            return Unit.INSTANCE;
        }, (post, position) -> {
            delete(post);
            return Unit.INSTANCE;
        }));
        // Posts and their likes and comments are read from the server as they change, newest post first.
        String uid = PreferenceDefaultApp.getInstance().getUID();
        postsRef = FirebaseSingleton.getInstance().getDatabase().child("Posts").child(uid);
        likesRef = FirebaseSingleton.getInstance().getDatabase().child("LikesPost").child(uid);
        postsListener = postsRef.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                // Each snapshot holds every post, so the list is rebuilt from scratch. Inserting
                // at index 0 reverses the snapshot's child order.
                list.clear();
                for (DataSnapshot child : dataSnapshot.getChildren()) {
                    Post post = child.getValue(Post.class);
                    // Null values and posts with item_excluido 3, the value delete sets, are left
                    // out.
                    if (post != null && post.getItem_excluido() != 3) list.add(0, post);
                }
                mRv.getAdapter().notifyDataSetChanged();
            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {
            }
        });
        likesListener = likesRef.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                likedPosts.clear();
                for (DataSnapshot child : dataSnapshot.getChildren()) {
                    LikedPost liked = child.getValue(LikedPost.class);
                    // The same item_excluido 3 filter applies to likes and comments, so removed
                    // entries are not counted in the details.
                    if (liked != null && liked.getItem_excluido() != 3) likedPosts.add(liked);
                }
            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Removing the listeners stops them from updating this activity's lists and adapter after
        // it is destroyed.
        postsRef.removeEventListener(postsListener);
        likesRef.removeEventListener(likesListener);
        super.onDestroy();
    }

    private void newPost() {
        PikerImageDeviceActivity.create(this)
                .actionPiker(Source.GALLERY_AND_CAMERA)
                .load(new SimpleDraweeView(this))
                .savePath(path -> {
                    Post post = new Post();
                    // The current time in milliseconds is used as both id and timestamp, so the
                    // two are equal for a new post.
                    post.setId(System.currentTimeMillis());
                    post.setTimestamp(post.getId());
                    post.setImgURL(path);
                    // The save callback ignores its result; in this screen the grid changes only
                    // when postsListener reports new data.
                    PostBusiness.Companion.savePost(this, post, saved -> Unit.INSTANCE);
                });
    }

    private void showDetails(Post post) {
        List<LikedPost> likes = new ArrayList<>();
        List<LikedPost> coments = new ArrayList<>();
        for (LikedPost liked : likedPosts) {
            // Entries for this post with type TYPE_LIKE go to likes and every other type to
            // comments. For example, 2 likes and 1 comment give the counts 2 and 1.
            if (liked.getIdPost() == post.getId())
                (liked.getType() == GlobalValues.TYPE_LIKE ? likes : coments).add(liked);
        }
        mTxtLikes.setText(getString(R.string.curtidas_post, likes.size()));
        mTxtComents.setText(getString(R.string.comentarios_post, coments.size()));
        mRvLikes.setAdapter(new LikesPortifolioAdapter(this, likes, liked -> Unit.INSTANCE));
        mRvComents.setAdapter(new ComentsPortifolioAdapter(this, coments, liked -> Unit.INSTANCE));
        // Tapping another post replaces both adapters and counts in the same panel.
        Send.showView(mViewDetails);
    }

    private void delete(Post post) {
        new AlertDialogGif.Builder(this).setType(TypeAlert.ALERT_DELETE).OnPositiveClicked(() -> {
            // Deletion is soft: item_excluido is set to 3 and the post is updated. The posts
            // listener skips that value, so the post drops out of the grid on its next update.
            post.setItem_excluido(3);
            PostBusiness.Companion.update(post, () -> Unit.INSTANCE);
            // The details panel is hidden whichever post it was showing.
            Send.hideView(mViewDetails);
        }).OnNegativeClicked(() -> {
        }).build();
    }
}
