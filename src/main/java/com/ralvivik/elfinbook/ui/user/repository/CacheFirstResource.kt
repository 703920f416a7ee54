package com.ralvivik.elfinbook.ui.user.repository

import com.ralvivik.elfinbook.extensions.isAppFlagEnabled
import com.ralvivik.elfinbook.network.ApiEmptyResponse
import com.ralvivik.elfinbook.network.ApiErrorResponse
import com.ralvivik.elfinbook.network.ApiResponse
import com.ralvivik.elfinbook.network.ApiSuccessResponse
import com.ralvivik.elfinbook.network.glide.AppException
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * The returned value always comes from loadFromDb(); every failure is an AppException whose code
 * tells the case: 1 no data and no fetch, 2 saved but unreadable, 3 empty response with no db
 * data, 4 empty body, -2 flag off.
 */
abstract class CacheFirstResource<ResultType, RequestType> {

    /**
     * Must return true when data is null, otherwise launch() throws code 1.
     */
    protected abstract suspend fun shouldFetch(data: ResultType?): Boolean

    protected abstract suspend fun loadFromDb(): ResultType?
    protected abstract suspend fun fetchRemote(): ApiResponse<RequestType>
    protected abstract suspend fun saveCallResult(item: RequestType)
    protected open fun extractBody(response: ApiSuccessResponse<RequestType>): RequestType {
        return response.body
    }

    protected open fun createErrorException(response: ApiErrorResponse<RequestType>): AppException =
        AppException.fromErrorResponse(response)

    // Fails fast when the network is not available, otherwise fetches from the network.
    private suspend fun checkNetworkAndFetch(resource: CacheFirstResource<ResultType, RequestType>): ResultType {
        // With the flag off no remote call is made.
        if (!isAppFlagEnabled()) {
            throw AppException(-2, "Network was not available.")
        }
        return resource.fetchFromNetwork()
    }

    /**
     * suspend function,must be called in coroutine,and return the data from db,if other exception happen, it will throw an exception strictly.<br/>
     * @return [CacheFirstResource.ResultType] must be Non nullable
     * @exception [AppException] If the request failed or db has no data after the request
     */
    private suspend fun fetchFromNetwork(): ResultType {
        // Only the remote call runs on IO; saving and reading the db below run on Main.
        val apiResponse = withContext(Dispatchers.IO) {
            fetchRemote()
        }
        return withContext(Dispatchers.Main) {
            when (apiResponse) {
                is ApiSuccessResponse -> {
                    // The saved result is read back rather than returned, so saveCallResult must
                    // write what loadFromDb reads.
                    saveCallResult(extractBody(apiResponse))
                    loadFromDb()
                        ?: throw AppException(
                            2,
                            "Request was success but load from db was failed when called saveCallResult()."
                        )
                }
                is ApiEmptyResponse -> {
                    // Only isEmptyResponse() falls back to db data; other empty responses fail
                    // with code 4.
                    if (apiResponse.isEmptyResponse)
                        loadFromDb() ?: throw AppException(
                            3,
                            "Request returned http code 204,but db have not data."
                        )
                    else throw AppException(
                        4,
                        "Request success,but data property was empty.code:${apiResponse.code},message:{${apiResponse.message}}"
                    )
                }
                is ApiErrorResponse -> {
                    throw createErrorException(apiResponse)
                }
            }
        }
    }

    suspend fun launch(
        coroutineContext: CoroutineDispatcher = Dispatchers.IO,
        forceRequest: Boolean = false
    ): ResultType {
        // coroutineContext only decides where loadFromDb and shouldFetch run here; the fetch
        // switches dispatchers itself.
        val resource: ResultType = withContext(coroutineContext) {
            // A forced request skips both the db read and shouldFetch.
            if (forceRequest)
                checkNetworkAndFetch(this@CacheFirstResource)

            else {
                val dbSource = loadFromDb()
                if (shouldFetch(dbSource))
                // shouldFetch must return true if data was not cached
                    return@withContext checkNetworkAndFetch(this@CacheFirstResource)
                //if current fetch strategy does not need fetch data,the db value must be non-null object
                dbSource
                    ?: throw AppException(
                        1,
                        "Current case is not need fetch data,but data have not data."
                    )
            }
        }
        return resource
    }
}
