/*
 * Builds the one Gson used for stored records so that writing and reading agree. Exact-type
 * adapters handle Date and the java.time types, a factory wraps values of abstract app types with
 * their concrete class name, and an exclusion strategy keeps an overridden property from being
 * written twice.
 */
package com.vallelix.storage

import com.google.gson.ExclusionStrategy
import com.google.gson.FieldAttributes
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.google.gson.TypeAdapter
import com.google.gson.TypeAdapterFactory
import com.google.gson.reflect.TypeToken
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter
import java.lang.reflect.Modifier
import java.time.Instant
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.ZonedDateTime
import java.util.Date

/**
 * The Gson that [DBHandler] stores its records with. It reads back exactly what it wrote: dates as
 * epoch milliseconds or ISO text, and values of the app's abstract (sealed) types with their
 * concrete class beside them.
 */
internal object StorageGson {
    val gson: Gson = GsonBuilder()
        .registerTypeAdapter(Date::class.java, nullSafe({ Date(it.toLong()) }, { it.time.toString() }, numeric = true))
        .registerTypeAdapter(Instant::class.java, nullSafe(Instant::parse, Instant::toString))
        .registerTypeAdapter(ZonedDateTime::class.java, nullSafe(ZonedDateTime::parse, ZonedDateTime::toString))
        .registerTypeAdapter(LocalDateTime::class.java, nullSafe(LocalDateTime::parse, LocalDateTime::toString))
        .registerTypeAdapter(LocalDate::class.java, nullSafe(LocalDate::parse, LocalDate::toString))
        .registerTypeAdapterFactory(SealedTypeAdapterFactory)
        .setExclusionStrategies(OverriddenPropertyExclusion)
        .create()

    /**
     * Makes an adapter from a to-string and from-string pair, and JSON null maps to Kotlin null
     * both ways, so the converters never see null. With numeric, the string is turned into a Long
     * and written as a number: a Date whose time is 1500 is stored as 1500, and toLong throws for
     * anything but digits.
     */
    private fun <T> nullSafe(
        read: (String) -> T,
        write: (T) -> String,
        numeric: Boolean = false,
    ): TypeAdapter<T> = object : TypeAdapter<T>() {
        override fun write(out: JsonWriter, value: T?) {
            when {
                value == null -> out.nullValue()
                numeric -> out.value(write(value).toLong())
                else -> out.value(write(value))
            }
        }

        override fun read(reader: JsonReader): T? {
            // The null token must be consumed, or the reader would stay on it.
            if (reader.peek() == JsonToken.NULL) {
                reader.nextNull()
                return null
            }
            // nextString also accepts a number token and returns its text, so the stored 1500
            // comes back as "1500" for the same read function.
            return read(reader.nextString())
        }
    }

    /**
     * Skips the backing field that an abstract class of the app keeps for an `open val` its
     * subclasses override (as in `sealed class A(open val x: T)` / `class B(override val x: T) : A(x)`),
     * so the value is stored once, from the subclass.
     */
    private object OverriddenPropertyExclusion : ExclusionStrategy {
        /**
         * An open val gets a non-final getter, so its field in the abstract class is dropped,
         * while a plain val there has a final getter and its field stays. Only the owner's own
         * declared methods are searched, and a field without a matching zero-argument accessor is
         * kept.
         */
        override fun shouldSkipField(field: FieldAttributes): Boolean {
            val owner = field.declaringClass
            if (!Modifier.isAbstract(owner.modifiers) || !owner.name.startsWith("com.vallelix.")) return false
            val name = field.name
            val getterNames = listOf("get" + name.replaceFirstChar { it.uppercaseChar() }, name)
            val getter = owner.declaredMethods.firstOrNull { it.name in getterNames && it.parameterCount == 0 }
            return getter != null && !Modifier.isFinal(getter.modifiers)
        }

        override fun shouldSkipClass(clazz: Class<*>): Boolean = false
    }

    /**
     * For an abstract class or interface of the app (such as a sealed model), writes
     * `{"@type": concrete class, "value": ...}` and reads the concrete class back; a Kotlin
     * `object` reads back as its single instance.
     */
    private object SealedTypeAdapterFactory : TypeAdapterFactory {
        private const val TYPE = "@type"
        private const val VALUE = "value"

        override fun <T : Any?> create(gson: Gson, type: TypeToken<T>): TypeAdapter<T>? {
            val raw = type.rawType
            val isAbstract = raw.isInterface || Modifier.isAbstract(raw.modifiers)
            // Returning null hands the type to Gson's other adapters. Enum classes whose constants
            // have bodies are abstract, which is why enums are checked separately.
            if (!isAbstract || raw.isEnum || Enum::class.java.isAssignableFrom(raw) || !raw.name.startsWith("com.vallelix.")) {
                return null
            }
            return object : TypeAdapter<T>() {
                override fun write(out: JsonWriter, value: T?) {
                    if (value == null) {
                        out.nullValue()
                        return
                    }
                    // The adapter for the runtime class, looked up past this factory, writes the
                    // concrete class's fields. Nested fields declared with abstract app types come
                    // back through this factory and are wrapped in turn.
                    @Suppress("UNCHECKED_CAST")
                    val concrete = gson.getDelegateAdapter(
                        this@SealedTypeAdapterFactory,
                        TypeToken.get(value.javaClass),
                    ) as TypeAdapter<Any>
                    val json = JsonObject()
                    json.addProperty(TYPE, value.javaClass.name)
                    json.add(VALUE, concrete.toJsonTree(value))
                    gson.toJson(json, out)
                }

                override fun read(reader: JsonReader): T? {
                    val element = JsonParser.parseReader(reader)
                    if (element.isJsonNull) return null
                    val json = element.asJsonObject
                    // The class is found by its stored name, so renaming or moving a concrete
                    // class makes records written earlier fail with ClassNotFoundException.
                    val concrete = Class.forName(json.get(TYPE).asString)
                    // A Kotlin object compiles to a class with a static INSTANCE field of its own
                    // type. Returning that field keeps the single instance, and the stored value
                    // is not read.
                    val instance = concrete.declaredFields.firstOrNull {
                        it.name == "INSTANCE" && Modifier.isStatic(it.modifiers) && it.type == concrete
                    }
                    @Suppress("UNCHECKED_CAST")
                    return if (instance != null) {
                        instance.get(null) as T
                    } else {
                        gson.getDelegateAdapter(this@SealedTypeAdapterFactory, TypeToken.get(concrete))
                            .fromJsonTree(json.get(VALUE)) as T
                    }
                }
            }
        }
    }
}
