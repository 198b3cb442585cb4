// Stand-in for MPAndroidChart 3.1 PieChart: a View drawing the slices as arcs, with hole, centre text, labels and legend; drag rotates, a tap selects a slice.
package com.github.mikephil.charting.charts;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;

public class PieChart extends View {
    /**
     * The description is kept but never drawn, unlike the library, which draws its text at the
     * bottom right when enabled.
     */
    private final Description description = new Description();
    private final Legend legend = new Legend();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float dp = getResources().getDisplayMetrics().density;
    private PieData data;
    private OnChartValueSelectedListener listener;
    private CharSequence centerText;
    private boolean usePercent, drawCenterText = true, drawHole = true, rotationEnabled = true, highlightPerTap = true, drawEntryLabels = true;
    private int holeColor = Color.WHITE, transparentCircleColor = Color.WHITE, transparentCircleAlpha = 100, centerTextColor = Color.BLACK, entryLabelColor = Color.WHITE;
    private float transparentCircleRadius = 55f, rotationAngle = 270f, centerTextSize = 12f, entryLabelTextSize = 13f, phaseY = 1f;
    private final float[] extraOffsets = new float[4];
    private int highlighted = -1;
    private float cx, cy, radius, touchAngle, downX, downY;

    public PieChart(Context context, AttributeSet attrs) { super(context, attrs); }

    public Description getDescription() { return description; }

    public Legend getLegend() { return legend; }

    public void setUsePercentValues(boolean use) { usePercent = use; invalidate(); }

    public void setExtraOffsets(float left, float top, float right, float bottom) {
        extraOffsets[0] = left;
        extraOffsets[1] = top;
        extraOffsets[2] = right;
        extraOffsets[3] = bottom;
        invalidate();
    }

    // The chart does not fling, so there is no deceleration to tune.
    public void setDragDecelerationFrictionCoef(float coefficient) {}

    public void setCenterText(CharSequence text) { centerText = text; invalidate(); }

    public void setCenterTextColor(int color) { centerTextColor = color; invalidate(); }

    public void setCenterTextSize(float size) { centerTextSize = size; invalidate(); }

    public void setDrawCenterText(boolean draw) { drawCenterText = draw; invalidate(); }

    public void setDrawHoleEnabled(boolean draw) { drawHole = draw; invalidate(); }

    public void setHoleColor(int color) { holeColor = color; invalidate(); }

    public void setTransparentCircleColor(int color) { transparentCircleColor = color; invalidate(); }

    public void setTransparentCircleAlpha(int alpha) { transparentCircleAlpha = alpha; invalidate(); }

    public void setTransparentCircleRadius(float percent) { transparentCircleRadius = percent; invalidate(); }

    public void setRotationAngle(float angle) { rotationAngle = angle; invalidate(); }

    public void setRotationEnabled(boolean enabled) { rotationEnabled = enabled; }

    public void setHighlightPerTapEnabled(boolean enabled) { highlightPerTap = enabled; }

    public void setOnChartValueSelectedListener(OnChartValueSelectedListener listener) { this.listener = listener; }

    public void setDrawEntryLabels(boolean draw) { drawEntryLabels = draw; invalidate(); }

    public void setEntryLabelColor(int color) { entryLabelColor = color; invalidate(); }

    public void setEntryLabelTextSize(float size) { entryLabelTextSize = size; invalidate(); }

    public void setData(PieData data) { this.data = data; highlighted = -1; invalidate(); }

    public void highlightValues(Highlight[] highlights) {
        highlighted = highlights == null || highlights.length == 0 ? -1 : (int) highlights[0].getX();
        invalidate();
    }

    // Grows the slices from nothing to their full angles over the duration.
    public void animateY(int durationMillis, Easing.EasingFunction easing) {
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f).setDuration(durationMillis);
        animator.setInterpolator(easing);
        animator.addUpdateListener(a -> { phaseY = (float) a.getAnimatedValue(); invalidate(); });
        animator.start();
    }

    private float total() {
        float total = 0;
        for (PieEntry e : data.dataSet.entries) total += e.getY();
        return total;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float left = getPaddingLeft() + extraOffsets[0] * dp, top = getPaddingTop() + extraOffsets[1] * dp;
        float w = getWidth() - getPaddingRight() - extraOffsets[2] * dp - left, h = getHeight() - getPaddingBottom() - extraOffsets[3] * dp - top;
        cx = left + w / 2;
        cy = top + h / 2;
        // The radius is a fixed share of the padded area, with no room made for the legend, where
        // the library shrinks the chart to fit the legend and outside labels.
        radius = Math.min(w, h) / 2 * (data != null && data.dataSet.yValuePosition == PieDataSet.ValuePosition.OUTSIDE_SLICE ? 0.55f : 0.9f);
        // Without data nothing is drawn, where the library shows its no-data text.
        if (data == null || radius <= 0) return;
        PieDataSet set = data.dataSet;
        float total = total(), angle = rotationAngle, hole = drawHole ? radius / 2 : 0;
        paint.setStyle(Paint.Style.STROKE);
        for (int i = 0; i < set.entries.size(); i++) {
            PieEntry e = set.entries.get(i);
            float sweep = total == 0 ? 0 : e.getY() / total * 360f * phaseY;
            float r = radius + (i == highlighted ? set.selectionShift * dp : 0);
            float gap = Math.min(sweep, (float) Math.toDegrees(set.sliceSpace * dp / r));
            paint.setColor(set.colors.get(i % set.colors.size()));
            paint.setStrokeWidth(r - hole);
            float mid = (r + hole) / 2;
            canvas.drawArc(new RectF(cx - mid, cy - mid, cx + mid, cy + mid), angle + gap / 2, sweep - gap, false, paint);
            angle += sweep;
        }
        if (drawHole) {
            float ring = radius * transparentCircleRadius / 100f;
            paint.setColor(transparentCircleColor);
            paint.setAlpha(transparentCircleAlpha);
            paint.setStrokeWidth(ring - hole);
            canvas.drawCircle(cx, cy, (ring + hole) / 2, paint);
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(holeColor);
            canvas.drawCircle(cx, cy, hole, paint);
        }
        paint.setStyle(Paint.Style.FILL);
        angle = rotationAngle;
        for (int i = 0; i < set.entries.size(); i++) {
            float sweep = total == 0 ? 0 : set.entries.get(i).getY() / total * 360f * phaseY;
            drawLabel(canvas, set, set.entries.get(i), i, angle + sweep / 2, total);
            angle += sweep;
        }
        paint.setTextAlign(Paint.Align.CENTER);
        if (drawCenterText && centerText != null) {
            paint.setColor(centerTextColor);
            paint.setTextSize(centerTextSize * dp);
            // toString drops any spans, and lines break only at newline characters, while the
            // library lays the centre text out with its styling and wraps it to fit the hole.
            String[] lines = centerText.toString().split("\n");
            float y = cy - (lines.length - 1) * paint.getFontSpacing() / 2 + paint.getTextSize() / 3;
            for (String line : lines) { canvas.drawText(line, cx, y, paint); y += paint.getFontSpacing(); }
        }
        // The legend is drawn as a vertical list at the top left, while the library by default
        // lays its entries out in a row at the bottom left and honours the alignment settings.
        if (legend.isEnabled()) {
            paint.setTextAlign(Paint.Align.LEFT);
            paint.setTextSize(11 * dp);
            float y = getPaddingTop() + (legend.yOffset + 11) * dp;
            for (int i = 0; i < set.entries.size(); i++) {
                paint.setColor(set.colors.get(i % set.colors.size()));
                canvas.drawRect(getPaddingLeft(), y - 8 * dp, getPaddingLeft() + 8 * dp, y, paint);
                paint.setColor(Color.BLACK);
                canvas.drawText(set.entries.get(i).getLabel(), getPaddingLeft() + 12 * dp, y, paint);
                y += paint.getFontSpacing() + legend.yEntrySpace * dp;
            }
        }
    }

    // Value and entry label of one slice: inside it, or outside at the end of a two-part line.
    private void drawLabel(Canvas canvas, PieDataSet set, PieEntry e, int i, float angle, float total) {
        float value = usePercent && total != 0 ? e.getY() / total * 100f : e.getY();
        String text = data.formatter != null ? data.formatter.getFormattedValue(value) : String.valueOf(value);
        double a = Math.toRadians(angle);
        float cos = (float) Math.cos(a), sin = (float) Math.sin(a);
        paint.setTextSize(data.valueTextSize * dp);
        if (set.yValuePosition == PieDataSet.ValuePosition.OUTSIDE_SLICE) {
            float r1 = radius * set.line1OffsetPercentage / 100f, r2 = radius * (1 + set.line1Length);
            float x2 = cx + r2 * cos, y2 = cy + r2 * sin, x3 = x2 + Math.signum(cos) * radius * set.line2Length;
            paint.setColor(set.sliceColorAsValueLine ? set.colors.get(i % set.colors.size()) : data.valueTextColor);
            paint.setStrokeWidth(dp);
            canvas.drawLine(cx + r1 * cos, cy + r1 * sin, x2, y2, paint);
            canvas.drawLine(x2, y2, x3, y2, paint);
            paint.setTextAlign(cos < 0 ? Paint.Align.RIGHT : Paint.Align.LEFT);
            drawTexts(canvas, text, e.getLabel(), x3, y2);
        } else {
            float r = drawHole ? radius * 0.75f : radius * 0.6f;
            paint.setTextAlign(Paint.Align.CENTER);
            drawTexts(canvas, text, e.getLabel(), cx + r * cos, cy + r * sin);
        }
    }

    private void drawTexts(Canvas canvas, String value, String label, float x, float y) {
        paint.setColor(data.valueTextColor);
        canvas.drawText(value, x, y, paint);
        if (!drawEntryLabels || label == null) return;
        paint.setColor(entryLabelColor);
        paint.setTextSize(entryLabelTextSize * dp);
        canvas.drawText(label, x, y + paint.getFontSpacing(), paint);
    }

    private float angleOf(float x, float y) {
        return (float) Math.toDegrees(Math.atan2(y - cy, x - cx));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (data == null) return false;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                touchAngle = angleOf(downX, downY);
                getParent().requestDisallowInterceptTouchEvent(rotationEnabled);
                return true;
            case MotionEvent.ACTION_MOVE:
                if (rotationEnabled) {
                    float now = angleOf(event.getX(), event.getY());
                    setRotationAngle(rotationAngle + now - touchAngle);
                    touchAngle = now;
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (highlightPerTap && Math.hypot(event.getX() - downX, event.getY() - downY) < 10 * dp) tap(event.getX(), event.getY());
                return true;
        }
        return super.onTouchEvent(event);
    }

    // Selects the slice under the tap, or clears the selection when the tap misses or hits the selected slice.
    private void tap(float x, float y) {
        int hit = -1;
        float distance = (float) Math.hypot(x - cx, y - cy);
        if (distance <= radius && distance >= (drawHole ? radius / 2 : 0)) {
            float angle = ((angleOf(x, y) - rotationAngle) % 360 + 360) % 360, total = total(), start = 0;
            for (int i = 0; i < data.dataSet.entries.size() && hit < 0; i++) {
                start += data.dataSet.entries.get(i).getY() / total * 360f;
                if (angle < start) hit = i;
            }
        }
        highlighted = hit == highlighted ? -1 : hit;
        invalidate();
        if (listener == null) return;
        if (highlighted < 0) listener.onNothingSelected();
        else listener.onValueSelected(data.dataSet.entries.get(highlighted), new Highlight(highlighted));
    }
}
