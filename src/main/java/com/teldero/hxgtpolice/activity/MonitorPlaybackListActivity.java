/*
 * Lists the recordings of one monitor for a single day and opens the chosen one for playback.
 * onCreate picks the monitor from the intent, shows today's date, sets up the list and runs the
 * first search. The arrows move the shared calendar by one day in place, while the picker replaces
 * it; every path shows the date and calls loadRecords. loadRecords searches on an io thread and
 * hands the groups to showRecords on the main thread. It keeps only the newest search alive.
 * Tapping a row starts MonitorPlaybackActivity with the door name and that row's RecordFile.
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
import com.teldero.hxgtpolice.adapter.RecordGroudAdapter;
import com.teldero.hxgtpolice.pojo.Monitor;
import com.teldero.hxgtpolice.f.DateFormatter;
import com.teldero.hxgtpolice.f.ToastUtils;
import com.teldero.yingshiyun.CameraPlayer;
import com.teldero.yingshiyun.pojo.RecordFile;
import com.teldero.yingshiyun.pojo.RecordGroup;
import com.wt.calendarcard.view.DatePopWindow;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class MonitorPlaybackListActivity extends BaseActivity{

    private Calendar calendar;
    private List<RecordGroup> recordGroups;
    private RecordGroudAdapter recordAdapter;
    private Monitor monitor;
    private Disposable search;

    @BindView(R.id.monitor_title)
    TextView monitorTitle;
    @BindView(R.id.mRecyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.date_text)
    TextView dateText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_monitor_playback_list);
        ButterKnife.bind(this);

        Bundle extras = getIntent().getExtras();
        // Requires extras holding a parcelable list under "monitor" and an index under "position"
        // that lies inside its range. The chosen entry supplies the title and the recorder code
        // and channel for every search.
        monitor = extras.<Monitor>getParcelableArrayList("monitor")
                .get(extras.getInt("position"));
        // Falls back to the unit name when the door name is null or empty.
        if (!TextUtils.isEmpty(monitor.getDoorname())) {
            monitorTitle.setText(monitor.getDoorname());
        }
        else {
            monitorTitle.setText(monitor.getUnitname());
        }

        // Starts on the current date and time in the default zone; showDate prints only its year,
        // month and day.
        calendar = Calendar.getInstance();
        showDate(calendar);

        setupRecyclerView();

        loadRecords(calendar);
    }

    @OnClick({R.id.back,R.id.date_text,R.id.date_left,R.id.date_right})
    public void click(View view) {
        switch (view.getId()){
            case R.id.back:
                finish();
                break;
            case R.id.date_text:
                // The picker opens at the shared calendar, and the chosen day comes back through
                // dateSelectCallback.
                DatePopWindow datePopWindow = new DatePopWindow(this, calendar);
                datePopWindow.setClickCallback(dateSelectCallback);
                datePopWindow.show(monitorTitle);
                break;
            case R.id.date_left:
                // Calendar.add carries across month and year boundaries, so stepping back from the
                // first of a month lands on the last day of the previous month.
                calendar.add(Calendar.DAY_OF_MONTH,-1);
                showDate(calendar);
                loadRecords(calendar);
                break;
            case R.id.date_right:
                calendar.add(Calendar.DAY_OF_MONTH,1);
                showDate(calendar);
                loadRecords(calendar);
                break;
        }
    }

    /**
     * Stores the picker's Calendar object itself rather than a copy, so the arrows afterwards move
     * that instance.
     */
    private DatePopWindow.ClickCallback dateSelectCallback = new DatePopWindow.ClickCallback() {
        @Override
        public void onDate(Calendar calendar) {
            MonitorPlaybackListActivity.this.calendar=calendar;
            showDate(calendar);
            loadRecords(calendar);
        }
    };

    /**
     * No messages are handled here; search results arrive through the observer in loadRecords.
     */
    @Override
    protected void handleMessage(Message msg) {
    }

    @Override
    protected void onDestroy() {
        // A search still running is dropped, so it does not touch this screen after it is gone.
        if (search != null) search.dispose();
        super.onDestroy();
    }

    private void showDate(Calendar calendar){
        // The pattern gives zero-padded year-month-day, the same text for any time within that
        // day.
        String time = DateFormatter.formatDate(calendar.getTime(),"yyyy-MM-dd");
        dateText.setText(time);
    }

    /**
     * The adapter starts with an empty list, and later lists reach it only through showRecords.
     */
    private void setupRecyclerView() {
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(mLayoutManager);

        recordGroups = new ArrayList<>();
        recordAdapter = new RecordGroudAdapter(context,recordGroups);
        recordAdapter.setItemClickListener(recordClickListener);
        mRecyclerView.setAdapter(recordAdapter);
    }

    private void loadRecords(final Calendar date) {
        // The search runs on an io thread and the result is delivered on the main thread to update
        // the list. It searches a copy, as the arrows move the shared calendar in place.
        final Calendar day = (Calendar) date.clone();
        Observable.create(new ObservableOnSubscribe<List<RecordGroup>>() {
            @Override
            public void subscribe(ObservableEmitter<List<RecordGroup>> emitter) throws Exception {
                List<RecordGroup> list = CameraPlayer.searchRecordGroups(monitor.getHddrecordercode(),monitor.getHddrecorderchannel(),day);
                // A null result becomes an empty list, so onNext always receives a list and the
                // screen shows no recordings rather than another day's.
                if (list==null)list = new ArrayList<>();
                emitter.onNext(list);
                emitter.onComplete();
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<RecordGroup>>() {
                    // A new search drops the one still running, so its late result cannot replace
                    // the newer day's list.
                    @Override
                    public void onSubscribe(Disposable d) {
                        if (search != null) search.dispose();
                        search = d;
                    }
                    @Override
                    public void onNext(List<RecordGroup> value) {
                        showRecords(value);
                    }
                    // An error clears the list and is shown, so no other day's recordings stay listed.
                    @Override
                    public void onError(Throwable e) {
                        showRecords(new ArrayList<RecordGroup>());
                        ToastUtils.showToast(context, e.getMessage());
                    }
                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * Replaces the list reference and redraws every row. It serves both results and, with an empty
     * list, errors.
     */
    private void showRecords(List<RecordGroup> list){
        recordGroups = list;
        recordAdapter.setItems(recordGroups);
        recordAdapter.notifyDataSetChanged();
    }

    /**
     * Each row's view must carry its RecordFile as its tag, or the cast fails. Only the door name
     * is passed, so when it is empty the playback title does not get the unit-name fallback used
     * on this screen.
     */
    private View.OnClickListener recordClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            RecordFile recordFile = (RecordFile) v.getTag();

            Intent intent = new Intent(context,MonitorPlaybackActivity.class);
            intent.putExtra("doorName",monitor.getDoorname());
            intent.putExtra("recordFile",recordFile);
            startActivity(intent);
        }
    };
}
