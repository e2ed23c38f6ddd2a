/*
 * Maps a recipient group to a RecipientModel.
 */
@file:JvmName("RecipientGroupModelKt")

package com.vallelix.module.data.model.domain

/**
 * The default thumbnail is used only when the emblem URL is null, and parentName is null when
 * there is no parent.
 */
fun RecipientGroupModel.toRecipientModel(): RecipientModel =
    RecipientModel(
        eid = eid,
        type = RecipientModel.Type.fromString(type),
        name = name,
        parentName = parent?.name,
        thumbnailUrl = emblemThumbnailUrl ?: defaultEmblemThumbnailUrl,
    )
