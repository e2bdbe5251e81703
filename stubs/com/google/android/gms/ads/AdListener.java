// Stand-in for the ad SDK's listener, which is not served from a registry: the app overrides
// these callbacks; the stand-in ads call onAdLeftApplication only.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdLoaded() {
    }

    public void onAdClosed() {
    }

    public void onAdLeftApplication() {
    }
}
