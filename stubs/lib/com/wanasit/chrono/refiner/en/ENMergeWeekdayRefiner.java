// Stand-in for chrono-java (com.wanasit:chrono), not the library: a natural-language date parser with a compact
// set of English (and a Japanese casual) parsers and refiners for the phrases the app's chat text carries.
package com.wanasit.chrono.refiner.en;

import com.wanasit.chrono.ParsedDateComponent;
import com.wanasit.chrono.ParsedDateComponent.Components;
import com.wanasit.chrono.ParsedResult;

import java.util.regex.Pattern;

/** "Friday, March 5": a weekday followed by a date becomes one result with that date and weekday. */
public class ENMergeWeekdayRefiner extends MergeRefiner {
    private static final Pattern GAP = Pattern.compile("\\s*,?\\s*(the\\s*)?", Pattern.CASE_INSENSITIVE);

    @Override
    protected Pattern gap() {
        return GAP;
    }

    @Override
    protected boolean canMerge(ParsedResult first, ParsedResult second) {
        return first.end == null && first.start.isCertain(Components.DayOfWeek)
                && !first.start.isCertain(Components.DayOfMonth) && second.start.isCertain(Components.DayOfMonth);
    }

    @Override
    protected ParsedResult merge(ParsedResult first, ParsedResult second, String text) {
        ParsedResult result = spanning(first, second, text);
        result.start = new ParsedDateComponent(second.start);
        result.start.assign(Components.DayOfWeek, first.start.get(Components.DayOfWeek));
        result.end = second.end;
        return result;
    }
}
