/*
 * Robolectric tests of two helpers: generateCircularBitmap, checked pixel by pixel on a solid
 * input, and DataBinder.applyFilter, checked to give every row of fetchFilters a filter of its own
 * class.
 */
package com.velnorex.latest.util;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.velnorex.latest.ui.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.HashSet;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class UtilTest {

    @Test
    public void circularBitmapKeepsTheMiddleAndClearsTheCorners() {
        Bitmap input = Bitmap.createBitmap(120, 80, Bitmap.Config.ARGB_8888);
        input.eraseColor(Color.GREEN);
        // With a 120x80 input the expected square is 80x80, set by the shorter side. The centre
        // (40,40) stays green. The corners (0,0) and (79,79) lie about 56 pixels from the centre,
        // beyond the radius of 40, so they must be transparent.
        Bitmap circle = ImageOperation.generateCircularBitmap(input);

        assertEquals(80, circle.getWidth());
        assertEquals(80, circle.getHeight());
        assertEquals(Color.GREEN, circle.getPixel(40, 40));
        assertEquals(Color.TRANSPARENT, circle.getPixel(0, 0));
        assertEquals(Color.TRANSPARENT, circle.getPixel(79, 79));
    }

    @Test
    public void everyFilterRowGetsItsOwnFilter() {
        // The activity is built but never set up, so it serves only as the context passed to
        // applyFilter.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).get();
        Set<Class<?>> filters = new HashSet<>();
        for (int row = 0; row < DataBinder.fetchFilters().size(); row++) {
            filters.add(DataBinder.applyFilter(row, activity).getClass());
        }
        // The set collapses duplicate classes, so equal sizes mean no two rows share one.
        assertEquals(DataBinder.fetchFilters().size(), filters.size());
    }
}
