/*
 * Hosts the privacy and security settings fragment and passes model refreshes, authentication
 * results and fingerprint toggles on to it. createFragment keeps a reference to the fragment it
 * builds so the relays can reach it. Each relay is dropped while that fragment is not added or its
 * state has already been saved.
 */
package com.ralvivik.elfinbook.ui.user

import android.content.Context
import android.content.Intent
import androidx.fragment.app.Fragment
import com.ralvivik.elfinbook.ui.base.BaseSingleFragmentActivity

class PrivacyAndSecuritySettingActivity : BaseSingleFragmentActivity(),FingerprintAuthenticationDialogFragment.AuthCallback {

	companion object {
		fun start(context: Context) {
			val starter = Intent(context, PrivacyAndSecuritySettingActivity::class.java)
			starter.putExtra("half_screen", true)
			context.startActivity(starter)
		}
	}

	/**
	 * This is lateinit, so createFragment must run before any relay method is called, or reading
	 * it throws.
	 */
	private lateinit var settingFragment: PrivacyAndSecuritySettingFragment

	override fun createFragment(): Fragment {
		return PrivacyAndSecuritySettingFragment().also { settingFragment = it }
	}

	override fun refreshModel() {
		if (settingFragment.isAdded && !settingFragment.isStateSaved) {
			settingFragment.refreshModel()
		}
	}

	override fun onAuthResult(password: String, success: Boolean) {
		if (settingFragment.isAdded && !settingFragment.isStateSaved) {
			settingFragment.onAuthResult(password, success)
		}
	}

	override fun toggleFingerprint(toggle: Boolean) {
		settingFragment.takeIf { it.isAdded && !it.isStateSaved }?.toggleFingerprint(toggle)
	}


	override fun getPageName(): String = "SafetySetting"

}
