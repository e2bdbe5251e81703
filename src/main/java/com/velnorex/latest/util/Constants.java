/*
 * Holds the intent keys and one static bitmap. MainActivity assigns bmp before it starts
 * ImageFilterActivity, so the photo is in place when that screen is created.
 */
package com.velnorex.latest.util;

import android.graphics.Bitmap;

public class Constants {
    /**
     * Intent extras for FinalImageSaveActivity: the image to show and the store path.
     */
    public static final String INT_IMAGEPATH = "image_path";
    public static final String INT_STOREPATH = "store_path";

    /**
     * The picked photo, handed from MainActivity to ImageFilterActivity.
     */
    public static Bitmap bmp;
}
