/*
 * Shows live video from one camera in a list of monitors that arrives in the starting intent, with
 * previous/next stepping, snapshot, a quality toggle and press-and-hold movement and zoom buttons.
 * onCreate reads the list and the start index, but playback begins only once the SurfaceView's
 * surface exists, and every change of monitor goes through startPlayback, which replaces the
 * MonitorPlayer held in player. Each player reports through the observers below and through the
 * activity handler, whose messages 102 and 103 clear the loading overlay. A CountdownTimer hides
 * the control panel when it runs out; tapping the video shows the panel again, and every other
 * control action except back calls reset on the timer.
 */
package com.teldero.hxgtpolice.activity;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.teldero.hxgtpolice.R;
import com.teldero.hxgtpolice.api.BaseObserver;
import com.teldero.hxgtpolice.pojo.Monitor;
import com.teldero.hxgtpolice.f.CountdownTimer;
import com.teldero.hxgtpolice.f.ToastUtils;
import com.teldero.hxgtpolice.video.MonitorPlayer;

import io.reactivex.Observer;

import java.util.List;

public class MonitorRealTimeActivity extends BaseActivity implements SurfaceHolder.Callback {

    /**
     * Tag for the log lines written by controlObserver.
     */
    private static String TAG = "MonitorRealTimeActivity";

    @BindView(R.id.mSurfaceView)
    SurfaceView mSurfaceView;
    @BindView(R.id.monitor_name)
    TextView realTimeName;
    @BindView(R.id.monitor_control)
    RelativeLayout monitorControl;
    @BindView(R.id.mProgressBar)
    RelativeLayout mProgressBar;
    @BindView(R.id.monitor_definition)
    CheckBox monitorDefinition;
    @BindView(R.id.monitor_distance_container)
    RelativeLayout monitorDistanceContainer;
    @BindView(R.id.monitor_direct)
    RelativeLayout monitorDirect;
    @BindView(R.id.monitor_reduce)
    ImageView monitorReduce;
    @BindView(R.id.monitor_plus)
    ImageView monitorPlus;
    @BindView(R.id.monitor_up)
    ImageView monitorUp;
    @BindView(R.id.monitor_left)
    ImageView monitorLeft;
    @BindView(R.id.monitor_right)
    ImageView monitorRight;
    @BindView(R.id.monitor_down)
    ImageView monitorDown;
    @BindView(R.id.monitor_previous)
    ImageView monitorPrevious;
    @BindView(R.id.monitor_next)
    ImageView monitorNext;

    /**
     * Current stream: null until the first surfaceCreated, then replaced on each monitor switch.
     */
    private MonitorPlayer player;
    /**
     * Drives hiding of monitorControl through hideListener; it is finished in onStop.
     */
    private CountdownTimer controlHideTimer;
    /**
     * Comes from the intent extras under "monitor"; position indexes into it and monitor holds the
     * entry at that index, and onCreate and the previous/next clicks keep the two in step.
     */
    private List<Monitor> monitors;
    private Monitor monitor;
    private int position;
    /**
     * A single holder is shared by every player that startPlayback creates, because the
     * SurfaceView itself is never replaced.
     */
    private SurfaceHolder surfaceHolder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_monitor_real_time);

        // Keeps the display awake while the live view is open.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        ButterKnife.bind(this);
        // Must exist before startPlayback runs, since each new player is handed this handler.
        handler = new ActivityHandler(this);

        surfaceHolder = mSurfaceView.getHolder();
        // Registering the callback means surfaceCreated, not onCreate, starts the first playback,
        // so the player always gets a surface that already exists.
        surfaceHolder.addCallback(this);

        // The starting intent must carry both extras, and position must be a valid index into the
        // list.
        Bundle data = getIntent().getExtras();
        monitors = data.getParcelableArrayList("monitor");
        position = data.getInt("position");

        monitor = monitors.get(position);
        // The first title uses the door name only, while the previous/next branches fall back to
        // the unit name when the door name is empty.
        realTimeName.setText(monitor.getDoorname());

        updateNavArrows(position);

        // Starts the countdown at once, so monitorControl is hidden through hideListener if
        // nothing is touched.
        controlHideTimer = new CountdownTimer(hideListener);
        controlHideTimer.start();

        monitorDefinition.setOnCheckedChangeListener(definitionListener);

        // Movement and zoom buttons take touch events rather than clicks, so that a press and its
        // release can be sent as two separate commands.
        monitorReduce.setOnTouchListener(touchListener);
        monitorPlus.setOnTouchListener(touchListener);
        monitorUp.setOnTouchListener(touchListener);
        monitorRight.setOnTouchListener(touchListener);
        monitorDown.setOnTouchListener(touchListener);
        monitorLeft.setOnTouchListener(touchListener);

    }

    @OnClick({R.id.back, R.id.mSurfaceView, R.id.monitor_take, R.id.monitor_previous, R.id.monitor_next})
    public void click(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.mSurfaceView:
                // Acts only while the panel is hidden; a tap while it is visible does nothing and
                // does not restart the countdown.
                if (monitorControl.getVisibility() == View.GONE) {
                    monitorControl.setVisibility(View.VISIBLE);
                    controlHideTimer.start();
                }
                break;
            case R.id.monitor_take:
                // The boolean that capture returns picks which toast is shown.
                if (player.capture(context)) {
                    ToastUtils.showToast(context, "success");
                } else {
                    ToastUtils.showToast(context, "fail");
                }
                controlHideTimer.reset();
                break;
            case R.id.monitor_previous:
                // This overlay is cleared again when handleMessage receives 102 or 103.
                mProgressBar.setVisibility(View.VISIBLE);
                // The previous arrow is INVISIBLE at index 0 (see updateNavArrows), and invisible
                // views receive no clicks, so position cannot drop below 0 here.
                position--;
                monitor = monitors.get(position);
                if (!TextUtils.isEmpty(monitor.getDoorname())) {
                    realTimeName.setText(monitor.getDoorname());
                } else {
                    realTimeName.setText(monitor.getUnitname());
                }
                startPlayback(monitor, surfaceHolder);
                updateNavArrows(position);
                controlHideTimer.reset();
                break;
            case R.id.monitor_next:
                mProgressBar.setVisibility(View.VISIBLE);
                // The next arrow is INVISIBLE at the last index, so position cannot pass
                // monitors.size() - 1 here.
                position++;
                monitor = monitors.get(position);
                if (!TextUtils.isEmpty(monitor.getDoorname())) {
                    realTimeName.setText(monitor.getDoorname());
                } else {
                    realTimeName.setText(monitor.getUnitname());
                }
                // startPlayback stops and releases the old player first; updateNavArrows then
                // re-checks both arrows for the new index.
                startPlayback(monitor, surfaceHolder);
                updateNavArrows(position);
                controlHideTimer.reset();
                break;
        }
    }

    @Override
    protected void handleMessage(Message msg) {
        // These codes arrive through handler, which every player receives in startPlayback; both
        // clear the loading overlay, and 103 also shows the play-failure toast.
        switch (msg.what) {
            case 102:
                mProgressBar.setVisibility(View.GONE);
                break;
            case 103:
                mProgressBar.setVisibility(View.GONE);
                ToastUtils.showToast(context, R.string.monitor_play_fail);
                break;
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // Runs each time the surface is created, including when the activity becomes visible again
        // after onStop stopped the player, so the current monitor is played again then.
        startPlayback(monitor, surfaceHolder);
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {

    }

    @Override
    protected void onStop() {
        // Stops streaming and the hide countdown while the screen is not visible; releasing the
        // player is left to onDestroy.
        if (player != null)
            player.stop();
        if (controlHideTimer != null) {
            controlHideTimer.finish();
        }
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        if (player != null)
            player.release();
        super.onDestroy();
    }

    /**
     * Passed to setQuality: it shows the loading overlay while the change runs, hides it at the
     * end and shows a toast on failure; the boolean result is not used.
     */
    private Observer<Boolean> progressObserver = new BaseObserver<Boolean>() {
        @Override
        public void onSuccess(Boolean aBoolean) {
        }

        @Override
        public void onBegin() {
            mProgressBar.setVisibility(View.VISIBLE);
        }

        @Override
        public void onEnd() {
            mProgressBar.setVisibility(View.GONE);
        }

        @Override
        public void onFailure(Throwable e) {
            ToastUtils.showToast(context, "fail");
        }
    };

    /**
     * Every new player gets this observer: success shows the direction pad and zoom container and
     * failure hides them, so the movement controls follow the outcome of the latest play.
     */
    private Observer<Boolean> playObserver = new BaseObserver<Boolean>() {
        @Override
        public void onBegin() {

        }

        @Override
        public void onEnd() {

        }

        @Override
        public void onSuccess(Boolean aBoolean) {
            monitorDirect.setVisibility(View.VISIBLE);
            monitorDistanceContainer.setVisibility(View.VISIBLE);
        }

        @Override
        public void onFailure(Throwable e) {
            monitorDirect.setVisibility(View.GONE);
            monitorDistanceContainer.setVisibility(View.GONE);
        }
    };

    /**
     * The result of each press or release command is only logged, and a failure logs false.
     */
    private Observer<Boolean> controlObserver = new BaseObserver<Boolean>() {
        @Override
        public void onBegin() {

        }

        @Override
        public void onEnd() {

        }

        @Override
        public void onSuccess(Boolean aBoolean) {
            Log.e(TAG, String.valueOf(aBoolean));
        }

        @Override
        public void onFailure(Throwable e) {
            Log.e(TAG, String.valueOf(false));
        }
    };

    // Releases the previous player and starts streaming the given monitor
    private void startPlayback(Monitor monitor, SurfaceHolder surfaceHolder) {
        // The old player is stopped and released before the field is overwritten, because after
        // that no reference to it is left.
        if (player != null) {
            player.stop();
            player.release();
        }
        // Each new player starts with quality argument 1, the same value the definition toggle
        // sends when unchecked.
        player = new MonitorPlayer(monitor.getSerialnumber(), 1);
        player.setPlayObserver(playObserver);
        player.setHandler(handler);
        player.setSecurityCode(monitor.getSecuritycode());
        player.setSurfaceHolder(surfaceHolder);
        // play is called last, after the observer, handler, security code and surface have all
        // been set.
        player.play();
    }

    /**
     * With 3 monitors, index 0 hides previous and shows next, 1 shows both, and 2 hides next; with
     * a single monitor both are hidden. INVISIBLE keeps the space the arrows take in the layout.
     */
    private void updateNavArrows(int position) {
        if (position < 1) {
            monitorPrevious.setVisibility(View.INVISIBLE);
        } else {
            monitorPrevious.setVisibility(View.VISIBLE);
        }
        if (position >= (monitors.size() - 1)) {
            monitorNext.setVisibility(View.INVISIBLE);
        } else {
            monitorNext.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Checked selects quality 2 with the high label, and unchecked selects quality 1 with the
     * standard label; progressObserver covers the switch with the overlay.
     */
    private CompoundButton.OnCheckedChangeListener definitionListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if (isChecked) {
                monitorDefinition.setText(R.string.monitor_high);
                player.setQuality(2, progressObserver);
            } else {
                monitorDefinition.setText(R.string.monitor_standard);
                player.setQuality(1, progressObserver);
            }
            controlHideTimer.reset();
        }
    };

    // Pressing a control button starts the camera command, releasing it stops the command
    private View.OnTouchListener touchListener = new View.OnTouchListener() {

        @Override
        public boolean onTouch(View view, MotionEvent event) {
            // DOWN sends the start command; UP, or a cancelled gesture, sends the stop command.
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // The second argument picks the command for each button and is the same on
                    // press and release: reduce 5, plus 4, up 3, right 2, down 0, left 1.
                    if (view.getId() == R.id.monitor_reduce) {
                        player.control(0, 5, controlObserver);
                    } else if (view.getId() == R.id.monitor_plus) {
                        player.control(0, 4, controlObserver);
                    } else if (view.getId() == R.id.monitor_up) {
                        player.control(0, 3, controlObserver);
                    } else if (view.getId() == R.id.monitor_right) {
                        player.control(0, 2, controlObserver);
                    } else if (view.getId() == R.id.monitor_down) {
                        player.control(0, 0, controlObserver);
                    } else if (view.getId() == R.id.monitor_left) {
                        player.control(0, 1, controlObserver);
                    }
                    controlHideTimer.reset();
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    // Mirrors the press branch, with first argument 1 in place of 0.
                    if (view.getId() == R.id.monitor_reduce) {
                        player.control(1, 5, controlObserver);
                    } else if (view.getId() == R.id.monitor_plus) {
                        player.control(1, 4, controlObserver);
                    } else if (view.getId() == R.id.monitor_up) {
                        player.control(1, 3, controlObserver);
                    } else if (view.getId() == R.id.monitor_right) {
                        player.control(1, 2, controlObserver);
                    } else if (view.getId() == R.id.monitor_down) {
                        player.control(1, 0, controlObserver);
                    } else if (view.getId() == R.id.monitor_left) {
                        player.control(1, 1, controlObserver);
                    }
                    controlHideTimer.reset();
                    break;
            }
            // Returning true consumes ACTION_DOWN, which Android needs in order to deliver the
            // matching ACTION_UP or ACTION_CANCEL to this view.
            return true;
        }
    };

    private CountdownTimer.CountdownObserver hideListener = new CountdownTimer.CountdownObserver() {
        @Override
        public void onFinish() {
            // Only a tap on the video brings the panel back, and that tap also restarts the
            // countdown.
            monitorControl.setVisibility(View.GONE);
        }
    };
}
