/*
 * Links an entry row with the screen that owns the entries. Each call passes the row itself, so
 * one listener can serve many rows.
 */
package com.vallelix.feature.settings.profile.view

/** Told by an entry row of the profile settings (a phone number, an e-mail address) what the user does with it. */
interface SettingsEntryUpdateListener<T, V> {
    fun onEntryEditStart(entryView: V, entry: T)

    /** The row's clear button was tapped: [entry] is the entry as it was shown. */
    fun onEntryCleared(entryView: V, entry: T)

    /** The user is done editing the row (it lost the focus, or the keyboard's done key). */
    fun onEntryEditEnd(entryView: V)
}
