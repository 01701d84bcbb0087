/*
 * A ViewPager with no behaviour of its own; both constructors pass straight to ViewPager, and
 * layouts inflate it through the AttributeSet one.
 */
package com.ellevio.kindergarten.teacher.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

/**
 * The pager of the full-screen previews.
 */
public class MyViewPager extends ViewPager {

    public MyViewPager(Context context) {
        super(context);
    }

    public MyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
