/*
 * Wraps a single AreaCount under the areacount property; the field stays null until setAreacount
 * is called.
 */
package com.teldero.hxgtpolice.pojo;

public class AreaCountBean {
    private AreaCount areacount;

    public AreaCount getAreacount() {
        return areacount;
    }

    public void setAreacount(AreaCount areacount) {
        this.areacount = areacount;
    }
}
