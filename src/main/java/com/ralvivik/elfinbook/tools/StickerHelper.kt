/*
 * Fetches a user's subscribed sticker collections and custom stickers from the server, caches
 * their metadata, downloads every image into per-user folders under the app's files directory, and
 * announces completion by a local broadcast. The singleton holds the progress state.
 * requestAllList resets the counters and starts two background fetches. Each fetch adds its
 * expected image count to totalCount, queues downloads on a shared ImageLoader and, when it ends,
 * posts to the handler, which also counts each message it receives in doneCount. The path helpers
 * rebuild the same folder and file names the downloads use, so saved images can be found later.
 */
package com.ralvivik.elfinbook.tools

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.os.Handler
import android.util.Log
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.blankj.utilcode.util.FileUtils
import com.google.gson.Gson
import com.ralvivik.EApp
import com.ralvivik.elfinbook.account.SimpleUserManager
import com.ralvivik.elfinbook.api.RetrofitClient
import com.ralvivik.elfinbook.api.StickerApi
import com.ralvivik.elfinbook.prefs.AppConfig
import com.ralvivik.elfinbook.ui.jsbridge.DescribeListData
import com.ralvivik.elfinbook.ui.jsbridge.StickerList
import com.ralvivik.elfinbook.ui.jsbridge.SubStickerData
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class StickerHelper private constructor(){

    /**
     * Created on first use from the shared Retrofit client; both fetches in requestAllList go
     * through it.
     */
    private val mApi : StickerApi by lazy {
        RetrofitClient.getRetrofit().create(StickerApi::class.java)
    }




    /**
     * Images expected from both fetches; requestAllList sets it to zero, then each fetch adds to
     * it under a lock on this helper.
     */
    private var totalCount = 0
    /**
     * Handler messages counted so far, whether the download succeeded or failed.
     */
    private var doneCount = 0
    /**
     * Fetches still running; requestAllList sets it to 2 and onFetchFinished lowers it on the
     * handler's thread, so completion cannot fire while a fetch may still add to totalCount.
     */
    private var pendingFetches = 0
    private var forceRefresh = false
    /**
     * Subscribed list as JSON, saved and broadcast on completion; cusData holds the custom list
     * the same way.
     */
    private var data = ""
    private var cusData = ""
    private var userId = ""
    // what: 0 下载完成, 1 下载失败
    private val handler = Handler{
        when(it.what){
            0 -> {
                doneCount++
                Logger.log("当前数量为${doneCount} 总数量为$totalCount")
                // Completion runs once both fetches have finished and doneCount equals totalCount. Both fetches in requestAllList
                // add to totalCount, and the sub and custom data are saved and broadcast together.
                finishIfAllDone()
            }
            1 -> {
                doneCount++
                Logger.logTagged("贴纸下载", "某张贴纸下载失败")
                Logger.log("当前数量为${doneCount} 总数量为$totalCount")
                finishIfAllDone()
            }
            else -> {
                // Any other code still counts toward doneCount but does not check for completion.
                ++doneCount
            }
        }
        // Returning false leaves the message unconsumed, so Handler.handleMessage is still called
        // after the callback.
        false
    }


    /**
     * requestAllList and startDownload replace it, and getStickerBitmap creates it if absent;
     * downloadStickers uses whatever is set and queues nothing while it is null.
     */
    private var downloader : ImageLoader? = null

    companion object{

        private var   instance: StickerHelper? = null

        private fun obtainInstance() : StickerHelper? {
            if (instance == null) {
                instance = StickerHelper()
            }
            return instance
        }

        /**
         * Synchronized so two threads calling at once cannot each build an instance; every caller
         * shares the same counters and loader.
         */
        @Synchronized
        fun getInstance() : StickerHelper {
            return obtainInstance()!!
        }


    }


    /**
     * 下载全部贴纸
     */
    fun downloadStickers(path : String, stickList : DescribeListData, handler: Handler){
        // ensureStickerDir returns an empty path when the folder could not be made, and that
        // collection is then skipped; the icon and sticker file names written here are the ones
        // getIconPath rebuilds.
        if(path.isNotEmpty()){
            Logger.log("开始下载任务")
            downloader?.enqueueDownload(stickList.imageUrl, "icon_${stickList.stickerCollectionId}.png", path)
            stickList.stickerList.forEach {
                downloader?.enqueueDownload(it.imageUrl, "sticker_${it.stickerId}_${it.name}.png", path)
            }

        }else{
            Logger.logTagged("下载文件", "目录不存在")
        }
    }

    /**
     * 下载全部贴纸
     */
    fun startDownload(path : String, stickList : DescribeListData, handler: Handler){
        if(path.isNotEmpty()){
            //初始化下载器
            downloader = ImageLoader(EApp.getApp(), handler)
            Logger.log("开始下载任务")
            downloader?.enqueueDownload(stickList.imageUrl, "icon_${stickList.stickerCollectionId}.png", path)
            stickList.stickerList.forEach {
                downloader?.enqueueDownload(it.imageUrl, "sticker_${it.stickerId}_${it.name}.png", path)
            }

        }else{
            Logger.logTagged("下载文件", "目录不存在")
        }
    }

    fun downloadList(list : StickerList, userId : String, context : Context, handler: Handler){
        // Each collection goes into its own folder named by its collection id.
        list.collectionList.forEach { collection ->
            downloadStickers(ensureStickerDir(userId, context, collection.stickerCollectionId), collection, handler)
        }
    }

    /**
     * 获得缓存的贴纸位图
     */
    fun getStickerBitmap(context : Context,data : SubStickerData, userId: String) : Bitmap?{
        // Created with this helper's handler if no download run has made one yet.
        if(downloader == null){
            downloader = ImageLoader(EApp.getApp(), handler)
        }
        // Same folder as ensureCustomDir, and the same file name requestAllList gives custom
        // stickers, so this reads an image that is already downloaded; it does not create the
        // folder.
        val path = context.filesDir.path + File.separator + userId + File.separator + "writingPad" + File.separator + "stickers" + File.separator + "custom"
        val fileName = "sticker_${data.stickerId}.png"
        Log.d("贴纸地址", "贴纸名称")
        return downloader?.loadLocalBitmap(fileName, path)

    }

    fun getStickerPath(context : Context,data : SubStickerData, userId: String) : String{

        val path = context.filesDir.path + File.separator + userId + File.separator + "writingPad" + File.separator + "stickers" + File.separator + "custom"
        val fileName = "sticker_${data.stickerId}.png"
        return "$path${File.separator}$fileName"

    }

    /**
     * 获得贴纸图标的地址
     */
    fun getIconPath(context : Context,data: DescribeListData, userId: String) : String{
        val path = context.filesDir.path + File.separator + userId + File.separator + "writingPad" + File.separator + "stickers"
        val fileName = "icon_${data.stickerCollectionId}.png"
        // Points at the icon downloadStickers saves in the collection folder, e.g. collection 7
        // gives <filesDir>/<userId>/writingPad/stickers/7/icon_7.png.
        return  "$path${File.separator}${data.stickerCollectionId}${File.separator}$fileName"
    }

    /**
     * 计算会下载的全部贴纸数量
     */
    fun countStickers(list: StickerList) : Int{
        // Each collection counts its stickers plus one for its icon, matching what
        // downloadStickers queues; collections of 3 and 5 stickers give 3+1+5+1 = 10.
        var count = 0
        list.collectionList.forEach {
            count += it.stickerList.size
            count++
        }
        return count
    }


    fun requestAllList(activity: Activity, forceRefresh : Boolean){
        // A fresh loader bound to this helper's handler, made before either fetch can queue
        // downloads.
        downloader = ImageLoader(EApp.getApp(), handler)
        this.forceRefresh = forceRefresh
        doneCount = 0
        totalCount = 0
        // One for each coroutine below; each lowers it in its finally block, even after an error.
        pendingFetches = 2
        GlobalScope.launch (Dispatchers.IO){
            try {
                // execute() blocks the calling thread, which is why it runs on Dispatchers.IO.
                val response = mApi.getSubscribeList().execute()


                response.body()?.data?.let{list->
                    //全局缓存贴纸信息
                    StickerCache.saveStickersAndSub(list.collectionList)
                    list.collectionList.forEach {
                        StickerCache.saveStickers(it.stickerList)
                    }
                    Logger.logTagged("订阅数据拉取", "成功拉取订阅数据")
                    data = Gson().toJson(list)
                    // Locked because the custom fetch can add to totalCount at the same moment.
                    synchronized(this@StickerHelper) { totalCount += getInstance().countStickers(list) }

                    val user = activity.let { SimpleUserManager.getOrCreate(it) }.getCurrentUser()

                    userId = user.uid
                    //开始下载
                    downloadList(list, userId, activity, handler)

                } ?:run{
                    LocalBroadcastManager.getInstance(activity)
                        .sendBroadcast(Intent("show_sticker_center"))
                }

            }catch (e : Exception){
                e.printStackTrace()
            }finally {
                // Runs on success, empty response or exception, so pendingFetches reaches zero
                // once both fetches end.
                onFetchFinished()
            }

        }
        GlobalScope.launch (Dispatchers.IO){
            try {
                val response = mApi.getCustomStickers().execute()
                response.body()?.data?.let { list->
                    Logger.logTagged("自定义数据拉取", "成功拉取自定义数据")
                    StickerCache.saveStickers(list.stickers)
                    cusData = Gson().toJson(list)
                    synchronized(this@StickerHelper) { totalCount += list.stickers.size }

                    val user = activity.let { SimpleUserManager.getOrCreate(it) }.getCurrentUser()

                    userId = user.uid
                    val path = ensureCustomDir(userId, activity)
                    list.stickers.forEach {
                        // Custom images are named sticker_<id>.png without the name part, as
                        // getStickerPath and getStickerBitmap expect.
                        downloader?.enqueueDownload(it.imageUrl, "sticker_${it.stickerId}.png", path)
                    }

                }
            }catch (e : Exception){
                Logger.log("自定义数据拉取失败")
                e.printStackTrace()
            }finally {
                onFetchFinished()
            }
        }





    }
    private fun onFetchFinished(){
        // Posted rather than run directly, so the decrement and the check happen on the handler's
        // thread with the doneCount updates.
        handler.post {
            pendingFetches--
            finishIfAllDone()
        }
    }
    private fun finishIfAllDone(){
        // Example: doneCount reaching a totalCount of 10 while one fetch is still pending does
        // nothing; that fetch's onFetchFinished later repeats the check and it passes.
        if(pendingFetches == 0 && doneCount == totalCount){
            Logger.logTagged("贴纸初始化", "全部贴纸初始化成功")
            AppConfig.setStickerSub(data, userId)
            AppConfig.setStickerCus(cusData, userId)
            AppConfig.isFirstSticker = false
            LocalBroadcastManager.getInstance(EApp.getApp())
                .sendBroadcast(Intent("show_sticker_center").putExtra("data", data).putExtra("userId", userId).putExtra("cusData", cusData))
        }
    }
    fun ensureCustomDir(userId : String, context: Context) : String{
        val rootPath = context.filesDir.path + File.separator + userId + File.separator + "writingPad" + File.separator + "stickers" + File.separator + "custom"
        try {
            // createOrExistsDir returns true if the directory already existed or was just created.
            if (FileUtils.createOrExistsDir(rootPath)) {
                Logger.logTagged("StickerHelper", "创建图片缓存目录成功:${rootPath}")
                return rootPath
            } else {
                Logger.logTagged("StickerHelper", "创建图片缓存目录失败:${rootPath}")
                // An empty string signals failure here and after an exception, and callers test
                // for it.
                return ""
            }
        } catch (e : Exception){
            e.printStackTrace()
            Logger.logTagged("StickerHelper", "创建图片缓存目录失败")
        }
        return ""
    }
    /**
     * 创建贴纸目录
     */
    fun ensureStickerDir(userId : String, context: Context, collectionId : Int) : String{
        // Example: user u1 and collection 7 give <filesDir>/u1/writingPad/stickers/7.
        val rootPath = context.filesDir.path + File.separator + userId + File.separator + "writingPad" + File.separator + "stickers" + File.separator + collectionId
        try {
            if (FileUtils.createOrExistsDir(rootPath)) {
                Logger.logTagged("StickerHelper", "创建图片缓存目录成功:${rootPath}")
                return rootPath
            } else {
                Logger.logTagged("StickerHelper", "创建图片缓存目录失败:${rootPath}")
                return ""
            }
        } catch (e : Exception){
            e.printStackTrace()
            Logger.logTagged("StickerHelper", "创建图片缓存目录失败")
        }
        return ""
    }
}
