/*
 * Gson deserializer for Image that parses with the BunzApi Gson, then fills in a null id from the
 * raw JSON.
 */
package com.calderen.core.api.websocket

import com.calderen.core.api.BunzApi
import com.calderen.core.api.main.model.Image
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import java.lang.reflect.Type

object ImageDeserializer : JsonDeserializer<Image> {
    override fun deserialize(
        json: JsonElement,
        typeOfT: Type?,
        context: JsonDeserializationContext?
    ): Image {
        val jsonElement: JsonObject = json.asJsonObject
        val image = BunzApi.getGson().fromJson(jsonElement, Image::class.java)

        // The raw "id" is read as text, so a numeric id 42 becomes "42"; if the member is absent,
        // id stays null.
        if (image.id == null) {
            val id = jsonElement.get("id")
            image.id = id?.asString
        }
        return image
    }
}
