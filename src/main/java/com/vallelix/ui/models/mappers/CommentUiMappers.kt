/*
 * Builds CommentUiModel objects from comment domain models for display, combining network
 * settings, feature toggles, expansion state, translations and restriction state. The first
 * mapToUiModel maps one comment with explicit flags and always leaves reply null. The second
 * resolves expansion and translation by looking the comment's eid up in caller-supplied sets and
 * maps, delegates to the first, then fills reply by recursively mapping the first matching reply.
 * hasOptions decides whether an options menu is offered.
 */
package com.vallelix.ui.models.mappers

import com.vallelix.module.data.model.api.response.NetworkResponse
import com.vallelix.module.data.model.api.response.PronounsResponse
import com.vallelix.module.data.model.domain.CommentModel
import com.vallelix.module.data.model.domain.DeletableModel
import com.vallelix.module.data.model.domain.RestrictableModel
import com.vallelix.module.data.model.domain.TranslationModel
import com.vallelix.storage.repository.featuretoggle.FeatureToggleModel
import com.vallelix.ui.models.CommentUiModel
import com.vallelix.util.DateUtil
import com.vallelix.util.PermissionUtil
import javax.inject.Inject

/**
 * Field-level mapping such as reactions, body, pronouns and attachments is delegated to
 * CommonMappers; DateUtil formats the relative time.
 */
class CommentUiMappers @Inject constructor(
    private val commonMappers: CommonMappers,
    private val dateUtil: DateUtil
) {

    /**
     * Maps comment Domain model to [CommentUiModel].
     */
    fun mapToUiModel(
        model: CommentModel,
        parentModel: DeletableModel?,
        network: NetworkResponse,
        isExpanded: Boolean,
        translation: TranslationModel? = null,
        state: RestrictableModel.State?,
        featureToggleModel: FeatureToggleModel,
        pronounsOptions: List<PronounsResponse.Options>?,
        replyButtonEnabled: Boolean
    ) =
        with(model) {
            // The timestamp is computed once so that timeStamp and timeStampDisplay are derived
            // from the same value.
            val timestamp = commonMappers.timestamp(model)
            // Null inputs fall back to defaults here: a missing authorName gives an empty name, a
            // null parentModel means the parent is not deleted, and a null state means OPEN and
            // unlocked.
            CommentUiModel(
                eid = eid,
                reactions = commonMappers.reactions(model, featureToggleModel.separateCommentsAndReaction),
                options = commonMappers.options(model, network, featureToggleModel),
                hasOptions = hasOptions(model, network),
                body = commonMappers.body(model, isExpanded),
                isPostingFailed = isPostingFailed,
                authorEid = authorEid,
                authorAvatar = authorAvatar,
                authorName = authorName?.fullName ?: "",
                pronoun = commonMappers.pronoun(model, pronounsOptions, network),
                authorState = toUiModel(authorState),
                isExternalAuthor = isExternalAuthor,
                timeStamp = timestamp,
                timeStampDisplay = dateUtil.timeSince(timestamp),
                numReplies = numReplies,
                isEdited = isEdited,
                attachments = commonMappers.attachments(model, replyButtonEnabled),
                permissions = permissions,
                translation = translation?.let { commonMappers.translation(it) },
                isParentCommentDeleted = parentModel?.isDeleted ?: false,
                deletedText = commonMappers.deletedText(model),
                restrictionState = state ?: RestrictableModel.State.OPEN,
                isLocked = state?.isLocked ?: false,
                reply = null
            )
        }

    fun mapToUiModel(
        model: CommentModel,
        parentModel: DeletableModel?,
        network: NetworkResponse,
        expandedComments: Set<String>,
        translatedComments: Map<String, TranslationModel>,
        replies: List<CommentModel>,
        translatedReplies: Map<String, TranslationModel>,
        isTranslatingCommentSet: Set<String>,
        state: RestrictableModel.State?,
        featureToggleModel: FeatureToggleModel,
        pronounsOptions: List<PronounsResponse.Options>?,
        replyButtonEnabled: Boolean
    ): CommentUiModel {

        // A translation is used only while the eid is in isTranslatingCommentSet; if both maps
        // hold that eid, the reply translation wins, e.g. eid "c1" present in both maps yields
        // translatedReplies["c1"].
        val translation = if (isTranslatingCommentSet.contains(model.eid)) {
            translatedReplies[model.eid] ?: translatedComments[model.eid]
        } else {
            null
        }

        val parent = mapToUiModel(
            model,
            parentModel,
            network,
            expandedComments.contains(model.eid),
            translation,
            state,
            featureToggleModel,
            pronounsOptions,
            replyButtonEnabled
        )

        // Only the first reply whose parentCommentEid equals this eid is attached, so for replies
        // [B(parent A), C(parent A)] comment A gets B and C is dropped.
        return parent.copy(
            reply = replies
                .firstOrNull { it.parentCommentEid == model.eid }
                ?.let {
                    // The current comment is passed as parentModel, so the reply's
                    // isParentCommentDeleted reflects this comment's isDeleted; recursion
                    // continues down the chain A→B→C and stops when no reply matches.
                    mapToUiModel(
                        it,
                        model,
                        network,
                        expandedComments,
                        translatedComments,
                        replies,
                        translatedReplies,
                        isTranslatingCommentSet,
                        state,
                        featureToggleModel,
                        pronounsOptions,
                        replyButtonEnabled
                    )
                }
        )
    }

    /**
     * Options are shown when the user may cancel, edit or delete, when the comment was edited, or
     * when translations are enabled for a comment that is not deleted.
     */
    private fun hasOptions(model: CommentModel, network: NetworkResponse): Boolean {
        // isTranslationsEnabled is nullable, and the comparison with true treats null as disabled.
        val hasTranslationsOption = network.isTranslationsEnabled == true
        return PermissionUtil.hasAnyPermissions(
            model.permissions,
            "cancel",
            "edit",
            "delete"
        ) || model.isEdited || (hasTranslationsOption && !model.isDeleted)
    }
}
