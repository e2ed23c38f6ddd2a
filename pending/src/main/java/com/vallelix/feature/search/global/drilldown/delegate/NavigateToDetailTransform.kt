/*
 * Turns a tapped search item into navigation results by choosing a source flow from the item's
 * type and forwarding all it emits into the collector. Most types wrap a fixed SearchNavigation
 * target through delegate.toFlow. Documents, images and videos first look the target up by eid and
 * pass each found model through a type-specific transform. Comments build their target from the
 * parent type. Upstream errors go to NavigateToDetailErrorHandler.
 */
package com.vallelix.feature.search.global.drilldown.delegate

import com.vallelix.feature.search.global.SearchItemUiModel
import com.vallelix.feature.search.global.SearchNavigation

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.flow.transformLatest

internal class NavigateToDetailTransform(
    private val action: GlobalSearchTypeAction.NavigateToDetail,
    private val delegate: GlobalSearchTypeInteractorDelegate,
) : suspend (FlowCollector<GlobalSearchTypeResult>, Unit) -> Unit {
    override suspend fun invoke(collector: FlowCollector<GlobalSearchTypeResult>, it: Unit) {
        // The when is used as a value and has no else branch, so a new SearchItemType will not
        // compile until a branch is added here.
        collector.emitAll(
            when (action.searchItemUiModel.type) {
                // UNKNOWN yields no navigation at all: the empty flow completes without emitting
                // anything.
                SearchItemUiModel.SearchItemType.UNKNOWN ->
                    emptyFlow()

                SearchItemUiModel.SearchItemType.USER ->
                    delegate.toFlow(SearchNavigation.User(action.searchItemUiModel.targetEid))

                SearchItemUiModel.SearchItemType.UPDATE ->
                    delegate.toFlow(SearchNavigation.Update(action.searchItemUiModel.targetEid))

                // Only comments pass the parent type along, so mapCommentNavigation can choose the
                // navigation from it as well as from the target eid.
                SearchItemUiModel.SearchItemType.COMMENT ->
                    delegate.toFlow(
                        delegate.mapCommentNavigation(
                            action.searchItemUiModel.targetEid,
                            action.searchItemUiModel.parentType
                        )
                    )

                SearchItemUiModel.SearchItemType.PRIVATE_MESSAGE ->
                    delegate.toFlow(SearchNavigation.Conversation(action.searchItemUiModel.targetEid))

                SearchItemUiModel.SearchItemType.NEWS ->
                    delegate.toFlow(SearchNavigation.News(action.searchItemUiModel.targetEid))

                // transformLatest cancels work still running for an earlier found document when
                // the lookup emits again, so only the newest model's navigation finishes.
                SearchItemUiModel.SearchItemType.DOCUMENT ->
                    delegate.findFileByEidCo(action.searchItemUiModel.targetEid).transformLatest(
                        NavigateToDetailDocumentTransform(delegate)
                    )

                SearchItemUiModel.SearchItemType.EVENT ->
                    delegate.toFlow(SearchNavigation.Event(action.searchItemUiModel.targetEid))

                SearchItemUiModel.SearchItemType.IMAGE ->
                    delegate.findImageByEidCo(action.searchItemUiModel.targetEid).transformLatest(
                        NavigateToDetailImageTransform(delegate)
                    )

                SearchItemUiModel.SearchItemType.VIDEO ->
                    delegate.findVideoByEidCo(action.searchItemUiModel.targetEid).transformLatest(
                        NavigateToDetailVideoTransform(delegate)
                    )

                // Groups, business units and departments all open the same group navigation.
                SearchItemUiModel.SearchItemType.GROUP,
                SearchItemUiModel.SearchItemType.BUSINESS_UNIT,
                SearchItemUiModel.SearchItemType.DEPARTMENT ->
                    delegate.toFlow(SearchNavigation.Group(action.searchItemUiModel.targetEid))

                SearchItemUiModel.SearchItemType.POLL ->
                    delegate.toFlow(SearchNavigation.Poll(action.searchItemUiModel.targetEid))

                SearchItemUiModel.SearchItemType.KNOWLEDGE_BASE_ARTICLE ->
                    delegate.toFlow(SearchNavigation.Page(action.searchItemUiModel.targetEid))
            }.catch(NavigateToDetailErrorHandler())
        )
    }
}
