/*
 * Checks StickerView's dragging on a 200 x 200 view with one 40 x 40 sticker, which addSticker
 * centres at (80, 80). drag sends a down, a move and an up at y 100, so it grabs whichever sticker
 * covers the starting x.
 */
package com.velnorex.latest.stickerview;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.MotionEvent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StickerViewTest {
    StickerView view;
    DrawableSticker sticker;

    @Before
    public void placeSticker() {
        view = new StickerView(RuntimeEnvironment.getApplication(), null);
        view.layout(0, 0, 200, 200);
        sticker = new DrawableSticker(new BitmapDrawable(null, Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888)));
        view.addSticker(sticker);
    }

    void drag(float fromX, float toX) {
        view.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, fromX, 100, 0));
        view.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, toX, 100, 0));
        view.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, toX, 100, 0));
    }

    @Test
    public void lockedViewLeavesStickersWhereTheyAre() {
        view.setLocked(true);
        drag(100, 150);
        // While locked the touch is refused, so the sticker keeps its centred x of 80.
        assertEquals(80, sticker.x, 0);
    }

    @Test
    public void constrainedStickerStaysInsideAndAFreeOneDoesNot() {
        view.setConstrained(true);
        drag(100, 400);
        // 80 plus the 300-pixel move would give 380, but the clamp stops at 200 - 40 = 160.
        assertEquals(160, sticker.x, 0);

        view.setConstrained(false);
        drag(180, 280);
        // Starting inside the sticker at 180, the 100-pixel move takes it from 160 to 260, past
        // the right edge.
        assertEquals(260, sticker.x, 0);
    }
}
