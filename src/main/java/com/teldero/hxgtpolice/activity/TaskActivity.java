/*
 * Shows the task list for one phase, which arrives in the launch intent. onCreate binds the views,
 * builds the list over an empty backing list and then requests tasks. Each pull-down repeats the
 * same request. The shared observer replaces the adapter's items, shows or hides the empty hint,
 * and ends the refresh animation. Tapping a row opens WebViewActivity on the task's file path when
 * the task has one.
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
import com.teldero.hxgtpolice.adapter.TaskAdapter;
import com.teldero.hxgtpolice.api.PoliceApi;
import com.teldero.hxgtpolice.api.ResultObserver;
import com.teldero.hxgtpolice.pojo.Phase;
import com.teldero.hxgtpolice.pojo.Task;
import com.teldero.hxgtpolice.view.RecycleViewDivider;
import com.jingchen.pulltorefresh.PullToRefreshLayout;

import io.reactivex.Observer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TaskActivity extends BaseActivity {

  @BindView(R.id.list_hint)
  TextView listHint;
  @BindView(R.id.refresh_list)
  PullToRefreshLayout refreshList;
  private RecyclerView recyclerView;
  private List<Task> tasks;
  private TaskAdapter adapter;

  private Phase phase;

  /**
   * 下拉刷新
   */
  private PullToRefreshLayout.OnPullListener pullListener = new PullToRefreshLayout.OnPullListener() {
    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
      // Reuses the phase read in onCreate, so a refresh sends the same query as the first load.
      loadTasks(phase);
    }

    // Never reached, because initList disables pulling up.
    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {

    }

  };

  /**
   * 息警信息获取观察者
   */
  private Observer<List<Task>> taskObserver = new ResultObserver<List<Task>>() {
    @Override
    public void handleResult(List<Task> result) {
      // Ends the pull indicator as succeeded before the list contents change.
      refreshList.refreshFinish(PullToRefreshLayout.SUCCEED);
      if (result.size() == 0) {
        listHint.setVisibility(View.VISIBLE);
      } else {
        listHint.setVisibility(View.GONE);
      }
      // Replaces the whole list instead of appending to it, since every request asks for page 1.
      tasks = result;
      adapter.setItems(tasks);
      adapter.notifyDataSetChanged();
    }

    @Override
    public void handleError(Throwable e) {
      refreshList.refreshFinish(PullToRefreshLayout.FAIL);
    }

  };

  /**
   * item点击监听器
   */
  private View.OnClickListener itemClickListener = new View.OnClickListener() {
    @Override
    public void onClick(View view) {
      // The cast requires each row view's tag to be a Task. A task whose file path is empty does
      // nothing when tapped.
      Task task = (Task) view.getTag();
      String filepath = task.getFilepath();
      if (!TextUtils.isEmpty(filepath)) {
        Intent intent = new Intent(context, WebViewActivity.class);
        // Index 5 makes WebViewActivity show the task title and load this url extra in place of a
        // fixed page.
        intent.putExtra("index", 5);
        intent.putExtra("url", filepath);
        startActivity(intent);
      }
    }
  };

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_task);
    ButterKnife.bind(this);

    initList();

    Intent intent = getIntent();
    phase = intent.getParcelableExtra("phase");
    loadTasks(phase);
  }

  @Override
  protected void handleMessage(Message msg) {

  }

  @OnClick(R.id.back)
  public void click(View v) {
    finish();
  }

  /**
   * 初始化recyclerView
   */
  private void initList() {
    refreshList.setPullUpEnable(false);
    refreshList.setOnPullListener(pullListener);

    // The layout's pullable view must be a RecyclerView for this cast to hold.
    recyclerView = (RecyclerView) refreshList.getPullableView();
    LinearLayoutManager layoutManager = new LinearLayoutManager(this);
    layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
    RecycleViewDivider divider = new RecycleViewDivider(
            context, LinearLayoutManager.HORIZONTAL,
            10, R.color.ceaeaea);
    recyclerView.addItemDecoration(divider);
    recyclerView.setLayoutManager(layoutManager);
    // Starts empty so the adapter has a list to show before handleResult replaces it.
    tasks = new ArrayList<>();
    adapter = new TaskAdapter(context, tasks);
    adapter.setItemClickListener(itemClickListener);
    recyclerView.setAdapter(adapter);
  }

  /**
   * 获取息警任务
   */
  private void loadTasks(Phase phase) {
    Map<String, Object> params = new HashMap<>();
    params.put("icid", phase.getIcid());
    // One request fetches at most 100 tasks, from page 1, for the phase's icid, so rows past the
    // hundredth are never loaded; phaseid is always sent as 0.
    params.put("phaseid", 0);
    params.put("pagenum", 1);
    params.put("pagesize", 100);
    PoliceApi.getInstance().getTaskList(params, taskObserver);
  }

}
