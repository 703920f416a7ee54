/*
 * Binds one language row: the name, a divider on every row except the last, and a selected icon
 * when the row's code equals the current language.
 */
package com.ralvivik.elfinbook.adapter

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.ralvivik.elfinbook.R
import com.ralvivik.elfinbook.databinding.ViewHolderOcrLangItemBinding
import com.ralvivik.elfinbook.ui.user.Model.OcrLangTypeModel

/**
 * 语言列表的ViewHolder
 * @param mViewBinding ViewBinding
 * @param mAction 被点击后的回调函数
 */
class OcrLangViewHolder( private val mViewBinding: ViewHolderOcrLangItemBinding,
                         private val mAction: (position: Int) -> Unit
): RecyclerView.ViewHolder(mViewBinding.root) {

    /**
     * The listener is set once per holder. adapterPosition is read at tap time, so it follows
     * whatever item the holder is bound to then.
     */
    init {
        itemView.setOnClickListener { mAction(adapterPosition) }
    }

    /**
     * @param ocrLang 语言实体
     * @param isLast 是否在列表末尾
     */
    fun bind(ocrLang: OcrLangTypeModel,curLang:String, isLast: Boolean ) {
        mViewBinding.primaryText.text = ocrLang.langName
        mViewBinding.split.visibility = if(isLast)View.GONE else View.VISIBLE
        // The comparison uses the ocrLang code, not the displayed langName.
        mViewBinding.endIcon.visibility = if(curLang==ocrLang.ocrLang)View.VISIBLE else View.GONE
        mViewBinding.endIcon.setImageResource(R.drawable.account_premium_icon_selected)
    }



}
