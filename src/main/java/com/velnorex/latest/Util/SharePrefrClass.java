/*
 * Reads two ad unit ids from a private preferences file. Callers check isContains first and read
 * the getters only when it is true, so a single stored id never replaces a default.
 */
package com.velnorex.latest.Util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The ad unit ids kept in the app's preferences. Nothing in the app writes them; when both are
 * there they win over ClsCommon's.
 */
public class SharePrefrClass {
    public static final String PREFS_NAME = "ad_prefs";
    public static final String KEY_ADV_INTER_ID = "adv_inter_id";
    public static final String KEY_ADV_BANNER_ID = "adv_banner_id";

    SharedPreferences preferences;

    public SharePrefrClass(Context context) {
        preferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public boolean isContains() {
        // An id stored on its own makes this false, so the defaults stay in use.
        return preferences.contains(KEY_ADV_INTER_ID) && preferences.contains(KEY_ADV_BANNER_ID);
    }

    public String getAdvInterId() {
        // Returns null, not a default id, when the key is missing.
        return preferences.getString(KEY_ADV_INTER_ID, null);
    }

    public String getAdvBannerId() {
        return preferences.getString(KEY_ADV_BANNER_ID, null);
    }
}
