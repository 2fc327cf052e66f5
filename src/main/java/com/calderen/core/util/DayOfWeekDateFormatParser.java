/*
 * Turns English phrases such as "next Fri", "last Monday" or "this Sun" into a concrete calendar
 * date relative to the reference date, as one parser of the chrono natural-language library. The
 * constructor adds an overlap refiner, pattern() supplies the case-insensitive regex, and
 * extract() turns each match into a ParsedResult with year, month and day.
 */
package com.calderen.core.util;

import com.wanasit.chrono.ChronoOption;
import com.wanasit.chrono.ParsedResult;
import com.wanasit.chrono.ParsedDateComponent;
import com.wanasit.chrono.parser.ParserAbstract;
import com.wanasit.chrono.parser.en.EnglishConstants;

import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DayOfWeekDateFormatParser extends ParserAbstract {

    /**
     * Group 1 is the optional this/last/next modifier and group 2 the day name; the lookarounds
     * require a non-word character or a text boundary on both sides.
     */
    protected static String regPattern = "(?<=\\W|^)(?:(this|last|next)\\s*)?" +
            "(Sunday|Sun|Monday|Mon|Tuesday|Tues|Tue|Wednesday|Wed|Thursday|Thu(?:rs|r)?|Friday|Fri|Saturday|Sat)" +
            "(?=\\W|$)";

    public DayOfWeekDateFormatParser() {
        super();
        refiners.add(new com.wanasit.chrono.refiner.en.ENRemoveOverlapRefiner());
    }

    @Override
    protected Pattern pattern() {
        return Pattern.compile(regPattern, Pattern.CASE_INSENSITIVE);
    }

    @Override
    protected ParsedResult extract(String text, Date ref, Matcher match, ChronoOption opt) {

        // A bare day name with no modifier yields no result.
        if (match.group(1) == null)
            return null;

        Calendar calendar = Calendar.getInstance(Locale.ENGLISH);
        calendar.setTime(ref);

        // The result covers the whole match text, modifier included, starting where the match
        // starts.
        ParsedResult result = new ParsedResult(this, match.start(), match.group());
        int weekday = EnglishConstants.valueForDayOfWeek(match.group(2));
        int currentDay = calendar.get(Calendar.DAY_OF_WEEK);

        // With Calendar numbering Wednesday is 4, so on a Wednesday "this" with a weekday value of
        // 2 first moves one week ahead before the day is set.
        if (match.group(1).toLowerCase().equals("this")) {
            if (weekday < currentDay)
                calendar.add(Calendar.WEEK_OF_YEAR, 1);
        }
        else if (match.group(1).toLowerCase().equals("last"))
            calendar.add(Calendar.WEEK_OF_YEAR, -1);
        else if (match.group(1).toLowerCase().equals("next"))
            calendar.add(Calendar.WEEK_OF_YEAR, 1);

        // Setting DAY_OF_WEEK moves within the week the calendar now points at, after any week
        // shift above.
        calendar.set(Calendar.DAY_OF_WEEK, weekday);

        result.start = new ParsedDateComponent();
        result.start.assign(ParsedDateComponent.Components.Year, calendar.get(Calendar.YEAR));
        // Calendar months are zero-based, so 1 is added.
        result.start.assign(ParsedDateComponent.Components.Month, calendar.get(Calendar.MONTH) + 1);
        result.start.assign(ParsedDateComponent.Components.DayOfMonth, calendar.get(Calendar.DAY_OF_MONTH));
        // The weekday is only implied, while the date fields are assigned.
        result.start.imply(ParsedDateComponent.Components.DayOfWeek, weekday);

        return result;
    }
}
