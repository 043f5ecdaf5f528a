/*
 * Wraps one Version under the field result, with a getter only.
 */
package com.teldero.hxgtpolice.pojo;

public class VersionBean {

    private Version result;

    public Version getResult() {
        return result;
    }
}
