/*
 * Static bridge between game code and the SdkPlatform. Each request method passes its JSON string
 * to the platform that GameActivity stored. The three on...Result methods log under the tag
 * QYGProxy and then call the game's Listener. Both fields are process-wide statics, so the latest
 * setPlatform and setListener replace earlier ones. A request made before any platform is set
 * throws NullPointerException.
 */
package com.qyGame;

import android.util.Log;

/**
 * The game's door to the SDK platform: requests go to the platform that GameActivity set, and the
 * platform's results go to the game's listener.
 */
public final class QYGProxy {
    private static final String TAG = "QYGProxy";

    /** Receives the platform's results on the game's side. */
    public interface Listener {
        void onInitSDKResult(int code);

        void onLoginResult(String json);

        void onLogoutResult(int code);
    }

    private static SdkPlatform platform;
    private static Listener listener;

    private QYGProxy() {
    }

    /**
     * Package-private, so only code in com.qyGame, such as GameActivity.setPlatform, can replace
     * the platform; game code can set only the listener.
     */
    static void setPlatform(SdkPlatform sdkPlatform) {
        platform = sdkPlatform;
    }

    public static void setListener(Listener gameListener) {
        listener = gameListener;
    }

    public static void initSDK(String param) {
        platform.initSDK(param);
    }

    public static boolean isSdkReady() {
        return platform.isSdkReady();
    }

    public static void login(String param) {
        platform.login(param);
    }

    public static void switchAccount(String param) {
        platform.switchAccount(param);
    }

    public static void pay(String param) {
        platform.pay(param);
    }

    public static void submitData(String param) {
        platform.submitData(param);
    }

    public static void callFunction(String param) {
        platform.callFunction(param);
    }

    /**
     * The platform's string is returned as is; the proxy neither parses it nor supplies a default.
     */
    public static String getValue(String param) {
        return platform.getValue(param);
    }

    public static void sendEvent(String param) {
        platform.sendEvent(param);
    }

    public static void sendMessage(String param) {
        platform.sendMessage(param);
    }

    public static void handleJson(String param) {
        platform.handleJson(param);
    }

    public static void onBackPressed(String param) {
        platform.onBackPressed(param);
    }

    public static void exit() {
        platform.exit();
    }

    public static void onInitSDKResult(int code) {
        Log.d(TAG, "onInitSDKResult: " + code);
        // A result that arrives while no listener is set is only logged and then dropped, not
        // queued, so the game must register before initSDK or login.
        if (listener != null) {
            listener.onInitSDKResult(code);
        }
    }

    public static void onLoginResult(String json) {
        Log.d(TAG, "onLoginResult: " + json);
        if (listener != null) {
            listener.onLoginResult(json);
        }
    }

    public static void onLogoutResult(int code) {
        Log.d(TAG, "onLogoutResult: " + code);
        if (listener != null) {
            listener.onLogoutResult(code);
        }
    }
}
