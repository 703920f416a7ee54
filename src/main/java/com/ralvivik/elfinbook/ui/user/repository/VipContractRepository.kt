/*
 * Combines local and remote VIP sources. Products always come from the remote API. Privileges come
 * from the local cache and are requested remotely only when the cache yields nothing.
 */
package com.ralvivik.elfinbook.ui.user.repository

import com.ralvivik.elfinbook.network.ApiResponse
import com.ralvivik.elfinbook.network.ApiSuccessResponse
import com.ralvivik.elfinbook.ui.user.Model.Products
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class VipContractRepository(
    private val mLocalDataSource: UserRightsApi.VipPrivilegeSource,
    private val mRemoteDataSource: UserRightsApi.ProductAndRightsApi
) : UserRightsApi {

    override suspend fun fetchProducts(productType: Int): ApiResponse<Products> {
        return mRemoteDataSource.fetchProducts(productType)
    }

    // Cached privileges are used when present; otherwise they are fetched remotely.
    override suspend fun fetchVipPrivileges(): ApiResponse<UserRightsApi.VipPrivileges> {
        // The whole lookup, including the remote fallback, runs on the IO dispatcher.
        return withContext(Dispatchers.IO) {
            mLocalDataSource
                .loadVipPrivileges()
                ?.let { ApiSuccessResponse(UserRightsApi.VipPrivileges(it)) }
                ?:
                mRemoteDataSource.fetchVipPrivileges()
        }
    }
}
