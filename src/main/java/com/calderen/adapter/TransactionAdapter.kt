/*
 * Lists wallet transactions under an optional header row whose See all button shows once more than
 * five transactions are known. When showHeader is set, positions are shifted by one in item
 * counts, stable ids, binding and clicks alike. Each row shows the other party of the transaction
 * relative to the user loaded at construction. Bundle payloads rebind only the named fields. A tap
 * on a row passes the list index, not the adapter position, to the inherited throttled click
 * listener, and the header button calls the TransactionListener set through setListener.
 */
package com.calderen.adapter

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.RecyclerView
import com.calderen.R
import com.calderen.core.BR
import com.calderen.core.api.AuthUserRepo
import com.calderen.core.api.main.model.Person
import com.calderen.core.api.main.model.Transaction
import com.calderen.core.util.diffcallbacks.TransactionDiffCallback
import com.calderen.view.BindingViewHolder
import com.calderen.view.ButtonViewHolder

class TransactionAdapter : BaseDiffAdapter<Transaction, RecyclerView.ViewHolder> {

    private val context: Context
    private val inflater: LayoutInflater
    /**
     * Loaded once in the constructor and compared with each transaction's sender to decide its
     * direction.
     */
    private val currentUser: Person
    private var listener: TransactionListener? = null
    private var transactionCount: Int = 0
    private var showHeader: Boolean = false

    interface TransactionListener {
        fun onSeeAllClicked()
    }

    /**
     * The primary constructor always enables the header, and it turns on stable ids so the
     * getItemId override below is used.
     */
    constructor(context: Context) : super(diffCallback) {
        this.context = context
        inflater = LayoutInflater.from(context)
        currentUser = AuthUserRepo.getInstance().getCurrentUser(context) as Person
        showHeader = true
        setHasStableIds(true)
    }

    /**
     * transactionCount only decides the header's See all button, so only position 0 is refreshed.
     */
    fun setTransactionCount(transactionCount: Int) {
        this.transactionCount = transactionCount
        notifyItemChanged(0)
    }

    /**
     * Runs the primary constructor first, which sets showHeader to true, then overrides it with
     * the given value.
     */
    constructor(context: Context, showHeader: Boolean) : this(context) {
        this.showHeader = showHeader
    }

    override fun getItemCount(): Int {
        // An empty list shows nothing, not even the header. Example: 4 transactions with a header
        // give 5 rows.
        if (super.getItemCount() == 0) {
            return 0
        }
        return super.getItemCount() + if (showHeader) 1 else 0
    }

    override fun getItemId(position: Int): Long {
        val id: Int
        // The header gets the fixed id -1, and each transaction row uses its transaction's hash
        // code as its id.
        if (showHeader) {
            if (position == 0) {
                return -1
            } else {
                id = getItem(position - 1).hashCode()
            }
        } else {
            id = getItem(position).hashCode()
        }
        return id.toLong()
    }

    override fun getItemViewType(position: Int): Int {
        return if (position == 0 && showHeader) TYPE_HEADER else TYPE_DEFAULT

    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        val itemViewType = getItemViewType(position)
        if (itemViewType == TYPE_DEFAULT) {
            // Example: with a header, adapter position 3 binds transaction index 2.
            val itemPosition = if (showHeader) position - 1 else position
            val transaction = getItem(itemPosition)
            val holder = viewHolder as BindingViewHolder
            val binding = holder.binding
            val sender = transaction.sender
            // When the current user sent the transaction, the other party is the recipient
            val incoming = sender == currentUser
            if (incoming) {
                binding.setVariable(BR.user, transaction.recipient)
            } else {
                binding.setVariable(BR.user, sender)
            }
            // sent is true when the current user is the sender.
            binding.setVariable(BR.sent, incoming)
            binding.setVariable(BR.amount, transaction.formattedAmount)
            binding.setVariable(BR.isBonus, transaction.isBonus)
            binding.setVariable(BR.timestamp, transaction.createdDate)
            binding.executePendingBindings()
        } else {
            val holder = viewHolder as ButtonViewHolder
            // The button shows only when transactionCount exceeds 5: 6 shows it, 5 hides it.
            holder.button.visibility = if (transactionCount > 5) View.VISIBLE else View.GONE
        }

    }

    override fun onBindViewHolder(
        viewHolder: RecyclerView.ViewHolder, position: Int, payloads: List<Any?>
    ) {
        if (payloads.isEmpty()) {
            onBindViewHolder(viewHolder, position)
        } else {
            // Partial updates apply only to transaction rows, so a header given payloads is left
            // unchanged.
            if (viewHolder !is BindingViewHolder) {
                return
            }
            val transaction = getItem(if (showHeader) position - 1 else position)
            val bundle = payloads[0] as Bundle
            // An empty Bundle leaves the row untouched and skips the flush.
            if (bundle.isEmpty) {
                return
            }
            val binding = viewHolder.binding
            for (key in bundle.keySet()) {
                if (key == null) continue
                when (key) {
                    "sender" -> {
                        val incoming = transaction.sender == currentUser
                        if (incoming) {
                            binding.setVariable(BR.user, transaction.recipient)
                        } else {
                            binding.setVariable(BR.user, transaction.sender)
                        }
                        binding.setVariable(BR.sent, incoming)
                    }

                    "amount" -> binding.setVariable(BR.amount, transaction.formattedAmount)
                    "bonus" -> binding.setVariable(BR.isBonus, transaction.isBonus)
                    "timestamp" -> binding.setVariable(BR.timestamp, transaction.createdDate)
                }
            }
            binding.executePendingBindings()
        }
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        if (viewType == TYPE_HEADER) {
            // The header is styled in code with a white background, the secondary text color and a
            // See all button that does nothing while no listener is set.
            val headerView = inflater.inflate(R.layout.text_subheader_button, viewGroup, false)
            val holder = ButtonViewHolder(headerView)
            holder.itemView.setBackgroundColor(Color.WHITE)
            holder.headerText.setText(R.string.txt_wallet_transactions_header)
            holder.headerText.setTextColor(ContextCompat.getColor(context, R.color.text_secondary_dark))
            holder.button.apply {
                setText(R.string.btn_txt_see_all)
                setOnClickListener { _ ->
                    listener?.onSeeAllClicked()
                }
            }
            return holder
        }
        val binding = DataBindingUtil.inflate<ViewDataBinding>(
            inflater,
            R.layout.item_transaction,
            viewGroup,
            false
        )
        val holder = BindingViewHolder(binding)
        holder.itemView.tag = null
        holder.itemView.setOnClickListener { v ->
            var pos = holder.adapterPosition
            if (showHeader && pos != RecyclerView.NO_POSITION) {
                pos--
            }
            if (pos != RecyclerView.NO_POSITION) {
                throttledClickListener!!.onClick(v, pos)
            }
        }
        return holder
    }

    fun setListener(listener: TransactionListener) {
        this.listener = listener
    }

    companion object {
        private const val TYPE_HEADER: Int = 0
        private const val TYPE_DEFAULT: Int = 1
        private val diffCallback = TransactionDiffCallback()

    }
}
