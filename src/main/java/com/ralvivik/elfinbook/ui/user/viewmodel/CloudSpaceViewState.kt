/*
 * Holds space info, product list and payment progress as MvRx Async values; payingProduct is a
 * plain nullable Product, null by default.
 */
package com.ralvivik.elfinbook.ui.user.viewmodel

import com.airbnb.mvrx.Async
import com.airbnb.mvrx.MvRxState
import com.airbnb.mvrx.Uninitialized
import com.ralvivik.elfinbook.data.CloudSpaceInfo
import com.ralvivik.elfinbook.data.Product

data class CloudSpaceViewState(
    val spaceInfo: Async<CloudSpaceInfo> = Uninitialized,
    val spaceProduct: Async<List<Product>> = Uninitialized,
    val payProcess: Async<Boolean> = Uninitialized,
    val payingProduct: Product? = null,
) : MvRxState
