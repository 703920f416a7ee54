/*
 * Binds the search bar row in an Epoxy list. The state decides which trailing control is shown,
 * and callbacks hand the bound views back to the caller. Each bind gives the edit text to
 * onEditTextBound. It then passes the settings icon or the cancel text to its callback, but only
 * when the state shows that view.
 */
package com.ralvivik.elfinbook.ui.filemanage.view

import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyModelClass
import com.airbnb.epoxy.EpoxyModelWithHolder
import com.ralvivik.elfinbook.R
import com.ralvivik.elfinbook.databinding.IncludeSearchBarBinding
import com.ralvivik.elfinbook.ui.user.view.ViewBindingEpoxyHolder

@EpoxyModelClass(layout = R.layout.include_search_bar)
abstract class SearchModel:EpoxyModelWithHolder<SearchModel.SearchHolder>() {

    /**
     * Callbacks are left out of the model's hash, so swapping one on its own does not count as a
     * model change.
     */
    @EpoxyAttribute(EpoxyAttribute.Option.DoNotHash)
    var onEditTextBound: ((EditText) -> Unit)? = null

    @EpoxyAttribute(EpoxyAttribute.Option.DoNotHash)
    var onSettingsBound: ((ImageView)->Unit)? = null

    @EpoxyAttribute(EpoxyAttribute.Option.DoNotHash)
    var onCancelBound: ((TextView) -> Unit)? = null

    @EpoxyAttribute
    var splitVisible:Boolean = false
    @EpoxyAttribute
    var state:SearchState = SearchState.IdleState


    override fun bind(holder: SearchHolder) {
        super.bind(holder)
        holder.withBinding{
            settingIcon.visibility = if(state == SearchState.SettingsState)
                View.VISIBLE else View.GONE

            cancelText.visibility = if(state == SearchState.CancelState)
                View.VISIBLE else View.GONE

            splitBottomView.visibility = if(splitVisible) View.VISIBLE else View.GONE

            onEditTextBound?.invoke(searchEditText)

            if(state == SearchState.SettingsState){
                onSettingsBound?.invoke(settingIcon)
            }else if(state == SearchState.CancelState){
                onCancelBound?.invoke(cancelText)
            }
        }
    }
    class SearchHolder:ViewBindingEpoxyHolder<IncludeSearchBarBinding>()

    /**
     * IdleState shows neither the settings icon nor the cancel text. The states are singleton
     * objects, so the == checks in bind match by identity.
     */
    sealed class SearchState {
        object IdleState: SearchState()
        object SettingsState:SearchState()
        object CancelState:SearchState()
    }
}
