/*
 * Loads the help page keyed scan_import_pdf from the API base URL into a WebView. The Chinese
 * version is used when simplified Chinese is the selected language. The status bar gets a white
 * background, and the back icon closes the screen. Links followed inside the page stay in the same
 * WebView through InternalWebViewClient.
 */
package com.ralvivik.elfinbook.ui.filemanage

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.WindowManager
import android.webkit.WebView
import android.webkit.WebViewClient
import com.ralvivik.AppConstants
import com.ralvivik.elfinbook.databinding.PdfTipWebviewLayoutBinding
import com.ralvivik.elfinbook.extensions.setDebouncedClickListener
import com.ralvivik.elfinbook.tools.LanguageUtil
import com.ralvivik.elfinbook.ui.base.BaseActivity

class PdfTipWebviewActivity : BaseActivity() {
    private lateinit var binding: PdfTipWebviewLayoutBinding
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The window must draw system bar backgrounds and must not have a translucent status bar
        // for statusBarColor to take effect.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.statusBarColor = Color.WHITE
        binding = PdfTipWebviewLayoutBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.webView.webViewClient = InternalWebViewClient()
        // The two URLs differ only in the lang query. Every other language gets the page without a
        // lang parameter.
        if(LanguageUtil.isSimplifiedChineseSelected()) {
            binding.webView.loadUrl("${AppConstants.apiBaseUrl}/help?key=scan_import_pdf&lang=zh")
        } else {
            binding.webView.loadUrl("${AppConstants.apiBaseUrl}/help?key=scan_import_pdf")
        }
        // The debounced listener keeps quick repeated taps from calling finish more than once.
        binding.ivBack.setDebouncedClickListener {
            finish()
        }
    }

    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, PdfTipWebviewActivity::class.java))
        }
    }

    class InternalWebViewClient: WebViewClient() {
        /**
         * Loading each requested URL into the same view and returning true keeps navigation inside
         * this screen instead of passing the link to another app. A null view simply drops the
         * request.
         */
        override fun shouldOverrideUrlLoading(view: WebView?, url: String): Boolean {
            view?.loadUrl(url)
            return true
        }
    }
}
