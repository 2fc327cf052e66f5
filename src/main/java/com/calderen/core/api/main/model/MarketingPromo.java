/*
 * Describes one marketing offer read from JSON, with its id under "_id", and passed between
 * components as a Parcelable. Two getters change what they return: getReward scales the stored
 * BigInteger for display through BtzUtils and gives zero when no reward is set, and getTextColor
 * passes the raw color string through ColorUtils. Equality depends only on the id, while the hash
 * mixes in several displayed fields. Nested image, intent and campaign objects are written as
 * parcelables and the reward as a Serializable, in an order that the Parcel constructor reads back
 * field for field.
 */
package com.calderen.core.api.main.model;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.databinding.BaseObservable;

import com.calderen.core.util.BtzUtils;
import com.calderen.core.util.ColorUtils;
import com.google.gson.annotations.SerializedName;

import androidx.core.util.ObjectsCompat;

import java.io.Serializable;
import java.math.BigInteger;

public class MarketingPromo
    extends BaseObservable
    implements Parcelable, Serializable
{
    /**
     * The offerType value that isSponsoredOffer checks for.
     */
    private static final String TYPE_SPONSOR = "sponsored-offer";
    private static final String TYPE_TEXT    = "text-offer";
    @SerializedName(value = "_id")
    private String  id;
    private String  title;
    private String  description;
    private Image   image;
    private String  endDate;
    private IntentActivity.Intent intent;
    private Campaign    campaign;
    /**
     * Kept in its raw unit; only getReward applies the display scaling.
     */
    private BigInteger  reward;
    private String      rewardText;
    private String      offerType;
    private String      textColor;
    
    public MarketingPromo() {
    }
    
    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        
        final MarketingPromo that = (MarketingPromo) o;
        
        // Two promos with the same id are equal whatever their other fields hold.
        return ObjectsCompat.equals(id, that.id);
        
    }
    
    public Campaign getCampaign() {
        return campaign;
    }
    
    public String getDescription() {
        return description;
    }
    
    public String getEndDate() {
        return endDate;
    }
    
    public String getId() {
        return id;
    }
    
    public Image getImage() {
        return image;
    }
    
    public IntentActivity.Intent getIntent() {
        return intent;
    }
    
    public String getOfferType() {
        return offerType;
    }
    
    public BigInteger getReward() {
        // A missing reward reads as zero, so callers never get null and BtzUtils is never called
        // with null.
        if (reward == null) {
            return BigInteger.ZERO;
        }
        else {
            return BtzUtils.divideToDisplay(reward);
        }
    }
    
    public String getRewardText() {
        return rewardText;
    }
    
    public String getTextColor() {
        // Returns the converted form, not the stored string, so anything displaying it receives
        // ColorUtils' output.
        return ColorUtils.convertToArgb(textColor);
    }
    
    public String getTitle() {
        return title;
    }
    
    @Override
    public int hashCode() {
        return ObjectsCompat.hash(id, title, description, image, endDate, reward, offerType, rewardText);
    }
    
    public boolean isSponsoredOffer() {
        return TYPE_SPONSOR.equals(offerType);
    }
    
    public void setReward(BigInteger reward) {
        // Stores the value as given; since getReward scales on every read, the argument must be in
        // the raw unit.
        this.reward = reward;
    }
    
    @Override
    public int describeContents() {
        return 0;
    }
    
    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        dest.writeString(this.id);
        dest.writeString(this.title);
        dest.writeString(this.description);
        dest.writeParcelable(this.image, flags);
        dest.writeString(this.endDate);
        dest.writeParcelable(this.intent, flags);
        dest.writeParcelable(this.campaign, flags);
        // BigInteger has no parcel writer of its own, so it goes through Java serialization and is
        // cast back after readSerializable in the constructor.
        dest.writeSerializable(this.reward);
        dest.writeString(this.rewardText);
        dest.writeString(this.offerType);
        dest.writeString(this.textColor);
    }
    
    /**
     * Reads fields in the same order writeToParcel wrote them; nested parcelables are loaded with
     * their own class loaders.
     */
    protected MarketingPromo(final Parcel in) {
        this.id = in.readString();
        this.title = in.readString();
        this.description = in.readString();
        this.image = in.readParcelable(Image.class.getClassLoader());
        this.endDate = in.readString();
        this.intent = in.readParcelable(IntentActivity.Intent
                                            .class
                                            .getClassLoader());
        this.campaign = in.readParcelable(Campaign
                                              .class
                                              .getClassLoader());
        this.reward = (BigInteger) in.readSerializable();
        this.rewardText = in.readString();
        this.offerType = in.readString();
        this.textColor = in.readString();
    }
    
    public static final Creator<MarketingPromo> CREATOR = new Creator<MarketingPromo>() {
        @Override
        public MarketingPromo createFromParcel(final Parcel source) {
            return new MarketingPromo(source);
        }
        
        @Override
        public MarketingPromo[] newArray(final int size) {
            return new MarketingPromo[size];
        }
    };
}
