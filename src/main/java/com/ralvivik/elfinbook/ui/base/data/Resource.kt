/*
 * A sealed result that is either Success with data, Error with a code and optional cause, or
 * Loading. Because the type parameter is out, Error and Loading, typed Nothing, can stand in for
 * any Resource<T>.
 */
package com.ralvivik.elfinbook.ui.base.data

sealed class Resource<out R> {
    data class Success<out T>(val data: T) : Resource<T>()
    data class Error(val code: Int, val exception: Throwable? = null) : Resource<Nothing>()
    object Loading : Resource<Nothing>()

    override fun toString(): String =
        when (this) {
            is Success -> "[Success[data=${this.data}]]"
            is Error -> "[Error[code=${this.code},exception=${this.exception}]]"
            is Loading -> "Loading"
        }
}
