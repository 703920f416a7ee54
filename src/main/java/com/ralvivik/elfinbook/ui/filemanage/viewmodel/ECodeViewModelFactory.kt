/*
 * Builds an ECodeViewModel backed by an ECodeRepository whose API interface comes from the shared
 * ElfinNetClient Retrofit instance, and rejects any other requested class.
 */
package com.ralvivik.elfinbook.ui.filemanage.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.ralvivik.elfinbook.network.ElfinNetClient
import com.ralvivik.elfinbook.ui.filemanage.repository.ECodeRepository

class ECodeViewModelFactory: ViewModelProvider.Factory{

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // 仅支持创建 ECodeViewModel
        if (!modelClass.isAssignableFrom(ECodeViewModel::class.java)) throw IllegalArgumentException(
            "Only support create the ${ECodeViewModel::class.java.simpleName} instance."
        )
        return ECodeViewModel(ECodeRepository(ElfinNetClient.retrofit.create(
            ECodeRepository.ECodeApi::class.java))) as T
    }
}
