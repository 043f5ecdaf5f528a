/*
 * Shows the dialog_wait layout in the no-action-bar style as a blocking dialog. It can't be closed
 * with the back key or by touching outside, so the code that showed it has to call dismiss() when
 * the work is done.
 */
package com.alralor.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;

public class WaitDialog extends AlertDialog {

    public WaitDialog(Context context) {
        super(context, R.style.dialog_no_action_bar);
    }

    protected WaitDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    protected WaitDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_wait);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }
}
