package com.videogo.openapi;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.view.SurfaceHolder;

import com.videogo.exception.BaseException;
import com.videogo.openapi.bean.EZDeviceRecordFile;

/**
 * Stand-in for the EZVIZ SDK's EZPlayer: no stream is decoded; a play succeeds when the SDK
 * knows the device channel (access token set) and the device is online, and the SDK's result
 * message is posted to the handler.
 */
public class EZPlayer {

    private static final int MSG_REALPLAY_PLAY_SUCCESS = 102;
    private static final int MSG_REALPLAY_PLAY_FAIL = 103;
    private static final int MSG_REMOTEPLAYBACK_PLAY_SUCCESS = 205;
    private static final int MSG_REMOTEPLAYBACK_PLAY_FAIL = 206;

    private final EZOpenSDK sdk;
    private final String deviceSerial;
    private final int cameraNo;
    private Handler handler;
    private SurfaceHolder surfaceHolder;
    private String verifyCode;
    private volatile boolean playing;

    EZPlayer(EZOpenSDK sdk, String deviceSerial, int cameraNo) {
        this.sdk = sdk;
        this.deviceSerial = deviceSerial;
        this.cameraNo = cameraNo;
    }

    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    public void setSurfaceHold(SurfaceHolder surfaceHolder) {
        this.surfaceHolder = surfaceHolder;
    }

    /**
     * The code and the holder are only kept; nothing is decrypted or drawn on the surface, where
     * the SDK renders the stream.
     */
    public void setPlayVerifyCode(String verifyCode) {
        this.verifyCode = verifyCode;
    }

    public boolean startRealPlay() {
        return play(true, MSG_REALPLAY_PLAY_SUCCESS, MSG_REALPLAY_PLAY_FAIL);
    }

    public boolean stopRealPlay() {
        playing = false;
        return true;
    }

    public boolean startPlayback(EZDeviceRecordFile recordFile) {
        return play(recordFile != null, MSG_REMOTEPLAYBACK_PLAY_SUCCESS, MSG_REMOTEPLAYBACK_PLAY_FAIL);
    }

    public boolean stopPlayback() {
        playing = false;
        return true;
    }

    public void release() {
        playing = false;
        handler = null;
    }

    /** The current picture (size by the channel's video level), or null when nothing plays. */
    public Bitmap capturePicture() {
        if (!playing) {
            return null;
        }
        boolean high = sdk.getVideoLevel(deviceSerial, cameraNo) >= 2;
        // The picture is plain dark grey, 1280×720 at level 2 or more, else 640×360, while the SDK
        // captures the frame on show.
        Bitmap bitmap = Bitmap.createBitmap(high ? 1280 : 640, high ? 720 : 360, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.DKGRAY);
        return bitmap;
    }

    private boolean play(boolean haveSource, int success, int fail) {
        try {
            playing = haveSource && sdk.device(deviceSerial, cameraNo).getStatus() == 1;
        } catch (BaseException e) {
            playing = false;
        }
        EZOpenSDK.log("play " + deviceSerial + "/" + cameraNo + ": " + playing);
        Handler target = handler;
        if (target != null) {
            target.sendEmptyMessage(playing ? success : fail);
        }
        return playing;
    }
}
