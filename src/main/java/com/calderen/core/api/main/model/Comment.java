/*
 * Comment or message model: an author, content, a message type, mentions, and created and
 * deactivated dates. Equality uses only the id. The JSON `content` value can be either a string or
 * an array of images, so `CommentDeserializer` first parses every other field with its own Gson
 * instance, then reads `content` by hand into a `Content`. `report` sends a report for this
 * comment asynchronously. Parcelling writes the fields in a fixed order mirrored by the `Parcel`
 * constructor.
 */
package com.calderen.core.api.main.model;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.core.util.ObjectsCompat;

import com.calderen.core.api.BunzApi;
import com.calderen.core.api.main.response.BaseResponse;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.reflect.Type;
import java.util.ArrayList;

import retrofit2.Callback;

public class Comment implements Parcelable, Serializable {

    @SerializedName("created")
    private String createdDate;

    private String deactivated;

    @SerializedName("_id")
    private String id;

    @SerializedName("_from")
    protected Person author;

    Content commentContent;

    /**
     * Compared against `TYPE_MESSAGE_TEXT` and `TYPE_MESSAGE_IMAGE` by `hasTextContent` and
     * `hasImageContent`.
     */
    private String msgType;

    @SerializedName("_mentions")
    private ArrayList<String> mentions;

    private boolean active;

    public static final String TYPE_MESSAGE_TEXT = "text";

    public static final String TYPE_MESSAGE_IMAGE = "image";

    /**
     * Source retention means the compiler discards this annotation, so it has no runtime effect.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface MessageType {
    }

    /**
     * Holds text or a list of images. `CommentDeserializer` fills only the one that matches the
     * JSON shape.
     */
    public static class Content implements Parcelable, Serializable {

        String textContent;

        ArrayList<Image> imageContents;

        public Content() {
        }

        public ArrayList<Image> getImageContent() {
            return imageContents;
        }

        public String getTextContent() {
            return textContent;
        }

        public void setImageContent(ArrayList<Image> imageContents) {
            this.imageContents = imageContents;
        }

        public void setTextContent(String textContent) {
            this.textContent = textContent;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Images are written as a typed list and rebuilt with `Image.CREATOR`, after the text,
            // matching the constructor's order.
            dest.writeString(this.textContent);
            dest.writeTypedList(this.imageContents);
        }

        protected Content(Parcel in) {
            this.textContent = in.readString();
            this.imageContents = in.createTypedArrayList(Image.CREATOR);
        }

        public static final Parcelable.Creator<Content> CREATOR = new Creator<Content>() {
            @Override
            public Content createFromParcel(Parcel source) {
                return new Content(source);
            }

            @Override
            public Content[] newArray(int size) {
                return new Content[size];
            }
        };
    }

    public Comment() {
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Uses `instanceof`, so a subclass instance with the same id counts as equal.
        if (!(o instanceof Comment)) return false;
        Comment comment = (Comment) o;
        return ObjectsCompat.equals(id, comment.id);
    }

    public Person getAuthor() {
        return author;
    }

    public Content getContent() {
        return commentContent;
    }

    public String getCreatedDate() {
        return createdDate;
    }

    public String getDeactivatedDate() {
        return deactivated;
    }

    public String getId() {
        return id;
    }

    public ArrayList<String> getMentions() {
        return mentions;
    }

    public String getMsgType() {
        return msgType;
    }

    public boolean hasImageContent() {
        // `msgType` must be non-null here because it is dereferenced directly; the same holds for
        // `hasTextContent`.
        return msgType.equals(TYPE_MESSAGE_IMAGE);
    }

    public boolean hasTextContent() {
        return msgType.equals(TYPE_MESSAGE_TEXT);
    }

    @Override
    public int hashCode() {
        return ObjectsCompat.hashCode(id);
    }

    public boolean isActive() {
        return active;
    }

    public void report(int reportCode, Callback<BaseResponse> callback) {
        // Builds a body of the form `{"_message": id, "reasonCode": reportCode}` and queues the
        // call; `enqueue` returns at once and the callback gets the result later.
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("_message", id);
        jsonObject.addProperty("reasonCode", reportCode);
        BunzApi.getBunzClient().report(jsonObject).enqueue(callback);
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public void setAuthor(Person sender) {
        this.author = sender;
    }

    public void setContent(Content content) {
        this.commentContent = content;
    }

    public void setDeactivatedDate(String deactivated) {
        this.deactivated = deactivated;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Order is id, author, content, type, mentions, active as a byte, created, deactivated.
        // The `Parcel` constructor must read in exactly this order.
        dest.writeString(this.id);
        dest.writeParcelable(this.author, flags);
        dest.writeParcelable(this.commentContent, flags);
        dest.writeString(this.msgType);
        dest.writeStringList(this.mentions);
        dest.writeByte(this.active ? (byte) 1 : (byte) 0);
        dest.writeString(this.createdDate);
        dest.writeString(this.deactivated);
    }

    protected Comment(Parcel in) {
        this.id = in.readString();
        this.author = in.readParcelable(Person.class.getClassLoader());
        this.commentContent = in.readParcelable(Content.class.getClassLoader());
        this.msgType = in.readString();
        this.mentions = in.createStringArrayList();
        this.active = in.readByte() != 0;
        this.createdDate = in.readString();
        this.deactivated = in.readString();
    }

    public static final Parcelable.Creator<Comment> CREATOR = new Parcelable.Creator<Comment>() {
        @Override
        public Comment createFromParcel(Parcel source) {
            return new Comment(source);
        }

        @Override
        public Comment[] newArray(int size) {
            return new Comment[size];
        }
    };

    public static class CommentDeserializer implements JsonDeserializer<Comment> {

        /**
         * Does not register `CommentDeserializer` itself, so parsing `Comment.class` with it
         * cannot recurse back into this deserializer. The registered `Person` deserializer and
         * item type factory let nested authors and items parse as they do elsewhere. Pretty
         * printing affects only output.
         */
        Gson gson = new GsonBuilder().setPrettyPrinting().registerTypeAdapter(Person.class,
                new Person.PersonJsonDeserializer()).registerTypeAdapterFactory(BunzApi.getItemRuntimeTypeAdapterFactory()).create();

        @Override
        public Comment deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {

            JsonObject jsonObject = json.getAsJsonObject();

            // Fills every mapped field. `commentContent` stays null here because the JSON key is
            // `content`.
            Comment comment = gson.fromJson(jsonObject, Comment.class);

            //retrieve and set content
            if (jsonObject.has("content")) {

                JsonElement jsonContent = jsonObject.get("content");

                // A JSON null leaves the content null, as does a missing key.
                if (!jsonContent.isJsonNull()) {

                    Content commentContent = new Content();

                    // A string value becomes text, so `"content":"hi"` gives text "hi". Any other
                    // non-null value is read as an array, and `getAsJsonArray` throws if it is an
                    // object.
                    if (jsonContent.isJsonPrimitive()) {
                        commentContent.setTextContent(jsonContent.getAsString());
                    } else {
                        JsonArray jsonArray = jsonContent.getAsJsonArray();
                        ArrayList<Image> contents = new ArrayList<>(jsonArray.size());
                        for (int i = 0; i < jsonArray.size(); i++) {
                            // Each element is parsed as an `Image` on its own; an array of two
                            // objects gives a list of two images.
                            contents.add(gson.fromJson(jsonArray.get(i), Image.class));
                        }
                        commentContent.setImageContent(contents);
                    }

                    comment.setContent(commentContent);
                }
            }

            return comment;
        }
    }

}
