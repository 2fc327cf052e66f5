// Stand-in for chrono-java (com.wanasit:chrono), not the library: a natural-language date parser with a compact
// set of English (and a Japanese casual) parsers and refiners for the phrases the app's chat text carries.
package com.wanasit.chrono.parser.en;

import com.wanasit.chrono.ChronoOption;
import com.wanasit.chrono.ParsedDateComponent.Components;
import com.wanasit.chrono.ParsedResult;
import com.wanasit.chrono.parser.ParserAbstract;

import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** A time of day on the reference date: "5pm", "at 5:30 p.m.", "17:00", "noon". */
public class ENTimeExpressionParser extends ParserAbstract {
    private static final Pattern PATTERN = Pattern.compile("(?<=\\W|^)(?:(?:at|@)\\s*)?(?:(noon|midnight)|"
            + "(\\d{1,2})(?::(\\d{2}))?\\s*(a\\.?m\\.?|p\\.?m\\.?)|(\\d{1,2}):(\\d{2}))(?=\\W|$)",
            Pattern.CASE_INSENSITIVE);

    @Override
    protected Pattern pattern() {
        return PATTERN;
    }

    @Override
    protected ParsedResult extract(String text, Date refDate, Matcher matcher, ChronoOption option) {
        int hour;
        int minute = 0;
        if (matcher.group(1) != null) {
            hour = matcher.group(1).equalsIgnoreCase("noon") ? 12 : 0;
        } else if (matcher.group(2) != null) {
            hour = Integer.parseInt(matcher.group(2));
            minute = matcher.group(3) == null ? 0 : Integer.parseInt(matcher.group(3));
            if (hour < 1 || hour > 12) {
                return null;
            }
            boolean pm = Character.toLowerCase(matcher.group(4).charAt(0)) == 'p';
            hour = hour % 12 + (pm ? 12 : 0);
        } else {
            hour = Integer.parseInt(matcher.group(5));
            minute = Integer.parseInt(matcher.group(6));
            if (hour > 23) {
                return null;
            }
        }
        if (minute > 59) {
            return null;
        }
        ParsedResult result = new ParsedResult(this, matcher.start(), matcher.group());
        result.start.implyDate(refDate);
        result.start.assign(Components.Hour, hour);
        result.start.assign(Components.Minute, minute);
        result.start.assign(Components.Meridiem, hour >= 12 ? 1 : 0);
        return result;
    }
}
