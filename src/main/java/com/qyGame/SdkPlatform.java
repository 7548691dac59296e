package com.qyGame;

import android.content.Intent;
import android.view.KeyEvent;

/**
 * The channel SDK as the game sees it: requests arrive as JSON strings, and the activity's events
 * are handed on. Results go back through QYGProxy.
 */
public interface SdkPlatform {
    void init(GameActivity homeActivity);

    void initSDK(String param);

    boolean isSdkReady();

    void login(String param);

    void switchAccount(String param);

    void pay(String param);

    void submitData(String param);

    void callFunction(String param);

    String getValue(String param);

    void sendEvent(String param);

    void sendMessage(String param);

    void handleJson(String param);

    void onBackPressed(String param);

    void exit();

    boolean dispatchKeyEvent(KeyEvent event);

    void onKeyDown(int keyCode, KeyEvent event);

    void onActivityResult(int requestCode, int resultCode, Intent data);

    void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);

    void onNewIntent(Intent intent);

    void onWindowFocusChanged(boolean hasFocus);

    void onStart();

    void onResume();

    void onPause();

    void onStop();

    void onRestart();

    void onDestroy();
}
