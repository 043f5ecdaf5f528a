/*
 * Lists notices for the logged-in user in a pull-to-refresh RecyclerView. The user read from
 * UserStore at creation supplies the station and user ids for each request, which is made once in
 * onCreate and again on every pull-down. noticeObserver hands the returned list to the adapter and
 * toggles a hint for an empty result. Tapping a notice that has a link opens it in
 * WebViewActivity.
 */
package com.teldero.hxgtpolice.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.teldero.hxgtpolice.R;
import com.teldero.hxgtpolice.adapter.NoticeAdapter;
import com.teldero.hxgtpolice.api.PoliceApi;
import com.teldero.hxgtpolice.api.ResultObserver;
import com.teldero.hxgtpolice.pojo.Notice;
import com.teldero.hxgtpolice.pojo.User;
import com.teldero.hxgtpolice.f.UserStore;
import com.teldero.hxgtpolice.view.RecycleViewDivider;
import com.jingchen.pulltorefresh.PullToRefreshLayout;

import io.reactivex.Observer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NoticeActivity extends BaseActivity {

  @BindView(R.id.refresh_list)
  PullToRefreshLayout refreshList;
  @BindView(R.id.list_hint)
  TextView listHint;

  /**
   * Taken from refreshList's pullable view in setupList rather than bound by id.
   */
  private RecyclerView recyclerView;

  private User user;
  /**
   * Starts as an empty list and is replaced by each successful load.
   */
  private List<Notice> notices;
  private NoticeAdapter adapter;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_notice);
    ButterKnife.bind(this);

    user = UserStore.getUser(context);

    // setupList must run before loadNotices, since noticeObserver uses the adapter that setupList
    // creates.
    setupList();
    loadNotices(user);
  }

  @Override
  protected void handleMessage(Message msg) {

  }

  @OnClick(R.id.back)
  public void click(View view) {
    finish();
  }

  private void setupList() {
    // Pull-up is turned off, so onLoadMore has nothing to do.
    refreshList.setPullUpEnable(false);
    refreshList.setOnPullListener(pullListener);
    // The cast requires the layout's pullable view to be a RecyclerView.
    recyclerView = (RecyclerView) refreshList.getPullableView();
    LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
    linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
    recyclerView.addItemDecoration(new RecycleViewDivider());
    recyclerView.setLayoutManager(linearLayoutManager);
    notices = new ArrayList<>();
    adapter = new NoticeAdapter(context, notices);
    adapter.setItemClickListener(itemClickListener);
    recyclerView.setAdapter(adapter);
  }

  private PullToRefreshLayout.OnPullListener pullListener = new PullToRefreshLayout.OnPullListener() {
    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
      loadNotices(user);
    }

    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {

    }
  };

  private Observer<List<Notice>> noticeObserver = new ResultObserver<List<Notice>>() {
    @Override
    public void handleResult(List<Notice> list) {
      refreshList.refreshFinish(PullToRefreshLayout.SUCCEED);
      // An empty result shows the hint and is still handed to the adapter, so rows from an earlier
      // load are cleared.
      if (list.size() == 0) {
        listHint.setVisibility(View.VISIBLE);
      } else {
        listHint.setVisibility(View.GONE);
      }
      notices = list;
      adapter.setItems(notices);
      adapter.notifyDataSetChanged();
    }

    @Override
    public void handleError(Throwable e) {
      // On error only the refresh state is set to FAIL; the list already shown stays as it is.
      refreshList.refreshFinish(PullToRefreshLayout.FAIL);
    }
  };

  private void loadNotices(User user) {
    // The request is keyed by "stationid" and "userid" from the stored user.
    Map<String, Object> options = new HashMap<>();
    options.put("stationid", user.getStationid());
    options.put("userid", user.getUserid());
    PoliceApi.getInstance().getNoticeList(options, noticeObserver);
  }

  private View.OnClickListener itemClickListener = new View.OnClickListener() {
    @Override
    public void onClick(View v) {
      // Requires the adapter to tag each item view with its Notice; a tap does nothing when the
      // link is empty.
      Notice notice = (Notice) v.getTag();
      String bannerUrl = notice.getLinkUrl();
      if (!TextUtils.isEmpty(bannerUrl)) {
        Intent web = new Intent(context, WebViewActivity.class);
        // Passes "index" 6 and the notice's link under "url" to WebViewActivity.
        web.putExtra("index", 6);
        web.putExtra("url", bannerUrl);
        startActivity(web);
      }
    }
  };

}
