// Stand-in for chrono-java (com.wanasit:chrono), not the library: a natural-language date parser with a compact
// set of English (and a Japanese casual) parsers and refiners for the phrases the app's chat text carries.
package com.wanasit.chrono;

import com.wanasit.chrono.parser.Parser;

/** One date phrase: where it starts in the text, its text, and its start (and, for a range, end) date. */
public class ParsedResult implements Comparable<ParsedResult> {
    public Parser parser;
    public int index;
    public String text;
    public ParsedDateComponent start;
    public ParsedDateComponent end;

    public ParsedResult(Parser parser, int index, String text) {
        this.parser = parser;
        this.index = index;
        this.text = text;
        this.start = new ParsedDateComponent();
    }

    public int endIndex() {
        return index + text.length();
    }

    @Override
    public int compareTo(ParsedResult o) {
        return index - o.index;
    }

    @Override
    public String toString() {
        return "ParsedResult: \"" + text + "\" > " + start.date() + (end != null ? " - " + end.date() : "");
    }
}
