/*
 * Pairs a File with a path string; both can be set, and nothing here keeps the two consistent with
 * each other.
 */
package com.teldero.hxgtpolice.pojo;

import java.io.File;

public class UploadPic {

    private File file;
    private String path;

    public File getFile() {
        return file;
    }

    public void setFile(File file) {
        this.file = file;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }
}
