/*
 * Turns a list of sticker asset paths into pager pages. getItem builds a fresh StickerPage for
 * each position, passes the page's path through the fragment arguments, and sets the Resources on
 * a field. The page decodes its asset when its view is created. On a tap it hands a new drawable
 * of that bitmap to ImageFilterActivity.addSticker.
 */
package com.velnorex.latest.pager;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.velnorex.latest.ui.ImageFilterActivity;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

/**
 * The sticker panel's pages, one sticker (an asset path) a page.
 */
public class FragmentPageAdapter extends FragmentStatePagerAdapter {
    ArrayList<String> paths;
    Resources resources;

    public FragmentPageAdapter(FragmentManager fm, ArrayList<String> paths, Resources resources) {
        super(fm);
        this.paths = paths;
        this.resources = resources;
    }

    @Override
    public Fragment getItem(int position) {
        StickerPage page = new StickerPage();
        Bundle args = new Bundle();
        args.putString(StickerPage.ARG_PATH, paths.get(position));
        page.setArguments(args);
        // Resources reach the page through this field, not the argument Bundle; the drawable built
        // on a tap uses them.
        page.resources = resources;
        return page;
    }

    @Override
    public int getCount() {
        // The page count always follows the size of the list passed in, so a swapped-in list shows
        // a different number of pages.
        return paths.size();
    }

    /**
     * Shows one sticker; a tap puts it on the photo.
     */
    public static class StickerPage extends Fragment {
        static final String ARG_PATH = "path";
        Resources resources;

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            ImageView imageView = new ImageView(getContext());
            // Try-with-resources closes the asset stream once decoding ends; the decoded bitmap
            // stays referenced by the click listener below.
            try (InputStream in = getContext().getAssets().open(getArguments().getString(ARG_PATH))) {
                final Bitmap sticker = BitmapFactory.decodeStream(in);
                imageView.setImageBitmap(sticker);
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Each tap wraps the same bitmap in a new BitmapDrawable, so tapping twice
                        // adds two stickers that share one set of pixels.
                        ImageFilterActivity.addSticker(new BitmapDrawable(resources, sticker));
                    }
                });
            } catch (IOException e) {
                // When the asset can't be opened, the page still returns its ImageView, blank and
                // with no click listener.
                e.printStackTrace();
            }
            return imageView;
        }
    }
}
