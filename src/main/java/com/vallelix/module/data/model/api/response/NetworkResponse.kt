/*
 * Holds a network's settings as Gson reads them from JSON, with SerializedName mapping keys such
 * as "EID" and "_user" onto differently named properties. The getters derive values from the
 * nested user metadata and subscription on every access rather than storing them. The with methods
 * return data-class copies with one field replaced, so new legal documents or unread counts give a
 * new instance while the receiver stays unchanged. Nested classes model the subscription, theme
 * and brand color palette.
 */
package com.vallelix.module.data.model.api.response

import com.google.gson.annotations.SerializedName
import java.time.ZonedDateTime

data class NetworkResponse(
    @SerializedName("EID")
    override val eid: String,
    override val type: String,
    val name: String,
    val subdomain: String,
    val baseUrl: String,
    val description: String?,
    val emblemThumbnailUrl: String?,
    val subscription: Subscription,
    val language: String?,
    val rootFolder: ApiObjectResponse?,
    @SerializedName("eventsEnabled")
    val isEventsEnabled: Boolean,
    @SerializedName("translationsEnabled")
    val isTranslationsEnabled: Boolean? = false,
    val theme: Theme,
    @SerializedName("_user")
    val endUserMetaData: EndUserMetaDataResponse,
    val terms: TermsResponse?,
    val privacyStatement: PrivacyStatementResponse?,
    val legalNotice: LegalNoticeResponse?,
    val features: FeaturesResponse?,
    val customSupportUrl: String?,
    val pronounsEnabled: Boolean? = false,
    @SerializedName("allowCommentsPreference")
    val isCommentsAllowed: Boolean? = false,
    @SerializedName("allowReactionsPreference")
    val isReactionsAllowed: Boolean? = false,
) : IApiObject {

    /**
     * Sums six user counters, recomputed on each read; for example 2 admin alerts, 3 unread alerts
     * and 1 unread conversation with the rest 0 gives 6.
     */
    val badgeCount: Int
        get() = endUserMetaData.numAdminAlerts + endUserMetaData.numUnreadAlerts +
            endUserMetaData.numUnreadConversations + endUserMetaData.numUnreadNewsItems + endUserMetaData.numNewTasks +
            endUserMetaData.numNewJourneys

    val subscriptionType: Subscription.Type
        get() = subscription.type

    val rootFolderEid: String?
        get() = rootFolder?.eid

    /**
     * Splits the comma-separated string and drops empty pieces, so "a,,b" gives [a, b] and ""
     * gives an empty list; pieces are not trimmed, so "a, b" keeps " b" with its space.
     */
    val permissions: List<String>
        get() = endUserMetaData.permissions.split(",").filter { it.isNotEmpty() }

    /**
     * Re-parses the permission string on every call and needs an exact, case-sensitive match.
     */
    fun hasPermission(permission: String) = permission in this.permissions

    /**
     * True when any one of the three documents is present.
     */
    fun hasLegalDocuments(): Boolean {
        return (terms != null || privacyStatement != null || legalNotice != null)
    }

    fun withLegalNotice(legalNotice: LegalNoticeResponse): NetworkResponse {
        return this.copy(legalNotice = legalNotice)
    }

    fun withPrivacyStatement(privacyStatement: PrivacyStatementResponse): NetworkResponse {
        return this.copy(privacyStatement = privacyStatement)
    }

    fun withTerms(terms: TermsResponse): NetworkResponse {
        return this.copy(terms = terms)
    }

    /**
     * Copies both levels so only the conversation count changes; badgeCount on the result reflects
     * the new value.
     */
    fun withNumUnreadConversations(numUnreadConversations: Int): NetworkResponse {
        return this.copy(
            endUserMetaData = endUserMetaData.copy(
                numUnreadConversations = numUnreadConversations,
            ),
        )
    }

    /**
     * The coalesced value replaces numUnreadAlerts, one of the terms of badgeCount.
     */
    fun withNumUnreadAlertsCoalesced(numUnreadAlertsCoalesced: Int): NetworkResponse {
        return this.copy(
            endUserMetaData = endUserMetaData.copy(
                numUnreadAlerts = numUnreadAlertsCoalesced,
            ),
        )
    }

    data class Subscription(val since: ZonedDateTime?, val type: Type) {
        enum class Type {
            /**
             * The JSON carries these as lowercase strings, which SerializedName maps to the
             * constants.
             */
            @SerializedName("free") FREE,

            @SerializedName("premium") PREMIUM,

            @SerializedName("enterprise") ENTERPRISE,
        }
    }

    data class Theme(
        val headerColor: String,
        val linkColor: String,
        val buttonColor: String,
        val backgroundUrl: String?,
        val groupHeaderBackgroundUrl: String?,
        val userHeaderBackgroundUrl: String?,
        val knowledgeBaseHomeHeaderUrl: String?,
        val loginBackgroundUrls: List<String>?,
        val newsHeaderBackgroundUrl: String?,
        val eventHeaderBackgroundUrl: String?,
        val properties: ThemePropertiesResponse?,
    )

    data class ThemePropertiesResponse(
        val mainColors: MainColorsResponse,
    ) {
        data class MainColorsResponse(
            val primary: String,
            val secondary: String,
            val spectrum: BrandPrimaryColorsResponse?,
        )

        /**
         * Twelve shades of the primary brand color, keyed by step from 25 to 950.
         */
        data class BrandPrimaryColorsResponse(
            val colorBrandPrimary25: String,
            val colorBrandPrimary50: String,
            val colorBrandPrimary100: String,
            val colorBrandPrimary200: String,
            val colorBrandPrimary300: String,
            val colorBrandPrimary400: String,
            val colorBrandPrimary500: String,
            val colorBrandPrimary600: String,
            val colorBrandPrimary700: String,
            val colorBrandPrimary800: String,
            val colorBrandPrimary900: String,
            val colorBrandPrimary950: String,
        )
    }
}
