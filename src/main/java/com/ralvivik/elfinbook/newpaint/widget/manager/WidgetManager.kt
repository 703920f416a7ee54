package com.ralvivik.elfinbook.newpaint.widget.manager

/**
 * Lifecycle for a widget manager. Only destroy must be implemented.
 */
interface WidgetManager {

    /**
     * do preparation before creating a new widget
     */
    fun prepare() {}

    /**
     * release resources
     */
    fun destroy()

    fun setActive(active: Boolean) { }
}
