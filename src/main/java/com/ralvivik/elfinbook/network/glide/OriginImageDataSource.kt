/*
 * Supplies images for Glide: it checks for a local copy, asks the server for an image's remote
 * path, downloads that path as a length-aware stream, and saves it decrypted to local storage. A
 * caller is expected to resolve or fetch paths first, then pass the stream from openStream into
 * saveStream. All network and file work runs on the IO dispatcher. Every failure surfaces as an
 * AppException carrying a specific error code.
 */
package com.ralvivik.elfinbook.network.glide

import com.bumptech.glide.util.ContentLengthInputStream
import com.ralvivik.elfinbook.extensions.deleteFile
import com.ralvivik.elfinbook.extensions.existsWithAppContext
import com.ralvivik.elfinbook.network.ApiEmptyResponse
import com.ralvivik.elfinbook.network.ApiErrorResponse
import com.ralvivik.elfinbook.network.ApiSuccessResponse
import com.ralvivik.elfinbook.network.ElfinNetClient
import com.ralvivik.elfinbook.tools.CryptoUtils
import com.ralvivik.elfinbook.tools.PaperImageLocator
import java.io.BufferedOutputStream
import java.io.File
import java.io.FileOutputStream
import java.io.InputStream
import javax.crypto.Cipher
import javax.crypto.CipherInputStream
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.ResponseBody
import retrofit2.Response

class OriginImageDataSource : AbsOriginImageDataSource() {

    /**
     * Built on first use from the shared Retrofit client, so creating this data source makes no
     * network setup.
     */
    private val mApi by lazy { ElfinNetClient.retrofit.create(ThumbnailApi::class.java) }

    override suspend fun isLocalExists(localPath: String): Boolean = withContext(Dispatchers.IO) {
        val existsWithAppContext = File(localPath).existsWithAppContext()
        existsWithAppContext
    }

    override suspend fun openStream(remotePath: String): InputStream = withContext(Dispatchers.IO) {
        // execute() blocks until the response arrives, which is why the call sits inside the IO
        // dispatcher.
        val response: Response<ResponseBody> = mApi.thumbnailCall(remotePath).execute()
        if (!response.isSuccessful) {
            throw AppException(
                AppException.DOWNLOAD_BY_REMOTE_PATH_FAILED,
                "Fetched remote path:$remotePath,but request download failed."
            )
        }
        val body: ResponseBody = response.body() ?: throw AppException(
            AppException.EMPTY_FILE_STREAM,
            "Image download completed,but file stream or body is null.The remote path is $remotePath"
        )
        // Wraps the body with its declared content length, so saveStream's available() reflects
        // the expected size used as the progress total.
        ContentLengthInputStream.obtain(body.byteStream(), body.contentLength())
    }

    override suspend fun fetchRemoteFilePath(fileName: String): String = withContext(Dispatchers.IO) {
        // The sealed response type is matched exhaustively; only a success yields a value, which
        // is the remote path string.
        when (val response = mApi.syncImage(fileName)) {
            is ApiSuccessResponse -> {
                return@withContext response.body
            }
            is ApiEmptyResponse -> {
                throw AppException.fromEmptyResponse(response)
            }
            is ApiErrorResponse -> {
                throw AppException(
                    AppException.FETCH_REMOTE_PATH_FAILED,
                    "Fetch remote path failed,the error code:${response.errorCode},the error msg:${response.errorMsg}",
                    response.throwable
                )
            }
        }
    }

    override suspend fun resolveLocalPath(fileName: String): String {
        // The page's own image (ElfinbookPic) is its original here; a download goes to the storage.
        return PaperImageLocator.findImagePath(fileName) ?: File(PaperImageLocator.getStoragePath(), fileName).absolutePath
    }

    override suspend fun saveStream(
        stream: InputStream,
        key: String,
        localPath: String,
        callback: (suspend (progress: Int) -> Unit)?
    ): Unit = withContext(Dispatchers.IO) {
        val tempPath = "$localPath.temp"
        try {
            //创建一个临时备份文件保存下载后还未解密的加密数据
            var file = File(tempPath)
            if (file.existsWithAppContext()) {
                //文件已存在，删除后重新创建一个新的
                file.delete()
            }
            file.createNewFile()
            // The cipher is built from the md5Hex of the key in decrypt mode, so the bytes written
            // to the temp file are already plaintext.
            val cipher = CryptoUtils.createCipher(CryptoUtils.md5Hex(key), Cipher.DECRYPT_MODE)
            val available: Int = stream.available()
            var loadedSize = 0
            val buffer = ByteArray(8192)
            BufferedOutputStream(FileOutputStream(file)).use { outputStream ->
                CipherInputStream(stream, cipher).use { inputStream ->
                    var readBytes: Int
                    while (inputStream.read(buffer).also { readBytes = it } != -1) {
                        outputStream.write(buffer, 0, readBytes)
                        loadedSize += readBytes
                        // Progress is capped at 95 so that 100 is sent only after the rename. For
                        // example, 500 of 1000 bytes gives 47. If available is 0, the quotient is
                        // infinite and clamps to 95.
                        val progress = minOf(95, (loadedSize / available.toFloat() * 95).toInt())
                        callback?.invoke(progress)
                    }
                    outputStream.flush()
                }
            }
            // Any existing file at the target is removed before the temp file takes its name.
            localPath.deleteFile()
            file.renameTo(File(localPath))
            callback?.invoke(100)
        } catch (e: Exception) {
            // Both the temp file and the target are removed so that no partial image stays behind.
            // I/O errors are reported as DECRYPT_FAILED too.
            tempPath.deleteFile()
            localPath.deleteFile()
            e.printStackTrace()
            throw AppException(
                AppException.DECRYPT_FAILED,
                "Image download success but decrypt failed.",
                e
            )
        }
    }
}
