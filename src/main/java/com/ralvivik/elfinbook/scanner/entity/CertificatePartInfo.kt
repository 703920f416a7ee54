/*
 * Groups the image paths of a part with two parallel lists of borders, and compares and hashes the
 * group by value. Equality and hashing defer to List equality, so they rest on each BorderInfo's
 * own equals and hashCode.
 */
package com.ralvivik.elfinbook.scanner.entity

import java.io.Serializable

/**
 * @description 认证部分参数包装类
 */
data class CertificatePartInfo(val imagesPath: List<String>, val bordersInfo: List<BorderInfo>,
                               val detectedBorders: List<BorderInfo>) : Serializable{


    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is CertificatePartInfo) return false

        // Lists are compared element by element in order, so the same entries in a different order
        // are not equal.
        if (this.imagesPath != other.imagesPath) {
            return false
        } else if (this.bordersInfo != other.bordersInfo) {
            return false
        } else if (this.detectedBorders != other.detectedBorders) {
            return false
        }

        return true
    }

    override fun hashCode(): Int {
        var result = imagesPath.hashCode()
        result = 31 * result + bordersInfo.hashCode()
        result = 31 * result + detectedBorders.hashCode()
        return result
    }


}
