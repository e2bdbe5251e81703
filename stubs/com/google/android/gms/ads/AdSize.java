// Stand-in for the ad SDK's banner sizes, which are not served from a registry.
package com.google.android.gms.ads;

public class AdSize {
    public static final AdSize SMART_BANNER = new AdSize();
}
