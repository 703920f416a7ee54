/*
 * Orders steps ascending by getVersion; used when running upgrade steps.
 */
package com.ralvivik.elfinbook.upgrade

/**
 * 升级版本顺序;
 */
class UpgradeComparator : Comparator<UpgradeStep> {
    override fun compare(o1: UpgradeStep, o2: UpgradeStep): Int {
        return o1.getVersion().compareTo(o2.getVersion())
    }

}
