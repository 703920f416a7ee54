/*
 * Loads a product list once, when the view model is created, and passes each emitted Outcome into
 * a MediatorLiveData. Loading, error and data streams are derived from that MediatorLiveData. The
 * init block starts a coroutine that asks the repository for products and attaches the returned
 * LiveData as a source. onProducts then copies every emission into productsData.
 */
package com.ralvivik.elfinbook.ui.user.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.ralvivik.elfinbook.data.ProductInfo
import com.ralvivik.elfinbook.extensions.errors
import com.ralvivik.elfinbook.extensions.flattenData
import com.ralvivik.elfinbook.extensions.loading
import com.ralvivik.elfinbook.ui.base.data.ErrorMsg
import com.ralvivik.elfinbook.ui.base.data.Outcome
import com.ralvivik.elfinbook.ui.user.repository.ProductListRepository
import kotlinx.coroutines.launch

class OldVIPViewModel(private val mRepository: ProductListRepository) :
    ViewModel() {
    private val productsData = MediatorLiveData<Outcome<MutableList<ProductInfo>>>()

    private val loading: LiveData<Boolean> = productsData.loading()
    private val errors: LiveData<ErrorMsg> = productsData.errors()
    private val products = productsData.flattenData()

    init {
        viewModelScope.launch {
            fetchVipProducts()
        }
    }

    private suspend fun fetchVipProducts() {
        val result = mRepository.loadProducts(1)
        // MediatorLiveData only relays a source's emissions while it has an active observer, so
        // onProducts runs only while productsData is observed.
        productsData.addSource(result, ::onProducts)
    }

    private fun onProducts(outcome: Outcome<MutableList<ProductInfo>>) {
        productsData.value = outcome
    }
}
