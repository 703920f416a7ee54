/*
 * An ArrayList that calls dataChangeListener after its overridden mutating methods run, so an
 * observer can react to additions, removals and replacements. The listener is nullable, and while
 * it is unset mutations pass silently. addAll, removeAll, remove and clear notify only when the
 * list actually changed, while both add overloads, set, removeAt and removeRange notify on every
 * call.
 */
package com.ralvivik.elfinbook.newpaint.core.utils

class ObservableArrayList<T> : ArrayList<T>() {
    /**
     * Invoked with no arguments after the change, so it sees the list's new contents.
     */
    var dataChangeListener: (() -> Unit)? = null

    override fun add(element: T): Boolean {
        val result = super.add(element)
        dataChangeListener?.invoke()
        return result
    }

    override fun addAll(collection: Collection<T>): Boolean {
        val sizeBefore = size
        val result = super.addAll(collection)
        if (result) {
            dataChangeListener?.invoke()
        }
        return result
    }

    override fun clear() {
        val sizeBefore = size
        super.clear()
        // 只有当列表原来不为空时才触发回调
        if (sizeBefore > 0) {
            dataChangeListener?.invoke()
        }
    }
    override val size: Int
        get() = super.size

    override fun removeAll(elements: Collection<T>): Boolean {
        val result = super.removeAll(elements)
        if (result) {
            dataChangeListener?.invoke()
        }
        return result
    }

    override fun remove(element: T): Boolean {
        val result = super.remove(element)
        if (result) {
            dataChangeListener?.invoke()
        }
        return result
    }

    override fun removeAt(index: Int): T {
        val removed = super.removeAt(index)
        dataChangeListener?.invoke()
        return removed
    }

    override fun removeRange(fromIndex: Int, toIndex: Int) {
        super.removeRange(fromIndex, toIndex)
        // Notifies even when fromIndex equals toIndex and nothing was removed.
        dataChangeListener?.invoke()
    }
    override operator fun set(index: Int, element: T): T {
        val oldValue = super.set(index, element)
        // Notifies even when the new element equals the old value.
        dataChangeListener?.invoke()
        return oldValue
    }
    override fun add(index: Int, element: T) {
        super.add(index, element)
        dataChangeListener?.invoke()
    }

    override fun addAll(index: Int, collection: Collection<T>): Boolean {
        val result = super.addAll(index, collection)
        if (result) {
            dataChangeListener?.invoke()
        }
        return result
    }
}
