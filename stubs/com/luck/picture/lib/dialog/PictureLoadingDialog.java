/*
 * Stand-in for PictureSelector's PictureLoadingDialog (the library isn't served here): the app's loading
 * dialog, a spinner that the screen shows while a request runs.
 */
package com.luck.picture.lib.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.widget.ProgressBar;

import java.util.ArrayList;
import java.util.List;

public class PictureLoadingDialog extends Dialog {
    private static final List<PictureLoadingDialog> SHOWING = new ArrayList<>();

    public PictureLoadingDialog(Context context) {
        super(context);
        setContentView(new ProgressBar(context));
        setCancelable(true);
        setCanceledOnTouchOutside(false);
        if (getWindow() != null) {
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        setOnShowListener(dialog -> SHOWING.add(this));
        setOnDismissListener(dialog -> SHOWING.remove(this));
    }

    /** Dismisses every loading dialog that is showing. */
    public static void dismissShowing() {
        for (PictureLoadingDialog dialog : new ArrayList<>(SHOWING)) {
            dialog.dismiss();
        }
    }
}
