/*
 * A Message that always provides its read time as non-null text.
 */
package com.vallelix.ui.models

interface HasReadTime : Message {

    val readTime: String
}
