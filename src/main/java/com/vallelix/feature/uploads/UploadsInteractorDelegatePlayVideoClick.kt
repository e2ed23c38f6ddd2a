/*
 * Turns a play-video click into a navigation result. New uploads play from their local preview
 * URI, while other items are looked up among the stored message's video attachments and play only
 * when they have an HLS stream.
 */
package com.vallelix.feature.uploads

import com.vallelix.module.data.model.domain.VideoModel
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.first

internal suspend fun FlowCollector<UploadsResult>.playVideoClick(
    action: UploadsAction.PlayVideoClick,
    delegate: UploadsInteractorDelegate
) {
    // New uploads skip the repository lookup entirely.
    if (action.item.isNewUpload) {
        emit(
            UploadsResult.NavigateToLocalVideoPlayer(
                localUri = action.item.previewUri,
                name = action.item.name
            )
        )
    } else {
        // Takes only the first value the message flow emits, suspending until one arrives.
        val message = delegate.composeRepository.getMessageByEidFlow(action.messageEid).first()

        // The list's first with a predicate throws if no video attachment matches the item id.
        message.attachments.filterIsInstance<VideoModel>()
            .first { it.eid == action.item.id }
            .let { video ->
                val hls = video.hls
                // A video with a null or empty HLS stream emits nothing, so the click has no
                // effect.
                if (!hls.isNullOrEmpty()) {
                    emit(
                        UploadsResult.NavigateToVideoPlayer(
                            hls = hls,
                            url = video.url,
                            name = video.name
                        )
                    )
                }
            }
    }
}
