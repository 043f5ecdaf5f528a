/*
 * Wraps Android runtime-permission checks and requests so callers can test, request and evaluate
 * permissions with one call each. Before API 23 every check passes, because permissions are
 * granted at install time.
 */
package com.teldero.hxgtpolice.e;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

public class PermissionUtils {
    // 判断"运行时权限"是否需要
    public static boolean needsRuntimePermission() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    // 检测相应的权限许可是否已经授权
    public static boolean hasPermissions(Context context, String... permissions) {
        // Nothing to check counts as granted, so null or empty input returns true.
        if (!needsRuntimePermission() || permissions == null || permissions.length == 0) {
            return true;
        }
        for (String permission : permissions) {
            // Stops at the first permission not held; true needs every one granted.
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    // 判断多项权限请求结果是否都已经被允许
    public static boolean allGranted(String[] permissions, int[] grantResults) {
        for (int i = 0; i < permissions.length; i++) {
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        // 请求被中断时结果数组为空，视为未授权
        return grantResults.length > 0;
    }

    // 请求相应的权限许可
    public static void requestPermissions(Activity activity, String... permissions) {
        // The request code is fixed at 1, so every call's answer reaches
        // onRequestPermissionsResult with requestCode 1.
        ActivityCompat.requestPermissions(activity, permissions, 1);
    }
}
