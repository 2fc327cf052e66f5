/*
 * Models a chat text message that also carries an Item offered in trade. The item is parcelled
 * after the fields written by TextMessage, and getType reports TYPE_ITEM_OFFER so the message can
 * be told apart from plain text messages.
 */
package com.calderen.core.api.main.model;

import android.os.Parcel;
import android.os.Parcelable;

public class ItemOfferMessage extends TextMessage {

    private Item itemForOffer;

    public ItemOfferMessage() {
    }

    public Item getItemForOffer() {
        return itemForOffer;
    }

    public void setItemForOffer(Item itemForOffer) {
        this.itemForOffer = itemForOffer;
    }

    @Override
    public int getType() {
        return TYPE_ITEM_OFFER;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Superclass fields go first so the Parcel constructor can call super(in) before reading
        // the item.
        super.writeToParcel(dest, flags);
        dest.writeParcelable(this.itemForOffer, flags);
    }

    protected ItemOfferMessage(Parcel in) {
        super(in);
        // The Item class loader is needed to locate Item's CREATOR when the parcel is read.
        this.itemForOffer = in.readParcelable(Item.class.getClassLoader());
    }

    public static final Parcelable.Creator<ItemOfferMessage> CREATOR = new Parcelable.Creator<ItemOfferMessage>() {
        @Override
        public ItemOfferMessage createFromParcel(Parcel source) {
            return new ItemOfferMessage(source);
        }

        @Override
        public ItemOfferMessage[] newArray(int size) {
            return new ItemOfferMessage[size];
        }
    };
}
