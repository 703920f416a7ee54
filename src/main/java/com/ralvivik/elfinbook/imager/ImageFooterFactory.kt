/*
 * Builds the footer callback for a context, chosen by the from string.
 */
package com.ralvivik.elfinbook.imager

import android.content.Context

interface ImageFooterFactory {

    fun createFooter(context: Context, from: String): ImageFooterCallback
}
