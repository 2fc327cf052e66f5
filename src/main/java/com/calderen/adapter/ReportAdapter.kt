/*
 * Lists abuse reasons for a report. The base class is told there is one header row, and one extra
 * row is added after the data for a general report. Data rows pass their bound Abuse to
 * clickListener. The general row sends a report email through EmailUtils, choosing the template by
 * ReportType. With 3 reasons the count is 3 + 1 + 1 = 5: position 0 is the header, positions 1–3
 * are data and position 4 is the general row. With no reasons only the header shows.
 */
package com.calderen.adapter

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.RecyclerView
import com.calderen.BR
import com.calderen.R
import com.calderen.core.api.main.model.Abuse
import com.calderen.core.api.main.model.ReportType
import com.calderen.core.util.diffcallbacks.AbuseDiffCallback
import com.calderen.core.util.graphics.GraphicUtils
import com.calderen.util.EmailUtils
import com.calderen.view.BindingViewHolder
import com.calderen.view.TwoTextViewHolder

class ReportAdapter(
    private val context: Context,
    private val reportType: ReportType,
    private val clickListener: (Abuse) -> Unit) : BaseDiffAdapter<Abuse, RecyclerView.ViewHolder>(diffCallback, 1) {

    private val inflater = LayoutInflater.from(context)

    override fun getItemViewType(position: Int) = when {
        position == 0 -> 0 // Header
        // Position 1 maps to list index 0 because getItem subtracts the one header.
        position <= dataSize -> 1 // Data
        else -> 2 // General report
    }

    override fun getItemCount(): Int {
        val size = super.getItemCount()
        // The general report row only exists when there is data.
        return if (dataSize > 0) (size + 1) else size
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            0 -> inflater.inflate(R.layout.text_subheader_2, viewGroup, false).apply {
                setBackgroundColor(Color.WHITE)
            }.run {
                // The left padding is used on all four sides.
                val padding = paddingLeft
                setPadding(padding, padding, padding, padding)

                TwoTextViewHolder(this).apply {
                    firstText.setText(R.string.txt_header_report)
                    secondText.setText(R.string.txt_header_description_report)
                }
            }
            1 -> {
                val binding = DataBindingUtil.inflate<ViewDataBinding>(inflater, R.layout.item_abuse, viewGroup, false)
                ReportViewHolder(binding, clickListener)
            }
            else -> inflater.inflate(R.layout.text_subheader_2, viewGroup, false).apply {
                setBackgroundColor(Color.WHITE)
            }.run {
                val padding = paddingLeft
                val displayMetrics = this@ReportAdapter.context.resources.displayMetrics
                // The general row gets 16 dp more top padding than the header to set it apart from
                // the list above.
                setPadding(padding, GraphicUtils.dpToPx(16, displayMetrics) + padding, padding, padding)
                setBackgroundColor(Color.WHITE)

                TwoTextViewHolder(this).apply {
                    firstText.text = this@ReportAdapter.context.getString(R.string.txt_report_general)
                    secondText.text = this@ReportAdapter.context.getString(R.string.txt_report_general_description)
                    this.itemView.setOnClickListener {
                        // Clicks on a row that no longer has an adapter position, such as one
                        // being removed, are ignored.
                        if (adapterPosition == RecyclerView.NO_POSITION) {
                            return@setOnClickListener
                        }

                        // The smart cast selects the post email; every other report type uses the
                        // other email.
                        if (reportType is ReportType.PostReport) {
                            EmailUtils.sendReportItemRequestEmail(this@ReportAdapter.context, reportType.info)
                        } else {
                            EmailUtils.sendReportBunzEmail(this@ReportAdapter.context, reportType.info)
                        }
                    }
                }
            }
        }
    }

    /**
     * Only data rows need binding; the header and general rows set their text when created.
     */
    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        when (getItemViewType(position)) {
            1 -> {
                val abuse = getItem(position)
                (viewHolder as ReportViewHolder).bindAbuse(abuse)
            }
        }
    }

    private class ReportViewHolder(binding: ViewDataBinding, clickListener: (Abuse) -> Unit) : BindingViewHolder(binding) {
        var abuse: Abuse? = null
            private set

        init {
            this.binding.root.setOnClickListener {
                // A click before bindAbuse has run does nothing.
                abuse?.let {
                    clickListener(it)
                }
            }
        }

        fun bindAbuse(abuse: Abuse) {
            this.abuse = abuse
            binding.setVariable(BR.abuse, abuse)
            binding.executePendingBindings()
        }
    }

    companion object {
        private val diffCallback = AbuseDiffCallback()
    }
}
