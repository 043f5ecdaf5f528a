/*
 * Holds a list of PatrolCommunity entries under the iclist property; the list is null until
 * setIclist is called.
 */
package com.teldero.hxgtpolice.pojo;

import java.util.List;

public class PatrolCommunityBean {
    private List<PatrolCommunity> iclist;

    public List<PatrolCommunity> getIclist() {
        return iclist;
    }

    public void setIclist(List<PatrolCommunity> iclist) {
        this.iclist = iclist;
    }
}
