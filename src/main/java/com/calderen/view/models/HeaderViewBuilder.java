/*
 * Chainable builder contract for the text subheader: text resource and text keys.
 */
package com.calderen.view.models;

public interface HeaderViewBuilder {

    HeaderViewBuilder setTextRes(int textResId);

    HeaderViewBuilder setTitle(CharSequence text, CharSequence... fallbackText);
}
