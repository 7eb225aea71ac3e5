/*
 * Holds an unchecked-cast view between attach and dettach; mView is null outside that span.
 */
package com.renrora.zkq.base

abstract class BasePresenterKt<T> {
    //Presenter生命周期跟随的View
    var mView: T? = null

    //将视图View和Presenter绑定
    fun attach(mView:Any){
        this.mView=mView as T
    }

    //将视图View和Presenter解绑
    fun dettach(){
        mView = null
    }
}
