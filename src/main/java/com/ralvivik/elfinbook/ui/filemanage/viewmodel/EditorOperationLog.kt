/*
 * Counts image-edit actions in atomic counters and sends them all as one analytics event. Callers
 * increment counters as edits happen and then call reportDone, which reads every counter but
 * resets none, so a later report still includes earlier counts.
 */
package com.ralvivik.elfinbook.ui.filemanage.viewmodel

import com.ralvivik.elfinbook.tools.TdUtils
import java.util.TreeMap
import java.util.concurrent.atomic.AtomicInteger

data class EditorOperationLog(
    val cropTime:AtomicInteger = AtomicInteger(0),
    val setBrightnessTime:AtomicInteger = AtomicInteger(0),
    val setContrastTime:AtomicInteger = AtomicInteger(0),
    val setSaturationTime:AtomicInteger = AtomicInteger(0),
    val rotateTime:AtomicInteger = AtomicInteger(0),
    val recoverCropTime:AtomicInteger = AtomicInteger(0),
    val recoverRotateTime:AtomicInteger = AtomicInteger(0),
    val recoverColourTime:AtomicInteger = AtomicInteger(0)
    )
{
    /**
     * One recover action counts against crop, rotate and colour at once.
     */
    fun incrementRecoverCounts()
    {
        recoverColourTime.incrementAndGet()
        recoverCropTime.incrementAndGet()
        recoverRotateTime.incrementAndGet()
    }
    fun reportDone()
    {
        // TreeMap orders the keys alphabetically; each counter is read on its own, so increments
        // made meanwhile can land between reads.
        TdUtils.trackEvent("Paper_ImageEdit_Done", null, TreeMap<String,Int>().apply {
            put("cropTime", cropTime.get())
            put("setBrightnessTime", setBrightnessTime.get())
            put("setContrastTime", setContrastTime.get())
            put("setSaturationTime", setSaturationTime.get())
            put("rotateTime", rotateTime.get())
            put("recoverCropTime", recoverCropTime.get())
            put("recoverRotateTime", recoverRotateTime.get())
            put("recoverColourTime", recoverColourTime.get())
        })
    }
}
