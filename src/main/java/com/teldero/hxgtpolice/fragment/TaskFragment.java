/*
 * Shows the fragment_task layout and adds no other behaviour. onCreate copies the optional
 * "param1" and "param2" arguments into fields, and onCreateView inflates the layout without
 * attaching it to the container, because the fragment manager adds the view itself.
 */
package com.teldero.hxgtpolice.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.teldero.hxgtpolice.R;

public class TaskFragment extends BaseFragment {
    private String param1;
    private String param2;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            param1 = getArguments().getString("param1");
            param2 = getArguments().getString("param2");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_task, container, false);
    }
}
