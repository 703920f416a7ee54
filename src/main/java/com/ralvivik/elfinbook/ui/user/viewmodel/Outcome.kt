package com.ralvivik.elfinbook.ui.user.viewmodel

sealed class Outcome {
    /**
     * 成功
     */
    object Success : Outcome()

    /**
     * 失败
     *
     * @property throwable 失败原因
     */
    class Failure(val throwable: Throwable) : Outcome()
}
