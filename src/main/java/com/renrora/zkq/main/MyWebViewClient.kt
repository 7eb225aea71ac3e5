/*
 * Extends the jsbridge client so it reports page completion to a WebViewClientCallback. The
 * remaining overrides only defer to the superclass.
 */
package com.renrora.zkq.main

import android.graphics.Bitmap
import android.webkit.WebView

import com.github.lzyzsd.jsbridge.BridgeWebView
import com.github.lzyzsd.jsbridge.BridgeWebViewClient

class MyWebViewClient(webView: BridgeWebView?,cb:WebViewClientCallback) : BridgeWebViewClient(webView){
     lateinit var callback:WebViewClientCallback

    init {
        // The callback is assigned in init from the constructor argument, so the lateinit property
        // is set before any override can read it.
        callback=cb
    }

    /**
     * 你可以使用它来决定哪些url应该在当前WebView中加载，哪些应该用另一个处理程序加载(例如，启动一个开放URIs的Activity)。
     */
    override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
        return super.shouldOverrideUrlLoading(view, url)
    }

    override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {

        super.onPageStarted(view, url, favicon)
    }

    /**
     * 页面加载完成时回调，先通知当前url，再通知加载结束
     */
    override fun onPageFinished(view: WebView?, url: String) {
        // pageLoad receives the URL before the superclass runs its own finish handling, and
        // pageFinished fires only after that handling returns.
        callback.pageLoad(url)
        super.onPageFinished(view, url)
        callback.pageFinished()
    }

    /**
     * 通知主机应用程序从WebView加载资源
     */
    override fun onLoadResource(view: WebView?, url: String?) {
        super.onLoadResource(view, url)
    }

    /**
     * 报告一个错误状态的WebView主资源的重定向或加载。
     * 这种方法的默认实现显示具有相对动态通用消息的对话框。应用程序可以使用这个方法来处理它们自己的错误，例如通过挂载另一个URL。
     */
    override fun onReceivedError(
        view: WebView?,
        errorCode: Int,
        description: String?,
        failingUrl: String?
    ) {
        super.onReceivedError(view, errorCode, description, failingUrl)
    }


}
