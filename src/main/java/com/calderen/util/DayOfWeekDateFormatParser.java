/*
 * Chrono parser for a weekday name preceded by "this", "last" or "next", such as "next Fri",
 * resolving it to a concrete date relative to the reference date. Lookarounds keep the surrounding
 * characters out of the match, and a bare weekday without a modifier yields no result. The
 * constructor adds the library's English overlap refiner to the inherited refiner list.
 */
package com.calderen.util;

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

    protected static String regPattern = "(?<=\\W|^)" +
            "(?:" +
            "(this|last|next)\\s*" +
            ")?" +
            "(Sunday|Sun|Monday|Mon|Tuesday|Tues|Tue|Wednesday|Wed|Thursday|Thu(?:rs|r)?|Friday|Fri|Saturday|Sat)" + //Group 2
            "(?=\\W|$)";

    public DayOfWeekDateFormatParser() {
        super();
        this.refiners.add(new com.wanasit.chrono.refiner.en.ENRemoveOverlapRefiner());
    }

    @Override
    protected ParsedResult extract(String text, Date ref, Matcher match, ChronoOption opt) {
        if(match.group(1) == null)
            return null;

        // Week boundaries used when setting DAY_OF_WEEK come from the English locale's calendar.
        Calendar calendar = Calendar.getInstance(Locale.ENGLISH);
        calendar.setTime(ref);

        ParsedResult result = new ParsedResult(this, match.start(), match.group());

        int dayOfWeek = EnglishConstants.valueForDayOfWeek(match.group(2));
        int currentDayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);

        // The week is shifted first and the weekday is set within it second. With "this", a day
        // earlier in the week than today moves to the following week: on a Wednesday reference,
        // "this Monday" gives next week's Monday, while "this Friday" stays in the current week.
        // "last" and "next" always move one week.
        if(match.group(1).toLowerCase().equals("this")) {
            if(dayOfWeek < currentDayOfWeek) {
                calendar.add(Calendar.WEEK_OF_YEAR, +1);
            }
        } else if(match.group(1).toLowerCase().equals("last")) {
            calendar.add(Calendar.WEEK_OF_YEAR, -1);
        } else if(match.group(1).toLowerCase().equals("next")) {
            calendar.add(Calendar.WEEK_OF_YEAR, +1);
        }
        calendar.set(Calendar.DAY_OF_WEEK, dayOfWeek);

        result.start = new ParsedDateComponent();
        result.start.assign(ParsedDateComponent.Components.Year, calendar.get(Calendar.YEAR));
        result.start.assign(ParsedDateComponent.Components.Month, calendar.get(Calendar.MONTH) + 1);
        result.start.assign(ParsedDateComponent.Components.DayOfMonth, calendar.get(Calendar.DAY_OF_MONTH));
        result.start.imply(ParsedDateComponent.Components.DayOfWeek, dayOfWeek);

        return result;
    }

    @Override
    protected Pattern pattern() {
        return Pattern.compile(regPattern, Pattern.CASE_INSENSITIVE);
    }

}
