package com.vallelix.module.data.model.api.response

/**
 * The answer to accepting or declining usage tracking in a network: the user's data in that network (its "_user"
 * object) as it is after the change, e.g. {"data":{"trackingInfo":{"mixpanel":{"enabled":true,"shouldTrack":false,
 * "trackingId":"a1b2"}}}}.
 */
data class TrackingResponse(
    val data: EndUserMetaDataResponse?,
)
