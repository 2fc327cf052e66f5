package com.calderen.view

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import com.calderen.R

/**
 * Text view for BTZ amounts: the amount text follows the BTZ mark.
 */
class BtzTextView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = android.R.attr.textViewStyle
) : AppCompatTextView(context, attrs, defStyle) {

    init {
        setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.ic_btz, 0, 0, 0)
    }
}
