/*
 * Forwards WebView chrome events to a WebChromClientCallback: each non-null page title is sent
 * together with the view's current URL, and file-chooser requests arrive from both the single-Uri
 * openFileChooser overloads and onShowFileChooser. Progress changes are only logged.
 */
package com.renrora.zkq.main

import android.net.Uri
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebView

import com.orhanobut.logger.Logger

class MyWebChromeClient(val callBack: WebChromClientCallback) : WebChromeClient() {

    override fun onReceivedTitle(view: WebView?, title: String?) {
        Logger.i("H5标题:"+title)
        // A null title skips the callback; view!! assumes the WebView is non-null whenever a title
        // arrives.
        title?.let {
            var url=view!!.url
            callBack.titleCallBack(it,url)
        }

        super.onReceivedTitle(view, title)
    }

    override fun onProgressChanged(view: WebView?, newProgress: Int) {
        super.onProgressChanged(view, newProgress)
        Logger.d(newProgress.toString())
    }

    //以下方法是 webview上传文件的支持
    fun openFileChooser(uploadMsg: ValueCallback<Uri>, acceptType: String) {
        //从web拿到这个回执的uri
        callBack.openFileChooserCallBack(uploadMsg,acceptType)
    }

    fun openFileChooser(uploadMsg: ValueCallback<Uri>) {
        // Both shorter overloads funnel into the two-argument version with an empty accept type;
        // the capture argument is dropped.
        openFileChooser(uploadMsg, "")
    }

    override fun openFileChooser(uploadMsg: ValueCallback<Uri>, AcceptType: String, capture: String) {
        openFileChooser(uploadMsg)
    }


    /**
     * Android 5.0以上支持
     */
    override fun onShowFileChooser(
        webView: WebView?,
        filePathCallback: ValueCallback<Array<Uri>>?,
        fileChooserParams: WebChromeClient.FileChooserParams?
    ): Boolean {
        callBack.showFileChooserCallBack(filePathCallback)
        // Returning true tells the WebView that the app will deliver the result through
        // filePathCallback, so the receiver must eventually invoke it.
        return true
    }
}
