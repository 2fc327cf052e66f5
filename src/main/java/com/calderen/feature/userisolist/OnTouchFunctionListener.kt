/*
 * Adapts a Kotlin lambda to View.OnTouchListener; the lambda's result decides whether the touch is
 * consumed, and a null view or event throws.
 */
package com.calderen.feature.userisolist

import android.view.MotionEvent
import android.view.View

internal class OnTouchFunctionListener(private val handler: (View, MotionEvent) -> Boolean) : View.OnTouchListener {

    override fun onTouch(v: View?, event: MotionEvent?): Boolean = handler(v!!, event!!)

}
