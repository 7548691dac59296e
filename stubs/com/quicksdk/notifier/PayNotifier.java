/*
 * Stand-in for the QuickSDK sign-in and billing SDK, which no registry serves: only what the pack
 * calls, so that it runs. Not the real SDK.
 */
package com.quicksdk.notifier;

public interface PayNotifier {
    void onSuccess(String orderId, String msg, String jsonMsg);

    void onFailed(String orderId, String msg, String trace);

    void onCancel(String orderId);
}
