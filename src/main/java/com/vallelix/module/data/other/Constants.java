/*
 * Shared constants for the app's message, group, permission, role and upload vocabularies, plus a
 * few timing and limit values. Every field declared in an interface is implicitly public, static
 * and final, and because each one here is a compile-time constant, the Java compiler copies its
 * value into every class that reads it. A changed value therefore reaches other classes only once
 * they are recompiled too. Nothing here holds mutable state, so the values can be read from any
 * thread in any order.
 */
package com.vallelix.module.data.other;

/**
 * Holds only constant fields and no methods. Classes read the values as Constants.NAME, or
 * implement the interface to use the names unqualified.
 */
public interface Constants {
    /**
     * Declared int, while the value below is a long. An int widens to long without a cast, but the
     * long needs an explicit cast wherever an int is required, so swapping one for the other can
     * break callers.
     */
    int SNACKBAR_DURATION                       = 5000;
    long SNACKBAR_DURATION_SHORT                = 3000L;
    int TIMELINE_MESSAGES_LIMIT                 = 10;
    int INPUT_FIELD_DEBOUNCE_TIME_MS            = 500;
    int IMAGE_UPLOAD_MAX_COUNT                  = 50;
    int EXPIRY_MARGIN                           = 300;
    int ACCESS_TOKEN_LONG_TTL                   = 3600;
    /**
     * The value is more than a bare scheme name: it is a scheme, separator, host part and trailing
     * slash. Any comparison against it needs that same full form, including the final slash.
     */
    String SAML_REDIRECT_SCHEME                 = "vallelix://login/";

    String PUSH_TYPE_CONVERSATION               = "conversation";

    String MESSAGE_TYPE_ANNOUNCEMENT            = "announcement";
    String MESSAGE_AUTHOR                       = "author";
    String MESSAGE_PERMISSION_LIKE              = "like";
    String MESSAGE_PERMISSION_COMMENT           = "comment";

    String ANNOUNCEMENT_TYPE_TITLE_CHANGED              = "title_changed";
    String ANNOUNCEMENT_TYPE_ICON_CHANGED               = "icon_changed";
    String ANNOUNCEMENT_TYPE_PARTICIPANT_LEFT           = "participant_left";
    String ANNOUNCEMENT_TYPE_PARTICIPANT_JOINED         = "participant_joined";
    String ANNOUNCEMENT_TYPE_USER_DELETED               = "user_deleted";

    String POSITION_MAIN                        = "main";

    String EMBED_TYPE_VIDEO                     = "video";
    String EMBED_TYPE_GIF                       = "gif";

    String MESSAGE_TYPE_UNKNOWN                 = "unknown";
    String MESSAGE_TYPE_PRIVATE                 = "private";
    String MESSAGE_TYPE_COMMENT                 = "comment";
    String MESSAGE_TYPE_NEWS                    = "news";
    String MESSAGE_TYPE_EVENT                   = "event";
    String MESSAGE_TYPE_POLL                    = "poll";
    String MESSAGE_TYPE_TASK                    = "task";
    String MESSAGE_TYPE_FILE                    = "file";
    String MESSAGE_TYPE_UPDATE                  = "update";
    String MESSAGE_TYPE_PAGE_FAKE               = "page_fake";
    String MESSAGE_TYPE_APP_UPDATE              = "app_update";
    String MESSAGE_TYPE_JOURNEY                 = "journey";

    /* Group permissions */
    String GROUP_PERMISSION_JOIN                    = "join_group";
    String GROUP_PERMISSION_REQUEST_MEMBERSHIP      = "group_request_membership";
    String GROUP_PERMISSION_LEAVE                   = "leave_group";
    String GROUP_PERMISSION_VIEW_TIMELINE           = "view_group_timeline";

    /* Network permissions */
    String ACCESS_NETWORK_USERS_PERMISSION  = "access_network_users";
    /**
     * Several values here differ from their constant names, such as "edit_network" here,
     * "post_to_network" below and "browse_files" for file access. Searching the code for the raw
     * string must use the value, not a form built from the name.
     */
    String EDIT_NETWORK_USERS_PERMISSION    = "edit_network";
    String POST_UPDATES_TO_NETWORK_PERMISSION = "post_to_network";
    String POST_UPDATES_TO_ALL_GROUPS_PERMISSION = "post_updates_to_all_groups";
    String POST_EVENTS_TO_NETWORK_PERMISSION = "post_events_to_network";
    String POST_EVENTS_TO_ALL_GROUPS_PERMISSION = "post_events_to_all_groups";
    String FILE_ACCESS_PERMISSION           = "browse_files";
    String POST_NEWS_TO_NETWORK_PERMISSION = "post_news";
    String POST_NEWS_TO_ALL_GROUPS_PERMISSION = "post_news_to_all_groups";
    String POST_POLL_TO_NETWORK_PERMISSION = "post_polls_to_network";
    String POST_POLLS_TO_ALL_GROUPS_PERMISSION = "post_polls_to_all_groups";

    /* Group roles */
    String GROUP_ROLE_ADMIN                     = "admin";
    String GROUP_ROLE_GUEST                     = "guest";
    String GROUP_ROLE_INVITEE                   = "invitee";
    String GROUP_ROLE_MEMBER                    = "member";
    String GROUP_ROLE_WANNABEE                  = "wannabee";

    /* Group types */
    String GROUP_TYPE_BASIC                     = "basic";
    String GROUP_TYPE_PUBLIC                    = "public";
    String GROUP_TYPE_RESTRICTED                = "restricted";
    /**
     * Same string as MESSAGE_TYPE_PRIVATE, so a bare "private" value cannot say whether it is a
     * group type or a message type. Compare it only against the constant set that belongs to the
     * field being read.
     */
    String GROUP_TYPE_PRIVATE                   = "private";
    String GROUP_TYPE_SECRET                    = "secret";
    String GROUP_TYPE_NETWORK                   = "network";
    String GROUP_TYPE_ORGANIZATION              = "organization";
    String GROUP_TYPE_BUSINESS_UNIT             = "business_unit";
    String GROUP_TYPE_DEPARTMENT                = "department";
    String GROUP_TYPE_LOCAL_DEPARTMENT          = "local_department";

    /* Membership message types */
    String MESSAGE_TYPE_REQUEST_MEMBERSHIP      = "REQUEST_MEMBERSHIP";
    /**
     * Unlike the lowercase type strings above, these membership values are uppercase.
     * String.equals is case-sensitive, so "JOIN_GROUP" never equals "join_group".
     */
    String MESSAGE_TYPE_JOIN_GROUP              = "JOIN_GROUP";
    String MESSAGE_TYPE_NO_MEMBERSHIP           = "NO_MEMBERSHIP";
    String MESSAGE_TYPE_PENDING_MEMBERSHIP      = "PENDING_MEMBERSHIP";

    String HIGHLIGHT_TAG                    = "HIGHLIGHT_TAG";

    /* Task Permissions */
    String TASK_PERMISSION_MANAGE_GROUP             = "manage_group_tasks";
    String TASK_PERMISSION_ASSIGN_GROUP             = "assign_group_tasks";
    String TASK_PERMISSION_MANAGE_INDIVIDUAL        = "manage_individual_tasks";
    String TASK_PERMISSION_ASSIGN_INDIVIDUAL        = "assign_individual_tasks";
    String TASK_PERMISSION_MANAGE_WITHIN_GROUP      = "manage_tasks_within_group";
    String TASK_PERMISSION_CHANGE_STATUS            = "change_task_status";

    /* Message Permissions */
    String POST_MESSAGE_PERMISSION                  = "post_message";
    String MESSAGE_PERMISSION_EDIT                  = "edit";
    String MESSAGE_PERMISSION_DUPLICATE             = "duplicate";
    String MESSAGE_PERMISSION_CANCEL                = "cancel";
    String MESSAGE_PERMISSION_REINSTATE             = "reinstate";
    String MESSAGE_PERMISSION_DELETE                = "delete";
    String MESSAGE_PERMISSION_LOCK                  = "delete";
    String MESSAGE_PERMISSION_PIN                  = "pin_message";
    String RECENT_FILES                             = "recent_files";

    /* Messages News Permissions */
    String POST_NEWS_PERMISSION                     = "post_news";
    String MESSAGE_NEWS_PERMISSION_VIEW_READERS     = "view_readers";
    String MESSAGE_NEWS_PERMISSION_VIEW_ACKNOWLEDGERS = "view_acknowledgers";

    /* Message Polls Permissions */
    String POST_POLL_PERMISSION                     = "post_poll";
    String MESSAGE_POLL_PERMISSION_VOTE             = "vote";
    String MESSAGE_POLL_PERMISSION_END              = "delete";
    String MESSAGE_POLL_PERMISSION_REACTIVATE       = "delete";

    /* Message administrators */
    String MESSAGE_ADMINISTRATOR                    = "admin";

    /* Upload types */
    String UPLOAD_TYPE_ICON                         = "icon";
    String UPLOAD_TYPE_IMAGE                        = "image";
    String UPLOAD_TYPE_FILE                         = "file";
    String UPLOAD_TYPE_AVATAR                       = "avatar";
    String UPLOAD_TYPE_VIDEO                        = "video";
    /**
     * The three header upload values are longer than their constant names: each ends in
     * "_background", which a string built from the name alone would miss.
     */
    String UPLOAD_TYPE_NEWS_HEADER                  = "news_header_background";
    String UPLOAD_TYPE_EVENT_HEADER                 = "event_header_background";
    String UPLOAD_TYPE_PROFILE_HEADER               = "profile_header_background";

    int TASK_FILTER_MAX_COUNT = 99;
}
