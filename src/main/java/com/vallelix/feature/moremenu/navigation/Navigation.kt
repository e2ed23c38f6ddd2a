/*
 * A parcelable set of more-menu destinations that travels as an intent extra. The activity picks a
 * screen for each one by matching the object; only Files carries data, its root folder eid.
 */
package com.vallelix.feature.moremenu.navigation

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * The destinations that [MoreMenuNavigationActivity] opens from the more menu and the app's navigation hubs.
 */
sealed class Navigation : Parcelable {
    @Parcelize data object Settings : Navigation()
    @Parcelize data object About : Navigation()
    @Parcelize data object Featured : Navigation()
    @Parcelize data object People : Navigation()
    @Parcelize data object Organization : Navigation()
    @Parcelize data object Events : Navigation()
    @Parcelize data object BasicGroups : Navigation()
    /**
     * No screen maps to this destination, so opening it closes the activity at once.
     */
    @Parcelize data object ExternalUserGroups : Navigation()
    @Parcelize data class Files(val rootFolderEid: String) : Navigation()
}
