/*
 * Keeps a drawable's position and uses its intrinsic size for both hit testing and drawing, so the
 * touch area always matches what is painted.
 */
package com.velnorex.latest.stickerview;

import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

/**
 * A drawable placed on StickerView at its own size, its top left corner at (x, y).
 */
public class DrawableSticker {
    Drawable drawable;
    float x, y;

    public DrawableSticker(Drawable drawable) {
        this.drawable = drawable;
    }

    int getWidth() {
        return drawable.getIntrinsicWidth();
    }

    int getHeight() {
        return drawable.getIntrinsicHeight();
    }

    boolean contains(float px, float py) {
        // The bounds are half-open: for a sticker at x 80 with width 40, a touch at 80 hits and
        // one at 120 misses.
        return px >= x && px < x + getWidth() && py >= y && py < y + getHeight();
    }

    void draw(Canvas canvas) {
        drawable.setBounds(Math.round(x), Math.round(y), Math.round(x) + getWidth(), Math.round(y) + getHeight());
        drawable.draw(canvas);
    }
}
