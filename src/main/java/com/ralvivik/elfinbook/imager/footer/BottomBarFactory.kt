/*
 * Turns a footer tag string into a bottom bar by looking the tag up in a fixed table of classes
 * and creating a new instance of the matching class. Tags must match exactly, case included, so
 * "BottomBar_word" resolves but "BottomBar_Word" does not. An unknown tag throws
 * IllegalStateException instead of falling back to the default bar.
 */
package com.ralvivik.elfinbook.imager.footer

import android.content.Context
import com.ralvivik.elfinbook.imager.ImageFooterBar
import com.ralvivik.elfinbook.imager.ImageFooterCallback
import com.ralvivik.elfinbook.imager.ImageFooterFactory
import com.ralvivik.elfinbook.imager.ConfirmFooterBar
import com.ralvivik.elfinbook.scanner.bottombars.AnkiBottomBar
import com.ralvivik.elfinbook.scanner.bottombars.CertificateBottomBar
import com.ralvivik.elfinbook.scanner.bottombars.ExcelBottomBar
import com.ralvivik.elfinbook.scanner.bottombars.RecognizeBottomBar
import com.ralvivik.elfinbook.scanner.bottombars.ScannerBottomBar
import com.ralvivik.elfinbook.scanner.bottombars.WordBottomBar

class BottomBarFactory : ImageFooterFactory {
    companion object {
        // Maps a bottom bar tag to the class instantiated for it
        private val bottomBarClasses = mapOf(
            "BottomBar_Default" to ImageFooterBar::class.java,
            "BottomBar_Recognize" to RecognizeBottomBar::class.java,
            "BottomBar_Scanner" to ScannerBottomBar::class.java,
            "BottomBar_Picker" to ConfirmFooterBar::class.java,
            "BottomBar_certificate" to CertificateBottomBar::class.java,
            "BottomBar_word" to WordBottomBar::class.java,
            "BottomBar_excel" to ExcelBottomBar::class.java,
            "BottomBar_anki" to AnkiBottomBar::class.java
        )
    }
    override fun createFooter(context: Context, tag: String): ImageFooterCallback {
        // Each call builds a new object through reflection, so every class in the table needs an
        // accessible no-argument constructor, and a failure in that constructor surfaces as a
        // reflection exception.
        return bottomBarClasses[tag]?.newInstance() ?: throw IllegalStateException("Can not resolve this tag:$tag")
    }
}
