package com.vallelix.extensions

/** The empty string, as `String.empty()`. */
fun String.Companion.empty(): String = ""

/** Null for a null or empty string, the string otherwise. */
fun String?.emptyToNull(): String? = if (isNullOrEmpty()) null else this
