package com.calvirix.cliente_controle.activity;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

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
import com.calvirix.cliente_controle.server.dataserve.ServerToLocal;
import com.calvirix.cliente_controle.utils.AlertDialogGif;
import com.calvirix.cliente_controle.utils.GlobalValues;
import com.calvirix.cliente_controle.utils.Send;
import com.calvirix.cliente_controle.utils.TypeAlert;
import com.calvirix.cliente_controle.utils.images_works.PikerImageDeviceActivity;
import com.calvirix.cliente_controle.utils.images_works.Source;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

import br.com.calvirix.personalclientes.business.LikesPostsBusiness;
import kotlin.Unit;

/** Photo portfolio: publish a photo, a post's likes and comments on tap, delete on long press. */
public class PortifolioActivity extends BaseActivity {

    private RecyclerView mRv, mRvLikes, mRvComents;
    private View mViewDetails;
    private TextView mTxtLikes, mTxtComents;
    private List<Post> list = new ArrayList<>();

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
        populate();
        new ServerToLocal(this, new Handler()).importLikesPostsServ(null);
    }

    private void populate() {
        // ObjectBox cannot open where it has no native library.
        try {
            list = new ArrayList<>(PostBusiness.Companion.getAll());
        } catch (RuntimeException e) {
            Send.showLog(e.toString());
        }
        mRv.setAdapter(new PortifolioAdapter(this, list, post -> {
            showDetails(post);
            return Unit.INSTANCE;
        }, (post, position) -> {
            delete(post);
            return Unit.INSTANCE;
        }));
    }

    private void newPost() {
        PikerImageDeviceActivity.create(this)
                .actionPiker(Source.GALLERY_AND_CAMERA)
                .load(new SimpleDraweeView(this))
                .savePath(path -> {
                    Post post = new Post();
                    post.setId(System.currentTimeMillis());
                    post.setTimestamp(post.getId());
                    post.setImgURL(path);
                    PostBusiness.Companion.savePost(this, post, saved -> {
                        if (saved != null) runOnUiThread(this::populate);
                        return Unit.INSTANCE;
                    });
                });
    }

    private void showDetails(Post post) {
        List<LikedPost> likes = new ArrayList<>();
        List<LikedPost> coments = new ArrayList<>();
        for (LikedPost liked : LikesPostsBusiness.Companion.getAll(post.getId())) {
            (liked.getType() == GlobalValues.TYPE_LIKE ? likes : coments).add(liked);
        }
        mTxtLikes.setText(getString(R.string.curtidas_post, likes.size()));
        mTxtComents.setText(getString(R.string.comentarios_post, coments.size()));
        mRvLikes.setAdapter(new LikesPortifolioAdapter(this, likes, liked -> Unit.INSTANCE));
        mRvComents.setAdapter(new ComentsPortifolioAdapter(this, coments, liked -> Unit.INSTANCE));
        Send.showView(mViewDetails);
    }

    private void delete(Post post) {
        new AlertDialogGif.Builder(this).setType(TypeAlert.ALERT_DELETE).OnPositiveClicked(() -> {
            post.setItem_excluido(3);
            PostBusiness.Companion.update(post, () -> {
                runOnUiThread(this::populate);
                return Unit.INSTANCE;
            });
            Send.hideView(mViewDetails);
        }).OnNegativeClicked(() -> {
        }).build();
    }
}
