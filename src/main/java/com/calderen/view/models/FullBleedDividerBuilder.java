/*
 * Chainable builder contract for the full-bleed divider: colour, line thickness and text keys.
 */
package com.calderen.view.models;

public interface FullBleedDividerBuilder {

    FullBleedDividerBuilder setColor(int attrRes);

    FullBleedDividerBuilder setThickness(int thickness);

    FullBleedDividerBuilder setTitle(CharSequence text, CharSequence... fallbackText);
}
