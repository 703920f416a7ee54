/*
 * Builds the on-disk PNG paths for stickers, sticker group icons and custom stickers under the
 * app's private files directory, separated per user. It also keeps one shared StickerStorage and a
 * BitmapLoader in its companion object. getInstance returns null until initialize has run.
 * initialize creates the storage only once, but it replaces the loader on every call.
 */
package com.ralvivik.elfinbook.elfinbookpaint

import android.content.Context
import com.ralvivik.elfinbook.elfinbookpaint.model.StickerItem
import com.ralvivik.elfinbook.elfinbookpaint.model.StickerGroup
import java.io.File

class StickerStorage private constructor() {
    /**
     * Gives filesDir/<userId>/writingPad/stickers/<groupId>/sticker_<stickerId>_<fileSuffix>.png.
     * For example, user u1, group 3, sticker 7 and suffix a give
     * .../u1/writingPad/stickers/3/sticker_7_a.png.
     */
    fun stickerPath(context: Context, stickerItem: StickerItem, userId: String): String {
        return ("${context.filesDir.path}${File.separator}${userId}${File.separator}writingPad${File.separator}stickers${File.separator}${stickerItem.groupId()}" +
                "${File.separator}sticker_${stickerItem.stickerId()}_${stickerItem.fileSuffix()}.png")
    }

    /**
     * The icon sits in the same group folder as that group's stickers, named icon_<groupId>.png.
     */
    fun iconPath(context: Context, stickerGroup: StickerGroup, userId: String): String {
        return ("${context.filesDir.path}${File.separator}${userId}${File.separator}writingPad${File.separator}stickers${File.separator}${stickerGroup.groupId()}" +
                "${File.separator}icon_${stickerGroup.groupId()}.png")
    }

    /**
     * Custom stickers share one custom folder, and their file names carry no group id and no
     * suffix.
     */
    fun customStickerPath(context: Context, stickerItem: StickerItem, userId: String): String {
        return ("${context.filesDir.path}${File.separator}${userId}${File.separator}writingPad${File.separator}stickers${File.separator}custom" +
                "${File.separator}sticker_${stickerItem.stickerId()}.png")
    }

    companion object {
        // 静态的BitmapLoader
        private var bitmapLoader: BitmapLoader? = null
        
        private fun setBitmapLoader(loader: BitmapLoader?) {
            bitmapLoader = loader
        }

        // 单例实例
        private var instance: StickerStorage? = null

        /**
         * Returns null until initialize has been called.
         */
        fun getInstance(): StickerStorage? {
            return instance
        }

        private fun setInstance(storage: StickerStorage?) {
            instance = storage
        }

        /**
         * Synchronized, so concurrent first calls create only one StickerStorage. Each call still
         * builds a new BitmapLoader, with its own thread pool, and stores it in place of the
         * previous one.
         */
        @Synchronized
        fun initialize(context: Context): StickerStorage {
            setBitmapLoader(BitmapLoader(null))

            // 返回实例，如果还没有创建则创建
            val existingInstance = getInstance()
            if (existingInstance == null) {
                setInstance(StickerStorage())
            }
            // The !! cannot fail here, because the instance was set just above while holding the
            // same lock.
            return getInstance()!!
        }
    }
}
