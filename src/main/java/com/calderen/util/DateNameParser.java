/*
 * Chrono parser for an ordinal day of the month, optionally led by a weekday name and "on" or
 * "the", such as "Friday, the 3rd"; it dates the match in the reference date's month and year. The
 * weekday is matched but ignored, and all three fields are implied rather than assigned.
 */
package com.calderen.util;

import com.wanasit.chrono.ChronoOption;
import com.wanasit.chrono.ParsedResult;
import com.wanasit.chrono.ParsedDateComponent;
import com.wanasit.chrono.parser.ParserAbstract;

import java.util.Calendar;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DateNameParser extends ParserAbstract {
    protected static String regPattern = "(\\W|^)" + // Group 1
            "((Monday|T(ue|uesday|hu|hursday)|W(ed|ednesday)|F(ri|riday)|S(at|aturday|un|unday))(\\s|,\\s))?" + // start non required group
            "((on\\s)?(the\\s)?([1-9][0-9]?)(st|nd|rd|th))";

    @Override
    protected ParsedResult extract(String text, Date ref, Matcher match, ChronoOption opt) {
        // Group 1 is the non-word character or line start before the match; skipping it makes the
        // index and text begin at the date words.
        ParsedResult result = new ParsedResult(this, match.start() + match.group(1).length(), match.group());
        result.text = result.text.substring(match.group(1).length());

        Calendar calendar = Calendar.getInstance();
        calendar.setTime(ref);

        int currentYear = calendar.get(Calendar.YEAR);
        int currentMonth = calendar.get(Calendar.MONTH) + 1;

        //Date
        int targetDay = Integer.parseInt(match.group(12));

        if(targetDay > 0) {
            // Calendar months are zero-based
            calendar.set(currentYear, currentMonth - 1, targetDay);
        } else
            return null;

        result.start.imply(ParsedDateComponent.Components.Year, calendar.get(Calendar.YEAR));
        result.start.imply(ParsedDateComponent.Components.Month, calendar.get(Calendar.MONTH) + 1);
        result.start.imply(ParsedDateComponent.Components.DayOfMonth, calendar.get(Calendar.DAY_OF_MONTH));

        return result;
    }

    @Override
    protected Pattern pattern() {
        return Pattern.compile(regPattern, Pattern.CASE_INSENSITIVE);
    }
}
