/*
 * Formats dates and times as fixed ISO 8601 UTC strings and as localized, human-readable labels
 * built with Android DateUtils. Labels use string resources from the application context held by
 * each instance. The static helpers take a context explicitly instead. Every timeSince overload
 * ends in the Clock variant, so a fixed clock can be passed to control "now".
 */
package com.vallelix.util;

import android.content.Context;
import android.text.format.DateUtils;

import com.vallelix.extensions.DateExtensionsKt;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.time.Clock;
import java.time.Instant;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.time.temporal.ChronoUnit;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import nl.vallelix.vallelix.R;

public class DateUtil {
    public static final String iso8601DatePattern = "yyyy-MM-dd'T'HH:mm:ss.SSSZZZZZ";
    public static final DateFormat iso8601DateFormatUS = new SimpleDateFormat(
            iso8601DatePattern, Locale.US);
    public static final TimeZone utcTimeZone = TimeZone.getTimeZone("UTC");
    public static final DateFormat DATE_FORMAT_LOCALIZED = DateFormat.getDateInstance(DateFormat.MEDIUM);
    public static final DateFormat TIME_FORMAT_LOCALIZED = DateFormat.getTimeInstance(DateFormat.SHORT);
    public static final String MONTH_DAY_PATTERN_SHORT = "MMM dd";
    public static final String TIME_PATTERN_12_SHORT = "h:mm a";
    public static final String TIME_PATTERN_24_SHORT = "H:mm";
    static {
        // Pins the shared formatter to UTC before any use, so output never depends on the device
        // zone and the offset part always shows zero offset.
        iso8601DateFormatUS.setTimeZone(utcTimeZone);
    }
    private final Context applicationContext;
    public DateUtil(Context applicationContext) {
        this.applicationContext = applicationContext;
    }

    /**
     * Formats a date in the ISO 8601 pattern in UTC using Locale.US, so no
     * localized numbers or date components are included.
     */
    public String formatAsIso8601US(Date date) {
        // Null input yields null instead of throwing.
        return date != null ? iso8601DateFormatUS.format(date) : null;
    }
    /**
     * The string must include an offset or zone, because ZonedDateTime.parse throws
     * DateTimeParseException otherwise. Only the resulting instant is kept.
     */
    public String timeSince(String timestamp) {
        long unixMillis = ZonedDateTime.parse(timestamp)
                .toInstant()
                .toEpochMilli();

        return timeSince(unixMillis, Clock.systemDefaultZone());
    }
    public String timeSince(long unixMillis) {
        return timeSince(unixMillis, Clock.systemDefaultZone());
    }
    public String timeSince(long unixMillis, Clock clock) {
        ZonedDateTime inputDate = ZonedDateTime.ofInstant(
                Instant.ofEpochMilli(unixMillis),
                ZoneId.systemDefault()
        );

        ZonedDateTime now = ZonedDateTime.now(clock);

        // DAYS counts whole elapsed days, so 23:50 to 00:10 the next day gives 0 days but 20
        // minutes. The day-of-month test below catches that crossing.
        long diffInDays = inputDate.until(now, ChronoUnit.DAYS);
        long diffInMinutes = inputDate.until(now, ChronoUnit.MINUTES);

        // Also covers future timestamps, whose negative difference is below 1, so they read as
        // "just now".
        if (diffInMinutes < 1) {
            return applicationContext.getString(R.string.TIME_SINCE_JUSTNOW);
        }

        // Any calendar-day change leads to a date label. In the example above, the dates differ,
        // isYesterdayOf matches, and the result is the yesterday text followed by the 23:50 time.
        if (diffInDays != 0 || inputDate.getDayOfMonth() != now.getDayOfMonth()) {
            if (DateExtensionsKt.isYesterdayOf(inputDate.toLocalDate(), now.toLocalDate())) {
                return applicationContext.getString(R.string.TIME_SINCE_YESTERDAY_AT) + " " +
                        DateUtils.formatDateTime(applicationContext, unixMillis,
                                DateUtils.FORMAT_SHOW_TIME
                        );
            } else {
                // Flags 0 gives DateUtils' default date form, followed by the "at" text and the
                // time.
                return DateUtils.formatDateTime(applicationContext, unixMillis,
                        0
                )
                        + " " + applicationContext.getString(R.string.TIME_SINCE_AT) + " " +
                        DateUtils.formatDateTime(applicationContext,
                                unixMillis, DateUtils.FORMAT_SHOW_TIME
                        );
            }
        }

        // Reached only for the same calendar day and at least one minute ago, giving an
        // abbreviated relative span such as minutes or hours ago.
        return DateUtils.getRelativeTimeSpanString(
                unixMillis, now.toInstant().toEpochMilli(), DateUtils.SECOND_IN_MILLIS,
                DateUtils.FORMAT_ABBREV_RELATIVE
        ).toString();
    }
    public String formatDateShort(Date date) {
        // Unlike formatAsIso8601US, a null date is not handled here and throws
        // NullPointerException.
        long timeInMillis1 = date.toInstant().toEpochMilli();
        return DateUtils.formatDateTime(
                applicationContext, timeInMillis1, DateUtils.FORMAT_ABBREV_MONTH |
                        DateUtils.FORMAT_SHOW_DATE
        );
    }
    public static String formatDateLong(Context context, LocalDateTime time) {
        // The LocalDateTime is read in the device's default zone to get the epoch millis DateUtils
        // needs.
        return DateUtils.formatDateTime(context, time.atZone(ZoneId.systemDefault()).toInstant().toEpochMilli(),
                DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_YEAR);
    }
    public static String formatTime(Context context, LocalDateTime time) {
        return DateUtils.formatDateTime(context, time.atZone(ZoneId.systemDefault()).toInstant().toEpochMilli(),
                DateUtils.FORMAT_SHOW_TIME);
    }
    public boolean isDevice24HourFormat() {
        return android.text.format.DateFormat.is24HourFormat(applicationContext);
    }
    public String getTimePattern12or24short() {
        // Returns only the pattern string, chosen by the device's 24-hour setting, and does not
        // format anything.
        return isDevice24HourFormat() ? TIME_PATTERN_24_SHORT : TIME_PATTERN_12_SHORT;
    }
}
