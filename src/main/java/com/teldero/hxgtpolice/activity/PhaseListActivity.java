/*
 * Lists the phases of the community held in local storage and returns the one the user picks to
 * the caller. The list comes from the stored community, or is empty if none is stored. Submit
 * reads the adapter's selected index and sends that phase back as the "phase" extra with
 * RESULT_OK. With nothing selected it shows a hint and stays open.
 */
package com.teldero.hxgtpolice.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.teldero.hxgtpolice.R;
import com.teldero.hxgtpolice.adapter.PhaseAdapter;
import com.teldero.hxgtpolice.f.CommunityStore;
import com.teldero.hxgtpolice.f.ToastUtils;
import com.teldero.hxgtpolice.pojo.Community;
import com.teldero.hxgtpolice.pojo.Phase;
import com.teldero.hxgtpolice.view.RecycleViewDivider;

import java.util.ArrayList;
import java.util.List;

/**
 * 分期列表
 */
public class PhaseListActivity extends BaseActivity {

    @BindView(R.id.mRecyclerView)
    RecyclerView mRecyclerView;

    private PhaseAdapter adapter;
    /**
     * The same list object is handed to the adapter, so the selected index from the adapter
     * indexes this list directly.
     */
    private List<Phase> phases;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_phase_list);
        ButterKnife.bind(this);
        initList();
    }

    @Override
    protected void handleMessage(Message msg) {

    }

    @OnClick({R.id.back, R.id.phase_submit})
    public void click(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.phase_submit:
                int selected = adapter.getSelectedPosition();
                // A negative index is taken to mean no row is selected, and the screen stays open
                // with a prompt.
                if (selected >= 0) {
                    Intent data = new Intent();
                    // The caller reads the chosen phase from the extra key "phase".
                    data.putExtra("phase", phases.get(selected));
                    setResult(RESULT_OK, data);
                    finish();
                } else {
                    ToastUtils.showToast(context, R.string.phase_select_hint);
                }
                break;
            default:
                break;
        }
    }

    private void initList() {
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.addItemDecoration(new RecycleViewDivider());
        mRecyclerView.setLayoutManager(manager);
        Community community = CommunityStore.getCommunity(context);
        // With no stored community, the empty list gives an empty screen, and submit can then only
        // show the hint.
        if (community != null) {
            phases = community.getPhasearr();
        } else {
            phases = new ArrayList<>();
        }
        adapter = new PhaseAdapter(context, phases);
        mRecyclerView.setAdapter(adapter);
    }
}
