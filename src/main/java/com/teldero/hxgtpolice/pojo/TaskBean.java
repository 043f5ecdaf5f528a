/*
 * Wraps a list of Task under articlelist, with a getter only.
 */
package com.teldero.hxgtpolice.pojo;

import java.util.List;

public class TaskBean {

    private List<Task> articlelist;

    public List<Task> getArticlelist() {
        return articlelist;
    }
}
