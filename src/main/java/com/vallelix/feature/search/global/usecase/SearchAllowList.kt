package com.vallelix.feature.search.global.usecase

/**
 * The properties a search returns of each kind of result that the app reads: only these are sent, whatever the type
 * searched.
 */
internal val propertyAllowListMap: Map<String, String> = mapOf(
    "properties[users]" to "EID,fullName,jobTitle,avatarThumbnailUrl",
    "properties[groups]" to "EID,name,numMembers,emblemThumbnailUrl",
)
