/*
 * Gson serializer that writes a LocalDateTime as an ISO offset date-time string. The offset comes
 * from the device's default time zone, because LocalDateTime has none.
 */
package com.calderen.core.api.websocket

import com.google.gson.GsonBuilder
import com.google.gson.JsonElement
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import java.lang.reflect.Type
import org.threeten.bp.LocalDateTime
import org.threeten.bp.format.DateTimeFormatter
import org.threeten.bp.ZoneId
import org.threeten.bp.ZonedDateTime

object LocalDateTimeSerializer : JsonSerializer<LocalDateTime> {
    override fun serialize(
        src: LocalDateTime,
        typeOfSrc: Type?,
        context: JsonSerializationContext?
    ): JsonElement {
        // A fresh default Gson wraps the formatted text as a JSON string primitive, not an object.
        return GsonBuilder()
            .create()
            .toJsonTree(
                DateTimeFormatter.ISO_OFFSET_DATE_TIME.format(
                    ZonedDateTime.of(
                        src,
                        ZoneId.systemDefault())
                    )
            )
    }
}
