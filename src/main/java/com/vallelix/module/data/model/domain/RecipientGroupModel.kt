/*
 * Describes a recipient group, with an optional parent group and optional end-user permissions,
 * role and membership.
 */
package com.vallelix.module.data.model.domain

data class RecipientGroupModel(
    val eid: String,
    val type: String,
    val emblemThumbnailUrl: String?,
    val defaultEmblemThumbnailUrl: String?,
    val groupType: GroupType,
    val name: String,
    val parent: RecipientGroupModel?,
    val endUserMetadata: EndUserMetadata?,
) {
    data class EndUserMetadata(
        val permissions: String,
        val role: String,
        val isMember: Boolean,
    )

    /**
     * Only eid decides equality, so groups that share an eid but differ in name or parent are
     * equal; hashCode follows the same rule.
     */
    override fun equals(other: Any?): Boolean = this === other || (
        other?.javaClass == RecipientGroupModel::class.java &&
            (other as RecipientGroupModel).eid == eid
        )

    override fun hashCode(): Int = eid.hashCode()
}
