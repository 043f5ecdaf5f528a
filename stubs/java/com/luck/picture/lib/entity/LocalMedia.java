package com.luck.picture.lib.entity;

/**
 * Stand-in for PictureSelector's LocalMedia: a picked picture as a local file, with its
 * compressed copy when one was written.
 */
public class LocalMedia {
    private final String path;
    private String compressPath;

    public LocalMedia(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }

    public String getCompressPath() {
        return compressPath;
    }

    public void setCompressPath(String compressPath) {
        this.compressPath = compressPath;
    }

    public boolean isCompressed() {
        return compressPath != null;
    }
}
