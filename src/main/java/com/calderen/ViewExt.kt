package com.calderen

import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.calderen.core.api.communities.model.Content

/**
 * Focuses the view and opens the soft keyboard for it.
 */
fun View.showKeyboard() {
    requestFocus()
    val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    imm.showSoftInput(this, InputMethodManager.SHOW_IMPLICIT)
}

/**
 * Sizes an article card to width and shows the article's image at width x height, or hides the
 * image view when the article has none.
 */
fun bindArticleImage(content: Content, cardContent: View, articleImage: ImageView, width: Int, height: Int) {
    cardContent.layoutParams = cardContent.layoutParams?.apply { this.width = width }
    val url = content.image?.url
    if (url.isNullOrEmpty()) {
        articleImage.visibility = View.GONE
        return
    }
    articleImage.visibility = View.VISIBLE
    Glide.with(articleImage).load(url).override(width, height).centerCrop().into(articleImage)
}
