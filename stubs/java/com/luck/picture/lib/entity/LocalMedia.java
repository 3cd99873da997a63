// Stand-in for the Support-era PictureSelector's LocalMedia (not served in that form): one picked file.
package com.luck.picture.lib.entity;

public class LocalMedia {
    private final String path;

    public LocalMedia(String path) { this.path = path; }

    public String getPath() { return path; }
}
