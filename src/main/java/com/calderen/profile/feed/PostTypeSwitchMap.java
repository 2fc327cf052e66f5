package com.calderen.profile.feed;

/**
 * Maps each ProfilePostsFragment.PostType ordinal to a case number: Post is 1, Completed 2 and Like 3. Any
 * other type reads 0.
 */
public final class PostTypeSwitchMap {
  public static final int[] $SwitchMap$com$bunz$profile$feed$FeedItem$PostType = new int[ProfilePostsFragment.PostType.values().length];

  static {
    $SwitchMap$com$bunz$profile$feed$FeedItem$PostType[ProfilePostsFragment.PostType.Post.ordinal()] = 1;
    $SwitchMap$com$bunz$profile$feed$FeedItem$PostType[ProfilePostsFragment.PostType.Completed.ordinal()] = 2;
    $SwitchMap$com$bunz$profile$feed$FeedItem$PostType[ProfilePostsFragment.PostType.Like.ordinal()] = 3;
  }
}
