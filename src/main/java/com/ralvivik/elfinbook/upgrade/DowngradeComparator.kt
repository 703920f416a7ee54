/*
 * Orders steps ascending by getVersion; used when running downgrade steps.
 */
package com.ralvivik.elfinbook.upgrade

/**
 * 降级版本顺序;
 */
class DowngradeComparator : Comparator<UpgradeStep> {
    override fun compare(o1: UpgradeStep, o2: UpgradeStep): Int {
        return o1.getVersion().compareTo(o2.getVersion())
    }

}
