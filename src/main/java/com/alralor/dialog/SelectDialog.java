/*
 * Shows a full-width wheel picker anchored to the bottom of the screen and reports the chosen
 * element and its index to a SelectListener when confirm is tapped. onCreate wraps the list in an
 * ITextAdapter, so each row's text comes from IText.getText(). The confirm handler reads the
 * wheel's current item and uses it to index the same list. Cancel, the back key and outside
 * touches close the picker without any callback.
 */
package com.alralor.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.alralor.wheel.WheelView;

import java.util.ArrayList;
import java.util.List;

public class SelectDialog<T> extends Dialog {

    private Context context;
    private WheelView wheelView;
    /**
     * The adapter and the confirm handler share this list, so the wheel position maps directly to
     * a list index.
     */
    private List<T> iTextList;
    private SelectListener selectListener;

    public SelectDialog(@NonNull Context context, List<T> iTextList, SelectListener selectListener) {
        super(context, R.style.dialog_no_action_bar);
        this.context = context;
        // A null list is replaced with an empty one so the adapter has something to hold. On an
        // empty list, confirm only closes the dialog.
        if (iTextList == null) {
            this.iTextList = new ArrayList<>();
        } else {
            this.iTextList = iTextList;
        }
        this.selectListener = selectListener;
    }

    /**
     * Replaces the list that onCreate and the confirm handler read; an adapter already built in
     * onCreate keeps the list it was given.
     */
    public void setiTextList(List<T> iTextList) {
        this.iTextList = iTextList;
    }

    public SelectDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    protected SelectDialog(@NonNull Context context, boolean cancelable, @Nullable OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_select);

        TextView dialogConfirm = findViewById(R.id.dialog_select_confirm);
        dialogConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                // Example: with five items and the wheel on the third row, selectIndex is 2, and
                // onSelect receives iTextList.get(2) and 2.
                int selectIndex = wheelView.getCurrentItem();
                if (iTextList.isEmpty()) {
                    return;
                }
                T t = iTextList.get(selectIndex);
                // The listener is called with no null check, so a dialog whose confirm button can
                // be tapped needs a listener.
                selectListener.onSelect(t, selectIndex);
            }
        });

        TextView dialogCancel = findViewById(R.id.dialog_select_cancel);
        dialogCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        wheelView = findViewById(R.id.wheel_view);
        wheelView.setVisibleItems(8);

        ITextAdapter<T> adapter = new ITextAdapter<>(context, iTextList);
        wheelView.setViewAdapter(adapter);

        setCancelable(true);
        setCanceledOnTouchOutside(true);

        // Anchors the window to the bottom edge, stretches it to the full screen width with a
        // height that fits its content, and uses the window animations of the dialog_select_theme
        // style.
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.width = ViewGroup.LayoutParams.MATCH_PARENT;
        attributes.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(attributes);
        window.setWindowAnimations(R.style.dialog_select_theme);
    }

    public interface SelectListener<T> {
        void onSelect(T t, int selectPosition);
    }
}
