/*
 * Implements ViewBinding by returning rootView, a LinearLayout, whenever callers ask for the root
 * of this layout.
 */
package com.ellevio.kindergarten.teacher.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ActivityClassesCoursewareBinding implements ViewBinding {
  @NonNull
  private LinearLayout rootView;

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }
}
