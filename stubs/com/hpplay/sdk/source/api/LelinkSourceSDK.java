/*
 * Stand-in for the LeLink cast SDK's LelinkSourceSDK (the SDK isn't served here, and there are no cast receivers):
 * a plain stand-in that finds no receivers, so its receiver browser never shows, no cast starts and the cast
 * listener is never called.
 */
package com.hpplay.sdk.source.api;

import com.hpplay.sdk.source.easycast.IEasyCastListener;

public class LelinkSourceSDK {
    private static final LelinkSourceSDK INSTANCE = new LelinkSourceSDK();

    public static LelinkSourceSDK getInstance() {
        return INSTANCE;
    }

    public void setEasyCastListener(IEasyCastListener listener) {
    }

    /** Whether the receiver browser is showing; it never shows, as no receivers are found. */
    public boolean isBrowseShowing() {
        return false;
    }

    /** Closes the receiver browser; it never shows, so there is nothing to close. */
    public void dismissBrowserUI() {
    }
}
