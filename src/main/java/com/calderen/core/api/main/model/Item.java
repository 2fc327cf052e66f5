/*
 * Models one posted item. Gson fills it from server JSON, with SerializedName mapping the server's
 * keys onto fields, and it is carried between Android components as a Parcel or through Java
 * serialization. As a BaseObservable it notifies data binding from its notifying setters. It also
 * sends requests for its own post: each request method builds a JsonObject keyed by the item's id
 * and either enqueues it on the BunzApi client with the caller's callback, or returns a Call that
 * has not been started. Every request therefore depends on id being set. Equality is by id alone,
 * and ordering is by creation time.
 */
package com.calderen.core.api.main.model;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.databinding.BaseObservable;

import com.calderen.core.BR;
import com.calderen.core.api.BunzApi;
import com.calderen.core.api.Config;
import com.calderen.core.api.main.response.BaseResponse;
import com.calderen.core.api.main.response.CommentResponse;
import com.calderen.core.api.main.response.ImageCommentResponse;
import com.calderen.core.api.main.response.ItemResponse;
import com.calderen.core.util.BtzUtils;
import com.calderen.core.util.TimeUtils;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.google.gson.annotations.SerializedName;

import androidx.core.util.ObjectsCompat;

import java.io.Serializable;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.math.BigInteger;
import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Item extends BaseObservable implements Parcelable, Serializable, Comparable<Item>, AsItem {

    public static final String TABLE_NAME = "items";

    /**
     * Values held in postType. TYPE_NONE is negative, so it cannot clash with the non-negative
     * kinds.
     */
    public static final int TYPE_TRADE = 0;
    public static final int TYPE_ISO = 1;
    public static final int TYPE_DISCUSSION = 2;
    public static final int TYPE_NONE = -1;
    public static final int TYPE_HOME = 5;

    public static final String KEY_TITLE = "title";
    public static final String KEY_DESC = "desc";
    public static final String KEY_BTZ_VALUE = "btz_value";
    public static final String KEY_STATUS = "status";
    public static final String KEY_IMAGE = "image";

    /**
     * Endpoint paths passed to BunzApi.post together with one key and the item id. Relist and
     * delist send the id under "_id"; follow, unfollow and the notification call send it under
     * "_item".
     */
    private static final String API_SHOW_ITEM_TO_PUBLIC = "items/reList";
    private static final String API_HIDE_ITEM_FROM_PUBLIC = "items/deList";
    private static final String API_FOLLOW_ITEM = "items/subscribe";
    private static final String API_UNFOLLOW_ITEM = "items/unsubscribe";
    private static final String API_MARK_NOTIFICATION_AS_SEEN = "items/markNotificationSeen";

    /**
     * Codes sent as "itemStatus" by the markAs methods and held in status.
     */
    public static final int STATUS_AVAILABLE = 0;
    public static final int STATUS_PENDING = 1;
    public static final int STATUS_TRADED = 2;

    /**
     * An empty marker kept only in source. It lists no allowed values and is gone after
     * compilation, so no value is checked at runtime.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface PostType {
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface StatusType {
    }


    /**
     * Server keys are mapped to fields through SerializedName. Unannotated fields use their own
     * names as JSON keys.
     */
    @SerializedName("_id")
    private String id;
    private String name;
    private String description;
    @SerializedName("_owner")
    private Person owner;
    private int status;
    private boolean trending;

    /**
     * Kept as received. The display getters pass it through BtzUtils.divideToDisplay, and edit
     * passes its argument through BtzUtils.multiplyToRealNum before sending.
     */
    private BigInteger btzValue;

    @PostType
    private int postType;

    private String category;
    @SerializedName("location")
    private double[] coords;
    @SerializedName("hood")
    private String neighborhood;
    private String city;
    private String state;
    private String country;
    private String countryShort;
    private String placeId;
    private ArrayList<Image> images;
    @SerializedName("liked")
    private boolean isLiked;
    @SerializedName("subscribed")
    private boolean isSubscribed;
    @SerializedName("listed")
    private boolean isListed;
    /**
     * Starts true. Gson builds Item through the public no-arg constructor, so a response without
     * this key leaves it true rather than false.
     */
    private boolean available = true;
    @SerializedName("comments")
    private int commentsCount;
    private int viewCount;
    private int likesCount;

    @SerializedName("created")
    private String createdDate;
    @SerializedName("changed")
    private String changedDate;
    @SerializedName("lastRepostedAt")
    private String repostDate;

    /**
     * Filled by callers through setIndexInResponse. It is not written to the parcel, so a
     * parcelled copy reads back 0.
     */
    private int indexInResponse;

    /**
     * Being transient keeps it out of Java serialization and, by Gson's default, out of JSON. It
     * is not parcelled either, so every copy starts as false.
     */
    private transient boolean mIsSent;

    public Item() {
        isLiked = false;
        isSubscribed = false;
        mIsSent = false;
    }

    /**
     * Builds a stub holding only the id, which is all the request methods use. createdDate and
     * images stay null, so needMoreInfo returns true until fuller data is set.
     */
    public Item(String id) {
        isLiked = false;
        isSubscribed = false;
        mIsSent = false;
        this.id = id;
    }

    public static final Parcelable.Creator<Item> CREATOR = new Parcelable.Creator<Item>() {
        @Override
        public Item createFromParcel(Parcel source) {
            return new Item(source);
        }

        @Override
        public Item[] newArray(int size) {
            return new Item[size];
        }
    };

    /**
     * Reads fields in exactly the order writeToParcel writes them. A change on one side must be
     * matched on the other, or every later field is read from the wrong place.
     */
    protected Item(Parcel in) {
        id = in.readString();
        name = in.readString();
        description = in.readString();
        // Owner is read back through Java serialization, matching writeSerializable on the writing
        // side.
        owner = (Person) in.readSerializable();
        postType = in.readInt();
        neighborhood = in.readString();
        city = in.readString();
        state = in.readString();
        country = in.readString();
        countryShort = in.readString();
        placeId = in.readString();
        // writeToParcel writes "0" for a null value, so parsing never meets null. A null btzValue
        // therefore returns as BigInteger.ZERO.
        btzValue = new BigInteger(in.readString());
        coords = in.createDoubleArray();
        images = in.createTypedArrayList(Image.CREATOR);

        // Any non-zero byte reads as true.
        available = in.readByte() != 0;
        isListed = in.readByte() != 0;
        likesCount = in.readInt();
        isLiked = in.readByte() != 0;
        isSubscribed = in.readByte() != 0;
        commentsCount = in.readInt();
        viewCount = in.readInt();
        createdDate = in.readString();
        changedDate = in.readString();
        repostDate = in.readString();
        category = in.readString();
        status = in.readInt();
    }

    /**
     * Adds the item id to a body the caller has already filled with itemStatus, then enqueues it.
     * The local status field is not changed here.
     */
    private void changeStatus(JsonObject body, Callback<ItemResponse> callback) {
        body.addProperty("_item", id);
        BunzApi.getBunzClient().changePostStatus(body).enqueue(callback);
    }

    private static final int IMAGE_COUNT_FOR_COMMENT = 1;

    /**
     * Sends a single Gson-serialized file descriptor (IMAGE_COUNT_FOR_COMMENT) in the "filesInfo"
     * array, together with msgType "image" and the item id.
     */
    public void addCommentWithImage(Callback<ImageCommentResponse> callback) {
        JsonObject body = new JsonObject();
        body.addProperty("msgType", "image");
        body.addProperty("_item", id);
        ArrayList<FileInfo> fileInfos = new ArrayList<>(IMAGE_COUNT_FOR_COMMENT);
        for (int i = 0; i < IMAGE_COUNT_FOR_COMMENT; ++i) {
            fileInfos.add(FileInfo.createImageFileInfo());
        }
        body.add("filesInfo", BunzApi.getGson().toJsonTree(fileInfos));
        BunzApi.getBunzClient().createImageComment(body).enqueue(callback);
    }

    public void addImages(int numberOfPhotos, Callback<ItemResponse> callback)
    {
        JsonObject body = new JsonObject();
        body.addProperty("_item", id);

        // A negative count makes the ArrayList constructor throw IllegalArgumentException before
        // any request is made. A count of zero sends an empty filesInfo array.
        ArrayList<FileInfo> fileInfos = new ArrayList<FileInfo>(numberOfPhotos);

        for (int index = 0; index < numberOfPhotos; index++)
        {
            fileInfos.add(FileInfo.createImageFileInfo());
        }
        body.add("filesInfo", BunzApi.getGson().toJsonTree(fileInfos));
        BunzApi.getBunzClient().addImages(body).enqueue(callback);
    }

    public void addTextComment(String text, Callback<CommentResponse> callback) {
        JsonObject body = new JsonObject();
        body.addProperty("msgType", "text");
        // toJsonTree turns the text into a JSON string, or into JSON null when text is null.
        body.add("content", BunzApi.getGson().toJsonTree(text));
        body.addProperty("_item", id);
        BunzApi.getBunzClient().createComment(body).enqueue(callback);
    }

    /**
     * Returns the Call without starting it, so the caller must enqueue or execute it.
     */
    public Call checkForFollow()
    {
        return BunzApi.getBunzClient().isSubscribed(this.id);
    }

    public void delist(Callback<BaseResponse> callback)
    {
        BunzApi.post(API_HIDE_ITEM_FROM_PUBLIC,"_id", this.id, callback);
    }

    /**
     * Builds a partial edit body. A null title, description or location is left out of the body,
     * while id and btzValue are always present.
     */
    public void edit(String title, String description, BigInteger btzValue, Location location, boolean clearFlag,
                     Callback<ItemResponse> responseCallback)
    {
        JsonObject body = new JsonObject();

        body.addProperty("_id", this.id);

        if (title != null)
            body.addProperty("name", title);

        if (description != null)
            body.addProperty("description", description);

        // Sent on every edit, even when the value is unchanged, after scaling by
        // BtzUtils.multiplyToRealNum.
        body.addProperty("btzValue", BtzUtils.multiplyToRealNum(btzValue));

        if (location != null)
        {
            body.addProperty("hood", location.getNeighborhood());

            JsonObject locationObject = new JsonObject();
            // Coordinates are nested as location.coords, unlike the flat "hood" key sent next to
            // them.
            double[] coordinates = location.getCoords();
            locationObject.add("coords", BunzApi.getGson().toJsonTree(coordinates));

            body.add("location", locationObject);

            // City-level fields are sent only when a city is known
            if (location.getCity() != null)
            {
                body.addProperty("city", location.getCity());

                // State is optional inside a known city. Country, countryShort and placeId are
                // added even when null, and Gson stores a null String as JSON null.
                if (location.getState() != null)
                {
                    body.addProperty("state", location.getState());
                }

                body.addProperty("country", location.getCountry());
                body.addProperty("countryShort", location.getCountryShort());
                body.addProperty("placeId", location.getPlaceId());
            }
        }

        // Only a true clearFlag adds flagged=1; false sends no flag key at all.
        if (clearFlag)
        {
            body.addProperty("flagged", 1);
        }

        BunzApi.getBunzClient().editPost(body).enqueue(responseCallback);
    }

    @SuppressWarnings("EqualsReplaceableByObjectsCall")
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        Item item = (Item) o;

        return ObjectsCompat.equals(id, item.id);
    }

    public Call findSimilarItems(int limit, String lastId) {
        // A non-positive limit is sent as no limit
        return BunzApi.getBunzClient().findSimilarItems(id, limit > 0 ? Integer.valueOf(limit) : null, lastId);
    }

    /**
     * Sets the field directly before the request goes out, so no property-change notification
     * fires, unlike setSubscribed. Only the callback reports the server's outcome.
     */
    public void follow(Callback<BaseResponse> callback) {
        isSubscribed = true;
        BunzApi.post(API_FOLLOW_ITEM, "_item", id, callback);
    }

    @Override
    public Item asItem() {
        return this;
    }

    /**
     * A null limit is still added, as JSON null. earlierThan is added only for a non-null lastId,
     * so a first-page request omits it.
     */
    public Call getActiveComments(String lastId, Integer limit) {
        JsonObject body = new JsonObject();
        body.addProperty("_item", id);
        body.addProperty("limit", limit);
        body.addProperty("activeOnly", true);
        if (lastId != null) {
            body.addProperty("earlierThan", lastId);
        }

        return BunzApi.getBunzClient().getActiveComments(body);
    }

    public BigInteger getBtzValue() {
        return btzValue;
    }

    /**
     * Value scaled down for display to users
     */
    public BigInteger getBtzValueForDisplay()
    {
        return BtzUtils.divideToDisplay(btzValue);
    }

    public String getBtzValueString()
    {
        // Gives the same scaled value as getBtzValueForDisplay, rendered as decimal digits by
        // BigInteger.toString.
        return BtzUtils.divideToDisplay(btzValue).toString();
    }

    public String getCategory() {
        return category;
    }

    public String getChangedDate() {
        return changedDate;
    }

    public String getCity() {
        return city;
    }

    @SuppressWarnings("SameParameterValue")
    public Call getComments(String lastId, Integer limit)
    {
        return BunzApi.getBunzClient().getComments(id, lastId, limit);
    }

    public int getCommentsCount()
    {
        return commentsCount;
    }

    public double[] getCoords() {
        return coords;
    }

    public String getCountry() {
        return country;
    }

    public String getCountryShort() {
        return countryShort;
    }

    public String getCreatedDate() {
        return createdDate;
    }

    public String getDescription() {
        return description;
    }

    public String getId() {
        return id;
    }

    public ArrayList<Image> getImages() {
        return images;
    }

    public int getIndexInResponse() {
        return indexInResponse;
    }

    public Call getLikedPeople(String lastId, Integer limit) {
        return BunzApi.getBunzClient().getLikesFromPost(id, lastId, limit);
    }

    public int getLikesCount() {
        return likesCount;
    }

    public String getName() {
        return name;
    }

    public String getNeighborhood() {
        return neighborhood;
    }

    public Person getOwner() {
        return owner;
    }

    public String getPlaceId() {
        return placeId;
    }

    /**
     * State shows only when there is no neighborhood: city and state give "city, state", a city
     * alone gives the city, and no city gives "". With a neighborhood, "Midtown" and city
     * "Lakeside" give "Midtown, Lakeside", an equal neighborhood and city collapse to one name,
     * and a neighborhood alone is returned as is.
     */
    public String getPostLocation() {
        if (neighborhood == null) {
            if (city != null) {
                return city + (state != null ? ", " + state : "");
            } else {
                return "";
            }
        } else {
            if (city != null) {
                return neighborhood.equals(city) ? neighborhood : neighborhood + ", " + city;
            } else {
                return neighborhood;
            }
        }
    }

    @PostType
    public int getPostType() {
        return postType;
    }

    public String getRepostDate() {
        return repostDate;
    }

    public String getShareUrl() {
        // Inserts the id into the Config.POST_SHARE_URL format string.
        return String.format(Config.POST_SHARE_URL, id);
    }

    public String getState() {
        return state;
    }

    public int getStatus() {
        return status;
    }

    public int getViewCount() {
        return viewCount;
    }

    @Override
    public int hashCode() {
        // Hashes id together with text, owner, status, category, coords, counts, the listed flag
        // and the changed date. Because coords is an array, its identity rather than its contents
        // feeds the hash.
        return ObjectsCompat.hash(id, name, description, owner, status, category, coords, likesCount, commentsCount, isListed, changedDate);
    }

    public boolean isAvailable() {
        return available;
    }

    public boolean isLiked() {
        return isLiked;
    }

    public boolean isListed() {
        return isListed;
    }

    /**
     * True only when both dates are present and TimeUtils places the repost after creation. Equal
     * times count as not reposted.
     */
    public boolean isReposted() {
        return repostDate != null && createdDate != null &&
                TimeUtils.compareParsedTime(repostDate, createdDate) > 0;
    }

    public boolean isSent() {
        return mIsSent;
    }

    public boolean isSubscribed() {
        return isSubscribed;
    }

    public boolean isTrending() {
        return trending;
    }

    /**
     * Each markAs method sends one STATUS_ code through changeStatus. The item's own status stays
     * as it was until setStatus is called.
     */
    public void markAsAvailable(Callback<ItemResponse> callback) {
        JsonObject body = new JsonObject();
        body.addProperty("itemStatus", STATUS_AVAILABLE);
        changeStatus(body, callback);
    }

    public void markAsComplete(Callback<ItemResponse> callback) {
        JsonObject body = new JsonObject();
        body.addProperty("itemStatus", STATUS_TRADED);
        changeStatus(body, callback);
    }

    public void markAsPending(Callback<ItemResponse> callback) {
        JsonObject body = new JsonObject();
        body.addProperty("itemStatus", STATUS_PENDING);
        changeStatus(body, callback);
    }

    public void markNotificationAsSeen(Callback<BaseResponse> callback) {
        BunzApi.post(API_MARK_NOTIFICATION_AS_SEEN, "_item", id, callback);
    }

    public boolean needMoreInfo() {
        // Null dates or images mark data built from partial input, such as the id-only
        // constructor. An empty but non-null image list counts as complete.
        return createdDate == null || images == null;
    }

    public void relist(Callback<BaseResponse> callback)
    {
        BunzApi.post(API_SHOW_ITEM_TO_PUBLIC, "_id", this.id, callback);
    }

    /**
     * Collects each image's id into the "_images" array. An empty list sends an empty array, and a
     * null list throws NullPointerException.
     */
    public void removeImages(ArrayList<Image> images, Callback<BaseResponse> callback) {
        JsonObject body = new JsonObject();
        body.addProperty("_item", id);
        JsonArray ids = new JsonArray();
        for (int i = 0; i < images.size(); ++i) {
            ids.add(new JsonPrimitive(images.get(i).getId()));
        }
        body.add("_images", ids);
        BunzApi.getBunzClient().removeImagesFromPost(body).enqueue(callback);
    }

    public void report(int reason, Callback<BaseResponse> callback) {
        JsonObject body = new JsonObject();
        body.addProperty("_item", id);
        body.addProperty("reasonCode", reason);
        BunzApi.getBunzClient().report(body).enqueue(callback);
    }

    public void setAvailable(boolean available) {
        this.available = available;
    }

    public void setBtzValue(BigInteger value) {
        this.btzValue = value;
        // Notifies data binding through the BR id so bound views refresh. Setters without a notify
        // call, such as setName, change the value without any notification.
        notifyPropertyChanged(BR.btzValue);
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setChangedDate(String changedDate) {
        this.changedDate = changedDate;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setCommentsCount(int commentsCount) {
        this.commentsCount = commentsCount;
        notifyPropertyChanged(BR.commentsCount);
    }

    public void setCoords(double[] coords) {
        this.coords = coords;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setCountryShort(String countryShort) {
        this.countryShort = countryShort;
    }

    public void setCreatedDate(String createdDate) {
        this.createdDate = createdDate;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setImages(ArrayList<Image> images) {
        this.images = images;
    }

    public void setIndexInResponse(int indexInResponse) {
        this.indexInResponse = indexInResponse;
    }

    public void setLiked(boolean liked) {
        this.isLiked = liked;
        notifyPropertyChanged(BR.liked);
    }

    public void setLikesCount(int likesCount) {
        this.likesCount = likesCount;
        notifyPropertyChanged(BR.likesCount);
    }

    public void setListed(boolean listed) {
        isListed = listed;
    }

    /**
     * Copies neighborhood, city, state, country, place id and coordinates from the Location. A
     * null location throws NullPointerException.
     */
    public void setLocation(Location location) {
        setNeighborhood(location.getNeighborhood());
        setCity(location.getCity());
        setState(location.getState());
        setCountry(location.getCountry());
        setPlaceId(location.getPlaceId());
        setCoords(location.getCoords());
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNeighborhood(String neighborhood) {
        this.neighborhood = neighborhood;
    }

    public void setOwner(Person owner) { this.owner = owner; }

    public void setPlaceId(String placeId) {
        this.placeId = placeId;
    }

    public void setPostType(@PostType int postType) {
        this.postType = postType;
    }

    public void setRepostDate(String repostDate) {
        this.repostDate = repostDate;
    }

    public void setSent(boolean sent) {
        mIsSent = sent;
    }

    public void setState(String state) {
        this.state = state;
    }

    public void setStatus(int status) {
        this.status = status;
        notifyPropertyChanged(BR.status);
    }

    public void setSubscribed(boolean subscribed) {
        isSubscribed = subscribed;
        notifyPropertyChanged(BR.subscribed);
    }

    public void setTrending(boolean trending) {
        this.trending = trending;
    }

    public void setViewCount(int viewCount) {
        this.viewCount = viewCount;
    }

    public void unfollow(Callback<BaseResponse> callback) {
        // Clears the field before the request without notifying bindings, mirroring follow.
        isSubscribed = false;
        BunzApi.post(API_UNFOLLOW_ITEM, "_item", id, callback);
    }

    /**
     * Records a view of the post. The empty callback throws away both the response and any
     * failure.
     */
    public void viewPost() {
        JsonObject body = new JsonObject();
        body.addProperty("_item", id);
        Callback<BaseResponse> c = new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {

            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {

            }
        };
        BunzApi.getBunzClient().viewPost(body).enqueue(c);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes in the order the Parcel constructor reads. Owner goes through Java serialization,
        // and a null btzValue is written as "0".
        dest.writeString(this.id);
        dest.writeString(this.name);
        dest.writeString(this.description);
        dest.writeSerializable(this.owner);
        dest.writeInt(this.postType);
        dest.writeString(this.neighborhood);
        dest.writeString(this.city);
        dest.writeString(this.state);
        dest.writeString(this.country);
        dest.writeString(this.countryShort);
        dest.writeString(this.placeId);
        dest.writeString(this.btzValue == null ? "0" : this.btzValue.toString());
        dest.writeDoubleArray(this.coords);
        dest.writeTypedList(this.images);
        // Booleans travel as single bytes: 1 for true, 0 for false.
        dest.writeByte(this.available ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isListed ? (byte) 1 : (byte) 0);

        dest.writeInt(this.likesCount);
        dest.writeByte(this.isLiked ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isSubscribed ? (byte) 1 : (byte) 0);
        dest.writeInt(this.commentsCount);
        dest.writeInt(this.viewCount);
        dest.writeString(this.createdDate);
        dest.writeString(this.changedDate);
        dest.writeString(this.repostDate);
        dest.writeString(this.category);
        dest.writeInt(this.status);
    }

    @Override
    public int compareTo(Item item) {
        // Orders items by createdDate as parsed and compared by TimeUtils, the same comparison
        // isReposted uses.
        return TimeUtils.compareParsedTime(this.createdDate, item.createdDate);
    }
}
