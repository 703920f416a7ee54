/*
 * Empties the trash by sending one DeleteCommand on the IO dispatcher. Success and empty responses
 * return normally, and an error response is turned into an AppException and thrown to the caller.
 */
package com.ralvivik.elfinbook.ui.filemanage.repository

import com.ralvivik.elfinbook.network.ApiEmptyResponse
import com.ralvivik.elfinbook.network.ApiErrorResponse
import com.ralvivik.elfinbook.network.ApiSuccessResponse
import com.ralvivik.elfinbook.network.ElfinNetClient
import com.ralvivik.elfinbook.network.glide.AppException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class RecycleBindRepoImpl : RecycleBinRepository {

    /**
     * The Retrofit service is created on first use, not when the repository is built.
     */
    private val mRemoteDataSource: RecycleBinRepository.RecycleBinApi by lazy {
        ElfinNetClient.retrofit.create(RecycleBinRepository.RecycleBinApi::class.java)
    }

    override suspend fun cleanTrash() {
        withContext(Dispatchers.IO) {
            // The same one-element list holding "*" is used for all three ID lists.
            val list = listOf("*")
            val deleteCommand = DeleteCommand(list, list, list)
            when (val response = mRemoteDataSource.deleteTrashItems(deleteCommand)) {
                is ApiSuccessResponse -> {}
                is ApiEmptyResponse -> {}
                is ApiErrorResponse -> {
                    throw AppException.fromErrorResponse(response)
                }
            }
        }
    }
}
