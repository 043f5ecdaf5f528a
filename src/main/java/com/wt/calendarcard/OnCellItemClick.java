package com.wt.calendarcard;

import android.view.View;

/**
 * Called when a day of a CalendarCard is tapped.
 */
public interface OnCellItemClick {
    void onCellClick(View v, CardGridItem item);
}
