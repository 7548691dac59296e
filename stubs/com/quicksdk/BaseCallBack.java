/*
 * Stand-in for the QuickSDK sign-in and billing SDK, which no registry serves: only what the pack
 * calls, so that it runs. Not the real SDK.
 */
package com.quicksdk;

public interface BaseCallBack {
    void onSuccess(Object... results);

    void onFailed(Object... results);
}
