/*
 * Lists the files in the app's folder on external storage once, in onCreate, and shows them in a
 * three-column grid. The adapter decodes each file as its cell is bound. Images saved while this
 * screen is open appear only when it is created again.
 */
package com.velnorex.latest.ui;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import java.io.File;

/**
 * My creations: a grid of the images saved in the app's folder.
 */
public class Creation extends AppCompatActivity {
    File[] files;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        files = new File(Environment.getExternalStorageDirectory(), Helper.appname).listFiles();
        // listFiles returns null when the folder does not exist or is not a directory; the empty
        // array turns that into an empty grid.
        if (files == null) files = new File[0];
        GridView grid = new GridView(this);
        grid.setNumColumns(3);
        grid.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return files.length;
            }

            @Override
            public Object getItem(int position) {
                return files[position];
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                ImageView imageView = convertView != null ? (ImageView) convertView : new ImageView(Creation.this);
                imageView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 300));
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                BitmapFactory.Options options = new BitmapFactory.Options();
                // Decodes at a quarter of each side, so a 1200 x 800 image becomes 300 x 200,
                // close to the 300-pixel cell height.
                options.inSampleSize = 4;
                imageView.setImageBitmap(BitmapFactory.decodeFile(files[position].getPath(), options));
                return imageView;
            }
        });
        setContentView(grid);
    }
}
