/*
 * Colors an image by drawable state, either by turning a ColorStateList into a color filter or by
 * drawing a stateful foreground drawable after the image. initAttributes reads the tint at index 1
 * first and reads the foreground at index 0 only when there is no tint. When neither is set, it
 * falls back to a default selector, so a view always gets one of the two. On each state change,
 * drawableStateChanged picks the tint color again. The draw, hotspot, jump, size and
 * verifyDrawable overrides keep the foreground's bounds, state, ripple hotspot and invalidation
 * tied to this view.
 */
package com.calderen.view

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Canvas
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.ViewOutlineProvider
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import com.calderen.R
import com.calderen.StyleableIds

/**
 * Tints the image from a ColorStateList for the current drawable state, or else draws a stateful
 * foreground over it. A tint takes precedence over the foreground.
 */
class AutoStateImageView : AppCompatImageView {

	private var tintList: ColorStateList? = null

	private var foregroundDrawable: Drawable? = null

	constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
		initAttributes(context, attrs, 0)
	}

	constructor(context: Context) : super(context) {
		initAttributes(context, null, 0)
	}

	private fun initAttributes(context: Context, attrs: AttributeSet?, defStyle: Int) {
		if (attrs != null) {
			val a = context.obtainStyledAttributes(attrs, StyleableIds.ATTRS_16843017_2130969585, defStyle, 0)
			// The indices follow the order of ids in the styleable array: index 1 is read as the
			// tint list, and index 0 is read as the foreground.
			tintList = a.getColorStateList(1)

			if (tintList == null) {
				val foreground = a.getDrawable(0)
				if (foreground != null) {
					setStatefulForeground(foreground)
				}
			}
			// The outline follows the view bounds, and it is set only when attributes were
			// supplied.
			outlineProvider = ViewOutlineProvider.BOUNDS
			// The TypedArray is recycled only after every read, because it must not be used
			// afterwards.
			a.recycle()
		}
		// Fall back to the default icon selector when neither a tint nor a foreground was set.
		if (tintList == null && foregroundDrawable == null) {
			tintList = ContextCompat.getColorStateList(context, R.color.default_icon_selector)
		}
	}

	/**
	 * Returning false lets alpha be applied without an offscreen layer.
	 */
	override fun hasOverlappingRendering() = false

	override fun draw(canvas: Canvas) {
		super.draw(canvas)
		foregroundDrawable?.draw(canvas)
	}

	override fun drawableHotspotChanged(x: Float, y: Float) {
		super.drawableHotspotChanged(x, y)
		foregroundDrawable?.setHotspot(x, y)
	}

	/**
	 * With a tint this returns early, so a foreground's state is not updated here.
	 */
	override fun drawableStateChanged() {
		super.drawableStateChanged()
		val colorStateList = tintList
		if (colorStateList != null) {
			// If no state in the list matches, the color falls back to 0. The early return means a
			// foreground's state is left alone whenever a tint exists.
			setColorFilter(colorStateList.getColorForState(drawableState, 0))
			return
		}
		val foreground = foregroundDrawable
		if (foreground != null && foreground.isStateful) {
			foreground.state = drawableState
		}
	}

	override fun jumpDrawablesToCurrentState() {
		super.jumpDrawablesToCurrentState()
		foregroundDrawable?.jumpToCurrentState()
	}

	override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
		super.onSizeChanged(w, h, oldw, oldh)
		foregroundDrawable?.setBounds(0, 0, w, h)
	}

	fun setColorFilter(colorStateList: ColorStateList) {
		tintList = colorStateList
		super.setColorFilter(colorStateList.getColorForState(drawableState, 0))
	}

	fun setStatefulForeground(drawable: Drawable) {
		// Setting the same instance again does nothing.
		if (foregroundDrawable != drawable) {
			foregroundDrawable?.let {
				// The old foreground is detached so it can no longer invalidate or schedule work
				// on this view.
				it.callback = null
				unscheduleDrawable(it)
			}
			foregroundDrawable = drawable
			// Width and height are 0 before layout, and onSizeChanged corrects the bounds later.
			drawable.setBounds(0, 0, width, height)
			// Without this, a view that draws nothing of its own could skip draw, and the
			// foreground would never be painted.
			setWillNotDraw(false)
			drawable.callback = this
			if (drawable.isStateful) {
				drawable.state = drawableState
			}
			invalidate()
		}
	}

	override fun verifyDrawable(who: Drawable): Boolean {
		// Accepting the foreground lets its invalidate and animation callbacks reach this view.
		return super.verifyDrawable(who) || who == foregroundDrawable
	}

}
