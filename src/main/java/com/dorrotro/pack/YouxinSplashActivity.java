/*
 * Splash screen with a white background. When the QuickSDK splash stops, it opens YouxinActivity
 * and finishes itself, so it is removed from the back stack.
 */
package com.dorrotro.pack;

import android.content.Intent;
import android.graphics.Color;

import com.quicksdk.QuickSdkSplashActivity;

/**
 * 启动页
 */

public class YouxinSplashActivity extends QuickSdkSplashActivity{

    @Override
    public void onSplashStop() {
        startActivity(new Intent(this, YouxinActivity.class));
        finish();
    }
    
    @Override
    public int getBackgroundColor() {
        return Color.WHITE;
    }


}
