/*
 * Converts ZonedDateTime to and from ISO-8601 JSON strings for Gson, keeping JSON null as null.
 */
package com.vallelix.api.typeadapter

import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter
import java.time.ZonedDateTime
import java.time.format.DateTimeFormatter

/**
 * Reads and writes [ZonedDateTime] as the API's ISO-8601 text, e.g. "2024-03-01T09:30:00+01:00"
 * (a zone id in brackets is accepted too). JSON null stays null. Register it on the app's Gson:
 * `registerTypeAdapter(ZonedDateTime::class.java, ZonedDateTimeTypeAdapter())`.
 */
class ZonedDateTimeTypeAdapter : TypeAdapter<ZonedDateTime>() {

    override fun write(out: JsonWriter, value: ZonedDateTime?) {
        if (value == null) {
            out.nullValue()
        } else {
            // The offset format writes no zone id, so a value in a named zone goes out as its
            // offset only. When read back, it has a fixed-offset zone rather than the named one.
            out.value(DateTimeFormatter.ISO_OFFSET_DATE_TIME.format(value))
        }
    }

    override fun read(reader: JsonReader): ZonedDateTime? {
        if (reader.peek() == JsonToken.NULL) {
            reader.nextNull()
            return null
        }
        // Text that does not parse throws DateTimeParseException out of Gson's read.
        return ZonedDateTime.parse(reader.nextString(), DateTimeFormatter.ISO_ZONED_DATE_TIME)
    }
}
