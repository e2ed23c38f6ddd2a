/*
 * Represents one knowledge-base category, with its place in the category tree, its display fields,
 * its article and subcategory counts, and the recipients it shares through HasRecipientsModel. The
 * equals and hashCode below are written by hand and cover the same set of fields, so that objects
 * that compare equal also hash alike.
 */
package com.vallelix.module.data.model.domain

data class KnowledgeBaseCategoryModel(
    override val eid: String,
    override val type: MessageModel.Type,
    override val permissions: String,
    val parentCategoryEID: String?,
    val title: String,
    val description: String?,
    val iconColor: String,
    val iconName: String,
    val headerBackgroundUrl: String,
    val numArticles: Int,
    val numSubCategories: Int,
    val numSubArticles: Int,
    override val recipients: List<RecipientModel>,
    override val numRecipients: Int,
) : HasRecipientsModel {

    // type and permissions are left out of equality
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Comparing runtime classes means only another KnowledgeBaseCategoryModel can ever match.
        if (javaClass != other?.javaClass) return false

        other as KnowledgeBaseCategoryModel

        if (other.eid != eid) return false
        if (other.parentCategoryEID != parentCategoryEID) return false
        if (other.title != title) return false
        if (other.iconColor != iconColor) return false
        if (other.iconName != iconName) return false
        if (other.description != description) return false
        if (other.headerBackgroundUrl != headerBackgroundUrl) return false
        if (other.numRecipients != numRecipients) return false
        if (other.numArticles != numArticles) return false
        if (other.numSubCategories != numSubCategories) return false
        if (other.numSubArticles != numSubArticles) return false
        if (other.recipients != recipients) return false

        return true
    }

    /**
     * Folds each compared field in with the factor 31; for example, with an eid hash of 5 and a
     * title hash of 7, the first two steps give 31 * 5 + 7 = 162.
     */
    override fun hashCode(): Int {
        var result = eid.hashCode()
        result = 31 * result + title.hashCode()
        result = 31 * result + iconColor.hashCode()
        result = 31 * result + iconName.hashCode()
        // Nullable fields add 0 when null, so null and missing values hash alike.
        result = 31 * result + (parentCategoryEID?.hashCode() ?: 0)
        result = 31 * result + (description?.hashCode() ?: 0)
        result = 31 * result + headerBackgroundUrl.hashCode()
        // Int counts go in directly as their own hash values.
        result = 31 * result + numRecipients
        result = 31 * result + numArticles
        result = 31 * result + numSubCategories
        result = 31 * result + numSubArticles
        result = 31 * result + recipients.hashCode()
        return result
    }
}
