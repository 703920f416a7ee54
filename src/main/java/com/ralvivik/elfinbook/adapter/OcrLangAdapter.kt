/*
 * Shows the OCR languages, with the current one check-marked and placed first. The comparator
 * sorts false before true on "differs from curLang", so matching entries come first. Because
 * sortedWith is stable, the other entries keep their input order. Each holder reports a position,
 * and the adapter maps it through the sorted langList so the callback receives the model shown in
 * that row.
 */
package com.ralvivik.elfinbook.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.ralvivik.elfinbook.databinding.ViewHolderOcrLangItemBinding
import com.ralvivik.elfinbook.ui.user.Model.OcrLangTypeModel

class OcrLangAdapter(
    ocrLangList: List<OcrLangTypeModel>, // 语言列表
    private val curLang: String, //当前语言
    private val onItemClickAction: (item:OcrLangTypeModel) -> Unit // 列表项被点击后的回调
) : RecyclerView.Adapter<OcrLangViewHolder>() {

    // 当前语言排在最前
    private val langList = ocrLangList.sortedWith(Comparator { model, other ->
        (model.ocrLang != curLang).compareTo(other.ocrLang != curLang)
    })
    override fun getItemCount(): Int {
        return  langList.size
    }

    override fun onBindViewHolder(holder: OcrLangViewHolder, position: Int) {
        // isLast lets the holder hide the divider on the final row only.
        holder.bind(langList[position],curLang, position == langList.lastIndex)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): OcrLangViewHolder {
        // The position is looked up in langList, not ocrLangList, because the rows follow the
        // sorted order.
        return OcrLangViewHolder(
            mViewBinding = ViewHolderOcrLangItemBinding.inflate(
                LayoutInflater.from(parent.context),
                    parent,
                false
            ),
            mAction = { position -> onItemClickAction(langList[position]) }
        )
    }




}
