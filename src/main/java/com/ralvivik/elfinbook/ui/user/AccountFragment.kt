/*
 * Builds the account screen: an Epoxy controller renders profile and cloud-space rows from the
 * activity-scoped UserViewModel state, followed by a logout footer. Tapping the avatar row opens a
 * bottom sheet. Choosing camera or photo library first requests a permission and then launches
 * capture or the image picker. onActivityResult sends either image into CropAvatarActivity, and
 * hands the cropped path it returns to the view model for upload. Upload progress is observed so
 * the loading indicator and error handling follow avatarAsync, and cameraUri carries the capture
 * target from launching the camera to reading its result.
 */
package com.ralvivik.elfinbook.ui.user

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.util.Size
import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import app.debounce.debounceClickListener
import com.airbnb.epoxy.EpoxyModel
import com.airbnb.epoxy.EpoxyModelGroup
import com.airbnb.mvrx.Fail
import com.airbnb.mvrx.Loading
import com.airbnb.mvrx.activityViewModel
import com.ralvivik.elfinbook.R
import com.ralvivik.elfinbook.extensions.toFileUri
import com.ralvivik.elfinbook.extensions.createCaptureIntent
import com.ralvivik.elfinbook.extensions.dpToPx
import com.ralvivik.elfinbook.extensions.captureUri
import com.ralvivik.elfinbook.extensions.handleRequestError
import com.ralvivik.elfinbook.extensions.isEmptyPath
import com.ralvivik.elfinbook.extensions.showDialogIfAbsent
import com.ralvivik.elfinbook.imager.ImageSelectorResultParser
import com.ralvivik.elfinbook.scanner.ImagesProcessActivity
import com.ralvivik.elfinbook.tools.ImageUtils
import com.ralvivik.elfinbook.tools.PermissionTools
import com.ralvivik.elfinbook.tools.TdUtils
import com.ralvivik.elfinbook.ui.base.BaseToolbarFragment
import com.ralvivik.elfinbook.ui.base.MvRxEpoxyController
import com.ralvivik.elfinbook.ui.base.simpleController
import com.ralvivik.elfinbook.ui.base.simpleControllerWithViewModel
import com.ralvivik.elfinbook.ui.dialog.BottomListController
import com.ralvivik.elfinbook.ui.dialog.BottomListSheet
import com.ralvivik.elfinbook.ui.dialog.BottomListSheet.Item
import com.ralvivik.elfinbook.ui.dialog.ElfinBookDialogFactory
import com.ralvivik.elfinbook.ui.dialog.OnItemClickListener
import com.ralvivik.elfinbook.ui.user.view.BasicRow
import com.ralvivik.elfinbook.ui.user.view.BasicRowModel
import com.ralvivik.elfinbook.ui.user.view.NoScrollLayoutManager
import com.ralvivik.elfinbook.ui.user.view.UserEventListener
import com.ralvivik.elfinbook.ui.user.view.entity.IconStyle
import com.ralvivik.elfinbook.ui.user.view.entity.SpaceInfo
import com.ralvivik.elfinbook.ui.user.view.entity.TextStyle
import com.ralvivik.elfinbook.ui.user.view.generateItem
import com.ralvivik.elfinbook.ui.user.view.generateMenuModel
import com.ralvivik.elfinbook.ui.user.view.generateSectionTitle
import com.ralvivik.elfinbook.ui.user.viewmodel.UserState
import com.ralvivik.elfinbook.ui.user.viewmodel.UserViewModel
import com.qmuiteam.qmui.widget.QMUITopBarLayout
import java.io.File

/**
 * Acts as its own bottom-sheet click listener, so the avatar sheet shown by showAvatarSheet
 * reports picks back to onItemClick.
 */
class AccountFragment : BaseToolbarFragment(), UserEventListener, OnItemClickListener {
    /**
     * Scoped to the host activity, so this fragment shares the same UserViewModel instance with
     * anything else in that activity.
     */
    private val viewModel: UserViewModel by activityViewModel()
    /**
     * Assigned only once a camera intent has been confirmed launchable, and read back when the
     * REQUEST_CODE_CAMERA result arrives.
     */
    private var cameraUri: Uri? = null

    override fun setupRecyclerView(recyclerView: RecyclerView) {
        super.setupRecyclerView(recyclerView)
        // Replaces whatever layout manager the base class set up.
        recyclerView.layoutManager = NoScrollLayoutManager(requireContext())
    }

    override fun initToolbar2(toolbar: QMUITopBarLayout) {
        // Back finishes the whole host activity rather than popping this fragment; the debounce
        // wrapper ignores rapid repeat taps.
        toolbar.addLeftTextButton(R.string.Back, R.id.normal_toolbar_left)
            .setOnClickListener(debounceClickListener {
                requireActivity().finish()
            })
        toolbar.setTitle(R.string.MyAccount)
    }

    /**
     * Position 0 is the camera entry because of the item order in showAvatarSheet; every other
     * position is treated as the photo library.
     */
    override fun onItemClick(dialog: BottomListController, position: Int, item: Item) {
        if (position == 0) {
            val permissions = listOf(Manifest.permission.CAMERA)
            PermissionTools.requestWithCallbacks(
                requireContext(),
                permissions.toTypedArray(),
                {
                    // The grant callback can run after the fragment's state is saved, and no
                    // activity is launched in that case.
                    if (!isStateSaved)
                        try {
                            val uri = requireContext().captureUri
                            val intent = requireContext().createCaptureIntent(uri)
                            // If no app resolves the capture intent, nothing is launched and no
                            // tip is shown, and cameraUri keeps its previous value.
                            if (hasIntentHandler(intent)) {
                                cameraUri = uri
                                startActivityForResult(intent, REQUEST_CODE_CAMERA)
                            }
                        } catch (e: Exception) {
                            showTip(getString(R.string.TipSomethingWrong))
                        }
                }, {
                    showTip(getString(R.string.TipCannotUseCamera))
                })
        } else {
            val permissions = listOf(Manifest.permission.READ_EXTERNAL_STORAGE)
            PermissionTools.requestWithCallbacks(
                requireContext(),
                permissions.toTypedArray(),
                {
                    // Up to 25 images may be selected, but onActivityResult only uses the first
                    // returned path.
                    ImagesProcessActivity.startImagesProcessFromFragment(
                        this,
                        REQUEST_CODE_PHOTO,
                        -1,
                        "",
                        null,
                        selectCount = 25
                    )
                }, {
                    showTip(getString(R.string.TipCannotUsePhotoLibrary))
                })
        }
        // Runs straight after the permission request is issued, so the sheet closes whether or not
        // permission is later granted.
        dialog.dismiss()
    }

    /**
     * resolveActivity returns null when no default-category activity can handle the intent, which
     * makes this false.
     */
    private fun hasIntentHandler(intent: Intent): Boolean =
        requireContext().packageManager.resolveActivity(
            intent,
            PackageManager.MATCH_DEFAULT_ONLY
        ) != null

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled or failed results are ignored for all three request codes.
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                REQUEST_CODE_PHOTO -> {
                    // Returns silently when there is no result intent or the parser yields
                    // nothing.
                    val imageResult = ImageSelectorResultParser.fromIntent(data ?: return) ?: return
                    val imagePaths = imageResult.imagePaths
                    if (imagePaths.isEmpty()) return
                    val imagePath = imagePaths[0]
                    if (imagePath.isEmptyPath()) return
                    // Falls back to a plain file URI built from the path when toFileUri returns
                    // null.
                    val uri = imagePath.toFileUri() ?: Uri.fromFile(File(imagePath))
                    startActivityForResult(
                        CropAvatarActivity.createIntent(requireContext(), uri),
                        REQUEST_CODE_CROP
                    )
                }
                REQUEST_CODE_CAMERA -> {
                    // Without a stored camera URI, for example when no capture was launched from
                    // this instance, the result is dropped.
                    val uri = cameraUri ?: return
                    startActivityForResult(
                        CropAvatarActivity.createIntent(requireContext(), uri),
                        REQUEST_CODE_CROP
                    )
                }
                REQUEST_CODE_CROP -> {
                    // The crop screen returns the cropped file path under this extra key; a
                    // missing extra ends handling here.
                    val path = data?.getStringExtra("dataKey:AvatarPath") ?: return
                    uploadAvatar(path)
                }
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        observeData()
    }

    private fun observeData() {
        // uniqueOnly with this id delivers only changed avatarAsync values, keyed to that id.
        viewModel.selectSubscribe(
            viewLifecycleOwner,
            UserState::avatarAsync,
            uniqueOnly("Avatar Changed")
        ) { // 更新头像
            // The indicator stays visible only while the upload is Loading and is hidden for every
            // other state.
            switchLoading(it is Loading, getString(R.string.Processing))
            if (it is Fail) {
                handleRequestError(it.error)
            }
        }
    }

    private fun uploadAvatar(avatarPath: String) {
        // An empty path from the crop step shows a generic tip instead of starting an upload.
        if (avatarPath.isEmptyPath()) {
            showTip(getString(R.string.TipSomethingWrong))
        } else {
            viewModel.alertAvatar(avatarPath)
        }
    }

    private fun popConfirmLogoutDialog() {
        // The dialog is created under the "Confirm Logout" tag.
        childFragmentManager.showDialogIfAbsent("Confirm Logout") {
            ElfinBookDialogFactory.createTipDialog(
                requireContext(),
                childFragmentManager,
                getString(R.string.TipConfirmLogout),
                { viewModel.logout() },
                null
            )
        }
    }

    private fun showAvatarSheet() {
        // The order here is the contract for onItemClick: index 0 must stay Camera and index 1
        // Photo Library.
        val items = listOf(
            Item(
                startIcon = R.drawable.account_sheet_icon_camera,
                item = getString(R.string.Camera)
            ), Item(
                startIcon = R.drawable.account_sheet_icon_photo,
                item = getString(R.string.PhotoLibrary)
            )
        )
        BottomListSheet.Factory.show(this, items)
    }

    /**
     * The whole model list is rebuilt from each new UserState, so every row reflects the current
     * user data.
     */
    override fun createController(): MvRxEpoxyController = simpleControllerWithViewModel(viewModel) { state ->
        val avatarItem = generateMenuModel(R.string.Avatar) {
            id("Avatar")
            // 48 dp is converted to pixels once and used for both width and height of the square
            // avatar icon.
            val iconSize = 48f.dpToPx(requireContext())
            endIconSize(Size(iconSize, iconSize))
            endIconLoader(object : BasicRow.IconLoader {
                override fun load(view: ImageView) {
                    // Async invoke yields a value only on Success, so a freshly uploaded path is
                    // preferred; while loading or after a failure the row shows the user's
                    // headimg_url.
                    val avatarPath = state.avatarAsync()
                    if (avatarPath != null) {
                        ImageUtils.loadImageReusingPlaceholder(requireContext(), avatarPath, view)
                    } else {
                        ImageUtils.loadImageReusingPlaceholder(
                            requireContext(),
                            state.user.headimg_url,
                            view
                        )
                    }
                }
            })
            setSubtitleStyle(
                TextStyle(
                    textColor = R.color.color_222222,
                    textSize = 15f,
                    marginStart = 16f,
                    marginTop = 26f,
                    marginBottom = 25f
                )
            )
            endIconStyle(IconStyle(marginStart = 16f))
            setActionClickListener { _ ->
                showAvatarSheet()
            }
        }
        val nicknameItem = generateItem(
            R.string.Nickname,
            state.user.nickname
        ) {
            id("Nickname")
            setSubtitleStyle(
                TextStyle(
                    textColor = R.color.color_222222,
                    textSize = 15f,
                    marginStart = 16f,
                    marginEnd = 16f,
                    marginTop = 18f,
                    marginBottom = 17f
                )
            )
            setTitleStyle(TextStyle(textColor = R.color.color_666666, textSize = 14f, marginEnd = 8f, maxLines = 1))
            setActionClickListener { _ ->
                AlterNickNameActivity.startHalfScreen(requireContext())
            }
        }
        // The second VIP label appears only when the user is both online and VIP; being offline
        // shows the first label even for a VIP user.
        val vipTitle = if (state.isOnline && state.user.isVip)
            getString(R.string.ProfileVIPState2) else getString(R.string.ProfileVIPState1)
        val vipItem = generateItem(
            R.string.PremiumUser,
            vipTitle
        ) {
            id("Vip")
            setActionClickListener { _ ->
                TdUtils.trackEvent("Premium_Show", "", mapOf("from" to "2"))
                VipActivity.launch(requireContext())
            }
        }
        val accountItem = generateItem(R.string.AccountManage) {
            id("Account Manage")
            setActionClickListener { _ ->
                AccountManageActivity.start(requireContext())
            }
            setAction(null)
        }
        val spaceInfo = SpaceInfo(state.user.usedSpaceSize, state.user.totalSpaceSize)
        val usedSpaceItem = generateItem(
            R.string.UsedCloudSpace,
            if (spaceInfo.totalSpace <= 0) "" else spaceInfo.format("/"),
            drawEndIcon = false
        ) {
            id("Used Space")
        }
        val cloudSpaceUpgradeItem = generateItem(R.string.BuyCloudSpace, divider = false) {
            id("Cloud Space Upgrade")
            setActionClickListener { _ ->
                TdUtils.trackEvent("CloudSpace_Show", "1")
                CloudSpaceActivity.start(requireContext())
            }
        }
        val userProfileTitle = generateSectionTitle(R.string.UserProfile)
        val cloudSpaceTitle = generateSectionTitle(R.string.CloudSpace)
        // Built directly as a BasicRowModel rather than through the generate helpers, so its id,
        // style and click handler are all set here.
        val logoutItem = BasicRowModel().apply {
            id("Logout")
            setTextColor(R.string.Logout)
            setSubtitleStyle(
                TextStyle(
                    textAlignment = 4,
                    textColor = R.color.color_f85728,
                    textSize = 15f,
                    marginTop = 14f,
                    marginBottom = 14f
                )
            )
            setTextRes(android.R.color.white)
            setShowArrow(true)
            setActionClickListener { _ ->
                popConfirmLogoutDialog()
            }
        }
        // The settings rows are nested in their own inner list, and the order of this models list
        // is the order shown on screen.
        val settingGroup = InnerRecyclerViewModel().apply {
            id("Account setting list")
            bgColor(R.color.color_f4f4f4)
            models(
                listOf<EpoxyModel<*>>(
                    userProfileTitle,
                    avatarItem,
                    nicknameItem,
                    vipItem,
                    accountItem,
                    cloudSpaceTitle,
                    usedSpaceItem,
                    cloudSpaceUpgradeItem
                )
            )
        }
        // The footer group layout holds the settings list and the logout row, and adding it to the
        // controller is the only model this builder emits.
        EpoxyModelGroup(
            R.layout.model_footer_group,
            mutableListOf<EpoxyModel<*>>(settingGroup, logoutItem)
        ).addTo(this)
    }

    companion object {
        /**
         * The three request codes are 256, 257 and 258; onActivityResult tells the picker, camera
         * and crop results apart only by these values.
         */
        private const val REQUEST_CODE_PHOTO = 256
        private const val REQUEST_CODE_CAMERA = REQUEST_CODE_PHOTO + 1
        private const val REQUEST_CODE_CROP = REQUEST_CODE_PHOTO + 2
    }
}
