/*
 * Stand-in for the QuickSDK sign-in and billing SDK, which no registry serves: only what the pack
 * calls, so that it runs. Not the real SDK.
 */
package com.quicksdk;

import android.app.Activity;
import android.util.Log;

import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.OrderInfo;

/** Billing answers unpaid: every order fails. */
public class Payment {
    private static final Payment INSTANCE = new Payment();

    public static Payment getInstance() {
        return INSTANCE;
    }

    public void pay(Activity activity, OrderInfo order, GameRoleInfo role) {
        Log.d(Sdk.TAG, "pay: order = " + order + ", role = " + role);
        QuickSDK.getInstance().payNotifier.onFailed(order.getCpOrderID(), "unpaid: the stand-in has no billing", "");
    }
}
