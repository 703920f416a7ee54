/*
 * Applies data migrations between the stored app version and the configured one, using a
 * process-wide instance built from a Config. VersionManager.start chooses the path. upgrade and
 * downgrade walk one version at a time through the step maps and commit each version they reach,
 * so the next start reads the last saved one. initializeLatest and initializeStorage delegate to
 * the configured creator and initializer. Listener callbacks are posted to the main thread through
 * SimpleExecutor. The stepping loops and the creator callbacks end by calling release, which
 * clears the steps, creator and initializer, so a Config serves a single run.
 */
package com.ralvivik.elfinbook.upgrade

import android.annotation.SuppressLint
import android.content.Context
import android.content.SharedPreferences
import com.ralvivik.elfinbook.tools.AppVersionUtils
import com.ralvivik.elfinbook.tools.Logger
import com.ralvivik.elfinbook.upgrade.VersionManager.UpgradeListener

/**
 * 逻辑版本管理类
 * 主要作用就是 在适当的时机， 调用对应的数据逻辑迁移实现 [UpgradeStep] 来保证不同版本到版本的迁移
 */
class LogicVersionManager private constructor(
        private val config: Config
) : VersionManager(
        config.context, config.name, config.version,
        SimpleExecutor(), config.listener
) {

    // 获取存储用的SP
    private val versionStore: SharedPreferences by lazy {
        // Opened on first use with the name from Config; every version and initialization flag
        // below is kept here.
        context.getSharedPreferences(name, Context.MODE_PRIVATE)
    }

    /**
     * 内部构建类, 便于快速构建;
     */
    class Builder(context: Context) {
        private val config = Config(context)

        fun setCreator(creator: UpgradeCreator): Builder {
            config.creator = creator
            Logger.log("setting logic creator.")
            return this
        }

        fun setInitializer(initializer: Initializer): Builder {
            config.initializer = initializer
            return this
        }

        fun setListener(listener: UpgradeListener): Builder {
            config.listener = listener
            return this
        }

        fun setVersion(version: Int): Builder {
            config.version = version
            return this
        }

        fun build(): LogicVersionManager {
            return getOrCreate(config)
        }
    }

    companion object {
        private var instance: LogicVersionManager? = null

        private fun getOrCreate(config: Config): LogicVersionManager {
            // Once an instance exists, later builders get it back and their Config is ignored. The
            // lock is taken only while no instance exists, and the second check stops two threads
            // from each constructing one.
            return instance ?: synchronized(this) {
                instance ?: LogicVersionManager(config).also {
                    instance = it
                }
            }
        }
    }

    /**
     * The manager keeps this same object, so reset through release changes the live configuration.
     */
    private class Config(val context: Context) {
        // 升级版本用的创建者;
        var creator: UpgradeCreator? = null
        // 状态监听用的;
        var listener: UpgradeListener? = null
        // 最终需要更新到的版本号;
        var version: Int = 1
        // 存储当前版本号的名称;
        var name: String = "SP_VERSIONS"

        // 记录都有哪些升级的调用;
        val upgradeSteps: MutableMap<Int, Set<UpgradeStep>> = mutableMapOf()
        // 记录都有哪些降级会调用;
        val downgradeSteps: MutableMap<Int, Set<UpgradeStep>> = mutableMapOf()

        /**
         * Used only by initializeStorage; when null, storage setup posts the 0 progress and
         * nothing else.
         */
        var initializer: Initializer? = null

        /**
         * 重置配置;
         */
        fun reset() {
            // 重置所有的配置;
            upgradeSteps.clear()
            // Listener, version and name are kept; only the steps, creator and initializer are
            // cleared.
            downgradeSteps.clear()
            creator = null
            initializer = null
        }
    }

    /**
     * 获取当前加载(也就是最新加载成功版本)的版本号;
     * 每次加载完成一个版本改变后,会更新这个值;
     */
    override val currentVersion: Int
        get() = versionStore.getInt("curVersion", 0)

    /**
     * Set by markInitialized only after initializeStorage succeeds; false while the key is absent.
     */
    override val isInitialized: Boolean
        get() = versionStore.getBoolean("isInitialized", false)

    /**
     * Unlike currentVersion, which defaults to 0, the -1 default makes this true only when
     * curVersion was never written and AppVersionUtils.isFirstInstall() returns false.
     */
    override val isFirstLaunch: Boolean
        get() = !AppVersionUtils.isFirstInstall() && versionStore.getInt("curVersion", -1) == -1

    @SuppressLint("ApplySharedPref")
    protected fun commitVersion(newVersion: Int): Boolean {
        // commit writes synchronously and returns whether the write succeeded, which saveVersion
        // depends on.
        return versionStore.edit()
                .putInt("curVersion", newVersion)
                .commit()
    }

    protected fun markInitialized() {
        // apply writes asynchronously, so no failure is reported from here.
        versionStore.edit()
                .putBoolean("isInitialized", true)
                .apply()
    }

    private fun saveVersion(targetVersion: Int) {
        // Turning a failed commit into an exception lets the callers' catch blocks report it
        // through onFailure.
        if (!commitVersion(targetVersion)) {
            throw IllegalStateException("Saving version failed！targetVersion:${targetVersion}")
        }
    }

    /**
     * 初始化最新的版本号;
     */
    override fun initializeLatest(listener: UpgradeListener?) {
        // Progress starts at 0, with version as both arguments, since there is no earlier stored
        // version to report.
        executor.executeOnMainThread {
            listener?.onUpdate(0f, version, version)
        }

        // With no creator set, only the 0 update above is posted and no version is saved.
        config.creator?.createUpgrade(context, name, version,
                object : UpgradeCreator.Listener {
                    override fun onSuccess() {

                        try {
                            // The version is saved only after the creator reports success; a
                            // failed save turns into onFailure instead of onComplete.
                            saveVersion(version)
                            executor.executeOnMainThread {
                                listener?.onUpdate(1f, version, version)
                                listener?.onComplete(version, version)
                            }
                        } catch (e: Exception) {
                            executor.executeOnMainThread {
                                listener?.onFailure(version, version, e)
                            }
                        }
                        // release runs on both success and error, clearing the config after this
                        // one run.
                        release()
                    }

                    override fun onError(throwable: Throwable) {
                        executor.executeOnMainThread{
                                listener?.onFailure(version, version, throwable)
                        }
                        release()
                    }
                })
    }

    override fun initializeStorage(listener: UpgradeListener?) {
        executor.executeOnMainThread{
            listener?.onProgress(0f)
        }
        // Unlike initializeLatest, this path never calls release, and the initialized flag is
        // written on the main thread only after success.
        config.initializer?.initialize(
                context.applicationContext,
                name,
                version,
                object : Initializer.Listener {
                    override fun onSuccess() {
                        executor.executeOnMainThread{
                            markInitialized()
                            listener?.onProgress(1f)
                        }
                    }

                    override fun onError(throwable: Throwable) {
                        executor.executeOnMainThread{
                            listener?.onFailure(version,version,throwable)
                        }
                    }
                }
        )
    }

    /**
     * 版本降级处理
     * - 比如从4 降级到1，这么执行的过程中，目前是挨个从4到1 执行降级操作；
     * - 在每个版本中，允许存在多个降级动作，按其版本号顺序执行
     */
    override fun downgrade(target: Int, current: Int, listener: UpgradeListener?) {
        // With no downgrade steps registered at all, the version jumps straight to target, and
        // this early path skips release.
        if (config.downgradeSteps.isEmpty()) {
            Logger.log("Have not downgrade invoker ,ignore upgrade.")
            // 当不存在降级用的invoker的时候，则直接更新版本号到对应的位置;
            applyVersion(target, current, listener)
            return
        }
        var v = current
        // 计算完成的进度;
        executor.executeOnMainThread{
            listener?.onUpdate(0f, current, target)
        }
        try {
            while (v > target) {
                // Steps are looked up by the version being left: going from 4 to 1 runs the sets
                // keyed 4, 3 and 2, each sorted ascending by getVersion.
                val steps = config.downgradeSteps[v]
                if (steps.isNullOrEmpty()) {
                    Logger.d("UpgradeManager", "Current version:$v, have not downgrade invoker to resolve it")
                } else {
                    // 挨个执行降级动作;
                    steps.sortedWith(DowngradeComparator()).forEach {
                        it.downgrade()
                    }
                }
                // Each reached version is saved right away, so an interruption leaves curVersion
                // at the last completed level.
                v--

                // 保存当前版本号;
                saveVersion(v)

                // 进度回调;
                val progress = (current - v).toFloat() / (current - target)
                // Progress is versions done over the total: from 4 to 1 it is 1/3, 2/3, then 1.
                // The third argument here is current, not target.
                executor.executeOnMainThread{
                    listener?.onUpdate(progress, v, current)
                }
            }
            executor.executeOnMainThread{
                listener?.onComplete(current, target)
            }

        } catch (e: Throwable) {
            executor.executeOnMainThread {
                // v + 1 is reported: a step at version 3 throwing gives 4, while a failed save
                // after moving to 2 gives 3.
                listener?.onFailure(v + 1, current, e)
            }
        } finally {
            // release runs whether the loop completed or failed.
            release()
        }

    }

    override fun upgrade(current: Int, target: Int, listener: UpgradeListener?) {
        // Same shortcut as downgrade: with no upgrade steps at all, the version is set directly to
        // target.
        if (config.upgradeSteps.isEmpty()) {
            Logger.log("Have not upgrade invoker ,ignore upgrade.")
            // 当不存在升级用的invoker的时候，则直接更新版本号到对应的位置;
            applyVersion(target, current, listener)
            return
        }
        var v = current
        // 计算完成的进度;
        executor.executeOnMainThread{
            listener?.onUpdate(0f, current, target)
        }
        try {
            while (v < target) {
                // Steps are keyed by the version being reached: from 1 to 3 this runs the sets
                // keyed 2 and then 3.
                val steps = config.upgradeSteps[v + 1]
                if (steps.isNullOrEmpty()) {
                    Logger.d("UpgradeManager", "Current version:$v, have not upgrade invoker to resolve it")
                } else {
                    // 挨个执行升级动作;
                    steps.sortedWith(UpgradeComparator()).forEach {
                        it.upgrade()
                    }
                }
                v++

                // 保存当前版本号;
                saveVersion(v)

                // 进度回调;
                val progress = (v - current).toFloat() / (target - current)
                // From 1 to 3, progress is 0.5 after reaching 2 and 1.0 after reaching 3.
                executor.executeOnMainThread {
                    listener?.onUpdate(progress, v, target)
                }
            }
            executor.executeOnMainThread{
                listener?.onComplete(current, target)
            }

        } catch (e: Throwable) {
            executor.executeOnMainThread{
                // v - 1 is reported: a step for version 2 failing while v is 1 gives 0, and a
                // failed save after reaching 2 gives 1.
                listener?.onFailure(v - 1, target,e)
            }
        } finally {
            release()
        }

    }

    /**
     * Both callers pass the destination first and the starting version second; going from 2 up to
     * 5 this stores 5, then reports onUpdate(1f, 2, 5) and onComplete(2, 5).
     */
    private fun applyVersion(newVersion: Int, target: Int, listener: UpgradeListener?) {
        try {
            saveVersion(newVersion)
            // 计算完成的进度;
            executor.executeOnMainThread {
                listener?.onUpdate(1f, target, newVersion)
                listener?.onComplete(target, newVersion)
            }
        } catch (e: Exception) {
            executor.executeOnMainThread {
                listener?.onFailure(target, newVersion, e)
            }
        }
    }

    fun release(){
        config.reset()
    }
}
