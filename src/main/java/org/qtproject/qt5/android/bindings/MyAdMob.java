/*
 * Wraps Google Mobile Ads for a Qt activity: each static entry point runs its work on the UI
 * thread of MyQtActivity.m_instance, which must exist before any call. The banner, interstitial
 * and rewarded ads live in static fields shared by those calls. Ad listeners set the received
 * flags and report banner clicks back through MyQtActivity. A create method must run before its
 * matching show method. After each close the interstitial either preloads the next one or finishes
 * the activity when MyQtActivity.quitAfter is set.
 */
package org.qtproject.qt5.android.bindings;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardedVideoAd;

public class MyAdMob implements ViewTreeObserver.OnGlobalLayoutListener
{
    /**
     * Exists only to be registered as the banner's layout listener, so it must be non-null when
     * setLayoutListenerForBanner runs.
     */
    public static MyAdMob m_instance;
    public static boolean wasAdMobBannerReceived, wasAdMobInterstitialReceived, wasAdMobRewardedReceived;
    public static AdView adView;
    public static RewardedVideoAd mRewardedVideoAd;
    private static InterstitialAd mInterstitialAd;
    /**
     * Last banner position from showAdMobBannerAd, reapplied by onGlobalLayout; both are 0 until
     * the first show.
     */
    private static float bannerX, bannerY;

    public static void createInterstitial()
    {
        // Android views may only be touched on the UI thread, so the ad is built there whatever
        // thread calls this.
        MyQtActivity.m_instance.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mInterstitialAd = new InterstitialAd(MyQtActivity.m_instance);
                mInterstitialAd.setAdUnitId("YOUR_INTERSTITIAL_AD_UNIT_ID");
                mInterstitialAd.setAdListener(new AdListener() {
                    @Override
                    public void onAdLoaded() {
                        wasAdMobInterstitialReceived = true;
                    }
                    @Override
                    public void onAdClosed() {
                        wasAdMobInterstitialReceived = false;
                        // A quit requested through aboutToQuit finishes here; otherwise the next
                        // ad is preloaded so a later show has one ready.
                        if (MyQtActivity.quitAfter)
                            MyQtActivity.m_instance.finish();
                        else
                            mInterstitialAd.loadAd(new AdRequest.Builder().build());
                    }
                });
                mInterstitialAd.loadAd(new AdRequest.Builder().build());
            }
        });
    }

    public static void createAdBanner()
    {
        MyQtActivity.m_instance.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                adView = new AdView(MyQtActivity.m_instance);
                adView.setAdSize(AdSize.BANNER);
                adView.setAdUnitId("YOUR_BANNER_AD_UNIT_ID");
                // Added hidden with 0 by 0 layout params; showAdMobBannerAd supplies the real size
                // and makes it visible.
                adView.setVisibility(View.GONE);
                adView.setAdListener(new AdListener() {
                    @Override
                    public void onAdLoaded() {
                        wasAdMobBannerReceived = true;
                    }
                    @Override
                    public void onAdClicked() {
                        MyQtActivity.setAdBannerClicked();
                    }
                });
                MyQtActivity.m_instance.addContentView(adView, new ViewGroup.LayoutParams(0, 0));
                adView.loadAd(new AdRequest.Builder().build());
            }
        });
    }

    public static void setLayoutListenerForBanner()
    {
        MyQtActivity.m_instance.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Passes m_instance, so onGlobalLayout runs after every layout pass of the banner.
                adView.getViewTreeObserver().addOnGlobalLayoutListener(m_instance);
            }
        });
    }

    @Override
    public void onGlobalLayout()
    {
        adView.setX(bannerX);
        adView.setY(bannerY);
    }

    public static void showAdMobBannerAd(boolean visible, float posx, float posy, float wi, float he)
    {
        MyQtActivity.m_instance.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Casting truncates, so a width of 300.7 becomes 300; the position is also stored
                // in bannerX and bannerY for onGlobalLayout.
                adView.setLayoutParams(new ViewGroup.LayoutParams((int) wi, (int) he));
                adView.setX(bannerX = posx);
                adView.setY(bannerY = posy);
                adView.setVisibility(visible ? View.VISIBLE : View.GONE);
            }
        });
    }

    public static void createRewarded()
    {
        MyQtActivity.m_instance.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mRewardedVideoAd = MobileAds.getRewardedVideoAdInstance(MyQtActivity.m_instance);
                mRewardedVideoAd.loadAd("", new AdRequest.Builder().build());
            }
        });
    }

    public static void showAdMobInterstitial()
    {
        MyQtActivity.m_instance.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Runs after createInterstitial's task when both are called from the same thread,
                // since runOnUiThread keeps their order.
                mInterstitialAd.show();
            }
        });
    }

    public static void showAdMobRewarded()
    {
        MyQtActivity.m_instance.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mRewardedVideoAd.show();
            }
        });
    }

    public static void setAdMobAdVolume(float volume)
    {
        // Not passed to the UI thread; it runs on the caller's thread.
        MobileAds.setAppVolume(volume);
    }

    public static void aboutToQuit()
    {
        MyQtActivity.m_instance.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // With a loaded interstitial the activity is not finished here; onAdClosed
                // finishes it only if MyQtActivity.quitAfter is set, and otherwise reloads.
                if (mInterstitialAd != null && mInterstitialAd.isLoaded())
                    mInterstitialAd.show();
                else
                    MyQtActivity.m_instance.finish();
            }
        });
    }
}
