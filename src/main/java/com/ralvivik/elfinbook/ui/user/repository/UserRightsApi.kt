/*
 * Declares how VIP privileges and products are fetched without tying them to HTTP. The outer
 * interface and ProductAndRightsApi declare the same two calls, and VipPrivilegeSource yields a
 * plain list or null. VipPrivileges has Gson map the JSON field named list onto its list.
 */
package com.ralvivik.elfinbook.ui.user.repository

import com.google.gson.annotations.SerializedName
import com.ralvivik.elfinbook.data.Product
import com.ralvivik.elfinbook.network.ApiResponse
import com.ralvivik.elfinbook.ui.user.Model.Products
import com.ralvivik.elfinbook.ui.user.Model.VipPrivilege

interface UserRightsApi {

    suspend fun fetchVipPrivileges(): ApiResponse<VipPrivileges>

    suspend fun fetchProducts(@Product.ProductType productType: Int): ApiResponse<Products>

    data class VipPrivileges(
        @SerializedName("list") val vipPrivileges: List<VipPrivilege>
    )

    interface ProductAndRightsApi {
        suspend fun fetchProducts(@Product.ProductType productType: Int): ApiResponse<Products>

        suspend fun fetchVipPrivileges(): ApiResponse<VipPrivileges>
    }

    interface VipPrivilegeSource {
        suspend fun loadVipPrivileges(): List<VipPrivilege>?
    }
}
