/*
 * Collects the sign-up fields in one Serializable holder with plain getters and setters, so the
 * object can be filled in step by step and passed along as a whole.
 */
package com.calderen.core.api.main.model;

import com.calderen.core.api.main.model.iso.ISOItem;

import java.io.Serializable;
import java.util.List;

/**
 * What the sign-up steps collect before the account is created.
 */
public class SignUpInfo implements Serializable {
    private String email;
    private String password;
    private String username;
    private String fullName;
    /**
     * Held as a String; android.net.Uri does not implement Serializable, so a Uri field here would
     * make serializing this class fail.
     */
    private String imageUri;
    /**
     * Java serialization writes this list too. The runtime List class and every ISOItem in it must
     * be Serializable, or writing the object throws NotSerializableException.
     */
    private List<ISOItem> isoItemList;

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getFullName() {
        return fullName;
    }

    public void setFullName(String fullName) {
        this.fullName = fullName;
    }

    public String getImageUri() {
        return imageUri;
    }

    public void setImageUri(String imageUri) {
        this.imageUri = imageUri;
    }

    public List<ISOItem> getIsoItemList() {
        return isoItemList;
    }

    public void setIsoItemList(List<ISOItem> isoItemList) {
        this.isoItemList = isoItemList;
    }
}
