// Stand-in for beigirad ZigzagView: a FrameLayout whose bottom edge is cut in a zigzag, like a torn receipt.
package ir.beigirad.zigzagview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Tooth size is fixed at 8 dp and attrs are ignored, unlike the library, whose zigzag size and
 * sides come from XML attributes.
 */
public class ZigzagView extends FrameLayout {
    private final Path edge = new Path();

    public ZigzagView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        float tooth = 8 * getResources().getDisplayMetrics().density;
        edge.reset();
        edge.moveTo(0, 0);
        edge.lineTo(w, 0);
        edge.lineTo(w, h - tooth);
        for (float x = w; x > 0; x -= 2 * tooth) {
            edge.lineTo(x - tooth, h);
            edge.lineTo(Math.max(0, x - 2 * tooth), h - tooth);
        }
        edge.close();
    }

    @Override
    public void draw(Canvas canvas) {
        canvas.save();
        canvas.clipPath(edge);
        super.draw(canvas);
        canvas.restore();
    }
}
