/*
 * Holds a flat catalogue of string constants in the companion object of an otherwise empty
 * interface, so each is read as Events.NAME without any instance. The values are free-form
 * phrases. Several groups start the string with a bracketed tag such as [KB], [EJ], [TM], [TS],
 * [TF] or [CHAT], which keeps related entries together when they are sorted or filtered by text.
 * Each entry is a const val of type String, so the compiler inlines the literal at every use site,
 * and a changed value reaches only code that is recompiled.
 */
package com.vallelix.usecase.kvi

/**
 * Declares no abstract members, so implementing it adds nothing to a class; the constants are
 * reached through the companion alone.
 */
interface Events {
    companion object {
        /**
         * Unlike the phrases below, this value is in lowercase snake case; string comparison is
         * exact, so case and spacing are part of what tells two entries apart.
         */
        const val CUSTOM_PAGE_VIEW = "page_view"
        const val NEWS_LIST_OPENED = "Visit news section"
        const val NEWS_ITEM_CLICKED = "Click on news card"
        const val NEWS_CREATE = "Create a news article"
        const val NEWS_DELETE = "Delete a news article"
        const val ACK_REQUEST_PRESSED = "Acknowledge news button"
        const val ACK_REQUEST_CONFIRMED = "Confirm acknowledgement dialog"
        const val ACK_REQUEST_DISMISSED = "Dismiss acknowledgement dialog"
        const val NEWS_ACKNOWLEDGMENT_LIST_OPENED = "View news acknowledgements"
        const val NEWS_OPENED_FROM_TIMELINE = "Open news article from timeline"
        const val NEWS_READER_LIST_OPENED = "View news readers list"
        const val USE_MEDIA_BUTTONS = "Use media buttons"
        const val TOGGLE_COMMENTS_WHEN_COMPOSING_NEWS_ITEM = "Toggle comments when composing news item"
        const val TOGGLE_REACTIONS_WHEN_COMPOSING_NEWS_ITEM = "Toggle reactions when composing news item"
        const val IMAGE_RESIZING = "Image resizing"

        const val BIRTHDAYS_OPEN_SCREEN = "Enter Birthdays section"
        const val BIRTHDAYS_VISIT_USER_TIMELINE = "Visit birthday person's timeline"
        const val BIRTHDAYS_CHAT_USER = "Open chat with birthday person"

        /**
         * The [KB] entries carry the tag in the value while the Kotlin names use the KB_ prefix,
         * so a recorded string can be traced back to its constant by searching for either form.
         */
        const val KB_OPEN = "[KB] Open KB"
        const val KB_CLOSE_NAVIGATION = "[KB] Close navigation"
        const val KB_NAVIGATION_PAGINATION = "[KB] Navigation pagination"
        const val KB_NAVIGATION_CLICK = "[KB] Navigation click"
        const val KB_OPEN_ARTICLE = "[KB] Open article"
        const val KB_OPEN_NAVIGATION = "[KB] Open navigation"
        const val KB_CLICK_BACK = "[KB] Click back"
        const val KB_CLICK_HOME = "[KB] Click home"

        // Journeys Analytics Events
        const val JOURNEYS_BANNER_CLICK = "[EJ] Click on journey banner"
        const val JOURNEYS_LIST_OVERVIEW = "[EJ] View Participant Journey List Overview"
        const val JOURNEYS_LIST_CENTER = "[EJ] View Participant Journey List Center"
        const val JOURNEYS_CARD_OVERVIEW = "[EJ] Click Participant Journey Card Overview"
        const val JOURNEYS_CARD_CENTER = "[EJ] Click Participant Journey Card Center"
        const val JOURNEYS_QUESTION_SELECT_ANSWER = "[EJ] Select an answer"
        const val JOURNEYS_QUESTION_SUBMIT_ANSWER = "[EJ] Submit answer"
        const val JOURNEYS_QUESTION_OVERVIEW = "[EJ] Click on question from the Journey overview"
        const val JOURNEYS_COMPLETION = "[EJ] Click Journey Completion"
        const val JOURNEYS_PUSH_NOTIFICATION_CLICK = "[EJ] Click on push notification"
        const val JOURNEYS_ALERT_LINK = "[EJ] Click Journey Alert Link"
        const val JOURNEYS_STEP_COMPLETION = "[EJ] Click Step Completion"
        const val JOURNEYS_UNIQUE_INTERACTION = "[EJ] Unique Journey Interaction"

        const val MORE_MENU_ITEM_OPENED = "More menu item opened"
        /**
         * This group is formed by the TASK_MANAGEMENT_ name prefix, but the tag inside each
         * literal is set entry by entry, so check the literal itself before grouping these strings
         * by their text.
         */
        const val TASK_MANAGEMENT_OPEN = "[TM] Open Task Management"
        const val TASK_MANAGEMENT_TAB_OTHER_TASKS = "[TM] Other tasks"
        const val TASK_MANAGEMENT_TAB_MY_TASKS = "[TM] My tasks"
        const val TASK_MANAGEMENT_TASK_UNCHECKED = "[TM] Uncheck a task"
        const val TASK_MANAGEMENT_TASK_CHECKED = "[TM] Check a task"
        const val TASK_MANAGEMENT_REMOVE_A_TASK = "[TM] Remove a task"
        const val TASK_MANAGEMENT_CREATE_A_TASK = "[TM] Create a task"
        const val TASK_MANAGEMENT_EDIT_A_TASK = "[TM] Edit a task"
        const val TASK_MANAGEMENT_TASK_DETAIL_VIEW = "[TM] Detail view"
        const val TASK_MANAGEMENT_ADD_COMMENT_TO_TASK = "[TM] Add Comment to Task"
        const val TASK_MANAGEMENT_INITIATE_TASK_CREATION = "[TM] Initiate task creation"
        const val TASK_MANAGEMENT_INITIATE_TASK_EDITING = "[TM] Initiate task editing"
        const val TASK_MANAGEMENT_INITIATE_TASK_REMOVAL = "[TM] Initiate task removal"
        const val TASK_MANAGEMENT_NEW_TASK_OUTSIDE_VIEW = "New task outside view"
        const val TASK_MANAGEMENT_TASK_SYSTEM_CONFIRMATION = "[TM] Task System Confirmation"
        const val TASK_MANAGEMENT_TASK_SYSTEM_CONFIRMATION_ACTION = "[TM] System Confirmation Action"
        const val TASK_MANAGEMENT_TASK_DUPLICATE_START = "Duplicate task start"
        const val TASK_MANAGEMENT_TASK_DUPLICATE_CANCEL = "Duplicate task cancel"
        const val TASK_MANAGEMENT_TASK_DUPLICATE_SUCCESS = "Duplicate task success"

        /**
         * Sorting and filtering use their own [TS] and [TF] tags instead of [TM], so a match on
         * the value prefix keeps them apart from the task management entries.
         */
        const val TASK_SORTING_CLICK_ON_TASK_SORTING = "[TS] Click on Task Sorting"
        const val TASK_SORTING_APPLY_TASK_SORTING = "[TS] Apply Task Sorting "
        const val TASK_SORTING_CANCEL_TASK_SORTING = "[TS] Cancel Task Sorting"

        const val TASK_FILTERING_APPLY_STATUS = "[TF] Apply Status"
        const val TASK_FILTERING_CLEAR_FILTERS = "[TF] Clear Filters"
        const val TASK_FILTERING_SEARCH_TAG_LIST = "[TF] Search Tag List"

        /**
         * Name and value read in opposite directions here: the constant named for hiding the
         * translation holds the phrase about showing the original, and the constant for showing it
         * holds the phrase about translating.
         */
        const val HIDE_TRANSLATION_CLICK = "Show original content"
        const val SHOW_TRANSLATION_CLICK = "Translate content"

        const val CLICK_ON_A_SUGGESTION = "Click on a suggestion"
        const val VIEW_ALL_RESULTS = "View all results"
        const val SWIPE_ON_PINNED_ITEMS = "Swipe on pinned items"
        const val CLICK_ON_PINNED_ITEM = "Click on pinned item"
        const val CHECK_REACTORS = "Check reactors"
        const val FILTER_REACTORS = "Filter reactors"
        const val SELECTED_FILTER = "Selected filter"
        const val SEE_REACTIONS = "See reactions"
        const val REACTION_GIVEN = "Reaction given"
        const val REMOVE_REACTION = "Remove reaction"
        const val ATTACHMENT_UPLOAD_DONE = "Attachment upload success"
        const val PINNED_ITEM = "Pinned item"

        const val CLICK_MENU_ITEM_APP = "Click menu item: App"
        const val OPEN_EXTERNAL_APP = "Open external app"
        const val CLOSE_EXTERNAL_APP = "Close external app"

        const val IMAGE_REMOVED = "Image removed"
        const val OPEN_IMAGE = "Open image"
        const val SWIPE_IMAGE = "Swipe image"
        const val DOWNLOAD_IMAGE = "Download image"

        const val OPEN_SEARCH = "Open search"
        const val EXECUTE_SEARCH = "Execute search"
        const val GO_TO_A_SEARCH_RESULT = "Go to a search result"

        /**
         * Chat entries write the [CHAT] tag in upper case, so a prefix match on the value has to
         * use the same case.
         */
        const val CHAT_CLICK_ON_SETTINGS = "[CHAT] Click on settings"
        const val CHAT_CLICK_ON_USER_NAME = "[CHAT] Click on user name"
        const val CHAT_VIEW_USER_PROFILE = "[CHAT] View user profile"
    }
}
