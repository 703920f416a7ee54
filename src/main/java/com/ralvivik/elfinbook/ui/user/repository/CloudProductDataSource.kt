/*
 * Contract for a suspending fetch of cloud products that may yield null.
 */
package com.ralvivik.elfinbook.ui.user.repository

import com.ralvivik.elfinbook.data.Product

interface CloudProductDataSource {

    suspend fun fetchCloudProducts(): List<Product>?

    interface CloudSpaceSource {

    }
}
