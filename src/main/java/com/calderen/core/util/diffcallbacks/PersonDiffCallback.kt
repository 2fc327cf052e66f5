/*
 * Compares Person entries for DiffUtil by id and treats equal hash codes as unchanged contents. It
 * flags name, username and image changes in a Bundle payload.
 */
package com.calderen.core.util.diffcallbacks

import android.os.Bundle

import androidx.recyclerview.widget.DiffUtil

import com.calderen.core.api.main.model.Person

class PersonDiffCallback : DiffUtil.ItemCallback<Person>() {
    override fun areItemsTheSame(oldItem: Person, newItem: Person): Boolean {
        return oldItem.id == newItem.id
    }

    override fun areContentsTheSame(oldItem: Person, newItem: Person): Boolean {
        return oldItem.hashCode() == newItem.hashCode()
    }

    override fun getChangePayload(oldItem: Person, newItem: Person): Any? {
        val payload = Bundle()
        // These string literal keys have the same values as the constants in
        // SimplePersonDiffCallback.
        if (oldItem.displayName != newItem.displayName) payload.putBoolean("name", true)
        if (oldItem.username != newItem.username) payload.putBoolean("username", true)
        if (oldItem.image != newItem.image) payload.putBoolean("image", true)

        return payload
    }
}
