/*
 * Shows one day's open records for the Phase passed in the launching intent, optionally filtered
 * by a mobile number and by a guard's door. The chosen day, mobile and doorId live in fields. The
 * first load in onCreate, pull-to-refresh, the date popup, the previous/next day buttons, the find
 * button and a guard selection all reload through loadRecords with those current values.
 * recordObserver then swaps the adapter's items and toggles the empty hint. The guard list is
 * fetched on the first tap of the guard selector and cached for later taps. Tapping a row's person
 * info opens a RecordDialog, and tapping its picture opens ImageActivity with the large image.
 */
package com.teldero.hxgtpolice.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.teldero.hxgtpolice.R;
import com.teldero.hxgtpolice.adapter.OpenRecordAdapter;
import com.teldero.hxgtpolice.api.LoadingObserver;
import com.teldero.hxgtpolice.api.PoliceApi;
import com.teldero.hxgtpolice.api.ResultObserver;
import com.teldero.hxgtpolice.dialog.RecordDialog;
import com.teldero.hxgtpolice.pojo.Guard;
import com.teldero.hxgtpolice.pojo.OpenRecord;
import com.teldero.hxgtpolice.pojo.Phase;
import com.teldero.hxgtpolice.f.AppInfoUtils;
import com.teldero.hxgtpolice.f.DateFormatter;
import com.teldero.hxgtpolice.f.ToastUtils;
import com.teldero.hxgtpolice.view.RecycleViewDivider;
import com.alralor.dialog.SelectDialog;
import com.alralor.dialog.WaitDialog;
import com.jingchen.pulltorefresh.PullToRefreshLayout;
import com.wt.calendarcard.view.DatePopWindow;

import io.reactivex.Observer;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OpenRecordActivity extends BaseActivity {

    @BindView(R.id.date_text)
    TextView dateText;
    @BindView(R.id.refresh_list)
    PullToRefreshLayout refreshList;
    @BindView(R.id.list_hint)
    TextView listHint;
    @BindView(R.id.record_title)
    TextView recordTitle;
    @BindView(R.id.record_guard)
    TextView recordGuard;
    @BindView(R.id.record_mobile)
    EditText recordMobile;

    /**
     * The day being shown. The previous/next buttons mutate it in place, and the date popup
     * replaces it, so later steps start from whatever day was last picked.
     */
    private Calendar calendar;
    /**
     * Read from the "phase" intent extra and dereferenced by loadRecords and loadGuards, so the
     * extra must be present before onCreate's first load.
     */
    private Phase phase;
    private RecyclerView recyclerView;
    private List<OpenRecord> records;
    private OpenRecordAdapter adapter;
    /**
     * Both filters start empty and are sent as-is in every records query. Only the find button
     * changes mobile, and only a guard selection changes doorId.
     */
    private String mobile = "";
    private String doorId = "";
    /**
     * A null list means not fetched yet, so a tap on the guard selector fetches it. An empty list
     * means it was fetched with no guards, so a tap only shows the record_guard_null toast.
     */
    private List<Guard> guards;
    /**
     * Built once the guards arrive and reused on later taps, so the list it shows is the one from
     * the first successful fetch.
     */
    private SelectDialog<Guard> guardDialog;

    /**
     * A pull-down reloads with the current filters. Pull-up is disabled in initList because only
     * page 1 is ever requested, so onLoadMore has nothing to do.
     */
    private PullToRefreshLayout.OnPullListener pullListener = new PullToRefreshLayout.OnPullListener() {
        @Override
        public void onRefresh(PullToRefreshLayout refreshLayout) {
            loadRecords(phase, calendar, mobile, doorId);
        }

        @Override
        public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {

        }
    };

    private DatePopWindow.ClickCallback dateCallback = new DatePopWindow.ClickCallback() {
        @Override
        public void onDate(Calendar date) {
            calendar = date;
            showDate(date);
            loadRecords(phase, date, mobile, doorId);
        }
    };

    /**
     * Shared by every records load. Each result replaces the whole list rather than appending to
     * it, and refreshFinish is called even when the load was not started by a pull.
     */
    private Observer<List<OpenRecord>> recordObserver = new ResultObserver<List<OpenRecord>>() {
        @Override
        public void handleResult(List<OpenRecord> result) {
            refreshList.refreshFinish(PullToRefreshLayout.SUCCEED);
            // An empty result shows the hint, and setItems below still clears the previous rows.
            if (result.size() == 0) {
                listHint.setVisibility(View.VISIBLE);
            } else {
                listHint.setVisibility(View.GONE);
            }
            records = result;
            adapter.setItems(records);
            adapter.notifyDataSetChanged();
        }

        @Override
        public void handleError(Throwable e) {
            // On error the previously shown records stay in the adapter.
            refreshList.refreshFinish(PullToRefreshLayout.FAIL);
        }
    };

    private View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The adapter is expected to put the row's OpenRecord in the clicked view's tag; both
            // cases read from it.
            OpenRecord record = (OpenRecord) v.getTag();
            switch (v.getId()) {
                case R.id.record_person_info:
                    RecordDialog dialog = new RecordDialog(activity, record);
                    dialog.show();
                    break;
                case R.id.record_picture:
                    String image = record.getBigpicture();
                    // A record with no large picture does nothing on tap.
                    if (!TextUtils.isEmpty(image)) {
                        Intent intent = new Intent(context, ImageActivity.class);
                        intent.putExtra("image", image);
                        startActivity(intent);
                        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                    }
                    break;
            }
        }
    };

    private Observer<List<Guard>> guardObserver = new LoadingObserver<List<Guard>>() {

        // Created on the first onStart and reused for every later guard fetch.
        private WaitDialog waitDialog;

        @Override
        public void onStart() {
            if (waitDialog == null) {
                waitDialog = new WaitDialog(activity);
            }
            waitDialog.show();
        }

        @Override
        public void onSuccess(List<Guard> result) {
            // An empty list is cached too, so later taps show the toast without fetching again. A
            // null result leaves guards null, so the next tap retries the fetch.
            guards = result;
            if (waitDialog != null) waitDialog.dismiss();
            if (guards != null && guards.size() > 0) {
                guardDialog = new SelectDialog<>(activity, guards, guardSelectListener);
                guardDialog.show();
            } else {
                ToastUtils.showToast(context, R.string.record_guard_null);
            }
        }

        @Override
        public void onFailure(Throwable e) {
            // A failure also leaves guards null, so tapping the selector again retries.
            if (waitDialog != null) waitDialog.dismiss();
            ToastUtils.showToast(context, e.getMessage());
        }

        @Override
        public void onFinish() {

        }
    };

    private SelectDialog.SelectListener<Guard> guardSelectListener = new SelectDialog.SelectListener<Guard>() {

        @Override
        public void onSelect(Guard guard, int id) {
            recordGuard.setText(guard.getText());
            // The new door replaces any earlier one, and the current mobile filter is kept in the
            // reload.
            doorId = guard.getDoorid();
            loadRecords(phase, calendar, mobile, doorId);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_open_record);
        ButterKnife.bind(this);
        // Starts on today.
        calendar = Calendar.getInstance();
        showDate(calendar);
        phase = getIntent().getParcelableExtra("phase");
        // Must run before the first load, because recordObserver writes into the adapter created
        // here.
        initList();
        loadRecords(phase, calendar, mobile, doorId);
    }

    @Override
    protected void handleMessage(Message msg) {

    }

    @OnClick({R.id.back, R.id.date_text, R.id.date_left, R.id.date_right, R.id.record_find,
            R.id.record_guard_container})
    public void click(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.date_text:
                // The popup opens on the current day and is anchored to the title view.
                DatePopWindow window = new DatePopWindow(this, calendar);
                window.setClickCallback(dateCallback);
                window.show(recordTitle);
                break;
            case R.id.date_left:
                // Calendar.add rolls across month and year boundaries, so stepping back from the
                // first of a month lands on the last day of the previous month.
                calendar.add(Calendar.DAY_OF_MONTH, -1);
                showDate(calendar);
                loadRecords(phase, calendar, mobile, doorId);
                break;
            case R.id.date_right:
                calendar.add(Calendar.DAY_OF_MONTH, +1);
                showDate(calendar);
                loadRecords(phase, calendar, mobile, doorId);
                break;
            case R.id.record_find:
                String phoneNumber = recordMobile.getText().toString();
                // An empty field clears the mobile filter. An invalid number shows a toast and
                // returns before mobile changes or anything reloads. A valid number becomes the
                // filter.
                if (TextUtils.isEmpty(phoneNumber)) {
                    mobile = "";
                } else if (!AppInfoUtils.isMobileNumber(phoneNumber)) {
                    ToastUtils.showToast(context, R.string.record_phone_error);
                    return;
                }
                mobile = phoneNumber;
                loadRecords(phase, calendar, mobile, doorId);
                break;
            case R.id.record_guard_container:
                if (guards == null) {
                    loadGuards(phase);
                } else {
                    if (guards.size() > 0) {
                        if (guardDialog == null) {
                            guardDialog = new SelectDialog<>(activity, guards, guardSelectListener);
                            guardDialog.show();
                        } else {
                            guardDialog.show();
                        }
                    } else {
                        ToastUtils.showToast(context, R.string.record_guard_null);
                    }
                }
        }
    }

    private void initList() {
        refreshList.setPullUpEnable(false);
        refreshList.setOnPullListener(pullListener);
        // The pull-to-refresh layout's inner pullable view is expected to be a RecyclerView.
        recyclerView = (RecyclerView) refreshList.getPullableView();
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new RecycleViewDivider(context, LinearLayoutManager.HORIZONTAL, 5, R.color.cf5f5f5));
        // Starts empty so the adapter has a list before the first result arrives.
        records = new ArrayList<>();
        adapter = new OpenRecordAdapter(context, records);
        adapter.setItemClickListener(itemClickListener);
        recyclerView.setAdapter(adapter);
    }

    /**
     * Always asks for page 1 with a page size of 100, so at most 100 records for the day are
     * shown.
     */
    private void loadRecords(Phase phase, Calendar date, String mobile, String doorId) {
        Map<String, Object> params = new HashMap<>();
        params.put("icid", phase.getIcid());
        params.put("phaseid", phase.getPhaseid());
        params.put("mobile", mobile);
        params.put("doorid", doorId);
        // Uses the same yyyy-MM-dd format that showDate puts on screen, so the query day always
        // matches the visible one.
        String time = DateFormatter.formatDate(date.getTime(), "yyyy-MM-dd");
        params.put("time", time);
        params.put("pagenum", 1);
        params.put("pagesize", 100);
        PoliceApi.getInstance().getOpenRecordList(params, recordObserver);
    }

    private void loadGuards(Phase phase) {
        Map<String, Object> params = new HashMap<>();
        params.put("icid", phase.getIcid());
        // A positive phase id is sent as a number. Anything else, for example 0, is sent as an
        // empty string.
        if (phase.getPhaseid() > 0) {
            params.put("phaseid", phase.getPhaseid());
        } else {
            params.put("phaseid", "");
        }
        PoliceApi.getInstance().getGuardList(params, guardObserver);
    }

    private void showDate(Calendar date) {
        String text = DateFormatter.formatDate(date.getTime(), "yyyy-MM-dd");
        dateText.setText(text);
    }
}
