/*
 * Holds a list of Floater records under the iclist property; it is null until setIclist is called.
 */
package com.teldero.hxgtpolice.pojo;

import java.util.List;

public class FloaterBean {
    private List<Floater> iclist;

    public List<Floater> getIclist() {
        return iclist;
    }

    public void setIclist(List<Floater> iclist) {
        this.iclist = iclist;
    }
}
