/*
 * Read-only record with creator, shorttime, houseno, content, icon and filepath strings, plus an
 * imgarr list of Image, each exposed only through a getter. shorttime is a String, unlike the Date
 * fields in Notice and OpenRecord.
 */
package com.teldero.hxgtpolice.pojo;

import java.util.List;

public class Task {

    private String creator;
    private String shorttime;
    private String houseno;
    private String content;
    private String icon;
    private List<Image> imgarr;
    private String filepath;

    public String getCreator() {
        return creator;
    }

    public String getShorttime() {
        return shorttime;
    }

    public String getHouseno() {
        return houseno;
    }

    public String getContent() {
        return content;
    }

    public String getIcon() {
        return icon;
    }

    public List<Image> getImgarr() {
        return imgarr;
    }

    public String getFilepath() {
        return filepath;
    }
}
