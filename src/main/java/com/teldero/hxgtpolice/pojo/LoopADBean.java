/*
 * Holds a list of LoopAD items plus a separate picturenum counter. Each has its own setter, and
 * nothing here checks that picturenum matches the list size.
 */
package com.teldero.hxgtpolice.pojo;

import java.util.List;

public class LoopADBean {
    private int picturenum;
    private List<LoopAD> picturelist;

    public int getPicturenum() {
        return picturenum;
    }

    public void setPicturenum(int picturenum) {
        this.picturenum = picturenum;
    }

    public List<LoopAD> getPicturelist() {
        return picturelist;
    }

    public void setPicturelist(List<LoopAD> picturelist) {
        this.picturelist = picturelist;
    }
}
