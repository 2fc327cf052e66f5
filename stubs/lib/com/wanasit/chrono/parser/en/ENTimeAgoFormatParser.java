// Stand-in for chrono-java (com.wanasit:chrono), not the library: a natural-language date parser with a compact
// set of English (and a Japanese casual) parsers and refiners for the phrases the app's chat text carries.
package com.wanasit.chrono.parser.en;

import com.wanasit.chrono.ChronoOption;
import com.wanasit.chrono.ParsedDateComponent.Components;
import com.wanasit.chrono.ParsedResult;
import com.wanasit.chrono.parser.ParserAbstract;

import java.util.Calendar;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** "3 days ago", "an hour ago", "2 weeks ago": counted back from the reference date. */
public class ENTimeAgoFormatParser extends ParserAbstract {
    private static final Pattern PATTERN = Pattern.compile(
            "(?<=\\W|^)(\\d+|an?|one|two|three|four|five|six|seven|eight|nine|ten)\\s*"
                    + "(minutes?|hours?|days?|weeks?|months?|years?)\\s*ago(?=\\W|$)", Pattern.CASE_INSENSITIVE);
    private static final String[] WORDS = {"one", "two", "three", "four", "five", "six", "seven", "eight", "nine", "ten"};

    @Override
    protected Pattern pattern() {
        return PATTERN;
    }

    @Override
    protected ParsedResult extract(String text, Date refDate, Matcher matcher, ChronoOption option) {
        String n = matcher.group(1).toLowerCase();
        int amount = 1;
        if (Character.isDigit(n.charAt(0))) {
            amount = Integer.parseInt(n);
        } else {
            for (int i = 0; i < WORDS.length; i++) {
                if (WORDS[i].equals(n)) {
                    amount = i + 1;
                }
            }
        }
        String unit = matcher.group(2).toLowerCase();
        int field = unit.startsWith("minute") ? Calendar.MINUTE : unit.startsWith("hour") ? Calendar.HOUR_OF_DAY
                : unit.startsWith("day") ? Calendar.DAY_OF_MONTH : unit.startsWith("week") ? Calendar.WEEK_OF_YEAR
                : unit.startsWith("month") ? Calendar.MONTH : Calendar.YEAR;
        Calendar c = Calendar.getInstance();
        c.setTime(refDate);
        c.add(field, -amount);
        ParsedResult result = new ParsedResult(this, matcher.start(), matcher.group());
        result.start.assign(Components.Year, c.get(Calendar.YEAR));
        result.start.assign(Components.Month, c.get(Calendar.MONTH) + 1);
        result.start.assign(Components.DayOfMonth, c.get(Calendar.DAY_OF_MONTH));
        if (field == Calendar.MINUTE || field == Calendar.HOUR_OF_DAY) {
            result.start.assign(Components.Hour, c.get(Calendar.HOUR_OF_DAY));
            result.start.assign(Components.Minute, c.get(Calendar.MINUTE));
        }
        return result;
    }
}
