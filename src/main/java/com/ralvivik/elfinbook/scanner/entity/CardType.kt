/*
 * Maps the integer card type codes 0 to 5 onto their display resources and capture rules. Each
 * code has a name string and sample image chosen by a `when`, and an icon looked up in
 * `cardIcons`. An unknown code gets 0 from both `when` lookups, so callers should check
 * `isInvalidType` first. Type 1 is handled on its own: it is the passport code, takes one image
 * instead of two and is not rotated. `isImageCountValid` compares a path list against that count.
 */
package com.ralvivik.elfinbook.scanner.entity

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.ralvivik.elfinbook.R

object CardType {

    /**
     * The list order is not numeric: 4 comes before 3. The `cardIcons` keys follow the same order.
     */
    val cardTypes: List<Int> = listOf(0, 1, 2, 4, 3, 5)

    val cardIcons: Map<Int, Int> = mapOf(
        0 to R.drawable.scan_icon_idcard,
        1 to R.drawable.scan_icon_passport,
        2 to R.drawable.scan_icon_residence,
        4 to R.drawable.scan_icon_drivinglicence,
        3 to R.drawable.scan_icon_vehiclelicense,
        5 to R.drawable.scan_icon_creditcard
    )

    fun getRotationAngle(type: Int): Int {
        // Only type 1 keeps its orientation; every other type is turned by -90 degrees.
        return if (type == 1) 0 else -90
    }

    @StringRes
    fun getNameRes(type: Int): Int {
        return when (type) {
            0 -> R.string.IDCard
            1 -> R.string.Passport
            2 -> R.string.HouseholdRegister
            3 -> R.string.DrivingLicense
            4 -> R.string.DriverLicense
            5 -> R.string.BankCard
            else -> 0
        }
    }

    @DrawableRes
    fun getSampleImageRes(type: Int): Int {
        return when (type) {
            0 -> R.drawable.minip_scan_image_idcard
            1 -> R.drawable.minip_scan_image_passport
            2 -> R.drawable.minip_scan_image_residence
            3 -> R.drawable.minip_scan_image_vehiclelicense
            4 -> R.drawable.minip_scan_image_drivinglicence
            5 -> R.drawable.minip_scan_image_creditcard
            else -> 0
        }
    }

    fun isInvalidType(type: Int): Boolean {
        // Valid codes are the closed range 0..5; for example, -1 and 6 are invalid.
        return type < 0 || type > 5
    }

    fun getImageCount(type: Int): Int {
        // Type 1 needs a single image; every other code, including invalid ones, needs two.
        return if (type == 1) 1 else 2
    }

    fun isImageCountValid(type: Int, imagesPath: List<String>): Boolean {
        // For example, type 0 with one path gives false, and type 1 with one path gives true.
        return imagesPath.size == getImageCount(type)
    }
}
