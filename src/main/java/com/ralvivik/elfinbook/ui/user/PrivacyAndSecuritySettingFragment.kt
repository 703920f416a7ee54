/*
 * Builds the privacy settings list with Epoxy: a split line, a gesture-unlock row and, on Android
 * N or later where FingerPresenter reports availability, a fingerprint switch. With no stored
 * gesture password, the gesture row opens setup. Otherwise it opens a bottom sheet whose Modify
 * and Delete choices come back through onItemClick. The fingerprint switch never flips itself;
 * toggleFingerprint, received as an AuthCallback, flips the stored flag and rebuilds. Rebuilds on
 * resume and on refreshModel reread the preferences, so rows follow changes made in other
 * activities.
 */
package com.ralvivik.elfinbook.ui.user

import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.airbnb.epoxy.EpoxyController
import com.ralvivik.elfinbook.R
import com.ralvivik.elfinbook.account.SimpleUserManager
import com.ralvivik.elfinbook.data.PreferManager
import com.ralvivik.elfinbook.event.AppEvents
import com.ralvivik.elfinbook.event.LiveDataBus
import com.ralvivik.elfinbook.extensions.setDebouncedClickListener
import com.ralvivik.elfinbook.extensions.getColorCompat
import com.ralvivik.elfinbook.extensions.showDialogIfAbsent
import com.ralvivik.elfinbook.tools.StringUtils
import com.ralvivik.elfinbook.tools.TdUtils
import com.ralvivik.elfinbook.ui.InvalidateGestureLockActivity
import com.ralvivik.elfinbook.ui.SetUpGestureLockActivity
import com.ralvivik.elfinbook.ui.base.BaseToolbarFragment
import com.ralvivik.elfinbook.ui.base.MvRxEpoxyController
import com.ralvivik.elfinbook.ui.base.requireLoggedIn

import com.ralvivik.elfinbook.ui.base.simpleController
import com.ralvivik.elfinbook.ui.dialog.BottomListController
import com.ralvivik.elfinbook.ui.dialog.BottomListSheet
import com.ralvivik.elfinbook.ui.dialog.ElfinBookDialogFactory
import com.ralvivik.elfinbook.ui.dialog.OnItemClickListener
import com.ralvivik.elfinbook.ui.user.Presenter.FingerPresenter
import com.ralvivik.elfinbook.ui.user.view.UserEventListener
import com.ralvivik.elfinbook.ui.user.view.SettingItemSwitcherModelBuilder
import com.ralvivik.elfinbook.ui.user.view.generateItem
import com.ralvivik.elfinbook.ui.user.view.generateTextItem
import com.qmuiteam.qmui.widget.QMUITopBarLayout

class PrivacyAndSecuritySettingFragment : BaseToolbarFragment(), UserEventListener,OnItemClickListener, FingerprintAuthenticationDialogFragment.AuthCallback {


	/**
	 * Built in onAttach, so it exists before the view, the switch listener or any auth callback
	 * uses it.
	 */
	private lateinit var fingerPresenter: FingerPresenter

	private fun openAlterPassword(){
		// Holds the negation of isAnonymous: anonymous users go to login, and others get
		// InvalidateGestureLockActivity with alter_psd set.
		val user = !SimpleUserManager.getOrCreate(requireContext()).isAnonymous()
		if (!user) {
			LoginActivity.launchDefault(requireContext())
		} else {
			startActivity(Intent(requireContext(), InvalidateGestureLockActivity::class.java).apply { putExtra("alter_psd", true) })
		}
	}
	/**
	 * Used for the Delete choice: with no stored gesture password it opens setup, otherwise
	 * InvalidateGestureLockActivity without the alter_psd extra.
	 */
	private fun openGestureLockPage() {
		val gestureLockPsd = PreferManager.getInstance(requireContext()).getGestureLockPsd()
		if (StringUtils.isEmpty(gestureLockPsd)) {
			startActivity(Intent(requireContext(), SetUpGestureLockActivity::class.java))
		} else {
			startActivity(Intent(requireContext(), InvalidateGestureLockActivity::class.java))
		}
	}

	override fun onAttach(context: Context) {
		super.onAttach(context)
		fingerPresenter = FingerPresenter(requireContext())
	}

	private fun EpoxyController.model() {
		generateTextItem("Split Line 1").addTo(this)

		// The BeSet or NotSet label is fixed at build time, but the click calls hasGestureLock
		// again, so it acts on the current stored password.
		generateItem(R.string.UnlockGesture, getString(if (hasGestureLock()) R.string.BeSet else R.string.NotSet), drawEndIcon = true) {
			id("Item UnLock Pattern")
			setActionClickListener {
				// Two lambdas are passed: one tracks Login_Show with from set to 5, and the other
				// runs the gesture click.
				this@PrivacyAndSecuritySettingFragment.requireLoggedIn({
					TdUtils.trackEvent("Login_Show", "", mapOf("from" to "5"))
				},{
					onGestureItemClick(hasGestureLock())
				})
			}
		}.addTo(this)


		SettingItemSwitcherModelBuilder().apply {
			id("Setting Touch Lock")
			setTitle(getString(R.string.TouchID))
			setOpen(PreferManager.getInstance(requireContext()).isOpenFinger())
			setListener { buttonView, isOpen ->
					val open = PreferManager.getInstance(requireContext()).isOpenFinger()
					// Equal values mean the change matches storage, such as the reset just below
					// firing this listener again, so it is ignored. Example: stored false, the
					// user switches on, isOpen is true, and the switch is put back to false.
					if (isOpen == open) {
						return@setListener
					}
					// Keep the switch on the stored state until the change goes through
					buttonView.isChecked = open
					this@PrivacyAndSecuritySettingFragment.requireLoggedIn({}) {
						if (isOpen) {
							// Turning on shows the set-gesture tip when no gesture password
							// exists, otherwise it asks the presenter. Either way the switch stays
							// off until toggleFingerprint rebuilds the list.
							if (!PreferManager.getInstance(requireContext()).isOpenFinger()) {
								if (StringUtils.isEmpty(PreferManager.getInstance(requireContext()).getGestureLockPsd())) {
									showSetGestureDialog()
								} else {
									fingerPresenter.toggleFingerprint()
								}
								buttonView.isChecked = false
							}
						} else {
							// Turning off skips the gesture check and goes straight to the
							// presenter.
							fingerPresenter.toggleFingerprint()
						}
					}
				}
		}.addIf({ Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && fingerPresenter.isAvailable()},this)
	}

	private fun hasGestureLock(): Boolean{
		// An empty stored gesture password means no lock is set.
		return !StringUtils.isEmpty(PreferManager.getInstance(requireContext()).getGestureLockPsd())
	}

	private fun startSetupGesture() {
		startActivity(Intent(requireContext(), SetUpGestureLockActivity::class.java))
	}

	private fun onGestureItemClick(hasLock: Boolean) {
		if (hasLock) {
			showGestureOptions()
		} else {
			startSetupGesture()
		}
	}

	private fun showGestureOptions() {
		BottomListSheet.show(this, listOf(
			BottomListSheet.Item(item = getString(R.string.ModifyUnlockGesture)),
			BottomListSheet.Item(item = getString(R.string.DeleteUnlockGesture))
		), "Alert Gesture Lock")
	}

	private fun showSetGestureDialog() {
		childFragmentManager.showDialogIfAbsent("Need Setting Gesture Lock Dialog") {
			ElfinBookDialogFactory.createTipDialog(requireContext(), childFragmentManager, getString(R.string.TipSetUnlockGes), {
				startSetupGesture()
			}, null)
		}
	}

	override fun createController(): MvRxEpoxyController =simpleController { model()  }

	override fun setupRecyclerView(recyclerView: RecyclerView) {
		super.setupRecyclerView(recyclerView)
		recyclerView.setBackgroundColor(requireContext().getColorCompat(R.color.color_f4f4f4))
	}

	override fun refreshModel() {
		// A rebuild reruns model, which rereads every stored setting.
		epoxyController.requestModelBuild()
	}

	override fun onAuthResult(s: String, success: Boolean) {
		// The password and success flag go to the presenter unchanged.
		fingerPresenter.onAuthResult(s,success)
	}

	override fun initToolbar2(toolbar: QMUITopBarLayout) {
		toolbar.setTitle(R.string.PrivacyAndSecurity)
		val addLeftBackImageButton = toolbar.addLeftTextButton(R.string.Back, R.id.normal_toolbar_left)
		addLeftBackImageButton.setDebouncedClickListener { activity?.finish() }
	}

	override fun onItemClick(dialog: BottomListController, index: Int, item: BottomListSheet.Item) {
		// Index 0 is Modify and 1 is Delete, matching the item order in showGestureOptions. Any
		// other index only dismisses the sheet.
		when (index) {
			0 -> {
				openAlterPassword()
			}
			1 -> {
				openGestureLockPage()
			}
		}
		dialog.dismiss()
	}

	override fun onResume() {
		super.onResume()
		// Gesture setup and deletion finish in other activities, so the list is rebuilt on return
		// to show the new state.
		epoxyController.requestModelBuild()
	}

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)
		// Bound to the view lifecycle. A result of 1 shows a set-success tip, 2 a delete-success
		// tip, and other values show nothing.
		LiveDataBus.observe(AppEvents.GESTURE_LOCK, viewLifecycleOwner) { result: AppEvents.Setting.GestureLockResult ->
			when (result.result) {
				1 -> showTip(getString(R.string.SetSuccess))
				2 -> showTip(getString(R.string.DeleteSuccess))
			}
		}
	}

	override fun toggleFingerprint(toggle: Boolean) {
		// The toggle argument is ignored; the stored flag is simply inverted.
		PreferManager.getInstance(requireContext()).apply {
			setOpenFinger(!isOpenFinger())
		}
		TdUtils.trackEvent("Setting_EnableAuthID")
		epoxyController.requestModelBuild()
	}


}
