/*
 * Binds NotificationVO items to rows with a title, an expandable message body and a date or time
 * label. Taps go to ListenerRecycler and then the row is rebound, so any status change the
 * listener makes shows at once.
 */
package com.calvirix.cliente_controle.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.calvirix.cliente_controle.R;
import com.calvirix.cliente_controle.interfaces.ListenerRecycler;
import com.calvirix.cliente_controle.pojo.NotificationVO;
import com.calvirix.cliente_controle.utils.DateUtilsJoda;
import com.calvirix.cliente_controle.utils.Send;
import com.ms.square.android.expandabletextview.ExpandableTextView;

import java.util.List;

import org.joda.time.LocalDateTime;
import org.joda.time.format.DateTimeFormat;

/** Notification drawer rows; unread ones (status 0) have a bold title. */
public class NotificationsAdapter extends RecyclerView.Adapter<NotificationsAdapter.NotificationVH> {

    private Context context;
    private List<NotificationVO> list;
    private ListenerRecycler listenerRecycler;

    public NotificationsAdapter(Context context, List<NotificationVO> list, ListenerRecycler listenerRecycler) {
        this.context = context;
        this.list = list;
        this.listenerRecycler = listenerRecycler;
    }

    @NonNull
    @Override
    public NotificationVH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new NotificationVH(LayoutInflater.from(context).inflate(R.layout.adapter_notification, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull NotificationVH holder, int position) {
        holder.onBind(list.get(position));
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    class NotificationVH extends RecyclerView.ViewHolder {

        private TextView mTxtTitle, mTxtDataHora;
        private ExpandableTextView mExpandableTextView;

        NotificationVH(View view) {
            super(view);
            mTxtTitle = view.findViewById(R.id.txtNome);
            mTxtDataHora = view.findViewById(R.id.txtDataHora);
            mExpandableTextView = view.findViewById(R.id.expandableTextView);
        }

        void onBind(NotificationVO vo) {
            mTxtTitle.setText(vo.getTitle());
            // Both weights are set explicitly because rows are recycled; a bold title from an
            // unread item must be reset for a read one.
            mTxtTitle.setTypeface(null, vo.getStatus() == 0 ? Typeface.BOLD : Typeface.NORMAL);
            // A null message shows as empty text; otherwise the HTML is rendered through
            // Send.fromHtml.
            mExpandableTextView.setText(vo.getMesage() == null ? "" : Send.fromHtml(vo.getMesage()));
            try {
                // A notification from today shows only its short time; any other day shows only
                // its short date.
                LocalDateTime date = LocalDateTime.parse(vo.getDate_notification(), DateUtilsJoda.formatPeriodo);
                mTxtDataHora.setText(DateUtilsJoda.isToday(date) ? DateTimeFormat.shortTime().print(date) : DateTimeFormat.shortDate().print(date));
            } catch (Exception e) {
                mTxtDataHora.setText(vo.getDate_notification());
            }
            itemView.setOnClickListener(v -> {
                listenerRecycler.clickListener(vo, v);
                // Rebinding after the listener runs refreshes the title weight if the click
                // changed the status.
                notifyItemChanged(getAdapterPosition());
            });
        }
    }
}
