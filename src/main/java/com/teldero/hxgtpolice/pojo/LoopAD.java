/*
 * Holds one picurl string, with a getter and no setter.
 */
package com.teldero.hxgtpolice.pojo;

public class LoopAD {

    private String picurl;

    public String getPicurl() {
        return picurl;
    }
}
