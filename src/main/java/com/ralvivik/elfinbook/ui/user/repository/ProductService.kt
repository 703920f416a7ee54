/*
 * Retrofit call for the product list of one product type, wrapped in BaseModel, which the caller
 * must execute.
 */
package com.ralvivik.elfinbook.ui.user.repository

import com.ralvivik.elfinbook.mvp.base.BaseModel
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Query

interface ProductService {
    @GET("v2/site/product")
    fun fetchProductList(@Query("type") productType:Int): Call<BaseModel<ProductResponse>>
}
