/*
 * Tells the paged list how user search entries compare and which parts changed. Items count as the
 * same only when fully equal. Contents are compared by hash code, and the payload flags each
 * changed field.
 */
package com.calderen.feature.searchresult.iso

import android.os.Bundle
import androidx.recyclerview.widget.DiffUtil
import com.calderen.core.api.main.model.iso.SearchUserISO

class SearchUserDiffCallback : DiffUtil.ItemCallback<SearchUserISO>() {

    override fun areItemsTheSame(oldItem: SearchUserISO, newItem: SearchUserISO) =
            oldItem == newItem

    override fun areContentsTheSame(oldItem: SearchUserISO, newItem: SearchUserISO) =
            oldItem.hashCode() == newItem.hashCode()

    /**
     * Sets one flag for each of person, isoCount and isoItem that differs. For example, if only
     * isoCount changed, the bundle holds just USER_ISO_COUNT=true; if nothing differs, the bundle
     * is empty.
     */
    override fun getChangePayload(oldItem: SearchUserISO, newItem: SearchUserISO): Any {
        val bundle = Bundle()
        if (oldItem.person != newItem.person) {
            bundle.putBoolean("USER_ISO_PERSON", true)
        }
        if (oldItem.isoCount != newItem.isoCount) {
            bundle.putBoolean("USER_ISO_COUNT", true)
        }
        if (oldItem.isoItem != newItem.isoItem) {
            bundle.putBoolean("USER_ISO_ITEM", true)
        }
        return bundle
    }
}
