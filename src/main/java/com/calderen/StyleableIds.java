/*
 * Holds fixed attribute-id arrays, each named after the ids it contains, in the same order.
 */
package com.calderen;

public final class StyleableIds {
  public static final int[] ATTRS_16843017_2130969585 = { 16843017, 2130969585 };
  public static final int[] ATTRS_2130969440_2130969489 = { 2130969440, 2130969489 };
  public static final int[] ATTRS_2130968914_2130968915_2130969225 = { 2130968914, 2130968915, 2130969225 };
}
