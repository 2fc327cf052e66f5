// Stand-in for chrono-java (com.wanasit:chrono), not the library: a natural-language date parser with a compact
// set of English (and a Japanese casual) parsers and refiners for the phrases the app's chat text carries.
package com.wanasit.chrono.refiner.en;

import com.wanasit.chrono.ParsedResult;

import java.util.regex.Pattern;

/** "March 5 - March 8", "Friday to Sunday": the first result, ending at the second. */
public class ENMergeDateRangeRefiner extends MergeRefiner {
    private static final Pattern GAP = Pattern.compile("\\s*(to|-|\\u2013|until|through|till)\\s*", Pattern.CASE_INSENSITIVE);

    @Override
    protected Pattern gap() {
        return GAP;
    }

    @Override
    protected boolean canMerge(ParsedResult first, ParsedResult second) {
        return first.end == null && second.end == null;
    }

    @Override
    protected ParsedResult merge(ParsedResult first, ParsedResult second, String text) {
        ParsedResult result = spanning(first, second, text);
        result.end = second.start;
        return result;
    }
}
