// Stand-in for chrono-java (com.wanasit:chrono), not the library: a natural-language date parser with a compact
// set of English (and a Japanese casual) parsers and refiners for the phrases the app's chat text carries.
package com.wanasit.chrono.parser.en;

import com.wanasit.chrono.ChronoOption;
import com.wanasit.chrono.ParsedDateComponent.Components;
import com.wanasit.chrono.ParsedResult;
import com.wanasit.chrono.parser.ParserAbstract;

import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** "this week", "next week", "last week", "this weekend", "next weekend": the first day of that week or weekend. */
public class ENWeekExpressionParser extends ParserAbstract {
    private static final Pattern PATTERN = Pattern.compile("(?<=\\W|^)(this|next|last)\\s*(week|weekend)(?=\\W|$)",
            Pattern.CASE_INSENSITIVE);

    @Override
    protected Pattern pattern() {
        return PATTERN;
    }

    @Override
    protected ParsedResult extract(String text, Date refDate, Matcher matcher, ChronoOption option) {
        Calendar c = Calendar.getInstance(Locale.ENGLISH);
        c.setTime(refDate);
        String which = matcher.group(1).toLowerCase();
        if (which.equals("next")) {
            c.add(Calendar.WEEK_OF_YEAR, 1);
        } else if (which.equals("last")) {
            c.add(Calendar.WEEK_OF_YEAR, -1);
        }
        c.set(Calendar.DAY_OF_WEEK, matcher.group(2).equalsIgnoreCase("weekend") ? Calendar.SATURDAY : c.getFirstDayOfWeek());
        ParsedResult result = new ParsedResult(this, matcher.start(), matcher.group());
        result.start.assign(Components.Year, c.get(Calendar.YEAR));
        result.start.assign(Components.Month, c.get(Calendar.MONTH) + 1);
        result.start.assign(Components.DayOfMonth, c.get(Calendar.DAY_OF_MONTH));
        return result;
    }
}
