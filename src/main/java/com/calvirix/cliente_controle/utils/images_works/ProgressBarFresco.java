package com.calvirix.cliente_controle.utils.images_works;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

/**
 * Progress image for Fresco views: a bar along the bottom edge that fills with the drawable's level
 * (0 to 10000, as Fresco sets it) and disappears once the image is loaded.
 */
public class ProgressBarFresco extends Drawable {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public ProgressBarFresco() {
        paint.setColor(Color.parseColor("#01d2ac"));
    }

    @Override
    protected boolean onLevelChange(int level) {
        // Each level change redraws the bar; returning true tells Drawable that the look changed.
        invalidateSelf();
        return true;
    }

    @Override
    public void draw(Canvas canvas) {
        int level = getLevel();
        // At 0 nothing has loaded, and at 10000 the image is in, so no bar is drawn.
        if (level <= 0 || level >= 10000)
            return;
        Rect bounds = getBounds();
        // The bar is at least 4 px high, otherwise 1/40 of the height: a 400 px view gets 10 px.
        float height = Math.max(4, bounds.height() / 40f);
        // Its width follows the level: 2500 fills a quarter.
        canvas.drawRect(bounds.left, bounds.bottom - height, bounds.left + bounds.width() * level / 10000f, bounds.bottom, paint);
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
