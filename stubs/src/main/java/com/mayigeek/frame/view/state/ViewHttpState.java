// Stand-in for the mayigeek frame library (com.mayigeek.frame): the views SimpleViewControl shows for loading, empty and error.
package com.mayigeek.frame.view.state;

import android.view.View;
import android.view.ViewGroup;

public interface ViewHttpState {

    View loadingView(ViewGroup parent);

    View emptyView(ViewGroup parent, String emptyMsg, String emptyBtn, OnEmptyClick onEmptyClick);

    View errorView(ViewGroup parent, String errorText, OnErrorClick onErrorClick);
}
