/*
 * Receiver for MyWebChromeClient events: file-chooser callbacks for both API paths, plus page
 * title with its URL.
 */
package com.renrora.zkq.main

import android.net.Uri
import android.webkit.ValueCallback

interface WebChromClientCallback {

    fun showFileChooserCallBack(filePathCallback: ValueCallback<Array<Uri>>?)

    fun openFileChooserCallBack(uploadMsg: ValueCallback<Uri>, acceptType: String)

    fun titleCallBack(title:String, url:String)

}
