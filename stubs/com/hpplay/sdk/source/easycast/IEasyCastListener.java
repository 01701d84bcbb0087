/*
 * Stand-in for the LeLink cast SDK's IEasyCastListener (the SDK isn't served here): asked what to cast once a
 * receiver is chosen, and told how casting goes and when the receiver browser closes.
 */
package com.hpplay.sdk.source.easycast;

import com.hpplay.sdk.source.browse.api.LelinkServiceInfo;
import com.hpplay.sdk.source.easycast.bean.EasyCastBean;

public interface IEasyCastListener {
    void onCastLoading(LelinkServiceInfo info, EasyCastBean bean);

    void onCastStart(LelinkServiceInfo info, EasyCastBean bean);

    EasyCastBean onCast(LelinkServiceInfo info);

    void onCastPositionUpdate(LelinkServiceInfo info, EasyCastBean bean, long duration, long position);

    void onCastPause(LelinkServiceInfo info, EasyCastBean bean);

    void onCastCompletion(LelinkServiceInfo info, EasyCastBean bean);

    void onCastStop(LelinkServiceInfo info, EasyCastBean bean);

    void onCastError(LelinkServiceInfo info, EasyCastBean bean, int what, int extra);

    void onDismiss();
}
