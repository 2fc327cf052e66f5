/*
 * Compares Transaction entries for DiffUtil, using full equality for identity and hash codes for
 * contents. It lists a changed sender, amount, bonus flag, status or creation date in a Bundle.
 */
package com.calderen.core.util.diffcallbacks

import android.os.Bundle

import androidx.recyclerview.widget.DiffUtil

import com.calderen.core.api.main.model.Transaction

class TransactionDiffCallback : DiffUtil.ItemCallback<Transaction>() {
    override fun areItemsTheSame(oldItem: Transaction, newItem: Transaction) =
        oldItem == newItem

    override fun areContentsTheSame(oldItem: Transaction, newItem: Transaction) =
        oldItem.hashCode() == newItem.hashCode()

    /**
     * Each differing field adds its own key, so a change in amount and status gives a Bundle with
     * amount and status set. If no checked field differs, the Bundle is empty.
     */
    override fun getChangePayload(oldItem: Transaction, newItem: Transaction): Any? {
        val payload = Bundle()
        if (oldItem.sender != newItem.sender) payload.putBoolean(UPDATE_SENDER, true)
        if (oldItem.amount != newItem.amount) payload.putBoolean(UPDATE_AMOUNT, true)
        if (oldItem.isBonus != newItem.isBonus) payload.putBoolean(UPDATE_IS_BONUS, true)
        if (oldItem.status != newItem.status) payload.putBoolean(UPDATE_STATUS, true)
        if (oldItem.createdDate != newItem.createdDate) payload.putBoolean(UPDATE_TIMESTAMP, true)

        return payload
    }

    companion object {
        const val UPDATE_SENDER = "sender"
        const val UPDATE_IS_BONUS = "bonus"
        const val UPDATE_AMOUNT = "amount"
        const val UPDATE_STATUS = "status"
        const val UPDATE_TIMESTAMP = "timestamp"
    }
}
