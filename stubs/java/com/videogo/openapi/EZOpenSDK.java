package com.videogo.openapi;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.videogo.exception.BaseException;
import com.videogo.openapi.bean.EZDeviceInfo;
import com.videogo.openapi.bean.EZDeviceRecordFile;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the EZVIZ open SDK: the account's devices and their recordings (daily time-of-day
 * windows per channel) are read from ezviz/devices.json on the class path by initLib; the access token
 * is kept across starts, as the SDK keeps it.
 */
public class EZOpenSDK {

    private static EZOpenSDK instance;
    private static boolean showLog;

    private final Map<String, Device> devices = new HashMap<>();
    private final Map<String, Integer> videoLevels = new HashMap<>();
    private String accessToken;
    private SharedPreferences store;

    public static void showSDKLog(boolean show) {
        showLog = show;
    }

    public static boolean initLib(Application application, String appKey) {
        EZOpenSDK sdk = new EZOpenSDK();
        try (Reader reader = new InputStreamReader(EZOpenSDK.class.getClassLoader()
                .getResourceAsStream("ezviz/devices.json"), StandardCharsets.UTF_8)) {
            for (Device device : new Gson().fromJson(reader, Device[].class)) {
                sdk.devices.put(device.getDeviceSerial(), device);
            }
        } catch (IOException e) {
            return false;
        }
        sdk.store = application.getSharedPreferences("ezviz", Context.MODE_PRIVATE);
        sdk.accessToken = sdk.store.getString("accessToken", null);
        instance = sdk;
        // The appKey is only logged; nothing is registered with the cloud.
        log("initLib " + appKey + ", devices " + sdk.devices.keySet());
        return true;
    }

    public static EZOpenSDK getInstance() {
        return instance;
    }

    static void log(String message) {
        if (showLog) {
            Log.d("EZOpenSDK", message);
        }
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
        store.edit().putString("accessToken", accessToken).apply();
    }

    public EZPlayer createPlayer(String deviceSerial, int cameraNo) {
        return new EZPlayer(this, deviceSerial, cameraNo);
    }

    /** The device of this account, or BaseException without an access token or for an unknown device or channel. */
    Device device(String deviceSerial, int cameraNo) throws BaseException {
        // Any non-empty token is accepted here, while the SDK's calls have the server check it.
        if (TextUtils.isEmpty(accessToken)) {
            throw new BaseException("no access token");
        }
        Device device = devices.get(deviceSerial);
        if (device == null || cameraNo < 1 || cameraNo > device.getCameraNum()) {
            throw new BaseException("device not found: " + deviceSerial + " channel " + cameraNo);
        }
        return device;
    }

    public EZDeviceInfo getDeviceInfo(String deviceSerial) throws BaseException {
        return device(deviceSerial, 1);
    }

    public boolean setVideoLevel(String deviceSerial, int cameraNo, int videoLevel) throws BaseException {
        device(deviceSerial, cameraNo);
        // The level is only stored, for capturePicture to size its picture by; the device's stream
        // is not changed.
        videoLevels.put(deviceSerial + "/" + cameraNo, videoLevel);
        return true;
    }

    int getVideoLevel(String deviceSerial, int cameraNo) {
        Integer level = videoLevels.get(deviceSerial + "/" + cameraNo);
        return level == null ? 1 : level;
    }

    public boolean controlPTZ(String deviceSerial, int cameraNo, EZConstants.EZPTZCommand command,
                              EZConstants.EZPTZAction action, int speed) throws BaseException {
        Device device = device(deviceSerial, cameraNo);
        if (device.getStatus() != 1 || !device.isSupportPTZ() || command == null || action == null) {
            throw new BaseException("PTZ refused: " + deviceSerial + " " + command + " " + action);
        }
        // Nothing is sent to the camera and the speed is only logged, while the SDK turns or zooms
        // the lens.
        log("controlPTZ " + deviceSerial + " " + command + " " + action + " speed " + speed);
        return true;
    }

    /** The channel's recordings that overlap startTime..endTime, in start-time order. */
    public List<EZDeviceRecordFile> searchRecordFileFromDevice(String deviceSerial, int cameraNo,
                                                               Calendar startTime, Calendar endTime) throws BaseException {
        Device device = device(deviceSerial, cameraNo);
        List<EZDeviceRecordFile> files = new ArrayList<>();
        // Files are built from the data file's daily windows, for each day from startTime's
        // midnight up to endTime, rather than read from the device's storage as the SDK does.
        Calendar day = at(startTime, "0:0:0");
        for (; !day.after(endTime); day.add(Calendar.DAY_OF_MONTH, 1)) {
            for (Recording recording : device.recordings) {
                if (!recording.hasChannel(cameraNo)) {
                    continue;
                }
                for (String window : recording.times) {
                    String[] times = window.split("-");
                    EZDeviceRecordFile file = new EZDeviceRecordFile(at(day, times[0]), at(day, times[1]));
                    if (file.getStartTime().before(endTime) && file.getEndTime().after(startTime)) {
                        files.add(file);
                    }
                }
            }
        }
        Collections.sort(files, new Comparator<EZDeviceRecordFile>() {
            @Override
            public int compare(EZDeviceRecordFile a, EZDeviceRecordFile b) {
                return a.getStartTime().compareTo(b.getStartTime());
            }
        });
        return files;
    }

    /** The given day at the time of day "H:m:s". */
    private static Calendar at(Calendar day, String time) {
        String[] hms = time.split(":");
        Calendar calendar = (Calendar) day.clone();
        calendar.set(Calendar.HOUR_OF_DAY, Integer.parseInt(hms[0]));
        calendar.set(Calendar.MINUTE, Integer.parseInt(hms[1]));
        calendar.set(Calendar.SECOND, Integer.parseInt(hms[2]));
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar;
    }

    /** A device of the data file: its info and its recordings. */
    static class Device extends EZDeviceInfo {
        List<Recording> recordings = new ArrayList<>();
    }

    /** Daily windows "H:m:s-H:m:s" recorded on the listed channels. */
    static class Recording {
        int[] channels;
        String[] times;

        boolean hasChannel(int channel) {
            for (int c : channels) {
                if (c == channel) {
                    return true;
                }
            }
            return false;
        }
    }
}
