/*
 * Retrofit form of the VIP privilege and product calls, returning the types UserRightsApi uses.
 * The rights path starts at the host root, while the product path is relative to the base URL.
 */
package com.ralvivik.elfinbook.ui.user.repository

import com.ralvivik.elfinbook.data.Product
import com.ralvivik.elfinbook.network.ApiResponse
import com.ralvivik.elfinbook.network.annotation.ApiResponseMarker
import com.ralvivik.elfinbook.ui.user.Model.Products
import retrofit2.http.GET
import retrofit2.http.Query

interface VipRightsApi {

    @GET("/v4/user/rights")
    @ApiResponseMarker
    suspend fun fetchVipPrivileges(): ApiResponse<UserRightsApi.VipPrivileges>

    @GET("v2/site/product")
    @ApiResponseMarker
    suspend fun fetchProducts(@Product.ProductType @Query("type") productType: Int): ApiResponse<Products>
}
