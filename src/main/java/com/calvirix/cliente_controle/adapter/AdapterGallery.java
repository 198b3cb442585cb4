/*
 * Shows photo results from UnsplashResponse in a RecyclerView. Each row shows a small image loaded
 * with Fresco and the photographer's name. The adapter keeps the list it was given and reads it
 * directly for the count and for binding, so changes to that list only show up after the adapter
 * is notified. A tap on a row passes the tapped Result and the row view to the ListenerRecycler.
 */
package com.calvirix.cliente_controle.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.calvirix.cliente_controle.R;
import com.calvirix.cliente_controle.interfaces.ListenerRecycler;
import com.calvirix.cliente_controle.server.network.UnsplashResponse;
import com.calvirix.cliente_controle.utils.images_works.FrescoCustom;

import java.util.List;

public class AdapterGallery extends RecyclerView.Adapter<AdapterGallery.GalleryVH>{

    private List<UnsplashResponse.Result> lista;
    private Context ctx;
    private ListenerRecycler listenerRecycler;

    public AdapterGallery(Context ctx,List<UnsplashResponse.Result> lista,ListenerRecycler listenerRecycler) {
        this.lista = lista;
        this.ctx = ctx;
        this.listenerRecycler = listenerRecycler;
    }

    @NonNull
    @Override
    public GalleryVH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new GalleryVH(LayoutInflater.from(ctx)
                .inflate(R.layout.adapter_row_gallery,null));
    }

    @Override
    public void onBindViewHolder(@NonNull GalleryVH holder, int position) {
        holder.onBind(lista.get(position),listenerRecycler);
    }

    @Override
    public int getItemCount() {
        return lista.size();
    }

    public static class GalleryVH extends RecyclerView.ViewHolder{

        private SimpleDraweeView imv;
        private TextView  namePhotographer;

        public GalleryVH(View itemView) {
            super(itemView);
            imv  = itemView.findViewById(R.id.imv);
            namePhotographer = itemView.findViewById(R.id.txtNamePhotographer);
        }

        /**
         * The thumbnail uses the small-size URL. The click lambda captures the result bound at
         * that moment, so a recycled holder reports whichever item it was bound to last.
         */
        public void onBind(UnsplashResponse.Result result,ListenerRecycler listenerRecycler) {
            FrescoCustom.setImageFresco(result.getUrls().getSmall(),imv);
            itemView.setOnClickListener(view -> listenerRecycler.clickListener(result,itemView));
            namePhotographer.setText(result.getUser().getName());
        }
    }
}
