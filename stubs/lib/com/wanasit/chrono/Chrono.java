// Stand-in for chrono-java (com.wanasit:chrono), not the library: a natural-language date parser with a compact
// set of English (and a Japanese casual) parsers and refiners for the phrases the app's chat text carries.
package com.wanasit.chrono;

import com.wanasit.chrono.parser.Parser;
import com.wanasit.chrono.refiner.Refiner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public class Chrono {
    protected final ChronoOption options;

    public Chrono(ChronoOption options) {
        this.options = options;
    }

    public List<ParsedResult> parse(String text) {
        return parse(text, new Date());
    }

    /** Every parser's results in text order, then passed through each refiner in turn. */
    public List<ParsedResult> parse(String text, Date refDate) {
        List<ParsedResult> results = new ArrayList<>();
        for (Parser parser : options.parsers) {
            results.addAll(parser.execute(text, refDate, options));
        }
        Collections.sort(results);
        for (Refiner refiner : options.refiners) {
            results = refiner.refine(results, text, options);
        }
        return results;
    }
}
