package com.vallelix.util

import android.content.SharedPreferences
import com.vallelix.dagger.modules.AppModule
import com.vallelix.module.data.other.Constants

/**
 * The app's small persisted state: the selected network, the signed-in account, the sign-in tokens
 * (kept encrypted through [keyStoreUtil]) and a few device-level settings.
 *
 * The network eid is kept in plain text under [KEY_NETWORK_EID], because screens observe that
 * preference key directly; the account id is the one the network aggregate stores under
 * [KEY_ACCOUNT_ID].
 */
class SharedStorageUtils(
    private val sharedPreferences: SharedPreferences,
    private val keyStoreUtil: KeyStoreUtil,
) {

    val networkEid: String?
        get() = sharedPreferences.getString(KEY_NETWORK_EID, null)

    fun storeNetworkEid(networkEid: String) {
        sharedPreferences.edit().putString(KEY_NETWORK_EID, networkEid).apply()
    }

    fun clearNetworkEid() {
        sharedPreferences.edit().remove(KEY_NETWORK_EID).apply()
    }

    val accountId: String?
        get() = sharedPreferences.getString(KEY_ACCOUNT_ID, null)

    /** How many networks the signed-in user belongs to, as last loaded by network selection. */
    var networkCount: Int
        get() = sharedPreferences.getInt(KEY_NETWORK_COUNT, 0)
        set(value) = sharedPreferences.edit().putInt(KEY_NETWORK_COUNT, value).apply()

    // region tokens

    val accessToken: String?
        get() = keyStoreUtil.getSecret(KEY_ACCESS_TOKEN)

    val refreshToken: String?
        get() = keyStoreUtil.getSecret(KEY_REFRESH_TOKEN)

    /** Epoch millis at which the stored access token expires; 0 when none is stored. */
    val accessTokenExpiresAt: Long
        get() = sharedPreferences.getLong(KEY_ACCESS_TOKEN_EXPIRES_AT, 0L)

    /**
     * Stores a token response. [expiresIn] is in seconds, as the token endpoint sends it. A null
     * [refreshToken] keeps the stored one (a refresh answer need not carry a new one).
     */
    fun storeTokens(accessToken: String, refreshToken: String?, expiresIn: Long) {
        keyStoreUtil.putSecret(KEY_ACCESS_TOKEN, accessToken)
        refreshToken?.let { keyStoreUtil.putSecret(KEY_REFRESH_TOKEN, it) }
        sharedPreferences.edit()
            .putLong(KEY_ACCESS_TOKEN_EXPIRES_AT, System.currentTimeMillis() + expiresIn * 1000L)
            .apply()
    }

    /** True while an access token is stored and more than [Constants.EXPIRY_MARGIN] seconds from expiry. */
    val isAccessTokenValid: Boolean
        get() = !accessToken.isNullOrBlank() &&
            System.currentTimeMillis() < accessTokenExpiresAt - Constants.EXPIRY_MARGIN * 1000L

    /**
     * True when a refresh token is stored. Refresh tokens carry no expiry here; one the server no
     * longer accepts is found out (and cleared) when refreshing fails.
     */
    val isRefreshTokenValid: Boolean
        get() = !refreshToken.isNullOrBlank()

    fun clearTokens() {
        keyStoreUtil.removeSecret(KEY_ACCESS_TOKEN)
        keyStoreUtil.removeSecret(KEY_REFRESH_TOKEN)
        sharedPreferences.edit().remove(KEY_ACCESS_TOKEN_EXPIRES_AT).apply()
    }

    // endregion

    val isMixpanelTrackingEnabled: Boolean
        get() = sharedPreferences.getBoolean(KEY_MIXPANEL_TRACKING_ENABLED, false)

    fun storeMixpanelTrackingEnabled(enabled: Boolean) {
        sharedPreferences.edit().putBoolean(KEY_MIXPANEL_TRACKING_ENABLED, enabled).apply()
    }

    val isLowDataModeEnabled: Boolean
        get() = sharedPreferences.getBoolean(KEY_LOW_DATA_MODE_ENABLED, false)

    fun storeLowDataModeEnabled(enabled: Boolean) {
        sharedPreferences.edit().putBoolean(KEY_LOW_DATA_MODE_ENABLED, enabled).apply()
    }

    fun storeIsTermsPending(isTermsPending: Boolean) {
        sharedPreferences.edit().putBoolean(KEY_IS_TERMS_PENDING, isTermsPending).apply()
    }

    fun storeIsForceShowTermsAccepted(isAccepted: Boolean) {
        sharedPreferences.edit().putBoolean(KEY_IS_FORCE_SHOW_TERMS_ACCEPTED, isAccepted).apply()
    }

    fun getLastRegisteredDeviceId(): String? =
        sharedPreferences.getString(KEY_LAST_REGISTERED_DEVICE_ID, null)

    fun storeLastRegisteredDeviceId(deviceId: String?) {
        sharedPreferences.edit().putString(KEY_LAST_REGISTERED_DEVICE_ID, deviceId).apply()
    }

    /** -1 when no count was stored yet. */
    fun getLastEnabledSettingsCount(): Int =
        sharedPreferences.getInt(KEY_LAST_ENABLED_SETTINGS_COUNT, -1)

    fun storeLastEnabledSettingsCount(count: Int) {
        sharedPreferences.edit().putInt(KEY_LAST_ENABLED_SETTINGS_COUNT, count).apply()
    }

    /**
     * Sign-out: removes every stored value except [NECESSARY_KEYS]: the tokens, which the sign-out
     * that follows still needs to revoke the refresh token (it clears them with [clearTokens]),
     * and the device-level values that do not belong to the signed-in user (among them the server
     * setting).
     */
    fun clearAllExceptNecessary() {
        val editor = sharedPreferences.edit()
        sharedPreferences.all.keys.filterNot { it in NECESSARY_KEYS }.forEach { editor.remove(it) }
        editor.apply()
    }

    companion object {
        const val KEY_NETWORK_EID = "network_eid"
        const val KEY_ACCOUNT_ID = "GLOBAL_USER_EID"
        private const val KEY_NETWORK_COUNT = "network_count"
        private const val KEY_ACCESS_TOKEN = "access_token"
        private const val KEY_REFRESH_TOKEN = "refresh_token"
        private const val KEY_ACCESS_TOKEN_EXPIRES_AT = "access_token_expires_at"
        private const val KEY_MIXPANEL_TRACKING_ENABLED = "mixpanel_tracking_enabled"
        private const val KEY_LOW_DATA_MODE_ENABLED = "low_data_mode_enabled"
        private const val KEY_IS_TERMS_PENDING = "is_terms_pending"
        private const val KEY_IS_FORCE_SHOW_TERMS_ACCEPTED = "is_force_show_terms_accepted"
        private const val KEY_LAST_REGISTERED_DEVICE_ID = "last_registered_device_id"
        private const val KEY_LAST_ENABLED_SETTINGS_COUNT = "last_enabled_settings_count"

        private val NECESSARY_KEYS = setOf(
            KEY_ACCESS_TOKEN,
            KEY_REFRESH_TOKEN,
            KEY_ACCESS_TOKEN_EXPIRES_AT,
            KEY_LOW_DATA_MODE_ENABLED,
            KEY_LAST_REGISTERED_DEVICE_ID,
            AppModule.KEY_SERVER,
        )
    }
}
