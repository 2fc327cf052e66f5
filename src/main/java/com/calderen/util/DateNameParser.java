package com.calderen.util;

import com.wanasit.chrono.ChronoOption;
import com.wanasit.chrono.ParsedResult;
import com.wanasit.chrono.a_2;
import com.wanasit.chrono.c.b;

import java.util.Calendar;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DateNameParser extends b{
    protected static String regPattern = "(\\W|^)" + // Group 1
            "((Monday|T(ue|uesday|hu|hursday)|W(ed|ednesday)|F(ri|riday)|S(at|aturday|un|unday))(\\s|,\\s))?" + // start non required group
            "((on\\s)?(the\\s)?([1-9]{1,2})(st|nd|rd|th))";

    @Override
    protected ParsedResult extract(String text, Date ref, Matcher match, ChronoOption opt) {
        ParsedResult result = new ParsedResult(this, match.start() + match.group(1).length(), match.group());
        result.g = result.g.substring(match.group(1).length());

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

        result.i.a(a_2.a_3.Year, currentYear);
        result.i.a(a_2.a_3.Month, currentMonth);
        result.i.a(a_2.a_3.DayOfMonth, calendar.get(Calendar.DAY_OF_MONTH));

        return result;
    }

    @Override
    protected Pattern pattern() {
        return Pattern.compile(regPattern, Pattern.CASE_INSENSITIVE);
    }
}
