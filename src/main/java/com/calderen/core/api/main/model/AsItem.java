/*
 * Declares a parcelable value that can be converted into an `Item`.
 */
package com.calderen.core.api.main.model;

import android.os.Parcelable;

public interface AsItem extends Parcelable {
    Item asItem();
}
