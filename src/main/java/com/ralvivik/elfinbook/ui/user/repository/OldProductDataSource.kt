/*
 * Loads one page of products for a given type from ProductService on the IO dispatcher. A null
 * payload or a null product list yields an empty mutable list, so callers never receive null.
 */
package com.ralvivik.elfinbook.ui.user.repository

import com.ralvivik.elfinbook.api.RetrofitClient
import com.ralvivik.elfinbook.data.ProductInfo
import com.ralvivik.elfinbook.extensions.resolveData
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class OldProductDataSource : ProductListRepository.ProductPageLoader {

    /**
     * The service is created from the shared Retrofit instance only on first access.
     */
    private val mProductApi: ProductService by lazy {
        RetrofitClient.getRetrofit().create(ProductService::class.java)
    }

    override suspend fun loadPage(type: Int): MutableList<ProductInfo> = withContext(Dispatchers.IO) {
        val productList = mProductApi.fetchProductList(type).resolveData()
        return@withContext productList?.products?.toMutableList() ?: mutableListOf()
    }

}
