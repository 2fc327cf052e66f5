// Stand-in for chrono-java (com.wanasit:chrono), not the library: a natural-language date parser with a compact
// set of English (and a Japanese casual) parsers and refiners for the phrases the app's chat text carries.
package com.wanasit.chrono.parser.en;

import com.wanasit.chrono.ChronoOption;
import com.wanasit.chrono.ParsedResult;
import com.wanasit.chrono.parser.ParserAbstract;

import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** "3/5", "3/5/24", "03/05/2024": month first. */
public class ENSlashDateFormatParser extends ParserAbstract {
    private static final Pattern PATTERN = Pattern.compile(
            "(?<=[^\\w/]|^)(\\d{1,2})/(\\d{1,2})(?:/(\\d{4}|\\d{2}))?(?=[^\\w/]|$)");

    @Override
    protected Pattern pattern() {
        return PATTERN;
    }

    @Override
    protected ParsedResult extract(String text, Date refDate, Matcher matcher, ChronoOption option) {
        ParsedResult result = new ParsedResult(this, matcher.start(), matcher.group());
        Integer year = matcher.group(3) == null ? null : DatePatterns.fullYear(matcher.group(3));
        return DatePatterns.assignDate(result, refDate, year, Integer.parseInt(matcher.group(1)),
                Integer.parseInt(matcher.group(2))) ? result : null;
    }
}
