// Stand-in for the Places SDK (com.google.android.libraries.places:places), not the library: there is no places
// service; predictions and places come from a small table of cities held here.
package com.google.android.libraries.places.api.model;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.CharacterStyle;

/** A matched place: primary text (the city), secondary text (region, country); the style marks the match. */
public final class AutocompletePrediction {
    private final String placeId;
    private final String primaryText;
    private final String secondaryText;
    private final int matchLength;

    public AutocompletePrediction(String placeId, String primaryText, String secondaryText, int matchLength) {
        this.placeId = placeId;
        this.primaryText = primaryText;
        this.secondaryText = secondaryText;
        this.matchLength = matchLength;
    }

    public String getPlaceId() {
        return placeId;
    }

    public SpannableString getPrimaryText(CharacterStyle matchStyle) {
        SpannableString text = new SpannableString(primaryText);
        if (matchStyle != null && matchLength > 0) {
            text.setSpan(CharacterStyle.wrap(matchStyle), 0, Math.min(matchLength, primaryText.length()),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return text;
    }

    public SpannableString getSecondaryText(CharacterStyle matchStyle) {
        return new SpannableString(secondaryText);
    }

    public SpannableString getFullText(CharacterStyle matchStyle) {
        SpannableString text = new SpannableString(primaryText + ", " + secondaryText);
        if (matchStyle != null && matchLength > 0) {
            text.setSpan(CharacterStyle.wrap(matchStyle), 0, Math.min(matchLength, primaryText.length()),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return text;
    }
}
