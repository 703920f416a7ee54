/*
 * Re-parses an upstream value into userClass through JSON and, when no user info is saved, stores
 * it and sets the login flag. It then chains three requests in order, user detail, then cloud
 * space, then OCR limits, all run on an IO thread. The later two results are set on a UserModel
 * parsed from the detail response. That model goes to the holder's setUserDetails, whose result is
 * emitted. A parse failure emits t unchanged, and any request failure emits the parsed holder
 * instead.
 */
package com.ralvivik.elfinbook.ui.user.Presenter

import com.ralvivik.elfinbook.data.CloudSpaceInfo
import com.ralvivik.elfinbook.data.OcrLimitInfo
import com.ralvivik.elfinbook.api.ElfinbookApi
import com.ralvivik.elfinbook.api.RetrofitClient
import com.ralvivik.elfinbook.data.PreferManager
import com.ralvivik.elfinbook.extensions.appContext
import com.ralvivik.elfinbook.extensions.isEmptyPath
import com.ralvivik.elfinbook.mvp.base.ResponseFunc
import com.ralvivik.elfinbook.prefs.AppConfig
import com.ralvivik.elfinbook.tools.GsonUtils
import com.ralvivik.elfinbook.tools.Logger
import com.ralvivik.elfinbook.ui.user.Model.UserModel
import rx.Observable
import rx.functions.Func1
import rx.schedulers.Schedulers

class UserDetailMapper<T, E : UserDetailHolder<E>> (private val userClass: Class<E>) : Func1<T, Observable<T>> {
    override fun call(t: T): Observable<T> {
        // Both a thrown exception and a null parse result end with t emitted unchanged.
        val parsedUser = try {
            GsonUtils.parseSafely(GsonUtils.toJsonUncached(t), userClass)
        } catch (e : Exception) {
            return Observable.just(t)
        }
        return parsedUser?.let { _userModel ->
            val userDetailHolder: UserDetailHolder<*> = _userModel as UserDetailHolder<*>
            if (PreferManager.getInstance(appContext).getUserInfo().isEmptyPath()) {
                 // An invalid holder is not stored and none of the requests run.
                 if (userDetailHolder.isInvalidState()) {
                    return Observable.just(t)
                }
                PreferManager
                    .getInstance(appContext)
                    .setUserInfo(userDetailHolder.toJsonString())

                AppConfig.setLogin(true)
            }

            // Each step creates its own API proxy. The last map passes the merged user to
            // setUserDetails, and the emitted value is cast to T without a check.
            RetrofitClient.getRetrofit().create(ElfinbookApi::class.java)
                .userDetail
                .map(ResponseFunc<Any>())
                .map {
                    // The detail payload is turned back into JSON and parsed as a plain UserModel,
                    // separate from the holder.
                    GsonUtils.parseSafely(GsonUtils.toJsonUncached(it), UserModel::class.java)
                }
                .flatMap { user ->
                    RetrofitClient.getRetrofit().create(ElfinbookApi::class.java)
                        .cloudSpace
                        .map(ResponseFunc<CloudSpaceInfo>())
                        .map {
                            // The requests run one after another, so the OCR request waits for the
                            // cloud space response.
                            user.setCloudSpaceInfo(it)
                            user
                        }

                }.flatMap { user ->
                    RetrofitClient.getRetrofit().create(ElfinbookApi::class.java)
                        .ocrTimes
                        .map(ResponseFunc<OcrLimitInfo>())
                        .map {
                            Logger.log("ocr limit info: $it")
                            user.setOcrLimitInfo(it)
                            user
                        }

                }
                .map { user -> userDetailHolder.setUserDetails(user)}
                .subscribeOn(Schedulers.io())
                .onErrorReturn { _userModel as T } as Observable<T>


        } ?: Observable.just(t)
    }
}
