/*
 * Stores one paper's data in a per-paper directory under the app files dir. An MMKV store in its
 * "mmkv" subfolder holds config, strokes, the widget set and the image id set, while the
 * background and images are kept as bitmap files. A companion map hands out one shared instance
 * per paperId until clearInstances empties it. When PadInterface reports a PDF, the directory name
 * gets the document id as a prefix, so the same paperId maps to different folders in different
 * documents. Saving strokes or widgets also asks PadInterface to update the PDF entity.
 */
package com.ralvivik.elfinbook.newpaint.persistence

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import com.ralvivik.elfinbook.BaseApplication
import com.ralvivik.elfinbook.newpaint.data.PaperConfig
import com.ralvivik.elfinbook.newpaint.export.PadInterface
import com.ralvivik.elfinbook.newpaint.sticker.Sticker
import com.ralvivik.elfinbook.newpaint.widget.manager.WidgetCodec
import com.tencent.mmkv.MMKV
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import java.io.BufferedOutputStream
import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.lang.ref.SoftReference

/**
 * 笔记持久化管理类
 */
class PersistManager private constructor(private val context: Context, val paperId: String) {
    /**
     * A soft reference lets the VM reclaim the background under memory pressure; the getter then
     * decodes it again from the file.
     */
    private var backgroundRef: SoftReference<Bitmap>? = null

    /**
     * Opened on first use, and the paperDir getter creates the directories it needs, so the MMKV
     * path is fixed by the document prefix in effect at that moment.
     */
    private val mmkv by lazy {
        MMKV.mmkvWithID(paperId, getMmkvPath(paperDir))!!
    }

    companion object {
        /**
         * Keyed by the plain paperId, without the document prefix used in directory names.
         */
        private val instances = mutableMapOf<String, PersistManager>()

        /**
         * mkdir creates only the last path level, so the parent must already exist; a plain file
         * at the path is deleted and replaced by a directory.
         */
        private fun ensureDirectory(path: String) {
            val dir = File(path)
            if (!dir.exists()) {
                dir.mkdir()
            } else if (dir.isFile) {
                dir.delete()
                dir.mkdir()
            }
        }

        /**
         * For a PDF with docId "d1", id "p2" becomes "d1_p2"; otherwise it stays "p2".
         */
        private fun getDocPrefixedId(id: String): String {
            val pad = PadInterface.getInstance()
            val fileId = if (pad.isPDF()) {
                pad.docId + "_"
            } else {
                ""
            }
            return fileId + id
        }

        private fun getRootDir(context: Context): String =
                context.filesDir.toString() + File.separator + PadInterface.getInstance().saveLocation

        private fun getMmkvPath(paperDir: String): String =
                paperDir + File.separator + "mmkv"

        private fun getPaperPath(rootDir: String, paperId: String): String =
                rootDir + File.separator + getDocPrefixedId(paperId)

        /**
         * The root is ensured first because the paper directory is created with a single-level
         * mkdir.
         */
        private fun getPaperDir(context: Context, paperId: String): String {
            val rootDir = getRootDir(context)
            ensureDirectory(rootDir)
            val paperPath = getPaperPath(rootDir, paperId)
            ensureDirectory(paperPath)
            return paperPath
        }

        /**
         * Only the paper directory is created here; the "bitmap" subfolder is not.
         */
        fun getBitmapDir(paperId: String): String {
            val paperDir = getPaperDir(BaseApplication.instance, paperId)
            return paperDir + File.separator + "bitmap"
        }

        fun clearInstances() {
            instances.clear()
        }

        fun getInstance(paperId: String): PersistManager {
            var instance = instances[paperId]
            if (instance == null) {
                instance = PersistManager(BaseApplication.instance, paperId)
                instances[paperId] = instance
            }
            return instance
        }

        /**
         * True only when both the paper directory and its mmkv subfolder exist; the root directory
         * is created as a side effect.
         */
        fun hasPaper(context: Context, paperId: String): Boolean {
            val rootDir = getRootDir(context)
            ensureDirectory(rootDir)
            val paperDir = getPaperPath(rootDir, paperId)
            if (!File(paperDir).exists()) {
                return false
            }
            val mmkvDir = getMmkvPath(paperDir)
            return File(mmkvDir).exists()
        }

        /**
         * Removes the whole paper tree, including the MMKV files and the bitmaps; any instance in
         * instances stays cached.
         */
        fun deletePaper(context: Context, paperId: String) {
            val rootDir = getRootDir(context)
            val paperDir = getPaperPath(rootDir, paperId)
            val paperFile = File(paperDir)
            if (!paperFile.exists()) {
                return
            }
            paperFile.deleteRecursively()
        }
    }

    /**
     * Recomputed on each access, so directories are checked and created again every time.
     */
    private val paperDir: String
        get() = getPaperDir(context, paperId)
    private val bitmapDir: String
        get() {
            val dir = paperDir + File.separator + "bitmap"
            ensureDirectory(dir)
            return dir
        }
    /**
     * Returns what MMKV decodes, or a new empty set; edits are kept only once the set is encoded
     * again, as saveImage does.
     */
    private val imageIds: MutableSet<String>
        get() = mmkv.decodeStringSet("image_id_set") ?: mutableSetOf()

    /**
     * An existing non-empty file is kept, so each name is written only once. PNG is lossless and
     * ignores the quality value.
     */
    private fun writeBitmapFile(name: String, bitmap: Bitmap, dir: String) {
        val file = File(dir + File.separator + name)
        if (file.exists() && file.length() > 0) {
            return
        }
        var fileOut: FileOutputStream? = null
        try {
            fileOut = FileOutputStream(file)
            bitmap.compress(Bitmap.CompressFormat.PNG, 80, fileOut)
        } catch (e: FileNotFoundException) {
            e.printStackTrace()
        } finally {
            fileOut?.close()
        }
    }

    //获取背景图片
    val background: Bitmap
        get() {
            // Decodes a mutable copy when the soft reference is empty and throws if the file is
            // missing or cannot be decoded.
            var cached = backgroundRef?.get()
            if (cached == null) {
                val options = BitmapFactory.Options()
                options.inMutable = true
                val background = BitmapFactory.decodeFile(paperDir + File.separator + "background", options)
                if (background != null) backgroundRef = SoftReference(background)
                cached = background ?: throw Exception("解析背景文件失败")
            }
            return cached
        }

    /**
     * 获取笔记配置信息
     *
     * @return [PaperConfig]
     */
    fun getConfig(): PaperConfig {
        // Width, height and color default to -1 when absent; bgId and transferred use MMKV's own
        // defaults.
        return PaperConfig(
                paperId, mmkv.decodeInt("bgId"), mmkv.decodeBool("transferred"),
                mmkv.decodeInt("width", -1), mmkv.decodeInt("height", -1), mmkv.decodeInt("color", -1)
        )
    }

    /**
     * 获取当前Paper的笔画序列化String
     *
     * @return 序列化的String
     */
    fun getStrokes(): String {
        // Returns an empty string when no strokes have been saved.
        return mmkv.decodeString("strokes") ?: ""
    }

    fun getWidgets(): List<Sticker> {
        // Returns an empty list when no widget set has been stored.
        val widgetSet = mmkv.decodeStringSet("widget_set") ?: return listOf()
        return WidgetCodec.parseWidgets(widgetSet)
    }

    fun saveBackground(background: Bitmap) {
        // The reference is set before writing, so the background getter returns this bitmap even
        // if the file write fails.
        backgroundRef = SoftReference(background)
        var out: BufferedOutputStream? = null
        try {
            out = BufferedOutputStream(FileOutputStream(paperDir + File.separator + "background"))
        } catch (e: FileNotFoundException) {
            e.printStackTrace()
        }
        // Overwrites the "background" file as JPEG at quality 100.
        background.compress(Bitmap.CompressFormat.JPEG, 100, out)
        out?.close()
    }

    /**
     * 写入笔记配置信息
     *
     * @param config [PaperConfig]
     */
    fun saveConfig(config: PaperConfig) {
        // The stored paperId is not read back; getConfig uses the instance's paperId instead.
        mmkv.encode("paperId", config.paperId)
        mmkv.encode("bgId", config.paperStyle)
        mmkv.encode("transferred", config.transferredPaper)
        mmkv.encode("width", config.paperWidth)
        mmkv.encode("height", config.paperHeight)
        mmkv.encode("color", config.paperColor)
    }

    /**
     * The id set is saved at once, but the file is written later on the IO dispatcher, so the file
     * may not exist yet right after this returns.
     */
    fun saveImage(bitmapId: String, image: Bitmap) {
        val ids = imageIds
        ids.add(bitmapId)
        mmkv.encode("image_id_set", ids)
        // 文件写入异步，内存写入同步
        GlobalScope.launch(Dispatchers.IO) {
            writeBitmapFile(bitmapId, image, bitmapDir)
        }
    }

    /**
     * 存入笔迹序列化String并通知Pdf更新后台存储
     * @param strokes 笔迹序列化的strings
     */
    fun saveStrokes(strokes: String) {
        mmkv.encode("strokes", strokes)
        // Called only after the strokes are stored, so any PDF update sees the new data.
        PadInterface.getInstance().updatePDFEntityIfNeeded(paperId)
    }


    fun saveWidgets(widgets: List<Sticker>) {
        mmkv.encode("widget_set", WidgetCodec.encodeWidgets(widgets))
        PadInterface.getInstance().updatePDFEntityIfNeeded(paperId)
    }
}
