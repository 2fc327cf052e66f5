// Stand-in for chrono-java (com.wanasit:chrono), not the library: a natural-language date parser with a compact
// set of English (and a Japanese casual) parsers and refiners for the phrases the app's chat text carries.
package com.wanasit.chrono.refiner;

import com.wanasit.chrono.ChronoOption;
import com.wanasit.chrono.ParsedResult;

import java.util.List;

public interface Refiner {
    List<ParsedResult> refine(List<ParsedResult> results, String text, ChronoOption options);
}
