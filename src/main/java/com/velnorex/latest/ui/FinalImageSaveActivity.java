/*
 * Shows a downscaled copy of an image file whose path comes in the starting intent, and lets the
 * user share it through the gallery or save a snapshot of the on-screen container as a PNG.
 * onCreate decodes the bitmap, then creates the preferences that both ad setups read: the banner
 * and interstitial each take their ad unit id from preferences when present, otherwise from a
 * fixed default. Back and the home arrow show the interstitial when online and loaded, and closing
 * it returns to MainActivity; otherwise MainActivity opens at once. A successful save opens
 * Creation instead.
 */
package com.velnorex.latest.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.velnorex.latest.R;
import com.velnorex.latest.Util.ClsCommon;
import com.velnorex.latest.Util.SharePrefrClass;
import com.velnorex.latest.util.Constants;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

public class FinalImageSaveActivity extends AppCompatActivity {
    FirebaseAnalytics mFirebaseAnalytics;
    /**
     * Replaced in onCreate by the store-path extra of the starting intent.
     */
    private String mStorePath = Helper.appname;
    /**
     * Stays null when the file cannot be read or decoded; the share action checks for that.
     */
    Bitmap mBitmap = null;
    ImageView img;
    String path;
    LinearLayout relsave;
    RelativeLayout rlAdContainer;
    AdView mAdView;
    InterstitialAd mInterstitialAd;
    SharePrefrClass sharePrefrClass;


    /**
     * Called last in onCreate, after sharePrefrClass exists, so the preference lookup below does
     * not hit a null field.
     */
    private void setupInterstitialAd() {
        mInterstitialAd = new InterstitialAd(this);
        if (sharePrefrClass.isContains()) {
            mInterstitialAd.setAdUnitId(sharePrefrClass.getAdvInterId());
        } else {
            mInterstitialAd.setAdUnitId(ClsCommon.ADV_INTERSTITIAL_ID);
        }

        mInterstitialAd.loadAd(ClsCommon.GetAdRequest());
        // The listener is attached right after loadAd; onAdClosed finishes the back navigation
        // that onBackPressed began by calling show.
        mInterstitialAd.setAdListener(new AdListener() {
            public void onAdLoaded() {
                Log.e("onAdLoaded", "onAdLoaded");
                super.onAdLoaded();
            }

            public void onAdClosed() {
                Log.e("onAdClosed", "onAdClosed");
                super.onAdClosed();

                // CLEAR_TOP brings back an existing MainActivity and drops the screens above it
                // rather than stacking a new one.
                Intent newIntent = new Intent(getApplicationContext(), MainActivity.class);
                newIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(newIntent);
                FinalImageSaveActivity.this.finish();


            }
        });
    }

    @Override
    public void onBackPressed() {
        // Set before any branch, so the caller sees RESULT_OK whichever way this screen closes.
        setResult(RESULT_OK);

        {
            // Three outcomes: online with a loaded ad shows the ad and defers leaving to
            // onAdClosed; online with no loaded ad, or offline, goes straight to MainActivity.
            if (ClsCommon.isNetworkAvailable(FinalImageSaveActivity.this)) {
                Log.e("1", "1");
                if (mInterstitialAd.isLoaded()) {
                    Log.e("2", "2");
                    // show does not finish this activity; the listener does it once the ad is
                    // dismissed.
                    mInterstitialAd.show();
                } else {
                    Intent newIntent = new Intent(FinalImageSaveActivity.this, MainActivity.class);
                    newIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(newIntent);
                    FinalImageSaveActivity.this.finish();
                }
            } else {

                Intent newIntent = new Intent(FinalImageSaveActivity.this, MainActivity.class);
                newIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(newIntent);
                FinalImageSaveActivity.this.finish();
            }

        }
    }


    /**
     * Builds the banner in code and adds it to rlAdContainer, which must already be looked up;
     * onCreate does that just before calling this.
     */
    public void bindAdvertisement() {


        mAdView = new AdView(getApplicationContext());


        mAdView.setAdSize(AdSize.SMART_BANNER);
        Log.e("Check", " Check " + sharePrefrClass.isContains());
        if (sharePrefrClass.isContains()) {
            mAdView.setAdUnitId(sharePrefrClass.getAdvBannerId());
        } else {
            mAdView.setAdUnitId(ClsCommon.ADV_BANNER_ID);
        }

        mAdView.setAdListener(new AdListener() {
            @Override
            public void onAdLeftApplication() {
                super.onAdLeftApplication();
                Bundle bundle = new Bundle();
                // Item id, name and content type all carry the same app-name-plus-Banner text.
                bundle.putString(FirebaseAnalytics.Param.ITEM_ID, getResources().getString(R.string.app_name) + " Banner");
                bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, getResources().getString(R.string.app_name) + " Banner");
                bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, getResources().getString(R.string.app_name) + " Banner");

                // Fires when a banner click takes the user out of the app, logged under the
                // ADD_TO_CART event name.
                mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.ADD_TO_CART, bundle);


            }
        });
        mAdView.loadAd(new AdRequest.Builder().build());
        rlAdContainer.addView(mAdView);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_imagesave_final);
        bindToolbar();
        img = findViewById(R.id.img);
        relsave = findViewById(R.id.aboutus_container);

        // If the extra is missing, new File(null) throws, the catch swallows it, and mBitmap stays
        // null.
        path = getIntent().getStringExtra(Constants.INT_IMAGEPATH);
        mStorePath = getIntent().getStringExtra(Constants.INT_STOREPATH);
        try {
            File f = new File(path);
            BitmapFactory.Options opts = new BitmapFactory.Options();
            // The decoder rounds this down to a power of two, so 10 acts as 8: a 4000x3000 photo
            // decodes to about 500x375.
            opts.inSampleSize = 10;
            opts.inMutable = true;
            FileInputStream in = new FileInputStream(f);
            mBitmap = BitmapFactory.decodeStream(in, null, opts);
            in.close();
            // If decoding returned null this throws, leaving mBitmap null from the line above.
            mBitmap = mBitmap.copy(Bitmap.Config.ARGB_8888, true);
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // With a null bitmap the view is simply left empty.
            img.setImageBitmap(mBitmap);
        } catch (Exception e) {
            e.printStackTrace();
        }

        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        // Preferences must exist before bindAdvertisement and setupInterstitialAd, because both read
        // the ad unit ids from them.
        sharePrefrClass = new SharePrefrClass(FinalImageSaveActivity.this);

        // Must come before bindAdvertisement, which adds the banner to this container.
        rlAdContainer = findViewById(R.id.adViewBanner);
        bindAdvertisement();
        setupInterstitialAd();
    }

    protected void onDestroy() {
        super.onDestroy();

    }

    private void bindToolbar() {
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.back_unpress);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_share, menu);
        return super.onCreateOptionsMenu(menu);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {

            case R.id.menu_share:

                // With no image, or when the gallery insert fails, there is nothing to share.
                Uri bmpUri = mBitmap == null ? null : getImageUri(getApplicationContext(), mBitmap);
                if (bmpUri == null) return true;
                Intent share = new Intent(Intent.ACTION_SEND);
                share.setType("image/*");
                share.putExtra(Intent.EXTRA_STREAM, bmpUri);
                startActivity(Intent.createChooser(share, "Share Image"));
                return true;
            case R.id.menu_save:
                saveImg();
                return true;

            // The toolbar arrow follows the same ad-then-MainActivity path as the back key.
            case android.R.id.home:
                onBackPressed();
                return true;
        }
        // Unhandled items are reported as not consumed.
        return false;
    }

    /**
     * Each share inserts another copy of the bitmap into the MediaStore gallery, titled "Title".
     * Returns null when the insert fails.
     */
    public Uri getImageUri(Context inContext, Bitmap inImage) {
        inImage.compress(Bitmap.CompressFormat.JPEG, 100, new ByteArrayOutputStream());
        String path = MediaStore.Images.Media.insertImage(inContext.getContentResolver(), inImage, "Title", null);
        return path == null ? null : Uri.parse(path);
    }


    private void saveImg() {


        // The snapshot is the rendered container view, not mBitmap, so it holds whatever the
        // layout currently draws, at screen size.
        relsave.setDrawingCacheEnabled(true);
        Bitmap bitmap = relsave.getDrawingCache();
        // The folder sits at the external storage root, named by Helper.appname; mkdirs returning
        // false when it already exists is ignored.
        File myDir = new File(Environment.getExternalStorageDirectory().toString() + "/" + Helper.appname);
        myDir.mkdirs();
        // The millisecond timestamp keeps names unique, so the delete below matters only for two
        // saves within the same millisecond.
        File file = new File(myDir, Helper.savename + System.currentTimeMillis() + ".png");


        if (file.exists())
            file.delete();
        try {
            if (!file.exists()) {
                file.createNewFile();
            }
            try (FileOutputStream ostream = new FileOutputStream(file)) {
                // PNG is lossless, so the quality argument 10 has no effect on the output.
                bitmap.compress(Bitmap.CompressFormat.PNG, 10, ostream);
            }
            relsave.setDrawingCacheEnabled(false);
            // Success is told, and Creation opened, only once the file is written.
            Toast.makeText(getApplicationContext(), "Save Successfully", Toast.LENGTH_LONG).show();
            startActivity(new Intent(getApplicationContext(), Creation.class));
            // Finishing here keeps this screen out of the back stack behind Creation.
            finish();
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(getApplicationContext(), "Save Failed", Toast.LENGTH_LONG).show();
        }


        // Let the media scanner pick up the new file
        final Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        mediaScanIntent.setData(Uri.fromFile(file));
        sendBroadcast(mediaScanIntent);
    }

}
