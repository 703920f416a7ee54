/*
 * Declares page-based product loading that returns LiveData wrapping an Outcome, plus a separate
 * page loader contract. The companion hands out one shared instance, built on first use as a
 * ProductRepository over OldProductDataSource and reused by later calls.
 */
package com.ralvivik.elfinbook.ui.user.repository

import androidx.lifecycle.LiveData
import com.ralvivik.elfinbook.data.ProductInfo
import com.ralvivik.elfinbook.ui.base.data.Outcome

interface ProductListRepository {
    suspend fun loadProducts(page: Int): LiveData<Outcome<MutableList<ProductInfo>>>

    interface ProductPageLoader {
        suspend fun loadPage(page: Int): MutableList<ProductInfo>
    }

    companion object {

        private var repository: ProductListRepository? = null

        // Lazily created singleton, double-checked under the companion's lock
        fun getInstance(): ProductListRepository = repository
                ?: synchronized(this) {
                    repository ?: ProductRepository(OldProductDataSource()).also {
                        this.repository = it
                    }
                }
    }
}
