/*
 * Reads this app's package version, tests strings for emptiness and for mainland mobile-number
 * form, and resolves an app-owned subdirectory. Both version getters go through getPackageInfo and
 * fall back to 0 or an empty string when it returns null.
 */
package com.teldero.hxgtpolice.f;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.io.File;
import java.util.regex.Pattern;

public class AppInfoUtils {

    // 中国大陆手机号: 11位, 1开头, 第二位3-9
    private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");

    /**
     * Looks up the app's own package name with no flags; NameNotFoundException becomes null for
     * the two callers below.
     */
    private static PackageInfo getPackageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public static int getVersionCode(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info == null ? 0 : info.versionCode;
    }

    public static String getVersionName(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info == null ? "" : info.versionName;
    }

    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }

    /**
     * Unlike isEmpty, this trims first, so "  " is blank but not empty; null counts as both.
     */
    public static boolean isBlank(String str) {
        return str == null || str.trim().length() == 0;
    }

    public static boolean isPhone(String phone) {
        return isMobileNumber(phone);
    }

    /**
     * Null is false without reaching the pattern; 13912345678 matches, 12912345678 fails on the
     * second digit, and ten digits fail on length.
     */
    public static boolean isMobileNumber(String number) {
        return number != null && MOBILE.matcher(number).matches();
    }

    /**
     * 应用目录下的子目录(外部存储不可用时用内部files目录), 不存在则创建
     */
    public static File getAppDirectory(Context context, String name) {
        File dir = context.getExternalFilesDir(name);
        if (dir == null) {
            dir = new File(context.getFilesDir(), name);
        }
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }
}
