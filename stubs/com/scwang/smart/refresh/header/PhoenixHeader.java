/*
 * Stand-in for SmartRefreshLayout's PhoenixHeader (the 1.x header pack isn't served here): a plain pull-to-refresh
 * header, the served ClassicsHeader.
 */
package com.scwang.smart.refresh.header;

import android.content.Context;

public class PhoenixHeader extends ClassicsHeader {
    public PhoenixHeader(Context context) {
        super(context);
    }
}
