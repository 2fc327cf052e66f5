/*
 * Holds a wallet balance and whether transactions are allowed. setAmount passes the given value
 * through BtzUtils.multiplyToRealNum before storing it, and getAmount passes the stored value
 * through BtzUtils.divideToDisplay. Callers therefore set and read in the same unit, while the
 * field keeps the other.
 */
package com.calderen.core.api.main.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.calderen.core.util.BtzUtils;

import java.io.Serializable;
import java.math.BigInteger;

public class Wallet implements Parcelable, Serializable {
    /**
     * Starts at zero, so a wallet never given an amount parcels as "0".
     */
    private BigInteger amount = BigInteger.ZERO;
    private boolean transactionsAllowed;

    public Wallet() {
    }

    public BigInteger getAmount() {
        return BtzUtils.divideToDisplay(amount);
    }

    public boolean isTransactionsAllowed() {
        return transactionsAllowed;
    }

    public void setAmount(BigInteger amount) {
        this.amount = BtzUtils.multiplyToRealNum(amount);
    }

    public void setTransactionsAllowed(boolean transactionsAllowed) {
        this.transactionsAllowed = transactionsAllowed;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The stored value travels as decimal text and is parsed back with new BigInteger,
        // skipping both conversions so it is unchanged.
        dest.writeString(String.valueOf(this.amount));
        dest.writeInt(this.transactionsAllowed ? 1 : 0);
    }

    public static final Creator<Wallet> CREATOR = new Creator<Wallet>() {
        @Override
        public Wallet createFromParcel(Parcel source) {
            return new Wallet(source);
        }

        @Override
        public Wallet[] newArray(int size) {
            return new Wallet[size];
        }
    };

    protected Wallet(Parcel in) {
        this.amount = new BigInteger(in.readString());
        this.transactionsAllowed = in.readInt() != 0;
    }
}
