package com.vallelix.ui.models

/** An event's reminder: whether one is set, and whether the user may set one. */
data class Reminder(val isEnabled: Boolean, val showReminderOption: Boolean)
