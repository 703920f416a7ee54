/*
 * Feeds a RecyclerView one list of share targets: a block of CommonInfo entries first, then
 * resolved ResolveInfo components. Both kinds inflate the same item layout and fill an icon and a
 * name through the views that BaseViewHolder2 looks up. Taps go to the ShareListener given at
 * construction, split by kind. Callers fill the two lists through setCommonInfos and setComponents
 * in any order, and each replacement refreshes the whole list. The companion also holds the
 * content-type constants that the CommonType annotation limits callers to.
 */
package com.ralvivik.elfinbook.ui.base.share

import android.content.pm.ResolveInfo
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.IntDef
import androidx.recyclerview.widget.RecyclerView
import com.ralvivik.elfinbook.R
import com.ralvivik.elfinbook.extensions.setDebouncedClickListener

class ShareComponentAdapter(private val mListener: ShareListener) :
    RecyclerView.Adapter<ShareComponentAdapter.BaseViewHolder2<*>>() {

    /**
     * Resolved targets, shown after every common entry; indexes into this list are offset by the
     * size of mCommonComponents.
     */
    private val mComponents = arrayListOf<ResolveInfo>()
    private val mCommonComponents = arrayListOf<CommonInfo>()

    override fun getItemCount(): Int {
        // Total rows; for example, 2 common entries and 5 components give 7 positions.
        return mCommonComponents.size + mComponents.size
    }

    override fun getItemViewType(position: Int): Int {
        // Positions below the common count are common rows: with 2 common entries, positions 0 and
        // 1 are ITEM_COMMON_INFO and position 2 onward is ITEM_COMPONENT.
        return if (mCommonComponents.isNotEmpty() && (position < mCommonComponents.size)) ITEM_COMMON_INFO else ITEM_COMPONENT
    }

    override fun onBindViewHolder(holder: BaseViewHolder2<*>, position: Int) {
        when(getItemViewType(position)) {
            ITEM_COMMON_INFO -> {
                // The cast relies on onCreateViewHolder pairing this view type with
                // CommonInfoViewHolder.
                val commonInfoViewHolder = holder as CommonInfoViewHolder
                commonInfoViewHolder.bind(mCommonComponents[position])
            }
            ITEM_COMPONENT -> {
                val componentViewHolder = holder as ComponentViewHolder
                // Shifts past the common block: with 2 common entries, position 3 maps to
                // component index 1.
                componentViewHolder.bind(mComponents[position - mCommonComponents.size])
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder2<*> {
        val itemView = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_share_component, parent, false)

        // Any view type other than ITEM_COMPONENT falls through to the common holder.
        return if (viewType == ITEM_COMPONENT) {
            ComponentViewHolder(itemView, mListener)
        } else {
            // viewType == ITEM_COMMON_INFO
            CommonInfoViewHolder(itemView, mListener)
        }
    }

    fun setCommonInfos(commonInfoList: List<CommonInfo>) {
        mCommonComponents.clear()
        mCommonComponents.addAll(commonInfoList)
        // Refreshes every row, since the size of the common block shifts the positions of all
        // components.
        notifyDataSetChanged()
    }

    fun setComponents(components: List<ResolveInfo>) {
        mComponents.clear()
        mComponents.addAll(components)
        notifyDataSetChanged()
    }

    /**
     * No member here uses the type parameter; it only labels what each subclass binds.
     */
    abstract class BaseViewHolder2<T>(itemView: View) : RecyclerView.ViewHolder(itemView) {
        protected val icon: ImageView = itemView.findViewById(R.id.iv_icon)
        protected val name: TextView = itemView.findViewById(R.id.tv_name)
    }

    open class ComponentViewHolder(itemView: View, private val mListener: ShareListener) :
        BaseViewHolder2<ResolveInfo>(itemView) {

        open fun bind(data: ResolveInfo) {
            val pm = itemView.context.packageManager
            icon.setImageDrawable(data.loadIcon(pm))
            name.text = data.loadLabel(pm).toString()
            // Setting the listener again on each bind replaces the old one, so a recycled view
            // reports the item it now shows.
            itemView.setDebouncedClickListener { mListener.onComponentClick(data) }
        }

    }

    class CommonInfoViewHolder(itemView: View, private val mListener: ShareListener) :
        BaseViewHolder2<CommonInfo>(itemView) {

        fun bind(data: CommonInfo) {
            icon.setImageResource(data.icon)
            name.text = data.name
            itemView.setDebouncedClickListener { mListener.onCommonInfoClick(data) }
        }

    }

    interface ShareListener {
        fun onComponentClick(component: ResolveInfo)
        fun onCommonInfoClick(commonInfo: CommonInfo)
    }

    companion object {
        private const val ITEM_COMMON_INFO = 0
        private const val ITEM_COMPONENT   = 1

        /**
         * Content-type keys accepted by CommonType; SharedPrefCommonAppStore maps each one to its
         * own preference key and maximum.
         */
        const val ITEM_PDF_COMMON   =  0
        const val ITEM_WORD_COMMON  =  1
        const val ITEM_JPG_COMMON   =  2
        const val ITEM_URL_COMMON   =  3
        const val ITEM_EXCEL_COMMON =  4
        const val ITEM_TXT_COMMON   =  5
    }

    @IntDef(
        // Common files
        ITEM_PDF_COMMON,    ITEM_WORD_COMMON, ITEM_EXCEL_COMMON,
        ITEM_JPG_COMMON,    ITEM_TXT_COMMON,  ITEM_URL_COMMON
    )
    /**
     * With source retention, the check applies only to lint and the compiler, and annotated
     * parameters are plain Int at run time.
     */
    @Retention(AnnotationRetention.SOURCE)
    annotation class CommonType
}
