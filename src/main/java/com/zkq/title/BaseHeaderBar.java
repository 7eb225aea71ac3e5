package com.zkq.title;

import android.view.View;

/**
 * A head bar with a left, center and right slot, each with its own click listener.
 */
public interface BaseHeaderBar {

    View getLeftViewContianer();

    View getCenterViewContainer();

    View getRightViewContainer();

    void setLeftOnClickListner(View.OnClickListener listner);

    void setCenterOnClickListner(View.OnClickListener listner);

    void setRightOnClickListner(View.OnClickListener listner);

    void setRight2OnClickListner(View.OnClickListener listner);
}
