/*
 * Groups every image from the injected loader into folders keyed by the absolute path of each
 * image's parent directory, working on Dispatchers.Default. Each folder keeps its images in loader
 * order and uses the first one as its cover.
 */
package com.ralvivik.elfinbook.imager

import android.content.Context
import com.ralvivik.elfinbook.imager.entity.Image
import com.ralvivik.elfinbook.imager.entity.ImageFolder
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ImageRepositoryImpl(
    private val mAppContext: Context,
    private val mDataSource: ImageRepository.ImageLoader,
) : ImageRepository {

    override suspend fun loadFolders(): List<ImageFolder> {
        //加载所有图片
        // 使用 mutable 结构做分组聚合
        return withContext(Dispatchers.Default) {
            val allImages = mDataSource.loadImages(mAppContext)
            // HashMap keeps no defined order, so the returned folder list comes back in no set
            // order.
            val folderMap = HashMap<String, MutableList<Image>>()
            val folderNames = HashMap<String, String>() // path -> display name

            for (image in allImages) {
                // An image whose path has no parent directory, such as a bare file name, is
                // dropped and not grouped.
                val folderFile = File(image.path).parentFile ?: continue
                val folderPath = folderFile.absolutePath
                val folderName = folderFile.name

                // 记录下文件夹名字
                folderNames[folderPath] = folderName

                // 放入分组
                folderMap.getOrPut(folderPath) { mutableListOf() }.add(image)
            }

            // 转换为 ImageFolder
            folderMap.mapNotNull { (path, images) ->
                if (images.isEmpty()) return@mapNotNull null
                val coverImage = images.first()
                val folderName = folderNames[path] ?: return@mapNotNull null
                ImageFolder(folderName, path, coverImage, images)
            }
        }
    }
}
