/*
 * Wraps a horizontal ProgressBar with setters that tint the filled and background tracks with one
 * colour, and a progress update that either jumps straight to the value or animates to it.
 */
package com.calderen.view

import android.animation.ObjectAnimator
import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import android.widget.ProgressBar

/**
 * Horizontal step progress bar whose progress can move with an animation.
 */
class CustomProgressBar @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = android.R.attr.progressBarStyleHorizontal
) : ProgressBar(context, attrs, defStyle) {

    fun setProgressColor(color: Int) {
        progressTintList = ColorStateList.valueOf(color)
    }

    fun setProgressBackgroundColor(color: Int) {
        progressBackgroundTintList = ColorStateList.valueOf(color)
    }

    fun updateProgress(progress: Int, animate: Boolean) {
        if (animate) {
            // Animates the "progress" property through setProgress from the current value to the
            // target over 300 ms, e.g. 2 to 5 passes through 3 and 4.
            ObjectAnimator.ofInt(this, "progress", this.progress, progress).setDuration(300).start()
        } else {
            this.progress = progress
        }
    }
}
