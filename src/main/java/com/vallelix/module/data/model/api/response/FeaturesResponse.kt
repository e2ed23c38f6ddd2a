/*
 * Holds the server's feature-flag switches, read from one JSON object by Gson into a Kotlin data
 * class. Each property is filled from the JSON key in its @SerializedName annotation rather than
 * from the property name, so callers use the Kotlin names while the wire format uses the keys.
 */
package com.vallelix.module.data.model.api.response

import com.google.gson.annotations.SerializedName

/**
 * Every flag is a non-null Boolean except userOnlineStatus, whose Boolean? type lets an absent or
 * null value stay distinct from false. Several property names differ from their keys (for example
 * journeys_100 becomes employeeJourney), so a property can be renamed without changing the JSON as
 * long as its annotation stays. tasksImprovedTabsFilter and disableTasksImprovedTabsFilter come
 * from separate keys and are stored independently. Being a data class, two responses with the same
 * flag values are equal.
 */
data class FeaturesResponse(
    @SerializedName("task_management")
    val taskManagement: Boolean,

    @SerializedName("task_management_feedback")
    val taskManagementFeedback: Boolean,

    @SerializedName("journeys_100")
    val employeeJourney: Boolean,

    @SerializedName("private_messages")
    val privateMessagesEnabled: Boolean,

    @SerializedName("tracking_users")
    val trackingUsersEnabled: Boolean,

    @SerializedName("user_online_status")
    val userOnlineStatus: Boolean?,

    @SerializedName("dynamic_pages")
    val dynamicPages: Boolean,

    @SerializedName("multiple_dynamic_pages")
    val multipleDynamicPages: Boolean,

    @SerializedName("terms_at_login")
    val termsAtLogin: Boolean,

    @SerializedName("personal_timeline")
    val personalTimeline: Boolean,

    @SerializedName("tags")
    val tags: Boolean,

    @SerializedName("knowledge_base_mobile")
    val knowledgeBaseMobile: Boolean,

    @SerializedName("knowledge_base_search")
    val knowledgeBaseSearchEnabled: Boolean,

    @SerializedName("knowledge_base")
    val knowledgeBase: Boolean,

    @SerializedName("comments_on_comments")
    val commentsOnComments: Boolean,

    @SerializedName("personalisation_benchmark_experience")
    val feedbackFormExperience: Boolean,

    @SerializedName("personalisation_benchmark_time")
    val feedbackFormTime: Boolean,

    @SerializedName("allow_comments_and_or_reactions")
    val separateCommentsAndReaction: Boolean,

    @SerializedName("feature_announcements")
    val featureAnnouncementsEnabled: Boolean,

    @SerializedName("activity_control")
    val activityControlEnabled: Boolean,

    @SerializedName("search_feedback")
    val searchFeedback: Boolean,

    @SerializedName("custom_menu")
    val customMenu: Boolean,

    @SerializedName("timeline_formatting")
    val timelineFormatting: Boolean,

    @SerializedName("timeline_formatting_mobile")
    val timelineFormattingMobileEditor: Boolean,

    @SerializedName("improved_flow_for_primary_email_activation_for_android")
    val primaryEmailActivation: Boolean,

    @SerializedName("activation_in_app")
    val inAppAccountActivation: Boolean,

    @SerializedName("news_resharing_mobile")
    val duplicateNews: Boolean,

    @SerializedName("task_completed_filter")
    val taskCompletedFilter: Boolean,

    @SerializedName("page_translations")
    val pageTranslations: Boolean,

    @SerializedName("task_formatting")
    val taskFormatting: Boolean,

    @SerializedName("polls_new")
    val pollsCharLimits: Boolean,

    @SerializedName("translate_button_android")
    val translateButtonAndroid: Boolean,

    @SerializedName("task_improved_tabs_filter")
    val tasksImprovedTabsFilter: Boolean,

    @SerializedName("task_improved_tabs_filter_disabled_android")
    val disableTasksImprovedTabsFilter: Boolean,
    @SerializedName("allow_giphy_integration")
    val isGiphyIntegrationEnabled: Boolean,
)
