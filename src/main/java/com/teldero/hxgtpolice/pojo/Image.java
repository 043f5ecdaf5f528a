/*
 * Holds one img string, with a getter and no setter.
 */
package com.teldero.hxgtpolice.pojo;

public class Image {

    private String img;

    public String getImg() {
        return img;
    }
}
