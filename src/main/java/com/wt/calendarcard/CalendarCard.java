/*
 * Builds its rows in code from plain LinearLayouts and TextViews. The constructor adds the fixed
 * week-name row once and fills in the current month. notifyChanges keeps that first row and
 * rebuilds the day rows. The date setters only store copies, so a change appears only after
 * notifyChanges runs again.
 */
package com.wt.calendarcard;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Calendar;

/**
 * A month grid: a row of week-day names, then the days of the displayed month in rows of seven
 * (Sunday first), with "today" marked. Tapping a day calls the OnCellItemClick.
 */
public class CalendarCard extends LinearLayout {

    private static final String[] WEEK_DAYS = {"日", "一", "二", "三", "四", "五", "六"};

    private Calendar dateDisplay = Calendar.getInstance();
    private Calendar dateToday = Calendar.getInstance();
    private OnCellItemClick onCellItemClick;
    /**
     * 40dp converted to pixels; it sets each row's height and the today mark's corner radius.
     */
    private final int cellHeight;

    public CalendarCard(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        cellHeight = (int) (40 * context.getResources().getDisplayMetrics().density);
        LinearLayout weekRow = addRow();
        for (String day : WEEK_DAYS) {
            addCell(weekRow, day).setTextColor(0xFF999999);
        }
        notifyChanges();
    }

    public void setDateDisplay(Calendar date) {
        dateDisplay = (Calendar) date.clone();
    }

    public void setDateToday(Calendar date) {
        dateToday = (Calendar) date.clone();
    }

    public void setOnCellItemClick(OnCellItemClick onCellItemClick) {
        this.onCellItemClick = onCellItemClick;
    }

    /**
     * Rebuilds the day cells for the displayed month.
     */
    public void notifyChanges() {
        // Child 0 is the week-name row; every child after it is a day row from the previous build.
        removeViews(1, getChildCount() - 1);
        Calendar first = (Calendar) dateDisplay.clone();
        first.set(Calendar.DAY_OF_MONTH, 1);
        // Columns before day 1: DAY_OF_WEEK counts from SUNDAY=1, so a month that starts on a
        // Wednesday (4) gets lead 3.
        int lead = first.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
        int days = first.getActualMaximum(Calendar.DAY_OF_MONTH);
        LinearLayout row = null;
        // Rounds up to whole weeks: lead 3 and 31 days give (3+31+6)/7*7 = 35 cells, which is five
        // rows with one blank at the end.
        for (int i = 0; i < (lead + days + 6) / 7 * 7; i++) {
            if (i % 7 == 0) {
                row = addRow();
            }
            if (i < lead || i >= lead + days) {
                addCell(row, "");
                continue;
            }
            Calendar date = (Calendar) first.clone();
            date.set(Calendar.DAY_OF_MONTH, i - lead + 1);
            final CardGridItem item = new CardGridItem(date);
            TextView cell = addCell(row, String.valueOf(i - lead + 1));
            // Year and day-of-year are compared instead of using equals, so the time of day in
            // either Calendar does not matter.
            if (date.get(Calendar.YEAR) == dateToday.get(Calendar.YEAR)
                    && date.get(Calendar.DAY_OF_YEAR) == dateToday.get(Calendar.DAY_OF_YEAR)) {
                GradientDrawable mark = new GradientDrawable();
                mark.setColor(0xFFCF302C);
                // Half the row height rounds the ends, giving a pill or a circle depending on the
                // cell's width.
                mark.setCornerRadius(cellHeight / 2f);
                cell.setBackground(mark);
                cell.setTextColor(0xFFFFFFFF);
            }
            cell.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener is read at tap time, so one set after notifyChanges still
                    // receives clicks; item carries this cell's own date.
                    if (onCellItemClick != null) {
                        onCellItemClick.onCellClick(v, item);
                    }
                }
            });
        }
    }

    private LinearLayout addRow() {
        LinearLayout row = new LinearLayout(getContext());
        row.setOrientation(HORIZONTAL);
        addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, cellHeight));
        return row;
    }

    private TextView addCell(LinearLayout row, String text) {
        TextView cell = new TextView(getContext());
        cell.setGravity(Gravity.CENTER);
        cell.setTextColor(0xFF333333);
        cell.setText(text);
        // Zero width with weight 1 splits each row into seven equal columns.
        row.addView(cell, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        return cell;
    }
}
