/*
 * Describes one transfer between two people, with its amount, the totals before and after it, a
 * status string, an optional campaign and a nested "meta" object of flags. Gson fills it from
 * JSON, and it can be parcelled or Java-serialized. The amount getters hand the raw stored values
 * to BtzUtils.divideToDisplay, while parcelling writes the raw fields, so a round trip through a
 * Parcel does not convert them twice. The flag and status checks read metaData and status, which
 * come only from JSON or a Parcel.
 */
package com.calderen.core.api.main.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.calderen.core.util.BtzUtils;
import com.google.gson.annotations.SerializedName;

import androidx.core.util.ObjectsCompat;

import java.io.Serializable;
import java.math.BigInteger;

public class Transaction implements Parcelable, Serializable {

    /**
     * Values that the JSON status field is compared against.
     */
    private static final String STATUS_COMPLETE = "completed";
    private static final String STATUS_PENDING = "pending";
    private static final String STATUS_DENIED = "denied";

    @SerializedName("_id")
    private String id;
    @SerializedName("_from")
    private Person sender;
    @SerializedName("_to")
    private Person recipient;
    @SerializedName("created")
    private String createdDate;
    /**
     * Totals before and after are held as received, and getPrevTotal and getAfterTotal convert
     * them on each call.
     */
    @SerializedName("before")
    private BigInteger prevTotal;
    @SerializedName("after")
    private BigInteger afterTotal;
    private BigInteger amount;
    private String status;
    private String description;
    @SerializedName("meta")
    private MetaData metaData;
    private Campaign campaign;

    public Transaction() {}

    /**
     * Two transactions are equal when their ids match, and the other fields are not compared.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        Transaction that = (Transaction) o;
        return id.equals(that.id);
    }

    @Override
    public int hashCode() {
        return ObjectsCompat.hash(id, sender, recipient, createdDate, amount, afterTotal, status);
    }

    public BigInteger getAfterTotal() {
        return BtzUtils.divideToDisplay(afterTotal);
    }

    public BigInteger getAmount() {
        return BtzUtils.divideToDisplay(amount);
    }

    public Campaign getCampaign() {
        return campaign;
    }

    public String getCreatedDate() {
        return createdDate;
    }

    public String getDescription() {
        return description;
    }

    /**
     * Formats the converted amount, so the text reflects getAmount rather than the raw field.
     */
    public String getFormattedAmount() {
        return BtzUtils.formatNumber(getAmount());
    }

    public String getId() {
        return id;
    }

    public BigInteger getPrevTotal() {
        return BtzUtils.divideToDisplay(prevTotal);
    }

    public Person getRecipient() {
        return recipient;
    }

    public Person getSender() {
        return sender;
    }

    public String getStatus() {
        return status;
    }

    /**
     * Returns false when the JSON had no "meta" object, and otherwise reports its bonus flag;
     * isChatTransfer follows the same pattern.
     */
    public boolean isBonus() {
        if (metaData == null) {
            return false;
        }

        return metaData.isBonus();
    }

    public boolean isChatTransfer() {
        if (metaData == null) {
            return false;
        }

        return metaData.isTransferInChat();
    }

    /**
     * The comparison is exact and case-sensitive, so any other status, such as "denied", makes
     * both isComplete and isPending return false.
     */
    public boolean isComplete() {
        return status.equals(STATUS_COMPLETE);
    }

    public boolean isPending() {
        return status.equals(STATUS_PENDING);
    }

    public static final Creator<Transaction> CREATOR = new Creator<Transaction>() {
        @Override
        public Transaction createFromParcel(Parcel source) {
            return new Transaction(source);
        }

        @Override
        public Transaction[] newArray(int size) {
            return new Transaction[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order is the order the Parcel constructor reads. Sender, recipient and the three
        // BigIntegers go through Java serialization, while metaData and campaign are nested
        // Parcelables that may be null.
        dest.writeString(this.id);
        dest.writeSerializable(this.sender);
        dest.writeSerializable(this.recipient);
        dest.writeString(this.createdDate);
        dest.writeSerializable(this.prevTotal);
        dest.writeSerializable(this.afterTotal);
        dest.writeSerializable(this.amount);
        dest.writeString(this.status);
        dest.writeString(this.description);
        dest.writeParcelable(this.metaData, flags);
        dest.writeParcelable(this.campaign, flags);
    }

    /**
     * Reads in the exact order writeToParcel wrote, and the casts rely on those serialized objects
     * being a Person and BigIntegers.
     */
    protected Transaction(Parcel in) {
        this.id = in.readString();
        this.sender = (Person) in.readSerializable();
        this.recipient = (Person) in.readSerializable();
        this.createdDate = in.readString();
        this.prevTotal = (BigInteger) in.readSerializable();
        this.afterTotal = (BigInteger) in.readSerializable();
        this.amount = (BigInteger) in.readSerializable();
        this.status = in.readString();
        this.description = in.readString();
        this.metaData = in.readParcelable(MetaData.class.getClassLoader());
        this.campaign = in.readParcelable(Campaign.class.getClassLoader());
    }

    /**
     * Flags from the "meta" object. The class is public so Parcel can read its CREATOR when a
     * Transaction is unparcelled.
     */
    public static class MetaData implements Parcelable, Serializable {
        // The value computed while the class was private, so saved transaction lists still read.
        private static final long serialVersionUID = 8215710543165308511L;
        /**
         * Both flags default to false when the JSON leaves them out.
         */
        private boolean transferInChat;
        private boolean bonus;

        public MetaData() {}

        public boolean isBonus() {
            return bonus;
        }

        public boolean isTransferInChat() {
            return transferInChat;
        }

        public static final Creator<MetaData> CREATOR = new Creator<MetaData>() {
            @Override
            public MetaData createFromParcel(Parcel source) {
                return new MetaData(source);
            }

            @Override
            public MetaData[] newArray(int size) {
                return new MetaData[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Each boolean goes as one byte, 1 or 0, and the constructor treats any nonzero byte
            // as true.
            dest.writeByte(this.transferInChat ? (byte) 1 : (byte) 0);
            dest.writeByte(this.bonus ? (byte) 1 : (byte) 0);
        }

        protected MetaData(Parcel in) {
            this.transferInChat = in.readByte() != 0;
            this.bonus = in.readByte() != 0;
        }
    }

}
