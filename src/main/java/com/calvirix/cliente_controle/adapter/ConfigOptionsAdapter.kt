/*
 * Shows settings options as rows of title, description and icon, each taken from a
 * ConfigActivity.ConfigOptions in list. onBindViewHolder hands each option and the click callback
 * to the holder, and tapping a row returns that option to the caller.
 */
package com.calvirix.cliente_controle.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.calvirix.cliente_controle.R
import com.calvirix.cliente_controle.activity.ConfigActivity

class ConfigOptionsAdapter(
    val context: Context,
    val list: List<ConfigActivity.ConfigOptions>,
    val click: (ConfigActivity.ConfigOptions) -> Unit
) : RecyclerView.Adapter<ConfigOptionsAdapter.PortifolioVH>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PortifolioVH {
        return PortifolioVH(LayoutInflater.from(context).inflate(R.layout.row_options_config, null))
    }

    override fun getItemCount(): Int = list.size

    override fun onBindViewHolder(holder: PortifolioVH, position: Int) {
        holder.onBindView(list[position], click)
    }

    class PortifolioVH(view: View) : RecyclerView.ViewHolder(view) {
        fun onBindView(option: ConfigActivity.ConfigOptions, onclick: (data: ConfigActivity.ConfigOptions) -> Unit) {
            itemView.findViewById<TextView>(R.id.txtTitle).text = option.title
            itemView.findViewById<TextView>(R.id.txtDesc).text = option.desc
            // option.icon is a drawable resource id and is applied as the view's background, not
            // through setImageResource.
            itemView.findViewById<ImageView>(R.id.imvIcon).setBackgroundResource(option.icon)
            // The listener sits on the row, making the full row the tap target for
            // this option.
            itemView.setOnClickListener { onclick.invoke(option) }
        }
    }
}
