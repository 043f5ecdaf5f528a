/*
 * Wraps the EZOpenSDK for one camera channel. The static initSdk and setAccessToken set up the
 * shared SDK instance, and each CameraPlayer creates an EZPlayer for its device serial and
 * channel, forwarding the handler, surface, verify code, preview, playback and capture calls to
 * it. Device-level calls for video level, PTZ support and PTZ control go through the SDK instance
 * with the stored serial and channel, and turn SDK exceptions into a false result. The static
 * searchRecordGroups lists one day of device recordings and packs them into header rows and file
 * rows made of RecordGroup objects.
 */
package com.teldero.yingshiyun;

import android.app.Application;
import android.graphics.Bitmap;
import android.os.Handler;
import android.view.SurfaceHolder;

import com.teldero.yingshiyun.pojo.RecordFile;
import com.teldero.yingshiyun.pojo.RecordGroup;
import com.videogo.exception.BaseException;
import com.videogo.openapi.EZConstants;
import com.videogo.openapi.EZOpenSDK;
import com.videogo.openapi.EZPlayer;
import com.videogo.openapi.bean.EZDeviceInfo;
import com.videogo.openapi.bean.EZDeviceRecordFile;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 萤石云视频播放类
 */
public class CameraPlayer {
    /**
     * 萤石云平台的AppKey
     */
    private static String appKey = "YOUR_APP_KEY";
    private String deviceSerial;
    private int channelNo;
    private EZPlayer player;

    /**
     * Turns on SDK logging, then initialises the library with the app key. Any failure is printed
     * and swallowed, so the caller gets no signal that initialisation failed.
     */
    public static void initSdk(Application application) {
        try {
            EZOpenSDK.showSDKLog(true);
            EZOpenSDK.initLib(application, appKey);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void setAccessToken(String accessToken) {
        EZOpenSDK.getInstance().setAccessToken(accessToken);
    }

    public CameraPlayer(String deviceSerial, int channelNo) {
        this.deviceSerial = deviceSerial;
        this.channelNo = channelNo;
        // The player is created during construction through EZOpenSDK.getInstance(), so initSdk
        // has to have run before any CameraPlayer is built.
        player = EZOpenSDK.getInstance().createPlayer(deviceSerial, channelNo);
    }

    public void setHandler(Handler handler) {
        player.setHandler(handler);
    }

    public void setSurfaceHolder(SurfaceHolder surfaceHolder) {
        player.setSurfaceHold(surfaceHolder);
    }

    /**
     * 如果设备开启加密
     */
    public void setVerifyCode(String verifyCode) {
        player.setPlayVerifyCode(verifyCode);
    }

    /**
     * 开始预览
     */
    public void startPreview() {
        player.startRealPlay();
    }

    /**
     * 停止预览
     */
    public void stopPreview() {
        player.stopRealPlay();
    }

    /**
     * The device file takes priority when both are set, and a RecordFile with neither starts
     * nothing. Files built by searchRecordGroups set only the device file.
     */
    public void startPlayback(RecordFile recordFile) {
        if (recordFile.getDeviceRecordFile() != null) {
            player.startPlayback(recordFile.getDeviceRecordFile());
        } else if (recordFile.getCloudRecordFile() != null) {
            player.startPlayback(recordFile.getCloudRecordFile());
        }
    }

    public void stopPlayback() {
        player.stopPlayback();
    }

    public void release() {
        player.setSurfaceHold(null);
        player.release();
    }

    /**
     * 截取当前画面
     */
    public Bitmap capturePicture() {
        return player.capturePicture();
    }

    /**
     * 设置预览分辨率
     */
    public boolean setVideoLevel(int level) {
        // Returns true only when the SDK reports success; an SDK false and a BaseException both
        // give false, so a caller can't tell them apart.
        try {
            if (EZOpenSDK.getInstance().setVideoLevel(deviceSerial, channelNo, level)) {
                return true;
            }
        } catch (BaseException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Queries device info from the SDK on each call. A false result covers no PTZ support, a null
     * info and a failed request alike.
     */
    public boolean isPtzSupported() {
        try {
            EZDeviceInfo deviceInfo = EZOpenSDK.getInstance().getDeviceInfo(deviceSerial);
            if (deviceInfo != null) {
                return deviceInfo.isSupportPTZ();
            }
        } catch (BaseException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 控制云台
     *
     * @param action 0 PTZ开始 1 PTZ停止
     * @param type   0下 1左 2右 3上 4放大 5缩小
     */
    public boolean controlPTZ(int action, int type) {
        // Both codes map through the two switch tables below, and a value outside a table leaves
        // that enum null, which is still passed to the SDK. Example: action 0 with type 3 sends
        // START with Up, and action 1 with the same type sends STOP with Up.
        boolean ret = false;
        EZConstants.EZPTZAction ptzAction = null;
        switch (action) {
            case 0:
                ptzAction = EZConstants.EZPTZAction.EZPTZActionSTART;
                break;
            case 1:
                ptzAction = EZConstants.EZPTZAction.EZPTZActionSTOP;
                break;
        }

        EZConstants.EZPTZCommand command = null;
        switch (type) {
            case 0:
                command = EZConstants.EZPTZCommand.EZPTZCommandDown;
                break;
            case 1:
                command = EZConstants.EZPTZCommand.EZPTZCommandLeft;
                break;
            case 2:
                command = EZConstants.EZPTZCommand.EZPTZCommandRight;
                break;
            case 3:
                command = EZConstants.EZPTZCommand.EZPTZCommandUp;
                break;
            case 4:
                command = EZConstants.EZPTZCommand.EZPTZCommandZoomIn;
                break;
            case 5:
                command = EZConstants.EZPTZCommand.EZPTZCommandZoomOut;
                break;
        }
        try {
            ret = EZOpenSDK.getInstance().controlPTZ(deviceSerial, channelNo, command, ptzAction, 1);
        } catch (BaseException e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * 搜索回放录像 每2小时生成一个分组 每个分组内有4个录像文件
     */
    public static List<RecordGroup> searchRecordGroups(String deviceSerial, int channelNo, Calendar calendar) {
        // Stays null when the SDK returns null or throws, so callers get null rather than an empty
        // list in those cases; an empty search result gives an empty list.
        List<RecordGroup> groups = null;

        // The search window is the whole calendar day of the given date, from 00:00:00 to
        // 23:59:59.
        Calendar startTime = Calendar.getInstance();
        startTime.setTime(calendar.getTime());
        startTime.set(Calendar.HOUR_OF_DAY, 0);
        startTime.set(Calendar.MINUTE, 0);
        startTime.set(Calendar.SECOND, 0);

        Calendar endTime = Calendar.getInstance();
        endTime.setTime(calendar.getTime());
        endTime.set(Calendar.HOUR_OF_DAY, 23);
        endTime.set(Calendar.MINUTE, 59);
        endTime.set(Calendar.SECOND, 59);

        try {
            List<EZDeviceRecordFile> recordFiles = EZOpenSDK.getInstance().searchRecordFileFromDevice(deviceSerial, channelNo, startTime, endTime);
            if (recordFiles != null) {
                groups = new ArrayList<>();
                Calendar prevStartTime = null;
                RecordGroup lastGroup = null;
                for (EZDeviceRecordFile recordFile : recordFiles) {
                    // A new section starts with the first file, or with any file whose start is 2
                    // hours or more from the section's start rounded down to the hour. Example:
                    // files at 08:15, 08:40, 09:10, 09:30, 09:50 and 10:05 give header 08:00, then
                    // a group of the first four, then a group with 09:50 because the first group
                    // was full, then header 10:00 and a group with 10:05, since 10:05 is more than
                    // 2 hours after 08:00.
                    if (prevStartTime == null || Math.abs(recordFile.getStartTime().getTimeInMillis() - prevStartTime.getTimeInMillis()) >= 2 * 60 * 60 * 1000) {
                        // Emits the previous section's open group before the new header, which
                        // keeps every header ahead of its own groups.
                        if (lastGroup != null) {
                            groups.add(lastGroup);
                        }
                        prevStartTime = Calendar.getInstance();
                        prevStartTime.setTime(recordFile.getStartTime().getTime());
                        // Rounds down to the hour. Later files are measured against this rounded
                        // time, not against the file's own start.
                        prevStartTime.set(Calendar.MINUTE, 0);
                        prevStartTime.set(Calendar.SECOND, 0);

                        // A header row has only a time and no file list, and the file rows follow
                        // it.
                        RecordGroup groupHeader = new RecordGroup(false);
                        groupHeader.setStartTime(prevStartTime);
                        groups.add(groupHeader);

                        RecordGroup group = new RecordGroup(true);
                        RecordFile file = new RecordFile();
                        file.setDeviceRecordFile(recordFile);
                        file.setDeviceSerial(deviceSerial);
                        file.setChannelNo(channelNo);
                        group.getFiles().add(file);
                        lastGroup = group;
                    } else {
                        // lastGroup is non-null here because it is always set together with
                        // prevStartTime. A group that already holds 4 files is emitted, and a new
                        // one starts under the same header.
                        if (lastGroup.isFull()) {
                            groups.add(lastGroup);
                            RecordGroup group = new RecordGroup(true);
                            RecordFile file = new RecordFile();
                            file.setDeviceRecordFile(recordFile);
                            file.setDeviceSerial(deviceSerial);
                            file.setChannelNo(channelNo);
                            group.getFiles().add(file);
                            lastGroup = group;
                        } else {
                            RecordFile file = new RecordFile();
                            file.setDeviceRecordFile(recordFile);
                            file.setDeviceSerial(deviceSerial);
                            file.setChannelNo(channelNo);
                            lastGroup.getFiles().add(file);
                        }
                    }
                }
                // The loop adds an open group only when the next section starts or the group
                // fills, so the last group is added here.
                if (lastGroup != null) {
                    groups.add(lastGroup);
                }
            }
        } catch (BaseException e) {
            e.printStackTrace();
        }

        return groups;
    }
}
