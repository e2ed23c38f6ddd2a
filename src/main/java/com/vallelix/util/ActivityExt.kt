/*
 * Reads typed values from an Activity's launch intent extras. `extra` is a property-delegate
 * helper: it captures the reified type's Class and defers the lookup to `extraInternal` until the
 * Lazy is first read. `extraInternal` picks the Bundle getter that matches the requested class.
 */
package com.vallelix.util

import android.app.Activity
import android.os.Bundle
import android.os.Parcelable
import java.io.Serializable

/**
 * The intent is not read until `value` is first accessed. Declaring the property before the
 * Activity has its intent is therefore fine, as long as nothing reads it early.
 */
inline fun <reified T> Activity.extra(key: String): Lazy<T> = unsafeLazy {
    extraInternal(this, key, T::class.java)
}

/**
 * Every branch except the Parcelable one compares classes by equality. A concrete Serializable
 * class that is not an enum matches no branch and throws.
 */
@Suppress("UNCHECKED_CAST")
fun <T> extraInternal(activity: Activity, key: String, type: Class<T>): T {
    // A null `extras` makes every branch yield null, which is then cast to T.
    val extras = activity.intent.extras

    return when {
        type == String::class.java -> extras?.getString(key)
        // A missing key in a present Bundle gives the Bundle's default, not null: 0 for numbers
        // and false for Boolean.
        type == Int::class.javaObjectType -> extras?.getInt(key)
        type == Short::class.javaObjectType -> extras?.getShort(key)
        type == Long::class.javaObjectType -> extras?.getLong(key)
        type == Byte::class.javaObjectType -> extras?.getByte(key)
        type == ByteArray::class.java -> extras?.getByteArray(key)
        type == Char::class.javaObjectType -> extras?.getChar(key)
        type == CharArray::class.java -> extras?.getCharArray(key)
        type == CharSequence::class.java -> extras?.getCharSequence(key)
        type == Float::class.javaObjectType -> extras?.getFloat(key)
        type == Bundle::class.java -> extras?.getBundle(key)
        type == Serializable::class.java -> extras?.getSerializable(key)
        type == Boolean::class.javaObjectType -> extras?.getBoolean(key)
        // `isAssignableFrom` lets any Parcelable implementation match. It is tested before the
        // enum branch.
        Parcelable::class.java.isAssignableFrom(type) -> extras?.getParcelable<Parcelable>(key)
        type.superclass == Enum::class.java -> extras?.getSerializable(key)
        else -> throw IllegalStateException("Can not get extra of type `$type`, named $key")
    } as T
}
