/*
 * Decides once per instance whether stored data needs first-run setup, a fresh initialization, an
 * upgrade or a downgrade, and hands that work to subclass hooks. start reads the stored version on
 * the calling thread, then runs dispatchVersion through the executor, so the hooks are entered off
 * the caller's thread. The subclass supplies the stored version and flags, and the listener given
 * at construction is passed to every hook.
 */
package com.ralvivik.elfinbook.upgrade

import android.content.Context
import java.util.concurrent.atomic.AtomicBoolean

/**
 * 版本管理初始化管理类
 */
abstract class VersionManager (protected val context: Context,
                               protected val name: String,
                               protected val version: Int,
                               protected val executor: TaskExecutor,
                               private val listener: UpgradeListener?){

    private val started = AtomicBoolean(false)

    abstract val currentVersion: Int

    protected abstract val isInitialized: Boolean

    abstract val isFirstLaunch: Boolean

    companion object {
        private fun dispatchVersion(manager: VersionManager, storedVersion: Int) {
            // Storage setup is started first but not awaited; the version branch below runs as
            // soon as the call returns.
            if (manager.isFirstLaunch && !manager.isInitialized) {
                manager.initializeStorage(manager.listener)
            }
            // 0 means no version is stored. Otherwise, stored 3 with version 5 calls upgrade(3,
            // 5), and stored 5 with version 3 calls downgrade(3, 5).
            if (storedVersion == 0) {
                manager.initializeLatest(manager.listener)
            } else if (manager.version < storedVersion) {
                manager.downgrade(
                        manager.version, storedVersion, manager.listener
                )
            } else if (manager.version > storedVersion) {
                manager.upgrade(
                        storedVersion, manager.version, manager.listener
                )
            } else {
                // Called directly on the dispatching thread, not through executeOnMainThread.
                manager.listener?.onVersionSame(manager.version)
            }
        }
    }


    protected abstract fun initializeLatest(listener: UpgradeListener?)

    protected abstract fun initializeStorage(listener: UpgradeListener?)

    protected abstract fun downgrade(target: Int, current: Int, listener: UpgradeListener?)

    protected abstract fun upgrade(current: Int, target: Int, listener: UpgradeListener?)

    fun start(){
        // The flag is set before the version check, so after an IllegalArgumentException, later
        // start calls do nothing.
        if (started.compareAndSet(false, true)) {
            // 1. 判断版本号是否合法;
            if (this.version < 1) {
                throw IllegalArgumentException("The version can not be small than 1.")
            }
            // 2. 如果合法的话，尝试升级到最新的版本;
            val initialVersion = currentVersion
            executor.execute(Runnable {
                dispatchVersion(this, initialVersion)
            })
        }
    }

    interface UpgradeListener {
        fun onUpdate(progress: Float, version: Int, target: Int)
        fun onProgress(progress: Float)
        fun onVersionSame(version: Int)
        fun onComplete(version: Int, target: Int)
        fun onFailure(version: Int, target: Int, throwable: Throwable)
    }

    /**
     * Supplies empty onUpdate and onProgress; subclasses still implement the other three methods.
     */
    abstract class UpgradeListenerAdapter : UpgradeListener {
        override fun onUpdate(progress: Float, version: Int, target: Int) {
        }

        override fun onProgress(progress: Float) {}
    }
}
