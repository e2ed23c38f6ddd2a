/*
 * Turns app string resources into the localized labels, counts and styled texts that screens show.
 * Most methods read one resource and fill it with format arguments, or pick a plural form from a
 * count. The bubble and pin methods come in pairs: one builds an Android Spannable with bold spans
 * for views, the other builds a Compose AnnotatedString and marks the same substrings through
 * HighlighterKt. The public bubble methods dispatch on the bubble's reason to private builders,
 * which choose a template and the parts to emphasize. Instances hold only resources and a context,
 * so calls can come in any order.
 */
package com.vallelix.usecase;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.StyleSpan;

import androidx.compose.ui.text.AnnotatedString;

import com.vallelix.extensions.DateExtensionsKt;
import com.vallelix.module.data.model.api.response.MessageResponse;
import com.vallelix.module.data.model.api.response.UserResponse;
import com.vallelix.module.data.model.domain.BubbleModel;
import com.vallelix.module.data.model.domain.MessageModel;
import com.vallelix.module.data.model.domain.OptionType;
import com.vallelix.module.data.model.domain.RecipientModel;
import com.vallelix.module.data.model.domain.UserModel;
import com.vallelix.usecase.model.notification.NotificationSettings;
import com.vallelix.util.Logger;
import com.vallelix.util.compose.HighlighterKt;

import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import nl.vallelix.vallelix.R;

/**
 * Provides localized strings and styled texts built from the app resources.
 */
public class StringProvider {
    /**
     * Taken from the context passed to the constructor rather than from the application context,
     * so it follows that context's configuration; most plain lookups here go through this field.
     */
    private final Resources resources;
    /**
     * Stored as the application context, so holding this provider does not keep a short-lived
     * context such as an activity reachable; the later task, report and snackbar methods read
     * strings through it.
     */
    private final Context context;

    /**
     * Both fields are read from the given context, which must therefore be non-null; no other
     * state is set, and every method reads from these two fields.
     */
    public StringProvider(Context context) {
        this.context = context.getApplicationContext();
        this.resources = context.getResources();
    }

    public String getLikersTitle() {
        return resources.getString(R.string.USERS_WHO_LIKED_POST);
    }

    public String getReactorsTitle() {
        return resources.getString(R.string.TITLE_REACTIONS);
    }

    public String getReadersTitle() {
        return resources.getString(R.string.READERS_TITLE);
    }

    /**
     * The count fills the resource's format slot; the resource is chosen without plural rules, so
     * the wording is the same for every count.
     */
    public String getCompletedTaskCountTitle(int recipientCount) {
        return resources.getString(R.string.TASKS_RECIPIENTS_COMPLETED_COUNT, recipientCount);
    }

    public String getNotCompletedTaskCountTitle(int recipientCount) {
        return resources.getString(R.string.TASKS_RECIPIENTS_NOT_COMPLETED_COUNT, recipientCount);
    }

    public String getAcknowledgersTitle() {
        return resources.getString(R.string.NEWS_ITEM_USER_LIST_ACKNOWLEDGED_TITLE);
    }

    public String getTaskAssigneesTitle() {
        return resources.getString(R.string.TASKS_ASSIGNEES_TITLE);
    }

    /**
     * Joins the acknowledged label and the count in parentheses: a label "L" and a count "3" give
     * "L (3)". The count is passed as text, so the caller controls its formatting.
     */
    public String getAcknowledgersCountTitle(String ackCount) {
        return String.format("%s (%s)", resources.getString(R.string.NEWS_ITEM_USER_LIST_ACKNOWLEDGED), ackCount);
    }

    public String getNotAcknowledgersTitle() {
        return resources.getString(R.string.NEWS_ITEM_USER_LIST_NOT_ACKNOWLEDGED);
    }

    /**
     * Built the same way as the acknowledged variant, with the label read through
     * getNotAcknowledgersTitle.
     */
    public String getNotAcknowledgersCountTitle(String ackCount) {
        return String.format("%s (%s)", getNotAcknowledgersTitle(), ackCount);
    }

    public String getUnreadTitle() {
        return resources.getString(R.string.READERS_UNREAD);
    }

    public String getReadersReadCountTitle(String readCount) {
        return resources.getString(R.string.READERS_READ_COUNT, readCount);
    }

    public String getReadersUnreadCountTitle(String unreadCount) {
        return resources.getString(R.string.READERS_UNREAD_COUNT, unreadCount);
    }

    public String getPeopleTitle() {
        return resources.getString(R.string.MENU_ITEM_PERSONS);
    }

    public String getAllLabel() {
        return resources.getString(R.string.USER_SEARCH_ALL_SEGMENT);
    }

    public String getEmptyMyGroupsText() {
        return resources.getString(R.string.MY_GROUPS_EMPTY_TEXT);
    }

    public String getEmptyAllGroupsText() {
        return resources.getString(R.string.ALL_GROUPS_EMPTY_TEXT);
    }

    public String getThisWeekHeader() {
        return resources.getString(R.string.EVENTS_THIS_WEEK_HEADER);
    }

    public String getNextWeekHeader() {
        return resources.getString(R.string.EVENTS_NEXT_WEEK_HEADER);
    }

    public String getLaterHeader() {
        return resources.getString(R.string.EVENTS_LATER_HEADER);
    }

    public String getEarlierHeader() {
        return resources.getString(R.string.EVENTS_EARLIER_HEADER);
    }

    public String getLastWeekHeader() {
        return resources.getString(R.string.EVENTS_LAST_WEEK_HEADER);
    }

    public String getUpcomingEventFilter() {
        return resources.getString(R.string.EVENT_FILTER_SORT_UPCOMING);
    }

    public String getPastEventsFilter() {
        return resources.getString(R.string.EVENT_FILTER_SORT_PAST);
    }

    public String getAllEventFilter() {
        return resources.getString(R.string.EVENT_FILTER_PRESENCE_ALL);
    }

    public String getAttendingEventFilter() {
        return resources.getString(R.string.EVENT_FILTER_PRESENCE_ATTENDING);
    }

    public String getDeclinedEventFilter() {
        return resources.getString(R.string.EVENT_FILTER_PRESENCE_DECLINED);
    }

    public String getMaybeEventFilter() {
        return resources.getString(R.string.EVENT_FILTER_PRESENCE_MAYBE);
    }

    public String getNoResponseEventFilter() {
        return resources.getString(R.string.EVENT_FILTER_PRESENCE_NO_RESPONSE);
    }

    public String getCreateByMeEventFilter() {
        return resources.getString(R.string.EVENT_FILTER_CREATED_BY_ME);
    }

    public String getEventAllDayString() {
        return resources.getString(R.string.EVENT_DATE_ALLDAY);
    }

    /**
     * The count serves twice: it picks the plural form and fills the number in the text, so 1 and
     * 5 can yield differently worded strings.
     */
    public String getLikers(int n) {
        return resources.getQuantityString(R.plurals.NUMBER_OF_LIKES, n, n);
    }

    public String getComments(int n) {
        return resources.getQuantityString(R.plurals.NUMBER_OF_COMMENTS, n, n);
    }

    /**
     * The plural form is picked by readerCount, while unreadCount is the value put into the text;
     * the two counts may differ, for example readerCount 1 with unreadCount 4.
     */
    public String getReadBy(int readerCount, int unreadCount) {
        return resources.getQuantityString(R.plurals.READERS_READ_BY, readerCount, unreadCount);
    }

    /**
     * Same split as getReadBy: readerCount picks the plural form and unreadCount fills the text.
     */
    public String getAcknowledgedBy(int readerCount, int unreadCount) {
        return resources.getQuantityString(R.plurals.NEWS_ITEM_ACKNOWLEDGED_BY, readerCount, unreadCount);
    }

    public String getVotes(int n) {
        return resources.getQuantityString(R.plurals.NUMBER_OF_VOTES, n, n);
    }

    /**
     * Dispatches on the bubble's reason: the three event changes get the author name in bold, the
     * poll states give plain text wrapped in a builder, and new comments get a phrase built from
     * users and currentUserEid. A null reason returns null; a reason not listed in the switch
     * throws an Error instead of returning.
     */
    public CharSequence getBubbleString(
        BubbleModel bubble,
        String authorName,
        List<UserModel> users,
        String currentUserEid
    ) {
        if (bubble.getReason() == null) {
            return null;
        }
        switch (bubble.getReason()) {
            case DATE_TIME_CHANGE:
                return getDateTimeBubbleString(authorName);
            case LOCATION_CHANGED:
                return getLocationBubbleString(authorName);
            case DETAILS_CHANGED:
                return getDetailsBubbleString(authorName);
            case POLL_ENDED:
                return new SpannableStringBuilder(resources.getString(R.string.POLL_HAS_ENDED));
            case POLL_REACTIVATED:
                return new SpannableStringBuilder(resources.getString(R.string.THIS_POLL_HAS_BEEN_REACTIVATED));
            case NEW_COMMENT:
                return getNewCommentBubbleString(users, currentUserEid);
            default:
                throw new IncompatibleClassChangeError();
        }
    }

    /**
     * compose variant of {@link #getBubbleString}
     *
     * @see #getBubbleString
     */
    public AnnotatedString getBubbleAnnotatedString(
            BubbleModel bubble,
            String eventAuthorName,
            List<UserModel> users,
            String currentUserEid
    ) {
        if (bubble.getReason() == null) {
            return null;
        }
        switch (bubble.getReason()) {
            case DATE_TIME_CHANGE:
            case LOCATION_CHANGED:
            case DETAILS_CHANGED:
                // Picks the template for the three event-change reasons with a nested conditional:
                // DATE_TIME_CHANGE maps to the date-time text, LOCATION_CHANGED to the location
                // text, and DETAILS_CHANGED falls through to the details text.
                int stringId = (bubble.getReason() ==
                        MessageResponse.BubbleReason.DATE_TIME_CHANGE) ?
                        R.string.BUBBLE_EVENT_MESSAGE_DATE_TIME : (bubble.getReason() ==
                        MessageResponse.BubbleReason.LOCATION_CHANGED) ?
                        R.string.BUBBLE_EVENT_MESSAGE_LOCATION : R.string.BUBBLE_EVENT_MESSAGE_DETAILS;
                return getHighlightedBubbleAnnotatedString(eventAuthorName, stringId);
            case POLL_ENDED:
                // Poll state texts carry no highlighting, so both annotation lists are empty.
                return new AnnotatedString(
                        resources.getString(R.string.POLL_HAS_ENDED),
                        Collections.emptyList(),
                        Collections.emptyList()
                );
            case POLL_REACTIVATED:
                return new AnnotatedString(
                        resources.getString(R.string.THIS_POLL_HAS_BEEN_REACTIVATED),
                        Collections.emptyList(),
                        Collections.emptyList()
                );
            case NEW_COMMENT:
                return getNewCommentBubbleAnnotatedString(users, currentUserEid);
            default:
                throw new IncompatibleClassChangeError();
        }
    }

    /**
     * Looks up where the current user sits in users, then picks one of five templates by that
     * index and the list size. Example: users A, me, C with currentUserEid "me" gives index 1 and
     * size 3, so the last branch builds the "you and others" text with "2" and bolds both "You"
     * and "2".
     */
    private Spannable getNewCommentBubbleString(List<UserModel> users, String currentUserEid) {
        // The name suggests other users only, but this counts the whole list, current user
        // included.
        int numberOfOtherUsersInBubble = users.size();
        int userIndexUpdatedBubble = -1;

        // Stops at the first user whose eid equals currentUserEid; -1 means the current user is
        // absent. Each user must have a non-null eid, since equals is called on it.
        for (int i = 0; i < users.size(); ++i) {
            if (users.get(i).getEid().equals(currentUserEid)) {
                userIndexUpdatedBubble = i;
                break;
            }
        }

        // Stays null only if no branch below matches; with the branches as written every list size
        // is covered, since an empty list goes to the second branch.
        Spannable bubbleText = null;

        // Current user absent and exactly one other: that user's full name fills the template, and
        // the bold span starts at 0, so the template is expected to begin with the name.
        if (userIndexUpdatedBubble < 0 && numberOfOtherUsersInBubble == 1) {
            String otherName = users.get(0).getName().getFullName();
            bubbleText = new SpannableStringBuilder(
                resources.getString(R.string.ANDROID_MESSAGE_COMMENT_BUBBLE_ONLY_OTHER, otherName)
            );
            bubbleText.setSpan(new StyleSpan(Typeface.BOLD), 0, otherName.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        } else if (userIndexUpdatedBubble < 0) {
            String stringN = String.valueOf(users.size());
            bubbleText = new SpannableStringBuilder(
                resources.getString(R.string.ANDROID_MESSAGE_COMMENT_BUBBLE_OTHERS, stringN)
            );
            bubbleText.setSpan(new StyleSpan(Typeface.BOLD), 0, stringN.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        } else if (users.size() == 1) {
            String youName = resources.getString(R.string.YOU);
            bubbleText = new SpannableStringBuilder(
                resources.getString(R.string.ANDROID_MESSAGE_COMMENT_BUBBLE_ONLY_YOU, youName)
            );
            bubbleText.setSpan(new StyleSpan(Typeface.BOLD), 0, youName.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        } else if (users.size() == 2) {
            String youName = resources.getString(R.string.YOU);
            String otherName = users.get(userIndexUpdatedBubble == 0 ? 1 : 0).getName().getFullName();
            String boldText =
                resources.getString(R.string.ANDROID_MESSAGE_COMMENT_BUBBLE_YOU_AND_OTHER, youName, otherName);
            int indexOfOtherName = boldText.indexOf(otherName);
            bubbleText = new SpannableStringBuilder(boldText);
            bubbleText.setSpan(new StyleSpan(Typeface.BOLD), 0, youName.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            bubbleText.setSpan(
                new StyleSpan(Typeface.BOLD),
                indexOfOtherName,
                indexOfOtherName + otherName.length(),
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE
            );
        } else if (users.size() > 2) {
            String youName = resources.getString(R.string.YOU);
            String numberOfOthers = String.valueOf(users.size() - 1);
            String boldText =
                resources.getString(R.string.ANDROID_MESSAGE_COMMENT_BUBBLE_YOU_AND_OTHERS, youName, numberOfOthers);
            int indexOfNumber = boldText.indexOf(numberOfOthers);
            bubbleText = new SpannableStringBuilder(boldText);
            bubbleText.setSpan(new StyleSpan(Typeface.BOLD), 0, youName.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            bubbleText.setSpan(
                new StyleSpan(Typeface.BOLD),
                indexOfNumber,
                indexOfNumber + numberOfOthers.length(),
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE
            );
        }

        return bubbleText;
    }

    /**
     * Compose variant of getNewCommentBubbleString
     */
    private AnnotatedString getNewCommentBubbleAnnotatedString(List<UserModel> users, String currentUserEid) {
        AnnotatedString.Builder bubbleTextBuilder = new AnnotatedString.Builder();
        int numberOfOtherUsersInBubble = users.size();
        int userIndexUpdatedBubble = -1;

        for (int i = 0; i < users.size(); ++i) {
            if (users.get(i).getEid().equals(currentUserEid)) {
                userIndexUpdatedBubble = i;
                break;
            }
        }

        if (userIndexUpdatedBubble < 0 && numberOfOtherUsersInBubble == 1) {
            String otherName = users.get(0).getName().getFullName();
            bubbleTextBuilder.append(
                resources.getString(R.string.ANDROID_MESSAGE_COMMENT_BUBBLE_ONLY_OTHER, otherName)
            );
            // Marks the inserted name by its text rather than by offset, so it does not depend on
            // where the template puts it.
            HighlighterKt.addHighlightTextStringAnnotation(bubbleTextBuilder, otherName);
        } else if (userIndexUpdatedBubble < 0 && !users.isEmpty()) {
            String stringN = String.valueOf(users.size());
            bubbleTextBuilder.append(
                resources.getString(R.string.ANDROID_MESSAGE_COMMENT_BUBBLE_OTHERS, stringN)
            );
            HighlighterKt.addHighlightTextStringAnnotation(bubbleTextBuilder, stringN);
        } else if (users.size() == 1) {
            String youName = resources.getString(R.string.YOU);
            bubbleTextBuilder.append(
                resources.getString(R.string.ANDROID_MESSAGE_COMMENT_BUBBLE_ONLY_YOU, youName)
            );
            HighlighterKt.addHighlightTextStringAnnotation(bubbleTextBuilder, youName);
        } else if (users.size() == 2) {
            String youName = resources.getString(R.string.YOU);
            String otherName = users.get(userIndexUpdatedBubble == 0 ? 1 : 0).getName().getFullName();
            bubbleTextBuilder.append(
                resources.getString(R.string.ANDROID_MESSAGE_COMMENT_BUBBLE_YOU_AND_OTHER, youName, otherName)
            );
            // Both the "you" word and the other user's name are marked, matching the two bold
            // spans of the Spannable variant.
            HighlighterKt.addHighlightTextStringAnnotation(bubbleTextBuilder, youName);
            HighlighterKt.addHighlightTextStringAnnotation(bubbleTextBuilder, otherName);
        } else if (users.size() > 2) {
            String youName = resources.getString(R.string.YOU);
            String numberOfOthers = String.valueOf(users.size() - 1);
            bubbleTextBuilder.append(
                resources.getString(R.string.ANDROID_MESSAGE_COMMENT_BUBBLE_YOU_AND_OTHERS, youName, numberOfOthers)
            );
            HighlighterKt.addHighlightTextStringAnnotation(bubbleTextBuilder, youName);
            HighlighterKt.addHighlightTextStringAnnotation(bubbleTextBuilder, numberOfOthers);
        }

        return bubbleTextBuilder.toAnnotatedString();
    }

    /**
     * This method and the next two only pick the template; all three go through the two-argument
     * builder, which is generic despite its name.
     */
    private Spannable getDateTimeBubbleString(String eventAuthorName) {
        return getDateTimeBubbleString(eventAuthorName, R.string.BUBBLE_EVENT_MESSAGE_DATE_TIME);
    }

    private Spannable getLocationBubbleString(String eventAuthorName) {
        return getDateTimeBubbleString(eventAuthorName, R.string.BUBBLE_EVENT_MESSAGE_LOCATION);
    }

    private Spannable getDetailsBubbleString(String eventAuthorName) {
        return getDateTimeBubbleString(eventAuthorName, R.string.BUBBLE_EVENT_MESSAGE_DETAILS);
    }

    /**
     * Formats the template with the author name and bolds the first eventAuthorName.length()
     * characters, so the template is expected to begin with the name. eventAuthorName must be
     * non-null, as its length is read.
     */
    private Spannable getDateTimeBubbleString(String eventAuthorName, int stringId) {
        String updateInfo = resources.getString(stringId, eventAuthorName);
        SpannableStringBuilder bubbleText = new SpannableStringBuilder(updateInfo);
        bubbleText.setSpan(new StyleSpan(Typeface.BOLD), 0, eventAuthorName.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        return bubbleText;
    }

    /**
     * Compose variant of {@link #getDateTimeBubbleString(String, int)}
     *
     * @see #getDateTimeBubbleString(String, int)
     */
    private AnnotatedString getHighlightedBubbleAnnotatedString(String eventAuthorName, int stringId) {
        String updateInfo = resources.getString(stringId, eventAuthorName);
        AnnotatedString.Builder bubbleTextBuilder = new AnnotatedString.Builder(updateInfo);
        HighlighterKt.addHighlightTextStringAnnotation(bubbleTextBuilder, eventAuthorName);

        return bubbleTextBuilder.toAnnotatedString();
    }

    public String getShowLessString() {
        return resources.getString(R.string.SHOW_LESS);
    }

    public String getShowMoreString() {
        return resources.getString(R.string.SHOW_MORE);
    }

    public String getHyphenatedTitle(String firstPart, String secondPart) {
        return resources.getString(R.string.HYPHENATED_TERM, firstPart, secondPart);
    }

    /**
     * The two values are already formatted by the caller; this only places them into the range
     * template.
     */
    public String getTimeRangeString(String startDate, String endDate) {
        return resources.getString(R.string.TIME_RANGE_LABEL, startDate, endDate);
    }

    /**
     * fromCurrentWeek chooses between the future-tense and the past-tense plural set; count then
     * picks the form and fills the number, so 3 with true reads as upcoming attendees.
     */
    public String getAttendeesString(int count, boolean fromCurrentWeek) {
        return resources.getQuantityString(
            fromCurrentWeek ? R.plurals.EVENT_ATTENDEE_COUNT_FUTURE : R.plurals.EVENT_ATTENDEE_COUNT_PAST,
            count,
            count
        );
    }

    public String getInviteesString(int count) {
        return resources.getQuantityString(R.plurals.EVENT_INVITEE_COUNT, count, count);
    }

    /**
     * Fills a plain string with the count; unlike the invitee and attendee texts, no plural form
     * is chosen.
     */
    public String getMaybesString(int count) {
        return resources.getString(R.string.MAYBES_COUNT, count);
    }

    /**
     * Maps a business unit key to its localized type name, then wraps it in the "my" prefix
     * template; for example "store" gives the store type name inside ORGANIZATION_MY_PREFIX.
     * Matching is exact and case-sensitive, any other key throws IllegalArgumentException, and a
     * null key throws NullPointerException from the string switch.
     */
    public String getMyOrganizationLabel(String businessUnit) {
        String businessUnitName;
        switch (businessUnit) {
            case "team":
                businessUnitName = resources.getString(R.string.RECIPIENTPICKER_TYPE_team);
                break;
            case "division":
                businessUnitName = resources.getString(R.string.RECIPIENTPICKER_TYPE_division);
                break;
            case "business_unit":
                businessUnitName = resources.getString(R.string.RECIPIENTPICKER_TYPE_business_unit);
                break;
            case "department":
                businessUnitName = resources.getString(R.string.RECIPIENTPICKER_TYPE_department);
                break;
            case "location":
                businessUnitName = resources.getString(R.string.RECIPIENTPICKER_TYPE_location);
                break;
            case "store":
                businessUnitName = resources.getString(R.string.RECIPIENTPICKER_TYPE_store);
                break;
            case "region":
                businessUnitName = resources.getString(R.string.RECIPIENTPICKER_TYPE_region);
                break;
            default:
                throw new IllegalArgumentException("Unsupported Business Unit Name: " + businessUnit);
        }
        return resources.getString(R.string.ORGANIZATION_MY_PREFIX, businessUnitName);
    }

    /**
     * Maps the privacy setting to a title inversely: SHOW_NOTHING gives the high privacy title,
     * SHOW_AUTHOR the medium one and SHOW_ALL the low one. A null level throws
     * NullPointerException from the enum switch.
     */
    public String getPrivacyLevelLabel(NotificationSettings.PrivacyLevel privacyLevel) {
        switch (privacyLevel) {
            case SHOW_NOTHING: return resources.getString(R.string.PRIVACY_HIGH_TITLE);
            case SHOW_AUTHOR: return resources.getString(R.string.PRIVACY_MEDIUM_TITLE);
            case SHOW_ALL: return resources.getString(R.string.PRIVACY_LOW_TITLE);
            default: throw new IllegalArgumentException("Unexpected privacy level " + privacyLevel);
        }
    }

    public String getNetworkRecipientName() {
        return context.getString(R.string.RECIPIENTPICKER_TYPE_everyone);
    }

    public String getEditedLabel() {
        return resources.getString(R.string.MESSAGE_EDITED);
    }

    public String getEllipsis(String content) {
        return resources.getString(R.string.ELLIPSIS, content);
    }

    public String getTermsAndConditionsLabel() {
        return resources.getString(R.string.SETTINGS_TERMS_CONDITIONS_TITLE);
    }

    public String getFailedToLoadTermsMessage(String errorCode) {
        return resources.getString(R.string.ERROR_TOS_FAILED_TO_LOAD_TERMS, errorCode);
    }

    public String getFailedToAcceptTermsMessage(String errorCode) {
        return resources.getString(R.string.ERROR_TOS_FAILED_TO_ACCEPT_TERMS, errorCode);
    }

    public String getTermsChangedMessage(String errorCode) {
        return resources.getString(R.string.ERROR_CODE_34, errorCode);
    }

    public String getPrivacyStatementLabel() {
        return resources.getString(R.string.SETTINGS_PRIVACY_STATEMENT_TITLE);
    }

    public String getLegalNoticeLabel() {
        return resources.getString(R.string.SETTINGS_LEGAL_TITLE);
    }

    /**
     * true gives the "on" message, false the "off" message; the two scheduled variants below split
     * the same way and also fill in a date text the caller has already formatted.
     */
    public String getDndMessage(boolean shouldTurnOn) {
        if (shouldTurnOn) {
            return resources.getString(R.string.DO_NOT_DISTURB_MESSAGE_ON);
        }
        return resources.getString(R.string.DO_NOT_DISTURB_MESSAGE_OFF);
    }

    public String getDndScheduledMessage(boolean shouldTurnOn, String date) {
        if (shouldTurnOn) {
            return resources.getString(R.string.DO_NOT_DISTURB_MESSAGE_SCHEDULED_ON, date);
        }
        return resources.getString(R.string.DO_NOT_DISTURB_MESSAGE_SCHEDULED_OFF, date);
    }

    public String getDndScheduledTomorrowMessage(boolean shouldTurnOn, String date) {
        if (shouldTurnOn) {
            return resources.getString(R.string.DO_NOT_DISTURB_MESSAGE_SCHEDULED_TOMORROW_ON, date);
        }
        return resources.getString(R.string.DO_NOT_DISTURB_MESSAGE_SCHEDULED_TOMORROW_OFF, date);
    }

    /**
     * Returns a glyph string used as an icon: USER gets the single-user glyph, and every other
     * type, null included, gets the group glyph.
     */
    public String getRecipientIconText(RecipientModel.Type type) {
        String glyph;
        if (type == RecipientModel.Type.USER) {
            glyph = resources.getString(R.string.fa_user);
        } else {
            glyph = resources.getString(R.string.fa_users);
        }
        return glyph;
    }

    /**
     * Two overloads: this one names the first person plus a count, the next names exactly two
     * people.
     */
    public String getGroupChatTitle(String firstName, int numPeople) {
        return resources.getString(R.string.CONVERSATION_GROUP_TITLE, firstName, numPeople);
    }

    public String getGroupChatTitle(String firstName, String secondName) {
        return resources.getString(R.string.CONVERSATION_GROUP_TITLE_TWO_USERS, firstName, secondName);
    }

    public String getYouString() {
        return resources.getString(R.string.YOU);
    }

    public String getMeString() {
        return context.getString(R.string.ME);
    }

    /**
     * Builds the pinned-by line for Compose. When pinAuthor equals currentUserEid the shown name
     * becomes the "you" string; a pin date picks the "until" template and is rendered through
     * DateExtensionsKt.beautify, otherwise the plain template is used. The name and date, when
     * present, are then marked by the highlighter.
     */
    public AnnotatedString getPinAnnotatedString(
        String pinAuthor,
        String currentUserEid,
        String pinAuthorName,
        ZonedDateTime pinDate
    ) {
        AnnotatedString.Builder pinnedAuthorString = new AnnotatedString.Builder();

        // The null check comes first, so a missing author id never matches the current user and
        // the given name is kept.
        if (pinAuthor != null && pinAuthor.equals(currentUserEid)) {
            pinAuthorName = context.getString(R.string.YOU);
        }

        // Kept outside the branches so the highlighting step below knows whether a date text was
        // added.
        final String pinDateString;
        if (pinDate != null) {
            pinDateString = DateExtensionsKt
                .beautify(pinDate.toInstant(), context);
            pinnedAuthorString
                .append(context.getString(R.string.PINNED_BY_NAME_UNTIL, pinAuthorName, pinDateString));
        } else {
            pinDateString = null;
            pinnedAuthorString.append(context.getString(R.string.PINNED_BY_NAME, pinAuthorName));
        }

        // A null name is formatted into the text by the resource, but there is nothing to mark, so
        // highlighting is skipped.
        if (pinAuthorName != null) {
            HighlighterKt.addHighlightTextStringAnnotation(
                pinnedAuthorString,
                pinAuthorName
            );
        }
        if (pinDateString != null) {
            HighlighterKt.addHighlightTextStringAnnotation(pinnedAuthorString, pinDateString);
        }

        return pinnedAuthorString.toAnnotatedString();
    }

    /**
     * When the pin author is the current user, returns a plain String picked by message type:
     * POLL, NEWS, or any other type. Otherwise returns a Spannable with the author's name bolded.
     */
    public CharSequence getPinString(
        String pinAuthorId,
        String currentUserEid,
        String pinAuthorName,
        MessageModel.Type messageType
    ) {
        // The null check keeps a missing pin author id from ever counting as the current user.
        if (pinAuthorId != null && pinAuthorId.equals(currentUserEid)) {
            switch (messageType) {
                case POLL:
                    return resources.getString(R.string.POLL_PIN_HEADER_YOU);
                case NEWS:
                    return resources.getString(R.string.NEWS_PIN_HEADER_YOU);
                default:
                    return resources.getString(R.string.MESSAGE_PIN_HEADER_YOU);
            }
        }

        return getPinStringWithName(pinAuthorName, messageType);
    }

    /**
     * Fills the type's "other" template with the name and bolds the first pinAuthorName.length()
     * characters, so the template is expected to start with the name. A null name gives a span of
     * length 0, leaving nothing bold.
     */
    private Spannable getPinStringWithName(String pinAuthorName, MessageModel.Type messageType) {
        String pinString;
        switch (messageType) {
            case POLL:
                pinString = resources.getString(R.string.POLL_PIN_HEADER_OTHER, pinAuthorName);
                break;
            case NEWS:
                pinString = resources.getString(R.string.NEWS_PIN_HEADER_OTHER, pinAuthorName);
                break;
            default:
                pinString = resources.getString(R.string.MESSAGE_PIN_HEADER_OTHER, pinAuthorName);
                break;
        }

        Spannable pinStringWithContext = new SpannableStringBuilder(pinString);
        pinStringWithContext.setSpan(
            new StyleSpan(Typeface.BOLD),
            0,
            pinAuthorName != null ? pinAuthorName.length() : 0,
            Spanned.SPAN_INCLUSIVE_EXCLUSIVE
        );
        return pinStringWithContext;
    }

    /**
     * Without an end date, returns the plain pinned text; NEWS gets its own text and every other
     * type the message text. With an end date, the local time is read in the system default zone,
     * turned into an instant and beautified into the "pinned until" text.
     */
    public String getPinSuccess(LocalDateTime endDate, MessageModel.Type messageType) {
        if (endDate == null) {
            return resources.getString(getMessagePinnedStringId(
                messageType,
                R.string.NEWS_PIN_PINNED,
                R.string.MESSAGE_PIN_PINNED
            ));
        }

        return resources.getString(getMessagePinnedStringId(
            messageType,
            R.string.NEWS_PIN_UPDATE_PINNED_UNTIL,
            R.string.MESSAGE_PIN_UPDATE_PINNED_UNTIL
        ), DateExtensionsKt.beautify(endDate.atZone(ZoneId.systemDefault()).toInstant(), context));
    }

    public String getPinFail() {
        return resources.getString(R.string.MESSAGE_PIN_FAIL);
    }

    public String getUnpinSuccess() {
        return resources.getString(R.string.MESSAGE_PIN_UNPINNED);
    }

    public String getUnpinFail() {
        return resources.getString(R.string.MESSAGE_UNPIN_FAIL);
    }

    public String getPollAddAnswersHint() {
        return resources.getString(R.string.POLL_ADD_OPTION_PLACEHOLDER);
    }

    public String getPollAnswersHint(int index) {
        return resources.getString(R.string.POLL_OPTION_PLACEHOLDER, index);
    }

    /**
     * Appends a percent sign to the number without any locale formatting: 42 gives "42%".
     */
    public String getPercentOf(int percentage) {
        return percentage + "%";
    }

    /**
     * Compares the raw type string against the type strings of the POLL, NEWS and EVENT constants
     * in that order; any other value gets the generic update text. A null messageType throws
     * NullPointerException at the first equals.
     */
    public String getLockMessage(String messageType) {
        if (messageType.equals(MessageModel.Type.POLL.getType())) {
            return resources.getString(R.string.POLL_LOCKED);
        }

        if (messageType.equals(MessageModel.Type.NEWS.getType())) {
            return resources.getString(R.string.NEWS_LOCKED);
        }

        if (messageType.equals(MessageModel.Type.EVENT.getType())) {
            return resources.getString(R.string.EVENT_LOCKED);
        }

        return resources.getString(R.string.UPDATE_LOCKED);
    }

    /**
     * canVote wins over the other flags. Otherwise, a poll that is not the user's own and whose
     * results are not shown gets SHOW_POLL; every remaining case gets SHOW_RESULTS. For example
     * false, true, false gives SHOW_RESULTS, because the poll is the user's own.
     */
    public CharSequence getPollButtonText(boolean canVote, boolean isMyPoll, boolean showResults) {
        if (canVote) {
            return resources.getString(R.string.VOTE_NOW);
        }

        if (!isMyPoll && !showResults) {
            return resources.getString(R.string.SHOW_POLL);
        }

        return resources.getString(R.string.SHOW_RESULTS);
    }

    /**
     * News, poll and event comments are titled with the message title itself; any other type uses
     * the owner's full name in the owner template, or a generic title when the owner is null. A
     * null messageType throws NullPointerException from the string switch.
     */
    public String getComposeCommentTitle(String messageType, String messageTitle, UserResponse owner) {
        switch (messageType) {
            case "news":
            case "poll":
            case "event":
                return messageTitle;
            default:
                if (owner != null) {
                    return context.getString(
                            R.string.UPDATE_OWNER,
                            owner.getFullName()
                    );
                } else {
                    return context.getString(R.string.MESSAGE_COMMENT_EDIT_TITLE);
                }
        }
    }

    public String getCommentDeletedBody(boolean isReply) {
        return isReply ? context.getString(R.string.REPLY_NOT_AVAILABLE) :
            context.getString(R.string.COMMENT_NOT_AVAILABLE);
    }

    public String getFileDownloadStartedMessage() {
        return context.getString(R.string.DOWNLOAD_STARTED);
    }

    /**
     * Starts from the default id and replaces it only for NEWS, so every other type, including
     * POLL and EVENT, gets the default text.
     */
    private int getMessagePinnedStringId(MessageModel.Type messageType, int newsPinned, int defaultPinned) {
        int id = defaultPinned;

        switch (messageType) {
            case NEWS:
                id = newsPinned;
                break;
            default:
                break;
        }

        return id;
    }

    public String getTaskUserYouLabel(String userName) {
        return context.getString(R.string.YOU_BRACES, userName);
    }

    public String getTaskRecipientGroupLabel(String group) {
        return context.getString(R.string.TASKS_RECIPIENT_GROUP_SHORT, group);
    }

    public String getTaskCompletedByMultipleLabel(int completedRecipients, int totalRecipients, boolean hasGroups) {
        if (hasGroups) {
            return context.getString(
                    R.string.TASKS_COMPLETED_BY_MULTIPLE_GROUPS,
                    completedRecipients,
                    totalRecipients
            );
        }

        return context.getString(
                R.string.TASKS_COMPLETED_BY_MULTIPLE,
                completedRecipients,
                totalRecipients
        );
    }

    public String getStringById(int stringId) {
        return resources.getString(stringId);
    }

    /**
     * The varargs are passed on as the format arguments of the resource.
     */
    public String getStringById(int stringId, Object... args) {
        return resources.getString(stringId, args);
    }

    /**
     * Returns null unless both names are non-empty. For the current user the name is first wrapped
     * by the "you" label, then the first occurrence of that text in the full sentence is bolded,
     * so it is found wherever the template puts it.
     */
    public Spannable getSharedCompletedByLabel(boolean isMe, String userName, String groupName) {
        if (userName == null || userName.isEmpty() || groupName == null || groupName.isEmpty()) {
            return null;
        }

        Spannable ownCreatorText;
        if (isMe) {
            String userYou = getTaskUserYouLabel(userName);
            String whole = context.getString(R.string.TASKS_COMPLETED_BY, userYou, groupName);
            int start = whole.indexOf(userYou);
            ownCreatorText = new SpannableStringBuilder(whole);
            ownCreatorText.setSpan(new StyleSpan(Typeface.BOLD), start, start + userYou.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else {
            String whole = context.getString(R.string.TASKS_COMPLETED_BY, userName, groupName);
            int start = whole.indexOf(userName);
            ownCreatorText = new SpannableStringBuilder(whole);
            ownCreatorText.setSpan(new StyleSpan(Typeface.BOLD), start, start + userName.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        return ownCreatorText;
    }

    /**
     * Null or empty input gives null rather than a label with an empty slot;
     * getSharedTaskAssigneeLabel below follows the same rule.
     */
    public String getSplitTaskAssigneeLabel(String group) {
        if (group == null || group.isEmpty()) return null;

        return context.getString(R.string.TASKS_RECIPIENT_GROUP, group);
    }

    public String getSharedTaskAssigneeLabel(String recipient) {
        if (recipient == null || recipient.isEmpty()) return null;

        return context.getString(R.string.TASKS_RECIPIENT, recipient);
    }

    /**
     * isMe is checked first, so the current user gets the lowercased "you" even when recipient is
     * null; the lowercasing uses the device's default locale.
     */
    public String getIndividualTaskAssigneeLabel(boolean isMe, String recipient) {
        if (isMe) {
            return context.getString(R.string.TASKS_RECIPIENT, context.getString(R.string.YOU).toLowerCase(Locale.getDefault()));
        }

        if (recipient == null || recipient.isEmpty()) return null;

        return context.getString(R.string.TASKS_RECIPIENT, recipient);
    }

    public String getCreatedByLabel(String username) {
        return context.getString(R.string.EVENT_CREATED_BY, username);
    }

    public String getCreatedByMeLabel() {
        return context.getString(R.string.TASKS_CREATED_ME);
    }

    public String getTaskCompletedByNobodyLabel() {
        return context.getString(R.string.TASKS_COMPLETED_BY_NOBODY);
    }

    public String getTaskCompletedByEverybodyLabel() {
        return context.getString(R.string.TASKS_COMPLETED_BY_EVERYBODY);
    }

    public String getMessageReportedString() {
        return context.getString(R.string.REPORT_INAPPROPRIATE_MESSAGE_SUCCESS);
    }

    public String getUserReportedString() {
        return context.getString(R.string.REPORT_USER_SUCCESS);
    }

    public String getMessageBlockedString() {
        return context.getString(R.string.BLOCK_MESSAGE_SUCCESS);
    }

    public String getUserBlockedString() {
        return context.getString(R.string.BLOCK_USER_SUCCESS);
    }

    public String getAllPeopleTitle() {
        return context.getString(R.string.ALL_PEOPLE);
    }

    public String getAllPeopleDescription() {
        return context.getString(R.string.ALL_PEOPLE_SUBTITLE);
    }

    public String getDuplicateMessageDescription() {
        return context.getString(R.string.NEWS_DUPLICATE_FORMAT);
    }

    public String getAdministratorString() {
        return context.getString(R.string.ADMINISTRATOR);
    }

    public String getMemberString() {
        return context.getString(R.string.MEMBER);
    }

    /**
     * Reads resources through the stored application context; userCount both picks the plural form
     * and fills the number.
     */
    public String getNumberOfUsersString(int userCount) {
        return context.getResources().getQuantityString(R.plurals.NUMBER_OF_USERS, userCount, userCount);
    }

    /**
     * Maps a menu action to its confirmation text; both report actions share one thanks text, and
     * the block actions reuse the methods above. A null optionType throws NullPointerException
     * from the enum switch.
     */
    public String getSnackbarStringForOptionType(OptionType optionType) {
        String feedbackMsg;
        switch (optionType) {
            case LOCK:
                feedbackMsg = context.getString(R.string.POST_LOCKED);
                break;
            case UNLOCK:
                feedbackMsg = context.getString(R.string.POST_UNLOCKED);
                break;
            case REACTABLE:
                feedbackMsg = context.getString(R.string.REACTIONS_ENABLED);
                break;
            case NOT_REACTABLE:
                feedbackMsg = context.getString(R.string.REACTIONS_DISABLED);
                break;
            case COMMENTABLE:
                feedbackMsg = context.getString(R.string.COMMENTS_ENABLED);
                break;
            case NOT_COMMENTABLE:
                feedbackMsg = context.getString(R.string.COMMENTS_DISABLED);
                break;
            case NOTIFICATIONS_ON:
                feedbackMsg = context.getString(R.string.NOTIFICATIONS_TURNED_ON);
                break;
            case NOTIFICATIONS_OFF:
                feedbackMsg = context.getString(R.string.NOTIFICATIONS_TURNED_OFF);
                break;
            case REPORT_MESSAGE:
            case REPORT_USER:
                feedbackMsg = context.getString(R.string.THANKS_FOR_REPORTING);
                break;
            case DELETE:
                feedbackMsg = context.getString(R.string.POST_DELETED);
                break;
            case BLOCK_MESSAGE:
                feedbackMsg = getMessageBlockedString();
                break;
            case BLOCK_USER:
                feedbackMsg = getUserBlockedString();
                break;
            case UN_VOTE:
                feedbackMsg = context.getString(R.string.VOTE_RETRACTED);
                break;
            case END_POLL:
                feedbackMsg = context.getString(R.string.POLL_ENDED);
                break;
            case REACTIVATE_POLL:
                feedbackMsg = context.getString(R.string.POLL_REACTIVATED);
                break;
            default:
                feedbackMsg = null;
                break;
        }

        // Types without a text are logged as a warning and turned into an empty string, so callers
        // never receive null.
        if (feedbackMsg == null) {
            Logger.reportWarning("Unhandled snackbar text for option type: " + optionType);
            feedbackMsg = "";
        }
        return feedbackMsg;
    }
}
