package com.renrora.zkq.uitl;

import android.content.Context;

public class DensityUtil {

    /**
     * dp to px, rounded: 260dp at density 3.0 gives 780px.
     */
    public static int dip2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
}
