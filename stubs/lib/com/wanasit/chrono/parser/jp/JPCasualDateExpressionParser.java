// Stand-in for chrono-java (com.wanasit:chrono), not the library: a natural-language date parser with a compact
// set of English (and a Japanese casual) parsers and refiners for the phrases the app's chat text carries.
package com.wanasit.chrono.parser.jp;

import com.wanasit.chrono.ChronoOption;
import com.wanasit.chrono.ParsedDateComponent.Components;
import com.wanasit.chrono.ParsedResult;
import com.wanasit.chrono.parser.ParserAbstract;

import java.util.Calendar;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Japanese casual dates: 今日 (today), 今夜 / 今晩 (tonight), 明日 (tomorrow), 昨日 (yesterday). */
public class JPCasualDateExpressionParser extends ParserAbstract {
    private static final Pattern PATTERN = Pattern.compile("今日|当日|今夜|今夕|今晩|明日|昨日");

    @Override
    protected Pattern pattern() {
        return PATTERN;
    }

    @Override
    protected ParsedResult extract(String text, Date refDate, Matcher matcher, ChronoOption option) {
        String word = matcher.group();
        Calendar c = Calendar.getInstance();
        c.setTime(refDate);
        if (word.equals("明日")) {
            c.add(Calendar.DAY_OF_MONTH, 1);
        } else if (word.equals("昨日")) {
            c.add(Calendar.DAY_OF_MONTH, -1);
        }
        ParsedResult result = new ParsedResult(this, matcher.start(), word);
        result.start.assign(Components.Year, c.get(Calendar.YEAR));
        result.start.assign(Components.Month, c.get(Calendar.MONTH) + 1);
        result.start.assign(Components.DayOfMonth, c.get(Calendar.DAY_OF_MONTH));
        if (word.equals("今夜") || word.equals("今夕") || word.equals("今晩")) {
            result.start.imply(Components.Hour, 22);
        }
        return result;
    }
}
