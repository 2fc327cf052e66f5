/*
 * Base class for chat messages, adding a recipient, a system-message flag and a changed date to
 * the fields inherited from Comment. MessageDeserializer picks the concrete subclass from which
 * JSON keys are present, checked in a fixed order, then parseContent copies the "content" value
 * into a Comment.Content and, where the subclass has one, into its text or image list. Parceling
 * writes the Comment fields first and then these three, and the Parcel constructor reads them back
 * in the same order.
 */
package com.calderen.core.api.main.model;

import android.os.Parcel;

import com.calderen.core.api.BunzApi;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.annotations.SerializedName;

import androidx.core.util.ObjectsCompat;

import java.lang.reflect.Type;
import java.util.ArrayList;

public abstract class Message
    extends Comment
{
    public static final int TYPE_TEXT         = 0;
    public static final int TYPE_IMAGE        = 1;
    public static final int TYPE_TRANSACTION  = 2;
    public static final int TYPE_REVIEW       = 3;
    public static final int TYPE_CHAT_NAME    = 4;
    public static final int TYPE_ITEM_OFFER   = 5;
    
    @SerializedName(value = "_to")
    private Person recipient;
    @SerializedName(value = "systemMsg")
    private boolean systemMessage;
    @SerializedName(value = "changed")
    private String  changedDate;
    
    public Message() {
    }
    
    public String getChangedDate() {
        return changedDate;
    }
    
    public Person getRecipient() {
        return recipient;
    }
    
    public abstract int getType();
    
    @Override
    public int hashCode() {
        // Adds the Comment hash to a hash of the three fields declared here.
        return super.hashCode() + ObjectsCompat.hash(recipient, systemMessage, changedDate);
    }
    
    public boolean isSystemMessage() {
        return systemMessage;
    }
    
    public void setRecipient(Person val) {
        this.recipient = val;
    }
    
    public void setSystemMessage(boolean val) {
        this.systemMessage = val;
    }
    
    public static class MessageDeserializer
        implements JsonDeserializer<Message>
    {
        /**
         * Subclasses are parsed with this private Gson rather than the passed context, so only the
         * Person deserializer and BunzApi's item type adapter factory apply, and parsing a
         * subclass never calls back into this deserializer.
         */
        Gson gson = new GsonBuilder()
            .setPrettyPrinting()
            .registerTypeAdapter(Person.class, new Person.PersonJsonDeserializer())
            .registerTypeAdapterFactory(BunzApi.getItemRuntimeTypeAdapterFactory())
            .create();
        
        @Override
        public Message deserialize(final JsonElement json, final Type typeOfT, final JsonDeserializationContext context) throws JsonParseException
        {
            final JsonObject jo = json.getAsJsonObject();
            
            final Message message;
            
            // Keys are tested in order, so an object holding both "_rating" and "_item" becomes a
            // ReviewMessage.
            if (jo.has("_rating")) {
                // is a review
                message = gson.fromJson(jo, ReviewMessage.class);
                if (jo.has("content")) {
                    JsonElement je = jo.get("content");
                    if (je.isJsonPrimitive()) {
                        ((TextMessage)message).setText(je.getAsString());
                    }
                }
            }
            else if (jo.has("_item")) {
                // is an item offer
                
                message = gson.fromJson(jo, ItemOfferMessage.class);
    
                // When "_item" is a whole object it is parsed as an Item and attached as the
                // offered item; any other form leaves the item unset.
                JsonElement je = jo.get("_item");
                if (je.isJsonObject()) {
                    JsonObject itmObj = je.getAsJsonObject();
                    Item item = gson.fromJson(itmObj, Item.class);
                    ((ItemOfferMessage)message).setItemForOffer(item);
                }
            }
            else if (jo.has("_transaction")) {
                // is a transaction
                message = gson.fromJson(jo, TransactionMessage.class);
            }
            else if (jo.has("name")) {
                // is a chat name change
                message = gson.fromJson(jo, ChatNameMessage.class);
            }
            else if (jo.has("content")) {
                // A string or number under "content" means text; anything else is treated as
                // images.
                if (jo.get("content").isJsonPrimitive()) {
                    // its a text message
                    message = gson.fromJson(jo, TextMessage.class);
                }
                else {
                    message = gson.fromJson(jo, ImageMessage.class);
                }
            }
            else {
                // Message is abstract and cannot be built; a message with none of the keys above
                // is read as a text message with empty text (the chat row's text must not be null).
                message = gson.fromJson(jo, TextMessage.class);
                ((TextMessage) message).setText("");
            }
            
            
            // Runs for every branch, so content is applied after the subclass has been chosen.
            parseContent(jo, message);
            
            return message;
        }
    
        /**
         * Does nothing when "content" is absent or JSON null; otherwise it builds a fresh Content
         * and replaces the message's content with it.
         */
        private void parseContent(final JsonObject jo, final Message message) {
            if (!jo.has("content")) {
                return;
            }
            JsonElement je = jo.get("content");
            if (je.isJsonNull()) {
                return;
            }
            Comment.Content content = new Comment.Content();
            if (je.isJsonPrimitive()) {
                // is a text message
                final String text = je.getAsString();
                // Only TextMessage instances get the text copied into their own field; every
                // message still receives it through Content.
                if (message instanceof TextMessage) {
                    ((TextMessage) message).setText(text);
                }
                content.setTextContent(je.getAsString());
            }
            else {
                // content is image
                JsonArray arr = je.getAsJsonArray();
                final ArrayList<Image> images = new ArrayList<>(arr.size());
                for (int i = 0; i < arr.size(); i++) {
                    JsonElement imgElem = arr.get(i);
                    Image img = gson.fromJson(imgElem, Image.class);
                    images.add(img);
                }
                if (message instanceof ImageMessage) {
                    ((ImageMessage) message).setImages(images);
                }
                content.setImageContent(images);
            }
            message.setContent(content);
        }
    }
    
    @Override
    public int describeContents() {
        return 0;
    }
    
    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        // The Comment fields come first so the Parcel constructor can let super(in) read them
        // before reading these fields.
        super.writeToParcel(dest, flags);
        dest.writeParcelable(this.recipient, flags);
        // Booleans travel as a byte, 1 for true and 0 for false; the constructor treats any
        // nonzero byte as true.
        dest.writeByte(this.systemMessage ? (byte) 1 : (byte) 0);
        dest.writeString(this.changedDate);
    }
    
    protected Message(final Parcel in) {
        super(in);
        this.recipient = in.readParcelable(Person
                                               .class
                                               .getClassLoader());
        this.systemMessage = in.readByte() != 0;
        this.changedDate = in.readString();
    }
}
