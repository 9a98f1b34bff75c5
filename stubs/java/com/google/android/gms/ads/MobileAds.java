// Stand-in for Google Mobile Ads' MobileAds: keeps the volume.
package com.google.android.gms.ads;

import android.content.Context;
import com.google.android.gms.ads.reward.RewardedVideoAd;

public class MobileAds
{
    public static float appVolume = 1;

    public static void setAppVolume(float volume) { appVolume = volume; }
    /**
     * New each call, unlike the real singleton.
     */
    public static RewardedVideoAd getRewardedVideoAdInstance(Context context) { return new RewardedVideoAd(); }
}
