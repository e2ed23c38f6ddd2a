package com.vallelix.usecase

import com.vallelix.dagger.IoDispatcher
import com.vallelix.module.data.model.domain.CommentModel
import com.vallelix.storage.repository.CommentsRepository
import com.vallelix.storage.repository.message.MessageTranslationRepository
import com.vallelix.util.combineLatestWithPair
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map

class LoadCommentsWithTranslationUseCase(
    private val commentsRepository: CommentsRepository,
    private val messageTranslationRepository: MessageTranslationRepository,
    @IoDispatcher private val dispatcher: CoroutineDispatcher,
) {
    /**
     * A map of translated comments, [CommentModel.eid](ID) to [CommentModel].
     * Keeps the translated version of a comment while it stays translated.
     */
    private val translatedCommentMap = ConcurrentHashMap<String, CommentModel>()

    fun loadAllRepliesByParent(parentEid: String): Flow<CommentModel> = commentsRepository
        .getAllRepliesByParentFlow(parentEid)
        .execute(parentEid)

    fun loadComments(parentEid: String, commentsEid: String?): Flow<CommentModel> = commentsRepository
        .getCommentsFlow(parentEid, commentsEid)
        .execute(parentEid)

    /**
     * Pairs each comment with the latest translation for the same parent, skipping repeated
     * identical pairs.
     */
    private fun Flow<CommentModel>.execute(commentParentEid: String) = combineLatestWithPair(
        messageTranslationRepository.getTranslationsByParentEidFlow(commentParentEid),
    )
        .distinctUntilChanged()
        .translatedComments()
        .flowOn(dispatcher)

    /**
     * Maps each pair of comment and translation to the comment,
     * with the translation replacing the original comment where available.
     *
     * @receiver Flow of Pair<Comments, Translated Comments>
     * @return Flow of Comments with translation replaced
     */
    private fun Flow<Pair<CommentModel, CommentModel?>>.translatedComments(): Flow<CommentModel> = map { (commentModel, translatedComment) ->
        if (!commentModel.isTranslatable(translatedComment)) {
            // A comment still flagged as translated keeps its stored translated version; with no
            // entry stored, the comment is returned unchanged.
            if (commentModel.isTranslated) {
                translatedCommentMap.getOrDefault(commentModel.eid, commentModel)
            } else {
                // A comment no longer translated drops its cached translation, so a later toggle
                // starts fresh.
                translatedCommentMap.remove(commentModel.eid)
                commentModel
            }
        } else {
            // isTranslatable returned true, so a null result here breaks that contract and fails
            // loudly.
            val translatedModel =
                requireNotNull(commentModel.createTranslatedModel(translatedComment)) {
                    "Translated message is null"
                }
            // Stored so the translated text survives later emissions that arrive without a usable
            // translation.
            translatedCommentMap[commentModel.eid] = translatedModel
            translatedModel
        }
    }
}
