// Stand-in for the mayigeek frame library (com.mayigeek.frame): the failure callback of a request.
package com.mayigeek.frame.http.state;

public interface HttpError {

    void onError(Throwable e);
}
