/*
 * Drives FinalImageSaveActivity through Robolectric. Each test opens it with an intent naming a
 * test image and the store path. The tests check what the screen shows, which ad ids it picks, the
 * share and save menu items, back navigation, banner analytics and ClsCommon's network check.
 * Saved files are read back from the external folder and handed to Creation, so the save and grid
 * tests rely on both using the same folder.
 */
package com.velnorex.latest.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;

import com.google.android.gms.ads.AdView;
import com.velnorex.latest.R;
import com.velnorex.latest.Util.ClsCommon;
import com.velnorex.latest.Util.SharePrefrClass;
import com.velnorex.latest.util.Constants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FinalImageSaveActivityTest {
    /**
     * The Robolectric application for the current test. Preferences and files written through it
     * are what the activity reads back.
     */
    Application app = RuntimeEnvironment.getApplication();

    FinalImageSaveActivity open(String path) {
        Intent intent = new Intent(app, FinalImageSaveActivity.class)
                .putExtra(Constants.INT_IMAGEPATH, path)
                .putExtra(Constants.INT_STOREPATH, "Gallery_2");
        // setup() takes the activity through create, start, resume and visible, so its views, menu
        // and ads exist when this returns.
        return Robolectric.buildActivity(FinalImageSaveActivity.class, intent).setup().get();
    }

    /**
     * Writes a solid red 60 x 40 PNG to the cache folder and returns its path, giving the image
     * checks a known size and colour.
     */
    String photo() throws Exception {
        File file = new File(app.getCacheDir(), "captured.png");
        Bitmap bitmap = Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getPath();
    }

    void assertStartedAndFinished(FinalImageSaveActivity activity, Class<?> next) {
        // getNextStartedActivity takes the oldest started intent off the shadow's queue, so each
        // call consumes one.
        assertEquals(next.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void screenShowsTheImageWithMenuAndBannerOfDefaultIds() throws Exception {
        FinalImageSaveActivity activity = open(photo());

        Bitmap shown = ((BitmapDrawable) activity.img.getDrawable()).getBitmap();
        // Decoded at a tenth of its size (inSampleSize 10).
        assertEquals(60 / 10, shown.getWidth());
        // Shrunk from 60 x 40 to 6 x 4, the image still contains (3, 2), and that pixel is red.
        assertEquals(Color.RED, shown.getPixel(3, 2));
        assertNotNull(shadowOf(activity).getOptionsMenu().findItem(R.id.menu_save));
        AdView banner = (AdView) activity.rlAdContainer.getChildAt(0);
        // With no ids stored in preferences, both the banner and the interstitial take the
        // ClsCommon ids.
        assertEquals(ClsCommon.ADV_BANNER_ID, banner.getAdUnitId());
        assertEquals(ClsCommon.ADV_INTERSTITIAL_ID, activity.mInterstitialAd.getAdUnitId());
    }

    @Test
    public void missingImageLeavesTheScreenEmptyWithNothingToShare() {
        FinalImageSaveActivity activity = open(new File(app.getCacheDir(), "none.png").getPath());
        // The path names no file, so the image view holds a BitmapDrawable whose bitmap is null.
        assertNull(((BitmapDrawable) activity.img.getDrawable()).getBitmap());
        shadowOf(activity).clickMenuItem(R.id.menu_share);
        // Sharing with nothing loaded starts no activity.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void storedAdIdsWinOverTheDefaults() throws Exception {
        // Both keys are written because SharePrefrClass.isContains needs the pair. commit finishes
        // before the activity opens and reads them.
        app.getSharedPreferences(SharePrefrClass.PREFS_NAME, Context.MODE_PRIVATE).edit()
                .putString(SharePrefrClass.KEY_ADV_INTER_ID, "stored-inter")
                .putString(SharePrefrClass.KEY_ADV_BANNER_ID, "stored-banner").commit();
        FinalImageSaveActivity activity = open(photo());

        assertEquals("stored-banner", ((AdView) activity.rlAdContainer.getChildAt(0)).getAdUnitId());
        assertEquals("stored-inter", activity.mInterstitialAd.getAdUnitId());
    }

    @Test
    public void shareSendsTheImageFromTheMediaStore() throws Exception {
        FinalImageSaveActivity activity = open(photo());
        shadowOf(activity).clickMenuItem(R.id.menu_share);

        Intent chooser = shadowOf(activity).getNextStartedActivity();
        // The share goes out through a chooser. The ACTION_SEND intent inside it carries the image
        // as a content Uri, not as a file path.
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("Share Image", chooser.getStringExtra(Intent.EXTRA_TITLE));
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("image/*", share.getType());
        Uri stream = share.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", stream.getScheme());
    }

    @Test
    public void saveWritesTheShownImageAndOpensCreations() throws Exception {
        FinalImageSaveActivity activity = open(photo());
        shadowOf(activity).clickMenuItem(R.id.menu_save);

        // Reading the folder back checks that the image landed on disk, not just that a toast
        // appeared.
        File[] saved = new File(Environment.getExternalStorageDirectory(), "Selfie Camera Expert").listFiles();
        assertEquals(1, saved.length);
        assertTrue(saved[0].getName().matches("Liveselfie\\d+\\.png"));
        Bitmap written = BitmapFactory.decodeFile(saved[0].getPath());
        // A width equal to relsave's shows the file is a drawing of that view. The red at its
        // centre is the photo drawn inside it.
        assertEquals(activity.relsave.getWidth(), written.getWidth());
        assertEquals(Color.RED, written.getPixel(written.getWidth() / 2, written.getHeight() / 2));
        assertEquals("Save Successfully", ShadowToast.getTextOfLatestToast());
        List<Intent> broadcasts = shadowOf(app).getBroadcastIntents();
        // The first broadcast asks the media scanner to index exactly the new file, so the system
        // media store learns of it.
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, broadcasts.get(0).getAction());
        assertEquals(Uri.fromFile(saved[0]), broadcasts.get(0).getData());
        // A good save opens Creation and finishes this screen, so going back from the grid does
        // not return here.
        assertStartedAndFinished(activity, Creation.class);
    }

    @Test
    public void failedSaveStaysOnTheScreenAndSaysSo() throws Exception {
        // A file where the save folder belongs, so the image can't be written.
        new File(Environment.getExternalStorageDirectory(), "Selfie Camera Expert").createNewFile();
        FinalImageSaveActivity activity = open(photo());
        shadowOf(activity).clickMenuItem(R.id.menu_save);

        assertEquals("Save Failed", ShadowToast.getTextOfLatestToast());
        // A failed save neither opens Creation nor finishes, unlike the success path above.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(activity.isFinishing());
    }

    GridView creationGrid(Intent intent) {
        Creation creation = Robolectric.buildActivity(Creation.class, intent).setup().get();
        // Creation sets the GridView itself as its content view, so the grid is the first child of
        // the content frame.
        return (GridView) ((ViewGroup) creation.findViewById(android.R.id.content)).getChildAt(0);
    }

    @Test
    public void creationShowsTheSavedImages() throws Exception {
        // Before any save the folder is missing or empty, and Creation's null check turns that
        // into zero cells.
        assertEquals(0, creationGrid(null).getAdapter().getCount());

        FinalImageSaveActivity activity = open(photo());
        shadowOf(activity).clickMenuItem(R.id.menu_save);
        // Reuses the intent the save started, so Creation is built just as the save launches it.
        GridView grid = creationGrid(shadowOf(activity).getNextStartedActivity());

        assertEquals(1, grid.getAdapter().getCount());
        // getView decodes the saved file, so a non-null drawable shows the grid can read what the
        // save wrote.
        assertNotNull(((ImageView) grid.getAdapter().getView(0, null, grid)).getDrawable());
    }

    @Test
    public void backAndHomeGoToMainActivity() throws Exception {
        FinalImageSaveActivity activity = open(photo());
        activity.onBackPressed();
        assertStartedAndFinished(activity, MainActivity.class);

        // A fresh activity is opened for the home check, since the first one has already finished.
        activity = open(photo());
        // android.R.id.home is the action bar's up button, and it must behave like back.
        shadowOf(activity).clickMenuItem(android.R.id.home);
        assertStartedAndFinished(activity, MainActivity.class);
    }

    @Test
    public void bannerClickLogsAddToCart() throws Exception {
        FinalImageSaveActivity activity = open(photo());
        activity.rlAdContainer.getChildAt(0).performClick();

        String name = activity.getString(R.string.app_name) + " Banner";
        boolean logged = false;
        // Analytics events reach the log under the FirebaseAnalytics tag, which ShadowLog records.
        // One add_to_cart entry that carries the name in all three fields is enough to pass.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("FirebaseAnalytics")) {
            logged |= item.msg.startsWith("add_to_cart") && item.msg.contains("item_id=" + name)
                    && item.msg.contains("item_name=" + name) && item.msg.contains("content_type=" + name);
        }
        assertTrue(logged);
    }

    @Test
    public void networkIsAvailableOnlyWhenConnected() {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A connected Wi-Fi network makes the check true. Setting no active network makes it false
        // without isConnected being called.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        assertTrue(ClsCommon.isNetworkAvailable(app));
        shadowOf(cm).setActiveNetworkInfo(null);
        assertFalse(ClsCommon.isNetworkAvailable(app));
    }
}
