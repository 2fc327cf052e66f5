package com.calderen.util;

import com.wanasit.chrono.ChronoOption;
import com.wanasit.chrono.ParsedResult;
import com.wanasit.chrono.a_2;
import com.wanasit.chrono.c.b;
import com.wanasit.chrono.c.c.l;

import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DayOfWeekDateFormatParser extends b {

    protected static String regPattern = "(?<=\\W|^)" +
            "(?:" +
            "(this|last|next)\\s*" +
            ")?" +
            "(Sunday|Sun|Monday|Mon|Tuesday|Tues|Tue|Wednesday|Wed|Thursday|Thu(?:rs|r)?|Friday|Fri|Saturday|Sat)" + //Group 2
            "(?=\\W|$)";

    public DayOfWeekDateFormatParser() {
        super();
        this.refiners.add(new com.wanasit.chrono.d.e.b());
    }

    @Override
    protected ParsedResult extract(String text, Date ref, Matcher match, ChronoOption opt) {
        if(match.group(1) == null)
            return null;

        Calendar calendar = Calendar.getInstance(Locale.ENGLISH);
        calendar.setTime(ref);

        ParsedResult result = new ParsedResult(this, match.start(), match.group());

        int dayOfWeek = l.a(match.group(2));
        int currentDayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);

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

        result.i = new a_2();
        result.i.d(a_2.a_3.Year, calendar.get(Calendar.YEAR));
        result.i.d(a_2.a_3.Month, calendar.get(Calendar.MONTH) + 1);
        result.i.d(a_2.a_3.DayOfMonth, calendar.get(Calendar.DAY_OF_MONTH));
        result.i.a(a_2.a_3.DayOfWeek, dayOfWeek);

        return result;
    }

    @Override
    protected Pattern pattern() {
        return Pattern.compile(regPattern, Pattern.CASE_INSENSITIVE);
    }

}
