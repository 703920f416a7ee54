package com.ralvivik.elfinbook.tools

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.text.TextUtils

object MarketUtils {

    private fun buildMarketIntent(appPkg: String, marketPkg: String): Intent {
        val uri = Uri.parse("market://details?id=$appPkg")
        return Intent(Intent.ACTION_VIEW, uri).apply {
            // An empty marketPkg leaves the intent unpinned, so any installed handler of market
            // links can match.
            if (!TextUtils.isEmpty(marketPkg)) {
                setPackage(marketPkg)
            }
            // NEW_TASK lets openMarket start the intent from a non-Activity context.
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
    }

    fun isMarketAvailable(context: Context, appPkg: String, marketPkg: String): Boolean {
        try {
            if (TextUtils.isEmpty(appPkg)) return false
            val intent = buildMarketIntent(appPkg, marketPkg)
            return context.packageManager.resolveActivity(
                intent,
                PackageManager.MATCH_DEFAULT_ONLY
            ) != null
        } catch (ignored: Exception) {
        }
        // Reached only after an exception in the try block, which is ignored.
        return false
    }

    fun openMarket(context: Context, appPkg: String, marketPkg: String) {
        try {
            if (TextUtils.isEmpty(appPkg)) return
            val intent = buildMarketIntent(appPkg, marketPkg)
            context.startActivity(intent)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
