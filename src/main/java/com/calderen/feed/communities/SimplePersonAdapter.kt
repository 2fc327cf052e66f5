/*
 * Shows a paged list of simple user entries, binding each item as the user variable of one dark
 * user row layout.
 */
package com.calderen.feed.communities

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import com.calderen.BR
import com.calderen.R
import com.calderen.adapter.PagedAdapter
import com.calderen.core.api.main.model.SimplePerson
import com.calderen.core.util.diffcallbacks.SimplePersonDiffCallback
import com.calderen.view.BindingViewHolder

class SimplePersonAdapter(context: Context) : PagedAdapter<SimplePerson, BindingViewHolder>(diffCallback) {

    companion object {
        private val diffCallback = SimplePersonDiffCallback()
    }

    /**
     * Created from the constructor's context and reused for every row, rather than taking the
     * parent's context at inflation.
     */
    private val inflater: LayoutInflater = LayoutInflater.from(context)

    override fun onBindViewHolder(holder: BindingViewHolder, position: Int) {
        // The position is used directly as the item index, with none of the offset or placeholder
        // handling that CommunityAdapter applies.
        val account = getItem(position)
        holder.binding.setVariable(BR.user, account)
        holder.binding.executePendingBindings()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BindingViewHolder {
        val binding = DataBindingUtil.inflate<ViewDataBinding>(
            inflater,
            R.layout.item_simple_user_dark,
            parent,
            false
        )
        return BindingViewHolder(binding)
    }
}
