/*
 * Small app-wide helpers: null-safe path checks and file deletion, path-to-Uri conversion, list
 * and map copies, byte-size formatting, string lookup with an application fallback, and a blurred
 * view background. They stand alone, except that the path helpers first pass through isEmptyPath
 * and getSizeUnit returns the unit names formatSize accepts.
 */
@file:JvmName("GlobalExtensionsKt")

package com.ralvivik.elfinbook.extensions

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.core.graphics.withSave
import androidx.lifecycle.lifecycleScope
import com.blankj.utilcode.util.ImageUtils
import com.ralvivik.EApp
import com.ralvivik.elfinbook.Injector
import com.ralvivik.elfinbook.ui.dialog.base.DisplayUtils
import java.io.File
import java.util.Locale
import kotlin.math.max
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

fun String?.isEmptyPath() = if (this == null) true else isBlank()


fun String.deleteFile() {
    if (isEmptyPath()) return
    // Removes directories with their contents; failures are swallowed silently.
    runCatching {
        File(this).deleteRecursively()
    }
}

@ExperimentalStdlibApi
fun List<*>?.isIndexOutOfRange(i: Int): Boolean {
    // True for negative indexes, a null or empty list, or any index past lastIndex: a 3-element
    // list accepts only 0 to 2.
    if (i < 0) return true
    return when {
        this == null -> true
        isEmpty() -> true
        i > lastIndex -> true
        else -> false
    }
}

fun Bitmap.requireBitmap() {

}

/**
 * Returns a changed copy and leaves the receiver untouched; an index outside the list throws from
 * the copy's set.
 */
inline fun <reified T> List<T?>.replaceAt(i: Int, t: T?): List<T?> =
    this.toMutableList().also { it[i] = t }

/**
 * "" -> null
 * path -> uri
 */
fun String.toFileUri(): Uri? {
    if (isEmptyPath()) return null
    val file = File(this)
    if (!file.existsWithAppContext()) return null
    return Uri.fromFile(file)
}

/**
 * "" -> null
 * path -> uri
 */
fun String.toAppUri(): Uri? {
    if (isEmptyPath()) return null
    val file = File(this)
    if (!file.existsWithAppContext()) return null
    val appContext = Injector.provideAppContext()
    //对于应用内文件，直接用Uri.fromFile的形式即可。
    return if (file.parent != null && file.parent == appContext.filesDir.absolutePath) {
        Uri.fromFile(file)
    } else try {
        file.getMediaStoreUri(appContext)
    } catch (t: Throwable) {
        t.printStackTrace()
        null
    }
}

/**
 * 原来的不变，新的赋值
 */
inline fun <reified K, reified V> Map<K, V>.mergeToHashMap(vararg newPairs: Pair<K, V>): HashMap<K, V> {
    // Pairs are put after the copied entries, so they overwrite existing keys, and a later
    // duplicate pair wins.
    val foo = HashMap<K, V>(size + newPairs.size)
    foo.putAll(this)
    newPairs.forEach {
        foo[it.first] = it.second
    }
    return foo
}


fun Number.dpToPx(context: Context): Int = DisplayUtils.dpToPx(context, this.toFloat())

fun Bitmap.blur(
    context: Context,
    view: View,
) {
    if (context !is AppCompatActivity) return
    context.lifecycleScope.launchWhenCreated {
        val blurred = withContext(Dispatchers.Default) {
            // The overlay is one eighth of the display in each dimension, e.g. 1080x1920 becomes
            // 135x240.
            val overlay = Bitmap.createBitmap(
                (DisplayUtils.getDisplayWidth(context) / 8F).toInt(),
                (DisplayUtils.getDisplayHeight(context) / 8F).toInt(),
                Bitmap.Config.ARGB_8888
            )
            Canvas(overlay).apply {
                withSave {
                    // Translate then scale maps bitmap point (x, y) to ((x - left) / 8, (y - top)
                    // / 8), so the area behind the view lands at the overlay's origin.
                    translate(-view.left / 8F, -view.top / 8F)
                    scale(1 / 8F, 1 / 8F)
                    val paint = Paint()
                    paint.flags = Paint.FILTER_BITMAP_FLAG
                    if (!this@blur.isRecycled) {
                        drawBitmap(this@blur, 0F, 0F, paint)
                    }
                }
                setBitmap(null)
            }
            // A recycled overlay yields a 1x1 placeholder; otherwise it is blurred at radius 12.
            if (overlay.isRecycled) Bitmap.createBitmap(
                1,
                1,
                Bitmap.Config.RGB_565
            ) else ImageUtils.renderScriptBlur(overlay, 12F, true)
        }
        withContext(Dispatchers.Main) {
            view.background = BitmapDrawable(view.context.resources, blurred)
        }
    }
}

fun formatSize(
    total: Long,
    unit: String = "mb",
    upperCase: Boolean = true,
    precision: Int = 2,
    minimum: Long = 0
): String {
    val foo: Double = when (unit) {
        "b" -> total.toDouble()
        "kb" -> total / 1024.0
        "mb" -> total / (1024.0 * 1024)
        "gb" -> total / (1024.0 * 1024 * 1024)
        "tb" -> total / (1024.0 * 1024 * 1024 * 1024)
        else -> throw IllegalArgumentException("Can not resolve this unit:$unit.")
    }
    // Values are in the chosen unit, and so is minimum: 1572864 bytes in mb is 1.5, giving
    // "1.50MB"; 2097152 is 2.0, giving "2MB"; with minimum 2, 1.5 gives "< 2MB".
    val bar = when {
        foo <= 0 -> "0"
        foo < minimum -> "< $minimum"
        precision > 0 && foo % 1 != 0.0 -> "%.${precision}f".format(foo)
        else -> foo.toLong().toString()
    }
    return "$bar${if (upperCase) unit.uppercase(Locale.ENGLISH) else unit}"
}

fun getStringOrApp(resId: Int, context: Context? = null, vararg formatArgs: Any): String {
    // Falls back to the application instance when context is null.
    return if (formatArgs.isEmpty())
        context?.getString(resId) ?: EApp.getApp().getString(resId)
    else
        context?.getString(resId, *formatArgs) ?: EApp.getApp().getString(resId, *formatArgs)
}

/** The string resource this id names, in the app's current language. */
fun Int.localizeName(): String = getStringOrApp(this)

/**
 * @return b/kb/mb/gb/tb
 */
fun getSizeUnit(source: Long, foo: Long = 0): String {
    // The larger size picks the unit: source 5000 with foo 0 gives "kb".
    val bar = max(foo, source)
    return when (bar) {
        in 0L until 1024L -> "b"
        in 1024L until 1048576L -> "kb"
        in 1048576L until 1073741824L -> "mb"
        in 1073741824L until 1099511627776L -> "gb"
        else -> "tb"
    }
}
