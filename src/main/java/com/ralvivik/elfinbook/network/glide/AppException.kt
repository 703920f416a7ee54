/*
 * Carries an app error as an integer code with an optional message and cause, so network,
 * database, file and image failures can travel as one exception type. The companion object holds
 * the code constants. It also builds instances from API error or empty-response wrappers, from a
 * plain cause string, or for a missing network. Equality compares code, message and cause, and the
 * hash stays consistent with it.
 */
package com.ralvivik.elfinbook.network.glide

import com.ralvivik.elfinbook.network.ApiEmptyResponse
import com.ralvivik.elfinbook.network.ApiErrorResponse
import java.util.Arrays

/**
 * The superclass is built with no arguments, so Exception.message stays null and the text lives in
 * msg.
 */
data class AppException(val code: Int, val msg: String? = null, val throwable: Throwable? = null) : Exception() {

    companion object {

        const val NOT_ERROR = 0

        //网络未连接
        const val HAVE_NOT_NETWORK = -2

        const val UNKNOWN_ERROR = -1

        //内存不满足要求
        const val MEMORY_DOES_NOT_MEET_THE_REQUIREMENTS = -100

        //数据库中没有数据
        const val DB_HAVE_NOT_DATA = 1

        const val REQUEST_SUCCESS_BUT_LOAD_DB_FAILED = 2

        //空响应对象并且数据库中没有数据
        const val EMPTY_RESPONSE_AND_DB_HAVE_NOT_DATA = 3

        const val EMPTY_DATA_FROM_SERVER = 4

        const val EMPTY_RESPONSE_FROM_SERVER = 5

        //路径无效
        const val INVALID_PATH = 10001

        //无法依据路径将文件创建出来
        const val CAN_NOT_CREATE_FILE_BY_PATH = 1002

        //无法创建PDF
        const val CAN_NOT_CREATE_PDF_IMAGE_BY_PATH = 1003

        //未知PDF导出失败
        const val EXPORT_PDF_FAILED_WITH_UNKNOWN_ERROR = 1004

        //云空间没有空间
        const val CLOUD_SPACE_OVERFLOW = 1006

        //无效的分享文件
        const val INVALID_SHARE_DOC = 1007

        const val CAN_NOT_FIND_DATA_BY_EXISTS_ID = 200

        const val INVALID_DATA_ID = 201

        const val LOCAL_LOOSE_SHARED_DOC = 50000

        const val INVALID_SHARE_DOC_ID = 50001

        const val DOC_SYNC_FAILED = 50002

        const val FETCH_REMOTE_PATH_FAILED = 40000

        const val DOWNLOAD_BY_REMOTE_PATH_FAILED = 40001

        const val EMPTY_FILE_STREAM = 40002

        const val DECRYPT_FAILED = 40003

        const val SAVE_THUMBNAIL_FAILED = 40004

        //查询本地数据库失败
        const val QUERY_FAILED_FORM_DB = 100

        //登录失败
        const val LOGIN_FAILED = 30000

        //用户未登陆
        const val USER_NOT_LOGIN = 30001

        //用户未登录，提示用户登录
        const val USER_NOT_LOGIN_TIP_LOGIN = 30002

        const val LOCAL_IMAGE_NOT_EXISTS = 60000

        const val CAN_NOT_DECODE_LOCAL_IMAGE = 60001

        const val ORIGIN_IMAGE_NOT_EXISTS = 70000

        const val PROCESSED_IMAGE_NOT_EXISTS = 70001

        const val INVALID_MODE = 70002

        const val PARENT_FOLDER_NOT_EXISTS = 70003

        const val GENERATE_DOC_FAILED = 70004

        const val EMPTY_IMAGE_INFO_LIST = 70005

        const val TARGET_DOC_NOT_EXISTS = 70006

        /**
         * The string code is parsed as an Int: "404" becomes 404, while a non-numeric or
         * out-of-range code such as "abc" falls back to UNKNOWN_ERROR (-1).
         */
        fun <T> fromErrorResponse(errorResp: ApiErrorResponse<T>) = AppException(
            errorResp.errorCode.toIntOrNull() ?: UNKNOWN_ERROR,
            errorResp.errorMsg,
            errorResp.throwable
        )

        /**
         * A response flagged isEmptyResponse yields EMPTY_DATA_FROM_SERVER (4), and any other
         * yields EMPTY_RESPONSE_FROM_SERVER (5), whose message names HTTP 204.
         */
        fun <T> fromEmptyResponse(emptyResponse: ApiEmptyResponse<T>) = when {
            emptyResponse.isEmptyResponse -> AppException(
                EMPTY_DATA_FROM_SERVER,
                "The request was sucess,but empty response from server."
            )
            else -> {
                AppException(EMPTY_RESPONSE_FROM_SERVER, "The request return Http code:204.")
            }
        }

        /**
         * The code is always UNKNOWN_ERROR, and the cause text becomes msg.
         */
        fun fromCause(cause: String, throwable: Throwable? = null) =
            AppException(UNKNOWN_ERROR, cause,throwable)

        fun createNetworkUnavailable() = AppException(HAVE_NOT_NETWORK, "Net work is unavailable,")

    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Throwable itself does not override equals, so unless a subclass does, two wrappers of
        // distinct but similar throwables compare unequal.
        if (javaClass != other?.javaClass) return false
        other as AppException
        if (code != other.code) return false
        if (msg != other.msg) return false
        if (throwable != other.throwable) return false
        return true
    }

    // The throwable contributes by class, message and first stack frame only.
    override fun hashCode(): Int {
        // Folds in msg with the multiplier 31, and a null msg adds 0: code 5 with a null msg and
        // no throwable hashes to 31 * 5 + 0 = 155.
        var result = code
        result = 31 * result + (msg?.hashCode() ?: 0)
        throwable?.let {
            // When equality holds because both instances hold the same throwable object, these
            // three values match, so equal instances keep equal hashes.
            result = 31 * result + Arrays.hashCode(arrayOf(it::class, it.message, it.stackTrace[0]))
        }
        return result
    }
}
