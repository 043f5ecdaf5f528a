/*
 * An abstract LazyFragment that requires each page to supply a title and to store and return a
 * Phase.
 */
package com.teldero.hxgtpolice.fragment;

import com.teldero.hxgtpolice.pojo.Phase;

public abstract class SubBaseFragment extends LazyFragment {

    public abstract String getTitle();

    public abstract void setPhase(Phase phase);

    public abstract Phase getPhase();
}
