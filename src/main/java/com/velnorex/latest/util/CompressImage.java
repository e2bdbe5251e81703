/*
 * Renders a laid-out view into a bitmap of the view's own size. It writes the bitmap as a JPEG at
 * quality 90 to one fixed cache file, so each call replaces the previous image.
 */
package com.velnorex.latest.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class CompressImage {

    /**
     * Draws the view as it is laid out into a JPEG file in the cache folder and returns that file.
     */
    public static File tempImage(Context context, View view) {
        // A view that has not been laid out has size 0, and createBitmap rejects a zero width or
        // height with an IllegalArgumentException.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        File file = new File(context.getCacheDir(), "temp_image.jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return file;
    }
}
