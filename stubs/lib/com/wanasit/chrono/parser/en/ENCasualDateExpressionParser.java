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

/** "today", "tonight", "tomorrow", "tmr", "yesterday", "now", "this morning / afternoon / evening". */
public class ENCasualDateExpressionParser extends ParserAbstract {
    private static final Pattern PATTERN = Pattern.compile("(?<=\\W|^)(now|today|tonight|tomorrow|tmr|yesterday|"
            + "this\\s*(?:morning|afternoon|evening))(?=\\W|$)", Pattern.CASE_INSENSITIVE);

    @Override
    protected Pattern pattern() {
        return PATTERN;
    }

    @Override
    protected ParsedResult extract(String text, Date refDate, Matcher matcher, ChronoOption option) {
        String word = matcher.group(1).toLowerCase().replaceAll("\\s+", " ");
        Calendar c = Calendar.getInstance();
        c.setTime(refDate);
        ParsedResult result = new ParsedResult(this, matcher.start(), matcher.group());
        if (word.equals("tomorrow") || word.equals("tmr")) {
            c.add(Calendar.DAY_OF_MONTH, 1);
        } else if (word.equals("yesterday")) {
            c.add(Calendar.DAY_OF_MONTH, -1);
        }
        result.start.assign(Components.Year, c.get(Calendar.YEAR));
        result.start.assign(Components.Month, c.get(Calendar.MONTH) + 1);
        result.start.assign(Components.DayOfMonth, c.get(Calendar.DAY_OF_MONTH));
        if (word.equals("now")) {
            result.start.assign(Components.Hour, c.get(Calendar.HOUR_OF_DAY));
            result.start.assign(Components.Minute, c.get(Calendar.MINUTE));
            result.start.assign(Components.Second, c.get(Calendar.SECOND));
        } else if (word.equals("tonight") || word.endsWith("evening")) {
            result.start.imply(Components.Hour, 20);
        } else if (word.endsWith("morning")) {
            result.start.imply(Components.Hour, 9);
        } else if (word.endsWith("afternoon")) {
            result.start.imply(Components.Hour, 15);
        }
        return result;
    }
}
