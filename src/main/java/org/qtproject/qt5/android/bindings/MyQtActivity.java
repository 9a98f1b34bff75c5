/*
 * Extends the Qt activity so Qt code can drive ads, dialogs, immersive mode and a splash overlay
 * through static methods, all of which act through the single instance recorded at construction.
 * Lifecycle callbacks pass resume, pause, destroy and activity results to the ad and game-services
 * helpers, but only once those helpers exist. initAds creates the ad objects once and starts a
 * repeating timer that reports their loaded state to native code, and the show methods check that
 * state before displaying anything. UI work is posted with runOnUiThread, and key presses, dialogs
 * and resuming each lead to immersive mode being reapplied after a short delay.
 */
package org.qtproject.qt5.android.bindings;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

public class MyQtActivity extends QtActivity
{
    /**
     * Set by the constructor, and every static method dereferences it, so none of them may run
     * before the activity is constructed.
     */
    public static MyQtActivity m_instance;
    /**
     * Starts at half volume. The update posted by setAdVolume reads it when it runs.
     */
    public static float myVolume = 0.5f;
    /**
     * Full-window splash overlay, created in onCreate and removed from viewGroup by
     * hideSplashScreen.
     */
    public static View mySplashView;
    public static ViewGroup viewGroup;
    public static boolean quitAfter = false;
    public static Bundle mySavedInstanceState;

    public MyQtActivity()
    {
        m_instance = this;
    }

    public static native void setAdBannerClicked();
    /**
     * Loaded state reaches native code as the strings "true" or "false", not as booleans.
     */
    public static native void setAdBannerReceived(String wasAdMobBannerReceived);
    public static native void setAdInterstitialReceived(String wasAdMobInterstitialReceived);
    public static native void setAdRewardedReceived(String wasAdMobRewardedReceived);
    public static native void setAdRewardedCompleted();


    public static void initAds()
    {
        // The helper instance also works as a once-only guard, so a second call returns here
        // without creating ads or starting another reporting timer.
        if (MyAdMob.m_instance == null) {
            MyAdMob.m_instance = new MyAdMob();
        }
        else
            return;

        // Each ad type is created only when the literal unit-id string in its check is non-empty,
        // and the show methods repeat the same literal checks.
        if ("YOUR_INTERSTITIAL_AD_UNIT_ID".length() > 0) {
            MyAdMob.createInterstitial();
        }

        if ("YOUR_BANNER_AD_UNIT_ID".length() > 0) {
            MyAdMob.createAdBanner();
            MyAdMob.setLayoutListenerForBanner();
        }

        if ("".length() > 0) {
            MyAdMob.createRewarded();
        }

        // Periodically report the ad load state to the native side
        m_instance.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A duration of Long.MAX_VALUE milliseconds means onFinish is effectively never
                // reached, so onTick keeps firing every 2500 ms.
                new CountDownTimer(Long.MAX_VALUE, 2500) {
                    public void onTick(long millisUntilFinished) {
                        m_instance.runOnUiThread(new Runnable()
                        {
                            @Override
                            public void run() {
                                // Each tick sends all three flags, so native code sees a change in
                                // load state within about 2.5 seconds.
                                if (MyAdMob.m_instance == null)  return;

                                if (MyAdMob.wasAdMobBannerReceived)
                                    setAdBannerReceived("true");
                                else
                                    setAdBannerReceived("false");

                                if (MyAdMob.wasAdMobInterstitialReceived)
                                    setAdInterstitialReceived("true");
                                else
                                    setAdInterstitialReceived("false");

                                if (MyAdMob.wasAdMobRewardedReceived)
                                    setAdRewardedReceived("true");
                                else
                                    setAdRewardedReceived("false");
                            }
                        });
                    }
                    public void onFinish() {
                    }
                }.start();
            }
        });
    }

    public static void setAdVolume(float volume) {
        myVolume = volume;
        // The runnable reads myVolume when it runs, not when it is posted, so two quick calls both
        // apply the later value.
        m_instance.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                MyAdMob.setAdMobAdVolume(myVolume);
            }
        });
    }

    public static void setQuitAfter() {
        quitAfter = true;
        MyAdMob.aboutToQuit();
    }

    /**
     * The dialog runnable reads these fields when it runs, so it shows the values from the latest
     * showMessage call.
     */
    public static String m_message;
    public static String m_title;
    public static void showInterstitial()
    {
        // Returns without any signal when nothing has loaded. Native code learns the load state
        // only from the reporting timer in initAds.
        if (!MyAdMob.wasAdMobInterstitialReceived) return;
        if ("YOUR_INTERSTITIAL_AD_UNIT_ID".length() == 0) return;

        MyAdMob.showAdMobInterstitial();
    }

    public static void showRewarded()
    {
        if (!MyAdMob.wasAdMobRewardedReceived) return;
        if ("".length() == 0) return;

        MyAdMob.showAdMobRewarded();
    }

    public static void showBannerAd(boolean visible, float posx, float posy, float wi, float he)
    {
        // Until a banner has been received, every request is dropped here, including a request to
        // hide it.
        if (!MyAdMob.wasAdMobBannerReceived) return;
        if ("YOUR_BANNER_AD_UNIT_ID".length() == 0) return;

        MyAdMob.showAdMobBannerAd(visible, posx, posy, wi, he);
    }

    public static void showMessage(String title, String message)
    {
        m_message = message;
        m_title = title;

        m_instance.runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                new AlertDialog.Builder(m_instance, AlertDialog.THEME_HOLO_LIGHT)
                .setTitle(m_title)
                .setMessage(m_message)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which)
                    {
                        hideSystemUi();
                    }
                })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog)
                    {
                        hideSystemUi();
                    }

                })
                .create().show();
            }
        });
    }

    public static void hideSystemUi()
    {
        m_instance.runOnUiThread(new Runnable() {
            @Override
            public void run() {

                // Sticky immersive mode needs API 19 (KitKat), so older devices keep their system
                // bars.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
                {
                    // The layout flags let content extend under the bars, the hide-navigation flag
                    // removes the navigation bar, and sticky immersion lets a swipe reveal the
                    // bars only briefly.
                    if (m_instance != null)
                        m_instance.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE  | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION |  View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
                }
            }
        });
    }

    /**
     * Requires onCreate to have created mySplashView and added it to viewGroup, because the timer
     * below dereferences both.
     */
    public static void hideSplashScreen()
    {
        Log.d("MyApp", "............................ hideSplashScreen");

        m_instance.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // onFinish runs about 300 ms after start and removes the overlay. The 200 ms ticks
                // do nothing.
                new CountDownTimer(300, 200) {
                    public void onTick(long millisUntilFinished) {}
                    public void onFinish() {
                        m_instance.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                viewGroup.removeView(mySplashView);
                                mySplashView.setVisibility(View.INVISIBLE);
                            }
                          });
                    }
                }.start();
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Volume and zoom keys go to the default handler instead of Qt
        boolean captured = event.getKeyCode() != KeyEvent.KEYCODE_VOLUME_UP
                && event.getKeyCode() != KeyEvent.KEYCODE_VOLUME_DOWN
                && event.getKeyCode() != KeyEvent.KEYCODE_VOLUME_MUTE
                && event.getKeyCode() != KeyEvent.KEYCODE_ZOOM_IN
                && event.getKeyCode() != KeyEvent.KEYCODE_ZOOM_OUT;

        // For example, KEYCODE_VOLUME_UP makes captured false and uses the alternate base-class
        // handler, while a letter key goes through super.onKeyDown.
        boolean result = captured
                ? super.onKeyDown(keyCode, event)
                : super.super_onKeyDown(keyCode, event);

        // Every key press, handled or not, schedules immersive mode to be reapplied about one
        // second later. The result is returned without waiting for it.
        m_instance.runOnUiThread(new Runnable() {
            @Override
            public void run() {

                new CountDownTimer(1000, 750) {
                    public void onTick(long millisUntilFinished) {}
                    public void onFinish() {
                        hideSystemUi();
                    }
               }.start();
            }
        });

        return result;
    }

    @Override
    public View onCreateView(String name, final Context context, AttributeSet attrs)
    {
        return super.onCreateView(name, context, attrs);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);

        Log.d("MyApp", "............................ ActivityResult");

        // The base class sees the result first, and the game-services helper receives it only once
        // its instance exists.
        if (MyGooglePlayGameServices.m_instance != null)
            MyGooglePlayGameServices.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        Log.d("MyApp", "............................ onCreate");

        // Null on a first launch, and non-null when the activity is recreated from saved state.
        mySavedInstanceState = savedInstanceState;

        m_instance.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    ActivityInfo ai = MyQtActivity.this.getPackageManager().getActivityInfo(MyQtActivity.this.getComponentName(), PackageManager.GET_META_DATA);
                    // The meta-data entry holds a drawable resource id, and a missing key yields
                    // 0, giving a view with no background. A failed lookup or absent meta-data is
                    // caught and only logged.
                    int bgColorId = ai.metaData.getInt("android.app.splash_screen_drawable");
                    mySplashView = new View(m_instance);

                    final View view = m_instance.getWindow().getDecorView().getRootView();
                    if (view instanceof ViewGroup) {
                        viewGroup = (ViewGroup) view;
                        mySplashView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                        // The overlay is added to the decor root on top of the existing content,
                        // so it covers the Qt view until hideSplashScreen removes it.
                        viewGroup.addView(mySplashView);
                        mySplashView.setBackgroundResource(bgColorId);
                    }
                }
                catch (Exception e)
                {
                    Log.d("MyApp", "............................ Settings splashscreen FAILED ");
                }
            }

        });
    }

    @Override
    public void onResume()
    {
        super.onResume();
        Log.d("MyApp", "............................ Resume");

        // Silent sign-in is attempted on every resume once the helper exists.
        if (MyGooglePlayGameServices.m_instance != null)
            MyGooglePlayGameServices.signInSilently();

        m_instance.runOnUiThread(new Runnable(){
            @Override
            public void run()
            {
                try {
                    // Ad objects are resumed only if they were created. An exception is logged and
                    // does not stop the immersive-mode timer below.
                    if (MyAdMob.adView != null) {
                        MyAdMob.adView.resume();
                    }
                    if (MyAdMob.mRewardedVideoAd != null) {
                        MyAdMob.mRewardedVideoAd.resume(m_instance);
                    }
                }
                catch (Exception e)
                {
                    Log.d("MyApp", "............................ MyAdMob.mRewardedVideoAd.resume FAILED ");
                }

                new CountDownTimer(1000, 750) {
                    public void onTick(long millisUntilFinished) {}
                    public void onFinish() {
                        hideSystemUi();
                    }
                }.start();
            }
        });
    }

    @Override
    public void onPause()
    {
        Log.d("MyApp", "............................ Pause");

        // Lifecycle callbacks run on the UI thread, so runOnUiThread executes this immediately,
        // pausing the ads before super.onPause.
        m_instance.runOnUiThread(new Runnable(){
            @Override
            public void run()
            {
                try {
                    if (MyAdMob.adView != null) {
                        MyAdMob.adView.pause();
                    }
                    if (MyAdMob.mRewardedVideoAd != null) {
                        MyAdMob.mRewardedVideoAd.pause(m_instance);
                    }
                }
                catch (Exception e)
                {
                    Log.d("MyApp", "............................ MyAdMob.mRewardedVideoAd.resume FAILED ");
                }
            }

        });
        super.onPause();
    }


    @Override
    protected void onSaveInstanceState(Bundle savedInstanceState)
    {
        super.onSaveInstanceState(savedInstanceState);

        Log.d("MyApp", "............................ OnSaveInstanceState");
    }

    @Override
    public void onDestroy()
    {
        Log.d("MyApp", "............................ Destroy " + Build.VERSION.SDK_INT);

        // Game services are stopped and the ad objects destroyed before super.onDestroy runs.
        if (MyGooglePlayGameServices.m_instance != null)
            MyGooglePlayGameServices.onStop();

        if (MyAdMob.adView != null)
            MyAdMob.adView.destroy();

        if (MyAdMob.mRewardedVideoAd != null)
            MyAdMob.mRewardedVideoAd.destroy(m_instance);

        super.onDestroy();
    }
}
