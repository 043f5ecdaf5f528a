/*
 * Wraps one CameraPlayer built from a device serial and a channel number. play, setQuality and
 * control run their player calls inside Observable.create on the io scheduler and hand the result
 * to an Observer on the main thread. An exception thrown inside subscribe reaches that observer's
 * onError. stop, release and capture call the player directly on the caller's thread.
 */
package com.teldero.hxgtpolice.video;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.view.SurfaceHolder;

import com.teldero.hxgtpolice.f.AppInfoUtils;
import com.teldero.yingshiyun.CameraPlayer;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 实时预览播放器：萤石云的网络调用在io线程执行，结果在主线程交给观察者
 */
public class MonitorPlayer {

    private CameraPlayer player;
    /**
     * Only play uses this field, and play subscribes whatever is set at the moment of the call, so
     * setPlayObserver must come first.
     */
    private Observer<Boolean> playObserver;

    public MonitorPlayer(String deviceSerial, int channelNo) {
        player = new CameraPlayer(deviceSerial, channelNo);
    }

    public void setPlayObserver(Observer<Boolean> playObserver) {
        this.playObserver = playObserver;
    }

    public void setHandler(Handler handler) {
        player.setHandler(handler);
    }

    public void setSecurityCode(String securityCode) {
        player.setVerifyCode(securityCode);
    }

    public void setSurfaceHolder(SurfaceHolder surfaceHolder) {
        player.setSurfaceHolder(surfaceHolder);
    }

    /**
     * 以标清(1)开始预览；设备支持云台时playObserver收到true，否则收到错误
     */
    public void play() {
        Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> emitter) throws Exception {
                player.setVideoLevel(1);
                player.startPreview();
                // The check runs after startPreview, so when onError reports that PTZ is not
                // supported, the preview has already been started.
                if (!player.isPtzSupported()) {
                    throw new Exception("PTZ not supported");
                }
                emitter.onNext(true);
                emitter.onComplete();
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(playObserver);
    }

    public void stop() {
        player.stopPreview();
    }

    public void release() {
        player.release();
    }

    /**
     * 截取当前画面保存到应用的capture目录
     */
    public boolean capture(Context context) {
        // A null frame returns false before the capture directory is touched.
        Bitmap bitmap = player.capturePicture();
        if (bitmap == null) {
            return false;
        }
        // The capture directory is created if it is absent, and the file is named by the current
        // time in milliseconds.
        File file = new File(AppInfoUtils.getAppDirectory(context, "capture"), System.currentTimeMillis() + ".jpg");
        // try-with-resources closes the stream both on success and on IOException; the result is
        // compress's own boolean, at JPEG quality 100.
        try (FileOutputStream out = new FileOutputStream(file)) {
            return bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * 切换清晰度并重新预览；设置失败时observer收到错误
     */
    public void setQuality(final int level, Observer<Boolean> observer) {
        Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> emitter) throws Exception {
                // A rejected level throws before the preview is touched, so no restart happens and
                // the observer gets onError.
                if (!player.setVideoLevel(level)) {
                    throw new Exception("set video level failed");
                }
                // The preview is restarted only after the new level has been accepted.
                player.stopPreview();
                player.startPreview();
                emitter.onNext(true);
                emitter.onComplete();
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    /**
     * 云台控制，observer收到命令是否成功
     *
     * @param action 0 开始 1 停止
     * @param type   0下 1左 2右 3上 4放大 5缩小
     */
    public void control(final int action, final int type, Observer<Boolean> observer) {
        Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> emitter) throws Exception {
                // controlPTZ's boolean is passed through as the single value, so a refused command
                // arrives as onNext(false), not as onError.
                emitter.onNext(player.controlPTZ(action, type));
                emitter.onComplete();
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }
}
