/*
 * Extends `Person` with the signed-in user's account data: verification flags, email and push
 * notification toggles, auth data, wallet balance and email state. Getters tolerate missing nested
 * objects by answering with an empty map, zero or false. Setters create the nested object on first
 * write, so no null check is needed before them. The verification setters also fire data-binding
 * change events with generated `BR` ids. Parcelling writes `Person`'s fields first and then this
 * class's fields in a fixed order mirrored by the `Parcel` constructor.
 */
package com.calderen.core.api.main.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.calderen.core.BR;
import com.calderen.core.util.BtzUtils;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.math.BigInteger;
import java.util.HashMap;

public class AuthPerson extends Person {

    @SerializedName("verified")
    private VerifyStatus verifiedStatus;

    @SerializedName("notificationToggles")
    private NotificationSettings notificationSettings;

    private Auth auth;

    private Wallet wallet;

    @SerializedName("emailInvalid")
    private boolean isEmailInvalid;

    private String email;

    public AuthPerson() {
    }

    public Auth getAuth() {
        return auth;
    }

    public String getEmail() {
        return email;
    }

    /**
     * With no settings it returns a fresh empty map, and edits to that map are not stored.
     * Otherwise it returns the stored map itself, so edits change the user's settings.
     */
    public HashMap<String, Boolean> getEmailNotificationsSettings() {
        if (notificationSettings == null) {
            return new HashMap<>();
        } else {
            return notificationSettings.getEmailSettings();
        }
    }

    /**
     * A missing wallet is formatted as zero, via `getWalletAmount`.
     */
    public String getFormattedWalletAmount() {
        return BtzUtils.formatNumber(getWalletAmount());
    }

    public NotificationSettings getNotificationSettings() {
        return notificationSettings;
    }

    public HashMap<String, Boolean> getPushNotificationsSettings() {
        if (notificationSettings == null) {
            return new HashMap<>();
        } else {
            return notificationSettings.getPushSettings();
        }
    }

    public VerifyStatus getVerifiedStatus() {
        return verifiedStatus;
    }

    public Wallet getWallet() {
        return wallet;
    }

    public BigInteger getWalletAmount() {
        // A null wallet reads as `BigInteger.ZERO` rather than null, so callers can compare or
        // format the result directly.
        return wallet == null ? BigInteger.ZERO : wallet.getAmount();
    }

    public boolean isEmailInvalid() {
        return isEmailInvalid;
    }

    public boolean isEmailVerified() {
        return verifiedStatus != null && verifiedStatus.isEmail();
    }

    public boolean isFbVerified() {
        return verifiedStatus != null && verifiedStatus.isFacebook();
    }

    public boolean isGoogleVerified() {
        return verifiedStatus != null && verifiedStatus.isGoogle();
    }

    /**
     * True when any one of email, Facebook or Google verification is set. A null `verifiedStatus`
     * makes all three false.
     */
    public boolean isVerified() {
        return isEmailVerified() || isFbVerified() || isGoogleVerified();
    }

    /**
     * Storing a new address also clears the invalid flag, so the address counts as valid until
     * `setEmailValid(false)` is called.
     */
    public void setEmail(String email) {
        this.email = email;
        this.isEmailInvalid = false;
    }

    /**
     * Replaces the whole email map rather than merging into it. Push settings are left untouched.
     */
    public void setEmailNotificationSettings(HashMap<String, Boolean> emailNotificationSettings) {
        if (notificationSettings == null) {
            notificationSettings = new NotificationSettings();
        }
        notificationSettings.setEmail(emailNotificationSettings);
    }

    public void setEmailValid(boolean emailValid) {
        // Stored inverted: `setEmailValid(true)` leaves `isEmailInvalid` false.
        isEmailInvalid = !emailValid;
    }

    /**
     * After the change, `notifyPropertyChanged(BR.emailVerified)` tells bound views to re-read the
     * value. The Facebook and Google setters below follow the same pattern with their own `BR`
     * ids.
     */
    public void setEmailVerified(boolean isEmailVerified) {
        if (verifiedStatus == null) {
            verifiedStatus = new VerifyStatus();
        }
        verifiedStatus.setEmail(isEmailVerified);
        notifyPropertyChanged(BR.emailVerified);
    }

    public void setFbVerified(boolean isFbVerified) {
        if (verifiedStatus == null) {
            verifiedStatus = new VerifyStatus();
        }
        verifiedStatus.setFacebook(isFbVerified);
        notifyPropertyChanged(BR.fbVerified);
    }

    public void setGoogleVerified(boolean isGoogleVerified) {
        if (verifiedStatus == null) {
            verifiedStatus = new VerifyStatus();
        }
        verifiedStatus.setGoogle(isGoogleVerified);
        notifyPropertyChanged(BR.googleVerified);
    }

    public void setNotificationSettings(NotificationSettings notificationSettings) {
        this.notificationSettings = notificationSettings;
    }

    public void setPushNotificationSettings(HashMap<String, Boolean> pushNotificationSettings) {
        if (notificationSettings == null) {
            notificationSettings = new NotificationSettings();
        }
        notificationSettings.setPush(pushNotificationSettings);
    }

    public void setVerifiedStatus(VerifyStatus verifyStatus) {
        this.verifiedStatus = verifyStatus;
    }

    /**
     * Creates a `Wallet` on first use, so `getWalletAmount` then returns this amount instead of
     * zero.
     */
    public void setWalletAmount(BigInteger walletAmount) {
        if (wallet == null) {
            wallet = new Wallet();
        }
        wallet.setAmount(walletAmount);
    }

    /**
     * Two maps from string keys to on/off flags, one for email and one for push. Both start empty,
     * so the getters return null only after a setter has been given null.
     */
    public static class NotificationSettings implements Parcelable, Serializable {
        private HashMap<String, Boolean> email = new HashMap<>();
        private HashMap<String, Boolean> push = new HashMap<>();

        public NotificationSettings() {
        }

        public HashMap<String, Boolean> getEmailSettings() {
            return email;
        }

        public HashMap<String, Boolean> getPushSettings() {
            return push;
        }

        public void setEmail(HashMap<String, Boolean> email) {
            this.email = email;
        }

        public void setPush(HashMap<String, Boolean> push) {
            this.push = push;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Both maps go through Java serialization. The constructor casts them back unchecked,
            // email first and then push, matching this order.
            dest.writeSerializable(this.email);
            dest.writeSerializable(this.push);
        }

        protected NotificationSettings(Parcel in) {
            this.email = (HashMap<String, Boolean>) in.readSerializable();
            this.push = (HashMap<String, Boolean>) in.readSerializable();
        }

        public static final Creator<NotificationSettings> CREATOR = new Creator<NotificationSettings>() {
            @Override
            public NotificationSettings createFromParcel(Parcel source) {
                return new NotificationSettings(source);
            }

            @Override
            public NotificationSettings[] newArray(int size) {
                return new NotificationSettings[size];
            }
        };
    }

    public static final Creator<AuthPerson> CREATOR = new Creator<AuthPerson>() {
        @Override
        public AuthPerson createFromParcel(Parcel source) {
            return new AuthPerson(source);
        }

        @Override
        public AuthPerson[] newArray(int size) {
            return new AuthPerson[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The parent's fields go first because the `Parcel` constructor calls `super(in)` before
        // reading anything else.
        super.writeToParcel(dest, flags);
        dest.writeString(this.email);
        dest.writeByte(this.isEmailInvalid ? (byte) 1 : (byte) 0);
        dest.writeParcelable(this.auth, flags);
        dest.writeParcelable(this.verifiedStatus, flags);
        dest.writeParcelable(this.notificationSettings, flags);
        dest.writeParcelable(this.wallet, flags);
    }

    protected AuthPerson(Parcel in) {
        super(in);
        this.email = in.readString();
        this.isEmailInvalid = in.readByte() != 0;
        // Each nested parcelable is read with its own class's loader. A null written by
        // `writeParcelable` comes back as null.
        this.auth = in.readParcelable(Auth.class.getClassLoader());
        this.verifiedStatus = in.readParcelable(VerifyStatus.class.getClassLoader());
        this.notificationSettings = in.readParcelable(NotificationSettings.class.getClassLoader());
        this.wallet = in.readParcelable(Wallet.class.getClassLoader());
    }
}
