// Plain stand-in for Google Mobile Ads' rewarded video: no job reaches it.
package com.google.android.gms.ads.reward;

import android.content.Context;
import com.google.android.gms.ads.AdRequest;

/**
 * All no-ops, unlike the real ad.
 */
public class RewardedVideoAd
{
    public void loadAd(String unitId, AdRequest request) {}
    public void show() {}
    public void pause(Context context) {}
    public void resume(Context context) {}
    public void destroy(Context context) {}
}
