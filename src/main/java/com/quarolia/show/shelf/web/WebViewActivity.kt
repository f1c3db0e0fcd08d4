/*
 * Shows one bundled web page chosen by the WebInfo passed to start. The address is the base_url
 * string resource followed by the page's relative path.
 */
package com.quarolia.show.shelf.web

import android.content.Context
import android.content.Intent
import android.webkit.WebView
import android.webkit.WebViewClient
import com.quarolia.show.shelf.R
import com.quarolia.show_utils.base.BaseActivity

/**
 * Shows one of the Mine tab's web pages, loaded from the server setting.
 */
class WebViewActivity : BaseActivity() {

    enum class WebInfo(val page: String) {
        MAIN_ZE("web/feedback.html"),
        YONG_HU("web/agreement.html"),
        YIN_SI("web/privacy.html")
    }

    override fun getLayoutId(): Int = R.layout.activity_web_view

    override fun initViews() {
        // A missing extra, or one that is not a WebInfo, falls back to MAIN_ZE.
        val info = intent.getSerializableExtra(EXTRA_WEB_INFO) as? WebInfo ?: WebInfo.MAIN_ZE
        findViewById<WebView>(R.id.webView).apply {
            // Setting a WebViewClient keeps link navigation inside this WebView instead of opening
            // a browser.
            webViewClient = WebViewClient()
            // base_url must end with a slash, since paths such as web/feedback.html are appended
            // with no separator.
            loadUrl(getString(R.string.base_url) + info.page)
        }
    }

    companion object {
        private const val EXTRA_WEB_INFO = "web_info"

        fun start(context: Context, info: WebInfo) {
            context.startActivity(Intent(context, WebViewActivity::class.java).putExtra(EXTRA_WEB_INFO, info))
        }
    }
}
