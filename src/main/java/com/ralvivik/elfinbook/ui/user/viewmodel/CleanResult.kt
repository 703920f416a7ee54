/*
 * Clean outcome: one shared Success object, or a Failure holding its Throwable.
 */
package com.ralvivik.elfinbook.ui.user.viewmodel

sealed class CleanResult {
    object Success : CleanResult()
    class Failure(val throwable: Throwable) : CleanResult()
}
