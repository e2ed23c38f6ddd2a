/*
 * Holds the app's resolved feature flags as one immutable value, built by merging a server feature
 * response with a local flag model. getCombinedToggles copies most flags one-to-one from the
 * network response, takes two from the local model only, and derives three by combining several
 * network flags. The model keeps no state of its own beyond these Boolean fields.
 */
package com.vallelix.storage.repository.featuretoggle

import com.vallelix.module.data.model.api.response.FeaturesResponse

/**
 * Every flag defaults to false except userOnlineStatus, so a model built with no arguments has all
 * features off but online status on. As a data class, copy() can change a single flag, and equals
 * compares every flag.
 */
data class FeatureToggleModel(
    val isFeatureAnnouncementEnabled: Boolean = false,
    val trackingUsers: Boolean = false,
    val activityControl: Boolean = false,
    val searchFeedback: Boolean = false,
    val customMenu: Boolean = false,
    val taskManagement: Boolean = false,
    val taskManagementFeedback: Boolean = false,
    val dynamicPages: Boolean = false,
    val userOnlineStatus: Boolean = true,
    val multipleDynamicPages: Boolean = false,
    val personalTimeline: Boolean = false,
    val employeeJourney: Boolean = false,
    val timelineFormatting: Boolean = false,
    val taskAssigneesFilter: Boolean = false,
    val tags: Boolean = false,
    val timelineFormattingMobileEditor: Boolean = false,
    val primaryEmailActivation: Boolean = false,
    val commentsOnComments: Boolean = false,
    val duplicateNews: Boolean = false,
    val feedbackFormExperience: Boolean = false,
    val feedbackFormTime: Boolean = false,
    val separateCommentsAndReaction: Boolean = false,
    val taskCompletedFilter: Boolean = false,
    val pageTranslations: Boolean = false,
    val taskFormatting: Boolean = false,
    val pollsCharLimits: Boolean = false,
    val isTranslationVisibilityEnabled: Boolean = false,
    val taskFiltersAndTabsRedesign: Boolean = false,
    val isGiphyIntegrationEnabled: Boolean = false,
    val isKnowledgeBaseEnabled: Boolean = false,
    val isAudienceEnabledInKnowledgeBase: Boolean = false,
    val knowledgeBaseSearchEnabled: Boolean = false,
) {
    /**
     * The factory sits in the companion, so callers can build a merged model without having an
     * instance first.
     */
    companion object {
        /**
         * Three flags need more than one network value. timelineFormattingMobileEditor is true
         * only if timelineFormatting is also true, so timelineFormatting=false with
         * timelineFormattingMobileEditor=true gives false. taskFiltersAndTabsRedesign needs
         * tasksImprovedTabsFilter true and disableTasksImprovedTabsFilter false, so true/true
         * gives false. isKnowledgeBaseEnabled needs both knowledgeBaseMobile and knowledgeBase.
         * taskAssigneesFilter and isAudienceEnabledInKnowledgeBase come only from localToggles,
         * and the network response does not affect them. isTranslationVisibilityEnabled reads the
         * response's translateButtonAndroid field.
         */
        fun getCombinedToggles(
            networkToggles: FeaturesResponse,
            localToggles: LocalFeatureToggleModel
        ) =
            FeatureToggleModel(
                isFeatureAnnouncementEnabled = networkToggles.featureAnnouncementsEnabled,
                trackingUsers = networkToggles.trackingUsersEnabled,
                activityControl = networkToggles.activityControlEnabled,
                searchFeedback = networkToggles.searchFeedback,
                customMenu = networkToggles.customMenu,
                taskManagement = networkToggles.taskManagement,
                taskManagementFeedback = networkToggles.taskManagementFeedback,
                dynamicPages = networkToggles.dynamicPages,
                // A missing value counts as enabled; only an explicit false disables it
                userOnlineStatus = networkToggles.userOnlineStatus != false,
                multipleDynamicPages = networkToggles.multipleDynamicPages,
                personalTimeline = networkToggles.personalTimeline,
                employeeJourney = networkToggles.employeeJourney,
                timelineFormatting = networkToggles.timelineFormatting,
                taskAssigneesFilter = localToggles.taskAssigneesFilter,
                tags = networkToggles.tags,
                timelineFormattingMobileEditor =
                    networkToggles.timelineFormatting && networkToggles.timelineFormattingMobileEditor,
                primaryEmailActivation = networkToggles.primaryEmailActivation,
                commentsOnComments = networkToggles.commentsOnComments,
                duplicateNews = networkToggles.duplicateNews,
                feedbackFormExperience = networkToggles.feedbackFormExperience,
                feedbackFormTime = networkToggles.feedbackFormTime,
                separateCommentsAndReaction = networkToggles.separateCommentsAndReaction,
                taskCompletedFilter = networkToggles.taskCompletedFilter,
                pageTranslations = networkToggles.pageTranslations,
                taskFormatting = networkToggles.taskFormatting,
                pollsCharLimits = networkToggles.pollsCharLimits,
                isTranslationVisibilityEnabled = networkToggles.translateButtonAndroid,
                taskFiltersAndTabsRedesign =
                    networkToggles.tasksImprovedTabsFilter && !networkToggles.disableTasksImprovedTabsFilter,
                isGiphyIntegrationEnabled = networkToggles.isGiphyIntegrationEnabled,
                isKnowledgeBaseEnabled = networkToggles.knowledgeBaseMobile && networkToggles.knowledgeBase,
                isAudienceEnabledInKnowledgeBase = localToggles.knowledgeBaseAudience,
                knowledgeBaseSearchEnabled = networkToggles.knowledgeBaseSearchEnabled,
            )
    }
}
