/*
 * Robolectric tests of how MainActivity picks a photo. choosePhoto clicks the first child of the
 * content view and returns the pick intent that the shadow recorded for a result. One test writes
 * a 40x30 PNG to the cache, hands its file Uri back as an OK result, and expects the decoded
 * bitmap in the static Constants.bmp and the filter screen started. The other hands back a cancel
 * and expects nothing started and Constants.bmp still null.
 */
package com.velnorex.latest.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.ViewGroup;

import com.velnorex.latest.util.Constants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * The click lands on whatever view comes first in the layout's root. If that view starts no
     * activity for a result, the result is null and the callers fail on pick.intent.
     */
    ShadowActivity.IntentForResult choosePhoto(MainActivity activity) {
        ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0).performClick();
        return shadowOf(activity).getNextStartedActivityForResult();
    }

    @Test
    public void pickedPhotoIsDecodedAndOpensTheFilterScreen() throws Exception {
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            // PNG ignores the quality argument. The 40 by 30 size lets the width check below prove
            // that the file was really decoded.
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowActivity.IntentForResult pick = choosePhoto(activity);
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        assertEquals("image/*", pick.intent.getType());

        // This feeds the pick back into the activity's result handling, with the data Uri pointing
        // at the file written above.
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));

        assertEquals(40, Constants.bmp.getWidth());
        assertEquals(ImageFilterActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void cancelledPickStartsNothing() {
        // Constants.bmp is static and can outlive a test in the same JVM, so it is reset here.
        // Otherwise the null check at the end could see the other test's bitmap.
        Constants.bmp = null;
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowActivity.IntentForResult pick = choosePhoto(activity);
        // This empties the recorded started intents so the final null check sees only what the
        // cancel itself starts.
        shadowOf(activity).clearNextStartedActivities();

        // The data is null, as a cancelled picker returns no Intent.
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_CANCELED, null);

        assertNull(shadowOf(activity).getNextStartedActivity());
        assertNull(Constants.bmp);
    }
}
