/*
 * Linear layout manager that turns off predictive item animations for its RecyclerView and
 * otherwise keeps the default behavior.
 */
package com.calderen.view

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.LinearLayoutManager

class NpaLinearLayoutManager : LinearLayoutManager {

    constructor(context: Context?) : super(context)

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) : super(context, attrs, defStyleAttr, defStyleRes)

    /**
     * Returning false makes RecyclerView run simple change animations instead of predictive ones.
     */
    override fun supportsPredictiveItemAnimations(): Boolean {
        return false
    }
}
