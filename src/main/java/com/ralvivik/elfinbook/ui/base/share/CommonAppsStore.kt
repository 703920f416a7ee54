package com.ralvivik.elfinbook.ui.base.share

/**
 * Keeps a most-recent-first app list per common type; getApps always returns strings, whatever T
 * is.
 */
interface CommonAppsStore<T> {
    /**
     * Set the maximum storage for persisting the most common applications.
     * @param max Maximum storage number.
     */
    fun setMaxCount(max: Int)

    /**
     * Add a common app.
     */
    fun addApp(@ShareComponentAdapter.CommonType type: Int, commonAppInfo: T)

    /**
     * Get the most common app.
     */
    fun getApps(@ShareComponentAdapter.CommonType type: Int): List<String>

    companion object
}
