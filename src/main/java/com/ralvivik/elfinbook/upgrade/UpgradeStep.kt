package com.ralvivik.elfinbook.upgrade

/**
 * 直接升级的接口定义;
 */
interface UpgradeStep {

    // 执行升级动作;
    fun upgrade()

    // 判断当前这个升级动作，它的version号是什么;
    fun getVersion(): Int

    // 执行具体的降级用的逻辑;
    fun downgrade()
}
