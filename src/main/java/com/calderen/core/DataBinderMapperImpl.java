/*
 * Acts as this module's data binding mapper: collectDependencies returns the base adapters mapper
 * and the Epoxy data binding mapper, and the lookups here resolve layout tags and property ids.
 * Both layout tables start empty and nothing in the class fills them, so getLayoutId yields 0 for
 * every tag and both getDataBinder overloads return null. convertBrIdToString answers from its own
 * table of 28 names.
 */
package com.calderen.core;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(0);

  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(2);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.airbnb.epoxy.databinding.DataBinderMapperImpl());
    return result;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view,
      int layoutId) {
    // SparseIntArray.get returns 0 for a missing key, which is why only a positive result counts
    // as a layout known here.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views,
      int layoutId) {
    // A null or empty array returns before views[0] is read, so no index exception is thrown.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    // A missing tag yields null from the HashMap, and it becomes 0 here instead of failing on
    // unboxing.
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // SparseArray.get returns null for ids outside 0 to 27, so callers get null and not an
    // exception.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  private static class InnerBrLookup {
    /**
     * An initial capacity of 28 matches the keys 0 to 27 put below, so the array need not grow.
     */
    static final SparseArray<String> sKeys = new SparseArray<String>(28);

    static {
      sKeys.put(0, "_all");
      sKeys.put(1, "blocked");
      sKeys.put(2, "btzValue");
      sKeys.put(3, "commentsCount");
      sKeys.put(4, "description");
      sKeys.put(5, "displayNameWithUsername");
      sKeys.put(6, "displayNameWithUsernameWithBrackets");
      sKeys.put(7, "emailVerified");
      sKeys.put(8, "facebookUsername");
      sKeys.put(9, "fbVerified");
      sKeys.put(10, "followerCount");
      sKeys.put(11, "following");
      sKeys.put(12, "followingCount");
      sKeys.put(13, "googleVerified");
      sKeys.put(14, "image");
      sKeys.put(15, "instagramUsername");
      sKeys.put(16, "liked");
      sKeys.put(17, "likesCount");
      sKeys.put(18, "linkedInUsername");
      sKeys.put(19, "location");
      sKeys.put(20, "promoCard");
      sKeys.put(21, "promoCode");
      sKeys.put(22, "reposted");
      sKeys.put(23, "status");
      sKeys.put(24, "subscribed");
      sKeys.put(25, "title");
      sKeys.put(26, "twitterUsername");
      sKeys.put(27, "websiteUrl");
    }
  }

  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(0);
  }
}
