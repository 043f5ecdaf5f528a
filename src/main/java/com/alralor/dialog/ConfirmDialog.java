/*
 * Shows a modal confirmation dialog with a title and two buttons, all configured through the
 * nested Builder. Builder collects string resource ids, a data value and a listener, and build()
 * passes the builder itself to the constructor that stores it. onCreate reads those values when
 * the dialog is first created and wires the buttons: the left one dismisses the dialog and calls
 * onAccept with the data, and the right one dismisses it and calls onCancel. The back key and
 * outside touches are disabled, so the user closes it through the buttons.
 */
package com.alralor.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

public class ConfirmDialog extends AlertDialog {

    private TextView confirmTitle;
    private Button confirmLeft;
    private Button confirmRight;

    /**
     * Set only by the Builder constructor, while onCreate and both click handlers read it with no
     * null check, so a dialog that is shown must come from Builder.build().
     */
    private Builder builder;

    public ConfirmDialog(Builder builder) {
        // Delegates to the Context constructor so the default dialog theme applies, then keeps the
        // builder for onCreate.
        this(builder.context);
        this.builder = builder;
    }

    public ConfirmDialog(@NonNull Context context) {
        super(context, R.style.dialog_default_theme);
    }

    public ConfirmDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    protected ConfirmDialog(@NonNull Context context, boolean cancelable, @Nullable OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_confirm);

        confirmTitle = findViewById(R.id.confirm_title);
        // Zero means unset and leaves the title empty.
        if (builder.titleId > 0) {
            confirmTitle.setText(builder.titleId);
        }
        confirmLeft = findViewById(R.id.confirm_left);
        // A label id of 0 leaves the button with the text its layout already gives it; the right
        // button below follows the same rule.
        if (builder.leftText > 0) {
            confirmLeft.setText(builder.leftText);
        }
        confirmRight = findViewById(R.id.confirm_right);
        if (builder.rightText > 0) {
            confirmRight.setText(builder.rightText);
        }

        confirmLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Dismisses first and then notifies; with a null listener the button only closes
                // the dialog.
                dismiss();
                if (builder.listener != null) {
                    // data is whatever Builder.data stored, or null if that method was never
                    // called.
                    builder.listener.onAccept(builder.data);
                }
            }
        });

        confirmRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                if (builder.listener != null) {
                    builder.listener.onCancel();
                }
            }
        });

        // With cancelling disabled, onCancel is reached only through the right button, never
        // through the back key or a tap outside.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    public static interface OnConfirmListener<T> {
        void onAccept(T data);
        void onCancel();
    }

    /**
     * Each fluent setter stores one value and returns this, and anything not set stays 0 or null.
     * build() passes this builder rather than a copy, so setter calls made after build() but
     * before the dialog is created are still seen by onCreate.
     */
    public static class Builder<T> {
        private Context context;
        private int titleId;
        private int leftText;
        private int rightText;
        private T data;
        private OnConfirmListener<T> listener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder<T> title(int titleId) {
            this.titleId = titleId;
            return this;
        }

        public Builder<T> leftText(int leftText) {
            this.leftText = leftText;
            return this;
        }

        public Builder<T> rightText(int rightText) {
            this.rightText = rightText;
            return this;
        }

        public Builder<T> data(T data) {
            this.data = data;
            return this;
        }

        public Builder<T> listener(OnConfirmListener listener) {
            this.listener = listener;
            return this;
        }

        public ConfirmDialog build() {
            return new ConfirmDialog(this);
        }
    }
}
