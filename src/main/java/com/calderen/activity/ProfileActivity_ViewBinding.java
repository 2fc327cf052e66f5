/*
 * Fills ProfileActivity's two reveal-layout views from a view tree and clears them on unbind. Each
 * lookup fails with the quoted field description if its id is missing. unbind clears target first,
 * so a second call throws.
 */
package com.calderen.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calderen.R;

public class ProfileActivity_ViewBinding implements Unbinder {
  private ProfileActivity target;

  public ProfileActivity_ViewBinding(ProfileActivity target, View source) {
    this.target = target;

    target.mContainer = Utils.findRequiredView(source, R.id.lyt_container, "field 'mContainer'");
    target.mRevealView = Utils.findRequiredView(source, R.id.reveal_view, "field 'mRevealView'");
  }

  @Override
  public void unbind() {
    ProfileActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mContainer = null;
    target.mRevealView = null;
  }
}
