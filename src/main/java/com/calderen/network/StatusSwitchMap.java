/*
 * Maps each Status ordinal to a small case number in two arrays, so code can switch on those
 * numbers. Constants that are not assigned keep the value 0.
 */
package com.calderen.network;

import com.calderen.core.util.network.Status;

// Ordinal lookup tables for switches over Status
public final class StatusSwitchMap {
    public static final int[] $SwitchMap$com$bunz$core$util$network$Status = new int[Status.values().length];
    public static final int[] $SwitchMap$com$bunz$core$util$network$Status$;

    static {
        Status apiError = Status.API_ERROR;
        $SwitchMap$com$bunz$core$util$network$Status[apiError.ordinal()] = 1;
        Status error = Status.ERROR;
        $SwitchMap$com$bunz$core$util$network$Status[error.ordinal()] = 2;
        // The second array also numbers SUCCESS and LOADING, giving four constants the values 1 to
        // 4. The first array covers only API_ERROR and ERROR.
        $SwitchMap$com$bunz$core$util$network$Status$ = new int[Status.values().length];
        $SwitchMap$com$bunz$core$util$network$Status$[Status.SUCCESS.ordinal()] = 1;
        $SwitchMap$com$bunz$core$util$network$Status$[apiError.ordinal()] = 2;
        $SwitchMap$com$bunz$core$util$network$Status$[error.ordinal()] = 3;
        $SwitchMap$com$bunz$core$util$network$Status$[Status.LOADING.ordinal()] = 4;
    }
}
