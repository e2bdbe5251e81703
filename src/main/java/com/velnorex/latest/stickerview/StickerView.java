/*
 * Keeps a list of DrawableStickers whose order is their stacking order. dispatchDraw paints them
 * after the children. onTouchEvent searches them from the end on ACTION_DOWN, moves the hit
 * sticker by the finger's delta on each ACTION_MOVE, and lets go on release. keepInside clamps
 * every placed or moved sticker while constrained is set.
 */
package com.velnorex.latest.stickerview;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import java.util.ArrayList;

/**
 * Draws its stickers over its children. While not locked, a finger drags the sticker under it;
 * when constrained, a sticker stays inside the view.
 */
public class StickerView extends FrameLayout {
    ArrayList<DrawableSticker> stickers = new ArrayList<>();
    DrawableSticker dragged;
    float lastX, lastY;
    boolean locked, constrained;

    public StickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void addSticker(DrawableSticker sticker) {
        // Centres the sticker on the view's current size. Before layout the width is 0, so a
        // 40-wide sticker starts at x -20, or at 0 once keepInside clamps it.
        sticker.x = (getWidth() - sticker.getWidth()) / 2f;
        sticker.y = (getHeight() - sticker.getHeight()) / 2f;
        stickers.add(sticker);
        keepInside(sticker);
        invalidate();
    }

    public boolean isLocked() {
        return locked;
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
    }

    public void setConstrained(boolean constrained) {
        this.constrained = constrained;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        for (DrawableSticker sticker : stickers) {
            sticker.draw(canvas);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (locked) return false;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                dragged = null;
                // The sticker drawn last is on top, so it is found first.
                for (int i = stickers.size() - 1; i >= 0 && dragged == null; i--) {
                    if (stickers.get(i).contains(event.getX(), event.getY())) dragged = stickers.get(i);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (dragged == null) break;
                dragged.x += event.getX() - lastX;
                dragged.y += event.getY() - lastY;
                keepInside(dragged);
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragged = null;
                break;
        }
        // These are updated after every event, ACTION_DOWN included, so the first ACTION_MOVE
        // measures its delta from the touch-down point.
        lastX = event.getX();
        lastY = event.getY();
        // A false result on ACTION_DOWN, when no sticker was hit, tells the framework this view
        // wants no more of that gesture.
        return dragged != null;
    }

    void keepInside(DrawableSticker sticker) {
        if (!constrained) return;
        // In a 200-wide view a 40-wide sticker is held to x 0 to 160. A sticker wider than the
        // view gets a negative upper bound, and max then pins it at 0.
        sticker.x = Math.max(0, Math.min(sticker.x, getWidth() - sticker.getWidth()));
        sticker.y = Math.max(0, Math.min(sticker.y, getHeight() - sticker.getHeight()));
    }
}
