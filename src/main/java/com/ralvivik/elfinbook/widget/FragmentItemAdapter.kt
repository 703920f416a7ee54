/*
 * Supplies ViewPager2 pages from a list of ready-made Fragment instances that only grows by
 * appending. createFragment hands back the stored instance for a position rather than building a
 * new one, and each append calls notifyDataSetChanged so the pager rereads the count.
 */
package com.ralvivik.elfinbook.widget

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.adapter.FragmentViewHolder

internal class FragmentItemAdapter(fragmentActivity: FragmentActivity) :
    FragmentStateAdapter(fragmentActivity) {
    private var currentFragment: Fragment? = null
    private val fragments = mutableListOf<Fragment>()

    fun addFragment(item: Fragment) {
        fragments.add(item)
        notifyDataSetChanged()
    }

    /**
     * Returns null for a position outside the list instead of throwing.
     */
    fun getFragment(position: Int): Fragment? {
        return fragments.getOrNull(position)
    }

    override fun onBindViewHolder(
        holder: FragmentViewHolder,
        position: Int,
        payloads: MutableList<Any>,
    ) {
        super.onBindViewHolder(holder, position, payloads)
        currentFragment = fragments[position]
    }

    override fun getItemCount(): Int {
        return fragments.size
    }

    override fun createFragment(position: Int): Fragment {
        return fragments[position]
    }
}
