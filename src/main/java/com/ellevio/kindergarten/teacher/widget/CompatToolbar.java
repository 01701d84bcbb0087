package com.ellevio.kindergarten.teacher.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * The screens' own title bar: a plain container for the back button, the title and the right-hand
 * menu that each layout places inside it.
 */
public class CompatToolbar extends FrameLayout {

    public CompatToolbar(Context context) {
        super(context);
    }

    public CompatToolbar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
