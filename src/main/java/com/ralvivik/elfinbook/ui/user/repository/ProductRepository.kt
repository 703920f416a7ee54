/*
 * Turns a one-shot page load into LiveData that carries a single Outcome. The Outcome holds three
 * LiveData fields for loading, error and data. It is emitted first with loading already true, and
 * the load then updates those same fields in place, so observers must watch the inner LiveData
 * rather than wait for a second emission.
 */
package com.ralvivik.elfinbook.ui.user.repository

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.liveData
import com.ralvivik.elfinbook.data.ProductInfo
import com.ralvivik.elfinbook.extensions.postError
import com.ralvivik.elfinbook.ui.base.data.ErrorMsg
import com.ralvivik.elfinbook.ui.base.data.Outcome
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ProductRepository(private val mRemoteDataSource: ProductListRepository.ProductPageLoader) :
    ProductListRepository {

    override suspend fun loadProducts(type: Int) = liveData<Outcome<MutableList<ProductInfo>>> {
        val loadingLiveData: MutableLiveData<Boolean> = MutableLiveData<Boolean>().apply { value = true }
        val errorLiveData: MutableLiveData<ErrorMsg> = MutableLiveData()
        val dataLiveData: MutableLiveData<MutableList<ProductInfo>> = MutableLiveData()

        emit(
            Outcome(
                loading = loadingLiveData,
                error = errorLiveData,
                data = dataLiveData
            )
        )

        // Assigning value directly is only allowed on the main thread, so the load and every field
        // update run on Main.
        withContext(Dispatchers.Main) {
            try {
                val result = mRemoteDataSource.loadPage(type)
                // An empty page leaves data unset, so its observers get nothing, while loading
                // still drops to false.
                if (result.isNotEmpty()) {
                    dataLiveData.value = result
                }
                loadingLiveData.value = false
            } catch (e: Throwable) {
                loadingLiveData.value = false
                errorLiveData.postError(e)
            }
        }
    }
}
