/*
 * Converts dp to pixels.
 */
package com.boblive.host.utils.common;

import android.content.Context;

public class DpSpPxSwitch {

    public static int dp2px(Context context, float dp) {
        float density = context.getResources().getDisplayMetrics().density;
        // Rounds to the nearest pixel, for example 3dp at density 1.5 gives 4.5 + 0.5, which
        // becomes 5.
        return (int) (dp * density + 0.5f);
    }
}
