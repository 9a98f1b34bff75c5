// Stand-in for Google Mobile Ads' interstitial: shown, it closes.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd
{
    private AdListener listener;
    private boolean loaded;

    public InterstitialAd(Context context) {}
    public void setAdUnitId(String unitId) {}
    public void setAdListener(AdListener listener) { this.listener = listener; }
    public boolean isLoaded() { return loaded; }

    public void loadAd(AdRequest request)
    {
        new Handler(Looper.getMainLooper()).post(() -> { loaded = true; listener.onAdLoaded(); });
    }

    /**
     * Closes at once; real interstitials close only when the user dismisses them.
     */
    public void show()
    {
        loaded = false;
        listener.onAdClosed();
    }
}
