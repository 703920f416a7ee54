/*
 * Throws a StateException with the given code and message; the Nothing return type means it never
 * returns.
 */
package com.ralvivik.elfinbook.ui.base.data

@Throws(StateException::class)
fun throwError(code: Int, msg: String?): Nothing{
    throw StateException(code, msg)
}
