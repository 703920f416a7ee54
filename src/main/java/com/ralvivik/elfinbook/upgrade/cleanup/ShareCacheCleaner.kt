/*
 * Runs as an upgrade step that empties the shared-document caches: two internal-storage folders,
 * deleted recursively, and the store behind SimpleCacheUtil. Any exception in these steps goes to
 * the listener's onError instead of onSuccess.
 */
package com.ralvivik.elfinbook.upgrade.cleanup

import android.content.Context
import com.ralvivik.AppConstants
import com.ralvivik.elfinbook.tools.Logger
import com.ralvivik.elfinbook.tools.SimpleCacheUtil
import com.ralvivik.elfinbook.upgrade.UpgradeCreator
import java.io.File

class ShareCacheCleaner : UpgradeCreator{

    /**
     * A missing path is skipped. deleteRecursively reports a partial failure only through its
     * return value, which is ignored here, so only thrown exceptions reach the catch in
     * createUpgrade.
     */
    private fun deleteRecursive(path:String){
        val file = File(path)
        if(file.exists()){
            file.deleteRecursively()
        }
    }

    override fun createUpgrade(context: Context, name: String, versionCode: Int, listener: UpgradeCreator.Listener) {
        val pdfCachePath = AppConstants.getInternalFilePath(context, "pdf")
        val wordCachePath = AppConstants.getInternalFilePath(context, "ElfinbookWord")
        try {
            deleteRecursive(pdfCachePath)
            deleteRecursive(wordCachePath)
            SimpleCacheUtil.clear()
            Logger.log("Delete share cache files success.")
            listener.onSuccess()
        }catch (exp:Exception){
            Logger.log("Delete share cache files failed.")
            listener.onError(exp)
        }
    }

}
