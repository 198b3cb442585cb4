// Stand-in for floating-bubble's FloatingBubbleConfig (com.bsk.floatingbubblelib): the bubble's settings as the builder sets them.
package com.bsk.floatingbubblelib;

import android.graphics.drawable.Drawable;
import android.view.View;

public class FloatingBubbleConfig {
    private Drawable bubbleIcon;
    private Drawable removeBubbleIcon;
    private int bubbleIconDp;
    private int removeBubbleIconDp;
    private View expandableView;
    private int gravity;
    private int borderRadiusDp;
    private int expandableColor;
    private int triangleColor;

    public static class Builder {
        /**
         * Each setting that is never set stays zero or null, unlike the library's builder, which
         * starts from its own default sizes, colours and gravity.
         */
        private final FloatingBubbleConfig config = new FloatingBubbleConfig();

        public Builder bubbleIcon(Drawable bubbleIcon) {
            config.bubbleIcon = bubbleIcon;
            return this;
        }

        public Builder removeBubbleIcon(Drawable removeBubbleIcon) {
            config.removeBubbleIcon = removeBubbleIcon;
            return this;
        }

        public Builder bubbleIconDp(int bubbleIconDp) {
            config.bubbleIconDp = bubbleIconDp;
            return this;
        }

        public Builder removeBubbleIconDp(int removeBubbleIconDp) {
            config.removeBubbleIconDp = removeBubbleIconDp;
            return this;
        }

        public Builder expandableView(View expandableView) {
            config.expandableView = expandableView;
            return this;
        }

        public Builder gravity(int gravity) {
            config.gravity = gravity;
            return this;
        }

        public Builder borderRadiusDp(int borderRadiusDp) {
            config.borderRadiusDp = borderRadiusDp;
            return this;
        }

        public Builder expandableColor(int expandableColor) {
            config.expandableColor = expandableColor;
            return this;
        }

        public Builder triangleColor(int triangleColor) {
            config.triangleColor = triangleColor;
            return this;
        }

        public FloatingBubbleConfig build() {
            return config;
        }
    }
}
