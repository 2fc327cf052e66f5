// Stand-in for chrono-java (com.wanasit:chrono), not the library: a natural-language date parser with a compact
// set of English (and a Japanese casual) parsers and refiners for the phrases the app's chat text carries.
package com.wanasit.chrono.refiner.en;

import com.wanasit.chrono.ChronoOption;
import com.wanasit.chrono.ParsedResult;
import com.wanasit.chrono.refiner.Refiner;

import java.util.ArrayList;
import java.util.List;

/** Of two results sharing text, keeps the longer. Results come in text order. */
public class ENRemoveOverlapRefiner implements Refiner {
    @Override
    public List<ParsedResult> refine(List<ParsedResult> results, String text, ChronoOption options) {
        List<ParsedResult> kept = new ArrayList<>();
        for (ParsedResult result : results) {
            ParsedResult prev = kept.isEmpty() ? null : kept.get(kept.size() - 1);
            if (prev != null && result.index < prev.endIndex()) {
                if (result.text.length() > prev.text.length()) {
                    kept.set(kept.size() - 1, result);
                }
            } else {
                kept.add(result);
            }
        }
        return kept;
    }
}
