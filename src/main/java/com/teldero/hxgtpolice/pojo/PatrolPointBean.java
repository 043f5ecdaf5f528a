/*
 * Holds PatrolPoint entries under the coordinatelist property; the list is null until
 * setCoordinatelist is called.
 */
package com.teldero.hxgtpolice.pojo;

import java.util.List;

public class PatrolPointBean {
    private List<PatrolPoint> coordinatelist;

    public List<PatrolPoint> getCoordinatelist() {
        return coordinatelist;
    }

    public void setCoordinatelist(List<PatrolPoint> coordinatelist) {
        this.coordinatelist = coordinatelist;
    }
}
