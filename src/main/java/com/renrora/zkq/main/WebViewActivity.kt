/*
 * Hosts the app's H5 pages in a JS-bridge WebView behind a startup splash and a first-run guide
 * pager. beforeWebView hides the WebView, waits 3 seconds and fades the splash, then
 * enterGuidePage shows the guide once, while a stored flag is unset, or goes straight to
 * enterFirstPage, which loads the home URL. initWebView wires the back button, the push SDK and
 * the WebView clients that restyle the header and status bar by URL suffix. It also starts the
 * location and permission flow and registers the bridge handlers the page calls. File-chooser
 * requests are parked in the two upload callbacks, filled through the showOptions dialog and
 * answered in onActivityResult or on cancel.
 */
package com.renrora.zkq.main

import android.Manifest
import android.app.Activity
import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.text.TextUtils
import android.view.View
import android.view.WindowManager
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.webkit.ValueCallback
import android.widget.FrameLayout

import com.amap.api.location.AMapLocation
import com.amap.api.location.AMapLocationClient
import com.amap.api.location.AMapLocationClientOption
import com.amap.api.location.AMapLocationListener
import com.github.lzyzsd.jsbridge.BridgeHandler
import com.github.lzyzsd.jsbridge.CallBackFunction
import com.github.lzyzsd.jsbridge.DefaultHandler
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.igexin.sdk.PushManager
import com.zkq.Logger
import com.renrora.zkq.R
import com.renrora.zkq.base.BaseWebViewActivity
import com.renrora.zkq.main.adapter.GuideAdapter
import com.renrora.zkq.main.member.activity.MyDownloadActivity
import com.renrora.zkq.main.pay.PayKtActivity
import com.renrora.zkq.main.pay.model.ShareModel
import com.renrora.zkq.service.Constants
import com.renrora.zkq.service.DemoPushService
import com.renrora.zkq.service.GetuiIntentService
import com.renrora.zkq.service.GetuiModel
import com.renrora.zkq.user.User
import com.renrora.zkq.user.UserManager
import com.renrora.zkq.uitl.ImageResourseUtil
import com.renrora.zkq.uitl.PermissionMUtil
import com.renrora.zkq.uitl.SharedPrefsUtil
import com.renrora.zkq.uitl.TopStatusBar
import com.renrora.zkq.uitl.Utils
import com.renrora.zkq.wxapi.WeichatShareManager

import kotlinx.android.synthetic.main.activity_webview.*

import java.io.File
import java.util.ArrayList

class WebViewActivity : BaseWebViewActivity() {
    /**
     * Stays null until initWebView calls initLocation, hence the safe calls. It is started by
     * initPermission or onRequestPermissionsResult and released in onDestroy.
     */
    var locationClient: AMapLocationClient? = null
    /**
     * Pending chooser callbacks for the old and new WebView APIs. Each is set to null right after
     * it is given a value, so a request is answered at most once.
     */
    private var mUploadMsg: ValueCallback<Uri>? = null
    private var mUploadMsg5Plus: ValueCallback<Array<Uri>>? = null
    private var mSourceIntent: Intent? = null
    /**
     * Assigned only when the camera item is picked in showOptions. onActivityResult reads it only
     * for REQUEST_CODE_IMAGE_CAPTURE, so on that path it is set before use.
     */
    private lateinit var mediaFileUri: Uri
    /**
     * The codes 0, 1 and 3 tell onActivityResult which launch a result belongs to.
     */
    private var REQUEST_CODE_PICK_IMAGE = 0
    private val REQUEST_CODE_IMAGE_CAPTURE = 1
    private val REQUEST_CODE_PAY = 3
    /**
     * Read with a default of true, so the guide shows until enterFirstPage stores false under this
     * key.
     */
    private val KEY_GUIDE = "key_guide"
    /**
     * Stays -1.0 until the first fix, and sendAppCodeToWeb sends whatever is held, so an early
     * page call gets -1.0 for both coordinates.
     */
    private var longitude = -1.0
    private var latitude = -1.0
    /**
     * initPermission checks each of these and requests only the ones not yet granted.
     */
    private val permissionArray = arrayOf(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA, Manifest.permission.READ_PHONE_STATE)
    override fun setLayoutId() = R.layout.activity_webview

    override fun initView() {

    }

    /**
     * The sleep runs on a worker thread and the view work is posted back with runOnUiThread,
     * because views may only be touched on the main thread. The 3000 ms wait plus the 1000 ms fade
     * means the guide or home page appears about 4 seconds after start. If the sleep is
     * interrupted, nothing after it runs.
     */
    override fun beforeWebView() {
        //先不加载h5，显示图片，3秒后显示h5
        bwv_h5.visibility = View.GONE
        // While this is false, titleCallBack's final branch does not show the header, so the page
        // title stays hidden during the splash and guide.
        showHeader = false
        //隐藏状态栏
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN)
        headBar.hideHeader()
        object : Thread() {
            override fun run() {
                try {
                    Thread.sleep(3000)
                    runOnUiThread(object : Runnable {
                        override fun run() {
                            alphaAnimate(splash).setAnimationListener(object :
                                Animation.AnimationListener {
                                override fun onAnimationStart(anim: Animation) {}
                                override fun onAnimationEnd(anim: Animation) {
                                    enterGuidePage()
                                }

                                override fun onAnimationRepeat(anim: Animation) {}
                            })
                        }
                    })
                } catch (e: InterruptedException) {
                    e.printStackTrace()
                }
            }
        }.start()
    }

    /**
     * Fades the view from opaque to transparent over 1000 ms. fillAfter keeps it transparent once
     * the fade ends. The animation is returned so callers can attach an end listener.
     */
    fun alphaAnimate(v: View): AlphaAnimation {
        val animation = AlphaAnimation(1.0f, 0.0f)
        animation.duration = 1000
        animation.fillAfter = true
        v.startAnimation(animation)
        return animation
    }

    /**
     * Ends the startup sequence: it leaves fullscreen, shows and loads the WebView, and hides the
     * splash and guide views. It stores false under KEY_GUIDE so later launches skip the guide,
     * and re-enables the header.
     */
    fun enterFirstPage() {
        window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
        bwv_h5.visibility = View.VISIBLE
        bwv_h5.loadUrl("https://h5.example/apps/app/index.html#/home")
        splash.visibility = View.GONE
        vp_guide.visibility = View.GONE
        fl_guide_indicator.visibility = View.GONE
        //第一次启动后不再显示引导页
        SharedPrefsUtil.putValue(applicationContext, KEY_GUIDE, false)
        showHeader = true
        // Raises the WebView above the sibling views it shares its parent with.
        bwv_h5.bringToFront()
    }

    fun enterGuidePage() {
        // Defaults to true, so a first launch shows the guide.
        val showGuild = SharedPrefsUtil.getValue(applicationContext, KEY_GUIDE, true)
        if (showGuild) {
            val guideAdapter = GuideAdapter(activity)
            vp_guide.adapter = guideAdapter
            guideAdapter.setOnItemClickListener(object : GuideAdapter.OnItemClickListener {
                override fun onItemClick(position: Int) {
                    //点击第三页后淡出引导页，进入首页
                    if (position == 2) {
                        alphaAnimate(vp_guide)
                        // The end listener sits on the animation returned here, so enterFirstPage
                        // runs once this fade finishes.
                        alphaAnimate(vp_guide).setAnimationListener(object :
                            Animation.AnimationListener {
                            override fun onAnimationStart(anim: Animation) {}
                            override fun onAnimationEnd(anim: Animation) {
                                enterFirstPage()
                            }

                            override fun onAnimationRepeat(anim: Animation) {}
                        })
                    }
                }
            })
            vp_guide.visibility = View.VISIBLE
            fl_guide_indicator.visibility = View.VISIBLE
            splash.visibility = View.GONE
        } else {
            enterFirstPage()
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>, grantResults: IntArray,
    ) {
        // Starts as true, so an empty grantResults still starts location. Only a denied location
        // permission keeps location off; camera, storage or phone state don't.
        var isLocation = true
        if (grantResults.isNotEmpty()) {
            for (i in permissions.indices) {
                // The suffix matches both ACCESS_COARSE_LOCATION and ACCESS_FINE_LOCATION. For
                // example, permissions [CAMERA, ACCESS_FINE_LOCATION] with results [DENIED,
                // GRANTED] leave isLocation true, so location still starts.
                if (permissions[i].endsWith("_LOCATION") && grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    isLocation = false
                }
            }
        }
        if (isLocation) {
            locationClient?.startLocation()
        }
    }

    override fun initWebView() {
        //设置左上角退出按钮距离顶部距离
        val p = fl_left_ac_webview.layoutParams as FrameLayout.LayoutParams
        // Pushes the exit button down by the status bar height so it is not drawn under the status
        // bar.
        p.topMargin = TopStatusBar.statusHeight(this)
        fl_left_ac_webview.layoutParams = p
        fl_left_ac_webview.setOnClickListener {
            // Reads mWebView, which is assigned further down in this method before any click can
            // happen. On the login page it loads home and clears history instead of going back.
            if (mWebView!!.url.endsWith("login")) {
                //当前是登录页时加载首页，并清除历史记录
                mWebView!!.loadUrl("https://h5.example/apps/app/index.html#/home")
                mWebView!!.clearHistory()
            } else {
                if (mWebView!!.canGoBack()) {
                    mWebView!!.goBack()
                } else {
                    //3秒内只提示一次
                    if (System.currentTimeMillis() - back_time > 3000) {
                        back_time = System.currentTimeMillis()
                        showToast(R.string.finish_toast)
                    } else {
                        finish()
                    }
                }
            }
        }
        fl_left_ac_webview.bringToFront()
        // 推送SDK初始化
        PushManager.getInstance().initialize(applicationContext, DemoPushService::class.java)
        // 注册接收推送数据的 IntentService
        PushManager.getInstance()
            .registerPushIntentService(applicationContext, GetuiIntentService::class.java)
        mWebView = bwv_h5

        bwv_h5.webViewClient = MyWebViewClient(bwv_h5, object : WebViewClientCallback {
            override fun pageLoad(url: String) {
                //在主页隐藏返回按钮
                if (url.endsWith("home") || url.endsWith("course") || url.endsWith("member")) {
                    //隐藏左上角退出按钮
                    headBar.hideLeftImage()
                } else {
                    headBar.showLeftImage()
                    //显示左上角退出按钮
                }
            }

            override fun pageFinished() {
                // Sends push info with null type and course id after every finished page, so each
                // page receives the push client id.
                callJsToAPNS(null, null)
            }
        })
        bwv_h5.setDefaultHandler(DefaultHandler())
        // 设置 WebView 控件长按无效
        bwv_h5.setOnLongClickListener { true }
        /*启动定位*/
        locationClient = initLocation()
        initPermission()
        bwv_h5.webChromeClient = MyWebChromeClient(object : WebChromClientCallback {
            // Titles of 20 characters or more are not set, and the previous title stays. The URL
            // branches are tried in order and the first match wins. For example, ".../login" gets
            // a green status bar and a hidden header, and ".../code?id=1" shows the back button.
            // Only the final branch can show the header, and only once showHeader is true.
            override fun titleCallBack(title: String, url: String) {
                if (title.length < 20) {
                    headBar!!.setCenterTitle(title)
                }
                //设置左上角退出按钮的显示隐藏
                //在注册页面、登录页面隐藏
                if (url.endsWith("login") || url.endsWith("register")) {
                    //隐藏左上角按钮
                    fl_left_ac_webview.visibility = View.GONE
                    //状态栏颜色
                    setStatusBarColor(R.color.c_green_20c5b7)
                    headBar!!.hideHeader()
                } else if (url.contains("/code?")) {
                    //显示左上角返回按钮
                    fl_left_ac_webview.visibility = View.VISIBLE
                    fl_left_ac_webview.bringToFront()
                    //状态栏颜色
                    setStatusBarColor(R.color.c_green_06c1ae)
                    headBar!!.hideHeader()
                } else if (url.endsWith("integralDetail") || url.endsWith("bodyTest") || url.endsWith(
                        "intention")
                ) {
                    //显示左上角返回按钮
                    fl_left_ac_webview.visibility = View.VISIBLE
                    fl_left_ac_webview.bringToFront()
                    //状态栏颜色
                    setStatusBarColor(R.color.white)
                    headBar!!.hideHeader()
                } else if (url.endsWith("member") || url.endsWith("home")) {
                    //隐藏左上角按钮
                    fl_left_ac_webview.visibility = View.GONE
                    //状态栏颜色
                    setStatusBarColor(R.color.white)
                    headBar!!.hideHeader()
                } else {
                    //隐藏左上角按钮
                    fl_left_ac_webview.visibility = View.GONE
                    //状态栏颜色
                    setStatusBarColor(R.color.white)
                    if (showHeader) {
                        headBar!!.showHeader()
                    }
                }
            }

            // Both chooser entry points store their callback and open the same gallery-or-camera
            // dialog.
            override fun openFileChooserCallBack(uploadMsg: ValueCallback<Uri>, acceptType: String) {
                mUploadMsg = uploadMsg
                showOptions()
            }

            override fun showFileChooserCallBack(filePathCallback: ValueCallback<Array<Uri>>?) {
                mUploadMsg5Plus = filePathCallback
                showOptions()
            }
        })

        /**
         * 注册供h5调用的方法
         */
        //把坐标发给h5
        bwv_h5.registerHandler("sendAppCodeToWeb", BridgeHandler { _, function ->
            val json = JsonObject()
            json.addProperty("longitude", longitude)
            json.addProperty("latitude", latitude)
            bwv_h5.callHandler("sendLocationInfoToJs", json.toString(), null)
            function.onCallBack("KM")
        })


        // The data sent by the page is ignored.
        bwv_h5.registerHandler("goToDownLoadView") { data, function -> startActivity(createIntent(MyDownloadActivity::class.java)) }
        /*H5传过来的用户信息保存在本地*/
        bwv_h5.registerHandler("getUserInfoFromJS") { data, _ ->
            val user: User = Gson().fromJson(data, User::class.java)
            UserManager.getInstance().add(user)
        }
        /*H5按钮跳转到电话*/
        bwv_h5.registerHandler("callStorePhoneFromJS") { data, _ -> Utils.callPhone(data) }
        /*H5按钮跳转到支付界面*/
        bwv_h5.registerHandler("goToPayView") { data, _ ->
            //跳转到支付界面
            var i = createIntent(PayKtActivity::class.java).putExtra(Constants.INTENT_PARAMS_PAY, data)
            startActivityForResult(i, REQUEST_CODE_PAY)
        }
        bwv_h5.registerHandler("goToShared") { data, _ ->
            val shareModel = Gson().fromJson(data, ShareModel::class.java)
            val shareManager = WeichatShareManager(activity)
            //dialog消失之后要执行的函数
            shareManager.shareDialog(shareModel, DialogInterface.OnDismissListener {
                val json = JsonObject()
                json.addProperty("cassify", shareModel.classify)
                json.addProperty("prevPage", -1)
                bwv_h5.callHandler("doSomeThingAfterShared", Gson().toJson(json), null)
            })
        }
    }

    /**
     * False during the splash and guide; enterFirstPage sets it back to true.
     */
    var showHeader = true
    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)

    }

    /**
     * 申请所需权限
     */
    private fun initPermission() {
        // Below Android M, permissions are granted at install, so location starts directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            val needRequestPermissionList: MutableList<String> = ArrayList()
            for (permission in permissionArray) {
                if (!PermissionMUtil.checkMPermission(this, permission)) {
                    needRequestPermissionList.add(permission)
                }
            }
            // Missing permissions are copied into an array for requestMPermission. The outcome
            // arrives in onRequestPermissionsResult, which decides whether to start location.
            val needPermissionArray = arrayOfNulls<String>(needRequestPermissionList.size)
            if (needRequestPermissionList.size > 0) {
                for (i in needRequestPermissionList.indices) {
                    needPermissionArray[i] = needRequestPermissionList[i]
                }
                PermissionMUtil.requestMPermission(this, needPermissionArray)
            } else {
                //权限都已经拿到了
                locationClient?.startLocation()
            }
        } else {
            locationClient?.startLocation()
        }
    }

    /**
     * Shared by onStart and onNewIntent, and a call within 100 ms of the last accepted one is
     * dropped. For example, onNewIntent at 5000 ms followed by onStart at 5050 ms (50 ≤ 100) sends
     * push info only once.
     */
    private var lastTime: Long = 0
    /**
     * 把推送信息传给H5
     */
    fun callJsToAPNS(types: String?, courseId: String?) {
        // Serializes type, course id and the push client id with Gson for the page's
        // getInfoFromAPNS handler. Null arguments stay null in the model.
        val getuiModel = GetuiModel()
        getuiModel.types = types
        getuiModel.courseId = courseId
        getuiModel.clientId = PushManager.getInstance().getClientid(applicationContext)
        bwv_h5.callHandler("getInfoFromAPNS", Gson().toJson(getuiModel), null)
    }

    override fun onStart() {
        super.onStart()
        val cutTime = System.currentTimeMillis()
        val realTime = cutTime - lastTime
        if (realTime > 100) {
            lastTime = cutTime
            // Read from the intent that launched the activity. A missing extra gives null.
            val courseId = intent.getStringExtra(Constants.NOTIFICATION_COURSE_ID)
            val type = intent.getStringExtra(Constants.NOTIFICATION_TYPE)
            callJsToAPNS(type, courseId)
        }
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        val cutTime = System.currentTimeMillis()
        val realTime = cutTime - lastTime
        if (realTime > 100) {
            lastTime = cutTime
            // Read from the newly delivered intent rather than the activity's current one.
            val courseId = intent?.getStringExtra(Constants.NOTIFICATION_COURSE_ID)
            val type = intent?.getStringExtra(Constants.NOTIFICATION_TYPE)
            callJsToAPNS(type, courseId)
        }
    }

    override fun initData() {
    }

    override fun onDestroy() {
        // Releases the location client before the base class tears down.
        locationClient?.onDestroy()
        super.onDestroy()
    }

    /*初始化定位*/
    private fun initLocation(): AMapLocationClient {
        //初始化client
        val locationClient = AMapLocationClient(applicationContext)
        //设置定位回调监听
        locationClient.setLocationListener(object : AMapLocationListener {
            // Stores the fix for later sendAppCodeToWeb calls, pushes it to the page unasked, and
            // logs the page's reply and the address string from Utils.getLocationStr.
            override fun onLocationChanged(aMapLocation: AMapLocation) {
                longitude = aMapLocation.longitude
                latitude = aMapLocation.latitude
                val result = Utils.getLocationStr(aMapLocation)
                //主动传给H5
                val json = JsonObject()
                json.addProperty("longitude", longitude)
                json.addProperty("latitude", latitude)
                bwv_h5.callHandler("sendLocationInfoToJs", json.toString(), object : CallBackFunction {
                    override fun onCallBack(data: String?) {
                        Logger.i("发送经纬度成功："+data)
                    }
                })
                Logger.e(result)
            }
        })
        //初始化定位参数
        val locationOption = AMapLocationClientOption()
        //设置定位模式为Hight_Accuracy高精度模式。
        locationOption.locationMode = AMapLocationClientOption.AMapLocationMode.Hight_Accuracy
        //设置是否只定位一次
        locationOption.isOnceLocation = true
        //设置定位间隔,单位毫秒
        locationOption.interval = 1000
        //设置是否返回地址信息
        locationOption.isNeedAddress = true
        //设置定位请求超时时间，单位毫秒
        locationOption.httpTimeOut = 30000
        //关闭缓存机制
        locationOption.isLocationCacheEnable = false
        //给定位客户端对象设置定位参数
        locationClient.setLocationOption(locationOption)
        return locationClient
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == REQUEST_CODE_IMAGE_CAPTURE || requestCode == REQUEST_CODE_PICK_IMAGE) {
                try {
                    // If no chooser request is pending, there is nothing to answer.
                    if (mUploadMsg == null && mUploadMsg5Plus == null) {
                        return
                    }
                    val selectedUri = intent?.data
                    val imgPath: String? = ImageResourseUtil.getRealFilePath(this, selectedUri)
                    Logger.i("$requestCode--$imgPath")
                    // This is only logged.
                    if (TextUtils.isEmpty(imgPath) || !File(imgPath).exists()) {
                        Logger.w("sourcePath empty or not exists.")
                    }
                    // A camera result uses the URI fixed in showOptions before launch. Only a
                    // gallery result is read from the returned path, or, when it has none, is
                    // the picked Uri itself.
                    val resultUri =
                        if (requestCode == REQUEST_CODE_IMAGE_CAPTURE) mediaFileUri else if (imgPath == null) selectedUri!! else Uri.fromFile(
                            File(imgPath))
                    // If both callbacks were somehow set, the old-API one is answered first, and
                    // the other stays pending.
                    if (mUploadMsg != null) {
                        mUploadMsg!!.onReceiveValue(resultUri)
                        mUploadMsg = null
                    } else {
                        mUploadMsg5Plus!!.onReceiveValue(arrayOf(resultUri))
                        mUploadMsg5Plus = null
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            } else if (requestCode == REQUEST_CODE_PAY) {
                val obj = JsonObject()
                // Forwards the classify and prevPage extras returned by the payment screen. A null
                // intent gives null values.
                obj.addProperty("cassify", intent?.getStringExtra(Constants.INTENT_PARAMS_CLASSIFY))
                obj.addProperty("prevPage", intent?.getStringExtra(Constants.INTENT_PARAMS_PREVPAGE))
                bwv_h5.callHandler("doSomeThingAfterShared", Gson().toJson(obj), null)
            }
        } else if (requestCode == REQUEST_CODE_IMAGE_CAPTURE || requestCode == REQUEST_CODE_PICK_IMAGE) {
            //取消了操作也要把结果传回去，否则下次选择文件无响应
            if (mUploadMsg != null) {
                // Non-OK results answer with Uri.EMPTY, while a cancelled dialog
                // (ReOnCancelListener) answers with null.
                mUploadMsg!!.onReceiveValue(Uri.EMPTY)
                mUploadMsg = null
            } else {
                mUploadMsg5Plus?.onReceiveValue(arrayOf(Uri.EMPTY))
                mUploadMsg5Plus = null
            }
        }
    }

    /**
     * Item 0 opens the gallery, and any other index opens the camera. Cancelling the dialog is
     * handled by ReOnCancelListener so the pending callback is not left unanswered.
     */
    fun showOptions() {
        val alertDialog = AlertDialog.Builder(this)
        alertDialog.setOnCancelListener(ReOnCancelListener())
        alertDialog.setTitle("请选择")
        val items = arrayOf("从手机相册选择", "拍照")
        alertDialog.setItems(items) { _, i ->
            when (i) {
                0 -> {
                    // Choose image from phone album
                    mSourceIntent = ImageResourseUtil.choosePicture()
                    startActivityForResult(mSourceIntent, REQUEST_CODE_PICK_IMAGE)
                }
                else -> {
                    // Take picture by camera
                    mediaFileUri = ImageResourseUtil.getMediaFileUri(applicationContext)
                    mSourceIntent = ImageResourseUtil.takeBigPicture(mediaFileUri)
                    startActivityForResult(mSourceIntent, REQUEST_CODE_IMAGE_CAPTURE)
                }
            }
        }
        alertDialog.show()
    }

    /**
     * Answers every pending chooser callback with null and clears it, so the WebView can open a
     * chooser again after a cancel.
     */
    private inner class ReOnCancelListener : DialogInterface.OnCancelListener {
        override fun onCancel(dialogInterface: DialogInterface) {
            if (mUploadMsg != null) {
                mUploadMsg!!.onReceiveValue(null)
                mUploadMsg = null
            }
            if (mUploadMsg5Plus != null) {
                mUploadMsg5Plus!!.onReceiveValue(null)
                mUploadMsg5Plus = null
            }
        }
    }
}
