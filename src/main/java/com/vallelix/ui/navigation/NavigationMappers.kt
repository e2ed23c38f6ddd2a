/*
 * Turns navigation destinations into Android intents, and parsed link types into destinations.
 * UrlType.toNavigation picks a NavigateTo value for each kind of link. NavigateTo.toIntent then
 * builds the Intent for the matching screen, mostly through IntentFactory or a factory method on
 * the target activity. The two steps are independent, so a destination made by toNavigation may
 * still map to no intent. Callers of toIntent must handle null, which comes back for destinations
 * with no branch and for image or video destinations lacking a needed value.
 */
package com.vallelix.ui.navigation

import android.content.Context
import android.content.Intent

import com.vallelix.controller.externalnavigation.AppLink
import com.vallelix.feature.emailconfirmation.EmailConfirmationActivity
import com.vallelix.feature.file.detail.FullscreenImageActivity
import com.vallelix.feature.journeys.detail.JourneyDetailActivity
import com.vallelix.feature.journeys.overview.JourneyOverviewFragment
import com.vallelix.feature.moremenu.navigation.MoreMenuNavigationActivity
import com.vallelix.feature.reactions.ReactionsActivity
import com.vallelix.feature.search.global.GlobalSearchActivity
import com.vallelix.feature.threads.ThreadsDetailActivity
import com.vallelix.module.data.model.domain.UrlType
import com.vallelix.ui.activities.EditHistoryActivity
import com.vallelix.ui.activities.MainActivity
import com.vallelix.ui.activities.RecipientListActivity
import com.vallelix.ui.activities.VideoActivity
import com.vallelix.usecase.kvi.AnalyticsMapper

/**
 * The when checks the receiver's concrete type and returns the intent from the first matching
 * branch. Several destinations share a screen: NavigateToConversationsList and NavigateToNewsList
 * both get MainActivity intents. NavigateToJourneyList and NavigateToKnowledgebase both open
 * MoreMenuNavigationActivity, the former with a journey overview uri built from status.
 * NavigateToUpdateComposer has no branch, so it reaches the else and gets null.
 */
fun NavigateTo.toIntent(context: Context): Intent? = when (this) {
    is NavigateToConversation -> IntentFactory.conversation(context, conversationEid)
    is NavigateToConversationsList -> MainActivity.getIntentForInbox(context)
    is NavigateToFileList -> IntentFactory.fileList(context, rootFolderEid)
    is NavigateToEvent -> IntentFactory.event(context, messageEid, shouldTranslate = shouldTranslate)
    is NavigateToEventList -> IntentFactory.eventList(context)
    is NavigateToNewsList -> MainActivity.getIntentForNews(context, filterType)
    is NavigateToGroup -> IntentFactory.group(context, groupEid)
    is NavigateToGroupList -> IntentFactory.groupList(context)
    is NavigateToNewsItem -> IntentFactory.news(context, messageEid, shouldTranslate = shouldTranslate)
    is NavigateToOrganization -> IntentFactory.organization(context)
    is NavigateToPeople -> IntentFactory.people(context)
    is NavigateToUpdate -> IntentFactory.update(context, messageEid)
    is NavigateToUser -> IntentFactory.user(context, userEid)
    is NavigateToBrowser -> IntentFactory.browser(context, url)
    is NavigateToTaskList -> IntentFactory.tasks(context)
    is NavigateToPage -> IntentFactory.page(context, pageEid)
    is NavigateToTask -> IntentFactory.task(context, taskEid)
    is NavigateToPoll -> IntentFactory.poll(context, pollEid, shouldTranslate = shouldTranslate)
    is NavigateToFilePreview -> IntentFactory.filePreview(context, fileUrl, fileName, mimeType, networkEid)
    is NavigateToJourneyList -> MoreMenuNavigationActivity.getIntentForUri(
        context,
        JourneyOverviewFragment.getNavigationUri(status),
        false
    )
    is NavigateToJourney -> JourneyDetailActivity.getIntent(context, eid)
    is ConfirmEmail -> EmailConfirmationActivity.getStartIntentForAppLink(context, AppLink(url))
    is NavigateToCommentThread -> ThreadsDetailActivity.getStartIntent(
        context,
        commentEid = commentEid,
        parentEid = parentEid,
        shouldGoBackToParent = shouldGoBackToParent,
    )
    is NavigateToKnowledgebase -> MoreMenuNavigationActivity.getIntentForKnowledgebase(context)
    is NavigateToCompose -> IntentFactory.compose(context, messageType, groupUserNetworkEid, isGroupOrUserEid)
    is NavigateToEdit -> IntentFactory.editMessage(context, messageType, messageEid)
    is NavigateToEditHistory -> EditHistoryActivity.getIntent(context, messageEid)
    is NavigateToImagesScreen -> messageType?.let {
        // Reached only with a non-null messageType, which is passed on as it. If messageType is
        // null, the ?.let skips this call and the branch yields null, so no fullscreen image
        // screen opens.
        FullscreenImageActivity.getStartIntent(context, position, imageUrls, imageNames, it)
    }

    is NavigateToLocalVideoPlayer -> VideoActivity.getStartIntentForLocalUri(
        context,
        localUri,
        "",
        name
    )

    is NavigateToVideoPlayer -> hls?.let {
        // Built only when hls is non-null, with url passed as the plain video address and name as
        // the title. If hls is null, the branch yields null.
        VideoActivity.getStartIntentForHls(
            context,
            hlsUrl = it,
            videoUrl = url,
            name = name
        )
    }

    is NavigateToReactionsList -> ReactionsActivity.getReactionsIntent(
        context,
        messageEid,
        ReactionsActivity.ReactionsCount(
            likeCount = likeCount,
            loveCount = loveCount,
            celebrateCount = celebrateCount,
            laughCount = laughCount,
            surprisedCount = surprisedCount,
            sadCount = sadCount,
        ),
        AnalyticsMapper.getAnalyticsContentType(messageType)
    )
    is NavigateToRecipients -> RecipientListActivity.getStartIntent(context, messageEid)
    is NavigateToGlobalSearch -> GlobalSearchActivity.getIntent(context)
    // Destinations without an activity of their own have no intent
    else -> null
}

/**
 * The when has no else, so as an expression it must cover every UrlType subtype, and the compiler
 * rejects a new subtype until a branch is added here. threadParentEid matters only for Drive
 * links. Some links collapse into one destination: Page and KnowledgebasePage both give
 * NavigateToPage, and NewsList always filters by "PUBLISHED".
 */
fun UrlType.toNavigation(threadParentEid: String? = null) = when (this) {
    is UrlType.Conversation -> NavigateToConversation(eid)
    is UrlType.ConversationsList -> NavigateToConversationsList
    is UrlType.Drive -> when {
        // isNullOrEmpty treats null and empty alike. For example, threadParentEid "p1" gives
        // NavigateToFileList("p1"), while null gives NavigateToBrowser(url).
        !threadParentEid.isNullOrEmpty() -> {
            // After the isNullOrEmpty check, the compiler smart-casts threadParentEid to a
            // non-null String, so it can be passed directly.
            NavigateToFileList(threadParentEid)
        }

        else -> {
            // Without a parent id, a drive link is handled like a Web link and opens its url in
            // the browser destination.
            NavigateToBrowser(url)
        }
    }

    is UrlType.Event -> NavigateToEvent(eid)
    is UrlType.EventsList -> NavigateToEventList
    is UrlType.Group -> NavigateToGroup(eid)
    is UrlType.GroupsList -> NavigateToGroupList
    is UrlType.News -> NavigateToNewsItem(eid)
    is UrlType.NewsList -> NavigateToNewsList("PUBLISHED")
    is UrlType.Organization -> NavigateToOrganization
    is UrlType.People -> NavigateToPeople
    is UrlType.TasksList -> NavigateToTaskList
    is UrlType.Update -> NavigateToUpdate(eid)
    is UrlType.User -> NavigateToUser(eid)
    is UrlType.Web -> NavigateToBrowser(url)
    is UrlType.File -> NavigateToFileDownload(eid)
    is UrlType.Page -> NavigateToPage(eid)
    is UrlType.KnowledgebasePage -> NavigateToPage(eid)
    is UrlType.Knowledgebase -> NavigateToKnowledgebase
    is UrlType.Task -> NavigateToTask(eid)
    is UrlType.Poll -> NavigateToPoll(eid)
    is UrlType.Journeys -> NavigateToJourneyList(status)
    is UrlType.Journey -> NavigateToJourney(eid)
    is UrlType.Join -> JoinNetwork(joinUrl = url, joinEmail = email, joinPassword = password)
    is UrlType.ConfirmEmail -> ConfirmEmail(
        url,
        email,
        token,
        networkEid,
    )
}
