/*
 * Builds the launch Intent for an image selection screen built on ImagesProcessActivity, and
 * starts it for a result. createIntent packs the options into string-keyed extras. startForResult
 * passes its outline mode on as the turn mode and leaves the scan mode at its default of 2.
 */
package com.ralvivik.elfinbook.scanner

import android.app.Activity
import android.content.Context
import android.content.Intent

class ImagesSelectorActivity : ImagesProcessActivity() {

    companion object IntentFactory {
        fun createIntent(
            context: Context,
            mode: Int,
            dataKey: String,
            imagesInfo: List<String>?,
            effectType: String?,
            dataScanMode: Int = 2,
            turnMode: Int = 0,
            selectCount: Int = 0
        ): Intent {
            val intent =
                Intent(context, ImagesSelectorActivity::class.java)
            // Each putExtra returns the same Intent, so the trailing flags assignment applies to
            // it, replacing any flags rather than adding to them.
            intent.putExtra("DataKey:mode", mode)
                .putExtra("DataKey:data_key", dataKey)
                .putExtra("DataKey:effect_type", effectType)
                .putExtra("DataKey:data_scan_mode", dataScanMode)
                .putExtra("DataKey:turn_mode", turnMode)
                .putExtra("DataKey:select_count", selectCount)
                .flags =
                Intent.FLAG_ACTIVITY_NO_ANIMATION
            // A null list adds no extra at all. A given list is copied into an ArrayList because
            // putStringArrayListExtra accepts only that type.
            imagesInfo?.let {
                val list: ArrayList<String> = ArrayList(imagesInfo)
                intent.putStringArrayListExtra("DataKey:images_info", list)
            }
            return intent
        }

        fun startForResult(
            activity: Activity, requestCode: Int,
            mode: Int, dataKey: String,
            imagesInfo: List<String>?, effectType: String?,
            outlineMode: Int, selectCount: Int
        ) {
            // The result is delivered to the calling activity's onActivityResult with this
            // requestCode.
            activity.startActivityForResult(
                createIntent(
                    activity,
                    mode,
                    dataKey,
                    imagesInfo,
                    effectType,
                    turnMode = outlineMode,
                    selectCount = selectCount
                ),
                requestCode
            )
        }
    }
}
