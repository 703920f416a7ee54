/*
 * Builds an activity's views from the two ViewBinding types given as the subclass's type
 * arguments: the first for the root layout, the second for the content. onCreate inflates both by
 * reflection. It puts the content root into the container the subclass supplies, then sets the
 * root as the content view.
 */
package com.ralvivik.elfinbook.ui.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding
import java.lang.reflect.ParameterizedType

/**
 * 根布局使用 [RV] 的 ViewBinding，内容使用 [CV] 的 ViewBinding，
 * 内容的根 View 会被添加到 [getContainerHolder] 提供的容器中。
 * 两个 ViewBinding 都通过子类的泛型参数反射调用 inflate 创建。
 */
abstract class BaseContainerActivity<RV : ViewBinding, CV : ViewBinding> : BaseActivity() {
  /**
   * Index 0 reads RV and index 1 reads CV. This only works when the direct superclass names
   * concrete binding classes. If the superclass is not parameterized, the method throws. A type
   * variable argument fails the Class cast. The receiver passed to invoke is ignored for the
   * static inflate method.
   */
  private fun <VB : ViewBinding> initViewBinding(index: Int): VB {
    (javaClass.genericSuperclass as? ParameterizedType)?.also {
      val type = it.actualTypeArguments[index] as Class<*>
      val inflate = type.getDeclaredMethod("inflate", LayoutInflater::class.java)
      return inflate.invoke(this, LayoutInflater.from(this)) as VB
    }?: throw IllegalStateException("Can not find type of ViewBinding.")
  }

  private lateinit var _rootBinding : RV
  private lateinit var _contentBinding: CV

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    _rootBinding = initViewBinding(0)
    _contentBinding = initViewBinding(1)
    // The content is added before setContentView, so the container must be reachable before the
    // root is attached to the window.
    getContainerHolder().getContainer().addView(_contentBinding.root)
    setContentView(_rootBinding.root)
  }

  /**
   * 提供用于放置内容 View 的容器
   */
  interface ContainerHolder {
    fun getContainer() : ViewGroup
  }
  protected abstract fun getContainerHolder() : ContainerHolder
}
