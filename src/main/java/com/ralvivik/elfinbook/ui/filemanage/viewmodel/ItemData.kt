/*
 * One toolbox entry: icon and label resources, a category type and a func id (both -1 by default),
 * and a mutable isUsual flag.
 */
package com.ralvivik.elfinbook.ui.filemanage.viewmodel

import com.ralvivik.elfinbook.ui.user.Model.NewVersion

 data class ItemData @JvmOverloads constructor(val imageResourceId: Int, val textResourceId: Int,val type:Int = -1,val func :Int = -1,var isUsual:Boolean = false,val appletBean: NewVersion.DataBean.AppletBean? = null)
