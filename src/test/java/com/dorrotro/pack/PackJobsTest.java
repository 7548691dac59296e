/*
 * Robolectric tests that run the packed game end to end. Each test builds a fresh YouxinActivity,
 * calls the game API through QYGProxy and presses dialog buttons. They check three things: the
 * listener's recorded results, messages logged under the SDK's tag, and activity state.
 * startAgreed is startGame plus accepting consent. signIn builds on it: it opens login, types a
 * name and parses the newest result. QuickSDK, User and QYGProxy keep their state in statics, so
 * listen and resetSdk set it up before each test and clear it after.
 */
package com.dorrotro.pack;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;

import com.quicksdk.QuickSDK;
import com.quicksdk.QuickSdkSplashActivity;
import com.quicksdk.User;
import com.qyGame.QYGProxy;

import org.cocos2dx.lib.Cocos2dxLocalStorage;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The jobs of the pack, each from its start, with the game played through QYGProxy. */
@RunWith(RobolectricTestRunner.class)
public class PackJobsTest {
    /**
     * The closing brace is left off so callers append fields and close it, e.g. ROLE +
     * ",submitFlag:'login'}"; keys are unquoted and strings single-quoted.
     */
    private static final String ROLE = "{roleId:'r1',roleName:'Ann',roleLv:'5',roleVip:2,svrId:'s1',svrName:'One',"
            + "unionName:'U',createTm:100,power:9,money:30";

    /**
     * Filled in arrival order: init codes as "init N", logout codes as "logout N", login and
     * switch results as their raw JSON.
     */
    private final List<String> results = new ArrayList<>();
    private ActivityController<YouxinActivity> controller;
    private YouxinActivity game;

    @Before
    public void listen() {
        // Replacing the proxy's static listener before each test keeps an earlier test's listener
        // from writing into this list.
        QYGProxy.setListener(new QYGProxy.Listener() {
            @Override
            public void onInitSDKResult(int code) {
                results.add("init " + code);
            }

            @Override
            public void onLoginResult(String json) {
                results.add(json);
            }

            @Override
            public void onLogoutResult(int code) {
                results.add("logout " + code);
            }
        });
    }

    @After
    public void resetSdk() {
        // The exit-dialog switch lives in the QuickSDK singleton; left on, later exits would stop
        // at the channel dialog.
        QuickSDK.getInstance().setShowExitDialog(false);
        if (game != null) {
            // Clears User's signed-in name. Otherwise a later first sign-in under another name
            // would arrive as a switch, with isSwitchAcc 1.
            User.getInstance().logout(game);
        }
    }

    private void startGame() {
        // setup() takes the activity through create, start and resume, so a dialog shown while
        // starting is already the latest one.
        controller = Robolectric.buildActivity(YouxinActivity.class).setup();
        game = controller.get();
    }

    private static AlertDialog dialog() {
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    private static void click(int which) {
        dialog().getButton(which).performClick();
        // Runs what the click posted to the main looper, so results and follow-up dialogs exist
        // before the next assertion.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Sdk logs under the tag QuickSDK, and matching is by prefix. For example, sdkCalls("init")
     * counts Sdk.init runs only, because no lifecycle message starts with "init".
     */
    private static List<String> sdkCalls(String prefix) {
        List<String> calls = new ArrayList<>();
        for (ShadowLog.LogItem log : ShadowLog.getLogsForTag("QuickSDK")) {
            if (log.msg.startsWith(prefix)) {
                calls.add(log.msg);
            }
        }
        return calls;
    }

    private void startAgreed() {
        startGame();
        click(AlertDialog.BUTTON_POSITIVE);
    }

    private JSONObject signIn(String name) throws Exception {
        QYGProxy.login("{}");
        ((EditText) shadowOf(dialog()).getView()).setText(name);
        click(AlertDialog.BUTTON_POSITIVE);
        // Reads the newest entry, so if this sign-in reported nothing the result of an earlier
        // call is returned.
        return new JSONObject(results.get(results.size() - 1));
    }

    @Test
    public void launchShowsWhiteSplashThenGameAndFinishesSplash() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof YouxinApplication);
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(YouxinSplashActivity.class.getName(), launch.getComponent().getClassName());
        YouxinSplashActivity splash = Robolectric.buildActivity(YouxinSplashActivity.class, launch).setup().get();
        ViewGroup content = splash.findViewById(android.R.id.content);
        // The content frame's first child is the splash view, coloured by getBackgroundColor.
        assertEquals(Color.WHITE, ((ColorDrawable) content.getChildAt(0).getBackground()).getColor());
        assertFalse(splash.isFinishing());

        // Advancing exactly SPLASH_MILLIS fires the delayed onSplashStop, which is expected to
        // start YouxinActivity and finish the splash.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(QuickSdkSplashActivity.SPLASH_MILLIS));
        assertEquals(YouxinActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void consentAgreedInitsAndIsNotAskedAgain() {
        startGame();
        assertEquals("隐私政策", shadowOf(dialog()).getTitle());
        assertEquals(0, sdkCalls("init").size());
        click(AlertDialog.BUTTON_POSITIVE);
        assertEquals(1, sdkCalls("init").size());
        assertTrue(QYGProxy.isSdkReady());

        // A second activity leaves the same dialog as latest, so it asked no new consent, yet
        // Sdk.init ran again: the count goes from 1 to 2.
        AlertDialog asked = dialog();
        startGame();
        assertSame(asked, dialog());
        assertEquals(2, sdkCalls("init").size());
    }

    @Test
    public void consentDeclinedFinishesWithoutInit() {
        startGame();
        click(AlertDialog.BUTTON_NEGATIVE);
        assertTrue(game.isFinishing());
        assertEquals(0, sdkCalls("init").size());
        assertFalse(QYGProxy.isSdkReady());
    }

    @Test
    public void initResultReachesGameOnceInEitherOrderAndKeepsScreenOn() {
        startGame();
        QYGProxy.initSDK("{}");
        // The game asked before consent, so nothing is reported yet; "init 0" arrives only once
        // consent has led to a successful init.
        assertTrue(results.isEmpty());
        click(AlertDialog.BUTTON_POSITIVE);
        assertEquals(List.of("init 0"), results);
        // Tests the FLAG_KEEP_SCREEN_ON bit of the window flags with a mask.
        assertTrue((game.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);

        startGame();
        // Here init succeeds before the game asks, and the result waits for initSDK. Either way it
        // is reported once per activity.
        assertEquals(1, results.size());
        QYGProxy.initSDK("{}");
        assertEquals(List.of("init 0", "init 0"), results);
        assertTrue((game.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
    }

    @Test
    public void initFailureDialogCancelOnlyClosesAndRetryInitsAgain() {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = connectivity.getActiveNetworkInfo();
        // Sdk.init succeeds only with a connected active network, so clearing it forces failure;
        // the saved info restores it later.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        startAgreed();
        QYGProxy.initSDK("{}");
        assertEquals("初始化失败", shadowOf(dialog()).getTitle());
        // The positive button only closes the failure dialog: the init count stays 1 and the SDK
        // stays not ready.
        click(AlertDialog.BUTTON_POSITIVE);
        assertFalse(dialog().isShowing());
        assertEquals(1, sdkCalls("init").size());
        assertFalse(QYGProxy.isSdkReady());

        startGame();
        AlertDialog failed = dialog();
        assertEquals("初始化失败", shadowOf(failed).getTitle());
        shadowOf(connectivity).setActiveNetworkInfo(online);
        // The network is back before the negative button retries. That makes three inits in all:
        // the first activity's, the second's failed one and this successful retry.
        click(AlertDialog.BUTTON_NEGATIVE);
        assertEquals(3, sdkCalls("init").size());
        assertTrue(QYGProxy.isSdkReady());
        // The retry reports nothing until the game calls initSDK, which then gives exactly one
        // "init 0".
        assertTrue(results.isEmpty());
        QYGProxy.initSDK("{}");
        assertEquals(List.of("init 0"), results);
    }

    @Test
    public void loginSendsUserJson() throws Exception {
        startAgreed();
        JSONObject login = signIn("alice");
        assertEquals(0, login.getInt("code"));
        assertEquals("alice", login.getString("userId"));
        assertEquals("alice", login.getString("userName"));
        // The token is a random UUID made by User, so only its presence is checked.
        assertFalse(login.getString("userToken").isEmpty());
        assertEquals(0, login.getInt("isSwitchAcc"));
        // 1 is the value Extend.getChannelType returns.
        assertEquals(1, login.getInt("channelId"));
    }

    @Test
    public void loginWithEmptyNameFailsAndCancelSendsNothing() throws Exception {
        startAgreed();
        // " " trims to empty, so User fails with this message and the game reports code 1.
        JSONObject failed = signIn(" ");
        assertEquals(1, failed.getInt("code"));
        assertEquals("account name is empty", failed.getString("msg"));

        QYGProxy.login("{}");
        click(AlertDialog.BUTTON_NEGATIVE);
        // Cancelling adds no result, so the list still holds only the failure.
        assertEquals(1, results.size());
    }

    @Test
    public void secondAccountFromSdkIsSwitch() throws Exception {
        startAgreed();
        assertEquals(0, signIn("alice").getInt("isSwitchAcc"));
        // bob signs in while alice is still signed in, so User answers through the switch-account
        // notifier and isSwitchAcc becomes 1.
        JSONObject switched = signIn("bob");
        assertEquals(0, switched.getInt("code"));
        assertEquals("bob", switched.getString("userId"));
        assertEquals(1, switched.getInt("isSwitchAcc"));
    }

    @Test
    public void switchAskedByGameLogsOut() throws Exception {
        startAgreed();
        signIn("alice");
        // A switch asked by the game logs out alice, so User forgets her and bob's next sign-in is
        // a plain login.
        QYGProxy.switchAccount("{}");
        assertEquals("logout 0", results.get(results.size() - 1));
        assertEquals(List.of("logout: alice"), sdkCalls("logout"));
        assertEquals(0, signIn("bob").getInt("isSwitchAcc"));
    }

    @Test
    public void submitDataReportsCreateLevelUpAndLoginOnly() {
        startAgreed();
        for (String flag : new String[] {"createRole", "levelUp", "login", "pay", "unknown"}) {
            QYGProxy.submitData(ROLE + ",submitFlag:'" + flag + "'}");
        }
        List<String> reports = sdkCalls("setGameRoleInfo");
        // Of five flags only createRole, levelUp and login reach setGameRoleInfo, in that order,
        // and only createRole has isCreate true.
        assertEquals(3, reports.size());
        assertTrue(reports.get(0).endsWith("isCreate = true") && reports.get(1).endsWith("false") && reports.get(2).endsWith("false"));
        // Shows the field mapping: svrId to serverID, roleLv to gameUserLevel, roleVip to
        // vipLevel, money to gameBalance, unionName to partyName, createTm to roleCreateTime.
        assertTrue(reports.get(0), reports.get(0).contains("serverID=s1, serverName=One, gameRoleName=Ann, gameRoleID=r1, "
                + "gameBalance=30, vipLevel=2, gameUserLevel=5, partyName=U, roleCreateTime=100"));

        QYGProxy.submitData("{roleId:'r1',submitFlag:'createRole'}");
        QYGProxy.submitData("not json");
        // A role missing its other fields and text that is not JSON both produce no report, so the
        // count stays 3.
        assertEquals(3, sdkCalls("setGameRoleInfo").size());
    }

    @Test
    public void payHandsOrderAndRoleToSdkAndLogsUnpaid() throws Exception {
        startAgreed();
        signIn("alice");
        QYGProxy.pay(ROLE + ",prdId:'p1',prdDesc:'gems',prdName:'Gems',extInfo:'x',storeId:'st',"
                + "payCbUrl:'cb',price100:648}");
        String pay = sdkCalls("pay").get(0);
        // price100 is in hundredths: 648 / 100 = 6.48 for both amount and price. The order id is
        // the user id followed by digits.
        assertTrue(pay, pay.matches("pay: order = \\{cpOrderID=alice\\d+, goodsName=Gems, count=1, amount=6.48,"
                + " goodsID=p1, goodsDesc=gems, price=6.48, extrasParams=x, callbackUrl=cb}, role = \\{serverID=s1.*"));
        // Payment fails every order, and the platform is expected to log "pay failed:" followed by
        // that message.
        assertTrue(ShadowLog.getLogsForTag("YouxinPlatform").stream()
                .anyMatch(l -> l.msg.equals("pay failed:unpaid: the stand-in has no billing")));

        QYGProxy.pay("{prdId:'p1'}");
        // An order without role fields never reaches Payment, so the pay count stays 1.
        assertEquals(1, sdkCalls("pay").size());
    }

    @Test
    public void backAsksGameConfirmAndCancelKeepsRunning() {
        startAgreed();
        // The BACK press is consumed, returning true, and opens the game's own exit confirmation
        // rather than finishing at once.
        assertTrue(game.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertEquals("退出", shadowOf(dialog()).getTitle());
        click(AlertDialog.BUTTON_NEGATIVE);
        assertFalse(game.isFinishing());

        QYGProxy.onBackPressed("{}");
        click(AlertDialog.BUTTON_POSITIVE);
        assertTrue(game.isFinishing());
    }

    @Test
    public void exitUsesChannelDialogWhereChannelHasOne() {
        // With the switch on, Sdk.exit shows its own dialog: its negative reports "exit
        // cancelled", and its positive reports success, which finishes the game.
        QuickSDK.getInstance().setShowExitDialog(true);
        startAgreed();
        QYGProxy.exit();
        assertEquals("渠道退出", shadowOf(dialog()).getTitle());
        click(AlertDialog.BUTTON_NEGATIVE);
        assertFalse(game.isFinishing());

        QYGProxy.exit();
        click(AlertDialog.BUTTON_POSITIVE);
        assertTrue(game.isFinishing());
    }

    @Test
    public void lifecycleReachesSdk() {
        startAgreed();
        // Drives every callback GameActivity forwards. Prefixes that include arguments, such as
        // "onWindowFocusChanged: false", also check the value handed on.
        controller.pause().stop().restart().start().resume().newIntent(new Intent("again")).windowFocusChanged(false);
        shadowOf(game).callOnActivityResult(7, 1, null);
        game.onRequestPermissionsResult(8, new String[] {"p"}, new int[] {0});
        controller.pause().stop().destroy();
        for (String call : new String[] {"onCreate", "onStart", "onResume", "onPause", "onStop", "onRestart",
                "onNewIntent", "onWindowFocusChanged: false", "onActivityResult: requestCode = 7",
                "onRequestPermissionsResult: requestCode = 8", "onDestroy"}) {
            assertFalse(call, sdkCalls(call).isEmpty());
        }
    }

    @Test
    public void flagsForGameAreStringFalse() {
        startGame();
        // The flags are set at start, before consent, as the string "false" rather than a boolean.
        assertEquals("false", Cocos2dxLocalStorage.getItem("support_back"));
        assertEquals("false", Cocos2dxLocalStorage.getItem("support_account_center"));
    }

    @Test
    public void remainingCallsAnswerAsWritten() {
        startGame();
        // Before consent the SDK is not ready and getValue answers "0". Malformed or incomplete
        // JSON then neither throws nor reports nor starts init.
        assertFalse(QYGProxy.isSdkReady());
        assertEquals("0", QYGProxy.getValue("{}"));
        QYGProxy.callFunction("{flag:'contact',param:''}");
        QYGProxy.callFunction("{flag:'contact'}");
        QYGProxy.handleJson("not json");
        QYGProxy.sendEvent("{}");
        QYGProxy.sendMessage("{}");
        assertTrue(results.isEmpty());
        assertEquals(0, sdkCalls("init").size());
    }
}
