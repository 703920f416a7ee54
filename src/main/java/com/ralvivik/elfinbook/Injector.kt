/*
 * Hands out the app's shared services from one object. Core, settings repository and router are
 * built lazily on first use and then kept. The message repository, VIP contract repository, cache
 * use case and disk cache are kept in nullable fields that are filled once under a lock. Every
 * other provider builds a new object on each call. Many providers read the shared appContext and
 * use SimpleUserManager.getOrCreate to find user-scoped directories, and the cloud-space and OCR
 * repositories both reuse the one disk cache from provideCacheDiskUtils.
 */
package com.ralvivik.elfinbook

import android.content.Context
import com.blankj.utilcode.util.CacheDiskUtils
import com.blankj.utilcode.util.CacheDoubleUtils
import com.blankj.utilcode.util.CacheMemoryUtils
import com.ralvivik.elfinbook.account.SimpleUserManager
import com.ralvivik.elfinbook.account.UserFileProvider
import com.ralvivik.elfinbook.core.ElfinbookCore
import com.ralvivik.elfinbook.extensions.appContext
import com.ralvivik.elfinbook.imager.ImageDataSource
import com.ralvivik.elfinbook.imager.ImageRepository
import com.ralvivik.elfinbook.imager.ImageRepositoryImpl
import com.ralvivik.elfinbook.network.ElfinNetClient
import com.ralvivik.elfinbook.scanner.AppImageRepository
import com.ralvivik.elfinbook.scanner.BorderDetector
import com.ralvivik.elfinbook.scanner.usecase.AbsCertificateUseCase
import com.ralvivik.elfinbook.scanner.usecase.CertificateLayoutUseCase
import com.ralvivik.elfinbook.scanner.usecase.ImageProcessor
import com.ralvivik.elfinbook.scanner.usecase.ImageUseCase
import com.ralvivik.elfinbook.tools.CacheRepository
import com.ralvivik.elfinbook.tools.CacheUseCaseImpl
import com.ralvivik.elfinbook.ui.base.pay.IPayController
import com.ralvivik.elfinbook.ui.base.pay.PayController
import com.ralvivik.elfinbook.ui.filemanage.repository.PdfRepository
import com.ralvivik.elfinbook.ui.filemanage.repository.RecycleBindRepoImpl
import com.ralvivik.elfinbook.ui.filemanage.repository.RecycleBinRepository
import com.ralvivik.elfinbook.ui.filemanage.viewmodel.PaperUploadUseCase
import com.ralvivik.elfinbook.ui.filemanage.viewmodel.PdfExporter
import com.ralvivik.elfinbook.ui.filemanage.viewmodel.PdfUseCaseImpl
import com.ralvivik.elfinbook.ui.filemanage.viewmodel.SyncImageService
import com.ralvivik.elfinbook.ui.user.repository.CloudProductDataSource
import com.ralvivik.elfinbook.ui.user.repository.IMessageRepository
import com.ralvivik.elfinbook.ui.user.repository.IOcrRepository
import com.ralvivik.elfinbook.ui.user.repository.ISettingRepository
import com.ralvivik.elfinbook.ui.user.repository.MessageRepository
import com.ralvivik.elfinbook.ui.user.repository.OcrRepository
import com.ralvivik.elfinbook.ui.user.repository.ProductDataSource
import com.ralvivik.elfinbook.ui.user.repository.ProductsCacheRepository
import com.ralvivik.elfinbook.ui.user.repository.SettingLocalDataSource
import com.ralvivik.elfinbook.ui.user.repository.SettingRepository
import com.ralvivik.elfinbook.ui.user.repository.UserRightsApi
import com.ralvivik.elfinbook.ui.user.repository.VipContractLocalDataSource
import com.ralvivik.elfinbook.ui.user.repository.VipContractRepository
import com.ralvivik.elfinbook.ui.user.router.dispatchers.AppSettingsDispatcher
import com.ralvivik.elfinbook.ui.user.router.dispatchers.DocumentDispatcher
import com.ralvivik.elfinbook.ui.user.router.dispatchers.EWordDispatcher
import com.ralvivik.elfinbook.ui.user.router.dispatchers.PageDispatcher
import com.ralvivik.elfinbook.ui.user.router.dispatchers.UrlDispatcher
import com.ralvivik.elfinbook.ui.user.router.dispatchers.WebDispatcher
import com.ralvivik.elfinbook.ui.user.router.HandlerFactory
import com.ralvivik.elfinbook.ui.user.router.RealRouter
import com.ralvivik.elfinbook.ui.user.router.RouteHandler
import com.ralvivik.elfinbook.ui.user.router.Router

object Injector {

    /**
     * Kotlin's default lazy is synchronized, so concurrent first callers still get a single
     * ElfinbookCore.
     */
    private val coreLazy : Lazy<ElfinbookCore> = lazy { ElfinbookCore() }

    /**
     * Built on first provideSettingRepository call, wrapping a local store bound to the app
     * context.
     */
    private val settingRepositoryLazy: Lazy<ISettingRepository> = lazy { SettingRepository(
            createSettingLocalDataSource()
    ) }

    /**
     * Filled only by getMessageRepository; null until its first call.
     */
    private var messageRepository: MessageRepository? = null

    /**
     * Six factories are registered in this order. Each one ignores the request string and returns
     * a new dispatcher instance, so no dispatcher state is shared between calls; which factory
     * serves a given request is decided inside RealRouter.
     */
    private val routerLazy = lazy {
        RealRouter.Builder()
                .addHandlerFactory(object : HandlerFactory {
                    override fun createHandler(request: String): RouteHandler {
                         return UrlDispatcher()
                    }
                })
                .addHandlerFactory(object : HandlerFactory {
                    override fun createHandler(request: String): RouteHandler {
                        return WebDispatcher()
                    }
                })
                .addHandlerFactory(object : HandlerFactory {
                    override fun createHandler(request: String): RouteHandler {
                        return PageDispatcher()
                    }
                })
                .addHandlerFactory(object : HandlerFactory {
                    override fun createHandler(request: String): RouteHandler {
                        return AppSettingsDispatcher()
                    }
                })
                .addHandlerFactory(object : HandlerFactory {
                    override fun createHandler(request: String): RouteHandler {
                        return EWordDispatcher()
                    }
                })
                .addHandlerFactory(object : HandlerFactory {
                    override fun createHandler(request: String): RouteHandler {
                        return DocumentDispatcher()
                    }
                })
                .build()
    }

    /**
     * Reading this property is what first builds the router.
     */
    private val router: Router
        get() = routerLazy.value

    private fun settingRepository(): ISettingRepository {
        return settingRepositoryLazy.value
    }

    private fun requireCore(): ElfinbookCore {
        return coreLazy.value
    }

    @JvmStatic
    fun getElfinBookCore(): ElfinbookCore = requireCore()

    private fun provideMemoryCache(): CacheMemoryUtils {
        return CacheMemoryUtils.getInstance()
    }

    /**
     * The field is read into a local, then read again inside the lock, so two threads racing on
     * the first call both return the one instance created by whichever entered the lock first.
     */
    @JvmStatic
    fun getMessageRepository(): MessageRepository {
        var instance = messageRepository
        if (instance == null) {
            synchronized("sMessageRepositoryLock") {
                instance = messageRepository
                if (instance == null) {
                    instance = MessageRepository()
                    messageRepository = instance
                }
            }
        }
        // The local is non-null here on both paths: either the first read found an instance, or
        // the locked block assigned one.
        return instance!!
    }

    private fun createPdfRepository(): PdfRepository {
        return  PdfRepository()
    }

    @JvmStatic
    fun providePdfUseCase(): PdfExporter {
        val userManager = provideUserManager()
        val pdfRepository = createPdfRepository()
        return PdfUseCaseImpl(userManager, pdfRepository)
    }

    @JvmStatic
    fun provideRouter(): Router {
        return router
    }

    private fun createSettingLocalDataSource(): ISettingRepository.SettingStore {
        return SettingLocalDataSource(provideAppContext())
    }

    @JvmStatic
    fun provideUserManager(): SimpleUserManager {
        return SimpleUserManager.getOrCreate(provideAppContext())
    }
    /**
     * Filled only by getVipContractRepository.
     */
    private var vipContractRepository: UserRightsApi? = null

    /**
     * Uses the same read, lock, re-read pattern as getMessageRepository, so the repository with
     * its local and product sources is created at most once.
     */
    fun getVipContractRepository(): UserRightsApi { // 获取Vip合同数据
        var instance = vipContractRepository
        if (instance == null) {
            synchronized("sVipContractRepositoryLock") {
                instance = vipContractRepository
                if (instance == null) {
                    instance =  VipContractRepository(
                        VipContractLocalDataSource(),
                        ProductDataSource()
                    )
                    vipContractRepository = instance
                }
            }
        }
        return instance!!
    }
    fun provideAppContext(): Context {
        return appContext
    }

    /**
     * A new AppImageRepository per call, exposed only through the BorderDetector type.
     */
    fun provideAppImageRepository(): BorderDetector {
        return AppImageRepository(provideAppContext())
    }

    private var cacheDiskUtils: CacheDiskUtils? = null

    /**
     * Locks on the Injector object itself. Once the field is set it is returned without locking,
     * so the directory used is the one resolved on the first call.
     */
    fun provideCacheDiskUtils(): CacheDiskUtils {
        var instance = cacheDiskUtils
        if (instance == null) {
            synchronized(this) {
                // 5: the "other" cache directory of the user space
                val imageDir = SimpleUserManager.getOrCreate(provideAppContext()).getFileProvider().getTypeDirectory(UserFileProvider.TYPE_OTHERS)
                instance = CacheDiskUtils.getInstance(imageDir)
                cacheDiskUtils = instance
            }
        }
        return instance!!
    }


    /**
     * Same once-only creation as the message repository; the field it fills is declared just
     * below, which is legal inside an object.
     */
    fun provideCacheUseCase(): CacheRepository {
        var instance = cacheUseCase
        if (instance == null) {
            synchronized("sCacheUseCaseLock") {
                instance = cacheUseCase
                if (instance == null) {
                    instance = CacheUseCaseImpl()
                    cacheUseCase = instance
                }
            }
        }
        return instance!!
    }

    private var cacheUseCase: CacheRepository? = null

    fun provideCertificateUseCase(): AbsCertificateUseCase {
        return CertificateLayoutUseCase()
    }

    /**
     * Each call creates a fresh Retrofit service proxy and a new ProductDataSource, but the disk
     * cache passed in is the shared one from provideCacheDiskUtils.
     */
    fun provideCloudSpaceRepository(): CloudProductDataSource {
        val source = ElfinNetClient.retrofit.create(CloudProductDataSource.CloudSpaceSource::class.java)
        return ProductsCacheRepository(source,
                ProductDataSource(),
                provideCacheDiskUtils())
    }

    fun provideImageRepository(): ImageRepository {
        val remoteDataSource = ImageDataSource()
        return ImageRepositoryImpl(provideAppContext(), remoteDataSource)
    }

    fun provideImageUseCase(): ImageProcessor {
        return ImageUseCase(provideAppImageRepository())
    }

    /**
     * Pairs a new Retrofit OCR API with the shared user disk cache, so OCR results land in the
     * same directory as cloud-space product data.
     */
    fun provideOcrRepository(): IOcrRepository {
        val ocrApi = ElfinNetClient.retrofit.create(IOcrRepository.OcrApi::class.java)
        val cacheUtils = provideCacheDiskUtils()
        return OcrRepository(ocrApi, cacheUtils)
    }

    /**
     * Uses appContext directly rather than provideAppContext, which returns the same value.
     */
    fun providePaperUploadUseCase(): SyncImageService {
        return PaperUploadUseCase(appContext)
    }

    fun providePayController(): IPayController {
        return PayController()
    }

    fun provideRecycleBindRepository(): RecycleBinRepository {
        return RecycleBindRepoImpl()
    }

    fun provideSettingRepository(): ISettingRepository {
        return settingRepository()
    }

    /**
     * Combines the shared in-memory cache with a disk cache rooted in the folder that holds the
     * current user's database file, which is a different directory from the one used by
     * provideCacheDiskUtils.
     */
    fun provideCacheUtils(): CacheDoubleUtils {
        val cacheDir = SimpleUserManager.getOrCreate(appContext).getFileProvider().databaseFile.parentFile
        return CacheDoubleUtils.getInstance(provideMemoryCache(), CacheDiskUtils.getInstance(cacheDir))
    }
}
