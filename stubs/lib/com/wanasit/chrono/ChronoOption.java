// Stand-in for chrono-java (com.wanasit:chrono), not the library: a natural-language date parser with a compact
// set of English (and a Japanese casual) parsers and refiners for the phrases the app's chat text carries.
package com.wanasit.chrono;

import com.wanasit.chrono.parser.Parser;
import com.wanasit.chrono.parser.en.ENInternationalStandardParser;
import com.wanasit.chrono.parser.en.ENMonthNameLittleEndianParser;
import com.wanasit.chrono.parser.en.ENMonthNameMiddleEndianParser;
import com.wanasit.chrono.parser.en.ENSlashDateFormatParser;
import com.wanasit.chrono.parser.en.ENTimeAgoFormatParser;
import com.wanasit.chrono.parser.en.ENTimeExpressionParser;
import com.wanasit.chrono.refiner.Refiner;
import com.wanasit.chrono.refiner.en.ENMergeDateAndTimeRefiner;
import com.wanasit.chrono.refiner.en.ENMergeDateRangeRefiner;
import com.wanasit.chrono.refiner.en.ENRemoveOverlapRefiner;

import java.util.ArrayList;
import java.util.List;

public class ChronoOption {
    public final List<Parser> parsers = new ArrayList<>();
    public final List<Refiner> refiners = new ArrayList<>();

    private ChronoOption() {
    }

    /** Dates by month name, slash and ISO formats, times of day and "... ago"; overlaps removed, date and time merged. */
    public static ChronoOption standartOptions() {
        ChronoOption options = new ChronoOption();
        options.parsers.add(new ENInternationalStandardParser());
        options.parsers.add(new ENMonthNameLittleEndianParser());
        options.parsers.add(new ENMonthNameMiddleEndianParser());
        options.parsers.add(new ENSlashDateFormatParser());
        options.parsers.add(new ENTimeAgoFormatParser());
        options.parsers.add(new ENTimeExpressionParser());
        options.refiners.add(new ENRemoveOverlapRefiner());
        options.refiners.add(new ENMergeDateAndTimeRefiner());
        options.refiners.add(new ENMergeDateRangeRefiner());
        return options;
    }
}
