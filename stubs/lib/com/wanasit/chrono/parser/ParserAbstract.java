// Stand-in for chrono-java (com.wanasit:chrono), not the library: a natural-language date parser with a compact
// set of English (and a Japanese casual) parsers and refiners for the phrases the app's chat text carries.
package com.wanasit.chrono.parser;

import com.wanasit.chrono.ChronoOption;
import com.wanasit.chrono.ParsedResult;
import com.wanasit.chrono.refiner.Refiner;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** A parser built on one pattern: each match is handed to extract, which may decline it by returning null. */
public abstract class ParserAbstract implements Parser {
    protected final List<Refiner> refiners = new ArrayList<>();

    protected abstract Pattern pattern();

    protected abstract ParsedResult extract(String text, Date refDate, Matcher matcher, ChronoOption option);

    @Override
    public List<ParsedResult> execute(String text, Date refDate, ChronoOption options) {
        List<ParsedResult> results = new ArrayList<>();
        Matcher matcher = pattern().matcher(text);
        int from = 0;
        while (from < text.length() && matcher.find(from)) {
            ParsedResult result = extract(text, refDate, matcher, options);
            if (result == null) {
                from = matcher.start() + 1;
                continue;
            }
            results.add(result);
            from = result.index + Math.max(1, result.text.length());
        }
        for (Refiner refiner : refiners) {
            results = refiner.refine(results, text, options);
        }
        return results;
    }
}
