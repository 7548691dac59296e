/*
 * Stand-in for the QuickSDK sign-in and billing SDK, which no registry serves: only what the pack
 * calls, so that it runs. Not the real SDK.
 */
package com.quicksdk;

public class Extend {
    private static final Extend INSTANCE = new Extend();

    public static Extend getInstance() {
        return INSTANCE;
    }

    /** The stand-in's channel number. */
    public int getChannelType() {
        return 1;
    }
}
