/*
 * Builds one lazily created OkHttpClient and Retrofit pair from a DSL configuration.
 * NetClient.Builder runs the caller's blocks into OkHttpConfigBuilder and RetrofitConfigBuilder,
 * whose configs are packed into a Controller. On first access okHttpClient applies timeouts, a
 * User-Agent rewrite, a host allow-list, the queued interceptors, the SSL setting and then the
 * optional builder hook. retrofit reads the base URL and call adapter factories and reuses that
 * client; queued lists are emptied as they are applied.
 */
package com.ralvivik.elfinbook.network

import android.os.Build
import android.text.TextUtils
import android.webkit.WebSettings
import com.ralvivik.AppConstants
import com.ralvivik.EApp
import com.ralvivik.elfinbook.api.ExpiryCheckTrustManager
import com.ralvivik.elfinbook.crash.DeviceInfoUtils
import com.ralvivik.elfinbook.net.interceptor.RequestLoggerInterceptor
import com.ralvivik.elfinbook.tools.Logger
import com.ralvivik.elfinbook.tools.NetworkUtils
import java.security.KeyManagementException
import java.security.NoSuchAlgorithmException
import java.security.SecureRandom
import java.util.LinkedList
import java.util.concurrent.TimeUnit
import javax.net.ssl.HttpsURLConnection
import javax.net.ssl.SSLContext
import okhttp3.HttpUrl
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import retrofit2.CallAdapter
import retrofit2.Retrofit

class NetClient private constructor(private val controller: Controller) {

    /**
     * Built on first read; retrofit also reads it through client(okHttpClient), so reading
     * retrofit first builds both.
     */
    val okHttpClient: OkHttpClient by lazy { buildOkHttpClient() }

    val retrofit: Retrofit by lazy { buildRetrofit() }

    private fun buildOkHttpClient(): OkHttpClient {
        // From API 24 the first entry of the configured locale list is used; older releases expose
        // a single locale. For English US this yields langStr "en-US".
        val currentLocal = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            val localeList = EApp.getInstance().resources.configuration.locales
            localeList[0]
        } else {
            EApp.getInstance().resources.configuration.locale
        }
        val langStr = StringBuilder()
            .append(currentLocal.language)
            .append("-")
            .append(currentLocal.country).toString()

        // Evaluated once when the client is built, so the version, network type and language
        // appended to every User-Agent reflect that moment, not each request.
        val endStr = "((Elfinbook/${DeviceInfoUtils.getVersionName(EApp.getInstance())} Network/${NetworkUtils.getNetworkType(
                EApp.getInstance())} Language/$langStr)"

        val clientConfig = controller.mClientConfig
        val defaultBuilder = OkHttpClient.Builder()
            .connectTimeout(clientConfig.connectTimeout, TimeUnit.MILLISECONDS)
            .readTimeout(clientConfig.readTimeout, TimeUnit.MILLISECONDS)
            .writeTimeout(clientConfig.writeTimeout, TimeUnit.MILLISECONDS)
            .retryOnConnectionFailure(clientConfig.retryOnConnectionFailure)
            .addInterceptor(RequestLoggerInterceptor())
            // Replaces the User-Agent with the WebView one followed by app, network and language info
            .addInterceptor { chain ->
                val original = chain.request()
                // The WebView default agent is fetched per request and endStr is appended;
                // removing the header first keeps a single User-Agent value.
                val request = original.newBuilder()
                        .removeHeader("User-Agent")
                        .addHeader("User-Agent", WebSettings.getDefaultUserAgent(EApp.getInstance()) + endStr)
                        .build()
                chain.proceed(request)
            }
            // Only hosts from HOST_NAME_LIST are accepted
            .hostnameVerifier { hostname, session ->
                !TextUtils.isEmpty(hostname) && AppConstants.HOST_NAME_LIST.any { it == hostname } &&
                        HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session)
            }
            .applyInterceptors()
            .applySslSetting()

        // A hook receives the fully configured default builder and may add to or override its
        // settings; without one the defaults are built as they are.
        return (controller.mOkHttpBuilderFunc?.invoke(defaultBuilder) ?: defaultBuilder).build()
    }

    private fun buildRetrofit(): Retrofit {

        // baseUrl stays null unless RetrofitConfigBuilder.baseUrl got a string HttpUrl could
        // parse; in that case the first access to retrofit throws.
        val baseUrl = controller.mRetrofitConfig.baseUrl
            ?: throw IllegalArgumentException("The Base url can not be null.")

        val defaultBuilder = Retrofit.Builder()
            .baseUrl(baseUrl)
            .callbackExecutor(AppExecutors.ioExecutor)
            .applyCallAdapters()
            .client(okHttpClient)

        return (controller.mRetrofitBuilderFunc?.invoke(defaultBuilder) ?: defaultBuilder).build()
    }

    /**
     * Registers each queued CallAdapter.Factory in list order, then empties the list, so a later
     * build from the same config gets none.
     */
    private fun Retrofit.Builder.applyCallAdapters(): Retrofit.Builder {
        val list = controller.mRetrofitConfig.interceptors
        for (c in list) addCallAdapterFactory(c)
        list.clear()
        return this
    }

    /**
     * Type 0 becomes an application interceptor after the logger and User-Agent ones; type 1 a
     * network interceptor. Any other type throws, and the list is then left uncleared.
     */
    private fun OkHttpClient.Builder.applyInterceptors(): OkHttpClient.Builder {
        val list = controller.mClientConfig.interceptors
        for ((type, interceptor) in list) {
            when (type) {
                0    -> addInterceptor(interceptor)
                1    -> addNetworkInterceptor(interceptor)
                else -> throw IllegalArgumentException("The interceptor type can not resolve.")
            }
        }
        list.clear()
        return this
    }

    /**
     * Runs after the hostname verifier set above, so a verifier installed by the SSL setting
     * replaces that one.
     */
    private fun OkHttpClient.Builder.applySslSetting(): OkHttpClient.Builder {
        controller.mClientConfig.sslSetting.invoke(this)
        return this
    }

    /**
     * The DSL block runs in init, but okHttp and retrofitConfig only store their blocks; those are
     * evaluated in build2.
     */
    class Builder(config: Builder.() -> Unit) {

        private var retrofitConfigBlock: (RetrofitConfigBuilder.() -> Unit)? = null
        private var okHttpConfigBlock: (OkHttpConfigBuilder.() -> Unit)? = null
        private var okHttpBuilderFunc: ((OkHttpClient.Builder) -> OkHttpClient.Builder)? = null
        private var retrofitBuilderFunc: ((Retrofit.Builder) -> Retrofit.Builder)? = null

        init {
            config.invoke(this)
        }

        fun okHttp(config: OkHttpConfigBuilder.() -> Unit) {
            this.okHttpConfigBlock = config
        }

        fun retrofit(builder: Retrofit.Builder.() -> Retrofit.Builder) {
            this.retrofitBuilderFunc = { builder(it) }
        }

        fun retrofitConfig(config: RetrofitConfigBuilder.() -> Unit) {
            this.retrofitConfigBlock = config
        }

        fun build2(): NetClient {
            Logger.log("adding interceptor:")
            // Each build2 call runs the stored config blocks again into fresh config objects, so
            // every NetClient gets its own lists.
            val controller = Controller(
                    this.okHttpBuilderFunc,
                    this.retrofitBuilderFunc,
                    OkHttpConfigBuilder(okHttpConfigBlock).clientConfig,
                    RetrofitConfigBuilder(this.retrofitConfigBlock).retrofitConfig)
            return NetClient(controller)
        }

        class OkHttpConfigBuilder(configBlock: (OkHttpConfigBuilder.() -> Unit)? = null) {
            val clientConfig: Controller.ClientConfig

            init {
                clientConfig = Controller.ClientConfig()
                configBlock?.invoke(this)
            }

            /**
             * The block fills a ClientInterceptorBuilder; a null interceptor throws at once, while
             * type is stored unchecked until applyInterceptors resolves it.
             */
            fun addInterceptor(setting: Controller.ClientConfig.ClientInterceptor.ClientInterceptorBuilder.() -> Unit) {
                val builder = Controller.ClientConfig.ClientInterceptor.ClientInterceptorBuilder()
                setting.invoke(builder)
                clientConfig.interceptors.add(Controller.ClientConfig.ClientInterceptor(
                        builder.type,
                        builder.interceptor ?: throw IllegalArgumentException(
                                "Setting interceptor can not be null.")))
            }

            fun connectTimeout(func: () -> Pair<Long, TimeUnit>) {
                val pair = func()
                // Converted to milliseconds, e.g. 10 to SECONDS gives 10000; zero, negative or
                // sub-millisecond values such as 500 MICROSECONDS give 0 or less and keep the
                // current value.
                val timeout = pair.second.toMillis(pair.first)
                if (timeout > 0L) clientConfig.connectTimeout = timeout
            }

            fun readTimeout(func: () -> Pair<Long, TimeUnit>) {
                val pair = func()
                val timeout = pair.second.toMillis(pair.first)
                if (timeout > 0L) clientConfig.readTimeout = timeout
            }

            fun writeTimeout(func: () -> Pair<Long, TimeUnit>) {
                val pair = func()
                val timeout = pair.second.toMillis(pair.first)
                if (timeout > 0L) clientConfig.writeTimeout = timeout
            }
        }

        class RetrofitConfigBuilder constructor(configBlock: (RetrofitConfigBuilder.() -> Unit)? = null) {

            val retrofitConfig = Controller.RetrofitConfig()

            init {
                configBlock?.invoke(this)
            }

            fun baseUrl(func: () -> String) {
                val baseUrl = func()
                // An unparsable string is ignored silently, leaving the previous value, which may
                // still be null.
                if (HttpUrl.parse(baseUrl) != null && retrofitConfig.baseUrl != baseUrl) {
                    retrofitConfig.baseUrl = baseUrl
                }
            }
        }
    }

    data class Controller(
        val mOkHttpBuilderFunc: ((OkHttpClient.Builder) -> OkHttpClient.Builder)?,
        val mRetrofitBuilderFunc: ((Retrofit.Builder) -> Retrofit.Builder)?,
        val mClientConfig: ClientConfig,
        val mRetrofitConfig: RetrofitConfig) {

        companion object

        class ClientConfig {
            val interceptors: MutableList<ClientInterceptor> = LinkedList<ClientInterceptor>()

            /**
             * Defaults in milliseconds: 30000 for connect and 3000 for read and write, kept when
             * the DSL sets no positive value.
             */
            var connectTimeout = TimeUnit.SECONDS.toMillis(30)
            var readTimeout = TimeUnit.SECONDS.toMillis(3)
            var writeTimeout = TimeUnit.SECONDS.toMillis(3)
            val retryOnConnectionFailure = true

            private var sslSettingOverride: ((OkHttpClient.Builder) -> Unit)? = null

            /**
             * Returns the override if set, otherwise a new default lambda on each access that
             * installs the trust manager and the host allow-list verifier.
             */
            val sslSetting: (OkHttpClient.Builder) -> Unit
                get() = sslSettingOverride ?: { builder: OkHttpClient.Builder ->
                    val trustManager = ExpiryCheckTrustManager()
                    var sslContext: SSLContext? = null
                    // If the protocol is unavailable or init fails, the error is only printed and
                    // OkHttp's default socket factory stays, while the verifier below is still
                    // set.
                    try {
                        sslContext = SSLContext.getInstance("SSL")
                        sslContext.init(null, arrayOf(trustManager), SecureRandom())
                    } catch (e: NoSuchAlgorithmException) {
                        e.printStackTrace()
                    } catch (e: KeyManagementException) {
                        e.printStackTrace()
                    }
                    if (sslContext != null) {
                        builder.sslSocketFactory(sslContext.socketFactory, trustManager)
                    }
                    // A host passes only if non-empty, exactly equal to an entry of HOST_NAME_LIST
                    // and accepted by the platform default verifier.
                    builder.hostnameVerifier { hostname, session ->
                        !TextUtils.isEmpty(hostname) && AppConstants.HOST_NAME_LIST.any { it == hostname } &&
                                HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session)
                    }
                }

            // type 0 is added as an application interceptor, 1 as a network interceptor
            data class ClientInterceptor(val type: Int, val interceptor: Interceptor) {

                companion object

                class ClientInterceptorBuilder {
                    var type: Int = 0
                    var interceptor: Interceptor? = null
                }
            }
        }

        class RetrofitConfig {
            val interceptors: MutableList<CallAdapter.Factory> = LinkedList<CallAdapter.Factory>()
            var baseUrl: String? = null
        }
    }
}
