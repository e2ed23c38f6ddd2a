package com.vallelix.controller.externalnavigation

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * A link into the app (e.g. a network join or email confirmation URL), handed to the next screen
 * under the "NAVIGATION_DATA" extra so it can be followed once the user is signed in.
 */
@Parcelize
data class AppLink(val url: String) : Parcelable
