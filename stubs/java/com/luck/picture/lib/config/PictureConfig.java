package com.luck.picture.lib.config;

/**
 * Stand-in for PictureSelector's PictureConfig: the request code of the picker.
 */
public final class PictureConfig {
    public static final int CHOOSE_REQUEST = 188;
}
