/*
 * Offers a camera-or-album choice in a cancelable dialog. Tapping either row dismisses the dialog
 * and then calls the matching SelectCallback method; the back key or a tap outside closes it
 * without calling either method.
 */
package com.alralor.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.LinearLayout;

public class MediaDialog extends AlertDialog {

    /**
     * Set only by the constructor that takes it, and both click handlers call it with no null
     * check.
     */
    private SelectCallback selectCallback;

    public MediaDialog(@NonNull Context context, SelectCallback selectCallback) {
        super(context, R.style.dialog_default_theme);
        this.selectCallback = selectCallback;
    }

    public MediaDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    protected MediaDialog(@NonNull Context context, boolean cancelable, @Nullable OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_media);

        LinearLayout dialogCamera = findViewById(R.id.dialog_camera);
        dialogCamera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed before the callback runs, so whatever the callback opens
                // starts with this dialog already closed.
                dismiss();
                selectCallback.onCamera();
            }
        });

        LinearLayout dialogAlbum = findViewById(R.id.dialog_album);
        dialogAlbum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                selectCallback.onAlbum();
            }
        });

        // Cancelling is allowed here, and because no OnCancelListener is set, a cancel reports
        // nothing to the caller.
        setCancelable(true);
        setCanceledOnTouchOutside(true);
    }

    public static interface SelectCallback {
        void onCamera();
        void onAlbum();
    }
}
