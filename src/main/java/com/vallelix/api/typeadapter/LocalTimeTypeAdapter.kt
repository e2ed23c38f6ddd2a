/*
 * Converts LocalTime to and from a JSON string for Gson, carrying JSON null through in both
 * directions.
 */
package com.vallelix.api.typeadapter

import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter
import java.time.LocalTime

/** Reads and writes [LocalTime] as the API's time of day, e.g. "18:00" (seconds accepted). JSON null stays null. */
class LocalTimeTypeAdapter : TypeAdapter<LocalTime>() {

    override fun write(out: JsonWriter, value: LocalTime?) {
        // LocalTime.toString drops zero seconds, so 18:00:00 is written as 18:00, while 18:00:30
        // keeps its seconds.
        if (value == null) out.nullValue() else out.value(value.toString())
    }

    override fun read(reader: JsonReader): LocalTime? {
        if (reader.peek() == JsonToken.NULL) {
            reader.nextNull()
            return null
        }
        return LocalTime.parse(reader.nextString())
    }
}
