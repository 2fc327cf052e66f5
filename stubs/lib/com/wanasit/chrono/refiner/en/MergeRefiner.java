// Stand-in for chrono-java (com.wanasit:chrono), not the library: a natural-language date parser with a compact
// set of English (and a Japanese casual) parsers and refiners for the phrases the app's chat text carries.
package com.wanasit.chrono.refiner.en;

import com.wanasit.chrono.ChronoOption;
import com.wanasit.chrono.ParsedResult;
import com.wanasit.chrono.refiner.Refiner;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

/** Merges neighbouring results whose gap matches a pattern (a helper of this stand-in, not a library class). */
abstract class MergeRefiner implements Refiner {
    protected abstract Pattern gap();

    protected abstract boolean canMerge(ParsedResult first, ParsedResult second);

    protected abstract ParsedResult merge(ParsedResult first, ParsedResult second, String text);

    @Override
    public List<ParsedResult> refine(List<ParsedResult> results, String text, ChronoOption options) {
        List<ParsedResult> merged = new ArrayList<>();
        for (int i = 0; i < results.size(); i++) {
            ParsedResult current = results.get(i);
            if (i + 1 < results.size()) {
                ParsedResult next = results.get(i + 1);
                if (next.index >= current.endIndex()
                        && gap().matcher(text.substring(current.endIndex(), next.index)).matches()
                        && canMerge(current, next)) {
                    merged.add(merge(current, next, text));
                    i++;
                    continue;
                }
            }
            merged.add(current);
        }
        return merged;
    }

    static ParsedResult spanning(ParsedResult first, ParsedResult second, String text) {
        ParsedResult result = new ParsedResult(first.parser, first.index, text.substring(first.index, second.endIndex()));
        result.start = first.start;
        result.end = first.end;
        return result;
    }
}
