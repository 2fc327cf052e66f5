/*
 * Two lookup tables from Status ordinals to case numbers. The first sets only API_ERROR to 1 and
 * ERROR to 2. The second numbers SUCCESS, API_ERROR, ERROR and LOADING from 1 to 4. Any ordinal
 * left unset reads 0.
 */
package com.calderen.isopost;

import com.calderen.core.util.network.Status;

public final class StatusSwitchMap {
  public static final int[] $SwitchMap$com$bunz$core$util$network$Status = new int[Status.values().length];
  public static final int[] $SwitchMap$com$bunz$core$util$network$Status$;

  static {
    $SwitchMap$com$bunz$core$util$network$Status[Status.API_ERROR.ordinal()] = 1;
    $SwitchMap$com$bunz$core$util$network$Status[Status.ERROR.ordinal()] = 2;
    $SwitchMap$com$bunz$core$util$network$Status$ = new int[Status.values().length];
    $SwitchMap$com$bunz$core$util$network$Status$[Status.SUCCESS.ordinal()] = 1;
    $SwitchMap$com$bunz$core$util$network$Status$[Status.API_ERROR.ordinal()] = 2;
    $SwitchMap$com$bunz$core$util$network$Status$[Status.ERROR.ordinal()] = 3;
    $SwitchMap$com$bunz$core$util$network$Status$[Status.LOADING.ordinal()] = 4;
  }
}
