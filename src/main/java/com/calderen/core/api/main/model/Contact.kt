/*
 * Extends SimplePerson with a phone number. It can be built from a name and number, from a JSON
 * profile, or from a Parcel. Equality and hashing use only id.
 */
package com.calderen.core.api.main.model

import android.os.Parcel
import android.os.Parcelable

import com.calderen.core.util.toDisplayName

import androidx.core.util.ObjectsCompat

import org.json.JSONException
import org.json.JSONObject

class Contact : SimplePerson {

    var phoneNumber: String? = null
        private set

    constructor(id: String, name: String, phoneNumber: String) {
        this.id = id
        this.name = name
        this.displayName = name.toDisplayName()
        this.phoneNumber = phoneNumber
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // The check is for exactly Contact, so a SimplePerson or a subclass never equals a
        // Contact, even with the same id.
        if (other == null || Contact::class.java != other.javaClass) return false

        val that = other as SimplePerson?

        return this.id == that!!.id
    }

    override fun hashCode(): Int {
        // Hashes id alone, which keeps it consistent with equals.
        return ObjectsCompat.hash(id)
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        super.writeToParcel(dest, flags)
        // Written after the parent's fields; the Parcel constructor reads it after super(in), so
        // both orders must stay matched.
        dest.writeString(this.phoneNumber)
    }

    /**
     * Reads "id", "name" and picture.data.url. On the first missing or mistyped key, the
     * JSONException is printed and swallowed, so the fields after it keep their defaults.
     * phoneNumber is never set here.
     */
    constructor(profile: JSONObject) {
        try {
            id = profile.getString("id")
            name = profile.getString("name")
            if (profile.has("picture")) {
                image = Image(profile
                        .getJSONObject("picture")
                        .getJSONObject("data")
                        .getString("url"))
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }

    }

    protected constructor(`in`: Parcel) : super(`in`) {
        this.phoneNumber = `in`.readString()
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<Contact> = object : Parcelable.Creator<Contact> {
            override fun createFromParcel(source: Parcel): Contact {
                return Contact(source)
            }

            override fun newArray(size: Int): Array<Contact?> {
                return arrayOfNulls(size)
            }
        }
    }
}
