/*
 * Carries bridge network requests through Retrofit. request checks the path with isValidMethod and
 * launches a coroutine in the owner's lifecycle scope. That coroutine parses the JSON params into
 * a string map, runs a GET or POST on the IO dispatcher and hands the result string to the
 * callback. Params parse errors and StateException become onFailure calls. The Gson instance and
 * the Retrofit service are both built lazily on first use.
 */
package com.ralvivik.elfinbook.ui.jsbridge

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonSyntaxException
import com.ralvivik.elfinbook.api.RetrofitClient
import com.ralvivik.elfinbook.extensions.resolveData
import com.ralvivik.elfinbook.mvp.base.BaseModel
import com.ralvivik.elfinbook.network.annotation.ApiResponseExclude
import com.ralvivik.elfinbook.tools.Logger
import com.ralvivik.elfinbook.ui.base.data.StateException
import java.lang.reflect.Type
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import retrofit2.Call
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.QueryMap
import retrofit2.http.Url

open class RetrofitNetClient(private val mLifecycleOwner: LifecycleOwner) : ElfinNativeProxy.NetClient {
    override fun request(
        type: Int,
        method: String,
        params: String?,
        listener: ElfinNativeProxy.NetClient.NetResponseCallback
    ) {
        Logger.log("Request url is ${method}")
        // A rejected method throws synchronously on the caller's thread, before any coroutine
        // starts.
        if (!isValidMethod(method)) {
            throw IllegalArgumentException("Invalid method:$method.")
        }
        // runs the request in the owner's lifecycle scope
        mLifecycleOwner.lifecycleScope.launch {
            try {
                // A null params string sends no query or form fields at all.
                val paramMap = if (params == null) {
                    emptyMap<String, String>()
                } else {
                    gson.fromJson<Map<String, String>>(params, Map::class.java as Type)
                }
                // Type 1 means GET and 2 means POST; any other value ends without calling the
                // listener.
                when (type) {
                    1 -> listener.onSuccess(doGet(method, paramMap))
                    2 -> listener.onSuccess(doPost(method, paramMap))
                }
            } catch (e: JsonSyntaxException) {
                listener.onFailure(-1, "Invalid params,it can not convert to Map<String,String>");
            } catch (e: StateException) {
                listener.onFailure(e.code, e.msg)
            }

        }
    }

    /**
     * Open so a subclass can restrict which paths may be requested; this default accepts every
     * method.
     */
    open fun isValidMethod(method:String):Boolean{
        return true;
    }

    private val gson: Gson by lazy {
        // Lenient parsing lets loosely formed params JSON from the bridge still convert.
        GsonBuilder().setLenient().create()
    }
    private val webApi: WebApi by lazy {
        RetrofitClient.getLoggingRetrofit().create(WebApi::class.java)
    }

    interface WebApi {
        /**
         * Each endpoint takes its full URL per call and marks response code 1004 through
         * ApiResponseExclude.
         */
        @ApiResponseExclude(exclude = ["1004"])
        @GET
        fun get(@Url url: String, @QueryMap params: Map<String, String>): Call<BaseModel<Any>>

        @ApiResponseExclude(exclude = ["1004"])
        @FormUrlEncoded
        @POST
        fun post(@Url url: String, @FieldMap params: Map<String, String>): Call<BaseModel<Any>>
    }

    private suspend fun doGet(url: String, params: Map<String, String>): String =
        withContext(Dispatchers.IO) {
            // The codeFilter lambda turns its receiver into JSON text, and the value resolveData
            // returns is cast to String for the callback.
            webApi.get(url, params).resolveData(codeFilter = { gson.toJson(this) }) as String
        }

    private suspend fun doPost(url: String, params: Map<String, String>): String =
        withContext(Dispatchers.IO) {
            webApi.post(url, params).resolveData(codeFilter = { gson.toJson(this) }) as String
        }

}
