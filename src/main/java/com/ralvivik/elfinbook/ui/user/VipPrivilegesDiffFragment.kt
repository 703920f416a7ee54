/*
 * Shows VIP privileges in a two-page ViewPager2 that compares general and premium users, each page
 * being a vertical list fed by one Epoxy controller adapter. The view-model state supplies the
 * privileges and an inVipPage flag. Selecting a page switches the view-model mode and rebuilds the
 * models, so both pages show rows for the current mode. Tapping a row's info button opens a dialog
 * with the matching description. The controller must be built in onViewCreated before the pager is
 * set up, and it is released together with the page callback in onDestroyView.
 */
package com.ralvivik.elfinbook.ui.user

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.ralvivik.elfinbook.extensions.setDebouncedClickListener
import com.qmuiteam.qmui.util.QMUIStatusBarHelper
import com.airbnb.epoxy.EpoxyController
import com.airbnb.epoxy.EpoxyControllerAdapter
import com.airbnb.mvrx.fragmentViewModel
import com.ralvivik.elfinbook.R
import com.ralvivik.elfinbook.databinding.FragmentVipPrivilegesDiffBinding
import com.ralvivik.elfinbook.ui.base.BaseFixedMvRxFragment
import com.ralvivik.elfinbook.ui.base.MvRxEpoxyController
import com.ralvivik.elfinbook.ui.base.simpleController
import com.ralvivik.elfinbook.ui.base.simpleControllerWithViewModel
import com.ralvivik.elfinbook.ui.dialog.ElfinBookDialogFactory
import com.ralvivik.elfinbook.ui.user.Model.VipPrivilege
import com.ralvivik.elfinbook.ui.user.viewmodel.PrivilegeModel
import com.ralvivik.elfinbook.ui.user.viewmodel.PrivilegesState
import com.ralvivik.elfinbook.ui.user.viewmodel.VipPrivilegesViewModel
import java.util.ArrayList

class VipPrivilegesDiffFragment(): BaseFixedMvRxFragment() {
    private lateinit var binding: FragmentVipPrivilegesDiffBinding
    
    companion object {
        private const val PRIVILEGES_EXTRA_KEY = "DATA_KEY:privileges"

        /**
         * Wraps the list in an ArrayList because putParcelableArrayList takes one, so VipPrivilege
         * must be Parcelable.
         */
        fun newInstance(privileges: List<VipPrivilege>): VipPrivilegesDiffFragment {
            return VipPrivilegesDiffFragment().apply {
                arguments = Bundle().apply {
                    putParcelableArrayList(
                        PRIVILEGES_EXTRA_KEY,
                        ArrayList(privileges)
                    )
                }
            }
        }

        /**
         * Returns null when the bundle holds no list under the key.
         */
        fun getPrivileges(args: Bundle): List<VipPrivilege>? {
            return args.getParcelableArrayList(PRIVILEGES_EXTRA_KEY)
        }
    }

    private val viewModel: VipPrivilegesViewModel by fragmentViewModel()

    private lateinit var privilegesController: EpoxyController

    /**
     * Lazy, so a single instance is created and the same object can be unregistered in
     * onDestroyView.
     */
    private val pageCallback by lazy {
        object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                // Page 0 means general users and any other position means VIP mode; the explicit
                // rebuild updates the rows for the new mode.
                viewModel.switchMode(position != 0)
                privilegesController.requestModelBuild()
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentVipPrivilegesDiffBinding.inflate(
            inflater,
            container,
            false
        )
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Stops a queued model build from running after the view is gone.
        privilegesController.cancelPendingModelBuild()
        binding.vp2Privileges.unregisterOnPageChangeCallback(pageCallback)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        QMUIStatusBarHelper.translucent(requireActivity())
        QMUIStatusBarHelper.setStatusBarLightMode(requireActivity())
        // Must run before initViewPager, which reads privilegesController.adapter; invalidate and
        // the page callback also depend on it being initialised.
        privilegesController = buildPrivilegesController()
        initBackButton()
        initViewPager()
    }

    private fun buildPrivilegesController(): MvRxEpoxyController {
        return simpleControllerWithViewModel(viewModel) { state ->
            state.privileges.forEachIndexed { index, privilege ->
                add(PrivilegeModel().apply {
                    // Ids based on the index stay the same across rebuilds, so a mode switch
                    // rebinds existing rows instead of replacing them.
                    id("privilege_$index")
                    this.privilege(privilege)
                    // Even indices count as odd: index 0 gets setOdd(true) and index 1 gets false.
                    setOdd(index % 2 == 0)
                    // Both pages share one adapter, so they always render the same mode.
                    setVipModel(state.inVipPage)
                    // Captures the state of this build, so the dialog uses the mode that was in
                    // effect when the models were built.
                    infoClickListener { view ->
                        showPrivilegeInfo(state, privilege, index, view)
                    }
                })
            }
        }
    }

    private fun showPrivilegeInfo(
        state: PrivilegesState,
        curPrivilege: VipPrivilege,
        index: Int,
        view: View
    ) {
        // The elvis return skips the dialog when the description for the active mode is null.
        val privilegeDesc = if (state.inVipPage) {
            curPrivilege.vipPrivilegeDesc
        } else {
            curPrivilege.normalPrivilegeDesc
        } ?: return
        ElfinBookDialogFactory.Builder {
            setContentStr { privilegeDesc }
            setCancelable { false }
            setPositiveResId({ R.string.Confirm }) { }
        }.build(requireContext())
            .create(childFragmentManager)
            .show(childFragmentManager, "info_$index")
    }

    private fun initBackButton() {
        binding.ivBack.setDebouncedClickListener {
            requireActivity().finish()
        }
    }

    private fun initViewPager() {
        binding.vp2Privileges.apply {
            adapter = PrivilegesPagerAdapter(privilegesController.adapter)
            registerOnPageChangeCallback(pageCallback)
            orientation = ViewPager2.ORIENTATION_HORIZONTAL
            privilegesController.requestModelBuild()
        }
        binding.iiIndicator.apply {
            bgColor = Color.parseColor("#EEEEEF")
            normalTextColor = Color.parseColor("#222222")
            // Position 0 is titled general and every other position, of which only 1 exists,
            // premium, matching the position check in switchMode.
            setTitleGenerator {
                when (it) {
                    0 -> getString(R.string.GeneralUser)
                    else -> getString(R.string.PremiumUser)
                }
            }
            attachViewPager(binding.vp2Privileges)
            privilegesController.requestModelBuild()
        }
    }

    /**
     * MvRx calls invalidate on state changes, and each call rebuilds the models from the latest
     * state.
     */
    override fun invalidate() {
        privilegesController.requestModelBuild()
    }

    // Two pages (general / premium), each a vertical list backed by the same privileges adapter.
    class PrivilegesPagerAdapter(
        private val privilegesAdapter: EpoxyControllerAdapter
    ) : RecyclerView.Adapter<PrivilegesPagerAdapter.PagerViewHolder>() {
        class PagerViewHolder(view: View) : RecyclerView.ViewHolder(view)

        override fun onCreateViewHolder(
            parent: ViewGroup,
            viewType: Int
        ): PagerViewHolder {
            return RecyclerView(parent.context).apply {
                adapter = privilegesAdapter
                // MATCH_PARENT because ViewPager2 requires its pages to fill it.
                layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                layoutManager = LinearLayoutManager(
                    parent.context,
                    LinearLayoutManager.VERTICAL,
                    false
                )
            }.let {
                PagerViewHolder(it)
            }
        }

        override fun getItemCount(): Int {
            return 2
        }

        /**
         * A separate view type per position keeps one page's RecyclerView from being recycled into
         * the other.
         */
        override fun getItemViewType(position: Int): Int {
            return position
        }

        /**
         * Empty because each page gets all its content from the shared adapter set when the page
         * is created.
         */
        override fun onBindViewHolder(holder: PagerViewHolder, position: Int) {
        }
    }
}
