// Stand-in for barryzhang TEmptyView's TViewUtil: writes an empty text over a RecyclerView while its adapter has no items.
package com.barryzhang.temptyview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.TypedValue;

import androidx.recyclerview.widget.RecyclerView;

public class TViewUtil {
    public static class EmptyViewBuilder extends RecyclerView.ItemDecoration {
        private final Context context;
        private boolean showText = true;
        private String emptyText = "";
        private int textSize = 16, textColor = Color.GRAY;

        private EmptyViewBuilder(Context context) { this.context = context; }

        public static EmptyViewBuilder getInstance(Context context) {
            EmptyViewBuilder builder = new EmptyViewBuilder(context);
            EmptyViewBuilder d = TEmptyView.defaults;
            if (d != null) {
                builder.showText = d.showText;
                builder.emptyText = d.emptyText;
                builder.textSize = d.textSize;
                builder.textColor = d.textColor;
            }
            return builder;
        }

        public EmptyViewBuilder setShowText(boolean show) { showText = show; return this; }

        public EmptyViewBuilder setEmptyText(String text) { emptyText = text; return this; }

        public EmptyViewBuilder setEmptyTextSize(int sp) { textSize = sp; return this; }

        public EmptyViewBuilder setEmptyTextColor(int color) { textColor = color; return this; }

        // The empty view is text only: there is no button or icon to show.
        public EmptyViewBuilder setShowButton(boolean show) { return this; }

        public EmptyViewBuilder setShowIcon(boolean show) { return this; }

        public void bindView(RecyclerView view) { view.addItemDecoration(this); }

        @Override
        public void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
            if (!showText || parent.getAdapter() != null && parent.getAdapter().getItemCount() > 0) return;
            TextPaint paint = new TextPaint(TextPaint.ANTI_ALIAS_FLAG);
            paint.setColor(textColor);
            paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, textSize, context.getResources().getDisplayMetrics()));
            int width = Math.max(1, parent.getWidth() - parent.getPaddingLeft() - parent.getPaddingRight());
            StaticLayout text = StaticLayout.Builder.obtain(emptyText, 0, emptyText.length(), paint, width)
                    .setAlignment(Layout.Alignment.ALIGN_CENTER).build();
            canvas.save();
            canvas.translate(parent.getPaddingLeft(), (parent.getHeight() - text.getHeight()) / 2f);
            text.draw(canvas);
            canvas.restore();
        }
    }
}
