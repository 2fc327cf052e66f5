/*
 * Adds a trade kind, item or service, to the fields inherited from Item, and reports itself as a
 * trade post. Parcelling writes the Item fields first through super and then the trade kind. The
 * Parcel constructor reads them back in that order.
 */
package com.calderen.core.api.main.model;

import android.os.Parcel;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class TradeItem extends Item {
    public static final int TYPE_ITEM = 0;
    public static final int TYPE_SERVICE = 1;

    private int tradeType;

    public TradeItem() {

    }

    @Override
    public int getPostType() {
        return TYPE_TRADE;
    }

    public int getTradeType() {
        return tradeType;
    }

    /**
     * Lint-only marker that limits an int to TYPE_ITEM or TYPE_SERVICE; source retention keeps it
     * out of the compiled class.
     */
    @IntDef({TYPE_ITEM, TYPE_SERVICE})
    @Retention(RetentionPolicy.SOURCE)
    public @interface TradeType {
    }

    public static final Creator<TradeItem> CREATOR = new Creator<TradeItem>() {
        @Override
        public TradeItem createFromParcel(Parcel source) {
            return new TradeItem(source);
        }

        @Override
        public TradeItem[] newArray(int size) {
            return new TradeItem[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(this.tradeType);
    }

    protected TradeItem(Parcel in) {
        super(in);
        this.tradeType = in.readInt();
    }
}
