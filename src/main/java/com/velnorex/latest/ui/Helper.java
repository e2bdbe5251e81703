/*
 * Holds the folder name and file prefix used for saved images.
 */
package com.velnorex.latest.ui;

public class Helper {

    public static String appname = "Selfie Camera Expert";
    public static String savename = "Liveselfie";

}
