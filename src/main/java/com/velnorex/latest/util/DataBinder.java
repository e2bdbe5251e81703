/*
 * Supplies the static lists behind the editor's two rows and maps a filter row position to a
 * GPUImage filter. fetchFilters and applyFilter must change together. fetchSticker and
 * stickerFolderName are parallel lists, so a category's index picks its asset folder.
 */
package com.velnorex.latest.util;

import android.app.Activity;
import android.content.Context;

import com.velnorex.latest.R;
import com.velnorex.latest.model.Filter;

import java.io.IOException;
import java.util.ArrayList;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageColorInvertFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageGrayscaleFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSepiaToneFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSketchFilter;

public class DataBinder {

    /**
     * The filter row, in the order that applyFilter follows.
     */
    public static ArrayList<Filter> fetchFilters() {
        ArrayList<Filter> filters = new ArrayList<>();
        filters.add(new Filter("Original", R.drawable.filter_original));
        filters.add(new Filter("Grayscale", R.drawable.filter_grayscale));
        filters.add(new Filter("Sepia", R.drawable.filter_sepia));
        filters.add(new Filter("Invert", R.drawable.filter_invert));
        filters.add(new Filter("Sketch", R.drawable.filter_sketch));
        return filters;
    }

    /**
     * Position 2 gives sepia, matching the row order. Position 0, and any index outside 1 to 4,
     * falls through to the plain GPUImageFilter, which leaves the photo unchanged.
     */
    public static GPUImageFilter applyFilter(int position, Activity activity) {
        switch (position) {
            case 1:
                return new GPUImageGrayscaleFilter();
            case 2:
                return new GPUImageSepiaToneFilter();
            case 3:
                return new GPUImageColorInvertFilter();
            case 4:
                return new GPUImageSketchFilter();
            default:
                return new GPUImageFilter();
        }
    }

    /**
     * The sticker categories, in the order of stickerFolderName.
     */
    public static ArrayList<Filter> fetchSticker() {
        ArrayList<Filter> stickers = new ArrayList<>();
        stickers.add(new Filter("Circles", R.drawable.sticker_circles));
        stickers.add(new Filter("Diamonds", R.drawable.sticker_diamonds));
        return stickers;
    }

    /**
     * The asset folders that hold each category's stickers.
     */
    public static ArrayList<String> stickerFolderName() {
        ArrayList<String> folders = new ArrayList<>();
        folders.add("circles");
        folders.add("diamonds");
        return folders;
    }

    /**
     * Joins the folder and each name, so every result can be opened directly with
     * AssetManager.open, as StickerPage does. For example, "circles" with a file circle1.png
     * yields "circles/circle1.png". An IOException from listing passes on to the caller, and the
     * order follows what AssetManager.list returns.
     */
    public static ArrayList<String> listFilesAsset(String folder, Context context) throws IOException {
        ArrayList<String> paths = new ArrayList<>();
        for (String name : context.getAssets().list(folder)) {
            paths.add(folder + "/" + name);
        }
        return paths;
    }
}
