/*
 * A base fragment that creates its pay delegate lazily and ties it to the lifecycle: onAttach
 * attaches the delegate with the fragment and context, and onDetach detaches it after the
 * superclass call. showPayItems forwards straight to the delegate's dialog.
 */
package com.ralvivik.elfinbook.ui.base.pay

import android.content.Context
import com.ralvivik.elfinbook.ui.base.BaseVipFragment

abstract class BaseMviPayFragment : BaseVipFragment(){

    private val mDelegate by lazy { PayFragmentDelegate() }
    //Retrieve PayClient instance
    fun getPayClient(): PayClient {
        // Hands out the delegate as a PayClient only while the fragment is attached with a
        // context; at any other time it throws IllegalStateException.
        return when(isDetached || context == null){
            true -> throw IllegalStateException("The fragment already detached,can not use payClient.")
            false -> mDelegate
        }
    }

    open fun showPayItems(showAutoPay: Boolean, showPaypal: Boolean, onItemClickListener: (String) -> Unit){
        mDelegate.showPayDialog(showAutoPay, showPaypal, onItemClickListener)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        mDelegate.attach(this@BaseMviPayFragment, context)
    }

    override fun onDetach() {
        super.onDetach()
        mDelegate.detach()
    }
}
