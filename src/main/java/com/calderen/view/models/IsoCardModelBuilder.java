/*
 * Fluent setters for the ISO card model; each returns the builder so calls chain, and IsoCardModel
 * implements every one by forwarding to its matching apply method.
 */
package com.calderen.view.models;

import android.view.View;

import java.util.List;

public interface IsoCardModelBuilder {
  IsoCardModelBuilder setUserImageUrl(String userImageUrl);

  IsoCardModelBuilder setOnISOItemClickListener(View.OnClickListener onISOItemClickListener);

  IsoCardModelBuilder text(CharSequence text, CharSequence... textFormat);

  IsoCardModelBuilder setUserISOsLeft(int userISOsLeft);

  IsoCardModelBuilder setTopISOs(List<String> topISOs);

  IsoCardModelBuilder setFreshBun(boolean freshBun);

  IsoCardModelBuilder setUserName(String userName);
}
