/*
 * Chainable builder contract for the editable list's section header: text keys and a title
 * resource.
 */
package com.calderen.view.models;

public interface EditIsoListSectionHeaderBuilder {
    EditIsoListSectionHeaderBuilder setTitle(CharSequence text, CharSequence... fallbackText);
    EditIsoListSectionHeaderBuilder setTitleTextRes(int titleTextResId);
}
