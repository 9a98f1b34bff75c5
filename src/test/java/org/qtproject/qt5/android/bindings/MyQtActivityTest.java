/*
 * Robolectric tests that run MyQtActivity against the ad and sign-in stubs. They read results from
 * the static fields of MyAdMob, MyGooglePlayGameServices, MyQtActivity and the ShadowMyQtActivity
 * recorder. That state outlives each activity, so start clears it before building a fresh, resumed
 * one. Work posted to the main looper, such as ad load callbacks, runs only when idleFor advances
 * it, so checks before and after idleFor separate immediate effects from posted ones.
 */
package org.qtproject.qt5.android.bindings;

import static org.junit.Assert.*;
import static org.qtproject.qt5.android.bindings.MyAdMob.*;
import static org.qtproject.qt5.android.bindings.MyGooglePlayGameServices.*;
import static org.qtproject.qt5.android.bindings.MyQtActivity.*;
import static org.qtproject.qt5.android.bindings.ShadowMyQtActivity.*;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.AccountManager;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import com.google.android.gms.ads.MobileAds;
import java.time.Duration;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class MyQtActivityTest
{
    private ActivityController<MyQtActivity> controller;
    private MyQtActivity activity;

    @Before
    public void start()
    {
        // Static fields survive from the previous test, so they are cleared before the new
        // activity is set up.
        MyAdMob.m_instance = null;
        wasAdMobBannerReceived = wasAdMobInterstitialReceived = quitAfter = false;
        controller = Robolectric.buildActivity(MyQtActivity.class).setup();
        activity = controller.get();
    }

    private static void idleFor(long millis)
    {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * Clears the flags after reading them, so the next check passes only if something hides the
     * bars again.
     */
    private boolean systemUiHidden()
    {
        View decor = activity.getWindow().getDecorView();
        boolean hidden = (decor.getSystemUiVisibility() & View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY) != 0;
        decor.setSystemUiVisibility(0);
        return hidden;
    }

    @Test
    public void startShowsTheSplash()
    {
        assertNotNull(mySplashView.getParent());
        assertEquals(0xFF000000, ((ColorDrawable) mySplashView.getBackground()).getColor());
        idleFor(1000);
        assertTrue(systemUiHidden());
    }

    @Test
    public void hideSplashScreenRemovesIt()
    {
        hideSplashScreen();
        idleFor(300);
        assertNull(mySplashView.getParent());
    }

    @Test
    public void showMessageShowsADialog()
    {
        showMessage("Title", "Message");
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Title", shadowOf(dialog).getTitle());
        assertEquals("Message", shadowOf(dialog).getMessage());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idleFor(0);
        assertTrue(systemUiHidden());
        // Cancelling the dialog takes a different path from the button, and it too must leave the
        // bars hidden.
        showMessage("Title", "Message");
        ShadowAlertDialog.getLatestAlertDialog().cancel();
        idleFor(0);
        assertTrue(systemUiHidden());
    }

    @Test
    public void onKeyDownLeavesVolumeKeys()
    {
        idleFor(1000);
        systemUiHidden();
        // A zoom key is reported unhandled while an ordinary key is taken; afterwards the bars
        // must be hidden again.
        assertFalse(activity.onKeyDown(0, new KeyEvent(0, KeyEvent.KEYCODE_ZOOM_IN)));
        assertTrue(activity.onKeyDown(0, new KeyEvent(0, KeyEvent.KEYCODE_A)));
        idleFor(1000);
        assertTrue(systemUiHidden());
    }

    @Test
    public void initAdsReportsTheAds()
    {
        initAds();
        MyAdMob first = MyAdMob.m_instance;
        initAds();
        assertSame(first, MyAdMob.m_instance);
        idleFor(0);
        // The stub interstitial reports loaded after one idle, while the rewarded ad has no
        // listener, so it stays "false".
        assertEquals("true", interstitialReceived);
        assertEquals("false", rewardedReceived);
        // With the flag cleared first, the banner is reported as "false" after 2.5 seconds of
        // looper time.
        wasAdMobBannerReceived = false;
        idleFor(2500);
        assertEquals("false", bannerReceived);
    }

    @Test
    public void showInterstitialLoadsTheNext()
    {
        initAds();
        showInterstitial();
        idleFor(0);
        assertTrue(wasAdMobInterstitialReceived);
        // The stub closes the ad at once, clearing the flag; the reload from onAdClosed lands only
        // on the next idle.
        showInterstitial();
        assertFalse(wasAdMobInterstitialReceived);
        idleFor(0);
        assertTrue(wasAdMobInterstitialReceived);
    }

    @Test
    public void showBannerAdPlacesTheBanner()
    {
        initAds();
        showBannerAd(true, 10, 20, 300, 50);
        // Before idling the banner has not loaded, so showing it leaves it hidden.
        assertEquals(View.GONE, adView.getVisibility());
        idleFor(0);
        showBannerAd(true, 10, 20, 300, 50);
        assertEquals(50, adView.getLayoutParams().height);
        // Moving the banner and dispatching a layout pass checks that onGlobalLayout puts it back
        // at y 20.
        adView.setY(0);
        adView.getViewTreeObserver().dispatchOnGlobalLayout();
        assertEquals(20, adView.getY(), 0);
        // The stub's performClick calls onAdClicked, which the shadow counts.
        adView.performClick();
        assertEquals(1, bannerClicks);
        showBannerAd(false, 10, 20, 300, 50);
        assertEquals(View.GONE, adView.getVisibility());
    }

    @Test
    public void setAdVolumeSetsIt()
    {
        setAdVolume(0.25f);
        assertEquals(0.25f, MobileAds.appVolume, 0);
    }

    @Test
    public void setQuitAfterFinishes()
    {
        initAds();
        // No idle has run, so no interstitial is loaded and the activity finishes at once.
        setQuitAfter();
        assertTrue(activity.isFinishing());
        activity = Robolectric.buildActivity(MyQtActivity.class).setup().get();
        idleFor(0);
        // Now an interstitial is loaded; the stub closes it as soon as it is shown, and onAdClosed
        // finishes the activity with quitAfter set.
        setQuitAfter();
        assertFalse(wasAdMobInterstitialReceived);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void lifecycleReachesTheBanner()
    {
        initAds();
        controller.pause();
        assertTrue(adView.paused);
        controller.resume();
        assertFalse(adView.paused);
        controller.destroy();
        assertTrue(adView.destroyed);
    }

    @Test
    public void playGamesSignsIn()
    {
        new MyGooglePlayGameServices();
        // Resuming with no account yet makes the silent attempt fail, so the sign-in screen is
        // started for result.
        controller.pause().resume();
        int requestCode = shadowOf(activity).getNextStartedActivityForResult().requestCode;
        // -1 is RESULT_OK, and the account name extra makes the stub sign-in succeed.
        activity.onActivityResult(requestCode, -1, new Intent().putExtra(AccountManager.KEY_ACCOUNT_NAME, "a"));
        assertNotNull(mSignedInAccount);
        activity.onActivityResult(requestCode, 0, null);
        assertNull(mSignedInAccount);
        // The stub now remembers the last account, so the silent attempt succeeds and no screen is
        // started.
        controller.pause().resume();
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
        assertNotNull(mSignedInAccount);
        // Destroying the activity clears the account.
        controller.destroy();
        assertNull(mSignedInAccount);
    }
}
