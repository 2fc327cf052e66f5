/*
 * Binds SimplePerson rows from a paged list into PersonViewHolder with data binding. A payload
 * bind whose first payload is a Bundle refreshes only the fields named by its keys, while an empty
 * payload list does a full bind. Clicking a row passes the bound person to the callback given to
 * the holder.
 */
package com.calderen.adapter

import android.os.Bundle
import android.widget.Button
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.RecyclerView
import com.calderen.BR
import com.calderen.R
import com.calderen.core.api.main.model.Image
import com.calderen.core.api.main.model.SimplePerson
import com.calderen.core.util.diffcallbacks.SimplePersonDiffCallback
import com.calderen.view.BindingViewHolder

abstract class PagedPersonAdapter : PagedAdapter<SimplePerson, RecyclerView.ViewHolder>(diffCallback) {
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // A null item, such as an unloaded placeholder, leaves the holder as it was.
        this.getItem(position)?.let { user ->
            (holder as PersonViewHolder).bindUser(user)
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int, payloads: MutableList<Any>) {
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position)
        } else if (payloads[0] is Bundle && holder is PersonViewHolder) {
            getItem(position)?.let { user ->
                for (key in (payloads[0] as Bundle).keySet()) {
                    // Keys other than these three are ignored.
                    when (key) {
                        "image" -> holder.bindImage(user.image)
                        "name" -> holder.bindDisplayName(user.displayName)
                        "username" -> holder.bindUsername(user.username)
                    }
                }
            }
        }
    }

    open class PersonViewHolder(binding: ViewDataBinding, clickListener: (SimplePerson) -> Unit) : BindingViewHolder(binding) {
        protected var user: SimplePerson? = null
            private set

        init {
            val shareButton = this.binding.root.findViewById<Button>(R.id.btn_share)
            // The listener reads the user at click time, so before bindUser runs a click does
            // nothing.
            this.binding.root.setOnClickListener {
                this.user?.let {
                    clickListener(it)
                }
            }
        }

        /**
         * The partial binders change only the view variables; the user field that clicks use is
         * updated only by bindUser.
         */
        fun bindDisplayName(displayName: String) {
            binding.setVariable(BR.displayName, displayName)
            // executePendingBindings applies the change at once instead of on the next frame, so
            // the row is correct before it is drawn.
            binding.executePendingBindings()
        }

        fun bindImage(image: Image?) {
            binding.setVariable(BR.image, image)
            binding.executePendingBindings()
        }

        fun bindUser(user: SimplePerson) {
            this.user = user
            binding.setVariable(BR.user, user)
            binding.setVariable(BR.image, user.image)
            binding.setVariable(BR.displayName, user.displayName)
            binding.setVariable(BR.username, user.username)
            binding.executePendingBindings()
        }

        fun bindUsername(username: String) {
            binding.setVariable(BR.username, username)
            binding.executePendingBindings()
        }
    }

    companion object {
        /**
         * One diff callback instance is shared by every adapter of this type.
         */
        private val diffCallback = SimplePersonDiffCallback()
    }
}
