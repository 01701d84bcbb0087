/*
 * Implements ViewBinding with a CardView root: getRoot returns the rootView field as the layout's
 * outermost view.
 */
package com.ellevio.kindergarten.teacher.databinding;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

public final class ActivityAlbumItemItemBinding implements ViewBinding {
  @NonNull
  private CardView rootView;

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }
}
