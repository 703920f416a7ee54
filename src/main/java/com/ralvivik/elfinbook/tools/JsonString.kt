package com.ralvivik.elfinbook.tools

/**
 * The JSON text of a value (map, list, model) as the web pages reached through the JS bridge
 * read it; null gives "null".
 */
fun toJsonString(value: Any?): String = GsonUtils.toJson(value)
