/*
 * Holds three int counters named xld, zxl and yxl with plain getters and setters. Each reads 0
 * until it is set, and none is checked or derived here.
 */
package com.teldero.hxgtpolice.pojo;

public class PatrolCount {
    private int xld;
    private int zxl;
    private int yxl;

    public int getXld() {
        return xld;
    }

    public void setXld(int xld) {
        this.xld = xld;
    }

    public int getZxl() {
        return zxl;
    }

    public void setZxl(int zxl) {
        this.zxl = zxl;
    }

    public int getYxl() {
        return yxl;
    }

    public void setYxl(int yxl) {
        this.yxl = yxl;
    }
}
