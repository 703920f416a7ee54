/*
 * Runs a one-time cleanup of the internal elfinbook directory: it records a first-run time in the
 * named preferences and deletes files last modified before that time. initialize reads the
 * preferences on the calling thread, and the rest of the Rx chain runs on the io scheduler. A
 * store already marked complete, or a migration that returns false, leaves the Maybe empty, which
 * reaches onComplete and reports onSuccess without writing anything. A successful migration
 * commits the completion flag instead, and the result of that commit picks onSuccess or onError.
 */
package com.ralvivik.elfinbook.upgrade

import android.annotation.SuppressLint
import android.content.Context
import android.content.SharedPreferences
import com.ralvivik.AppConstants
import com.ralvivik.elfinbook.extensions.existsOnDeviceCompat
import io.reactivex.Maybe
import io.reactivex.Single
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.io.File

/**
 * 内部做版本判断使用的Initializer
 */
class FirstRunInitializer : Initializer {
    companion object {
        private fun isNotCompleted(sp: SharedPreferences): Boolean {
            return !sp.getBoolean("3_6_0_completed", false)
        }

        @SuppressLint("ApplySharedPref")
        private fun markFirstTime(sp: SharedPreferences): SharedPreferences {
            // Only the first pass stores the time; later passes keep it, so the cut-off for
            // deleting files stays at the first recorded run.
            if (sp.getBoolean("3_6_0_is_first_time", true)) {
                sp.edit()
                        .putBoolean("3_6_0_is_first_time", false)
                        .putLong("3_6_0_first_time", System.currentTimeMillis())
                        .commit()
            }
            return sp
        }


        private fun migrateOldFiles(context: Context, sp: SharedPreferences): Boolean {
            val elfinBookFile = File(AppConstants.getInternalFilePath(context, "elfinbook"))
            // A missing directory counts as success, so the completion flag is still written.
            if (!elfinBookFile.existsOnDeviceCompat(context)) {
                return true
            }
            val firstInstallTimeStamp = sp.getLong("3_6_0_first_time", -1L)
            // -1 means markFirstTime never stored a time; returning false ends the chain empty, so
            // the flag stays unset and isNotCompleted lets a later run try again.
            if (firstInstallTimeStamp == -1L) {
                return false
            }
            // 删除首次记录时间之前修改过的文件;
            firstInstallTimeStamp.let { firstInstallTime ->
                elfinBookFile.listFiles()
                        ?.filter {
                            // Only plain files directly in the directory qualify: with a first
                            // time of 1000, a file modified at 900 is deleted and one modified at
                            // 1000 stays.
                            it?.run {
                                isFile && lastModified() < firstInstallTime
                            } == true
                        }
                        ?.map {
                            // Delete results are collected but not checked, so the method returns
                            // true whatever each deletion did.
                            it?.delete() == true
                        }
            }
            return true
        }

        private fun isSucceeded(succeeded: Boolean): Boolean {
            return succeeded
        }

        private fun onSaveComplete(
                context: Context,
                name: String,
                listener: Initializer.Listener, @Suppress("UNUSED_PARAMETER") succeeded: Boolean
        ) {
            // The flag is committed synchronously so that its result can choose the callback.
            val success = context.getSharedPreferences(name, Context.MODE_PRIVATE)
                    .edit()
                    .putBoolean("3_6_0_completed", true)
                    .commit()
            if (success) {
                listener.onSuccess()
            } else {
                listener.onError(IllegalStateException("Version info failed when saving."))
            }
        }

        private fun onSaveError(listener: Initializer.Listener, e: Throwable?) {
            listener.onError(
                    e ?: IllegalStateException("Version info failed when saving.")
            )
        }
    }

    @SuppressLint("ApplySharedPref")
    private fun createCheckObservable(
            context: Context, name: String
    ): Maybe<SharedPreferences> {
        // getSharedPreferences runs when this method is called, before any scheduler takes effect.
        return Single.just(
                context.getSharedPreferences(
                        name, Context.MODE_PRIVATE
                )
        )
                .filter(::isNotCompleted)
                .map(::markFirstTime)
    }

    @SuppressLint("ApplySharedPref")
    private fun runInitPipeline(
            context: Context, name: String, listener: Initializer.Listener
    ): Disposable {
        return createCheckObservable(context, name)
                .map { sp -> migrateOldFiles(context, sp) }
                .defaultIfEmpty(false)
                .filter(::isSucceeded)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(
                        { onSaveComplete(context, name, listener, it) },
                        { onSaveError(listener, it) },
                        { listener.onSuccess() }
                )
    }

    override fun initialize(
            applicationContext: Context, name: String, version: Int, listener: Initializer.Listener
    ) {
        // version is not passed on; the pipeline depends only on the preferences name.
        runInitPipeline(applicationContext, name, listener)
    }
}
