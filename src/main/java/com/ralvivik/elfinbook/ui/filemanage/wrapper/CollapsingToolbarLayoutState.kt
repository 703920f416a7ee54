/*
 * The three app bar positions that AppBarStateLiveData emits.
 */
package com.ralvivik.elfinbook.ui.filemanage.wrapper

enum class CollapsingToolbarLayoutState {
    EXPANDED, COLLAPSED, INTERMEDIATE
}
