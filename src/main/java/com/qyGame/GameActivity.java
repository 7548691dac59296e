/*
 * Hands the activity's lifecycle callbacks from onStart to onDestroy, and its result, permission,
 * focus and key events, to one SdkPlatform. setPlatform also registers that same object with
 * QYGProxy, so the game's static calls reach it. The platform field starts null and every override
 * uses it without a check, so setPlatform must run before onStart. Key events are handled two
 * ways: dispatchKeyEvent lets the platform consume an event first, while onKeyDown always goes on
 * to the superclass.
 */
package com.qyGame;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;

/**
 * The game's activity: it serves one SdkPlatform through QYGProxy and hands it its own events.
 */
public class GameActivity extends Activity {
    private SdkPlatform platform;

    public void setPlatform(SdkPlatform platform) {
        this.platform = platform;
        // The proxy is given the platform before platform.init runs, so a QYGProxy request made
        // during init already reaches this platform.
        QYGProxy.setPlatform(platform);
        platform.init(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        platform.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        platform.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        platform.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        platform.onStop();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        platform.onRestart();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        platform.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        platform.onNewIntent(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        platform.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        platform.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        platform.onWindowFocusChanged(hasFocus);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // When the platform returns true, the short-circuit skips super.dispatchKeyEvent, so
        // neither the views nor onKeyDown receive that event.
        return platform.dispatchKeyEvent(event) || super.dispatchKeyEvent(event);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The platform's call returns nothing and cannot stop the default handling; the superclass
        // alone decides the returned value.
        platform.onKeyDown(keyCode, event);
        return super.onKeyDown(keyCode, event);
    }
}
