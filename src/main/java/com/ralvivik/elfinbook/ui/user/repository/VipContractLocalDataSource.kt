/*
 * Reads VIP privileges cached on disk, on the IO dispatcher, through a private Parcelable wrapper
 * around the list. Nothing here writes that cache entry.
 */
package com.ralvivik.elfinbook.ui.user.repository

import android.os.Parcel
import android.os.Parcelable
import com.ralvivik.elfinbook.Injector
import com.ralvivik.elfinbook.ui.user.Model.VipPrivilege
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class VipContractLocalDataSource :
    UserRightsApi.VipPrivilegeSource {

    private val cacheUtils = Injector.provideCacheDiskUtils()

    /**
     * Gives null when no entry is stored under the key, which lets the repository fall back to the
     * remote source.
     */
    override suspend fun loadVipPrivileges() = withContext(Dispatchers.IO) {
        cacheUtils.getParcelable("CACHE_KEY_VIP_PRIVILEGES", Privileges.CREATOR)?.privileges
    }

    private data class Privileges(val privileges: List<VipPrivilege>) : Parcelable {
        /**
         * A missing list in the parcel becomes an empty list, so privileges is never null.
         */
        constructor(parcel: Parcel) : this(
            parcel.createTypedArrayList(VipPrivilege.CREATOR) ?: listOf()
        )

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            // Writes the list with writeTypedList, the counterpart of createTypedArrayList in the
            // parcel constructor.
            parcel.writeTypedList(privileges)
        }

        override fun describeContents(): Int = 0

        companion object CREATOR : Parcelable.Creator<Privileges> {
            override fun createFromParcel(parcel: Parcel): Privileges = Privileges(parcel)
            override fun newArray(size: Int): Array<Privileges?> = arrayOfNulls(size)
        }
    }
}
