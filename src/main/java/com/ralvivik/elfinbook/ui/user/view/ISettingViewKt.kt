/*
 * Extension builders on UserEventListener that create the settings screen's Epoxy models: menu
 * rows, section titles and grey spacer rows. generateItem builds on generateMenuModel, and in both
 * the caller's block runs last, so it can override any default set here. Menu rows and section
 * titles get ids from itemId with different prefixes, so one id can appear in both kinds of row
 * without clashing.
 */
@file:JvmName("ISettingViewKt")

package com.ralvivik.elfinbook.ui.user.view

import com.ralvivik.elfinbook.R
import com.ralvivik.elfinbook.ui.user.view.entity.IconStyle
import com.ralvivik.elfinbook.ui.user.view.entity.SplitStyle
import com.ralvivik.elfinbook.ui.user.view.entity.TextStyle

/**
 * Gives a row the default subtitle style, passes the item id to setTextColor and a color resource
 * to setTextRes, and adds a 16 dp inset split line unless divider is false.
 */
fun UserEventListener.generateMenuModel(
    itemId: Int,
    divider: Boolean = true,
    setting: BasicRowModel.() -> Unit
): BasicRowModel {
    return BasicRowModel().apply {
        id("Item: $itemId")
        setTextRes(android.R.color.white)
        setTextColor(itemId)
        setSubtitleStyle(
            TextStyle(
                textColor = R.color.color_222222,
                textSize = 15f,
                marginStart = 16f,
                marginTop = 18f,
                marginBottom = 17f
            )
        )
        if (divider) {
            setAction(
                SplitStyle(
                    R.color.color_e8e8e8,
                    marginStart = 16f,
                    marginEnd = 16f
                )
            )
        }
        // Runs after every default so caller settings win.
        setting()
    }
}

/**
 * Same construction as a menu row but with a light grey resource, smaller grey subtitle text,
 * tighter margins and no divider or caller block.
 */
fun UserEventListener.generateSectionTitle(
    itemId: Int
): BasicRowModel {
    return BasicRowModel().apply {
        id("Section Title :$itemId")
        setTextColor(itemId)
        setTextRes(R.color.color_f4f4f4)
        setSubtitleStyle(
            TextStyle(
                textColor = R.color.color_666666,
                textSize = 14f,
                marginStart = 16f,
                marginTop = 9f,
                marginBottom = 3f
            )
        )
    }
}

/**
 * Creates a 12 dp spacer on a light grey background; the id is used as given, so callers must keep
 * it unique in the list.
 */
fun UserEventListener.generateTextItem(
    id: String
): VerticalSpaceModel {
    return VerticalSpaceModel().apply {
        id(id)
        setBgColor(R.color.color_f4f4f4)
        setSpace(12f)
    }
}

/**
 * Its block runs inside generateMenuModel before the caller's setting, so the caller can still
 * override the icon, subtitle and style chosen here.
 */
fun UserEventListener.generateItem(
    itemId: Int,
    content: CharSequence? = null,
    drawEndIcon: Boolean = true,
    divider: Boolean = true,
    setting: BasicRowModel.() -> Unit
): BasicRowModel {
    return generateMenuModel(itemId, divider) {
        setIconRes(0)
        content?.let { setSubtitle(it) }
        setTitleStyle(
            TextStyle(
                textColor = R.color.color_666666,
                textSize = 14f,
                marginEnd = 8f.takeIf { drawEndIcon }?: 16f
            )
        )
        if (drawEndIcon) {
            endIcon(R.drawable.account_icon_arrow)
            endIconStyle(
                IconStyle(
                    marginEnd = 20f
                )
            )
        }
        setting()
    }
}
