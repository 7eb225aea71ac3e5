/*
 * Receives MyWebViewClient page-finish events: pageLoad with the URL, then pageFinished.
 */
package com.renrora.zkq.main

interface WebViewClientCallback{

    fun pageFinished()

    fun pageLoad(url: String)

}
