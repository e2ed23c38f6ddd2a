/*
 * Assembles a news draft from delegated model interfaces, forwarding each interface's members to
 * the object supplied for it, plus two flags stored directly from the constructor. eid, type and
 * permissions are copied from the message delegate when the instance is created. Equality and
 * hashing use the same fixed set of properties, both flags included, so drafts with equal content
 * and flags work as interchangeable keys.
 */
package com.vallelix.module.data.model.domain

/**
 * The two trailing vals override no interface member; besides the captured identity values, they
 * are the only state this class holds itself.
 */
class ComposeNewsModel(
  messageModel: MessageModel,
  hasTitleModel: HasTitleModel,
  hasBodyModel: HasBodyModel,
  hasHtmlBodyModel: HasHtmlBodyModel,
  hasRecipientsModel: HasRecipientsModel,
  hasAttachmentsModel: HasAttachmentsModel,
  hasUploadsModel: HasUploadsModel,
  acknowledgeableModel: AcknowledgeableModel,
  hasPublishDateModel: HasPublishDateModel,
  hasHeaderImageModel: HasHeaderImageModel,
  restrictableModel: RestrictableModel,
  val loseFormattingAcknowledged: Boolean,
  val isDuplicate: Boolean
) : MessageModel by messageModel,
  HasTitleModel by hasTitleModel,
  HasBodyModel by hasBodyModel,
  HasHtmlBodyModel by hasHtmlBodyModel,
  HasRecipientsModel by hasRecipientsModel,
  HasAttachmentsModel by hasAttachmentsModel,
  HasUploadsModel by hasUploadsModel,
  AcknowledgeableModel by acknowledgeableModel,
  HasPublishDateModel by hasPublishDateModel,
  HasHeaderImageModel by hasHeaderImageModel,
  RestrictableModel by restrictableModel {

  // Identity values are captured once at construction instead of being delegated
  override val eid = messageModel.eid
  override val type = messageModel.type
  override val permissions = messageModel.permissions

  /**
   * Matches only another object of exactly this class whose compared properties, including
   * htmlBody and both constructor flags, are all equal.
   */
  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (javaClass != other?.javaClass) return false

    other as ComposeNewsModel

    if (eid != other.eid) return false
    if (type != other.type) return false
    if (permissions != other.permissions) return false
    if (title != other.title) return false
    if (body != other.body) return false
    if (mentions != other.mentions) return false
    if (numRecipients != other.numRecipients) return false
    if (recipients != other.recipients) return false
    if (attachments != other.attachments) return false
    if (uploads != other.uploads) return false
    if (isAcknowledgeable != other.isAcknowledgeable) return false
    if (publishAt != other.publishAt) return false
    if (headerImage != other.headerImage) return false
    if (headerEid != other.headerEid) return false
    if (restrictionState != other.restrictionState) return false
    if (htmlBody != other.htmlBody) return false
    if (loseFormattingAcknowledged != other.loseFormattingAcknowledged) return false
    if (isDuplicate != other.isDuplicate) return false

    return true
  }

  /**
   * Mirrors equals property for property; publishAt, the header fields and htmlBody add 0 when
   * null, and numRecipients, an Int, is added as is.
   */
  override fun hashCode(): Int {
    var result = eid.hashCode()
    result = 31 * result + type.hashCode()
    result = 31 * result + permissions.hashCode()
    result = 31 * result + title.hashCode()
    result = 31 * result + body.hashCode()
    result = 31 * result + mentions.hashCode()
    result = 31 * result + numRecipients
    result = 31 * result + recipients.hashCode()
    result = 31 * result + attachments.hashCode()
    result = 31 * result + uploads.hashCode()
    result = 31 * result + isAcknowledgeable.hashCode()
    result = 31 * result + (publishAt?.hashCode() ?: 0)
    result = 31 * result + (headerImage?.hashCode() ?: 0)
    result = 31 * result + (headerEid?.hashCode() ?: 0)
    result = 31 * result + restrictionState.hashCode()
    result = 31 * result + (htmlBody?.hashCode() ?: 0)
    result = 31 * result + loseFormattingAcknowledged.hashCode()
    result = 31 * result + isDuplicate.hashCode()
    return result
  }
}
