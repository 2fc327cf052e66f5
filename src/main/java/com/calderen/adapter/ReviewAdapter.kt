/*
 * Shows a fixed list of ratings, one item_review row each, with no diffing and a single view type.
 */
package com.calderen.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import com.calderen.BR
import com.calderen.R
import com.calderen.core.api.main.model.Rating
import com.calderen.view.BindingViewHolder

/**
 * The list is read directly on every call, so changes to it are not shown until the caller
 * notifies the adapter.
 */
class ReviewAdapter(private val reviews: List<Rating>) : BaseRecyclerAdapter<BindingViewHolder>() {
    override fun getItemCount() = reviews.size

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): BindingViewHolder {
        val inflater = LayoutInflater.from(viewGroup.context)
        val binding = DataBindingUtil.inflate<ViewDataBinding>(inflater, R.layout.item_review, viewGroup, false)

        return BindingViewHolder(binding)
    }

    /**
     * Setting the review variable and then executing pending bindings updates the row immediately
     * during this bind.
     */
    override fun onBindViewHolder(viewHolder: BindingViewHolder, position: Int) {
        val review = reviews[position]
        val binding = viewHolder.binding
        binding.setVariable(BR.review, review)
        binding.executePendingBindings()
    }
}
