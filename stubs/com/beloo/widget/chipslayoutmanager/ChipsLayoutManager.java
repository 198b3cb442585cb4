// Stand-in for beloo ChipsLayoutManager: lays the chips out in rows of at most maxViewsInRow (an androidx GridLayoutManager).
package com.beloo.widget.chipslayoutmanager;

import android.content.Context;

import androidx.recyclerview.widget.GridLayoutManager;

public class ChipsLayoutManager extends GridLayoutManager {
    private ChipsLayoutManager(Context context, int perRow, int orientation) {
        super(context, perRow, orientation, false);
    }

    public static Builder newBuilder(Context context) { return new Builder(context); }

    public static class Builder {
        private final Context context;
        private int perRow = 1, orientation = VERTICAL;

        private Builder(Context context) { this.context = context; }

        public Builder setMaxViewsInRow(int max) { perRow = max; return this; }

        public Builder setOrientation(int orientation) { this.orientation = orientation; return this; }

        // Every cell of the grid is the same size, so there is no gravity within a row or strategy for filling it.
        public Builder setChildGravity(int gravity) { return this; }

        public Builder setRowStrategy(int strategy) { return this; }

        public Builder withLastRow(boolean apply) { return this; }

        public ChipsLayoutManager build() { return new ChipsLayoutManager(context, perRow, orientation); }
    }
}
