// Stand-in for chrono-java (com.wanasit:chrono), not the library: a natural-language date parser with a compact
// set of English (and a Japanese casual) parsers and refiners for the phrases the app's chat text carries.
package com.wanasit.chrono.refiner.en;

import com.wanasit.chrono.ParsedDateComponent;
import com.wanasit.chrono.ParsedDateComponent.Components;
import com.wanasit.chrono.ParsedResult;

import java.util.regex.Pattern;

/** "March 5 at 5pm", "tomorrow 10:30", "5pm tomorrow": one result with the date of one and the time of the other. */
public class ENMergeDateAndTimeRefiner extends MergeRefiner {
    private static final Pattern GAP = Pattern.compile("\\s*(T|at|after|before|on|,|-|@)?\\s*", Pattern.CASE_INSENSITIVE);

    @Override
    protected Pattern gap() {
        return GAP;
    }

    private static boolean onlyTime(ParsedResult r) {
        return r.end == null && r.start.isCertain(Components.Hour) && !r.start.isCertain(Components.DayOfMonth)
                && !r.start.isCertain(Components.DayOfWeek);
    }

    private static boolean onlyDate(ParsedResult r) {
        return r.end == null && !r.start.isCertain(Components.Hour)
                && (r.start.isCertain(Components.DayOfMonth) || r.start.isCertain(Components.DayOfWeek));
    }

    @Override
    protected boolean canMerge(ParsedResult first, ParsedResult second) {
        return (onlyDate(first) && onlyTime(second)) || (onlyTime(first) && onlyDate(second));
    }

    @Override
    protected ParsedResult merge(ParsedResult first, ParsedResult second, String text) {
        ParsedResult date = onlyDate(first) ? first : second;
        ParsedResult time = date == first ? second : first;
        ParsedResult result = spanning(first, second, text);
        result.start = new ParsedDateComponent(date.start);
        for (Components c : new Components[]{Components.Hour, Components.Minute, Components.Second, Components.Meridiem}) {
            Integer value = time.start.get(c);
            if (value != null) {
                result.start.assign(c, value);
            }
        }
        return result;
    }
}
