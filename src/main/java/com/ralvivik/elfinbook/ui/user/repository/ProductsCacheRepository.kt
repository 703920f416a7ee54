/*
 * Supplies cloud-space products through an anonymous CacheFirstResource whose hooks read a
 * disk-cache entry, decide whether to fetch, call the remote product API and store the response
 * under the same key. launch() runs these hooks and yields the product list.
 */
package com.ralvivik.elfinbook.ui.user.repository

import com.ralvivik.AppConstants
import com.ralvivik.elfinbook.data.Product
import com.ralvivik.elfinbook.ui.user.Model.Products

class ProductsCacheRepository(
    private val mSpaceSource: CloudProductDataSource.CloudSpaceSource,
    private val mProductsSource: UserRightsApi.ProductAndRightsApi,
    private val mCacheUtils: com.blankj.utilcode.util.CacheDiskUtils
) : CloudProductDataSource {

    override suspend fun fetchCloudProducts() =
        object : CacheFirstResource<List<Product>, Products>() {
            override suspend fun loadFromDb(): List<Product>? {
                // Reads the cached Products parcelable and keeps only its product list; a missing
                // entry gives null.
                return mCacheUtils.getParcelable("CACHE_KEY_CLOUD_SPACE_PRODUCTS", Products.CREATOR)
                    ?.products
            }

            // A fetch is wanted when nothing is cached or the cached list is empty; a non-empty
            // cached list suppresses it.
            override suspend fun shouldFetch(data: List<Product>?): Boolean {
                return data.isNullOrEmpty()
            }

            override suspend fun saveCallResult(item: Products) {
                // The whole Products response is stored with an expiry of
                // AppConstants.oneHourInSeconds.
                mCacheUtils.put(
                    "CACHE_KEY_CLOUD_SPACE_PRODUCTS",
                    item,
                    AppConstants.oneHourInSeconds
                )
            }

            override suspend fun fetchRemote() = mProductsSource.fetchProducts(2)

        }.launch()
}
