// Stand-in for the ad SDK's banner, which is not served from a registry: a plain view that shows
// the word "Ad" and loads nothing. A click on it stands for the user leaving the app through the
// ad, and tells the listener so.
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

public class AdView extends TextView {
    private String adUnitId;
    private AdListener adListener;

    public AdView(Context context) {
        super(context);
        setText("Ad");
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (adListener != null) adListener.onAdLeftApplication();
            }
        });
    }

    public void setAdSize(AdSize adSize) {
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    /**
     * This does nothing, so onAdLoaded is never called. The real banner reports a finished load to
     * its listener.
     */
    public void loadAd(AdRequest request) {
    }
}
