/*
 * Holds a set of six theme colour strings that can travel between Android components as a
 * Parcelable and be stored with Java serialization. Each getter passes the stored string through
 * ColorUtils.convertToArgb instead of returning it as stored. Parcelling and Java serialization
 * both carry the raw strings, so the conversion happens again on every read after restoring.
 */
package com.calderen.core.api.main.model.graphics;

import android.os.Parcel;
import android.os.Parcelable;

import com.calderen.core.util.ColorUtils;

import java.io.Serializable;

public class Palette implements Parcelable, Serializable {

    private String primaryColor;
    private String secondaryColor;
    private String bannerTextColor;
    private String buttonTextColor;
    private String intentTextColor;
    private String tertiaryColor;

    public Palette() {

    }

    /**
     * All six getters work the same way: the conversion runs on each call and is not cached, and
     * the stored field itself is never changed.
     */
    public String getBannerTextColor() {
        return ColorUtils.convertToArgb(this.bannerTextColor);
    }

    public String getButtonTextColor() {
        return ColorUtils.convertToArgb(this.buttonTextColor);
    }

    public String getIntentTextColor() {
        return ColorUtils.convertToArgb(this.intentTextColor);
    }

    public String getPrimaryColor() {
        return ColorUtils.convertToArgb(this.primaryColor);
    }

    public String getSecondaryColor() {
        return ColorUtils.convertToArgb(this.secondaryColor);
    }

    public String getTertiaryColor() {
        return ColorUtils.convertToArgb(this.tertiaryColor);
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order (primary, secondary, banner, button, intent, tertiary) must match the
        // read order in Palette(Parcel) exactly, or the colours land in the wrong fields.
        dest.writeString(this.primaryColor);
        dest.writeString(this.secondaryColor);
        dest.writeString(this.bannerTextColor);
        dest.writeString(this.buttonTextColor);
        dest.writeString(this.intentTextColor);
        dest.writeString(this.tertiaryColor);
    }

    /**
     * Reads the strings back in the order writeToParcel wrote them; reordering either side alone
     * swaps colours.
     */
    protected Palette(Parcel in) {
        this.primaryColor = in.readString();
        this.secondaryColor = in.readString();
        this.bannerTextColor = in.readString();
        this.buttonTextColor = in.readString();
        this.intentTextColor = in.readString();
        this.tertiaryColor = in.readString();
    }

    /**
     * Android uses this creator to rebuild Palette objects and arrays from a Parcel.
     */
    public static final Parcelable.Creator<Palette> CREATOR = new Parcelable.Creator<Palette>() {
        @Override
        public Palette createFromParcel(Parcel source) {
            return new Palette(source);
        }

        @Override
        public Palette[] newArray(int size) {
            return new Palette[size];
        }
    };
}
