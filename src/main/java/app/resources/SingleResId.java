package app.resources;

/**
 * Wrapper class for resource identifier.
 */
public final class SingleResId {
    public static final int resId;

    static {
        // Static-block assignment makes this no compile-time constant, nor case label.
        resId = 2131755011;
    }
}
