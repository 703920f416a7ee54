/*
 * Persists pad settings in one MMKV store: named pen sets plus paper, stylus, eraser, geometry and
 * test-export options. A pen set is an id, the decimal string of a millisecond timestamp, listed
 * in the string set under pen_set. Its pen type is stored under pen_type_<id>, and its size and
 * color for each of the ball, ink and highlighter codes under pen_size_<id>_<type> and
 * pen_color_<id>_<type>. The first access to the object seeds one pen set from PenPreferences when
 * none exists, and each getter supplies its own default for a missing key.
 */
package com.ralvivik.elfinbook.newpaint.core.utils

import android.graphics.Color
import com.ralvivik.elfinbook.BaseApplication
import com.ralvivik.elfinbook.elfinbookpaint.utils.PenPreferences
import com.ralvivik.elfinbook.newpaint.constant.PConstant
import com.ralvivik.elfinbook.newpaint.export.PaperExportInfo
import com.ralvivik.elfinbook.tools.GsonUtils
import com.tencent.mmkv.MMKV

object PadMMKVUtils {
    // KEY 生成方法
    private fun penColors(paperId: String, type: Int): String = "pen_color_${paperId}_$type"

    private fun penSizes(paperId: String, type: Int): String = "pen_size_${paperId}_$type"

    private fun penTypes(paperId: String): String = "pen_type_$paperId"

    // MMKV实例管理


    private val contextLazy = lazy { BaseApplication.instance }
    /**
     * Opened on first use; the !! throws if MMKV returns no instance, and MMKV itself has to be
     * initialized before this point.
     */
    private val mmkvLazy = lazy { MMKV.mmkvWithID("mmkv_elfinbook_pad_common")!! }

    private val context by contextLazy

    private val mmkv by mmkvLazy

    // 初始化逻辑
    init {
        // Runs when the object is first accessed; it must stay below the lazy properties, because
        // Kotlin runs initializers in source order and mmkv would not be set yet.
        init()
    }

    /**
     * Seeds a first pen set when none is stored, and returns the set as read before seeding, so
     * the result is empty on the first run.
     */
    private fun init(): Set<String> {
        val penSet = getPenSet()
        if (penSet.isEmpty()) {
            val timestamp = System.currentTimeMillis().toString()
            PadMMKVUtils.setPenType(timestamp, PenPreferences.getPenType(context))
            val penTypes = listOf(
                PConstant.DrawTypeCodes.ballCode,
                PConstant.DrawTypeCodes.inkCode,
                PConstant.DrawTypeCodes.highlighterCode
            )
            penTypes.forEach { penType ->
                PadMMKVUtils.savePenParams(
                    timestamp,
                    penType,
                    PenPreferences.getPenSizeFloatForType(context, penType),
                    PenPreferences.getPenColorForType(context, penType)
                )
            }
            // The id joins the set only after all of its parameters are written, so a listed id
            // already has its values stored.
            mmkv.encode("pen_set", getPenSet() + timestamp)
        }
        return penSet
    }

    // 核心数据操作方法
    private fun savePenParams(
        penId: String,
        drawType: Int,
        size: Float,
        color: Int
    ): String = penId.apply {
        // Writes the size and color for one draw type; apply makes the function return penId.
        setPenSize(penId, drawType, size)
        setPenColor(penId, drawType, color)
    }

    // 画笔参数管理
    fun setPenType(id: String, type: Int) {
        mmkv.encode(penTypes(id), type)
    }

    /**
     * A pen set without a stored type reads as the ink code.
     */
    fun getPenType(id: String): Int =
        mmkv.decodeInt(penTypes(id), PConstant.DrawTypeCodes.inkCode)

    fun setPenSize(id: String, type: Int, size: Float) {
        mmkv.encode(penSizes(id, type), size)
    }

    /**
     * A missing size falls back to PConstant.baseMargin, and a missing color to black.
     */
    fun getPenSize(id: String, type: Int): Float =
        mmkv.decodeFloat(penSizes(id, type), PConstant.baseMargin)

    fun setPenColor(id: String, type: Int, color: Int) {
        mmkv.encode(penColors(id, type), color)
    }

    fun getPenColor(id: String, type: Int): Int =
        mmkv.decodeInt(penColors(id, type), Color.BLACK)

    // 画笔集合操作
    fun getPenSet(): Set<String> = mmkv.decodeStringSet("pen_set", emptySet()) ?: emptySet()

    /**
     * Creates a new pen set by copying the type and the three per-type sizes and colors of id; an
     * unknown id copies the getters' defaults. Two calls within the same millisecond produce the
     * same id, so the second overwrites the first's keys and the set gains only one entry.
     */
    fun createPenSet(id: String): String =
        System.currentTimeMillis().toString().also { newId ->
            // 复制参数
            setPenType(newId, getPenType(id))
            listOf(
                PConstant.DrawTypeCodes.ballCode,
                PConstant.DrawTypeCodes.inkCode,
                PConstant.DrawTypeCodes.highlighterCode
            ).forEach { type ->
                savePenParams(newId, type, getPenSize(id, type), getPenColor(id, type))
            }

            // 更新集合
            mmkv.encode("pen_set", getPenSet() + newId)
        }

    /**
     * Removes the type, size and color keys of id and rewrites the set without it; an unknown id
     * leaves the set as it was. Returns the MMKV instance.
     */
    fun deletePenSet(id: String): MMKV = mmkv.apply {
        remove(penTypes(id))
        val penTypes = listOf(
            PConstant.DrawTypeCodes.ballCode,
            PConstant.DrawTypeCodes.inkCode,
            PConstant.DrawTypeCodes.highlighterCode
        )
        penTypes.forEach { penType ->
            remove(penSizes(id, penType))
            remove(penColors(id, penType))
        }
        mmkv.encode("pen_set", getPenSet().filterNot { it == id }.toSet())
    }

    // 纸张参数管理
    fun setPaperStyle(style: Int) {
        mmkv.encode("paper_style", style)
    }
    /**
     * The defaults are style 1, size 0 and, for the paper color, the first highlight color.
     */
    fun getPaperStyle(): Int = mmkv.decodeInt("paper_style", 1)

    fun setPaperSize(size: Int) {
        mmkv.encode("paper_size", size)
    }
    fun getPaperSize(): Int = mmkv.decodeInt("paper_size", 0)

    fun setPaperColor(color: Int) {
        mmkv.encode("paper_color", color)
    }
    fun getPaperColor(): Int = mmkv.decodeInt("paper_color", PConstant.highlightColors[0])

    // 其他设置
    fun setStylusOn(isOn: Boolean) {
        mmkv.encode("stylus_on", isOn)
    }
    fun isStylusOn(): Boolean = mmkv.decodeBool("stylus_on", false)

    fun setEraseWholeStroke(state: Boolean) {
        mmkv.encode("erase_whole_stroke", state)
    }
    /**
     * Whole-stroke erasing is on until it is set otherwise.
     */
    fun isEraseWholeStroke(): Boolean = mmkv.decodeBool("erase_whole_stroke", true)

    fun getGeometryColor(): Int = mmkv.decodeInt("geometry_color", Color.BLACK)
    fun setGeometryColor(color: Int) {
        mmkv.encode("geometry_color", color)
    }

    fun getGeometryStrokeWidth(): Int = mmkv.decodeInt("geometry_stroke_width", 2)
    fun setGeometryStrokeWidth(width: Int) {
        mmkv.encode("geometry_stroke_width", width)
    }

    fun setTestPaperList(value: List<PaperExportInfo>) {
        mmkv.encode("test_paper_list", GsonUtils.toJson(value))
    }

    /**
     * A missing key and a null parse result both give an empty list.
     */
    fun getTestPaperList(): MutableList<PaperExportInfo> {
        val string = mmkv.decodeString("test_paper_list") ?: return ArrayList()
        val list = GsonUtils.parseList(string, PaperExportInfo::class.java)
        return list ?: ArrayList()
    }

    fun setTestPdfMap(value: Map<Int, String>) {
        mmkv.encode("test_pdf_map", GsonUtils.toJson(value))
    }

    fun getTestPdfMap(): Map<Int, String> {
        val string = mmkv.decodeString("test_pdf_map") ?: return emptyMap()
        // JSON object keys come back as strings, so each key is converted with toInt, and a
        // non-numeric key throws NumberFormatException. Example: {"3":"a.pdf"} becomes 3 → a.pdf.
        val map1 = GsonUtils.parseObject(string, Map::class.java) ?: emptyMap<Any, Any>()
        val map = LinkedHashMap<Int, Any?>()
        map1.forEach { (k, v) ->
            map[(k as String).toInt()] = v
        }
        // Values are not checked, so the cast to Map<Int, String> holds only if every stored value
        // was a string.
        @Suppress("UNCHECKED_CAST")
        return map as Map<Int, String>
    }

    fun setPdfDocIdNotSaved(value: String) {
        mmkv.encode("pdf_doc_id_not_saved", value)
    }

    /** True until the pad has found every page downloaded; then the check is skipped. */
    fun isNeedCheckDownload(): Boolean = mmkv.decodeBool("need_check_download", true)

    fun setNeedCheckDownload(need: Boolean) {
        mmkv.encode("need_check_download", need)
    }

    /**
     * Vertical is the default orientation.
     */
    fun isPaperDirectionVertical(): Boolean =
        mmkv.decodeBool("paper_direction_vertical", true)

    fun setPaperDirectionVertical(vertical: Boolean) {
        mmkv.encode(
            "paper_direction_vertical",
            vertical
        )
    }

}
