/*
 * Defines string keys for passing events, plus nested types that act as event markers or payloads.
 * Each key is computed once, when the companion is initialised, from a referenced class's simple
 * name plus a fixed suffix. Renaming any referenced class therefore changes the key's value, so
 * senders and receivers should use these constants rather than repeating the literals.
 */
package com.ralvivik.elfinbook.event

import android.content.Intent
import com.ralvivik.elfinbook.ui.filemanage.DocDetailActivity
import com.ralvivik.elfinbook.ui.filemanage.MoveToFolderActivity
import com.ralvivik.elfinbook.ui.user.router.dispatchers.EWordDispatcher

abstract class EventNames {

    /**
     * The private constructor means only the five companion instances can exist. They carry no
     * data and do not override equals, so they can be told apart only by reference identity.
     */
    class ListEvent private constructor() {
        companion object {
            val PRIMARY = ListEvent()
            @JvmField val SECONDARY = ListEvent()
            val TERTIARY = ListEvent()
            @JvmField val QUATERNARY = ListEvent()
            val QUINARY = ListEvent()
        }
    }

    class GestureLockEvent {
        class Marker

        companion object
    }

    object SingletonEvent

    sealed class GeneralEvent {
        object Empty : GeneralEvent()
    }

    data class Share(
            val title: CharSequence,
            val pageName: String,
            val shareIntent: Intent,
            val contents: List<String>,
            val mimeType: String,
            val shareType: Int
    )


    companion object {
        // Event keys are built from the simple name of the owning class plus a suffix
        @JvmField val LIST_EVENT = "${ListEvent::class.java.simpleName}_event"
        val GESTURE_LOCK_EVENT = "${GestureLockEvent::class.java.simpleName}_Gesture_lock_event"
        val SINGLETON_EVENT = "${SingletonEvent::class.java.simpleName}_event"

        @JvmField val SHARE_EVENT = "${Share::class.java.simpleName}_event"
        @JvmField val EVENT = "${GeneralEvent::class.java.simpleName}_event"
        val DOC_DETAIL_EVENT = "${DocDetailActivity::class.java.simpleName}_event"
        @JvmField val MOVE_TO_FOLDER_EVENT = "${MoveToFolderActivity::class.java.simpleName}_move_event"


        /**
         * All keys from here down share one prefix and differ only in their suffix, so each suffix
         * must stay distinct.
         */
        @JvmField val OPEN_EWORD = "${EWordDispatcher::class.java.simpleName}_open_eword"
        @JvmField val OPEN_DOCUMENT = "${EWordDispatcher::class.java.simpleName}_open_document"
        @JvmField val OPEN_PUZZLE_PIC = "${EWordDispatcher::class.java.simpleName}_open_puzzle_pic"
        val REFRESH_HOME_DATA = "${EWordDispatcher::class.java.simpleName}_refresh_home_data"
        val REFRESH_LEVEL_DATA = "${EWordDispatcher::class.java.simpleName}_refresh_level_data"
        val SYNC_IMAGE_SUCCESS = "${EWordDispatcher::class.java.simpleName}_sync_image_success"
        val SYNC_STICKER_SUB_DATA =
            "${EWordDispatcher::class.java.simpleName}_sync_sticker_sub_data"
        val SYNC_STICKER_CUS_DATA =
            "${EWordDispatcher::class.java.simpleName}_sync_sticker_cus_data"
        @JvmField val USE_STICKER = "${EWordDispatcher::class.java.simpleName}_use_sticker"
        val PIC_UPLOAD_SUCCESS = "${EWordDispatcher::class.java.simpleName}_pic_upload_success"
        val DOC_SYNC_SUCCESS = "${EWordDispatcher::class.java.simpleName}_doc_sync_success"
        val DOC_SYNC_FAIL = "${EWordDispatcher::class.java.simpleName}_doc_sync_fail"
        @JvmField val REFRESH_LOCAL_DATA = "${EWordDispatcher::class.java.simpleName}_refresh_local_data"

        /**
         * Key strings are case-sensitive, so these upper-case suffixes form separate keys from any
         * lower-case spelling.
         */
        @JvmField val SYNC_ERROR = "${EWordDispatcher::class.java.simpleName}_SYNC_ERROR"
        @JvmField val SYNC_PROGRESS = "${EWordDispatcher::class.java.simpleName}_SYNC_PROGRESS"
        @JvmField val SYNC_COMPLETE = "${EWordDispatcher::class.java.simpleName}_SYNC_COMPLETE"
    }
}
