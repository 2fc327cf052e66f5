// Stand-in for chrono-java (com.wanasit:chrono), not the library: a natural-language date parser with a compact
// set of English (and a Japanese casual) parsers and refiners for the phrases the app's chat text carries.
package com.wanasit.chrono.parser.en;

import com.wanasit.chrono.ParsedDateComponent.Components;
import com.wanasit.chrono.ParsedResult;

import java.util.Calendar;
import java.util.Date;

/** Shared pieces of the English parsers (a helper of this stand-in, not a library class). */
final class DatePatterns {
    static final String MONTH = "(jan(?:uary|\\.)?|feb(?:ruary|\\.)?|mar(?:ch|\\.)?|apr(?:il|\\.)?|may|jun(?:e|\\.)?"
            + "|jul(?:y|\\.)?|aug(?:ust|\\.)?|sep(?:tember|t\\.?|\\.)?|oct(?:ober|\\.)?|nov(?:ember|\\.)?|dec(?:ember|\\.)?)";

    private DatePatterns() {
    }

    static boolean validDay(int year, int month, int day) {
        if (month < 1 || month > 12 || day < 1) {
            return false;
        }
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(year, month - 1, 1);
        return day <= c.getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    /** Assigns month and day; the year is the given one, or else the reference year (moved to the nearest). */
    static boolean assignDate(ParsedResult result, Date refDate, Integer year, int month, int day) {
        Calendar ref = Calendar.getInstance();
        ref.setTime(refDate);
        int y = year != null ? year : ref.get(Calendar.YEAR);
        if (!validDay(y, month, day) && !(year == null && validDay(y + 1, month, day))) {
            return false;
        }
        result.start.assign(Components.Month, month);
        result.start.assign(Components.DayOfMonth, day);
        if (year != null) {
            result.start.assign(Components.Year, year);
        } else {
            Calendar candidate = Calendar.getInstance();
            candidate.clear();
            candidate.set(y, month - 1, Math.min(day, 28));
            long diff = candidate.getTimeInMillis() - ref.getTimeInMillis();
            long halfYear = 183L * 24 * 3600 * 1000;
            if (diff > halfYear) {
                y--;
            } else if (diff < -halfYear) {
                y++;
            }
            result.start.imply(Components.Year, y);
        }
        return true;
    }

    static int fullYear(String digits) {
        int y = Integer.parseInt(digits);
        return digits.length() <= 2 ? 2000 + y : y;
    }
}
