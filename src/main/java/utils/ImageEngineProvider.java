/*
 * One stateless instance is used as the picture picker's ImageEngine, and all three static getters
 * return that same object. loadImage passes the URL to Glide, tied to the given context's
 * lifecycle, and into the target view.
 */
package utils;

import android.content.Context;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.luck.picture.lib.engine.ImageEngine;

/**
 * The image loader handed to the picture picker: loads pictures through Glide.
 */
public class ImageEngineProvider implements ImageEngine {
    private static final ImageEngineProvider INSTANCE = new ImageEngineProvider();

    public static ImageEngine getEngine() {
        return INSTANCE;
    }

    public static ImageEngine getInstance() {
        return INSTANCE;
    }

    public static ImageEngine getImageEngine() {
        return INSTANCE;
    }

    @Override
    public void loadImage(@NonNull Context context, @NonNull String url, @NonNull ImageView imageView) {
        Glide.with(context).load(url).into(imageView);
    }
}
