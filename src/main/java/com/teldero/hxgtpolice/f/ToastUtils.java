/*
 * Shows long toasts through one reused Toast, so a new message replaces the current text instead
 * of queueing another toast.
 */
package com.teldero.hxgtpolice.f;

import android.content.Context;
import android.widget.Toast;

public class ToastUtils {
    private static volatile Toast toast = null;

    /**
     * message is a string resource id.
     */
    public static void showToast(Context context, int message) {
        if (toast == null) {
            // The first caller's context creates the toast and stays referenced for all later
            // calls.
            toast = Toast.makeText(context, message, Toast.LENGTH_LONG);
        } else {
            toast.setText(message);
        }
        toast.show();
    }

    public static void showToast(Context context, String message) {
        if (toast == null) {
            toast = Toast.makeText(context, message, Toast.LENGTH_LONG);
        } else {
            toast.setText(message);
        }
        toast.show();
    }
}
