// Stand-in for thoughtbot expandablerecyclerview 1.0 ExpandableRecyclerViewAdapter: groups and, under each expanded group, its items.
package com.thoughtbot.expandablerecyclerview;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.thoughtbot.expandablerecyclerview.models.ExpandableGroup;
import com.thoughtbot.expandablerecyclerview.viewholders.ChildViewHolder;
import com.thoughtbot.expandablerecyclerview.viewholders.GroupViewHolder;

import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Set;

/**
 * Expansion state lives only in memory here. The library's adapter also offers onSaveInstanceState
 * and onRestoreInstanceState to keep it across recreation.
 */
public abstract class ExpandableRecyclerViewAdapter<GVH extends GroupViewHolder, CVH extends ChildViewHolder>
        extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int CHILD = 1, GROUP = 2;
    private final List<? extends ExpandableGroup> groups;
    // by identity: some groups make every instance equal
    private final Set<ExpandableGroup> expanded = Collections.newSetFromMap(new IdentityHashMap<>());

    public ExpandableRecyclerViewAdapter(List<? extends ExpandableGroup> groups) {
        this.groups = groups;
    }

    public abstract GVH onCreateGroupViewHolder(ViewGroup parent, int viewType);

    public abstract CVH onCreateChildViewHolder(ViewGroup parent, int viewType);

    public abstract void onBindGroupViewHolder(GVH holder, int flatPosition, ExpandableGroup group);

    public abstract void onBindChildViewHolder(CVH holder, int flatPosition, ExpandableGroup group, int childIndex);

    // {group index, child index or -1 for the group row} of a flat adapter position
    private int[] unflatten(int flatPosition) {
        int pos = flatPosition;
        for (int g = 0; ; g++) {
            if (pos == 0) return new int[]{g, -1};
            int size = expanded.contains(groups.get(g)) ? groups.get(g).getItems().size() : 0;
            if (pos <= size) return new int[]{g, pos - 1};
            pos -= size + 1;
        }
    }

    @Override
    public int getItemCount() {
        int count = groups.size();
        for (ExpandableGroup group : groups) if (expanded.contains(group)) count += group.getItems().size();
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        return unflatten(position)[1] < 0 ? GROUP : CHILD;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == CHILD) return onCreateChildViewHolder(parent, viewType);
        GVH holder = onCreateGroupViewHolder(parent, viewType);
        holder.itemView.setOnClickListener(v -> onGroupClick(holder.getAdapterPosition()));
        return holder;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int[] p = unflatten(position);
        ExpandableGroup group = groups.get(p[0]);
        if (p[1] >= 0) {
            onBindChildViewHolder((CVH) holder, position, group, p[1]);
            return;
        }
        onBindGroupViewHolder((GVH) holder, position, group);
        if (expanded.contains(group)) ((GVH) holder).expand();
        else ((GVH) holder).collapse();
    }

    // Expands or collapses the group at flatPosition; answers whether it is now expanded.
    public boolean onGroupClick(int flatPosition) {
        if (flatPosition < 0) return false;
        ExpandableGroup group = groups.get(unflatten(flatPosition)[0]);
        boolean expand = expanded.add(group);
        if (!expand) expanded.remove(group);
        notifyItemChanged(flatPosition, expand);
        if (expand) notifyItemRangeInserted(flatPosition + 1, group.getItems().size());
        else notifyItemRangeRemoved(flatPosition + 1, group.getItems().size());
        return expand;
    }
}
