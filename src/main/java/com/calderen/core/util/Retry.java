package com.calderen.core.util;

/**
 * Interface to retry to attempt the operation
 *
 */
public interface Retry {
    /**
     * Takes no arguments and returns nothing; implementers repeat their own operation.
     */
    void retry();
}
