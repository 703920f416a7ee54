/*
 * Holds a page URL with an optional title, page-kind flags and footer class name.
 */
package com.ralvivik.elfinbook.ui

data class WebPage(
  val url: String,
  val title : String? = null,
  val isHelpPage: Boolean = false,
  val isRankPage: Boolean = false,
  val isRoot: Boolean = false,
  val footerManagerClassName : String? = null
)
