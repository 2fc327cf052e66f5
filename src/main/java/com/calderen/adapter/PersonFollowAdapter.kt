/*
 * Shows a diffed list of people, each row with a follow button. A full bind sets every field and
 * whether the row is the signed-in user, while a payload bind updates only the username, name or
 * image keys named in a Bundle. A follow click first notifies the optional listener and then
 * passes the row's person to EventHandler.
 */
package com.calderen.adapter

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.RecyclerView
import com.calderen.R
import com.calderen.core.BR
import com.calderen.core.api.AuthUserRepo
import com.calderen.core.api.main.model.Image
import com.calderen.core.api.main.model.Person
import com.calderen.core.util.diffcallbacks.PersonDiffCallback
import com.calderen.util.EventHandler
import com.calderen.view.BindingViewHolder

open class PersonFollowAdapter(context: Context) : BaseDiffAdapter<Person, PersonFollowAdapter.PersonViewHolder>(diffCallback) {

    private val inflater = LayoutInflater.from(context)
    /**
     * Read once at construction and cast to Person, so a non-Person result throws here. It is only
     * used to flag the user's own row.
     */
    private val currentUser = AuthUserRepo.getInstance().getCurrentUser(context) as Person
    private val eventHandler = EventHandler()

    var followListener: FollowListener? = null

    override fun onBindViewHolder(viewHolder: PersonViewHolder, position: Int) {
        viewHolder.bind(getItem(position), currentUser)
    }

    /**
     * Only the first payload is read. An empty bundle leaves the row as it is rather than
     * rebinding it, whereas a non-Bundle payload triggers a full bind.
     */
    override fun onBindViewHolder(viewHolder: PersonViewHolder, position: Int, payloads: MutableList<Any>) {
        if (payloads.isEmpty()) {
            onBindViewHolder(viewHolder, position)
        } else {
            if (payloads[0] !is Bundle) {
                onBindViewHolder(viewHolder, position)
                return
            }
            val item = getItem(position)
            val bundle = payloads[0] as Bundle
            if (bundle.isEmpty) {
                return
            }
            for (key in bundle.keySet()) {
                if (key == null) {
                    continue
                }
                when (key) {
                    "username" -> {
                        viewHolder.setUsername(item.username)
                    }
                    "name" -> {
                        viewHolder.setDisplayName(item.displayName)
                    }
                    "image" -> {
                        viewHolder.setImage(item.image)
                    }
                }
            }
        }
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): PersonViewHolder {
        val binding: ViewDataBinding = DataBindingUtil.inflate(inflater, R.layout.item_user_follow, viewGroup, false)
        val holder = PersonViewHolder(binding)
        // Attached once per holder. The position is read at click time, so a recycled holder acts
        // on the row it currently shows, and clicks during NO_POSITION (for example mid-removal)
        // are ignored.
        holder.itemView.findViewById<View>(R.id.btn_follow).setOnClickListener { view ->
            val pos = holder.adapterPosition
            if (pos != RecyclerView.NO_POSITION) {
                followListener?.onFollowClicked()
                eventHandler.onFollowClick(view, getItem(pos))
            }
        }
        return holder
    }

    interface FollowListener {
        fun onFollowClicked()
    }

    /**
     * Each setter flushes its bindings at once, so a partial update shows without waiting for the
     * next frame's binding pass.
     */
    class PersonViewHolder(binding: ViewDataBinding) : BindingViewHolder(binding) {
        fun setDisplayName(displayName: String) {
            binding.setVariable(BR.displayName, displayName)
            binding.executePendingBindings()
        }

        fun setImage(image: Image?) {
            binding.setVariable(BR.image, image)
            binding.executePendingBindings()
        }

        fun bind(user: Person, currentUser: Person) {
            binding.setVariable(BR.user, user)
            // The flag depends on Person equality, so it is only as exact as Person.equals.
            binding.setVariable(BR.isCurrentUser, user == currentUser)
            binding.setVariable(BR.image, user.image)
            binding.setVariable(BR.displayName, user.displayName)
            binding.setVariable(BR.username, user.username)
            binding.executePendingBindings()
        }

        fun setUsername(username: String) {
            binding.setVariable(BR.username, username)
            binding.executePendingBindings()
        }
    }

    companion object {
        /**
         * One callback instance is shared by every adapter of this class.
         */
        private val diffCallback = PersonDiffCallback()
    }
}
