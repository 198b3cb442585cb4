/*
 * Shows who liked a post: each row loads the LikedPost's imgURL into an avatar through
 * FrescoCustom and shows its nameUser, and a tap hands that LikedPost to the click callback given
 * by the caller. The adapter stores the list it is given and reads it by position, so the row
 * count and the bound items come from the same list.
 */
package com.calvirix.cliente_controle.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.facebook.drawee.view.SimpleDraweeView
import com.calvirix.cliente_controle.R
import com.calvirix.cliente_controle.pojo.LikedPost
import com.calvirix.cliente_controle.utils.images_works.FrescoCustom

class LikesPortifolioAdapter(val context : Context,val list : List<LikedPost>, val click : (LikedPost) -> Unit) : RecyclerView.Adapter<LikesPortifolioAdapter.PortifolioVH>() {


    override fun onBindViewHolder(holder: PortifolioVH, position: Int) {
        // RecyclerView only passes positions from 0 to getItemCount() - 1, so list[position] stays
        // in range while the list keeps its size.
        holder.onBindView(list[position], click)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PortifolioVH {
        // Inflating with no parent means the row root's XML layout params are not applied at
        // inflation time.
        val view = LayoutInflater.from(context).inflate(R.layout.row_coments_portifolio, null)
        return PortifolioVH(view)
    }

    override fun getItemCount() = list.size

    class PortifolioVH(view: View): RecyclerView.ViewHolder(view) {
        fun onBindView(likedPost: LikedPost, onclick: (LikedPost) -> Unit){

            // The holder caches no views, so both lookups run on every bind.
            FrescoCustom.setImageFresco(likedPost.imgURL, itemView.findViewById<SimpleDraweeView>(R.id.imgAvatar))
            itemView.findViewById<TextView>(R.id.txtName).apply {
                text = likedPost.nameUser
            }

            // The listener is replaced on each bind, so a recycled row reports the item it
            // currently shows.
            itemView.setOnClickListener {
                onclick(likedPost)
            }
        }
    }
}
