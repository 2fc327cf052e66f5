/*
 * Keeps a URL span's link but removes the underline when the text is drawn.
 */
package com.calderen.core.view

import android.text.TextPaint
import android.text.style.URLSpan

class UrlSpanNoUnderline(urlSpan: URLSpan) : URLSpan(urlSpan.url) {

    override fun updateDrawState(ds: TextPaint) {
        super.updateDrawState(ds)
        ds.isUnderlineText = false
    }
}
