/*
 * A Toolbar subclass that adds no behaviour of its own; both constructors pass straight to
 * Toolbar, and the one with an AttributeSet is the one XML layout inflation calls.
 */
package com.ellevio.kindergarten.teacher.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.Toolbar;

/**
 * The screens' title bar; their layouts put the back button, title and right-hand action inside it.
 */
public class CompatToolbar extends Toolbar {
    public CompatToolbar(Context context) {
        super(context);
    }

    public CompatToolbar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
