/*
 * Chainable builder contract for the top list's safe space: title key, item count and message
 * visibility.
 */
package com.calderen.view.models;

public interface TopIsoListSafeSpaceBuilder {
    TopIsoListSafeSpaceBuilder setTitle(CharSequence text);
    TopIsoListSafeSpaceBuilder setTopIsoItemsCount(int spaceMode);
    TopIsoListSafeSpaceBuilder setShouldShowMessage(boolean visible);
}
