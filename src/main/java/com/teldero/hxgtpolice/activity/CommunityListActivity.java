/*
 * Lets the user pick one community from the list for their station and returns it to the caller.
 * onCreate reads the stored user, sets up a pull-to-refresh list and requests the list; the first
 * load and each pull-down refresh both deliver to communityObserver, which replaces the list shown
 * and toggles the empty hint. Submitting returns the selected Community as the "community" extra
 * with RESULT_OK; with nothing selected it shows a toast and stays open.
 */
package com.teldero.hxgtpolice.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.teldero.hxgtpolice.R;
import com.teldero.hxgtpolice.adapter.CommunityAdapter;
import com.teldero.hxgtpolice.api.PoliceApi;
import com.teldero.hxgtpolice.api.ResultObserver;
import com.teldero.hxgtpolice.f.ToastUtils;
import com.teldero.hxgtpolice.f.UserStore;
import com.teldero.hxgtpolice.pojo.Community;
import com.teldero.hxgtpolice.pojo.User;
import com.teldero.hxgtpolice.view.RecycleViewDivider;
import com.jingchen.pulltorefresh.PullToRefreshLayout;

import io.reactivex.Observer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 小区列表
 */

public class CommunityListActivity extends BaseActivity {

  @BindView(R.id.refresh_list)
  PullToRefreshLayout refreshList;
  @BindView(R.id.list_hint)
  TextView listHint;

  private RecyclerView recyclerView;
  private CommunityAdapter adapter;

  private User user;
  private List<Community> communities;

  private Observer<List<Community>> communityObserver = new ResultObserver<List<Community>>() {
    @Override
    public void handleResult(List<Community> data) {
      refreshList.refreshFinish(PullToRefreshLayout.SUCCEED);
      // The hint shows only for an empty list; an empty result still replaces the previous items.
      if (data.size() == 0) {
        listHint.setVisibility(View.VISIBLE);
      } else {
        listHint.setVisibility(View.GONE);
      }
      // The received list replaces the field, so the position used on submit indexes the same list
      // the adapter now shows.
      communities = data;
      adapter.setItems(communities);
      adapter.notifyDataSetChanged();
    }

    @Override
    public void handleError(Throwable e) {
      // On error the indicator shows failure and the previous list stays displayed.
      refreshList.refreshFinish(PullToRefreshLayout.FAIL);
    }
  };

  private PullToRefreshLayout.OnPullListener pullListener = new PullToRefreshLayout.OnPullListener() {
    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
      // Reloads with the user read in onCreate, not a fresh read from UserStore.
      loadCommunities(user);
    }

    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {

    }
  };

  @Override
  protected void handleMessage(Message message) {

  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_community);
    ButterKnife.bind(this);
    // This user must be non-null: loadCommunities reads its station id and user id directly.
    user = UserStore.getUser(context);

    initList();
    loadCommunities(user);
  }

  @OnClick({R.id.back, R.id.community_submit})
  public void click(View view) {
    switch (view.getId()) {
      case R.id.back:
        finish();
        break;
      case R.id.community_submit:
        int position = adapter.getSelectedPosition();
        // A negative position means nothing is selected; it is checked before indexing
        // communities.
        if (position < 0) {
          ToastUtils.showToast(context, R.string.community_select_hint);
        } else {
          Intent data = new Intent();
          // Passing the Community as an intent extra requires it to be Parcelable or Serializable.
          data.putExtra("community", communities.get(position));
          setResult(RESULT_OK, data);
          finish();
        }
        break;
    }
  }

  private void initList() {
    // Only pull-down refresh is used; pull-up loading is disabled, which is why onLoadMore is
    // empty.
    refreshList.setPullUpEnable(false);
    refreshList.setOnPullListener(pullListener);
    // The pullable view is cast to RecyclerView, so the refresh_list layout must hold one as its
    // content.
    recyclerView = (RecyclerView) refreshList.getPullableView();
    LinearLayoutManager lManager = new LinearLayoutManager(this);
    lManager.setOrientation(LinearLayoutManager.VERTICAL);
    recyclerView.addItemDecoration(new RecycleViewDivider());
    recyclerView.setLayoutManager(lManager);
    communities = new ArrayList<>();
    // The adapter starts with an empty list until the first load replaces it through setItems.
    adapter = new CommunityAdapter(context, communities);
    recyclerView.setAdapter(adapter);
  }

  private void loadCommunities(User user) {
    Map<String, Object> params = new HashMap<>();
    // The request sends the stored user's station id and user id.
    params.put("stationid", user.getStationid());
    params.put("userid", user.getUserid());
    PoliceApi.getInstance().getIcList(params, communityObserver);
  }
}
