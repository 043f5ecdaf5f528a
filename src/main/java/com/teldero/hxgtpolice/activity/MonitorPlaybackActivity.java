/*
 * Plays back one recorded clip chosen on the list screen. onCreate binds the views, registers the
 * activity for surface callbacks, reads the door name and the RecordFile from the intent, and
 * starts a countdown whose observer hides the title bar. onResume builds the CameraPlayer once and
 * hands it the activity's handler. surfaceCreated then gives the player the drawing surface and
 * starts playback, and the player's status messages hide the progress bar. onStop stops playback
 * and the timer, and onDestroy releases the player.
 */
package com.teldero.hxgtpolice.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.teldero.hxgtpolice.R;
import com.teldero.yingshiyun.CameraPlayer;
import com.teldero.hxgtpolice.f.CountdownTimer;
import com.teldero.yingshiyun.pojo.RecordFile;

public class MonitorPlaybackActivity extends BaseActivity implements SurfaceHolder.Callback {

    /**
     * Clip to play, taken from the intent; onResume reads its device serial and channel, so it
     * must be non-null by then.
     */
    private RecordFile recordFile;
    /**
     * Created in the first onResume and kept across stop and restart; only onDestroy releases it.
     */
    private CameraPlayer player;
    /**
     * Its observer hides the title bar; it is started at creation and again each time a tap brings
     * the bar back.
     */
    private CountdownTimer titleHideTimer;

    @BindView(R.id.mSurfaceView)
    SurfaceView mSurfaceView;
    @BindView(R.id.mProgressBar)
    ProgressBar mProgressBar;
    @BindView(R.id.playback_name)
    TextView playbackName;
    @BindView(R.id.playback_title)
    RelativeLayout playbackTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_monitor_playback);
        ButterKnife.bind(this);
        handler = new ActivityHandler(this);
        mSurfaceView.getHolder().addCallback(this);

        Intent intent = getIntent();
        playbackName.setText(intent.getStringExtra("doorName"));
        recordFile = intent.getParcelableExtra("recordFile");
        titleHideTimer = new CountdownTimer(titleHideListener);
        titleHideTimer.start();
    }

    @OnClick({R.id.back,R.id.mSurfaceView})
    public void click(View view) {
        switch (view.getId()){
            case R.id.back:
                finish();
                break;
            case R.id.mSurfaceView:
                // A tap acts only while the title is hidden, so tapping while the bar shows does
                // not restart the countdown.
                if (playbackTitle.getVisibility()==View.GONE){
                    playbackTitle.setVisibility(View.VISIBLE);
                    titleHideTimer.start();
                }
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The null check keeps one player across resumes; onStop only stopped playback, so the
        // same player plays again when the surface is created anew.
        if (player==null){
            player = new CameraPlayer(recordFile.getDeviceSerial(),recordFile.getChannelNo());
            player.setHandler(handler);
        }
    }

    @Override
    protected void onStop() {
        if (player!=null)player.stopPlayback();
        if (titleHideTimer!=null)titleHideTimer.finish();
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        if (player!=null)player.release();
        super.onDestroy();
    }

    @Override
    protected void handleMessage(Message msg) {
        // status messages sent by the player; both end the loading state
        switch (msg.what){
            case 205:
                mProgressBar.setVisibility(View.GONE);
                break;
            case 206:
                mProgressBar.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // Playback starts here rather than in onResume because the player needs the surface holder
        // first; if no player exists yet, nothing is played.
        if (player!=null){
            player.setSurfaceHolder(holder);
            player.startPlayback(recordFile);
        }
    }
    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {}
    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {}

    private CountdownTimer.CountdownObserver titleHideListener = new CountdownTimer.CountdownObserver() {
        @Override
        public void onFinish() {
            playbackTitle.setVisibility(View.GONE);
        }
    };
}
