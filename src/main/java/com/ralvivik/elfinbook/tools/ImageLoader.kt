/*
 * Loads bitmaps from a file cache in a given directory. On a miss it downloads them on a
 * five-thread pool, saves them as PNG and reports through the optional Handler. Success is
 * signalled with message what 0, carrying the bitmap in obj only when asked; download failure uses
 * what 1, and a null handler means no messages are sent. loadBitmap is the usual entry: it returns
 * a cached bitmap at once, or returns null after enqueueing a DownloadTask whose result arrives
 * later only as a message.
 */
package com.ralvivik.elfinbook.tools

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Handler
import android.os.Message
import android.util.Log
import java.io.File
import java.io.FileOutputStream
import java.net.HttpURLConnection
import java.net.URL
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

class ImageLoader(private val context: Context, private var handler: Handler?) {
    private val executor: ExecutorService =
        Executors.newFixedThreadPool(5)

    companion object {}

    /**
     * Runs on the executor; keepBitmap decides whether the success message carries the decoded
     * bitmap.
     */
    inner class DownloadTask(
        private var imageUrl: String,
        private var fileName: String,
        private var dir: String,
        private val keepBitmap: Boolean
    ) : Runnable {
        /**
         * Kept as a field so that finally can disconnect it whether run returns or throws.
         */
        private var connection: HttpURLConnection? = null

        override fun run() {
            try {
                val url = URL(imageUrl)
                connection = url.openConnection() as HttpURLConnection
                connection!!.requestMethod = "GET"
                connection!!.connectTimeout = 10000
                connection!!.readTimeout = 10000

                // Any status other than 200 skips this block and ends in the failure message.
                if (connection!!.responseCode == HttpURLConnection.HTTP_OK) {
                    val inputStream = connection!!.inputStream
                    val bitmap = BitmapFactory.decodeStream(inputStream)
                        ?: throw IllegalStateException("Image data could not be decoded")
                    val msg = Message()
                    //保存到本地
                    saveBitmap(bitmap, fileName, dir)
                    if (keepBitmap) {
                        msg.obj = bitmap
                    }
                    msg.what = 0
                    handler?.sendMessage(msg)
                    // Returning here skips the failure message below, while finally still
                    // disconnects.
                    return
                }
            } catch (e: Exception) {
                e.printStackTrace()
            } finally {
                if (connection != null) {
                    connection!!.disconnect()
                }
            }
            // 下载失败
            handler?.obtainMessage(1)?.sendToTarget()
        }
    }

    /**
     * Returns null when the file is missing or cannot be decoded, since BitmapFactory.decodeFile
     * gives null in those cases.
     */
    private fun decodeLocalFile(fileName: String, dir: String): Bitmap? {
        try {
            Log.d("从本地读取文件", "目录：$dir--文件名:$fileName")
            val file = File(dir, fileName)
            return BitmapFactory.decodeFile(file.path)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return null
    }

    /**
     * 没有从本地缓存找到图片，异步请求下载图片
     */
    fun enqueueDownload(url: String, fileName: String, dir: String, saveBitmap: Boolean = false) {
        executor.execute(DownloadTask(url, fileName, dir, saveBitmap))
    }

    /**
     * Errors while writing are only printed, so a download still reports success when saving
     * fails. The quality value 100 has no effect on lossless PNG.
     */
    private fun saveBitmap(bitmap: Bitmap, fileName: String, dir: String, xxx: Boolean = false) {
        try {
            val file = File(dir, fileName)
            val out = FileOutputStream(file)
            Logger.log("贴纸保存本地成功", "贴纸地址:$dir/$fileName")
            out.use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    /**
     * Works like the cache branch of loadBitmap, but with no download fallback.
     */
    fun loadLocalBitmap(fileName: String, dir: String): Bitmap? {
        val bmp = decodeLocalFile(fileName, dir)
        if (bmp != null) {
            val msg =
                Message()
            Logger.log("贴纸", "找到了$fileName")
            msg.what = 0
            handler?.sendMessage(msg)
            return bmp
        }
        return null
    }

    /**
     * 先从文件缓存找
     */
    fun loadBitmap(
        url: String,
        fileName: String,
        dir: String,
        keepBitmap2Cache: Boolean = false
    ): Bitmap? {
        val bmp = decodeLocalFile(fileName, dir)
        if (bmp != null) {
            val msg =
                Message()
            Logger.log("文件中贴纸", "找到了$dir/$fileName")
            msg.what = 0
            handler?.sendMessage(msg)
            return bmp
        }
        //没有从本地找到，异步请求下载图片
        Log.i("从网络中获得图片", "从网络中获得图片$url")
        enqueueDownload(url, fileName, dir, keepBitmap2Cache)
        return null
    }

    fun getHandler(): Handler? {
        return handler
    }

}
