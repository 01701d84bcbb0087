/*
 * ViewBinding with a ConstraintLayout root, from the constraintlayout library: getRoot returns the
 * rootView field as the item's top-level view.
 */
package com.ellevio.kindergarten.teacher.databinding;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class ActivityCourseDownItemBinding implements ViewBinding {
  @NonNull
  private ConstraintLayout rootView;

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }
}
