package com.renrora.zkq.uitl;

import android.content.Context;

public class TopStatusBar {

    /**
     * Height of the system status bar in px, 0 when the platform does not define it.
     */
    public static int statusHeight(Context context) {
        int resId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return resId > 0 ? context.getResources().getDimensionPixelSize(resId) : 0;
    }
}
