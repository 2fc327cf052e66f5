/*
 * Holds two int resource identifiers, set once when the class initializes.
 */
package app.resources;

/**
 * Contains resource identifiers.
 */
public final class CommonResIds {

    public static final int resIdFirst;

    public static final int resIdSecond;

    static {
        resIdFirst = 2131427333;
        resIdSecond = 2131427349;
    }
}
