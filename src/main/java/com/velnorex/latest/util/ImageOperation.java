/*
 * Makes a square bitmap the size of the input's shorter side. It paints an anti-aliased circle
 * whose fill is sampled from the input through a BitmapShader, so only pixels inside the circle
 * are set.
 */
package com.velnorex.latest.util;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;

public class ImageOperation {

    /**
     * Returns the largest circle from the middle of the bitmap, on a square with transparent
     * corners.
     */
    public static Bitmap generateCircularBitmap(Bitmap input) {
        int size = Math.min(input.getWidth(), input.getHeight());
        Bitmap output = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        BitmapShader shader = new BitmapShader(input, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        Matrix matrix = new Matrix();
        // Shifts the shader so the middle of the input is sampled. For a 200 x 150 input, size is
        // 150 and the offset is -25 across, so columns 25 to 175 fill the circle.
        matrix.setTranslate(-(input.getWidth() - size) / 2f, -(input.getHeight() - size) / 2f);
        shader.setLocalMatrix(matrix);
        paint.setShader(shader);
        new Canvas(output).drawCircle(size / 2f, size / 2f, size / 2f, paint);
        return output;
    }
}
