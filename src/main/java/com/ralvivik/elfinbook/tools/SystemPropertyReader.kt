package com.ralvivik.elfinbook.tools

import android.content.Context

/**
 * Reads Android system properties (android.os.SystemProperties, a hidden class, through
 * reflection).
 */
object SystemPropertyReader {

    /** The property's value, or null when it is unset or cannot be read. */
    @JvmStatic
    fun getSystemProperty(context: Context, key: String): String? {
        return try {
            val clazz = context.classLoader.loadClass("android.os.SystemProperties")
            val value = clazz.getMethod("get", String::class.java).invoke(null, key) as String?
            if (value.isNullOrEmpty()) null else value
        } catch (e: Exception) {
            null
        }
    }
}
