// Stand-in for Google Mobile Ads' banner view.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

public class AdView extends View
{
    public boolean paused, destroyed;
    private AdListener listener;

    public AdView(Context context) { super(context); }
    public void setAdSize(AdSize size) {}
    public void setAdUnitId(String unitId) {}
    public void setAdListener(AdListener listener) { this.listener = listener; }
    public void pause() { paused = true; }
    public void resume() { paused = false; }
    public void destroy() { destroyed = true; }

    public void loadAd(AdRequest request)
    {
        // Always loads on the next loop turn; the real AdView fetches remotely and may fail.
        if (!destroyed) new Handler(Looper.getMainLooper()).post(listener::onAdLoaded);
    }

    @Override
    public boolean performClick()
    {
        listener.onAdClicked();
        return true;
    }
}
