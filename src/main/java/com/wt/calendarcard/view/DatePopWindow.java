/*
 * Shows a month calendar in a full-width popup that drops below an anchor view and reports the
 * date cell the user taps. The constructor wires the month arrows, the cell listener and the
 * popup, and all of them share the Calendar passed in, which the arrows change in place. show dims
 * the host activity's window, and the dismiss listener restores it however the popup closes. A
 * tapped cell closes the popup and hands the cell's date to the ClickCallback, if one is set.
 */
package com.wt.calendarcard.view;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.wt.calendarcard.CalendarCard;
import com.wt.calendarcard.CardGridItem;
import com.wt.calendarcard.OnCellItemClick;
import com.wt.calendarcard.R;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DatePopWindow {

    public static final String PATTERN = "yyyy年MM月";

    private CalendarCard mCalendarCard;

    private PopupWindow popupWindow;
    private Activity context;

    private ClickCallback clickCallback;

    /**
     * The caller's Calendar is kept by the arrow listeners and passed to the card, so its month
     * moves whenever the user pages and the caller sees that change.
     */
    public DatePopWindow(Activity activity,final Calendar calendar) {
        context = activity;

        View contentView = View.inflate(activity, R.layout.popup_date,null);

        mCalendarCard = contentView.findViewById(R.id.calendarCard);
        monthCurrent = contentView.findViewById(R.id.month_current);

        monthCurrent.setText(dateToString(calendar.getTime()));

        ImageView monthLeft = contentView.findViewById(R.id.month_left);
        monthLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Steps the shared Calendar back one month, then refreshes the card and the title
                // so both show the new month.
                calendar.add(Calendar.MONTH, -1);

                mCalendarCard.setDateDisplay(calendar);
                mCalendarCard.setDateToday(calendar);
                mCalendarCard.notifyChanges();

                monthCurrent.setText(dateToString(calendar.getTime()));
            }
        });

        ImageView monthRight = contentView.findViewById(R.id.month_right);
        monthRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                calendar.add(Calendar.MONTH, 1);

                mCalendarCard.setDateDisplay(calendar);
                mCalendarCard.setDateToday(calendar);
                mCalendarCard.notifyChanges();

                monthCurrent.setText(dateToString(calendar.getTime()));
            }
        });


        mCalendarCard = contentView.findViewById(R.id.calendarCard);
        mCalendarCard.setOnCellItemClick(new OnCellItemClick() {
            @Override
            public void onCellClick(View v, final CardGridItem item) {
               // Dismissing first restores the window alpha before the callback runs;
               // clickCallback is read at tap time, so a callback set after construction still
               // works.
               dismiss();
                if(clickCallback!=null){
                    clickCallback.onDate(item.getDate());
                }
            }
        });

        // Syncs the card with the starting month before the popup is first shown.
        mCalendarCard.setDateDisplay(calendar);
        mCalendarCard.setDateToday(calendar);
        mCalendarCard.notifyChanges();

        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setFocusable(true);
        // Focusable plus outside-touchable with a background lets a touch outside the popup or the
        // back key close it.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOutsideTouchable(true);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Runs on every dismissal path, undoing the 0.9 dimming applied in show.
                setWindowAlpha(1);
            }
        });
    }

    public void show(View view){
        if(popupWindow!=null){
            popupWindow.showAsDropDown(view);
            setWindowAlpha(0.9f);
        }

    }

    public void dismiss(){
        if(popupWindow!=null){
            popupWindow.dismiss();
        }
    }

    /**
     * Changes the alpha of the whole activity window, not just the popup.
     */
    private void setWindowAlpha(float alpha){
        Window window = context.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.alpha = alpha;
        window.setAttributes(lp);
    }

    public void setClickCallback(ClickCallback clickCallback) {
        this.clickCallback = clickCallback;
    }

    public interface ClickCallback{
        void onDate(Calendar calendar);

    }

    private TextView monthCurrent;

    /**
     * Builds a new formatter each call and applies PATTERN, giving the year, the character 年, the
     * zero-padded month, then 月.
     */
    public String dateToString(Date date) {
        SimpleDateFormat format = (SimpleDateFormat) DateFormat.getDateTimeInstance();
        format.applyPattern(PATTERN);

        return format.format(date);
    }

}
