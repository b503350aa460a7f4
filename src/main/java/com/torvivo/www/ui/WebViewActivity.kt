/*
 * Opens the URL passed in the "key_obj" extra in a WebView with JavaScript and DOM storage
 * enabled. When that extra is missing, the activity finishes straight away. When a page finishes
 * loading, its title becomes the activity title.
 */
package com.torvivo.www.ui

import android.os.Bundle
import android.webkit.WebView
import android.webkit.WebViewClient
import com.torvivo.www.R
import com.torvivo.www.ui.base.BaseActionbarActivity
import com.torvivo.www.utils.getOrEmpty

class WebViewActivity : BaseActionbarActivity(R.layout.activity_web_view) {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // finish() returns Unit, so this both schedules the close and ends onCreate before any
        // view setup.
        val url = intent.getStringExtra("key_obj") ?: return finish()
        val webView = findViewById<WebView>(R.id.web_view)
        webView.settings.javaScriptEnabled = true
        webView.settings.domStorageEnabled = true
        webView.loadUrl(url)
        webView.webViewClient = object : WebViewClient() {
            override fun onPageFinished(view: WebView?, url: String?) {
                setTitleActivity(view?.title.getOrEmpty())
            }
        }
    }
}
