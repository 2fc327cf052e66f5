/*
 * Campaign model that Gson fills from JSON, using `_id` for the id. It extends `BaseObservable`
 * for data binding. It groups a banner image, an intent, a colour palette, a promo card and a
 * sponsor, all exposed through read-only getters. Parcelling writes these in an order that differs
 * from the field declarations; the `Parcel` constructor mirrors the write order.
 */
package com.calderen.core.api.main.model;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.databinding.BaseObservable;

import com.calderen.core.api.main.model.graphics.Palette;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Campaign extends BaseObservable implements Parcelable, Serializable {

    @SerializedName("_id")
    private String id;

    private Image banner;
    /**
     * Uses the `Intent` type nested in `IntentActivity`, not Android's `Intent`, so it is
     * parcelled as that class.
     */
    private IntentActivity.Intent intent;
    private Palette palette;
    private PromoCard promoCard;
    private Sponsor sponsor;

    public Campaign() {
    }

    public Image getBanner() {
        return banner;
    }

    public String getId() {
        return id;
    }

    public IntentActivity.Intent getIntent() {
        return intent;
    }

    public Palette getPalette() {
        return palette;
    }

    public PromoCard getPromoCard() {
        return promoCard;
    }

    public Sponsor getSponsor() {
        return sponsor;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Promo card text for a campaign: a title, a description, and a code read from the JSON key
     * `copyablePromoCode`.
     */
    public static class PromoCard extends BaseObservable implements Parcelable, Serializable {
        private String description;
        private String title;

        @SerializedName("copyablePromoCode")
        private String promoCode;

        public PromoCard() {
        }

        public String getDescription() {
            return description;
        }

        public String getPromoCode() {
            return promoCode;
        }

        public String getTitle() {
            return title;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Order is title, description, promo code, which the constructor below reads back in
            // the same order.
            dest.writeString(this.title);
            dest.writeString(this.description);
            dest.writeString(this.promoCode);
        }

        protected PromoCard(Parcel in) {
            this.title = in.readString();
            this.description = in.readString();
            this.promoCode = in.readString();
        }

        public static final Creator<PromoCard> CREATOR = new Creator<PromoCard>() {
            @Override
            public PromoCard createFromParcel(Parcel source) {
                return new PromoCard(source);
            }

            @Override
            public PromoCard[] newArray(int size) {
                return new PromoCard[size];
            }
        };
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Order is id, palette, banner, sponsor, intent, promo card. Any change must be mirrored
        // in the `Parcel` constructor.
        dest.writeString(this.id);
        dest.writeParcelable(this.palette, flags);
        dest.writeParcelable(this.banner, flags);
        dest.writeParcelable(this.sponsor, flags);
        dest.writeParcelable(this.intent, flags);
        dest.writeParcelable(this.promoCard, flags);
    }

    protected Campaign(Parcel in) {
        this.id = in.readString();
        // Each nested object is read with its own class's loader, so a null written for it comes
        // back as null.
        this.palette = in.readParcelable(Palette.class.getClassLoader());
        this.banner = in.readParcelable(Image.class.getClassLoader());
        this.sponsor = in.readParcelable(Sponsor.class.getClassLoader());
        this.intent = in.readParcelable(IntentActivity.Intent.class.getClassLoader());
        this.promoCard = in.readParcelable(PromoCard.class.getClassLoader());
    }

    /**
     * The Parcelable mechanism uses this to rebuild a `Campaign` from a parcel or to size arrays
     * of them.
     */
    public static final Creator<Campaign> CREATOR = new Creator<Campaign>() {
        @Override
        public Campaign createFromParcel(Parcel source) {
            return new Campaign(source);
        }

        @Override
        public Campaign[] newArray(int size) {
            return new Campaign[size];
        }
    };
}
