/*
 * Builds ImageFilterActivity with a blue 200 x 150 photo in Constants.bmp and exercises it through
 * its views. The tests cover the filter row and its border, the Filter and Sticker tabs, sticker
 * categories filling the pager, placing and dragging a sticker, the done action that opens
 * FinalImageSaveActivity with a capture, and the back sequence. After taps the main looper is
 * idled so that posted work runs before the checks.
 */
package com.velnorex.latest.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ConfigurationInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.velnorex.latest.R;
import com.velnorex.latest.util.Constants;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageSepiaToneFilter;

@RunWith(RobolectricTestRunner.class)
public class ImageFilterActivityTest {
    ImageFilterActivity activity;

    @Before
    public void openScreen() {
        ConfigurationInfo info = new ConfigurationInfo();
        // GPUImage reads the device's GL ES version from this configuration, so the version is set
        // before the activity is built.
        info.reqGlEsVersion = 0x20000;
        shadowOf((ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE)).setDeviceConfigurationInfo(info);
        // The photo has to be in place before buildActivity, because the activity reads this
        // static field while it is created.
        Constants.bmp = Bitmap.createBitmap(200, 150, Bitmap.Config.ARGB_8888);
        Constants.bmp.eraseColor(Color.BLUE);
        activity = Robolectric.buildActivity(ImageFilterActivity.class).setup().get();
    }

    View filterRow(int position) {
        // findViewByPosition returns null for rows that are not laid out, so the tests use only
        // the first few rows.
        return activity.recyclerViewFilter.getLayoutManager().findViewByPosition(position);
    }

    void tapStickerCategory(int position) {
        activity.recyclerViewSticker.getLayoutManager().findViewByPosition(position).findViewById(R.id.sticker_img).performClick();
        // Idling runs whatever the tap posted to the main thread before the test looks at the
        // result.
        shadowOf(Looper.getMainLooper()).idle();
    }

    int pixelAt(View view, int x, int y) {
        // Draws the view into a fresh bitmap of its size and reads one pixel, so the checks see
        // stickers that dispatchDraw paints over the photo.
        Bitmap shot = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(shot));
        return shot.getPixel(x, y);
    }

    @Test
    public void screenOpensWithPhotoMenuFiltersAndTabs() {
        assertTrue((activity.getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);
        assertNotNull(shadowOf(activity).getOptionsMenu().findItem(R.id.menu_done));
        // A blue pixel at the centre means the photo fills the middle of the sticker view.
        assertEquals(Color.BLUE, pixelAt(activity.stickerView, activity.stickerView.getWidth() / 2, activity.stickerView.getHeight() / 2));

        assertEquals(5, activity.recyclerViewFilter.getAdapter().getItemCount());
        assertEquals("Original", ((TextView) filterRow(0).findViewById(R.id.txtTitle)).getText().toString());
        assertNotNull(((ImageView) filterRow(0).findViewById(R.id.thumbnail)).getDrawable());
        // Only the selected row, Original at first, shows its border.
        assertEquals(View.VISIBLE, filterRow(0).findViewById(R.id.border).getVisibility());
        assertEquals(View.INVISIBLE, filterRow(1).findViewById(R.id.border).getVisibility());

        SmartTabLayout tabs = activity.findViewById(R.id.viewPagerBottomTab);
        assertEquals("Filter", ((TextView) tabs.getTabAt(0)).getText().toString());
        assertEquals("Sticker", ((TextView) tabs.getTabAt(1)).getText().toString());
    }

    // The clock is not advanced afterwards: the 100 ms read-back renders on a GPU.
    @Test
    public void tappingAThumbnailSetsItsFilterAndMovesTheBorder() {
        filterRow(2).findViewById(R.id.thumbnail).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // Row 2 maps to sepia through DataBinder.applyFilter, and the border follows the tap from
        // row 0 to row 2.
        assertTrue(activity.gpuImageView.getFilter() instanceof GPUImageSepiaToneFilter);
        assertEquals(View.INVISIBLE, filterRow(0).findViewById(R.id.border).getVisibility());
        assertEquals(View.VISIBLE, filterRow(2).findViewById(R.id.border).getVisibility());
    }

    @Test
    public void tabsSwitchRowsAndFilterTabClosesThePanel() {
        SmartTabLayout tabs = activity.findViewById(R.id.viewPagerBottomTab);
        tabs.getTabAt(1).performClick();
        assertEquals(View.VISIBLE, activity.recyclerViewSticker.getVisibility());
        // The hidden row is INVISIBLE, not GONE, so both rows keep their space.
        assertEquals(View.INVISIBLE, activity.recyclerViewFilter.getVisibility());

        tapStickerCategory(0);
        tabs.getTabAt(0).performClick();
        assertEquals(View.VISIBLE, activity.recyclerViewFilter.getVisibility());
        assertEquals(View.INVISIBLE, activity.recyclerViewSticker.getVisibility());
        // Returning to the filter tab also hides, with GONE, the sticker panel that the category
        // tap opened.
        assertEquals(View.GONE, activity.stickerLayout.getVisibility());
    }

    @Test
    public void stickerCategoryFillsThePagerAndAnotherSwapsIt() {
        tapStickerCategory(0);
        assertEquals(View.VISIBLE, activity.stickerLayout.getVisibility());
        // Category 0 maps to the "circles" folder through stickerFolderName, and listFilesAsset
        // prefixes each file with that folder.
        assertEquals(Arrays.asList("circles/circle1.png", "circles/circle2.png", "circles/circle3.png"), MyPhotoActivity.stringArrayList);
        assertEquals(3, activity.stickerPager.getAdapter().getCount());
        // The indicator gets one child per page.
        assertEquals(3, activity.indicator.getChildCount());

        tapStickerCategory(1);
        // The second category replaces the shared list instead of adding to it, and the pager is
        // rebuilt on the new paths.
        assertEquals("diamonds/diamond1.png", MyPhotoActivity.stringArrayList.get(0));
        assertEquals(3, activity.stickerPager.getAdapter().getCount());
    }

    @Test
    public void tappedStickerShowsOverThePhotoAndCanBeDragged() {
        tapStickerCategory(0);
        // Tapping the first page places its sticker at the centre of stickerView, which is where
        // the colour check looks.
        activity.stickerPager.getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        int cx = activity.stickerView.getWidth() / 2, cy = activity.stickerView.getHeight() / 2;
        assertEquals(0xffe63946, pixelAt(activity.stickerView, cx, cy));

        long now = SystemClock.uptimeMillis();
        // dispatchTouchEvent delivers the gesture as the framework would. The down lands on the
        // sticker, so the view keeps receiving the move and up that follow.
        activity.stickerView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, cx, cy, 0));
        activity.stickerView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, cx + 100, cy, 0));
        activity.stickerView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, cx + 100, cy, 0));
        // After the 100-pixel drag to the right, the spot 50 left of centre shows the photo again
        // and the sticker sits under cx + 100.
        assertEquals(Color.BLUE, pixelAt(activity.stickerView, cx - 50, cy));
        assertEquals(0xffe63946, pixelAt(activity.stickerView, cx + 100, cy));
    }

    @Test
    public void doneOpensTheSaveScreenWithTheCapturedImage() {
        shadowOf(activity).clickMenuItem(R.id.menu_done);

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(FinalImageSaveActivity.class.getName(), next.getComponent().getClassName());
        // The store path passed on is fixed, the same value that FinalImageSaveActivityTest sends.
        assertEquals("Gallery_2", next.getStringExtra(Constants.INT_STOREPATH));
        Bitmap saved = BitmapFactory.decodeFile(next.getStringExtra(Constants.INT_IMAGEPATH));
        assertEquals(activity.captureLayout.getWidth(), saved.getWidth());
        // The saved image has captureLayout's size, so done writes a drawing of that layout.
        assertEquals(activity.captureLayout.getHeight(), saved.getHeight());
        assertTrue(activity.isFinishing());
        // Done leaves stickers draggable: the view is not locked when the screen finishes.
        assertFalse(activity.stickerView.isLocked());
    }

    @Test
    public void backClosesThePanelThenAsksBeforeLeaving() {
        tapStickerCategory(0);
        activity.onBackPressed();
        // With the sticker panel open, the first back only closes the panel and shows no dialog.
        assertEquals(View.GONE, activity.stickerLayout.getVisibility());
        assertNull(ShadowDialog.getLatestDialog());

        activity.onBackPressed();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Are you sure you want to leave without saving?", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        // The negative button closes the dialog, and the screen stays open.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertFalse(activity.isFinishing());

        activity.onBackPressed();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }
}
