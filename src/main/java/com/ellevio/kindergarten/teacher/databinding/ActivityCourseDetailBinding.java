/*
 * ViewBinding with a FrameLayout root: getRoot returns the rootView field as the bound layout's
 * outermost view.
 */
package com.ellevio.kindergarten.teacher.databinding;

import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ActivityCourseDetailBinding implements ViewBinding {
  @NonNull
  private FrameLayout rootView;

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }
}
