/*
 * A person record that Gson maps from JSON, with id taken from "_id", image from "avatar" and bio
 * from "biography". It also serves as a search suggestion, a data-binding observable and a
 * Parcelable and Serializable value. Two instances are judged equal by id when both have one, and
 * by username otherwise. profile uses the same choice to pick an id-based or a username-based API
 * lookup. Parcel fields are written and read back in one fixed order, and isReposted is not
 * included in the parcel.
 */
package com.calderen.core.api.main.model

import android.os.Parcel
import android.os.Parcelable
import android.text.TextUtils
import androidx.databinding.BaseObservable
import com.calderen.core.BR
import com.calderen.core.api.BunzApi
import com.calderen.core.api.main.response.UserResponse
import com.google.gson.annotations.SerializedName
import androidx.core.util.ObjectsCompat
import retrofit2.Call
import java.io.Serializable

open class SimplePerson(@SerializedName("_id") var id: String,var name:String,var displayName:String,var username:String,
                        image:Image?, @SerializedName("biography") var bio:String) : BaseObservable(), com.arlib.floatingsearchview.suggestions.model.SearchSuggestion,
        Serializable {
    @SerializedName("reposted")
    var isReposted: Boolean =false

    @SerializedName("avatar")
    var image: Image? = image
        set(value) {
            field = value
            // Notifying with BR.image lets bound views refresh when the avatar changes.
            notifyPropertyChanged(BR.image)
        }

    /**
     * Fills every string with "" and sets image to null; the username and parcel constructors
     * start from this empty instance.
     */
    constructor():this("","","","",null,"")

    constructor(username:String):this(){
        this.username = username
    }


    override fun equals(other: Any?) : Boolean{
        if(this === other) return true
        if(other is SimplePerson){
            // Ids decide only when both are non-empty. For example, ids "a" and "" fall through to
            // usernames, so "bob" and "bob" are equal but "" and "" are not.
            return if (id.isNotEmpty() && other.id.isNotEmpty()) {
                id == other.id
            } else username.isNotEmpty() && other.username.isNotEmpty() && username == other.username
        }
        return false

    }

    override fun getBody():String{
        return displayName+" (@"+username+")"
    }

    val firstName: String
        get() {
            // An empty name falls back to the username.
            if (name.isEmpty()) {
                return username
            }
            // The name is cut at its first space, so "Ada Lovelace" gives "Ada"; a name without a
            // space is returned whole.
            var spaceIndex = name.indexOf(' ')
            return if (spaceIndex < 0) {
                name
            } else name.substring(0, spaceIndex)
        }

    val profile: Call<UserResponse>
        get() {
            // Prefers the id lookup and uses the username only when the id is empty. The getter
            // hands back a Retrofit Call that the caller still has to execute or enqueue.
            return if (!TextUtils.isEmpty(this.id)) {
                BunzApi.getBunzClient().getProfileWithId(this.id)
            } else {
                BunzApi.getBunzClient().getProfileWithUsername(this.username)
            }
        }

    val displayNameWithUsername: String
        get() {
            return "$displayName @$username"
        }

    val displayNameWithUsernameWithBrackets: String
        get() {
            return "$displayName (@$username)"
        }

    override fun hashCode(): Int {
        return ObjectsCompat.hash(id, username, displayName, image)
    }

    override fun toString(): String {
        return "@"+username
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(id)
        dest.writeString(username)
        dest.writeString(name)
        dest.writeString(displayName)
        dest.writeParcelable(image, flags)
        dest.writeString(bio)
    }

    override fun describeContents() = 0

    // Read in the same order as writeToParcel writes
    protected constructor(parcel: Parcel) : this() {
        // Null strings read from the parcel become "", so these non-null fields never hold null.
        id = parcel.readString()?:""
        username = parcel.readString()?:""
        name = parcel.readString()?:""
        displayName = parcel.readString()?:""
        image = parcel.readParcelable<Image>(Image::class.java.classLoader)
        bio = parcel.readString()?:""
    }

    companion object {
        const val TABLE_NAME = "people"

        @JvmField
        val CREATOR: Parcelable.Creator<SimplePerson> = object : Parcelable.Creator<SimplePerson> {
            override fun createFromParcel(source: Parcel): SimplePerson {
                return SimplePerson(source)
            }

            override fun newArray(size: Int): Array<SimplePerson?> {
                return arrayOfNulls(size)
            }
        }

    }
}
