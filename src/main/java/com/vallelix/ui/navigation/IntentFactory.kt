/*
 * Builds Android Intents for the app's screens from plain ids and flags, and does not start them;
 * the functions keep no state. List-style destinations go through MoreMenuNavigationActivity, and
 * detail screens use each activity's own start-intent factory. The compose and editMessage
 * functions switch on MessageModel.Type and return null for types without a matching screen, so
 * callers must check the result before starting it.
 */
package com.vallelix.ui.navigation

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.Browser

import com.vallelix.feature.compose.event.ComposeEventActivity
import com.vallelix.feature.compose.event.ComposeEventState
import com.vallelix.feature.compose.message.ComposeMessageActivity
import com.vallelix.feature.compose.news.ComposeNewsActivity
import com.vallelix.feature.compose.poll.ComposePollActivity
import com.vallelix.feature.conversations.thread.ConversationThreadActivity
import com.vallelix.feature.event.detail.EventDetailActivity
import com.vallelix.feature.filepreview.FilePreviewActivity
import com.vallelix.feature.moremenu.navigation.MoreMenuNavigationActivity
import com.vallelix.feature.moremenu.navigation.Navigation
import com.vallelix.feature.news.detail.NewsDetailActivity
import com.vallelix.feature.poll.PollDetailActivity
import com.vallelix.feature.user.profile.UserActivity
import com.vallelix.module.data.model.domain.MessageModel
import com.vallelix.module.data.model.domain.RecipientModel
import com.vallelix.ui.activities.GroupActivity
import com.vallelix.ui.activities.UpdateDetailActivity

object IntentFactory {

    /**
     * Opens the thread for an existing conversation with the given recipient, using
     * ConversationThreadActivity's factory.
     */
    fun conversation(context: Context, recipientEid: String): Intent =
        ConversationThreadActivity.getExistingConversationIntent(context, recipientEid)

    /**
     * Wraps the root folder eid in Navigation.Files; eventList, groupList, organization and people
     * build their intents the same way with other Navigation items.
     */
    fun fileList(context: Context, rootFolderEid: String): Intent =
        MoreMenuNavigationActivity.getIntentForItem(context, Navigation.Files(rootFolderEid))

    /**
     * Only messageEid and shouldTranslate reach EventDetailActivity; shouldGoBackToParent is not
     * forwarded, as in news, poll and update.
     */
    fun event(
        context: Context,
        messageEid: String,
        shouldTranslate: Boolean = false,
        @Suppress("UNUSED_PARAMETER") shouldGoBackToParent: Boolean = false
    ): Intent = EventDetailActivity.getIntent(
        context,
        messageEid = messageEid,
        shouldTranslate = shouldTranslate
    )

    fun eventList(context: Context): Intent =
        MoreMenuNavigationActivity.getIntentForItem(context, Navigation.Events)

    /**
     * Passes null as GroupActivity's second argument and the group eid as its third.
     */
    fun group(context: Context, groupEid: String): Intent =
        GroupActivity.getStartIntent(context, null, groupEid)

    fun groupList(context: Context): Intent =
        MoreMenuNavigationActivity.getIntentForItem(context, Navigation.BasicGroups)

    /**
     * messageEid is sent as newsItemEid, with networkEid null and composeFocus false;
     * shouldTranslate becomes translateMessage.
     */
    fun news(
        context: Context,
        messageEid: String,
        shouldTranslate: Boolean = false,
        @Suppress("UNUSED_PARAMETER") shouldGoBackToParent: Boolean = false
    ): Intent = NewsDetailActivity.getIntent(
        context,
        networkEid = null,
        newsItemEid = messageEid,
        composeFocus = false,
        translateMessage = shouldTranslate
    )

    /**
     * shouldGoBackToParent is ignored here too, and so is shouldTranslate: the poll screen takes neither.
     */
    fun poll(
        context: Context,
        messageEid: String,
        @Suppress("UNUSED_PARAMETER") shouldTranslate: Boolean = false,
        @Suppress("UNUSED_PARAMETER") shouldGoBackToParent: Boolean = false
    ): Intent = PollDetailActivity.getStartIntent(
        context,
        pollEid = messageEid,
        composeComment = false
    )

    fun organization(context: Context): Intent =
        MoreMenuNavigationActivity.getIntentForItem(context, Navigation.Organization)

    fun people(context: Context): Intent =
        MoreMenuNavigationActivity.getIntentForItem(context, Navigation.People)

    /**
     * shouldGoBackToParent is ignored here as well: the update screen takes no such flag.
     */
    fun update(
        context: Context,
        messageEid: String,
        shouldTranslate: Boolean = false,
        @Suppress("UNUSED_PARAMETER") shouldGoBackToParent: Boolean = false
    ): Intent = UpdateDetailActivity.getStartIntent(
        context,
        updateEid = messageEid,
        composeComment = false,
        translateMessage = shouldTranslate
    )

    fun user(context: Context, userEid: String): Intent =
        UserActivity.getStartIntent(context, userEid)

    /**
     * Tasks, a single task and a page use dedicated MoreMenuNavigationActivity factories rather
     * than getIntentForItem with a Navigation item.
     */
    fun tasks(context: Context): Intent =
        MoreMenuNavigationActivity.getIntentForTasks(context)

    fun task(context: Context, taskEid: String): Intent =
        MoreMenuNavigationActivity.getIntentForTask(context, taskEid)

    fun page(context: Context, pageEid: String): Intent =
        MoreMenuNavigationActivity.getIntentForPage(context, pageEid)

    /**
     * Makes an implicit ACTION_VIEW intent; Uri.parse does not validate the URL, and nothing here
     * checks that some app can handle it. Browser.EXTRA_APPLICATION_ID set to this package lets a
     * browser reuse one window for this app's links.
     */
    fun browser(context: Context, url: String): Intent =
        Intent(Intent.ACTION_VIEW, Uri.parse(url)).apply {
            putExtra(
                Browser.EXTRA_APPLICATION_ID,
                context.packageName
            )
        }

    fun filePreview(
        context: Context,
        fileUrl: String,
        fileName: String,
        mimeType: String,
        networkEid: String,
    ): Intent = FilePreviewActivity.getStartIntent(context, fileUrl, fileName, mimeType, networkEid)

    /**
     * The composer of a new message of [messageType] posted in [containerEid]: the network, or (when
     * [isGroupOrUserEid]) a group's or user's timeline. Returns null for types without a composer.
     */
    fun compose(
        context: Context,
        messageType: MessageModel.Type,
        containerEid: String?,
        isGroupOrUserEid: Boolean,
    ): Intent? = when (messageType) {
        // The recipient type is GROUP whenever isGroupOrUserEid is true, so posting to a user's
        // timeline also passes GROUP; with false it is NETWORK.
        MessageModel.Type.UPDATE -> ComposeMessageActivity.getStartIntent(
            context,
            messageType,
            containerEid,
            if (isGroupOrUserEid) RecipientModel.Type.GROUP else RecipientModel.Type.NETWORK,
        )
        // The poll composer takes only the context, so containerEid and isGroupOrUserEid do not
        // reach it.
        MessageModel.Type.POLL -> ComposePollActivity.getStartIntent(context)
        // containerEid fills both the factory's second and third arguments, and the event type
        // here is always PUBLIC_EVENT.
        MessageModel.Type.EVENT -> ComposeEventActivity.getStartIntent(
            context, containerEid, containerEid, isGroupOrUserEid, ComposeEventState.ComposerEventType.PUBLIC_EVENT,
        )
        // News takes the container and flag directly; any other MessageModel.Type reaches else and
        // yields null.
        MessageModel.Type.NEWS -> ComposeNewsActivity.getStartIntent(context, containerEid, isGroupOrUserEid)
        else -> null
    }

    /**
     * Covers the same four types as compose, each keyed by the message eid; UPDATE passes true as
     * editUpdateIntent's third argument, and other types return null.
     */
    fun editMessage(
        context: Context,
        messageType: MessageModel.Type,
        messageEid: String
    ): Intent? =
        when (messageType) {
            MessageModel.Type.POLL -> ComposePollActivity.editPollIntent(context, messageEid)
            MessageModel.Type.UPDATE -> ComposeMessageActivity.editUpdateIntent(
                context,
                messageEid,
                true
            )

            MessageModel.Type.EVENT -> ComposeEventActivity.editEventIntent(context, messageEid)
            MessageModel.Type.NEWS -> ComposeNewsActivity.editNewsIntent(context, messageEid)
            else -> null
        }
}
