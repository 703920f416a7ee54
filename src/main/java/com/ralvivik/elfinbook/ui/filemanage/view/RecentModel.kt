/*
 * Binds a recent-document row in an Epoxy list: the name, the relative update time, click actions,
 * an option icon that depends on the portal id, and up to three page thumbnails. bind fills the
 * simple views first, then hands the document id to the holder and asks it to draw the thumbnails.
 * Holder is an inner class and carries the boundDocId field that the model writes before calling
 * bindPapers. The thumbnail logic looks that id up in the shared DocumentStore to choose between a
 * PDF icon and page images.
 */
package com.ralvivik.elfinbook.ui.filemanage.view

import android.view.View
import android.widget.ImageView
import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyModelClass
import com.airbnb.epoxy.EpoxyModelWithHolder
import com.ralvivik.elfinbook.R
import com.ralvivik.elfinbook.data.Paper
import com.ralvivik.elfinbook.databinding.ViewHolderRecentItemBinding
import com.ralvivik.elfinbook.extensions.dpToPx
import com.ralvivik.elfinbook.extensions.setDebouncedClickListener
import com.ralvivik.elfinbook.sqlite.DocumentStore
import com.ralvivik.elfinbook.tools.DateUtils
import com.ralvivik.elfinbook.tools.ImageUtils
import com.ralvivik.elfinbook.tools.Logger
import com.ralvivik.elfinbook.tools.PortalUtils
import com.ralvivik.elfinbook.ui.user.view.ViewBindingEpoxyHolder

@EpoxyModelClass(layout = R.layout.view_holder_recent_item)
abstract class RecentModel:EpoxyModelWithHolder<RecentModel.Holder>() {
    /**
     * Attributes marked DoNotHash are left out of the model's equals and hashCode, so Epoxy's
     * diffing sees only a change in timestamp or portalId as an update to this row.
     */
    @EpoxyAttribute(EpoxyAttribute.Option.DoNotHash)
    lateinit var moreAction:View.OnClickListener
    @EpoxyAttribute(EpoxyAttribute.Option.DoNotHash)
    lateinit var takeAction:View.OnClickListener
    @EpoxyAttribute(EpoxyAttribute.Option.DoNotHash)
    lateinit var onItemClick: View.OnClickListener
    @EpoxyAttribute(EpoxyAttribute.Option.DoNotHash)
    lateinit var docName:CharSequence
    @EpoxyAttribute(EpoxyAttribute.Option.DoNotHash)
    lateinit var docId:CharSequence
    @EpoxyAttribute
    var timestamp:Long = 0
    @EpoxyAttribute
    var portalId:Int = 0

    @EpoxyAttribute(EpoxyAttribute.Option.DoNotHash)
    lateinit var subPapers:List<Paper>

    override fun bind(holder: Holder) {
        super.bind(holder)
        holder.withBinding {
            root.setDebouncedClickListener(listener = onItemClick)
            ivTakePhoto.setDebouncedClickListener(listener = takeAction)
            tvName.text = docName
            Logger.log(com.blankj.utilcode.util.TimeUtils.millis2String(timestamp))
            tvUpdateTime.text = DateUtils.getRelativeTime(root.context,timestamp)
            updateMoreIcon(this)
            // The holder is given this model's docId before binding, so the PDF check uses the
            // document being bound.
            holder.boundDocId = docId
            holder.bindPapers(subPapers)
        }
    }

    private fun updateMoreIcon(binding: ViewHolderRecentItemBinding){
        binding.ivOptionMore.setDebouncedClickListener(listener = moreAction)
        // A nonzero portalId replaces the more icon with that portal's valid-status icon and adds
        // 5.5dp side padding. Zero falls back to the default icon and resets the padding, which
        // also clears padding left over from a recycled row.
        if (portalId != 0) {
            binding.ivOptionMore.setImageResource(
                PortalUtils.getIcon(
                    portalId,
                    PortalUtils.Status.VALID
                )
            )
            val padding = 5.5f.dpToPx(binding.root.context)
            binding.ivOptionMore.setPaddingRelative(padding, 0, padding, 0)
        } else { //default more
            binding.ivOptionMore.setImageResource(R.drawable.file_icon_more)
            binding.ivOptionMore.setPaddingRelative(0, 0, 0, 0)
        }
    }

    /**
     * This is an inner class; bindPapers reads the docId last set by the model that bound the holder.
     */
    inner class Holder:ViewBindingEpoxyHolder<ViewHolderRecentItemBinding>(){
        /**
         * Starts empty; bind sets it before calling bindPapers, and it is the key used to look up
         * DocumentStore's documentMap.
         */
        var boundDocId: CharSequence = ""

        fun bindPapers(papers: List<Paper>) {
            withBinding {
                val doc = DocumentStore.getInstance().documentMap[boundDocId]
                // A document missing from the map counts as not PDF, so the row falls back to page
                // thumbnails.
                val isPdf = doc != null && doc.isPDF()
                if (isPdf) {
                    ivPaperOne.visibility = View.VISIBLE
                    ivPaperTwo.visibility = View.INVISIBLE
                    ivPaperThree.visibility = View.INVISIBLE
                    ivPaperOne.scaleType = ImageView.ScaleType.CENTER_INSIDE
                    ivPaperOne.setImageResource(R.mipmap.file_icon_pdf_grid)
                } else {
                    // The PDF branch sets CENTER_INSIDE and this branch sets CENTER_CROP back,
                    // because a recycled view keeps whichever scale type was set last.
                    ivPaperOne.scaleType = ImageView.ScaleType.CENTER_CROP
                    // Shows at most the first three papers. For example, 5 papers fill all three
                    // slots with papers 0 to 2 and the rest are not shown. With 0 papers every
                    // slot is hidden but keeps its space, since INVISIBLE is used rather than
                    // GONE.
                    when(papers.size){
                        0->{
                            ivPaperOne.visibility = View.INVISIBLE
                            ivPaperTwo.visibility = View.INVISIBLE
                            ivPaperThree.visibility = View.INVISIBLE
                        }
                        1->{
                            ivPaperOne.visibility = View.VISIBLE
                            ivPaperTwo.visibility = View.INVISIBLE
                            ivPaperThree.visibility = View.INVISIBLE
                            displayPaper(ivPaperOne,papers[0])
                        }
                        2->{
                            ivPaperOne.visibility = View.VISIBLE
                            ivPaperTwo.visibility = View.VISIBLE
                            ivPaperThree.visibility = View.INVISIBLE
                            displayPaper(ivPaperOne,papers[0])
                            displayPaper(ivPaperTwo,papers[1])
                        }
                        else->{
                            ivPaperOne.visibility = View.VISIBLE
                            ivPaperTwo.visibility = View.VISIBLE
                            ivPaperThree.visibility = View.VISIBLE
                            displayPaper(ivPaperOne,papers[0])
                            displayPaper(ivPaperTwo,papers[1])
                            displayPaper(ivPaperThree,papers[2])
                        }
                    }
                }

            }
        }

        private fun displayPaper(view:ImageView,paper:Paper){
            ImageUtils.loadPaper(view.context,paper,view)
        }
    }
}
