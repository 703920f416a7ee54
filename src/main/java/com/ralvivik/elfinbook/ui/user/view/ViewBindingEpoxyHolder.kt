/*
 * Epoxy holder that creates its ViewBinding by reflection. bindView reads the subclass's generic
 * argument and invokes that binding class's static bind(View). withBinding then runs blocks
 * against the result, or does nothing if binding failed.
 */
package com.ralvivik.elfinbook.ui.user.view

import android.view.View
import androidx.viewbinding.ViewBinding
import com.airbnb.epoxy.EpoxyHolder
import com.ralvivik.elfinbook.tools.Logger
import java.lang.reflect.ParameterizedType

abstract class ViewBindingEpoxyHolder<VB : ViewBinding> : EpoxyHolder() {

    private var binding: VB? = null

    override fun bindView(itemView: View) {
        try {
            val type = javaClass.genericSuperclass
            if (type is ParameterizedType) {
                // The first type argument is the binding class only when the subclass directly
                // extends this class with a concrete type.
                val tClazz = type.actualTypeArguments[0] as Class<*>
                val method = tClazz.getDeclaredMethod("bind", View::class.java)
                @Suppress("UNCHECKED_CAST")
                binding = method.invoke(null, itemView) as VB
            }
        } catch (e: Exception) {
            // Failures are logged, not thrown, which leaves binding null.
            Logger.e("[AutoBinding:${this::class.java.simpleName}]", "Can not auto bind view.", e)
        }
    }

    fun withBinding(block: VB.() -> Unit) {
        binding?.let(block)
    }
}
