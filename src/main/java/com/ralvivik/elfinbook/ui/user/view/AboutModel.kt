/*
 * An Epoxy model that renders the about screen. buildView inflates the layout once, shows the
 * upgrade row and connects every tappable row to the optional listener. bind runs each time the
 * model is bound and refreshes the version label and the new-version badge from the attributes.
 */
package com.ralvivik.elfinbook.ui.user.view

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyModelClass
import com.airbnb.epoxy.EpoxyModelWithView
import com.ralvivik.elfinbook.databinding.FragmentAboutBinding
import com.ralvivik.elfinbook.extensions.isEmptyPath
import com.ralvivik.elfinbook.extensions.setDebouncedClickListener

@EpoxyModelClass
abstract class AboutModel : EpoxyModelWithView<ConstraintLayout>() {
    /**
     * Callbacks for the about screen's rows. bindListeners connects each method to one view.
     */
    interface AboutModelListener {
        fun onPrivacyPolicyClick()
        fun onAgreementClick()
        fun onRateClick()
        fun onVipAgreementClick()
        fun onUpgradeClick()
        fun onRecommendClick()
    }

    @EpoxyAttribute
    var listener: AboutModelListener? = null

    @EpoxyAttribute
    var hasNewVersion: Boolean = false

    @EpoxyAttribute
    var version: String = ""

    override fun buildView(parent: ViewGroup): ConstraintLayout {
        // The layout is inflated without attaching to the parent, because buildView only returns
        // the root and does not add it to anything.
        val binding = FragmentAboutBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        binding.tvUpgrade.visibility = View.VISIBLE
        bindListeners(binding)
        return binding.root
    }

    override fun bind(view: ConstraintLayout) {
        val viewBinding = FragmentAboutBinding.bind(view)
        // The version text gets a "v" prefix, so "2.1" is shown as "v2.1". When isEmptyPath is
        // true for the version, the label is cleared instead.
        viewBinding.tvVersion.text = if (version.isEmptyPath()) "" else "v" + version
        viewBinding.tvNewVersion.visibility = if (hasNewVersion) View.VISIBLE else View.GONE
    }

    /**
     * This runs once for each built view. Each handler reads listener at click time, so when the
     * listener is null a click does nothing.
     */
    private fun bindListeners(binding: FragmentAboutBinding) {
        binding.tvToRate.setDebouncedClickListener {
            listener?.onRateClick()
        }
        binding.tvRecommendToFriends.setDebouncedClickListener {
            listener?.onRecommendClick()
        }
        binding.tvAgreement.setDebouncedClickListener {
            listener?.onAgreementClick()
        }
        binding.tvPrivacyPolicy.setDebouncedClickListener {
            listener?.onPrivacyPolicyClick()
        }
        binding.tvVipAgreement.setDebouncedClickListener {
            listener?.onVipAgreementClick()
        }
        binding.tvUpgrade.setDebouncedClickListener {
            listener?.onUpgradeClick()
        }

    }
}
