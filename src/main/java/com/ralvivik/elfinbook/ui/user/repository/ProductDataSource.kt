/*
 * Implements the products-and-rights API by handing each call to a Retrofit-generated
 * VipRightsApi. Each call is wrapped in the IO dispatcher, so callers can suspend on it from any
 * thread.
 */
package com.ralvivik.elfinbook.ui.user.repository

import com.ralvivik.elfinbook.network.ApiResponse
import com.ralvivik.elfinbook.network.ElfinNetClient
import com.ralvivik.elfinbook.ui.user.Model.Products
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ProductDataSource : UserRightsApi.ProductAndRightsApi {
    /**
     * Created on first use, so the shared Retrofit client builds this service only when a fetch
     * first runs.
     */
    private val mApi: VipRightsApi by lazy {
        ElfinNetClient.retrofit.create(VipRightsApi::class.java)
    }

    override suspend fun fetchProducts(type: Int): ApiResponse<Products> {
        return withContext(Dispatchers.IO) {
            mApi.fetchProducts(type)
        }
    }

    override suspend fun fetchVipPrivileges(): ApiResponse<UserRightsApi.VipPrivileges> {
        return withContext(Dispatchers.IO) {
            mApi.fetchVipPrivileges()
        }
    }

}
