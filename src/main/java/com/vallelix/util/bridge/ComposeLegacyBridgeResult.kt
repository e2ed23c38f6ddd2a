/*
 * Sealed set of Result cases that parallel the bridge actions one to one, each carrying the eid
 * that was opened or edited; data classes compare by value.
 */
package com.vallelix.util.bridge

import com.vallelix.viewmodel.rx.Result

sealed class ComposeLegacyBridgeResult : Result {

    data class NewsOpened(val eid: String) : ComposeLegacyBridgeResult()
    data class PollOpened(val eid: String) : ComposeLegacyBridgeResult()
    data class EventOpened(val eid: String) : ComposeLegacyBridgeResult()
    data class UpdateOpened(val eid: String) : ComposeLegacyBridgeResult()
    /**
     * Holds both the parent eid and the parent comment eid, matching the fields of
     * NavigateToCommentThread.
     */
    data class CommentThreadOpened(val parentEid: String, val parentCommentEid: String) : ComposeLegacyBridgeResult()
    data class OnEditNews(val eid: String) : ComposeLegacyBridgeResult()
}
