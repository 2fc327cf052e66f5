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

/** ISO 8601 dates, with an optional time: "2024-03-05", "2024-03-05T17:30". */
public class ENInternationalStandardParser extends ParserAbstract {
    private static final Pattern PATTERN = Pattern.compile(
            "(?<=\\W|^)(\\d{4})-(\\d{2})-(\\d{2})(?:T(\\d{2}):(\\d{2})(?::(\\d{2}))?)?(?=\\W|$)");

    @Override
    protected Pattern pattern() {
        return PATTERN;
    }

    @Override
    protected ParsedResult extract(String text, Date refDate, Matcher matcher, ChronoOption option) {
        ParsedResult result = new ParsedResult(this, matcher.start(), matcher.group());
        if (!DatePatterns.assignDate(result, refDate, Integer.parseInt(matcher.group(1)),
                Integer.parseInt(matcher.group(2)), Integer.parseInt(matcher.group(3)))) {
            return null;
        }
        if (matcher.group(4) != null) {
            result.start.assign(Components.Hour, Integer.parseInt(matcher.group(4)));
            result.start.assign(Components.Minute, Integer.parseInt(matcher.group(5)));
            if (matcher.group(6) != null) {
                result.start.assign(Components.Second, Integer.parseInt(matcher.group(6)));
            }
        }
        return result;
    }
}
