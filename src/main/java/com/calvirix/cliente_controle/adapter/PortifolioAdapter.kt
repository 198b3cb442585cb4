/*
 * Shows posts as rows holding the post's imgURL loaded through FrescoCustom. A tap passes the Post
 * to click, and a long press passes the Post with its current adapter position to longClick. Both
 * callbacks come from the caller and are attached again on every bind, so a recycled row always
 * reports the post it now holds.
 */
package com.calvirix.cliente_controle.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.facebook.drawee.view.SimpleDraweeView
import com.calvirix.cliente_controle.R
import com.calvirix.cliente_controle.pojo.Post
import com.calvirix.cliente_controle.utils.images_works.FrescoCustom

class PortifolioAdapter(val context : Context, val list : List<Post>,
                        val click : (Post) -> Unit, val longClick : (Post, Int) -> Unit) : RecyclerView.Adapter<PortifolioAdapter.PortifolioVH>() {


    override fun onBindViewHolder(holder: PortifolioVH, position: Int) {

        // Both callbacks go to the holder on every bind, so the holder keeps no reference to the
        // adapter.
        holder.onBindView(list[position], click, longClick)

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PortifolioVH {
        val view = LayoutInflater.from(context).inflate(R.layout.row_post, null)
        return PortifolioVH(view)
    }

    override fun getItemCount() = list.size

    class PortifolioVH(view: View): RecyclerView.ViewHolder(view){

        fun onBindView(post: Post, onclick: (Post) -> Unit, longClick : (Post,Int) -> Unit){

            FrescoCustom.setImageFresco(post.imgURL, itemView.findViewById<SimpleDraweeView>(R.id.imgPost))

            itemView.setOnClickListener {
                onclick(post)
            }

            itemView.setOnLongClickListener {
                // adapterPosition is read when the press happens, not when the row is bound, so it
                // reflects any moves since binding. It is NO_POSITION (-1) if the row is no longer
                // in the adapter.
                longClick(post,adapterPosition)
                // Returning true consumes the long press, so the ordinary click does not also
                // fire.
                true
            }

        }

    }
}
