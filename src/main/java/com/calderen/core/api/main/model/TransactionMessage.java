/*
 * A text message that carries one transaction and reports TYPE_TRANSACTION as its type. Its Parcel
 * form is the TextMessage fields written by super, followed by the transaction as a nested
 * Parcelable. The Parcel constructor reads them back in that order.
 */
package com.calderen.core.api.main.model;

import android.os.Parcel;

import com.google.gson.annotations.SerializedName;

public class TransactionMessage extends TextMessage {
    @SerializedName("_transaction")
    private Transaction transaction;

    public TransactionMessage() {

    }

    @Override
    public int getType() {
        return TYPE_TRANSACTION;
    }

    public Transaction getTransaction() {
        return transaction;
    }

    public static final Creator<TransactionMessage> CREATOR = new Creator<TransactionMessage>() {
        @Override
        public TransactionMessage createFromParcel(Parcel source) {
            return new TransactionMessage(source);
        }

        @Override
        public TransactionMessage[] newArray(int size) {
            return new TransactionMessage[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeParcelable(this.transaction, flags);
    }

    protected TransactionMessage(Parcel in) {
        super(in);
        // The Transaction class loader lets Parcel find Transaction.CREATOR, and a null written
        // here reads back as null.
        this.transaction = in.readParcelable(Transaction.class.getClassLoader());
    }
}
