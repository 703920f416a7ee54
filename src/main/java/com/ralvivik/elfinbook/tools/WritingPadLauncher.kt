/*
 * Declares the operations for opening writing pads and documents. Its companion picks one of two
 * implementations: WritingPadUtils when local page folders exist for the named document, and
 * NewWritingPadUtils otherwise. Both are created lazily as process-wide instances, held through
 * WritingPadUtils.getInstance and NewWritingPadUtils.delegate, and reused on later calls.
 */
package com.ralvivik.elfinbook.tools

import android.app.Activity
import android.content.Context
import android.content.Intent
import com.ralvivik.elfinbook.Injector
import com.ralvivik.elfinbook.data.Document
import com.ralvivik.elfinbook.elfinbookpaint.t3.WritingPadManager
import com.ralvivik.elfinbook.sqlite.DocumentStore
import java.io.File

interface WritingPadLauncher {
    fun startIntent(context: Context, intent: Intent)

    fun openPadFile(
        activity: Activity,
        path: String,
        requestCode: Int,
        isNewPad: Boolean,
        callback: ResultCallback,
        originType: Int
    )

    fun openPad(activity: Activity, path: String?, requestCode: Int)

    fun openPadPage(activity: Activity, path: String)

    fun openDocument(activity: Activity, document: Document)

    interface ResultCallback {
        fun onResult(isCreatedPad: Boolean, originType: Int)
    }

    companion object RouterHolder {
        /**
         * 获取路由
         */
        fun getRouter(): WritingPadLauncher {
            // Passes no pad name, so it always yields the NewWritingPadUtils instance.
            return selectRouter()
        }

        /**
         * 本地已有该文档的手写页时使用旧版手写板，否则使用新版
         */
        fun selectRouter(padName: String? = null): WritingPadLauncher {
            return padName?.let {
                if (hasLocalSubPapers(padName)) getWritingPadRouter() else getNewWritingPadRouter()
            } ?: getNewWritingPadRouter()
        }

        /**
         * Double-checked locking on the class object keeps concurrent callers from creating two
         * instances.
         */
        private fun getWritingPadRouter(): WritingPadLauncher {
            if (WritingPadUtils.getInstance() == null) {
                synchronized(WritingPadUtils::class.java) {
                    if (WritingPadUtils.getInstance() == null) {
                        WritingPadUtils.setInstance(WritingPadUtils())
                    }
                }
            }
            return WritingPadUtils.getInstance()!!
        }

        private fun getNewWritingPadRouter(): WritingPadLauncher {
            if (NewWritingPadUtils.delegate == null) {
                synchronized(NewWritingPadUtils::class.java) {
                    if (NewWritingPadUtils.delegate == null) {
                        NewWritingPadUtils.delegate = NewWritingPadUtils()
                    }
                }
            }
            return NewWritingPadUtils.delegate!!
        }

        /**
         * The directory checked is filesDir plus WritingPadManager's current padName. The padName
         * argument here only selects the document in DocumentStore.
         */
        private fun hasLocalSubPapers(padName: String): Boolean {
            val context: Context = Injector.provideAppContext()
            val padDir =
                File(context.filesDir.toString() + File.separator + WritingPadManager.getInstance().padName)
            // A missing or empty directory, an unknown document, or a document with no sub papers
            // all return false.
            if (!padDir.exists()) return false
            val children = padDir.list()
            if (children.isNullOrEmpty()) return false
            val directories = padDir.listFiles()
            val fileNameSet = directories?.map { it.name }?.toHashSet()
            if (fileNameSet == null) return false
            val subPapers = DocumentStore.instance.documentMap[padName]?.subPapers
                ?: return false
            if (subPapers.isEmpty()) return false

            // Example: directory entries p1 and p2, with sub paper ids p3 and p2, match on p2 and
            // return true.
            for (sub in subPapers) {
                if (fileNameSet.contains(sub.paperId)) {
                    return true
                }
            }
            return false
        }
    }
}
