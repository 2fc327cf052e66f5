package com.calderen.view2

import android.view.ViewGroup
import androidx.core.view.children

/**
 * Enables or disables the group and every view inside it.
 */
fun ViewGroup.toggleEnabled(enabled: Boolean) {
    isEnabled = enabled
    children.forEach { child ->
        if (child is ViewGroup) child.toggleEnabled(enabled) else child.isEnabled = enabled
    }
}
