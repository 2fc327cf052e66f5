/*
 * Fluent setters for an ISO item row model; each returns the builder. The Kotlin function types
 * take two or three String arguments and return Unit, so Kotlin lambdas pass in directly.
 */
package com.calderen.view.models;

import android.view.View;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;

public interface IsoItemModelBuilder {
  IsoItemModelBuilder setOnDragHandleTouchListener(View.OnTouchListener onDragHandleTouchListener);

  IsoItemModelBuilder setName(String name);

  IsoItemModelBuilder setOnItemMoved(Function3<? super String, ? super String, ? super String, Unit> onItemMoved);

  IsoItemModelBuilder setTitle(CharSequence title);

  IsoItemModelBuilder setIsoItemId(String isoItemId);

  IsoItemModelBuilder setOnEdit(Function2<? super String, ? super String, Unit> onEdit);

  IsoItemModelBuilder setCanEdit(boolean canEdit);

  IsoItemModelBuilder setDescription(String description);
}
