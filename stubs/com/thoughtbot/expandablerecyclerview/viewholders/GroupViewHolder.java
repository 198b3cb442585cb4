// Stand-in for thoughtbot expandablerecyclerview 1.0 GroupViewHolder: a group row; a tap on it toggles the group.
package com.thoughtbot.expandablerecyclerview.viewholders;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class GroupViewHolder extends RecyclerView.ViewHolder {
    public GroupViewHolder(View itemView) { super(itemView); }

    public void expand() {}

    public void collapse() {}
}
