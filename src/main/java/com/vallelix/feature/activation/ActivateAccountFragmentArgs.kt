/*
 * Turns the activation screen's single argument, the invite model, into a Bundle and back.
 * toBundle and fromBundle share one key, so a Bundle written by one is read by the other.
 * fromBundle throws IllegalArgumentException when the key is absent or holds null.
 */
package com.vallelix.feature.activation

import android.os.Bundle
import androidx.navigation.NavArgs

/**
 * Navigation arguments of the activation screen, read from its host activity's extras; the invite data is required.
 */
data class ActivateAccountFragmentArgs(
    val activateAccountData: ActivateAccountUIModel,
) : NavArgs {

    fun toBundle(): Bundle = Bundle().apply { putParcelable(ACTIVATE_ACCOUNT_DATA, activateAccountData) }

    companion object {
        private const val ACTIVATE_ACCOUNT_DATA = "activateAccountData"

        @JvmStatic
        @Suppress("DEPRECATION")
        fun fromBundle(bundle: Bundle): ActivateAccountFragmentArgs {
            // The bundle needs the app's class loader to rebuild the app's own Parcelable class.
            bundle.classLoader = ActivateAccountFragmentArgs::class.java.classLoader
            // require and requireNotNull both throw IllegalArgumentException with the given
            // message.
            require(bundle.containsKey(ACTIVATE_ACCOUNT_DATA)) {
                "Required argument \"$ACTIVATE_ACCOUNT_DATA\" is missing and does not have an android:defaultValue"
            }
            val activateAccountData = requireNotNull(bundle.getParcelable<ActivateAccountUIModel>(ACTIVATE_ACCOUNT_DATA)) {
                "Argument \"$ACTIVATE_ACCOUNT_DATA\" is marked as non-null but was passed a null value."
            }
            return ActivateAccountFragmentArgs(activateAccountData)
        }
    }
}
