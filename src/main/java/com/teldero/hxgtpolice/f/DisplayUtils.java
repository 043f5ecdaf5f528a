/*
 * Converts sp to pixels with scaledDensity and rounds: 14sp at scale 2.75 gives 38.5, plus 0.5,
 * cast to 39.
 */
package com.teldero.hxgtpolice.f;

import android.content.Context;

public class DisplayUtils {

    public static int spToPx(Context context, float spValue) {
        float scale = context.getResources().getDisplayMetrics().scaledDensity;
        return (int) (spValue * scale + 0.5f);
    }
}
