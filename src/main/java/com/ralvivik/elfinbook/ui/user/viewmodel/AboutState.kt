/*
 * Holds upload and version-check progress as MvRx Async values, starting Uninitialized, plus a
 * nullable versionInfo and an autoCheckVersion flag that is off by default.
 */
package com.ralvivik.elfinbook.ui.user.viewmodel

import com.airbnb.mvrx.Async
import com.airbnb.mvrx.MvRxState
import com.airbnb.mvrx.Uninitialized
import com.ralvivik.elfinbook.ui.user.repository.ISettingRepository

data class AboutState(
    val uploadProcess: Async<Unit> = Uninitialized,
    val versionProcess: Async<ISettingRepository.VersionInfo?> = Uninitialized,
    val versionInfo: ISettingRepository.VersionInfo? = null,
    val autoCheckVersion: Boolean = false,
) : MvRxState
