/*
 * Connects the game's SdkPlatform calls to QuickSDK and sends QuickSDK results back to the game
 * through QYGProxy. init stores the host activity, registers every QuickSDK notifier and then runs
 * the privacy check, which leads to SDK initialisation. Requests from the game arrive as JSON
 * strings for login, payment and role data, and are parsed into QuickSDK calls. Login outcomes
 * return to the game as JSON. The sdkReady and initRequested flags let the game's initSDK request
 * and the SDK's init success arrive in either order. Activity lifecycle, key and result callbacks
 * are forwarded to QuickSDK, so init must run first to set the activity they pass.
 */
package com.dorrotro.pack;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.KeyEvent;
import android.view.WindowManager;

import com.quicksdk.BaseCallBack;
import com.quicksdk.Extend;
import com.quicksdk.Payment;
import com.quicksdk.QuickSDK;
import com.quicksdk.Sdk;
import com.quicksdk.User;
import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.OrderInfo;
import com.quicksdk.entity.UserInfo;
import com.quicksdk.notifier.ExitNotifier;
import com.quicksdk.notifier.InitNotifier;
import com.quicksdk.notifier.LoginNotifier;
import com.quicksdk.notifier.LogoutNotifier;
import com.quicksdk.notifier.PayNotifier;
import com.quicksdk.notifier.SwitchAccountNotifier;
import com.qyGame.GameActivity;
import com.qyGame.QYGProxy;
import com.qyGame.SdkPlatform;

import org.cocos2dx.lib.Cocos2dxLocalStorage;
import org.json.JSONException;
import org.json.JSONObject;

public class YouxinSdkBridge implements SdkPlatform {
    /**
     * Host activity, set only by init and null before that; the SDK calls, dialogs and notifiers
     * below all use it.
     */
    private GameActivity activity;

    /**
     * Filled by the login and switch-account notifiers and empty until one of them succeeds; pay
     * puts userId at the start of the order number.
     */
    private String userId = "";
    private String userToken = "";

    /**
     * SDK 是否已初始化
     */
    private boolean sdkReady = false;
    /**
     * 是否收到游戏的 initSDK 请求
     */
    private boolean initRequested = false;

    /**
     * Decides when initSdk runs. If consent is already stored, initSdk runs at once. Otherwise
     * QuickSDK's privacy dialog is shown: agreeing stores the consent and initialises, and
     * refusing finishes the activity, so the SDK is never initialised.
     */
    private void checkPrivacy() {
        // 检查 SharedPreferences 是否同意隐私
        final SharedPreferences prefs = activity.getSharedPreferences("quicksdk_privacy_sp", Activity.MODE_PRIVATE);
        // The default of false means a first launch, or a launch after app data was cleared, shows
        // the dialog again.
        if (prefs.getBoolean("privacy_agreed", false)) {
            // 已同意隐私，进行初始化
            initSdk();
        } else {
            // 没有同意隐私，弹出隐私窗口，进行初始化
            Sdk.getInstance().showPrivace(activity, new BaseCallBack() {
                @Override
                public void onSuccess(Object... results) {
                    // 同意隐私，标记同意
                    prefs.edit().putBoolean("privacy_agreed", true).apply();
                    // 同意隐私后初始化SDK
                    initSdk();
                }

                @Override
                public void onFailed(Object... results) {
                    // 没有同意隐私，关闭游戏
                    activity.finish();
                }
            });
        }
    }

    /**
     * 注册 SDK 各类通知
     */
    private void registerSdkListeners() {
        // All notifiers are registered here, before init calls checkPrivacy, so a listener is
        // already in place when initSdk reports its result.
        QuickSDK.getInstance().setInitNotifier(new InitNotifier() {
            @Override
            public void onFailed(String code, String msg) {
                Log.d("YouxinPlatform", "initSDK failed, reason = " + code);
                // The dialog is built inside runOnUiThread because Android dialogs must be created
                // and shown on the UI thread.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                        builder.setTitle("初始化失败");
                        builder.setMessage("初始化失败, 请稍候再试！");
                        // The positive button only dismisses the dialog, which leaves sdkReady
                        // false. The negative button calls initSdk again, and that retry reports
                        // back through this same notifier.
                        builder.setPositiveButton("取消",
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {

                                    }
                                });
                        builder.setNegativeButton("重试", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                initSdk();
                            }
                        });
                        builder.setCancelable(true);
                        builder.show();
                    }
                });

            }

            @Override
            public void onSuccess() {
                Log.d("YouxinPlatform", "initSDK success ");
                // sdkReady is set before the check below, so an initSDK call from the game that
                // comes later gets its answer at once in initSDK.
                sdkReady = true;
                // This covers the case where the game asked first. For example, initSDK is called
                // while the privacy dialog is still open, so initRequested becomes true. The user
                // agrees, initSdk runs, onSuccess fires, and onInitSDKResult(0) is sent here.
                if (initRequested) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Keeps the screen on, the same step initSDK takes on its immediate
                            // path.
                            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

                            QYGProxy.onInitSDKResult(0);
                        }
                    });
                }
            }
        });

        QuickSDK.getInstance().setLoginNotifier(new LoginNotifier() {
            @Override
            public void onSuccess(UserInfo userInfo) {
                Log.d("YouxinPlatform", "login success");
                Log.d("YouxinPlatform", "userId = " + userInfo.getUID());
                Log.d("YouxinPlatform", "userName = " + userInfo.getUserName());
                Log.d("YouxinPlatform", "birthday = " + userInfo.getStopCreateTime());
                Log.d("YouxinPlatform", "channelId = " + Extend.getInstance().getChannelType());

                // Stored so that pay can build order numbers from the logged-in user.
                userId = userInfo.getUID();
                userToken = userInfo.getToken();

                try {
                    // Code 0 marks success, and isSwitchAcc 0 marks a fresh login. The
                    // switch-account notifier sends the same shape with isSwitchAcc 1.
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("code", 0);
                    jsonObject.put("msg", "登录成功");
                    jsonObject.put("userId", userId);
                    jsonObject.put("userName", userInfo.getUserName());
                    jsonObject.put("userToken", userToken);
                    jsonObject.put("createTs", "000");
                    jsonObject.put("isSwitchAcc", 0);
                    jsonObject.put("channelId", Extend.getInstance().getChannelType());

                    QYGProxy.onLoginResult(jsonObject.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailed(String code, String msg) {
                Log.d("YouxinPlatform", "login fail");
                Log.d("YouxinPlatform", "trace = " + msg);
                Log.d("YouxinPlatform", "errMsg = " + code);

                try {
                    JSONObject jsonObject = new JSONObject();
                    // The failure payload carries only code 1 and msg, and msg is filled from the
                    // SDK's code argument.
                    jsonObject.put("code", 1);
                    jsonObject.put("msg", code);

                    QYGProxy.onLoginResult(jsonObject.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // A cancelled login sends nothing to the game.
            @Override
            public void onCancel() {
                // 用户取消登录
            }
        });

        QuickSDK.getInstance().setLogoutNotifier(new LogoutNotifier() {
            //登出成功
            @Override
            public void onSuccess() {
                Log.d("YouxinPlatform", "logout success");

                // The game learns of a logout only through this callback with result 0.
                QYGProxy.onLogoutResult(0);
            }

            @Override
            public void onFailed(String errMsg, String trace) {
            }
        });

        //切换账号回调
        QuickSDK.getInstance().setSwitchAccountNotifier(new SwitchAccountNotifier() {
            // A switched account reaches the game through the same onLoginResult as a normal
            // login. Only isSwitchAcc, set to 1 here, marks it as a switch.
            @Override
            public void onSuccess(UserInfo userInfo) {
                Log.d("YouxinPlatform", "login success");
                Log.d("YouxinPlatform", "userId = " + userInfo.getUID());
                Log.d("YouxinPlatform", "userName = " + userInfo.getUserName());
                Log.d("YouxinPlatform", "birthday = " + userInfo.getStopCreateTime());
                Log.d("YouxinPlatform", "channelId = " + Extend.getInstance().getChannelType());
                // Overwrites the stored user, so orders made after the switch carry the new
                // userId.
                userId = userInfo.getUID();
                userToken = userInfo.getToken();

                try {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("code", 0);
                    jsonObject.put("msg", "登录成功");
                    jsonObject.put("userId", userId);
                    jsonObject.put("userName", userInfo.getUserName());
                    jsonObject.put("userToken", userToken);
                    jsonObject.put("createTs", 0);
                    jsonObject.put("isSwitchAcc", 1);
                    jsonObject.put("channelId", Extend.getInstance().getChannelType());

                    QYGProxy.onLoginResult(jsonObject.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailed(String code, String msg) {

            }

            @Override
            public void onCancel() {

            }
        });

        QuickSDK.getInstance().setPayNotifier(new PayNotifier() {
            @Override
            public void onSuccess(String orderId, String msg, String jsonMsg) {
                Log.d("YouxinPlatform", "pay success");
            }

            @Override
            public void onFailed(String orderId, String code, String msg) {
                Log.d("YouxinPlatform", "pay failed:" + code);
            }

            @Override
            public void onCancel(String orderId) {
                Log.d("YouxinPlatform", "pay cancel");
            }
        });

        QuickSDK.getInstance().setExitNotifier(new ExitNotifier() {
            // Both paths in exit() go through Sdk.exit. A success here is what finishes the
            // activity.
            @Override
            public void onSuccess() {
                activity.finish();
            }

            @Override
            public void onFailed(String code, String msg) {
                // 取消退出处理逻辑
            }

        });

    }

    /**
     * Starts QuickSDK initialisation. The outcome comes back through the init notifier, not
     * through this call, which lets the retry button call it again.
     */
    private void initSdk() {
        /**
         * 初始化SDK, 参数需替换为QuickSDK后台的项目参数
         */
        Sdk.getInstance().init(activity, "PRODUCT_CODE", "PRODUCT_KEY");
    }

    @Override
    public void callFunction(String param) {
        try {
            JSONObject jsonObject = new JSONObject(param);
            // getString throws JSONException when a key is missing, so a call without flag or
            // param ends in the catch below.
            String flag = jsonObject.getString("flag");
            String params = jsonObject.getString("param");
            switch (flag) {
                case "agreeProtocol":
                    break;
                case "contact":
                    break;
                case "gift":
                    break;
                case "ownRoleSvr":
                    break;
                case "survey":
                    break;
                case "switchAccount":
                    break;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Builds a GameRoleInfo from the game's role JSON and reports it to QuickSDK for createRole,
     * levelUp and login. Any other submitFlag value is parsed but reports nothing.
     */
    @Override
    public void submitData(String param) {
        try {
            Log.d("YouxinPlatform", "submitdata => " + param);
            // Every key read below is required. A missing key, or a value that can't be read as a
            // number for roleVip, createTm, power or money, throws and stops the whole report.
            JSONObject jsonObject = new JSONObject(param);
            String roleId = jsonObject.getString("roleId");
            String roleName = jsonObject.getString("roleName");
            String roleLv = jsonObject.getString("roleLv");//角色等级
            int roleVip = jsonObject.getInt("roleVip");//VIP等级
            String svrId = jsonObject.getString("svrId");
            String svrName = jsonObject.getString("svrName");
            String unionName = jsonObject.getString("unionName");//工会名字
            int createTm = jsonObject.getInt("createTm");
            int power = jsonObject.getInt("power");
            int money = jsonObject.getInt("money");

            /**
             * 初始化角色数据, 之后调用接口上报
             */

            GameRoleInfo gameRoleInfo = new GameRoleInfo();
            gameRoleInfo.setServerID(svrId);//游戏服务器id
            gameRoleInfo.setServerName(svrName);//游戏服务器名字
            gameRoleInfo.setGameRoleName(roleName);
            gameRoleInfo.setGameRoleID(roleId);
            // Numeric fields are passed as decimal strings by concatenating them with "", so a
            // money of 1200 becomes "1200".
            gameRoleInfo.setGameBalance(money + "");
            gameRoleInfo.setVipLevel(roleVip + "");//VIP等级
            gameRoleInfo.setGameUserLevel(roleLv);//角色等级
            gameRoleInfo.setPartyName(unionName);
            gameRoleInfo.setRoleCreateTime(createTm + "");
            // From here down, the party, gender, profession and friend-list fields get fixed
            // values rather than data from the game's JSON.
            gameRoleInfo.setPartyId("1100");
            gameRoleInfo.setGameRoleGender("男");
            gameRoleInfo.setGameRolePower(power + "");
            gameRoleInfo.setPartyRoleId("11");
            gameRoleInfo.setPartyRoleName("无");
            gameRoleInfo.setProfessionId("38");
            gameRoleInfo.setProfession("法师");
            gameRoleInfo.setFriendlist("无");
            /***
             * 用户登录游戏时，调用setGameRoleInfo接口，第二个参数传false;
             * 用户创建角色时，调用setGameRoleInfo接口，第二个参数传true;
             * 用户升级时，调用setGameRoleInfo接口，第二个参数传false;
             */

            String submitFlag = jsonObject.getString("submitFlag");
            // submitFlag is read only after all the role fields, so a missing role field stops
            // even those flags that report nothing.
            switch (submitFlag) {
                case "changeName":
                    break;
                case "createRole":
                    // Only createRole passes true. levelUp and login send the same gameRoleInfo
                    // with false.
                    User.getInstance().setGameRoleInfo(activity, gameRoleInfo, true);
                    break;
                case "exitGame":
                    break;
                case "firstCharge":
                    break;
                case "guideComplete":
                    break;
                case "joinSocity":
                    break;
                case "levelUp":
                    User.getInstance().setGameRoleInfo(activity, gameRoleInfo, false);
                    break;
                case "loadHotRes":
                    break;
                case "login":
                    User.getInstance().setGameRoleInfo(activity, gameRoleInfo, false);
                    break;
                case "logout":
                    break;
                case "pay":
                    break;
                case "resLoaded":
                    break;
                case "selectSvr":
                    break;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    @Override
    public String getValue(String param) {
        return "0";
    }

    @Override
    public void sendEvent(String param) {

    }

    /**
     * Consumes only the first ACTION_DOWN of BACK, where the repeat count is 0, and opens exit().
     * Repeats, the key-up and other keys return false so they are passed on.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            Log.d("YouxinPlatform", "dispatchKeyEvent: KeyEvent.KEYCODE_BACK");
            if (event.getAction() == KeyEvent.ACTION_DOWN
                    && event.getRepeatCount() == 0) {
                exit();
                return true;
            }
        }
        return false;
    }

    /**
     * The param is ignored. The switch starts with a QuickSDK logout of the current user.
     */
    @Override
    public void switchAccount(String param) {
        Log.d("YouxinPlatform", "游戏内点击切换账号");
        User.getInstance().logout(activity);
    }

    @Override
    public void login(String param) {
        // The param is ignored. The outcome comes back through the login notifier as an
        // onLoginResult JSON.
        User.getInstance().login(activity);
    }

    @Override
    public void onBackPressed(String param) {
        Log.d("YouxinPlatform", "onBackPressed:" + "XX");
        // Runs the same exit flow as the BACK key.
        exit();
    }

    @Override
    public void handleJson(String param) {
        try {
            new JSONObject(param);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * The order of steps matters. The activity is stored first because every later step uses it.
     * The SDK's onCreate is forwarded next. Notifiers are registered before checkPrivacy, since
     * that may call initSdk right away.
     */
    @Override
    public void init(GameActivity homeActivity) {
        activity = homeActivity;

        // Both keys are written to Cocos2d-x local storage as the string "false".
        Cocos2dxLocalStorage.setItem("support_back", "false");
        Cocos2dxLocalStorage.setItem("support_account_center", "false");

        // Forwards the activity's creation to QuickSDK before any listener or init call.
        Sdk.getInstance().onCreate(activity);

        registerSdkListeners();

        checkPrivacy();
    }

    @Override
    public boolean isSdkReady() {
        return sdkReady;
        
    }

    /**
     * If sdkReady is already true, the result goes out at once. Otherwise initRequested is set,
     * and the init notifier's onSuccess sends onInitSDKResult(0) once the SDK finishes.
     */
    @Override
    public void initSDK(String param) {
        // 收到游戏发来的 initSDK 请求
        if (sdkReady) {
            // SDK 已初始化，发送通知
            Log.d("YouxinPlatform", "游戏初始化成功 initSDK");
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            QYGProxy.onInitSDKResult(0);
        } else {
            // SDK 未初始化，设置标记等待 sdk 初始化完成之后发通知
            initRequested = true;
        }
    }

    /**
     * There are two paths, and both end in Sdk.exit. The channel may show its own exit dialog.
     * When it has none, a local confirm dialog is shown, whose OK calls Sdk.exit and whose cancel,
     * with a null listener, only dismisses it. The exit notifier's onSuccess then finishes the
     * activity.
     */
    @Override
    public void exit() {
        // SDK 有自己的退出弹窗
        if (QuickSDK.getInstance().isShowExitDialog()) {
            Sdk.getInstance().exit(activity);
        } else {
            // 渠道没有退出弹窗时，由游戏弹出退出确认框
            new AlertDialog.Builder(activity)
                .setTitle("退出")
                .setMessage("是否退出游戏?")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog,
                            int which) {
                        Sdk.getInstance().exit(activity);
                    }
                })
                .setNegativeButton("取消", null).show();
        }

    }

    @Override
    public void sendMessage(String param) {

    }

    /**
     * Turns the game's pay JSON into an OrderInfo and a GameRoleInfo and starts a QuickSDK
     * payment. The result goes to the pay notifier, not back through this call. Every key read is
     * required, and a missing key throws, so no payment starts.
     */
    @Override
    public void pay(String param) {
        try {
            Log.d("YouxinPlatform", "payInfo:" + param);
            JSONObject jsonObject = new JSONObject(param);
            String prdId = jsonObject.getString("prdId");
            String prdDesc = jsonObject.getString("prdDesc");
            String prdName = jsonObject.getString("prdName");
            String extInfo = jsonObject.getString("extInfo");
            String storeId = jsonObject.getString("storeId");
            String payCbUrl = jsonObject.getString("payCbUrl");
            int price100 = jsonObject.getInt("price100");
            // price100 is in cents, so 648 gives 6.48f for amount and price. The float may not
            // hold the cents exactly.
            float price = price100 / 100.f;
            String svrId = jsonObject.getString("svrId");
            String svrName = jsonObject.getString("svrName");
            String roleId = jsonObject.getString("roleId");
            String roleName = jsonObject.getString("roleName");
            String roleLv = jsonObject.getString("roleLv");//角色等级
            int roleVip = jsonObject.getInt("roleVip");//VIP等级
            int money = jsonObject.getInt("money");
            String unionName = jsonObject.getString("unionName");
            int createTm = jsonObject.getInt("createTm");

            /**
             * 初始化角色数据
             */
            GameRoleInfo gameRoleInfo = new GameRoleInfo();
            // The role info here sets only the fields read from this JSON, which is fewer than
            // submitData sets.
            gameRoleInfo.setServerID(svrId);//游戏服务器id
            gameRoleInfo.setServerName(svrName);//游戏服务器名字
            gameRoleInfo.setGameRoleName(roleName);
            gameRoleInfo.setGameRoleID(roleId);
            gameRoleInfo.setGameUserLevel(roleLv);//角色等级
            gameRoleInfo.setVipLevel(roleVip + "");//VIP等级
            gameRoleInfo.setGameBalance(money + "");
            gameRoleInfo.setPartyName(unionName);
            gameRoleInfo.setRoleCreateTime(createTm + "");

            /**
             * 订单信息
             */
            OrderInfo orderInfo = new OrderInfo();
            // The order number is the userId with the current milliseconds appended. For example,
            // "u42" and 1000 give "u421000". Before any login, userId is empty, so the order
            // number is just the milliseconds.
            orderInfo.setCpOrderID(userId + System.currentTimeMillis());//订单编号: userId+系统时间戳
            orderInfo.setGoodsName(prdName);
            // Count is 1, so amount and price are given the same value.
            orderInfo.setCount(1);
            orderInfo.setAmount(price);
            orderInfo.setGoodsID(prdId);
            orderInfo.setGoodsDesc(prdDesc);
            orderInfo.setPrice(price);
            orderInfo.setExtrasParams(extInfo);//扩展参数信息
            orderInfo.setCallbackUrl(payCbUrl);

            // The activity must be set, which init does, before this call.
            Payment.getInstance().pay(activity, orderInfo, gameRoleInfo);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * This method and the callbacks below pass the activity's lifecycle, result, permission,
     * intent and focus events straight to QuickSDK, with the stored activity where the SDK method
     * takes one.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d("YouxinPlatform", "onActivityResult");
        Sdk.getInstance().onActivityResult(activity, requestCode, resultCode, data);
    }

    @Override
    public void onDestroy() {
        Log.d("YouxinPlatform", "onDestroy");
        Sdk.getInstance().onDestroy(activity);
    }

    @Override
    public void onKeyDown(int keyCode, KeyEvent event) {
        Log.d("YouxinPlatform", "onKeyDown, keyCode = " + keyCode);
        // Unlike dispatchKeyEvent, this makes no check on the key action or repeat count before
        // calling exit().
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            Log.d("YouxinPlatform", "onKeyDown, KEYCODE_BACK = " + keyCode);
            exit();
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        Sdk.getInstance().onNewIntent(intent);
    }

    @Override
    public void onPause() {
        Log.d("YouxinPlatform", "onPause");
        Sdk.getInstance().onPause(activity);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        Sdk.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onRestart() {
        Log.d("YouxinPlatform", "onRestart");
        Sdk.getInstance().onRestart(activity);
    }

    @Override
    public void onResume() {
        Log.d("YouxinPlatform", "onResume");
        Sdk.getInstance().onResume(activity);

    }

    @Override
    public void onStart() {
        Log.d("YouxinPlatform", "onStart");
        Sdk.getInstance().onStart(activity);
    }

    @Override
    public void onStop() {
        Log.d("YouxinPlatform", "onStop");
        Sdk.getInstance().onStop(activity);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        Sdk.getInstance().onWindowFocusChanged(hasFocus);
    }

}
