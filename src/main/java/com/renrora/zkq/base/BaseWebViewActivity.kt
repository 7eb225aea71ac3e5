/*
 * Base activity that hosts a WebView. onCreate runs a fixed order: layout, beforeWebView,
 * initWebView, initView, header setup, settings, then initData. Subclasses must therefore assign
 * mWebView in initWebView or earlier, because every later step dereferences it with !!. Lifecycle
 * callbacks pause and resume the WebView and its timers, and onDestroy empties, detaches and
 * destroys it. The header back button and the hardware back key share back_time, so exiting needs
 * a second press within 3000 ms, and a URL ending in login is sent to the home page with its
 * history cleared.
 */
package com.renrora.zkq.base

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.webkit.WebSettings
import android.webkit.WebView

import com.zkq.App
import com.zkq.Logger
import com.renrora.zkq.R
import com.renrora.zkq.uitl.NetUtil

import java.io.File

abstract class BaseWebViewActivity : TitleActivity() {

    var mWebView: WebView?=null
    /**
     * Subdirectory name under filesDir that becomes the WebView app cache path in initWebSetting.
     */
    val APP_CACAHE_DIRNAME = "appcache"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(setLayoutId())
        window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        beforeWebView()
        initWebView()
        initView()
        initHead()
        // Settings are applied after initView, so mWebView must be non-null by here or !! throws.
        initWebSetting(mWebView!!.settings)
        initData()
    }

    private fun initHead(){
        headBar.hideLeftImage()
        headBar.setLeftImage(R.drawable.selector_img_return_black)
        headBar.setLeftOnClickListner(View.OnClickListener {
            // orEmpty covers the case where no page has loaded yet and url is still null.
            if (mWebView!!.url.orEmpty().endsWith("login")){
                mWebView!!.loadUrl("http://webapp.example/apps/web/index.html#/home")
                mWebView!!.clearHistory()
            }else{
                if (mWebView!!.canGoBack())
                    mWebView!!.goBack()
                else{
                    // Example: a press at t=10000 with back_time 0 shows the toast and stores
                    // 10000; a press at 12000 is within 3000 ms and finishes.
                    if (System.currentTimeMillis() - back_time > 3000) {
                        back_time = System.currentTimeMillis()
                        showToast(R.string.finish_toast)
                    } else {
                        finish()
                    }
                }
            }
        })
    }

    abstract fun initData()

    /**
     * 设置布局id
     */
    abstract fun setLayoutId(): Int
    abstract fun beforeWebView()
    abstract fun initWebView()
    abstract fun initView()


    override fun onStart() {
        // Timers are resumed in onStart and paused in onStop; pauseTimers acts on all WebViews in
        // the process, not just this one.
        mWebView!!.resumeTimers()
        super.onStart()
    }

    override fun onResume() {
        mWebView!!.onResume()
        super.onResume()
    }

    override fun onPause() {
        mWebView!!.onPause()
        super.onPause()
    }

    override fun onStop() {
        mWebView!!.pauseTimers()
        super.onStop()
    }


    override fun onDestroy() {
        //清空
        mWebView!!.loadDataWithBaseURL(null, "", "text/html", "utf-8", null)
        mWebView!!.clearHistory()
        (mWebView!!.parent as ViewGroup).removeView(mWebView)
        mWebView!!.destroy()
        mWebView = null
        super.onDestroy()
    }

    /**
     * Shared by the header back listener and onKeyDown, so a press on either one counts toward the
     * double-press exit.
     */
    internal var back_time:Long = 0
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // Before any page has loaded the back key does what it does on any screen.
        if(keyCode == KeyEvent.KEYCODE_BACK && mWebView!!.url != null){
            if (mWebView!!.url.endsWith("login")){
                mWebView!!.loadUrl("http://webapp.example/apps/web/index.html#/home")
                mWebView!!.clearHistory()
                return true
            }else if (mWebView!!.url.endsWith("home")||mWebView!!.url.endsWith("course")||mWebView!!.url.endsWith(
                    "member"
                )){
                if (System.currentTimeMillis() - back_time > 3000) {
                    back_time = System.currentTimeMillis()
                    showToast(R.string.finish_toast)
                    return false
                } else {
                    // After finish(), control falls through to the final super.onKeyDown call.
                    finish()
                }
            }else{
                // Any other page steps back through WebView history and only falls back to default
                // key handling when no history is left.
                if (mWebView!!.canGoBack()){
                    mWebView!!.goBack()
                    return true
                }else{
                    return super.onKeyDown(keyCode, event)
                }
            }

        }

        return super.onKeyDown(keyCode, event)
    }

    @SuppressLint("SetJavaScriptEnabled")
    private fun initWebSetting(webSettings: WebSettings){
        //支持js交互
        webSettings.javaScriptEnabled = true
        //允许加载网络图片
        webSettings.blockNetworkImage = false
        //支持自动适配
        webSettings.useWideViewPort = true
        //页面自适应屏幕
        webSettings.loadWithOverviewMode = true
        //缩放操作
        webSettings.setSupportZoom(true)
        //隐藏缩放控件
        webSettings.displayZoomControls = false
        // The cache mode is chosen once, at creation, from the current network state; it does not
        // change if connectivity changes later.
        if (NetUtil.hasNetwork(App.context)) {
            webSettings.cacheMode = WebSettings.LOAD_DEFAULT//根据cache-control决定是否从网络上取数据。
            Logger.i("从网络上取数据")
        } else {
            webSettings.cacheMode = WebSettings.LOAD_CACHE_ELSE_NETWORK//没网，则从本地获取，即离线加载
            Logger.i("没网，则从本地获取，即离线加载")
        }
        //设置DOM存储API是否开启
        webSettings.domStorageEnabled = true
        //开启数据库存储及应用缓存
        webSettings.databaseEnabled = true
        webSettings.setAppCacheEnabled(true)
        //设置缓存路径
        val appCachePath = filesDir.absolutePath + File.separator + APP_CACAHE_DIRNAME
        webSettings.setAppCachePath(appCachePath)
        // 1024*1024*512 = 536870912 bytes (512 MiB); the Int product stays below 2^31, so it does
        // not overflow before toLong.
        webSettings.setAppCacheMaxSize((1024 * 1024 * 512).toLong())
    }
}
