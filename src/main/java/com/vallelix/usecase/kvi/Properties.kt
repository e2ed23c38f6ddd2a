package com.vallelix.usecase.kvi

/**
 * Declares no members of its own; every value lives in the companion object, so callers read them
 * as Properties.NAME without needing an instance.
 */
interface Properties {
  companion object {
    /**
     * Each entry is a const val, so the compiler copies the string into every place that uses it;
     * a changed value only reaches code that is recompiled against it.
     */
    const val NONE = "None"

    // Common
    const val TITLE = "Title"

    // Group Type
    const val GROUP_TYPE = "Group type"

    // Common
    const val STATUS = "Status"

    // Common
    const val OVERDUE = "Overdue"
    /**
     * Written with a hyphen, unlike SORTING_OPTION_DUE_DATE's "Due date", so the two strings never
     * compare equal.
     */
    const val DUE_DATE = "Due-date"

    // Where a task was created from
    const val ORIGIN = "Origin"
    /**
     * These two share the ORIGIN_ prefix and are lower case, unlike most other values here; any
     * matching against them is case-sensitive.
     */
    const val ORIGIN_TASK_DETAILS = "task details"
    const val ORIGIN_TASK_LIST = "task list"
    const val NO_OF_TAGS = "No. of tags"
    const val NO_OF_ASSIGNEES = "No. of assignees"
    const val DUE_DATE_SELECTION = "Due date selection"

    const val SORTING_OPTIONS = "Sorting options"
    const val SORTING_OPTION_DUE_DATE = "Due date"
    const val SORTING_OPTION_CREATION_DATE = "Creation Date"
    /**
     * Holds the same string, "Task name", as TASK_NAME further down, so a comparison by value
     * cannot tell the two constants apart.
     */
    const val SORTING_OPTION_TASK_NAME = "Task name"

    const val SORTING_ORDER_ASCENDING = "Ascending"
    const val SORTING_ORDER_DESCENDING = "Descending"

    const val SORTING_ORDER = "Sorting order"
    const val FILTER_NAME = "Filter name"
    const val FILTER_RANK = "Filter rank"
    const val MENU_OPTION = "Menu option"
    const val TYPE_OF_ATTACHMENTS = "Type of attachments"
    const val CONFIRMATION_TYPE = "Confirmation Type"
    const val TASK_NAME = "Task name"
    const val STATUS_SELECTION = "Status selection"

    const val CONFIRMATION_TYPE_EDIT = "Edit"
    const val CONFIRMATION_TYPE_DELETE = "Delete"
    const val CONFIRMATION_TYPE_DUPLICATE = "Duplicate"
    const val CONFIRMATION_TYPE_NEW = "New"
    const val CONFIRMATION_TYPE_COMPLETE = "Complete"

    // Show completed setting
    const val SHOW_COMPLETED = "Show completed"
    /**
     * ENABLE and DISABLE are plain strings with no link in code to SHOW_COMPLETED; pairing them
     * with that key is left to the callers.
     */
    const val ENABLE = "Enable"
    const val DISABLE = "Disable"
    const val NO_OF_ATTACHMENTS = "No. of attachments"

    const val TYPE_OF_ASSIGNEE = "Type of assignee"
    const val TYPE_OF_ASSIGNEE_INDIVIDUAL = "Individual"
    const val TYPE_OF_ASSIGNEE_GROUP = "Group"
    const val TYPE_OF_ASSIGNEE_DEPARTMENT = "Department"
    const val TYPE_OF_ASSIGNEE_LOCAL_DEPARTMENT = "Local Department"
    const val TYPE_OF_ASSIGNEE_BUSINESS_UNIT = "Business Unit"

    // Content type
    const val CONTENT_TYPE = "Content type"
    const val CONTENT_TYPE_COMMENT = "Comment"
    const val CONTENT_TYPE_TASK = "Task"
    const val CONTENT_TYPE_NEWS = "News"
    const val CONTENT_TYPE_EVENT = "Event"
    const val CONTENT_TYPE_UPDATE = "Update"
    const val CONTENT_TYPE_KNOWLEDGE_BASE = "Knowledge Base"
    const val CONTENT_TYPE_POLL = "Poll"
    const val CONTENT_TYPE_PAGE = "Pages"

    // Common
    const val TAGS = "Tags"

    const val SELF_ASSIGNED = "Self Assigned"

    // Navigation panel
    const val NAVIGATION_PANEL = "Navigation Panel"
    const val ATTACHMENTS = "Attachments"
    const val DUE_IN_A_WEEK = "Within 1 week"
    const val RECIPIENT_TYPE = "Recipient type"
    const val COMPLETED_ON_TIME = "Completed on time"
    const val CATEGORY_TYPE = "Category type"
    const val OPTION = "Option"
    const val REACTION = "Reaction"
    const val IMAGES_COUNT = "Amount images"
    /**
     * Holds "State", as CUSTOM_PAGE_STATE does under the Custom page heading, so both constants
     * produce the same property name.
     */
    const val STATE = "State"
    const val UPLOAD_STATUS = "Upload status"
    const val ACTION = "Action"
    const val TOTAL_PINS = "Total pins"
    const val PIN_DURATION = "Pin duration"
    const val HOME = "Home"
    const val PUBLISHED = "Published"
    const val ACKNOWLEDGEMENT_NEEDED = "Acknowledgement needed"
    const val UPLOAD_STATUS_SUCCESS = "Success"
    const val UPLOAD_STATUS_FAIL = "Fail"

    // Custom page
    const val CUSTOM_PAGE_STATE = "State"
    /**
     * Uses camel case "appId", unlike the capitalised, space-separated values around it; lookups
     * must match this exact spelling.
     */
    const val APP_ID = "appId"
    const val CATEGORY_PAGE = "Category page"
    const val SUBCATEGORY = "Subcategory"
    const val SUBCATEGORY_PAGE = "Subcategory page"
    const val HOME_PAGE = "Home page"
    const val CATEGORY = "Category"

    // Properties - Channel
    const val CHAT_TYPE = "Chat type"
    const val AMOUNT_OF_PINNED_RECIPIENTS = "Amount of pinned recipients"
    const val VIDEOS_COUNT = "Amount videos"
    const val TYPE_OF_MEDIA = "Type of media"
    const val FILES_COUNT = "Amount files"
    const val TYPE_OF_MEDIA_PHOTO = "Photo"
    const val ACTION_UNDO = "Undo"
    const val ACTION_CANCEL = "Cancel"
    /**
     * "Action Taken" is capitalised differently from ACTION's "Action", so the two are distinct
     * strings even though they share a first word.
     */
    const val ACTION_TAKEN = "Action Taken"
    const val ACTION_CONTINUE = "Continue"
    const val TYPE_OF_MEDIA_GIF = "Gif"
    const val TYPE_OF_MEDIA_VIDEO = "Video"
    const val TYPE_OF_MEDIA_FILE = "File"
    const val LEVEL = "Level"

    // KVI
    const val ACTION_DETAILS = "Details"
    const val QUERY_KEYWORDS = "Query keywords"
    const val JOURNEY_ID = "Journey ID"
    const val SUGGESTION_RANK = "Suggestion rank"
    const val SUGGESTION_TYPE = "Suggestion type"
    const val RESULT_CONTENT_EID = "Result/Content EID"
    const val RESULT_RANK_IN_LIST = "Result rank in list"
    const val ASSIGNEE_ID = "Assignee ID"
    /**
     * "Task Type" capitalises both words, while SUGGESTION_TYPE's "Suggestion type" does not; the
     * strings are matched exactly as written.
     */
    const val TASK_TYPE = "Task Type"

    const val CHANGE_TO_TASK = "Change to task"
    const val LOCATION_OF_THE_PIN = "Location of the pin"

    // Events
    const val ITEM_TYPE = "Item type"
  }
}
