/*
 * Stand-in for PictureSelector 2.x's ImageEngine (the library isn't served here): the app's image loader, which
 * the stand-in's preview uses to show a picture.
 */
package com.luck.picture.lib.engine;

import android.content.Context;
import android.widget.ImageView;

import androidx.annotation.NonNull;

public interface ImageEngine {
    void loadImage(@NonNull Context context, @NonNull String url, @NonNull ImageView imageView);
}
