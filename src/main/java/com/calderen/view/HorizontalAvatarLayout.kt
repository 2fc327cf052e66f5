/*
 * Shows a row of avatars that overlap from left to right, each a fixed-size ImageView with a white
 * oval border. setImages records the images, rebuilds one ImageView per image with a Space between
 * neighbours, then has layoutImages tie them together with one ConstraintSet. The images list it
 * fills is also what onMeasure and layoutImages read. With no images the layout measures as zero
 * size, and in the layout editor one placeholder avatar is shown instead.
 */
package com.calderen.view

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.Space
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import com.calderen.ImageBindingAdapters
import com.calderen.R
import com.calderen.core.api.main.model.Image
import com.calderen.core.util.graphics.GraphicUtils

class HorizontalAvatarLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet
) : ConstraintLayout(context, attrs) {

    /**
     * Images now on screen; its size sets how many views layoutImages wires up, so it has to match
     * the views setImages has just added.
     */
    private val images = arrayListOf<Image>()

    private val imageSize by lazy { GraphicUtils.dpToPx(32, resources.displayMetrics) }
    /**
     * Spacer width; with a 32dp avatar and a 24dp spacer each avatar starts 8dp after the previous
     * one, so three avatars span 0–32, 8–40 and 16–48dp.
     */
    private val imageMargin by lazy { GraphicUtils.dpToPx(24, resources.displayMetrics) }
    /**
     * This one drawable instance becomes the background of every avatar; the white oval shows
     * through the view's padding as a ring.
     */
    private val imageBorder by lazy {
        GradientDrawable().apply {
            shape = GradientDrawable.OVAL
            setColor(Color.WHITE)
        }
    }
    /**
     * Applied as equal padding on all sides, so the ring is this thick and the image inside a 32dp
     * avatar is 28dp across.
     */
    private val borderWidth by lazy { GraphicUtils.dpToPx(2, resources.displayMetrics) }


    var maxAvatars = 5

    init {
        clipToPadding = false
        if (isInEditMode) {
            addPreviewAvatar()
        }
    }

    private fun addPreviewAvatar() {
        val imageView = ImageView(context)
        imageView.id = 10
        imageView.background = imageBorder
        val imageBorder = borderWidth.toInt()
        imageView.setPadding(imageBorder, imageBorder, imageBorder, imageBorder)
        addView(imageView, ConstraintLayout.LayoutParams(imageSize.toInt(), imageSize.toInt()))

        imageView.setImageResource(R.drawable.avatar_placeholder)
        val constraintSet = ConstraintSet()
        constraintSet.clone(this)
        constraintSet.connect(imageView.id, ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START)
        constraintSet.connect(imageView.id, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP)
        constraintSet.connect(imageView.id, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM)
        constraintSet.applyTo(this)
    }


    // Each spacer ends where the previous avatar ends and the next avatar starts at the
    // spacer's start, so the avatars overlap by the spacer width.
    private fun layoutImages(imageViews: ArrayList<View>, spaces: ArrayList<View>) {
        val constraintSet = ConstraintSet()
        constraintSet.clone(this)

        var previousView: View? = null
        val count = images.size
        for (i in 0 until count) {
            val view = imageViews[i]
            if (previousView == null) {
                constraintSet.connect(view.id, ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START)
            } else {
                // Spacer i - 1 sits before avatar i, because spaces are only created between
                // neighbours and there is one fewer of them than avatars.
                val space = spaces[i - 1]
                constraintSet.connect(space.id, ConstraintSet.END, previousView.id, ConstraintSet.END)
                constraintSet.connect(space.id, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP)
                constraintSet.connect(view.id, ConstraintSet.START, space.id, ConstraintSet.START)
            }
            constraintSet.connect(view.id, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP)
            constraintSet.connect(view.id, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM)

            previousView = view
        }
        constraintSet.applyTo(this)
    }


    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // With no images the layout takes no room, whatever size the parent offers, and its
        // children are not measured.
        if (images.isEmpty()) {
            setMeasuredDimension(0, 0)
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        }
    }


    fun setImages(newImages: ArrayList<Image>) {
        if (newImages.isEmpty()) {
            removeAllViews()
            images.clear()
            removeAllViews()
            return
        }

        // If the new images are exactly the ones already shown, in any order, the existing views
        // are kept and nothing is rebuilt.
        if (images.isNotEmpty()) {
            if (images.size == newImages.size && images.containsAll(newImages)) {
                return
            }
        }

        images.clear()
        removeAllViews()
        // Copies the caller's references, so later changes to the caller's list do not reach this
        // view.
        images.addAll(newImages)

        val addedViews = arrayListOf<View>()
        val addedSpaces = arrayListOf<View>()
        for (i in 0 until images.size) {
            val image = images[i]
            if (i > 0) {
                val imageSpace = Space(context)
                imageSpace.id = "space_$i".hashCode()
                addView(imageSpace, ConstraintLayout.LayoutParams(imageMargin.toInt(), ViewGroup.LayoutParams.WRAP_CONTENT))
                addedSpaces.add(imageSpace)
            }
            val imageView = ImageView(context)
            // Like the spacer ids, the avatar id is a hash code, here of the image, which gives
            // the ConstraintSet a handle on each view.
            imageView.id = image.hashCode()
            imageView.background = imageBorder
            val imageBorder = borderWidth.toInt()
            imageView.setPadding(imageBorder, imageBorder, imageBorder, imageBorder)
            addView(imageView, ConstraintLayout.LayoutParams(imageSize.toInt(), imageSize.toInt()))
            addedViews.add(imageView)
            ImageBindingAdapters.loadImage(imageView, image, imageSize.toInt())
        }

        // Called only after every view has been added, since layoutImages clones the current
        // children's constraints and a view added later would not be in the set.
        layoutImages(addedViews, addedSpaces)
    }

}
