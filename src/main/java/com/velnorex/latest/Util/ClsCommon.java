/*
 * Holds the default ad unit ids and two helpers: one builds a plain ad request, and one reports
 * whether the device has a connected network. Ids stored through SharePrefrClass replace these
 * defaults when both are present.
 */
package com.velnorex.latest.Util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.google.android.gms.ads.AdRequest;

public class ClsCommon {

    /**
     * The ad unit ids used when none are stored in SharePrefrClass.
     */
    public static String ADV_INTERSTITIAL_ID = "ca-app-pub-3940256099942544/1033173712";
    public static String ADV_BANNER_ID = "ca-app-pub-3940256099942544/6300978111";

    public static AdRequest GetAdRequest() {
        return new AdRequest.Builder().build();
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = cm.getActiveNetworkInfo();
        // A null active network, which is what the device reports with no connection at all, gives
        // false before isConnected is ever called.
        return networkInfo != null && networkInfo.isConnected();
    }
}
