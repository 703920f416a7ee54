/*
 * A WebView that checks each loadUrl target against an optional URL policy before loading. Both
 * loadUrl overloads go through loadWithFilter. It shows the loading view, then either runs the
 * real load or, when the policy rejects the URL, hides the loading view and drops the request.
 * With no policy set, every URL loads. Only the single-argument overload also appends a suffix to
 * the user agent.
 */
package com.ralvivik.elfinbook.ui.Widgets

import android.content.Context
import android.util.AttributeSet
import android.webkit.WebView
import android.webkit.WebViewClient
import com.ralvivik.elfinbook.tools.Logger
import com.ralvivik.elfinbook.ui.jsbridge.UrlSecurityPolicy

/**
 * 使用WebView + domain filter 进行Url访问过滤
 */
class FilterDomainWebView : WebView {
  var mDomainFilter : UrlSecurityPolicy? = null
  private var mWebViewClient : WebViewClient? = null

  constructor(context: Context) : super(context)
  constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
  constructor(
    context: Context,
    attrs: AttributeSet?,
    defStyle: Int
  ) : super(context, attrs, defStyle)

  interface LoadingView {
    fun show()
    fun hide()
  }
  var mLoadingView : LoadingView? = null

  /**
   * The loading view is shown before the check, so a rejected URL must hide it again. On an
   * allowed load, this method leaves it showing.
   */
  private fun loadWithFilter(url : String, action : ()-> Unit) {
    mLoadingView?.show()
    // Copying the mutable property into a local lets the null check and the call see the same
    // policy.
    val filter = mDomainFilter
    if (null == filter) {
      action()
    } else {
      if (filter.isAllowed(url)) {
        action()
      } else {
        mLoadingView?.hide()
      }
    }
  }

  override fun loadUrl(url: String) {
    // The suffix is added to the current agent string once, unless it is already there.
    if (settings.userAgentString?.endsWith("elfinbook") != true) {
      settings.userAgentString = settings.userAgentString + "elfinbook"
    }
    Logger.logWithTag("FilterDomainWebView", "要跳转的地址: $url")
    loadWithFilter(url) {
      super.loadUrl(url)
    }
  }

  /**
   * This overload leaves the user agent unchanged.
   */
  override fun loadUrl(url: String, additionalHttpHeaders: MutableMap<String, String>) {
    loadWithFilter(url) {
      super.loadUrl(url, additionalHttpHeaders)
    }
  }

  override fun setWebViewClient(client: WebViewClient) {
    mWebViewClient = client
    super.setWebViewClient(client)
  }
}
