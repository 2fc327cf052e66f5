package com.calderen.core.util;

/**
 * Interface to refresh the UI
 *
 */
public interface Refresh {
    /**
     * Takes no arguments; implementers decide what to reload and redraw.
     */
    void refresh();

}
