// Stand-in for chrono-java (com.wanasit:chrono), not the library: a natural-language date parser with a compact
// set of English (and a Japanese casual) parsers and refiners for the phrases the app's chat text carries.
package com.wanasit.chrono.parser.en;

import com.wanasit.chrono.ChronoOption;
import com.wanasit.chrono.ParsedResult;
import com.wanasit.chrono.parser.ParserAbstract;

import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** "5 March", "5th of March 2024". */
public class ENMonthNameLittleEndianParser extends ParserAbstract {
    private static final Pattern PATTERN = Pattern.compile("(?<=\\W|^)(\\d{1,2})(?:st|nd|rd|th)?\\s*(?:of\\s*)?"
            + DatePatterns.MONTH + "(?:\\s*,?\\s*(\\d{4}))?(?=\\W|$)", Pattern.CASE_INSENSITIVE);

    @Override
    protected Pattern pattern() {
        return PATTERN;
    }

    @Override
    protected ParsedResult extract(String text, Date refDate, Matcher matcher, ChronoOption option) {
        ParsedResult result = new ParsedResult(this, matcher.start(), matcher.group());
        int month = EnglishConstants.valueForMonth(matcher.group(2)) + 1;
        Integer year = matcher.group(3) == null ? null : Integer.parseInt(matcher.group(3));
        return DatePatterns.assignDate(result, refDate, year, month, Integer.parseInt(matcher.group(1))) ? result : null;
    }
}
