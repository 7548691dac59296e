/*
 * Stand-in for the QuickSDK sign-in and billing SDK, which no registry serves: only what the pack
 * calls, so that it runs. Not the real SDK.
 */
package com.quicksdk.notifier;

public interface ExitNotifier {
    void onSuccess();

    /** The player backed out of quitting. */
    void onFailed(String msg, String trace);
}
