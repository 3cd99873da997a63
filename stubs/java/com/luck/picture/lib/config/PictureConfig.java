// Stand-in for the Support-era PictureSelector's PictureConfig (not served in that form): selection modes.
package com.luck.picture.lib.config;

public final class PictureConfig {
    private PictureConfig() {}

    public static final int SINGLE = 1;
    public static final int MULTIPLE = 2;
}
