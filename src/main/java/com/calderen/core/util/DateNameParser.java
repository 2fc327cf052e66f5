/*
 * A chrono parser that recognises ordinal day phrases such as "Tuesday, the 3rd" or "on 21st". It
 * reports each one as that day in the reference date's month and year. pattern supplies the
 * case-insensitive regex, and extract turns each match into a ParsedResult.
 */
package com.calderen.core.util;

import com.wanasit.chrono.ChronoOption;
import com.wanasit.chrono.ParsedResult;
import com.wanasit.chrono.ParsedDateComponent;
import com.wanasit.chrono.parser.ParserAbstract;

import java.util.Calendar;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DateNameParser extends ParserAbstract {
    protected static String regPattern = "(\\W|^)" +
            "((Monday|T(ue|uesday|hu|hursday)|W(ed|ednesday)|F(ri|riday)|S(at|aturday|un|unday))(\\s|,\\s))?" +
            "((on\\s)?(the\\s)?([0-9]{1,2})(st|nd|rd|th))";

    @Override
    protected ParsedResult extract(String text, Date ref, Matcher exp, ChronoOption option) {
        // Group 1 is the leading non-word character or line start. Both the start index and the
        // text skip it, so the result covers only the date phrase.
        ParsedResult result = new ParsedResult(this, exp.start() + exp.group(1).length(), exp.group());
        result.text = result.text.substring(exp.group(1).length());
        Calendar gc = Calendar.getInstance();
        gc.setTime(ref);

        int year = gc.get(Calendar.YEAR);
        int month = gc.get(Calendar.MONTH) + 1;
        // Group 12 holds the one or two digits before the ordinal suffix. The weekday in group 2
        // is matched but not used here.
        int day = Integer.parseInt(exp.group(12));

        // "0th" yields null. Calendar is lenient, so a day past the month's end rolls over: "31st"
        // with a June reference becomes July 1. The implied values are read back after that roll.
        if (day > 0){
            // Calendar months are zero-based
            gc.set(year, month - 1, day);
            result.start.imply(ParsedDateComponent.Components.Year, gc.get(Calendar.YEAR));
            result.start.imply(ParsedDateComponent.Components.Month, gc.get(Calendar.MONTH) + 1);
            result.start.imply(ParsedDateComponent.Components.DayOfMonth, gc.get(Calendar.DAY_OF_MONTH));
        } else {
            return null;
        }
        return result;
    }

    @Override
    protected Pattern pattern() {
        // The pattern is compiled again on each call.
        return Pattern.compile(regPattern, Pattern.CASE_INSENSITIVE);
    }
}
