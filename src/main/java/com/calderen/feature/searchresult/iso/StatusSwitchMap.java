package com.calderen.feature.searchresult.iso;

import com.calderen.core.util.network.Status;

// Maps Status values to the case indexes used by switch statements over Status.
public final class StatusSwitchMap {

    /**
     * Indexed by Status ordinal; ERROR maps to 1, API_ERROR to 2, and every other value stays 0.
     */
    public static final int[] $SwitchMap$com$bunz$core$util$network$Status;

    static {
        $SwitchMap$com$bunz$core$util$network$Status = new int[Status.values().length];
        $SwitchMap$com$bunz$core$util$network$Status[Status.ERROR.ordinal()] = 1;
        $SwitchMap$com$bunz$core$util$network$Status[Status.API_ERROR.ordinal()] = 2;
    }
}
