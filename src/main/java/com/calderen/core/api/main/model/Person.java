/*
 * A user profile model that Gson fills from API JSON and that Android passes between components as
 * a Parcel. Setters for bound fields call notifyPropertyChanged with generated BR ids so
 * data-bound views can refresh. The request methods build a JSON body or arguments around this
 * person's id and hand them to the BunzApi client, either returning the Call for the caller to run
 * or enqueuing a supplied callback. The Parcel write order in writeToParcel must match the read
 * order in the Parcel constructor, both after the superclass's part. PersonJsonDeserializer turns
 * a primitive JSON value into null and sends objects through PersonForDeserialize.
 */
package com.calderen.core.api.main.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.calderen.core.BR;
import com.calderen.core.api.BunzApi;
import com.calderen.core.api.Config;
import com.calderen.core.api.main.response.BaseResponse;
import com.calderen.core.api.main.response.ItemsResponse;
import com.calderen.core.api.main.response.LikesResponse;
import com.calderen.core.api.main.response.RatingRequestResponse;
import com.calderen.core.util.TimeUtils;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.annotations.SerializedName;

import androidx.core.util.ObjectsCompat;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;

public class Person extends SimplePerson {
    /**
     * Relative endpoint paths that block, unblock, follow and unfollow pass to BunzApi.post,
     * always with this person's id under the "_person" key.
     */
    private static final String API_BLOCK_USER = "people/block";
    private static final String API_FOLLOW_USER = "people/follow";
    private static final String API_UNBLOCK_USER = "people/unblock";
    private static final String API_UNFOLLOW_USER = "people/unfollow";
    /**
     * Rebuilds a Person through the protected Parcel constructor, which reads fields in the same
     * order writeToParcel writes them.
     */
    public static final Creator<Person> CREATOR = new Creator<Person>() {
        @Override
        public Person createFromParcel(Parcel in) {
            return new Person(in);
        }

        @Override
        public Person[] newArray(int size) {
            return new Person[size];
        }
    };
    /**
     * Raw signup date text from the "created" key; getCreatedYear passes it to
     * TimeUtils.parseUserSignupDate.
     */
    @SerializedName(value = "created")
    private String createdDate;
    /**
     * Inside this class the simple name Rating resolves to the nested Person.Rating aggregate, not
     * the top-level Rating model; it may be null, and both getRatingCount and getRatings then fall
     * back to 0.
     */
    private Rating rating;
    private Location location;

    /**
     * Besides JSON and Parcel input, setFollowing raises or lowers this count by one when the
     * follow flag flips.
     */
    @SerializedName(value = "followers")
    private int followerCount;

    @SerializedName(value = "following")
    private int followingCount;

    /**
     * Read from the "followed" key; setFollowing keeps followerCount in step whenever this flag
     * changes.
     */
    @SerializedName(value = "followed")
    private boolean following;

    private boolean blocked;
    private ArrayList<String> isoList;
    private boolean isMaker;
    /**
     * Stays null until JSON, setSocial or one of the per-network setters fills it; every
     * per-network getter returns null while it is null.
     */
    private SocialLinks social;
    private boolean isFromInvite;

    public Person() {
    }

    /**
     * Returns the Call from BunzApi.post without running it, so the caller must execute or enqueue
     * it; follow and unfollow instead take a callback.
     */
    public Call<BaseResponse> block() {
        return BunzApi.post(API_BLOCK_USER, "_person", getId());
    }

    public void follow(Callback<BaseResponse> callback) {
        BunzApi.post(API_FOLLOW_USER, "_person", getId(), callback);
    }

    /**
     * Sends {_id, limit, earlierThan if given, status 2} to the shared user-items endpoint. A null
     * limit is still added, as a JSON null, unlike getFollowers, which omits the key.
     */
    public Call<ItemsResponse> getCompletedItems(String earlierThan, Integer limit) {
        JsonObject postBody = new JsonObject();
        postBody.addProperty("_id", getId());
        postBody.addProperty("limit", limit);
        if (earlierThan != null) postBody.addProperty("earlierThan", earlierThan);

        // The status value is the only difference from getItems, which sends 0 in the same body.
        postBody.addProperty("status", 2);

        return BunzApi.getBunzClient().getUserItems(postBody);
    }

    public String getCreatedDate() {
        return createdDate;
    }

    public String getCreatedYear() {
        return TimeUtils.parseUserSignupDate(createdDate);
    }

    public String getFacebookUsername() {
        if (social == null) return null;
        return social.facebook;
    }

    public int getFollowerCount() {
        return followerCount;
    }

    /**
     * Pages with earlierThan as the cursor when from is non-null. The limit key is sent only when
     * positive, so passing 0 or a negative number leaves it out of the body. The Call is returned
     * unstarted.
     */
    public Call getFollowers(String from, int limit) {
        JsonObject postBody = new JsonObject();
        postBody.addProperty("_person", getId());

        if (from != null) {
            postBody.addProperty("earlierThan", from);
        }

        if (limit > 0) {
            postBody.addProperty("limit", limit);
        }
        return BunzApi.getBunzClient().getFollowers(postBody);
    }

    /**
     * Builds the same body shape as getFollowers but calls the client's following endpoint.
     */
    public Call getFollowing(String from, int limit) {
        JsonObject postBody = new JsonObject();
        postBody.addProperty("_person", getId());

        if (from != null) {
            postBody.addProperty("earlierThan", from);
        }

        if (limit > 0) {
            postBody.addProperty("limit", limit);
        }
        return BunzApi.getBunzClient().getFollowing(postBody);
    }

    public int getFollowingCount() {
        return followingCount;
    }

    public String getInstagramUsername() {
        if (social == null) return null;
        return social.instagram;
    }

    public ArrayList<String> getIsoList() {
        return isoList;
    }

    /**
     * Same body as getCompletedItems except for status 0.
     */
    public Call<ItemsResponse> getItems(String earlierThan, Integer limit) {
        JsonObject postBody = new JsonObject();
        postBody.addProperty("_id", getId());
        postBody.addProperty("limit", limit);
        if (earlierThan != null) postBody.addProperty("earlierThan", earlierThan);

        postBody.addProperty("status", 0);

        return BunzApi.getBunzClient().getUserItems(postBody);
    }

    /**
     * For the current user the body carries no person key, only the cursor and limit. For anyone
     * else it names the person by id, falling back to username when the id is null; for example id
     * null and username "sam" with limit 20 gives {"username":"sam","limit":20}.
     */
    public Call<LikesResponse> getLikedItems(boolean isCurrentUser, String from, Integer limit) {
        JsonObject jsonObject = new JsonObject();

        if (isCurrentUser) {
            if (from != null) jsonObject.addProperty("earlierThan", from);
            jsonObject.addProperty("limit", limit);
        } else {
            if (getId() != null) {
                jsonObject.addProperty("_person", getId());
            } else {
                jsonObject.addProperty("username", getUsername());
            }
            if (from != null) jsonObject.addProperty("earlierThan", from);
            jsonObject.addProperty("limit", limit);
        }
        return BunzApi.getBunzClient().getLikedItems(jsonObject);
    }

    public String getLinkedInUsername() {
        if (social == null) return null;
        return social.linkedin;
    }

    public Location getLocation() {
        return location;
    }

    /**
     * Uses the client's current-user endpoint with plain arguments and never reads this person's
     * id, as does getMyItems.
     */
    public Call<ItemsResponse> getMyCompletedItems(String earlierThan, Integer limit) {
        return BunzApi.getBunzClient().getCurrentUserCompletedItems(earlierThan, limit);
    }

    public Call<ItemsResponse> getMyItems(String earlierThan, Integer limit) {
        return BunzApi.getBunzClient().getCurrentUserItems(earlierThan, limit);
    }

    public Rating getRating() {
        return rating;
    }

    public int getRatingCount() {
        return rating == null ? 0 : rating.getCount();
    }

    public void getRatingRequest(Callback<RatingRequestResponse> callback) {
        BunzApi.getBunzClient().getRatingRequest(getId()).enqueue(callback);
    }

    /**
     * For example total 37 and count 4: 37 / 4 = 9.25, halved to 4.625, times 10 is 46.25, rounded
     * to 46, divided by 10 gives 4.6. The stored total is therefore on a scale twice that of the
     * result.
     */
    public float getRatings() {
        // Average on a 5-point scale, rounded to one decimal place
        return rating == null ? 0 : Math.round(rating.getTotal() / getRatingCount() / 2f * 10f) / 10f;
    }

    /**
     * The offset id and limit go to the client unchanged, alongside this person's id.
     */
    public Call getReviews(String offsetId, Integer limit) {
        return BunzApi.getBunzClient().getReviews(getId(), offsetId, limit);
    }

    /**
     * Fills the username into the Config.USER_SHARE_URL format string.
     */
    public String getShareUrl() {
        return String.format(Config.USER_SHARE_URL, getUsername());
    }

    public SocialLinks getSocial() {
        return social;
    }

    public String getTwitterUsername() {
        if (social == null) return null;
        return social.twitter;
    }

    public String getWebsiteUrl() {
        if (social == null) return null;
        return social.website;
    }

    /**
     * Adds a hash of following, blocked and isMaker to the superclass hash, so those flags change
     * the hash while counts, location, rating and social links do not.
     */
    @Override
    public int hashCode() {
        return super.hashCode() + ObjectsCompat.hash(following, blocked, isMaker);
    }

    public boolean isBlocked() {
        return blocked;
    }

    public boolean isFollowing() {
        return following;
    }

    public boolean isFromInvite() {
        return isFromInvite;
    }

    public boolean isMaker() {
        return isMaker;
    }

    /**
     * The reason goes under "reasonCode" with the person's id under "_person", and the request is
     * enqueued at once with the given callback.
     */
    public void report(int reason, Callback<BaseResponse> callback) {
        JsonObject miscParams = new JsonObject();
        miscParams.addProperty("_person", getId());
        miscParams.addProperty("reasonCode", reason);
        BunzApi.getBunzClient().report(miscParams).enqueue(callback);
    }

    /**
     * Notifies the BR.blocked property so bound views can update.
     */
    public void setBlocked(boolean blocked) {
        this.blocked = blocked;
        notifyPropertyChanged(com.calderen.core.BR.blocked);
    }

    public void setCreatedDate(String createdDate) {
        this.createdDate = createdDate;
    }

    public void setFacebookUsername(String facebookUsername) {
        // Creates SocialLinks on demand so a single network can be set without calling setSocial
        // first; the other four per-network setters follow the same pattern, each with its own BR
        // id.
        if (social == null) social = new SocialLinks();
        social.facebook = facebookUsername;
        notifyPropertyChanged(BR.facebookUsername);
    }

    public void setFollowerCount(int followerCount) {
        this.followerCount = followerCount;
        notifyPropertyChanged(BR.followerCount);
    }

    /**
     * Only a real change touches the count: with following false and 10 followers,
     * setFollowing(true) gives 11 and two notifications, followerCount then following, while a
     * second setFollowing(true) leaves 11 and only notifies following.
     */
    public void setFollowing(boolean following) {
        if (!this.following && following) {
            setFollowerCount(getFollowerCount() + 1);
        } else if (this.following && !following) {
            setFollowerCount(getFollowerCount() - 1);
        }
        // The flag is assigned after the count update because the comparisons above must read the
        // old value.
        this.following = following;
        notifyPropertyChanged(com.calderen.core.BR.following);
    }

    public void setFollowingCount(int followingCount) {
        this.followingCount = followingCount;
        notifyPropertyChanged(BR.followingCount);
    }

    /**
     * Unlike the bound setters, this one and setMaker, setRating, setCreatedDate and setIsoList
     * raise no property notification.
     */
    public void setFromInvite(boolean fromInvite) {
        isFromInvite = fromInvite;
    }

    public void setInstagramUsername(String instagramUsername) {
        if (social == null) social = new SocialLinks();
        social.instagram = instagramUsername;
        notifyPropertyChanged(BR.instagramUsername);
    }

    public void setIsoList(ArrayList<String> isoList) {
        this.isoList = isoList;
    }

    public void setLinkedInUsername(String linkedInUsername) {
        if (social == null) social = new SocialLinks();
        social.linkedin = linkedInUsername;
        notifyPropertyChanged(BR.linkedInUsername);
    }

    public void setLocation(Location location) {
        this.location = location;
        notifyPropertyChanged(com.calderen.core.BR.location);
    }

    public void setMaker(boolean maker) {
        isMaker = maker;
    }

    public void setRating(Rating rating) {
        this.rating = rating;
    }

    /**
     * Replaces the whole SocialLinks object without notifying any of the per-network BR ids.
     */
    public void setSocial(SocialLinks social) {
        this.social = social;
    }

    public void setTwitterUsername(String twitterUsername) {
        if (social == null) social = new SocialLinks();
        social.twitter = twitterUsername;
        notifyPropertyChanged(BR.twitterUsername);
    }

    public void setWebsiteUrl(String websiteUrl) {
        if (social == null) social = new SocialLinks();
        social.website = websiteUrl;
        notifyPropertyChanged(BR.websiteUrl);
    }

    public Call<BaseResponse> unblock() {
        return BunzApi.post(API_UNBLOCK_USER, "_person", getId());
    }

    public void unfollow(Callback<BaseResponse> callback) {
        BunzApi.post(API_UNFOLLOW_USER, "_person", getId(), callback);
    }

    /**
     * The field order after the superclass's part must stay identical to the Parcel constructor's
     * reads. The nested Rating goes through writeSerializable because it implements Serializable,
     * not Parcelable.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(this.createdDate);
        dest.writeSerializable(this.rating);
        dest.writeParcelable(this.location, flags);
        dest.writeInt(this.followerCount);
        dest.writeInt(this.followingCount);
        dest.writeByte(this.following ? (byte) 1 : (byte) 0);
        dest.writeByte(this.blocked ? (byte) 1 : (byte) 0);
        // A null list written by writeStringList comes back as null from createStringArrayList.
        dest.writeStringList(this.isoList);
        dest.writeByte(this.isMaker ? (byte) 1 : (byte) 0);
        dest.writeParcelable(this.social, flags);
        dest.writeByte(this.isFromInvite ? (byte) 1 : (byte) 0);
    }

    public Person(String id) {
        super(id);
    }

    /**
     * Copies only id, name, display name, username, image and bio; every Person-only field stays
     * at its default, with counts 0, flags false and references null.
     */
    public Person(SimplePerson simplePerson) {
        super(simplePerson.getId(), simplePerson.getName(), simplePerson.getDisplayName(), simplePerson.getUsername(), simplePerson.getImage(), simplePerson.getBio());
    }

    /**
     * Reads the superclass part first through super(in), then each field in exactly the order
     * writeToParcel wrote it; changing one side without the other shifts every later value.
     */
    protected Person(Parcel in) {
        super(in);
        this.createdDate = in.readString();
        this.rating = (Rating) in.readSerializable();
        this.location = in.readParcelable(Location.class.getClassLoader());
        this.followerCount = in.readInt();
        this.followingCount = in.readInt();
        this.following = in.readByte() != 0;
        this.blocked = in.readByte() != 0;
        this.isoList = in.createStringArrayList();
        this.isMaker = in.readByte() != 0;
        this.social = in.readParcelable(SocialLinks.class.getClassLoader());
        this.isFromInvite = in.readByte() != 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Holds a Facebook and a Google id/hash pair that has only getters and is filled by Gson field
     * access; it parcels facebook then google, and the Parcel constructor reads them back in that
     * order.
     */
    public static class Auth implements Parcelable, Serializable {
        public static final Creator<Auth> CREATOR = new Creator<Auth>() {
            @Override
            public Auth createFromParcel(Parcel in) {
                return new Auth(in);
            }

            @Override
            public Auth[] newArray(int size) {
                return new Auth[size];
            }
        };
        Facebook facebook;
        Google google;

        public Auth() {
        }

        public Facebook getFacebookAuth() {
            return facebook;
        }

        public Google getGoogleAuth() {
            return google;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeParcelable(this.facebook, flags);
            dest.writeParcelable(this.google, flags);
        }

        protected Auth(Parcel in) {
            this.facebook = in.readParcelable(Facebook.class.getClassLoader());
            this.google = in.readParcelable(Google.class.getClassLoader());
        }

        /**
         * Facebook and Google share one layout: two strings written id then hash and read back in
         * that order.
         */
        public static class Facebook implements Parcelable, Serializable {
            public static final Creator<Facebook> CREATOR = new Creator<Facebook>() {
                @Override
                public Facebook createFromParcel(Parcel in) {
                    return new Facebook(in);
                }

                @Override
                public Facebook[] newArray(int size) {
                    return new Facebook[size];
                }
            };
            String id;
            String hash;

            public Facebook() {
            }

            public String getHash() {
                return hash;
            }

            public String getId() {
                return id;
            }

            protected Facebook(Parcel in) {
                this.id = in.readString();
                this.hash = in.readString();
            }

            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeString(this.id);
                dest.writeString(this.hash);
            }
        }

        public static class Google implements Parcelable, Serializable {
            public static final Creator<Google> CREATOR = new Creator<Google>() {
                @Override
                public Google createFromParcel(Parcel in) {
                    return new Google(in);
                }

                @Override
                public Google[] newArray(int size) {
                    return new Google[size];
                }
            };
            String id;
            String hash;

            public Google() {
            }

            public String getHash() {
                return hash;
            }

            public String getId() {
                return id;
            }

            protected Google(Parcel in) {
                this.id = in.readString();
                this.hash = in.readString();
            }

            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeString(this.id);
                dest.writeString(this.hash);
            }
        }
    }

    /**
     * A primitive JSON value, such as a bare id string where an object is expected, yields null
     * instead of a parse error; an object is deserialized as PersonForDeserialize. Using that
     * subclass rather than Person keeps Gson from looking up this same deserializer again, as long
     * as it is registered only for Person.
     */
    public static class PersonJsonDeserializer implements JsonDeserializer<Person> {
        @Override
        public Person deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
            if (json.isJsonPrimitive()) {
                return null;
            }

            return context.deserialize(json, PersonForDeserialize.class);
        }
    }

    /**
     * Aggregate rating with a count and a total, filled by Gson through its fields; getRatings
     * divides total by count and halves the result.
     */
    public static class Rating implements Serializable {
        private int count;
        private float total;

        public int getCount() {
            return count;
        }

        public float getTotal() {
            return total;
        }
    }

    /**
     * Fields are package-private so Person's getters and setters read and write them directly. The
     * parcel order linkedin, facebook, twitter, instagram, website must match the Parcel
     * constructor.
     */
    public static class SocialLinks implements Parcelable, Serializable {
        public static final Creator<SocialLinks> CREATOR = new Creator<SocialLinks>() {
            @Override
            public SocialLinks createFromParcel(Parcel in) {
                return new SocialLinks(in);
            }

            @Override
            public SocialLinks[] newArray(int size) {
                return new SocialLinks[size];
            }
        };
        String linkedin;
        String facebook;
        String twitter;
        String instagram;
        String website;

        public SocialLinks() {
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.linkedin);
            dest.writeString(this.facebook);
            dest.writeString(this.twitter);
            dest.writeString(this.instagram);
            dest.writeString(this.website);
        }

        protected SocialLinks(Parcel in) {
            this.linkedin = in.readString();
            this.facebook = in.readString();
            this.twitter = in.readString();
            this.instagram = in.readString();
            this.website = in.readString();
        }
    }

    /**
     * Three verification flags, each parcelled as one byte in the order facebook, google,
     * emailConfirmed; isEmail and setEmail map onto the emailConfirmed field.
     */
    public static class VerifyStatus implements Parcelable, Serializable {
        public static final Creator<VerifyStatus> CREATOR = new Creator<VerifyStatus>() {
            @Override
            public VerifyStatus createFromParcel(Parcel in) {
                return new VerifyStatus(in);
            }

            @Override
            public VerifyStatus[] newArray(int size) {
                return new VerifyStatus[size];
            }
        };
        private boolean facebook;
        private boolean google;
        private boolean emailConfirmed;

        public VerifyStatus() {
        }

        public boolean isEmail() {
            return emailConfirmed;
        }

        public boolean isFacebook() {
            return facebook;
        }

        public boolean isGoogle() {
            return google;
        }

        public void setEmail(boolean emailConfirmed) {
            this.emailConfirmed = emailConfirmed;
        }

        public void setFacebook(boolean facebook) {
            this.facebook = facebook;
        }

        public void setGoogle(boolean google) {
            this.google = google;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeByte(this.facebook ? (byte) 1 : (byte) 0);
            dest.writeByte(this.google ? (byte) 1 : (byte) 0);
            dest.writeByte(this.emailConfirmed ? (byte) 1 : (byte) 0);
        }

        protected VerifyStatus(Parcel in) {
            this.facebook = in.readByte() != 0;
            this.google = in.readByte() != 0;
            this.emailConfirmed = in.readByte() != 0;
        }
    }
}
