/*
 * Converts dp to pixels, rounding: 60 dp at density 1.5 gives 90.5, which becomes 90.
 */
package com.mitanor.sdk.utils;

import android.content.Context;

public class UiUtils {

    public static int dip2px(Context context, float dpValue) {
        return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
