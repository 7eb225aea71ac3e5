package com.renrora.zkq.main.member.swipe;

import android.content.Context;
import android.graphics.Color;

import com.renrora.zkq.uitl.DensityUtil;

/**
 * One button of a swipe menu: the delete item, white "删除" on red, 90dp wide.
 */
public class SwipeMenuItem {

    private final String title = "删除";
    private final int titleColor = Color.WHITE;
    /**
     * In sp.
     */
    private final int titleSize = 18;
    private final int backgroundColor = Color.parseColor("#F05052");
    private final int width;

    public SwipeMenuItem(Context context) {
        width = DensityUtil.dip2px(context, 90);
    }

    public String getTitle() {
        return title;
    }

    public int getTitleColor() {
        return titleColor;
    }

    public int getTitleSize() {
        return titleSize;
    }

    public int getBackgroundColor() {
        return backgroundColor;
    }

    /**
     * In px.
     */
    public int getWidth() {
        return width;
    }
}
