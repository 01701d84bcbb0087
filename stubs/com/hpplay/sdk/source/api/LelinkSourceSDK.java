/*
 * Stand-in for the LeLink cast SDK's LelinkSourceSDK (the SDK isn't served here, and there are no cast receivers):
 * a plain stand-in that finds no receivers. Its receiver browser, shown in the caller's container, says so and
 * offers a close button; no cast starts, so of the cast listener only onDismiss is called, when the browser closes.
 */
package com.hpplay.sdk.source.api;

import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hpplay.sdk.source.easycast.IEasyCastListener;

public class LelinkSourceSDK {
    private static final LelinkSourceSDK INSTANCE = new LelinkSourceSDK();

    private IEasyCastListener listener;
    private ViewGroup browserContainer;

    public static LelinkSourceSDK getInstance() {
        return INSTANCE;
    }

    public void setEasyCastListener(IEasyCastListener listener) {
        this.listener = listener;
    }

    /** Shows the receiver browser in the container: a line saying no receivers were found, and a close button. */
    public void showBrowserUI(ViewGroup container) {
        // Nothing is searched for in this stub, so no receiver can ever be chosen and onCast is
        // never asked; the SDK's browser lists the receivers it finds on the local network.
        browserContainer = container;
        LinearLayout browser = new LinearLayout(container.getContext());
        browser.setOrientation(LinearLayout.VERTICAL);
        browser.setGravity(Gravity.CENTER);
        TextView message = new TextView(container.getContext());
        message.setText("未发现投屏设备");
        message.setTextColor(Color.WHITE);
        browser.addView(message);
        TextView close = new TextView(container.getContext());
        close.setText("关闭");
        close.setTextColor(Color.WHITE);
        close.setPadding(48, 48, 48, 48);
        close.setOnClickListener(v -> dismissBrowserUI());
        browser.addView(close);
        container.removeAllViews();
        container.addView(browser, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /** Whether the receiver browser is showing. */
    public boolean isBrowseShowing() {
        return browserContainer != null;
    }

    /** Closes the receiver browser and tells the cast listener (onDismiss). */
    public void dismissBrowserUI() {
        if (browserContainer == null) {
            return;
        }
        browserContainer.removeAllViews();
        browserContainer = null;
        if (listener != null) {
            listener.onDismiss();
        }
    }
}
