/*
 * Screen-size helpers for the painting views, plus per-process window state. Sizes come from two
 * sources. One is the given context's resource metrics, which describe the app's area. The other
 * is the default display's real metrics, which cover the whole physical screen. applyWindowingFix
 * records whether the activity is in multi-window mode and, on pads of one brand, turns off the
 * caption overlay through reflection. getAdjustedHeight picks its source from that recorded flag,
 * so it gives the current answer only after the activity's fix has run.
 */
package com.ralvivik.elfinbook.newpaint.core.utils

import android.app.Activity
import android.content.Context
import android.content.res.Configuration
import android.graphics.Point
import android.hardware.input.InputManager
import android.os.Build
import android.util.DisplayMetrics
import android.view.InputDevice
import android.view.WindowManager
import com.ralvivik.elfinbook.BaseApplication
import com.ralvivik.elfinbook.elfinbookpaint.utils.DensityUtils
import com.ralvivik.elfinbook.tools.Logger

object ScreenUtils {

    /**
     * Set by applyWindowingFix or setInMultiWindow and read by getAdjustedHeight; it stays false
     * until one of them runs.
     */
    private var inMultiWindow = false

    private var overlayCaptionEnabled = false

    /**
     * Fills and returns the single shared displayMetrics, so each call overwrites the values the
     * previous caller received; read the needed fields right away.
     */
    private fun getRealMetrics(): DisplayMetrics {
        val context = BaseApplication.instance
        val wm = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        wm.defaultDisplay.getRealMetrics(displayMetrics)
        return displayMetrics
    }

    /**
     * In multi-window the app's own area from the context is used; otherwise the full physical
     * display height, with no system decorations subtracted.
     */
    fun getAdjustedHeight(context: Context): Int {
        return if (inMultiWindow)
            getScreenHeight(context)
            else getRealHeight()
    }

    private val displayMetrics = DisplayMetrics()

    fun getScreenHeight(context: Context): Int {
        return getScreenSize(context).y
    }

    /**
     * Smaller of the context's width and height, e.g. 1600 × 2560 gives 1600 in either
     * orientation.
     */
    fun getScreenMinSide(context: Context): Int {
        val r = getScreenSize(context)
        return r.x.coerceAtMost(r.y)
    }

    fun getRealHeight(): Int {
        return getRealMetrics().heightPixels
    }

    fun getRealMaxSide(): Int {
        val metrics = getRealMetrics()
        return metrics.widthPixels.coerceAtLeast(metrics.heightPixels)
    }

    fun getRealMinSide(): Int {
        val metrics = getRealMetrics()
        return metrics.widthPixels.coerceAtMost(metrics.heightPixels)
    }

    fun getRealWidth(): Int {
        return getRealMetrics().widthPixels
    }

    fun getScreenSize(context: Context): Point {
        val point = Point()
        fillScreenSize(context, point)
        Logger.debug("[ScreenUtils]", "ScreenSize: width: ${point.x} height： ${point.y}")
        return point
    }

    /**
     * With a null outSize both assignments are skipped and nothing is filled.
     */
    fun fillScreenSize(context: Context, outSize: Point?) {
        val metrics = context.resources.displayMetrics
        outSize?.x = metrics.widthPixels
        outSize?.y = metrics.heightPixels
    }

    fun getScreenWidth(context: Context): Int {
        return getScreenSize(context).x
    }

    fun isInMultiWindow(): Boolean {
        return inMultiWindow
    }

    /**
     * Reads the application's configuration, not an activity's, so it reflects the orientation
     * known to the app resources.
     */
    fun isLandscape(): Boolean {
        return BaseApplication.instance.resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE
    }

    fun applyWindowingFix(activity: Activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // isInMultiWindowMode exists from API 24; on older systems the flag keeps its last
            // value.
            inMultiWindow = activity.isInMultiWindowMode
        }
        // Only pads go on to the caption handling; other devices stop once the multi-window flag
        // is recorded.
        if (!DensityUtils.isPad(activity)) {
            return
        }
        if (Build.BRAND.contains("Xiaomi")) {
            // Hidden Activity methods, reached by reflection: when the windowing mode is 5,
            // the decor caption overlay is turned off
            try {
                val getWindowingModeMethod = Activity::class.java.getDeclaredMethod("getWindowingMode")
                getWindowingModeMethod.isAccessible = true
                // The flag is recorded before the second lookup, so it stays set even if that
                // lookup fails.
                setOverlayCaptionEnabled(getWindowingModeMethod.invoke(activity) == 5)
                if (overlayCaptionEnabled) {
                    val setOverlayWithDecorCaptionEnabledMethod = Activity::class.java.getDeclaredMethod("setOverlayWithDecorCaptionEnabled", Boolean::class.java)
                    setOverlayWithDecorCaptionEnabledMethod.isAccessible = true
                    setOverlayWithDecorCaptionEnabledMethod.invoke(activity, false)
                }
            } catch (e: Throwable) {
                // Any reflection failure is printed and otherwise ignored; nothing is rethrown to
                // the activity.
                e.printStackTrace()
            }
        }
    }

    fun setInMultiWindow(value: Boolean) {
        inMultiWindow = value
    }

    fun setOverlayCaptionEnabled(enabled: Boolean) {
        overlayCaptionEnabled = enabled
    }

    /**
     * True as soon as any input device the system lists reports a stylus source, wired or over
     * Bluetooth; false when none does or the list is empty.
     */
    fun hasStylusDevice(context: Context): Boolean {
        val inputManager = context.getSystemService(Context.INPUT_SERVICE) as InputManager
        for (id in inputManager.inputDeviceIds) {
            val device = inputManager.getInputDevice(id)
            if (device.supportsSource(InputDevice.SOURCE_STYLUS) || device.supportsSource(InputDevice.SOURCE_BLUETOOTH_STYLUS))
                return true
        }
        return false
    }
}
