/*
 * Chainable builder contract for a list item: text keys and a click listener.
 */
package com.calderen.view.models;

import android.view.View;

public interface ListItemBuilder {
    ListItemBuilder setTitle(CharSequence text, CharSequence... fallbackText);

    ListItemBuilder setOnClickListener3(View.OnClickListener listener);
}
