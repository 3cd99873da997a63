// Stand-in for the Support-era PictureSelector's PictureMimeType (not served in that form): media kinds.
package com.luck.picture.lib.config;

public final class PictureMimeType {
    private PictureMimeType() {}

    public static int ofImage() { return 1; }
}
