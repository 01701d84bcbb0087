/*
 * Stand-in for PictureSelector 2.x's PictureMimeType (the library isn't served here): the kinds of media a
 * selection may offer.
 */
package com.luck.picture.lib.config;

public final class PictureMimeType {
    private PictureMimeType() {
    }

    public static int ofAll() {
        return 0;
    }

    public static int ofImage() {
        return 1;
    }

    public static int ofVideo() {
        return 2;
    }
}
