/*
 * Declares the enums and host callbacks shared by the notification settings fragment and view
 * model. The host activity implements OpenFragmentListener for navigation and TitleListener for
 * titles.
 */
package com.vallelix.feature.settings.notification

/** A screen of the notification settings: the overview, or the kinds of notification of one [SettingsType]. */
enum class SettingsScreen {
    NOTIFICATIONS,
    NOTIFICATION_TYPES,
}

/** How notifications reach the user: by push on this device, or by e-mail. */
enum class SettingsType {
    PUSH,
    EMAIL,
}

/** A line of the notification settings overview, opening a screen of its own. */
enum class NotificationSection {
    PUSH,
    EMAIL,
    DND,
    GROUPS,
    DIAGNOSTICS,
}

/** Opens the screens of the notification settings, in the activity that hosts them. */
interface OpenFragmentListener {
    /**
     * A null type means the overview.
     */
    fun openFragment(screen: SettingsScreen, type: SettingsType?)

    fun openDnd()

    fun openGroupNotifications()

    fun openNotificationDiagnostics()
}

/** Shows the title of the screen on top. */
interface TitleListener {
    fun updateTitle(title: String)
}
