/*
 * Stand-in for PictureSelector 2.x's PictureConfig (the library isn't served here): the default request code and
 * the selection modes.
 */
package com.luck.picture.lib.config;

public final class PictureConfig {
    public static final int CHOOSE_REQUEST = 188;
    public static final int SINGLE = 1;
    public static final int MULTIPLE = 2;

    private PictureConfig() {
    }
}
