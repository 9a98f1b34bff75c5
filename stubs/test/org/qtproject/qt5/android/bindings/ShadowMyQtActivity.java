// Stand-in for the game's native (C++) side: keeps what MyQtActivity told it.
package org.qtproject.qt5.android.bindings;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;

/**
 * Robolectric runs these in place of MyQtActivity's methods, so calls only set these fields.
 */
@Implements(MyQtActivity.class)
public class ShadowMyQtActivity extends ShadowActivity
{
    static int bannerClicks;
    static String bannerReceived, interstitialReceived, rewardedReceived;

    @Implementation protected static void setAdBannerClicked() { bannerClicks++; }
    @Implementation protected static void setAdBannerReceived(String received) { bannerReceived = received; }
    @Implementation protected static void setAdInterstitialReceived(String received) { interstitialReceived = received; }
    @Implementation protected static void setAdRewardedReceived(String received) { rewardedReceived = received; }
    @Implementation protected static void setAdRewardedCompleted() {}
}
