/*
 * View holder that sets a fresh EventHandler on the binding's handler variable when it is
 * constructed, so every subclass's layout can reach it.
 */
package com.calderen.view

import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.RecyclerView
import com.calderen.core.BR
import com.calderen.util.EventHandler

open class BindingViewHolder(val binding: ViewDataBinding) : RecyclerView.ViewHolder(binding.root) {

    private val eventHandler = EventHandler()

    init {
        binding.setVariable(BR.handler, eventHandler)
    }
}
