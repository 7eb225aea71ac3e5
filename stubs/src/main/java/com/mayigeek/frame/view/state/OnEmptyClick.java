// Stand-in for the mayigeek frame library (com.mayigeek.frame): the click on the button of the empty view.
package com.mayigeek.frame.view.state;

public interface OnEmptyClick {

    void onEmptyClick();
}
