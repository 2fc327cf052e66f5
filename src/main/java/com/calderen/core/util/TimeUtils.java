package com.calderen.core.util;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.calderen.core.R;
import com.wanasit.chrono.Chrono;
import com.wanasit.chrono.ChronoOption;
import com.wanasit.chrono.ParsedResult;
import com.wanasit.chrono.parser.en.ENCasualDateExpressionParser;
import com.wanasit.chrono.parser.en.ENWeekExpressionParser;
import com.wanasit.chrono.refiner.en.ENMergeWeekdayRefiner;

import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.threeten.bp.LocalDateTime;
import org.threeten.bp.Instant;
import org.threeten.bp.DateTimeException;
import org.threeten.bp.format.DateTimeFormatter;
import org.threeten.bp.ZoneId;
import org.threeten.bp.ZoneOffset;
import org.threeten.bp.temporal.ChronoUnit;

/**
 * Every formatter below is built with Locale.US, so month names, day names and AM/PM do not follow
 * the device language.
 */
public class TimeUtils {

    // signup date formatter
    private static final DateTimeFormatter SIGNUP_FORMATTER =
            DateTimeFormatter.ofPattern("MMMM yyyy").withLocale(Locale.US);

    // date picker formatter
    private static final DateTimeFormatter DATE_PICKER_FORMATTER =
            DateTimeFormatter.ofPattern("MMMM d, yyyy").withLocale(Locale.US);

    // transaction date time formatter
    private static final DateTimeFormatter TRANSACTION_DATE_TIME_FORMATTER =
            DateTimeFormatter.ofPattern("MMMM d, yyyy 'at' h:mm a").withLocale(Locale.US);

    // chat time formatter
    private static final DateTimeFormatter CHAT_TIME_FORMATTER =
            DateTimeFormatter.ofPattern("h:mm a").withLocale(Locale.US);

    // chat time formatter with day name
    private static final DateTimeFormatter CHAT_DAY_FORMATTER =
            DateTimeFormatter.ofPattern("EEE h:mm a").withLocale(Locale.US);

    // chat date formatter
    private static final DateTimeFormatter CHAT_DATE_FORMATTER =
            DateTimeFormatter.ofPattern("EEEE, MMM d 'at' h:mm a").withLocale(Locale.US);

    // short date formatter
    private static final DateTimeFormatter CHAT_SHORT_DATE_FORMATTER =
            DateTimeFormatter.ofPattern("MMM d, h:mm a").withLocale(Locale.US);

    // chat date formatter with year formatter
    private static final DateTimeFormatter CHAT_DATE_YEAR_FORMATTER =
            DateTimeFormatter.ofPattern("MMMM d, yyyy").withLocale(Locale.US);

    // natural language date parser
    private static final Chrono parser = new Chrono(parserOptions());

    /**
     * Compares the order of two ISO timestamps
     *
     * @return -1 or 1 depending on the order of the two times,
     *         0 if they are the same
     */
    public static int compareParsedTime(String startTime, String endTime) {
        // Nothing is caught here, so both strings must be valid ISO timestamps. The display
        // methods instead return an empty string on bad input.
        LocalDateTime startDateTime = parseISODateTime(startTime);
        LocalDateTime endDateTime = parseISODateTime(endTime);

        if (startDateTime.isBefore(endDateTime)) {
            return -1;
        }
        else if (startDateTime.isAfter(endDateTime)) {
            return 1;
        }
        return 0;
    }

    public static List<ParsedResult> detectParseDateTime(String dateTimeStr, LocalDateTime time) {
        // The reference Date anchors relative phrases such as "next Friday", and
        // DayOfWeekDateFormatParser shifts weeks from it.
        return parser.parse(dateTimeStr, new Date((time.atOffset(ZoneOffset.UTC).toInstant().toEpochMilli())));
    }

    /**
     * Return a number of days from the provided timestamp to now,
     *
     * @return a number of days difference longValue
     */
    public static long getDaysFromNow(long timestamp) {
        LocalDateTime otherTime = Instant.ofEpochMilli(timestamp).atZone(ZoneId.systemDefault()).toLocalDateTime();
        return ChronoUnit.DAYS.between(otherTime, LocalDateTime.now());
    }

    /**
     * Take an ISO timestamp and returns a string suitable for directly
     * display in chat, about how long ago the date was.
     *
     * Today Chat Format: Today at [hour:mins] AM/PM
     * Yesterday Chat Format: Yesterday [hour:mins] AM/PM
     * Last week [day of week] [hour:mins] AM/PM
     * Last year [day of week], [date] at [hour:mins] AM/PM
     * Over a year older [month name] [date], [year]
     *
     * @param context app's context
     * @param dateString ISO timestamp
     * @return String suitable for displaying the time passed
     */
    public static String parseChatTime(Context context, String dateString) {
        // Null and empty input both return an empty string before any parsing.
        if (TextUtils.isEmpty(dateString)) {
            return "";
        }

        LocalDateTime createdTime;
        try {
            createdTime = parseISODateTime(dateString);
        } catch (IllegalArgumentException | DateTimeException exception) {
            Log.e("TimeUtils", "Cannot parse date", exception);
            return "";
        }

        LocalDateTime now = LocalDateTime.now();
        long days = ChronoUnit.DAYS.between(createdTime.toLocalDate(), now.toLocalDate());
        // days below 1, including negative counts, gives Today. Otherwise, while weeks is below 1,
        // exactly 1 day gives Yesterday and larger counts give the day name. After that, years
        // chooses between the date and the date with year.
        if (days < 1) {
            return context.getString(R.string.time_today) + " at " + CHAT_TIME_FORMATTER.format(createdTime);
        } else {
            long weeks = ChronoUnit.WEEKS.between(createdTime.toLocalDate(), now.toLocalDate());
            long years = ChronoUnit.YEARS.between(createdTime.toLocalDate(), now.toLocalDate());

            if (weeks < 1) {
                if (days == 1) {
                    return context.getString(R.string.time_yesterday) + " " + CHAT_TIME_FORMATTER.format(createdTime);
                }
                return CHAT_DAY_FORMATTER.format(createdTime);
            } else if (years < 1) {
                return CHAT_DATE_FORMATTER.format(createdTime);
            } else {
                return CHAT_DATE_YEAR_FORMATTER.format(createdTime);
            }
        }
    }

    /**
     * Take an ISO timestamp and returns a string suitable for directly
     * display, about how long ago the date was.
     *
     * Up to a second ago: just now
     * Less than a minute ago: number of seconds
     * Less than a hour ago: number of minutes
     * Less than a day ago: number of hours
     * Less than a week ago: number of days
     * Less than a year ago: number of weeks
     * More than a year ago: number of years
     *
     * @param context app's context
     * @param dateString ISO timestamp
     * @return String suitable for displaying the time passed
     */
    public static String parseCreatedTime(Context context, String dateString) {
        if (TextUtils.isEmpty(dateString)) {
            return "";
        }

        LocalDateTime createdTime;
        try {
            createdTime = parseISODateTime(dateString);
        } catch (IllegalArgumentException | DateTimeException exception) {
            Log.e("TimeUtils", "Cannot parse date", exception);
            return "";
        }

        LocalDateTime now = LocalDateTime.now();
        // calculate days even between 2 different months
        long days = ChronoUnit.DAYS.between(createdTime, now);
        // Counted from the full values, not from their J() results as in the chat methods.
        if (days < 1) {
            long minutes = ChronoUnit.MINUTES.between(createdTime, now);
            long hours = ChronoUnit.HOURS.between(createdTime, now);

            if (minutes < 1) {
                long seconds = ChronoUnit.SECONDS.between(createdTime, now);

                // Any count of 1 or less, including negative counts, shows just now. From 2 upward
                // the count is shown.
                if (seconds > 1) {
                    return context.getString(R.string.time_short_seconds, seconds);
                } else {
                    return context.getString(R.string.time_just_now);
                }
            } else {
                if (hours < 1) {
                    return context.getString(R.string.time_short_minutes, minutes);
                }
                return context.getString(R.string.time_short_hours, hours);
            }
        } else {
            long weeks = ChronoUnit.WEEKS.between(createdTime, now);
            long years = ChronoUnit.YEARS.between(createdTime, now);

            if (weeks < 1) {
                return context.getString(R.string.time_short_days, days);
            } else if (years < 1) {
                return context.getString(R.string.time_short_weeks, weeks);
            } else {
                return context.getString(R.string.time_short_years, years);
            }
        }
    }

    /**
     * Take an ISO timestamp and returns a string suitable for directly
     * display in a date picker. ie. Xxxxxx d, yyyy
     *
     * @param dateString ISO timestamp
     * @return formatted date, or an empty string if no timestamp is given
     */
    public static String parseFullCreatedDate(String dateString) {
        if (TextUtils.isEmpty(dateString)) {
            return "";
        }

        // Not wrapped in try, so an unparseable string propagates to the caller, unlike
        // parseChatTime.
        LocalDateTime createdTime = parseISODateTime(dateString);
        return DATE_PICKER_FORMATTER.format(createdTime);
    }

    /**
     * Take an ISO timestamp and returns a string suitable for directly
     * display in a date time picker.
     * MMMM d, yyyy 'at' h:mm a
     *
     * @param dateString ISO timestamp
     * @return formatted date and time, or an empty string if no timestamp is given
     */
    public static String parseFullCreatedDateTime(String dateString) {
        if (TextUtils.isEmpty(dateString)) {
            return "";
        }

        // As in parseFullCreatedDate, parse failures propagate.
        LocalDateTime createdTime = parseISODateTime(dateString);
        return TRANSACTION_DATE_TIME_FORMATTER.format(createdTime);
    }

    public static LocalDateTime parseISODateTime(String iso8601) {
        // Every method here parses through this. Input must be non-null, and no failure is caught
        // here.
        return LocalDateTime.ofInstant(Instant.from(DateTimeFormatter.ISO_OFFSET_DATE_TIME.parse(iso8601)), ZoneId.systemDefault());
    }

    /**
     * Same branches as parseChatTime, but createdTime must not be null because there is no guard
     * as in parseLocalDateTimestamp.
     */
    public static String parseLocalDateTime(Context context, LocalDateTime createdTime) {
        LocalDateTime now = LocalDateTime.now();
        long days = ChronoUnit.DAYS.between(createdTime.toLocalDate(), now.toLocalDate());
        if (days < 1) {
            return context.getString(R.string.time_today) + " at " + CHAT_TIME_FORMATTER.format(createdTime);
        } else {
            long weeks = ChronoUnit.WEEKS.between(createdTime.toLocalDate(), now.toLocalDate());
            long years = ChronoUnit.YEARS.between(createdTime.toLocalDate(), now.toLocalDate());

            if (weeks < 1) {
                if (days == 1) {
                    return context.getString(R.string.time_yesterday) + " " + CHAT_TIME_FORMATTER.format(createdTime);
                }
                return CHAT_DAY_FORMATTER.format(createdTime);
            } else if (years < 1) {
                return CHAT_DATE_FORMATTER.format(createdTime);
            } else {
                return CHAT_DATE_YEAR_FORMATTER.format(createdTime);
            }
        }
    }

    public static String parseLocalDateTimestamp(Context context, LocalDateTime createdTime) {
        if (createdTime == null) {
            return "";
        }
        LocalDateTime now = LocalDateTime.now();
        // Days, weeks and years are counted from J() values here, while minutes, hours and seconds
        // use the full values. parseCreatedTime uses the full values for all of them.
        long days = ChronoUnit.DAYS.between(createdTime.toLocalDate(), now.toLocalDate());
        if (days < 1) {
            long minutes = ChronoUnit.MINUTES.between(createdTime, now);
            long hours = ChronoUnit.HOURS.between(createdTime, now);

            if (minutes < 1) {
                long seconds = ChronoUnit.SECONDS.between(createdTime, now);

                if (seconds > 1) {
                    return context.getString(R.string.time_short_seconds, seconds);
                } else {
                    return context.getString(R.string.time_just_now);
                }
            } else {
                if (hours < 1) {
                    return context.getString(R.string.time_short_minutes, minutes);
                }
                return context.getString(R.string.time_short_hours, hours);
            }
        } else {
            long weeks = ChronoUnit.WEEKS.between(createdTime.toLocalDate(), now.toLocalDate());
            long years = ChronoUnit.YEARS.between(createdTime.toLocalDate(), now.toLocalDate());

            if (weeks < 1) {
                return context.getString(R.string.time_short_days, days);
            } else if (years < 1) {
                return context.getString(R.string.time_short_weeks, weeks);
            } else {
                return context.getString(R.string.time_short_years, years);
            }
        }
    }

    /**
     * Take an ISO timestamp and returns a string suitable for directly
     * display in chat. It's simply showing time if the time is today
     *
     * Today Chat Format: [hour:mins] AM/PM
     * Yesterday Chat Format: Yesterday [hour:mins] AM/PM
     * Last week [day of week] [hour:mins] AM/PM
     * Last year [short month name] [date], [hour:mins] AM/PM
     * Over a year older [month name] [date], [year]
     *
     * @param context app's context
     * @param dateString ISO timestamp
     * @return String suitable for displaying the time passed
     */
    public static String parseShortChatTime(Context context, String dateString) {
        if (TextUtils.isEmpty(dateString)) {
            return "";
        }

        LocalDateTime createdTime;
        try {
            createdTime = parseISODateTime(dateString);
        } catch (IllegalArgumentException | DateTimeException exception) {
            Log.e("TimeUtils", "Cannot parse date", exception);
            return "";
        }

        LocalDateTime now = LocalDateTime.now();
        long days = ChronoUnit.DAYS.between(createdTime.toLocalDate(), now.toLocalDate());
        if (days < 1) {
            // Today shows the time alone, without the Today prefix used by parseChatTime.
            return CHAT_TIME_FORMATTER.format(createdTime);
        } else {
            long weeks = ChronoUnit.WEEKS.between(createdTime.toLocalDate(), now.toLocalDate());
            long years = ChronoUnit.YEARS.between(createdTime.toLocalDate(), now.toLocalDate());

            if (weeks < 1) {
                if (days == 1) {
                    return context.getString(R.string.time_yesterday) + " " + CHAT_TIME_FORMATTER.format(createdTime);
                }
                return CHAT_DAY_FORMATTER.format(createdTime);
            } else if (years < 1) {
                // Within the year this shows a short month and the time, rather than the weekday
                // form of parseChatTime.
                return CHAT_SHORT_DATE_FORMATTER.format(createdTime);
            } else {
                return CHAT_DATE_YEAR_FORMATTER.format(createdTime);
            }
        }
    }

    /**
     * Returns a formatted date of the user's signup date to
     * the app, ie. "March 2019"
     *
     * @param dateString signup date ISO timestamp
     * @return a formatted date string
     */
    public static String parseUserSignupDate(String dateString) {
        if (TextUtils.isEmpty(dateString)) {
            return "";
        }

        LocalDateTime createdTime;
        try {
            createdTime = parseISODateTime(dateString);
        } catch (IllegalArgumentException | DateTimeException exception) {
            Log.e("TimeUtils", "Cannot parse date", exception);
            return "";
        }

        if (createdTime == null) {
            return "";
        } else {
            return SIGNUP_FORMATTER.format(createdTime);
        }
    }

    /**
     * Options for the natural language parser.
     * @return new natural language parser options
     */
    private static ChronoOption parserOptions() {
        ChronoOption chronoOption = ChronoOption.standartOptions();
        chronoOption.parsers.add(new ENCasualDateExpressionParser());
        // Returns results only for weekdays that follow this, last or next.
        chronoOption.parsers.add(new DayOfWeekDateFormatParser());
        chronoOption.parsers.add(new ENWeekExpressionParser());
        chronoOption.parsers.add(new com.wanasit.chrono.parser.jp.JPCasualDateExpressionParser());

        chronoOption.parsers.add(new DateNameParser());

        // Inserting at index 2 requires at least two entries already in chronoOption.refiners, otherwise
        // add throws IndexOutOfBoundsException.
        chronoOption.refiners.add(2, new ENMergeWeekdayRefiner());
        return chronoOption;
    }
}
