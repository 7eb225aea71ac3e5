// Stand-in for the mayigeek frame library (com.mayigeek.frame): the success callback of a request.
package com.mayigeek.frame.http.state;

public interface HttpSucess<T> {

    void onSucess(T data);
}
