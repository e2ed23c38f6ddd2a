/*
 * Describes the menu payload that Gson reads from JSON: a "collection" array of entries, each
 * pairing a type with a context that holds the URI, title, icon and an optional name. Type and
 * name strings become enum constants through their serialized names.
 */
package com.vallelix.module.data.model.api.response

import com.google.gson.annotations.SerializedName
import java.net.URI

data class MenuResponse(
    @SerializedName("collection")
    val menuItems: List<MenuItem>
) {
    data class MenuItem(
        @SerializedName("type")
        val _type: MenuType?,
        val context: MenuContext
    ) {

        /**
         * Gives a non-null type: when "type" is missing or matches no constant, Gson leaves _type
         * null and this falls back to UNKNOWN.
         */
        val type: MenuType
            get() = _type ?: MenuType.UNKNOWN

        enum class MenuType {
            @SerializedName("feature")
            FEATURE,

            @SerializedName("app")
            APP,

            @SerializedName("page")
            PAGE,

            @SerializedName("link")
            LINK,

            UNKNOWN
        }
    }

    data class MenuContext(
        @SerializedName("EID")
        val eid: String? = null,
        val uri: URI,
        @SerializedName("name")
        val itemName: MenuItemName?,
        val title: String,
        val icon: MenuIcon,
        @SerializedName("newTab")
        val isInternalLink: Boolean = false,
        val isDynamic: Boolean = false
    )

    data class MenuIcon(
        val url: String? = null,
        val unicode: String? = null,
        val name: String? = null
    )

    /**
     * JSON "feature" maps to FEATURED; any string with no matching constant gives a null itemName.
     */
    enum class MenuItemName {
        @SerializedName("tasks")
        TASKS,

        @SerializedName("feature")
        FEATURED,

        @SerializedName("files")
        FILES,

        @SerializedName("groups")
        GROUPS,

        @SerializedName("journeys")
        JOURNEYS,

        @SerializedName("knowledge base")
        KNOWLEDGE_BASE,

        UNKNWON
    }
}
