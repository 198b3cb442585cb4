/*
 * Builds the list rows that show a user's avatar, a name-and-comment line and how long ago the
 * post happened. The adapter looks up each LikedPost by position in list and hands it, together
 * with the click callback, to PortifolioVH.onBindView. onBindView fills the row's views and uses
 * formatTimestamp to turn the post's id instant into a word-based age phrase such as "2 weeks",
 * localized with PreferenceDefaultApp's locale. Tapping a row passes that row's LikedPost back to
 * the caller through click.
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
import com.calvirix.cliente_controle.utils.PreferenceDefaultApp
import com.calvirix.cliente_controle.utils.Send
import com.calvirix.cliente_controle.utils.images_works.FrescoCustom

import org.joda.time.Duration
import org.joda.time.format.PeriodFormat

class ComentsPortifolioAdapter(
    val context: Context,
    val list: List<LikedPost>,
    val click: (LikedPost) -> Unit
) : RecyclerView.Adapter<ComentsPortifolioAdapter.PortifolioVH>() {
    class PortifolioVH(view: View) : RecyclerView.ViewHolder(view) {
        fun onBindView(likedPost: LikedPost, onclick: (item: LikedPost) -> Unit) {
            // bind the user's avatar image
            FrescoCustom.setImageFresco(likedPost.imgURL, itemView.findViewById<SimpleDraweeView>(R.id.imgAvatar))
            val txtName = itemView.findViewById<TextView>(R.id.txtName)
            // The string resource is formatted with two arguments, first the user's name and then
            // the comment, and the result is given to Send.fromHtml before it is set on the name
            // view.
            val formatedText = itemView.context.getString(R.string.coments_portifolio)
            txtName.text = Send.fromHtml(
                formatedText.format(
                    likedPost.nameUser,
                    likedPost.coments
                )
            )
            itemView.findViewById<TextView>(R.id.txtTimestamp).text =
                formatTimestamp(likedPost)
            // The click goes on the row, so the whole row reports this item.
            itemView.setOnClickListener { onclick.invoke(likedPost) }
        }

        // Elapsed time since the post's id instant, in the largest whole unit (weeks, days, hours or minutes)
        fun formatTimestamp(likedPost: LikedPost): String {
            var txtTimer = ""
            // The post id is treated as an epoch-millisecond start instant, and the duration runs
            // from it to now. If id lies after the current time the duration is negative, every
            // branch below fails, and the method returns an empty string.
            val duration = Duration(likedPost.id, System.currentTimeMillis())
            // Whole days are cut down to whole weeks, so 20 days gives 2 weeks and is printed
            // here, while 6 days gives 0 weeks and falls through to the day check.
            duration.toStandardDays().toStandardWeeks().apply {
                if (0 < weeks) {
                    val s = itemView.context.getString(R.string.timestamp_coments_post)
                    txtTimer = s.format(
                        PeriodFormat.wordBased(PreferenceDefaultApp.getLocaleDefault())
                            .print(duration.toStandardDays().toStandardWeeks())
                    )
                } else {
                    duration.toStandardDays().apply {
                        if (0 < days) {
                            val s = itemView.context.getString(R.string.timestamp_coments_post)
                            txtTimer =
                                s.format(
                                    PeriodFormat.wordBased(PreferenceDefaultApp.getLocaleDefault())
                                        .print(duration.toStandardDays())
                                )
                        } else {
                            // Only reached when less than a full day has passed, so 5 h 40 min
                            // prints as 5 hours.
                            duration.toStandardHours().apply {
                                if (0 < hours) {
                                    val s = itemView.context.getString(R.string.timestamp_coments_post)
                                    txtTimer =
                                        s.format(
                                            PeriodFormat.wordBased(PreferenceDefaultApp.getLocaleDefault())
                                                .print(duration.toStandardHours())
                                        )
                                } else {
                                    duration.toStandardMinutes().apply {
                                        // Less than 60 seconds gives 0 minutes, so a post newer
                                        // than one minute shows no timestamp.
                                        if (minutes in 1..59) {
                                            val s = itemView.context.getString(R.string.timestamp_coments_post)
                                            txtTimer = s.format(
                                                PeriodFormat.wordBased(PreferenceDefaultApp.getLocaleDefault())
                                                    .print(duration.toStandardMinutes())
                                            )
                                        } else {
                                            txtTimer = ""
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
            return txtTimer
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PortifolioVH {
        return PortifolioVH(LayoutInflater.from(context).inflate(R.layout.row_coments_portifolio, null))
    }

    override fun getItemCount() = list.size

    /**
     * Each bind passes the same click lambda, so the caller receives the tapped LikedPost itself,
     * not its position.
     */
    override fun onBindViewHolder(holder: PortifolioVH, position: Int) {
        holder.onBindView(list[position], click)
    }
}
