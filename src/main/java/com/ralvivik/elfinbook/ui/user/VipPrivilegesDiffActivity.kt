/*
 * Opens a single-fragment screen that gets its list of VIP privileges through the intent and hands
 * it to VipPrivilegesDiffFragment.
 */
package com.ralvivik.elfinbook.ui.user

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment
import com.ralvivik.elfinbook.ui.base.BaseSingleFragmentActivity
import com.ralvivik.elfinbook.ui.user.Model.VipPrivilege

class VipPrivilegesDiffActivity : BaseSingleFragmentActivity() {

    companion object {
        fun start(context: Context, privileges:List<VipPrivilege>) {
            val bundle = Bundle()
            // The key must match the one read in createFragment. The list is copied into an
            // ArrayList because the Bundle call takes only that type.
            bundle.putParcelableArrayList("DATA_KEY:privileges", ArrayList(privileges))
            val intent = Intent(context, VipPrivilegesDiffActivity::class.java)
            intent.putExtras(bundle)
            context.startActivity(intent)
        }
    }

    override fun createFragment(): Fragment {
        // If the extra is missing, orEmpty supplies an empty list, so the fragment is still
        // created.
        val privilegesDiff = intent.getParcelableArrayListExtra<VipPrivilege>("DATA_KEY:privileges").orEmpty()
        return VipPrivilegesDiffFragment.newInstance(privilegesDiff)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Adds the half_screen flag to the intent after the base onCreate has already run.
        intent.putExtra("half_screen", true)
    }


    override fun getPageName(): String? {
        return "VipRightsCompare"
    }
}
