/*
 * Groups a loading flag, an error and data as three separate LiveData streams.
 */
package com.ralvivik.elfinbook.ui.base.data

import androidx.lifecycle.LiveData

data class Outcome<T>(
    val loading: LiveData<Boolean>,
    val error: LiveData<ErrorMsg>,
    val data: LiveData<T>
)
