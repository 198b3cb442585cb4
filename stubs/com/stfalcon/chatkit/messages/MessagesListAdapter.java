// Stand-in for ChatKit's MessagesListAdapter (com.stfalcon.chatkit.messages): message rows with day headers, avatars, clicks and long-click selection.
package com.stfalcon.chatkit.messages;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.stfalcon.chatkit.commons.ImageLoader;
import com.stfalcon.chatkit.commons.models.IMessage;
import com.stfalcon.chatkit.utils.DateFormatter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.stream.Collectors;

public class MessagesListAdapter<MESSAGE extends IMessage> extends RecyclerView.Adapter<MessagesListAdapter.Holder> {
    private final String senderId;
    private final ImageLoader imageLoader;
    private final List<MESSAGE> items = new ArrayList<>();
    private final List<MESSAGE> selected = new ArrayList<>();
    private SelectionListener selectionListener;
    private OnMessageClickListener<MESSAGE> clickListener;
    private OnLoadMoreListener loadMoreListener;
    private DateFormatter.Formatter dateHeadersFormatter;
    private RecyclerView list;
    private int page;

    public MessagesListAdapter(String senderId, ImageLoader imageLoader) {
        this.senderId = senderId;
        this.imageLoader = imageLoader;
    }

    public void addToStart(MESSAGE message, boolean scroll) {
        items.add(0, message);
        notifyItemInserted(0);
        if (scroll && list != null) list.scrollToPosition(0);
    }

    public void delete(MESSAGE message) {
        items.removeIf(m -> m.getId().equals(message.getId()));
        if (selected.removeIf(m -> m.getId().equals(message.getId())) && selectionListener != null)
            selectionListener.onSelectionChanged(selected.size());
        notifyDataSetChanged();
    }

    public ArrayList<MESSAGE> getSelectedMessages() {
        return new ArrayList<>(selected);
    }

    public void copySelectedMessagesText(Context context, Formatter<MESSAGE> formatter, boolean reverse) {
        List<MESSAGE> messages = getSelectedMessages();
        if (reverse) Collections.reverse(messages);
        String text = messages.stream().map(formatter::format).collect(Collectors.joining("\n"));
        ((ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE)).setPrimaryClip(ClipData.newPlainText(null, text));
        selected.clear();
        if (selectionListener != null) selectionListener.onSelectionChanged(0);
        notifyDataSetChanged();
    }

    public void enableSelectionMode(SelectionListener selectionListener) {
        this.selectionListener = selectionListener;
    }

    public void setDateHeadersFormatter(DateFormatter.Formatter dateHeadersFormatter) {
        this.dateHeadersFormatter = dateHeadersFormatter;
    }

    public void setLoadMoreListener(OnLoadMoreListener loadMoreListener) {
        this.loadMoreListener = loadMoreListener;
    }

    public void setOnMessageClickListener(OnMessageClickListener<MESSAGE> clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        list = recyclerView;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(parent.getContext());
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        MESSAGE message = items.get(position);
        boolean outgoing = senderId.equals(message.getUser().getId());
        Date date = message.getCreatedAt();
        // Date headers are drawn inside each message row here. ChatKit inserts them as list items
        // of their own, so its positions and item count include the headers.
        boolean newDay = position == items.size() - 1 || !day(date).equals(day(items.get(position + 1).getCreatedAt()));
        holder.header.setVisibility(newDay ? View.VISIBLE : View.GONE);
        holder.header.setText(dateHeadersFormatter != null ? dateHeadersFormatter.format(date) : day(date));
        holder.row.setGravity(outgoing ? Gravity.END : Gravity.START);
        holder.avatar.setVisibility(outgoing ? View.GONE : View.VISIBLE);
        if (!outgoing) imageLoader.loadImage(holder.avatar, message.getUser().getAvatar(), null);
        // Only the text is shown here, with no message time, unlike ChatKit's message bubbles.
        holder.text.setText(message.getText());
        holder.text.setBackgroundColor(outgoing ? 0xFFDCF8C6 : Color.WHITE);
        holder.itemView.setBackgroundColor(selected.contains(message) ? 0x4490CAF9 : Color.TRANSPARENT);
        holder.itemView.setOnClickListener(v -> {
            if (!selected.isEmpty()) toggle(message);
            else if (clickListener != null) clickListener.onMessageClick(message);
        });
        holder.itemView.setOnLongClickListener(v -> {
            if (selectionListener == null) return false;
            toggle(message);
            return true;
        });
        // onLoadMore fires here each time the oldest row is bound, and page grows by one on every
        // call. ChatKit's MessagesList triggers it from a scroll listener as the list nears its
        // end.
        if (position == items.size() - 1 && loadMoreListener != null) loadMoreListener.onLoadMore(++page, items.size());
    }

    private static String day(Date date) {
        return DateFormatter.format(date, DateFormatter.Template.STRING_DAY_MONTH_YEAR);
    }

    private void toggle(MESSAGE message) {
        if (!selected.remove(message)) selected.add(message);
        selectionListener.onSelectionChanged(selected.size());
        notifyDataSetChanged();
    }

    public interface SelectionListener {
        void onSelectionChanged(int count);
    }

    public interface OnLoadMoreListener {
        void onLoadMore(int page, int totalItemsCount);
    }

    public interface OnMessageClickListener<MESSAGE extends IMessage> {
        void onMessageClick(MESSAGE message);
    }

    public interface Formatter<MESSAGE> {
        String format(MESSAGE message);
    }

    public static class Holder extends RecyclerView.ViewHolder {
        final TextView header;
        final LinearLayout row;
        final ImageView avatar;
        final TextView text;

        Holder(Context context) {
            super(new LinearLayout(context));
            float dp = context.getResources().getDisplayMetrics().density;
            LinearLayout root = (LinearLayout) itemView;
            root.setOrientation(LinearLayout.VERTICAL);
            root.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            root.setPadding((int) (8 * dp), (int) (4 * dp), (int) (8 * dp), (int) (4 * dp));
            header = new TextView(context);
            header.setGravity(Gravity.CENTER);
            row = new LinearLayout(context);
            row.setGravity(Gravity.BOTTOM);
            avatar = new ImageView(context);
            text = new TextView(context);
            text.setPadding((int) (8 * dp), (int) (6 * dp), (int) (8 * dp), (int) (6 * dp));
            row.addView(avatar, new LinearLayout.LayoutParams((int) (32 * dp), (int) (32 * dp)));
            row.addView(text);
            root.addView(header, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            root.addView(row, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
    }
}
