/*
 * Formats times with caller-supplied patterns, using one lazily created SimpleDateFormat shared by
 * all three methods with the default locale and time zone. Each call rewrites the shared pattern,
 * so calls should come from one thread at a time.
 */
package com.teldero.hxgtpolice.f;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DateFormatter {
    private static SimpleDateFormat formatter = null;
    public static String formatMillis(long timeMills, String pattern) {
        if (formatter == null) {
            formatter = (SimpleDateFormat) SimpleDateFormat.getDateTimeInstance();
        }
        formatter.applyPattern(pattern);
        // The long is boxed, and format(Object) treats a Number as epoch milliseconds.
        return formatter.format(timeMills);
    }

    public static String formatSeconds(int time, String pattern) {
        if (formatter == null) {
            formatter = (SimpleDateFormat) SimpleDateFormat.getDateTimeInstance();
        }
        formatter.applyPattern(pattern);
        // Multiplying by 1000L does the arithmetic in long, so values above 2,147,483 seconds
        // (about 24.8 days) do not overflow int.
        return formatter.format(1000L * time);
    }

    public static String formatDate(Date date, String pattern) {
        if (formatter == null) {
            formatter = (SimpleDateFormat) SimpleDateFormat.getDateTimeInstance();
        }
        formatter.applyPattern(pattern);
        return formatter.format(date);
    }
}
