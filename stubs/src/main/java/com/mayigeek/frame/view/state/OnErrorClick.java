// Stand-in for the mayigeek frame library (com.mayigeek.frame): the click on the retry button of the error view.
package com.mayigeek.frame.view.state;

public interface OnErrorClick {

    void onErrorClick();
}
