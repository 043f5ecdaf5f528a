/*
 * Row holder base keeping the root view, with an optional position-based bind hook and a required
 * item-based one.
 */
package com.teldero.hxgtpolice.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public abstract class BaseViewHolder<T> extends RecyclerView.ViewHolder {
    protected View rootView;

    public BaseViewHolder(View rootView) {
        super(rootView);
        this.rootView = rootView;
    }

    public void bindPosition(int position) {
    }


    public abstract void bindData(T data);
}
