/*
 * Base activity that fixes the startup order for titled screens. onCreate sets the subclass
 * layout, sets up the head bar with a left image, a center title and the black return icon, then
 * calls initView, initData and initControl in that order.
 */
package com.renrora.zkq.base;

import android.os.Bundle;

import com.renrora.zkq.R;

public abstract class MyBaseTitleActivity extends TitleActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is set before the hooks run, so the views that initView looks up already
        // exist.
        setContentView(setLayoutId());
        initHead();
        initView();
        initData();
        initControl();

    }

    /**
     * 设置layout
     */
    public abstract int setLayoutId();

    public abstract void initView();

    public abstract void initData();

    public abstract void initControl();

    /**
     * 初始化标题
     */
    public void initHead() {
        //显示左侧图片
        getHeadBar().showLeftImage();

        //显示中间标题文字
        getHeadBar().showTitleText();

        //设置左侧图片（默认返回按钮）
        getHeadBar().setLeftImage(R.drawable.selector_img_return_black);
    }

    /**
     * Passes the text straight to the head bar's center title.
     */
    public void setCenterTitlte(String title) {
        getHeadBar().setCenterTitle(title);
    }

}
