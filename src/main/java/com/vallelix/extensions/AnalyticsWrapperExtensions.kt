/*
 * Extension functions on AnalyticsWrapper that turn user actions on tasks, reactions, images,
 * articles and options into Event.SimpleEvent values and pass each one to logEvent. Each public
 * function fixes an event name and builds a string property map from its arguments. Private
 * helpers hold the shared map shapes for reaction and reactor events, and the public reactor
 * variants only supply a fixed content type label. No state is kept between calls, so they may be
 * called in any order.
 */
package com.vallelix.extensions

import com.vallelix.module.data.model.domain.MessageModel
import com.vallelix.module.data.model.domain.ReactableModel
import com.vallelix.ui.models.Reactable
import com.vallelix.usecase.kvi.Analytics
import com.vallelix.usecase.kvi.AnalyticsWrapper
import com.vallelix.usecase.kvi.Event
import java.util.Date
import java.util.Locale

fun AnalyticsWrapper.sendAnalyticsEventForTaskCompletion(date: Date?, taskType: String, checked: Boolean) {
    // Checking a task logs a completion flag along with the task type, while unchecking logs only
    // the task type.
    val event = when (checked) {
        true -> {
            // With a non-null date, the result of isFuture is turned into a string with its first
            // character uppercased, so "false" becomes "False". A null date gives "N/A".
            val completedOn = date?.isFuture()?.toString()?.replaceFirstChar { it.uppercase() } ?: "N/A"
            Event.SimpleEvent(name = "[TM] Check a task", properties = mapOf("Task Type" to taskType, "Completed on time" to completedOn))
        }
        false -> Event.SimpleEvent(name = "[TM] Uncheck a task", properties = mapOf("Task Type" to taskType))
    }

    logEvent(event)
}

fun AnalyticsWrapper.sendAnalyticsForInitiateTaskRemoval(taskType: String) {
    logEvent(Event.SimpleEvent(name = "[TM] Initiate task removal", properties = mapOf("Task Type" to taskType)))
}

fun AnalyticsWrapper.sendAnalyticsForTaskRemoval(taskType: String) {
    logEvent(Event.SimpleEvent(name = "[TM] Remove a task", properties = mapOf("Task Type" to taskType)))
}

fun AnalyticsWrapper.sendAnalyticsForInitiateTaskEditing(taskType: String) {
    logEvent(Event.SimpleEvent(name = "[TM] Initiate task editing", properties = mapOf("Task Type" to taskType)))
}

fun AnalyticsWrapper.sendAnalyticsForSeeReactions(analyticsMessageType: String) {
    logEvent(Event.SimpleEvent(name = "See reactions", properties = mapOf("Content type" to analyticsMessageType)))
}

private fun AnalyticsWrapper.sendAnalyticsForReactionGiven(type: ReactableModel.ReactionType, analyticsMessageType: String) {
    // The reaction label is the type's name in lower case.
    val reaction = type.name.lowercase()
    logEvent(Event.SimpleEvent(name = "Reaction given", properties = mapOf("Reaction" to reaction, "Content type" to analyticsMessageType)))
}

private fun AnalyticsWrapper.sendAnalyticsForRemoveReaction(type: ReactableModel.ReactionType, analyticsMessageType: String) {
    val reaction = type.name.lowercase()
    logEvent(Event.SimpleEvent(name = "Remove reaction", properties = mapOf("Reaction" to reaction, "Content type" to analyticsMessageType)))
}

/**
 * A given reaction is logged with the passed reactionType. A removal instead reads the type
 * currently stored on message.reactions. When that type is null, no event is logged and
 * reactionType goes unused.
 */
fun AnalyticsWrapper.sendAnalyticsForReaction(message: Reactable, given: Boolean, reactionType: ReactableModel.ReactionType, analyticsMessageType: String) {
    if (given) {
        sendAnalyticsForReactionGiven(reactionType, analyticsMessageType)
    } else {
        message.reactions.reactionType?.let {
            sendAnalyticsForRemoveReaction(it, analyticsMessageType)
        }
    }
}

private fun AnalyticsWrapper.sendAnalyticsForCheckReactors(analyticsMessageType: String) {
    logEvent(Event.SimpleEvent(name = "Check reactors", properties = mapOf("Content type" to analyticsMessageType)))
}

/**
 * The five public variants from here down differ only in the content type label they hand to the
 * shared helper.
 */
fun AnalyticsWrapper.sendAnalyticsForCheckReactorsEvent() {
    sendAnalyticsForCheckReactors("Event")
}

fun AnalyticsWrapper.sendAnalyticsForCheckReactorsNews() {
    sendAnalyticsForCheckReactors("News")
}

fun AnalyticsWrapper.sendAnalyticsForCheckReactorsUpdate() {
    sendAnalyticsForCheckReactors("Update")
}

fun AnalyticsWrapper.sendAnalyticsForCheckReactorsPoll() {
    sendAnalyticsForCheckReactors("Poll")
}

fun AnalyticsWrapper.sendAnalyticsForCheckReactorsComment() {
    sendAnalyticsForCheckReactors("Comment")
}

fun AnalyticsWrapper.sendOpenImageEvent(messageType: MessageModel.Type, taskType: String? = null) {
    val messageTypeString = messageType.type.replaceFirstChar { it.uppercase() }
    // A mutable map lets "Task Type" be added only when taskType is non-null, so otherwise the
    // event carries the content type alone. For a type string "news", the content type becomes
    // "News".
    val parameters = mutableMapOf(
        "Content type" to messageTypeString
    )

    taskType?.let {
        parameters["Task Type"] = taskType
    }
    logEvent(Event.SimpleEvent(name = "Open image", properties = parameters))
}

fun AnalyticsWrapper.sendSwipeImageEvent(messageType: MessageModel.Type, taskType: String? = null) {
    val messageTypeString = messageType.type.replaceFirstChar { it.uppercase() }
    val parameters = mutableMapOf(
        "Content type" to messageTypeString
    )

    taskType?.let {
        parameters["Task Type"] = taskType
    }
    logEvent(Event.SimpleEvent(name = "Swipe image", properties = parameters))
}

fun AnalyticsWrapper.sendImageResizingEvent(messageType: MessageModel.Type, taskType: String? = null, continueAction: Boolean) {
    val messageTypeString = messageType.type.replaceFirstChar { it.uppercase() }
    val parameters = mutableMapOf(
        "Content type" to messageTypeString,
        "Action Taken" to when (continueAction) {
            true -> "Continue"
            false -> "Cancel"
        }
    )

    taskType?.let {
        parameters["Task Type"] = taskType
    }
    logEvent(Event.SimpleEvent(name = "Image resizing", properties = parameters))
}

/**
 * The caller chooses the event name, and the content type is sent unchanged, unlike in the image
 * events, which capitalize it.
 */
fun AnalyticsWrapper.sendEventWithContentType(eventName: String, contentType: String) {
    logEvent(Event.SimpleEvent(name = eventName, properties = mapOf("Content type" to contentType)))
}

/**
 * The state is logged under the key "Option".
 */
fun AnalyticsWrapper.sendRestrictableState(eventName: String, state: String) {
    logEvent(Event.SimpleEvent(name = eventName, properties = mapOf("Option" to state)))
}

fun AnalyticsWrapper.sendOpenArticle(level: String, origin: String) {
    // Status is always sent as "Published", and callers cannot change it.
    logEvent(Event.SimpleEvent(name = "[KB] Open article", properties = mapOf("Origin" to origin, "Level" to level, "Status" to "Published")))
}

fun AnalyticsWrapper.sendEventWithLevel(name: String, level: String) {
    logEvent(Event.SimpleEvent(name = name, properties = mapOf("Level" to level)))
}
