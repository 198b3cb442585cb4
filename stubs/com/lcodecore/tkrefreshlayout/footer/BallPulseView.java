// Stand-in for lcodecore tkrefreshlayout BallPulseView: the load-more footer, three balls of which one in turn pulses.
package com.lcodecore.tkrefreshlayout.footer;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.SystemClock;
import android.view.View;

public class BallPulseView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int normalColor, animatingColor;

    public BallPulseView(Context context) {
        super(context);
        setMinimumHeight((int) (40 * getResources().getDisplayMetrics().density));
    }

    public void setNormalColor(int color) { normalColor = color; }

    public void setAnimatingColor(int color) { animatingColor = color; }

    public void setIndicatorColor(int color) { normalColor = color; }

    @Override
    protected void onDraw(Canvas canvas) {
        float r = getResources().getDisplayMetrics().density * 4;
        long pulse = SystemClock.uptimeMillis() / 250 % 3;
        for (int i = 0; i < 3; i++) {
            paint.setColor(i == pulse ? animatingColor : normalColor);
            canvas.drawCircle(getWidth() / 2f + (i - 1) * r * 4, getHeight() / 2f, i == pulse ? r * 1.4f : r, paint);
        }
        postInvalidateDelayed(250);
    }
}
