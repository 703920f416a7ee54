/*
 * Carries two integers, type and step, through a Parcel, and compares and hashes them by value.
 * The Parcel constructor reads type then step, matching the order writeToParcel writes them.
 * CREATOR exposes the nested creator to the platform.
 */
package com.ralvivik.elfinbook.scanner.entity

import android.os.Parcel
import android.os.Parcelable

/**
 * @description 认证相关参数
 */
class CertificateParams(val type: Int, val step: Int) : Parcelable {

    constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readInt()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(type)
        parcel.writeInt(step)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Both fields must match. Identity short-circuits to true before any field is read.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is CertificateParams) return false

        if (this.type != other.type) {
            return false
        } else if (this.step != other.step) {
            return false
        }

        return true
    }

    override fun hashCode(): Int {
        var result = type
        result = 31 * result + step
        return result
    }

    override fun toString(): String {
        return "CertificateParams(type=$type, step=$step)"
    }

    class CertificateParamsCreator : Parcelable.Creator<CertificateParams> {
        override fun createFromParcel(parcel: Parcel): CertificateParams {
            return CertificateParams(parcel)
        }

        override fun newArray(size: Int): Array<CertificateParams?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        /**
         * The static field named CREATOR is what the Parcelable mechanism looks up when rebuilding
         * instances.
         */
        @JvmField
        val CREATOR = CertificateParamsCreator()
    }
}
