/*
 * An RxJava mapper that re-parses any upstream value into the given UserModel subclass by
 * round-tripping it through JSON. If no user info is stored yet, it stores the parsed user and
 * marks the app as logged in. It then attaches cloud space info fetched on an IO thread. A failed
 * parse emits the original value unchanged, and a failed cloud request emits the parsed user
 * without space info.
 */
package com.ralvivik.elfinbook.ui.user.Presenter

import com.ralvivik.elfinbook.data.CloudSpaceInfo
import com.ralvivik.elfinbook.api.ElfinbookApi
import com.ralvivik.elfinbook.api.RetrofitClient
import com.ralvivik.elfinbook.data.PreferManager
import com.ralvivik.elfinbook.extensions.appContext
import com.ralvivik.elfinbook.extensions.isEmptyPath
import com.ralvivik.elfinbook.mvp.base.ResponseFunc
import com.ralvivik.elfinbook.prefs.AppConfig
import com.ralvivik.elfinbook.tools.GsonUtils
import com.ralvivik.elfinbook.ui.user.Model.UserModel
import rx.Observable
import rx.functions.Func1
import rx.schedulers.Schedulers

class CloudInfoMapper<T, U : UserModel> (private val userClass: Class<U>) : Func1<T, Observable<T>> {
    override fun call(t: T): Observable<T> {
        // Both a thrown exception and a null parse result end with t emitted unchanged.
        val mappedUser = try {
            GsonUtils.parseSafely(GsonUtils.toJsonUncached(t), userClass)
        } catch (e: Exception) {
            return Observable.just(t)
        }
        return mappedUser?.let { _userModel ->
            if (PreferManager.getInstance(appContext).getUserInfo().isEmptyPath()) {
                if (_userModel is UserModel) {
                    // An invalid user is not stored and the cloud request is skipped, so the
                    // caller gets the original t.
                    if (_userModel.isInvalidState()) {
                        return Observable.just(t)
                    }
                    PreferManager
                            .getInstance(appContext)
                            .setUserInfo(_userModel.toJsonString())

                    AppConfig.setLogin(true)
                }
            }
            // The emitted value is the parsed user cast to T without a check, not t itself. A null
            // space response leaves that user untouched.
            RetrofitClient.getRetrofit().create(ElfinbookApi::class.java)
                    .cloudSpace
                    .map(ResponseFunc<CloudSpaceInfo>())
                    .map {
                        if (it != null) {
                            _userModel.setCloudSpaceInfo(it)
                        }
                        _userModel as T
                    }
                    .subscribeOn(Schedulers.io())
                    .onErrorReturn { _userModel as T }

        } ?: Observable.just(t)
    }
}
