/*
 * Gson deserializer that turns a JSON string into a LocalDateTime through
 * TimeUtils.parseISODateTime. Input that is not a primitive throws from asJsonPrimitive.
 */
package com.calderen.core.api.websocket

import com.calderen.core.util.TimeUtils
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import java.lang.reflect.Type
import org.threeten.bp.LocalDateTime

object LocalDateTimeDeserializer : JsonDeserializer<LocalDateTime> {
    override fun deserialize(
        json: JsonElement,
        typeOfT: Type?,
        context: JsonDeserializationContext?
    ): LocalDateTime {
        return TimeUtils.parseISODateTime(json.asJsonPrimitive.asString)
    }
}
