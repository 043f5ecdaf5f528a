/*
 * An app version name and a download URL string, both read-only.
 */
package com.teldero.hxgtpolice.pojo;

public class Version {

    private String appvername;
    private String appdownurl;

    public String getAppvername() {
        return appvername;
    }

    public String getAppdownurl() {
        return appdownurl;
    }
}
