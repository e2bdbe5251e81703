/*
 * The class declares no onCreate; it only hosts a static list of sticker paths that other screens
 * share.
 */
package com.velnorex.latest.ui;

import android.support.v7.app.AppCompatActivity;

import java.util.ArrayList;

public class MyPhotoActivity extends AppCompatActivity {
    /**
     * The asset paths of the sticker category opened last on ImageFilterActivity.
     */
    public static ArrayList<String> stringArrayList = new ArrayList<>();
}
