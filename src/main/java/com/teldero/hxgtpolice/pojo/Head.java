/*
 * Holds one icon string, with a getter and no setter.
 */
package com.teldero.hxgtpolice.pojo;

public class Head {

    private String icon;

    public String getIcon() {
        return icon;
    }
}
