package app.view

import android.view.View
import android.view.ViewGroup

/**
 * Returns a [Sequence] that walks the direct child views of this view group, in the order
 * they were added to this [ViewGroup].
 */
fun ViewGroup.children(): Sequence<View> {
  return object : Sequence<View> {
    /**
     * Each iterator() call starts again at index 0, so the sequence can be walked more than once.
     */
    override fun iterator(): Iterator<View> {
      return childIterator()
    }
  }
}

/**
 * Returns an iterator over the direct child views of the given [ViewGroup], in the order
 * they were added to this [ViewGroup].
 */
fun ViewGroup.childIterator(): MutableIterator<View> {
  return object : MutableIterator<View> {
    private var index = 0

    override fun next(): View {
      // getChildAt returns null past the end, which becomes IndexOutOfBoundsException.
      return getChildAt(index++) ?: throw IndexOutOfBoundsException()
    }

    override fun hasNext(): Boolean {
      return index < childCount
    }

    override fun remove() {
      // Stepping back makes the next call to next() return the child that shifted into the removed
      // slot.
      removeViewAt(--index)
    }
  }
}
