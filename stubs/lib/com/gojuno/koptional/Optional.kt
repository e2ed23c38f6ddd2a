// Stand-in for the unserved koptional library: only the members the app calls.
package com.gojuno.koptional

/** A value that is either present ([Some]) or absent ([None]); usable where null is not allowed, e.g. in Rx streams. */
sealed class Optional<out T : Any> {
    /** The value when present, null otherwise. */
    abstract fun toNullable(): T?
}

data class Some<out T : Any>(val value: T) : Optional<T>() {
    override fun toNullable(): T = value
}

object None : Optional<Nothing>() {
    override fun toNullable(): Nothing? = null

    override fun toString() = "None"
}

/** [Some] of this value, or [None] when it is null. */
fun <T : Any> T?.toOptional(): Optional<T> = if (this == null) None else Some(this)
