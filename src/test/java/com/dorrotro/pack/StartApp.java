/*
 * Prints, rather than asserts, what the app shows at launch. start resolves the launcher intent
 * and launches that activity. It then advances the main looper by SPLASH_MILLIS so the splash's
 * delayed callback runs, and launches the activity the splash started. For each screen, launch
 * runs setup and prints each content child's class and ColorDrawable colour, then the latest
 * showing dialog's title, message and two button texts.
 */
package com.dorrotro.pack;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.quicksdk.QuickSdkSplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;

/**
 * The start, not a test: does Android's part under Robolectric. It starts the app's launcher
 * activity, lets the splash time pass, starts the activity that the app asked for, and prints what
 * each screen shows. Run alone: mvn -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @Test
    public void start() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        System.out.println("application: " + app.getClass().getName());
        Activity splash = launch(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(QuickSdkSplashActivity.SPLASH_MILLIS));
        System.out.println("splash finished: " + splash.isFinishing());
        // getNextStartedActivity is null if the splash started nothing, and launch would then fail
        // on getComponent.
        launch(shadowOf(splash).getNextStartedActivity());
    }

    private static Activity launch(Intent intent) throws Exception {
        // asSubclass throws ClassCastException when the component class is not an Activity.
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        System.out.println("== screen: " + type.getSimpleName());
        ViewGroup content = activity.findViewById(android.R.id.content);
        for (int i = 0; i < content.getChildCount(); i++) {
            View view = content.getChildAt(i);
            String color = view.getBackground() instanceof ColorDrawable
                    ? String.format(", background #%08X", ((ColorDrawable) view.getBackground()).getColor()) : "";
            System.out.println("view: " + view.getClass().getSimpleName() + color);
        }
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The latest dialog may belong to an earlier screen or be dismissed; isShowing skips
        // dismissed ones.
        if (dialog != null && dialog.isShowing()) {
            System.out.println("dialog: " + shadowOf(dialog).getTitle() + " / " + shadowOf(dialog).getMessage());
            for (int which : new int[] {AlertDialog.BUTTON_POSITIVE, AlertDialog.BUTTON_NEGATIVE}) {
                System.out.println("button: " + dialog.getButton(which).getText());
            }
        }
        return activity;
    }
}
