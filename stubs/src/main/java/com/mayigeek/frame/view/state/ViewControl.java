// Stand-in for the mayigeek frame library (com.mayigeek.frame): the loading/finished/error/empty states of a request as shown to the user.
package com.mayigeek.frame.view.state;

public interface ViewControl {

    void onStart();

    void onFinish();

    void onError(Throwable e);

    void onEmpty();
}
