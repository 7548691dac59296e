/*
 * Application class that defers all startup work to the QuickSDK application base class.
 */
package com.dorrotro.pack;

import com.quicksdk.QuickSdkApplication;

public class YouxinApplication extends QuickSdkApplication {
    @Override
    public void onCreate() {
        super.onCreate();
    }
}
