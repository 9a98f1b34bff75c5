// Stand-in for Qt for Android's QtActivity: Qt takes every key.
package org.qtproject.qt5.android.bindings;

import android.app.Activity;
import android.view.KeyEvent;

public class QtActivity extends Activity
{
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) { return true; }

    public boolean super_onKeyDown(int keyCode, KeyEvent event) { return super.onKeyDown(keyCode, event); }
}
