/*
 * Implements ViewBinding for an item layout: getRoot returns the RelativeLayout stored in rootView
 * as its outermost view.
 */
package com.ellevio.kindergarten.teacher.databinding;

import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ActivityBookExpansionDetailItemBinding implements ViewBinding {
  @NonNull
  private RelativeLayout rootView;

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }
}
