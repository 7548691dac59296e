/*
 * Stand-in for the QuickSDK sign-in and billing SDK, which no registry serves: only what the pack
 * calls, so that it runs. Not the real SDK.
 */
package com.quicksdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import com.quicksdk.notifier.ExitNotifier;
import com.quicksdk.notifier.InitNotifier;

import java.util.Arrays;

public class Sdk {
    static final String TAG = "QuickSDK";
    private static final Sdk INSTANCE = new Sdk();

    public static Sdk getInstance() {
        return INSTANCE;
    }

    /** Asks for consent to the privacy policy: agree calls onSuccess(), decline onFailed(). */
    public void showPrivace(Activity activity, final BaseCallBack callBack) {
        Log.d(TAG, "showPrivace");
        new AlertDialog.Builder(activity)
                .setTitle("隐私政策")
                .setMessage("请阅读并同意隐私政策后进入游戏")
                .setCancelable(false)
                .setPositiveButton("同意", (dialog, which) -> callBack.onSuccess())
                .setNegativeButton("拒绝", (dialog, which) -> callBack.onFailed())
                .show();
    }

    /** Succeeds when the device has a network connection. */
    public void init(Activity activity, String productCode, String productKey) {
        Log.d(TAG, "init: productCode = " + productCode + ", productKey = " + productKey);
        ConnectivityManager connectivity = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        InitNotifier notifier = QuickSDK.getInstance().initNotifier;
        if (network != null && network.isConnected()) {
            notifier.onSuccess();
        } else {
            notifier.onFailed("no network connection", "ConnectivityManager has no connected network");
        }
    }

    /** The channel's own exit dialog where it has one; else the exit is confirmed at once. */
    public void exit(Activity activity) {
        Log.d(TAG, "exit");
        final ExitNotifier notifier = QuickSDK.getInstance().exitNotifier;
        if (!QuickSDK.getInstance().isShowExitDialog()) {
            notifier.onSuccess();
            return;
        }
        new AlertDialog.Builder(activity)
                .setTitle("渠道退出")
                .setMessage("确定要离开游戏吗？")
                .setPositiveButton("退出", (dialog, which) -> notifier.onSuccess())
                .setNegativeButton("继续游戏", (dialog, which) -> notifier.onFailed("exit cancelled", ""))
                .show();
    }

    public void onCreate(Activity activity) {
        Log.d(TAG, "onCreate");
    }

    public void onStart(Activity activity) {
        Log.d(TAG, "onStart");
    }

    public void onResume(Activity activity) {
        Log.d(TAG, "onResume");
    }

    public void onPause(Activity activity) {
        Log.d(TAG, "onPause");
    }

    public void onStop(Activity activity) {
        Log.d(TAG, "onStop");
    }

    public void onRestart(Activity activity) {
        Log.d(TAG, "onRestart");
    }

    public void onDestroy(Activity activity) {
        Log.d(TAG, "onDestroy");
    }

    public void onNewIntent(Intent intent) {
        Log.d(TAG, "onNewIntent: " + intent);
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        Log.d(TAG, "onActivityResult: requestCode = " + requestCode + ", resultCode = " + resultCode + ", data = " + data);
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        Log.d(TAG, "onRequestPermissionsResult: requestCode = " + requestCode + ", permissions = "
                + Arrays.toString(permissions) + ", grantResults = " + Arrays.toString(grantResults));
    }

    public void onWindowFocusChanged(boolean hasFocus) {
        Log.d(TAG, "onWindowFocusChanged: " + hasFocus);
    }
}
