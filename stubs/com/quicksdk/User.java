/*
 * Stand-in for the QuickSDK sign-in and billing SDK, which no registry serves: only what the pack
 * calls, so that it runs. Not the real SDK.
 */
package com.quicksdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.util.Log;
import android.widget.EditText;

import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.UserInfo;

import java.util.UUID;

/** Signs in by an account name typed into a dialog; a second account signing in is a switch. */
public class User {
    private static final User INSTANCE = new User();

    private String signedIn;

    public static User getInstance() {
        return INSTANCE;
    }

    public void login(Activity activity) {
        Log.d(Sdk.TAG, "login");
        final EditText account = new EditText(activity);
        account.setHint("账号");
        new AlertDialog.Builder(activity)
                .setTitle("登录")
                .setView(account)
                .setPositiveButton("登录", (dialog, which) -> signIn(account.getText().toString().trim()))
                .setNegativeButton("取消", (dialog, which) -> QuickSDK.getInstance().loginNotifier.onCancel())
                .show();
    }

    private void signIn(String name) {
        QuickSDK sdk = QuickSDK.getInstance();
        if (name.isEmpty()) {
            sdk.loginNotifier.onFailed("account name is empty", "");
            return;
        }
        Log.d(Sdk.TAG, "signed in: " + name);
        UserInfo userInfo = new UserInfo(name, name, UUID.randomUUID().toString());
        boolean switched = signedIn != null && !signedIn.equals(name);
        signedIn = name;
        if (switched) {
            sdk.switchAccountNotifier.onSuccess(userInfo);
        } else {
            sdk.loginNotifier.onSuccess(userInfo);
        }
    }

    public void logout(Activity activity) {
        Log.d(Sdk.TAG, "logout: " + signedIn);
        signedIn = null;
        QuickSDK.getInstance().logoutNotifier.onSuccess();
    }

    public void setGameRoleInfo(Activity activity, GameRoleInfo gameRoleInfo, boolean isCreate) {
        Log.d(Sdk.TAG, "setGameRoleInfo: " + gameRoleInfo + ", isCreate = " + isCreate);
    }
}
