/*
 * Provides the list of supported OCR languages and runs text recognition for a file. The language
 * list is cache-first: fetchOcrLanguages builds a CacheFirstResource whose steps read the list
 * from the disk cache, request it remotely only when the cached list is null or empty, and store
 * the remote result for AppConstants.oneDayInSeconds. The list is kept in the cache inside the
 * Parcelable SupportLangList wrapper. recognizeText goes straight to the remote source on the IO
 * dispatcher and turns each response kind into either a string or an exception.
 */
package com.ralvivik.elfinbook.ui.user.repository

import android.os.Parcel
import android.os.Parcelable
import com.blankj.utilcode.util.CacheDiskUtils
import com.ralvivik.AppConstants
import com.ralvivik.elfinbook.network.ApiEmptyResponse
import com.ralvivik.elfinbook.network.ApiErrorResponse
import com.ralvivik.elfinbook.network.ApiResponse
import com.ralvivik.elfinbook.network.ApiSuccessResponse
import com.ralvivik.elfinbook.network.glide.AppException
import com.ralvivik.elfinbook.ui.user.Model.OcrLangTypeModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class OcrRepository(
    private val mRemoteDataSource: IOcrRepository.OcrApi,
    private val mCacheDiskUtils: CacheDiskUtils
) : IOcrRepository {

    // 缓存键
    private companion object {
        /**
         * Reads and writes share this key, so renaming it makes any entry already cached under the
         * old name unreachable.
         */
        const val CACHE_KEY_SUPPORT_OCR_LANG: String = "CACHE_KEY_SUPPORT_OCR_LANG"
    }

    // 内部缓存包装类
    private data class SupportLangList(
        val langList: List<OcrLangTypeModel>
    ) : Parcelable {
        /**
         * Reads the list back in the typed-list format that writeToParcel writes. A missing list
         * becomes an empty list, which shouldFetch then treats as a cache miss.
         */
        constructor(parcel: Parcel) : this(
            parcel.createTypedArrayList(OcrLangTypeModel.CREATOR) ?: emptyList()
        )

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeTypedList(langList)
        }

        override fun describeContents(): Int = 0

        /**
         * Passed to getParcelable so that the cache can rebuild the wrapper from its stored bytes.
         */
        companion object CREATOR : Parcelable.Creator<SupportLangList> {
            override fun createFromParcel(parcel: Parcel): SupportLangList {
                return SupportLangList(parcel)
            }

            override fun newArray(size: Int): Array<SupportLangList?> {
                return arrayOfNulls(size)
            }
        }
    }

    override suspend fun fetchOcrLanguages(): List<OcrLangTypeModel> {
        return object : CacheFirstResource<List<OcrLangTypeModel>, List<OcrLangTypeModel>>() {

            /**
             * Yields null when no entry is found for the key, and the remote fetch is then
             * requested.
             */
            override suspend fun loadFromDb(): List<OcrLangTypeModel>? {
                return mCacheDiskUtils.getParcelable(
                    CACHE_KEY_SUPPORT_OCR_LANG,
                    SupportLangList.CREATOR
                )?.langList
            }

            /**
             * A non-empty cached list is returned without any network call, so an empty cached
             * list never blocks a refetch.
             */
            override suspend fun shouldFetch(data: List<OcrLangTypeModel>?): Boolean {
                return data.isNullOrEmpty()
            }

            override suspend fun fetchRemote(): ApiResponse<List<OcrLangTypeModel>> {
                return mRemoteDataSource.fetchOcrLanguageList()
            }

            /**
             * The list is wrapped because getParcelable and put work with a Parcelable, and the
             * entry expires after one day's worth of seconds.
             */
            override suspend fun saveCallResult(item: List<OcrLangTypeModel>) {
                mCacheDiskUtils.put(
                    CACHE_KEY_SUPPORT_OCR_LANG,
                    SupportLangList(item),
                    AppConstants.oneDayInSeconds
                )
            }
        }.launch()
    }

    override suspend fun recognizeText(ocrLang: String, fileName: String): String {
        // 直接使用 withContext 切换调度器
        return withContext(Dispatchers.IO) {
            val response = mRemoteDataSource.fetchOcrResult(ocrLang, fileName)

            // Success returns the body's ocrResult. Error and empty responses throw AppException,
            // so callers never receive a placeholder string.
            when (response) {
                is ApiSuccessResponse -> response.body.ocrResult
                is ApiErrorResponse -> throw  AppException.fromErrorResponse(response)
                is ApiEmptyResponse -> throw AppException.fromEmptyResponse(response)
            }
        }
    }
}
