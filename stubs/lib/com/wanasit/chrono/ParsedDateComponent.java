// Stand-in for chrono-java (com.wanasit:chrono), not the library: a natural-language date parser with a compact
// set of English (and a Japanese casual) parsers and refiners for the phrases the app's chat text carries.
package com.wanasit.chrono;

import java.util.Calendar;
import java.util.Date;
import java.util.EnumMap;
import java.util.Map;

/** Date parts found in the text (assigned) or taken from the reference date (implied). */
public class ParsedDateComponent {
    public enum Components { Year, Month, DayOfMonth, Hour, Minute, Second, TimezoneOffset, DayOfWeek, Meridiem }

    protected final Map<Components, Integer> knownValues = new EnumMap<>(Components.class);
    protected final Map<Components, Integer> impliedValues = new EnumMap<>(Components.class);

    public ParsedDateComponent() {
        imply(Components.Hour, 12);
        imply(Components.Minute, 0);
        imply(Components.Second, 0);
    }

    public ParsedDateComponent(ParsedDateComponent other) {
        knownValues.putAll(other.knownValues);
        impliedValues.putAll(other.impliedValues);
    }

    /** The date in the device's time zone; Month is 1-based. */
    public Date date() {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(get(Components.Year), get(Components.Month) - 1, get(Components.DayOfMonth),
                get(Components.Hour), get(Components.Minute), get(Components.Second));
        Integer offset = get(Components.TimezoneOffset);
        if (offset != null) {
            calendar.add(Calendar.MINUTE, calendar.getTimeZone().getRawOffset() / 60000 - offset);
        }
        return calendar.getTime();
    }

    public Integer get(Components component) {
        Integer known = knownValues.get(component);
        return known != null ? known : impliedValues.get(component);
    }

    public boolean isCertain(Components component) {
        return knownValues.containsKey(component);
    }

    public void assign(Components component, int value) {
        knownValues.put(component, value);
        impliedValues.remove(component);
    }

    public void imply(Components component, int value) {
        if (!knownValues.containsKey(component)) {
            impliedValues.put(component, value);
        }
    }

    /** Implies the year, month and day of the reference date. */
    public void implyDate(Date refDate) {
        Calendar c = Calendar.getInstance();
        c.setTime(refDate);
        imply(Components.Year, c.get(Calendar.YEAR));
        imply(Components.Month, c.get(Calendar.MONTH) + 1);
        imply(Components.DayOfMonth, c.get(Calendar.DAY_OF_MONTH));
    }

    @Override
    public String toString() {
        return knownValues + " +(" + impliedValues + ")";
    }
}
