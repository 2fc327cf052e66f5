// Stand-in for chrono-java (com.wanasit:chrono), not the library: a natural-language date parser with a compact
// set of English (and a Japanese casual) parsers and refiners for the phrases the app's chat text carries.
package com.wanasit.chrono.parser.en;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class EnglishConstants {
    public static final Map<String, Integer> DAY_OF_WEEK = new HashMap<>();
    public static final Map<String, Integer> MONTHS = new HashMap<>();

    /** Calendar.DAY_OF_WEEK of a day name or its short form (Sunday is 1). */
    public static int valueForDayOfWeek(String dayOfWeek) {
        Integer value = DAY_OF_WEEK.get(dayOfWeek.toLowerCase(Locale.ENGLISH));
        if (value == null) {
            throw new IllegalArgumentException("Not a day of the week: " + dayOfWeek);
        }
        return value;
    }

    /** Calendar.MONTH of a month name or its short form (January is 0). */
    public static int valueForMonth(String month) {
        Integer value = MONTHS.get(month.toLowerCase(Locale.ENGLISH));
        if (value == null) {
            throw new IllegalArgumentException("Not a month: " + month);
        }
        return value - 1;
    }

    static {
        String[][] days = {{"sunday", "sun"}, {"monday", "mon"}, {"tuesday", "tue", "tues"},
                {"wednesday", "wed"}, {"thursday", "thu", "thur", "thurs"}, {"friday", "fri"}, {"saturday", "sat"}};
        for (int i = 0; i < days.length; i++) {
            for (String name : days[i]) {
                DAY_OF_WEEK.put(name, i + 1);
            }
        }
        String[][] months = {{"january", "jan"}, {"february", "feb"}, {"march", "mar"}, {"april", "apr"}, {"may"},
                {"june", "jun"}, {"july", "jul"}, {"august", "aug"}, {"september", "sep", "sept"},
                {"october", "oct"}, {"november", "nov"}, {"december", "dec"}};
        for (int i = 0; i < months.length; i++) {
            for (String name : months[i]) {
                MONTHS.put(name, i + 1);
                if (name.length() <= 4 && !name.equals("may")) {
                    MONTHS.put(name + ".", i + 1);
                }
            }
        }
    }
}
