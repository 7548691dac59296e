/*
 * Game activity that, after the base class finishes its own creation, gives it a YouxinSdkBridge
 * to use as its platform.
 */
package com.dorrotro.pack;

import android.os.Bundle;

import com.qyGame.GameActivity;

public class YouxinActivity extends GameActivity {
    private YouxinSdkBridge sdkBridge = new YouxinSdkBridge();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setPlatform(sdkBridge);
    }
}
