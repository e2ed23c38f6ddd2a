package com.vallelix.storage.repository

import com.vallelix.dagger.IoDispatcher
import com.vallelix.module.data.model.domain.CommentModel
import com.vallelix.storage.IDBHandler
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map

/**
 * Exposes comment lists as flows that re-query the database whenever the global update trigger
 * fires; all reads run on the injected IO dispatcher via flowOn.
 */
class CommentsRepository(
    private val dbHandler: IDBHandler,
    private val dbUpdateTrigger: DBUpdateTrigger,
    @IoDispatcher private val dispatcher: CoroutineDispatcher
) {

    /**
     * Re-reads the comments of [parentEid] (or of [parentCommentEid] within it, when given) from the
     * database on every global update trigger, in reversed order, and emits them only when the
     * list changed.
     */
    fun getCommentsFlow(
        parentEid: String,
        parentCommentEid: String?
    ): Flow<List<CommentModel>> {
        // Any database change re-runs the query, so unrelated updates also cause a re-read;
        // distinctUntilChanged suppresses the emission when the list is equal.
        return dbUpdateTrigger.getUpdateTriggerFlow(DBUpdateTriggerIndex.Global)
            .map {
                // A non-null parentCommentEid narrows the query to that comment's replies; null
                // means the parent's own comments.
                if (parentCommentEid != null) {
                    dbHandler.getCommentsByParentComment(parentEid, parentCommentEid)
                } else {
                    dbHandler.getCommentsByParent(parentEid)
                }.reversed()
            }
            .distinctUntilChanged()
            .map { legacy -> legacy.map { CommentModel.fromLegacyMessage(it) } }
            .flowOn(dispatcher)
    }

    /**
     * Re-reads the replies belonging to [parentEid] from the database on every global update
     * trigger and emits them only when the list changed.
     */
    fun getAllRepliesByParentFlow(parentEid: String): Flow<List<CommentModel>> {
        // Dedup happens on the raw rows before mapping, so conversion is skipped when nothing
        // changed.
        return dbUpdateTrigger.getUpdateTriggerFlow(DBUpdateTriggerIndex.Global)
            .map { dbHandler.getRepliesToCommentByParent(parentEid) }
            .distinctUntilChanged()
            .map { legacy -> legacy.map { CommentModel.fromLegacyMessage(it) } }
            .flowOn(dispatcher)
    }
}
