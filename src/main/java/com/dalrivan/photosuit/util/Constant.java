package com.dalrivan.photosuit.util;

public class Constant {
    public static final String KEY_IMAGE_PATH = "image_path";
    /** Folder under the public Pictures directory that saved photos go to. */
    public static final String APP_PHOTO_ALBUM = "PhotoSuit";
    /** Height of the image on the erase screen, worked out by EraseActivity. */
    public static int HEIGHT;

    public enum BeautyType {
        CONTRAST, SEPIA, POSTERIZE, GAMMA, BRIGHTNESS, SATURATION, EXPOSURE, RGB, HAZE,
        HIGHLIGHT_SHADOW, MONOCHROME, BILATERAL_BLUR, HUE, WHITE_BALANCE, TOON, VIGNETTE,
        WEAK_PIXEL_INCLUSION, COLOR_BALANCE, LEVELS_FILTER_MIN
    }
}
