/*
 * Maps a JSON list of networks; networks flattens the embedded list.
 */
package com.vallelix.module.data.model.api.response

import com.google.gson.annotations.SerializedName

data class NetworkCollectionResponse(
    @SerializedName("_embedded")
    val embedded: Embedded?,
) {
    /**
     * Both this part and its list may be null.
     */
    data class Embedded(val networks: List<NetworkResponse>?)

    /**
     * Empty when the server embedded no networks.
     */
    val networks: List<NetworkResponse>
        get() = embedded?.networks.orEmpty()
}
