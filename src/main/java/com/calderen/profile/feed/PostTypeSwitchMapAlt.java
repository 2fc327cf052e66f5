/*
 * A table indexed by PostType ordinal that holds the same numbers as PostTypeSwitchMap: Post is 1,
 * Completed 2 and Like 3, and any type left unset reads 0.
 */
package com.calderen.profile.feed;

public final class PostTypeSwitchMapAlt {
  public static final int[] $SwitchMap$com$bunz$profile$feed$FeedItem$PostType = new int[ProfilePostsFragment.PostType.values().length];

  static {
    $SwitchMap$com$bunz$profile$feed$FeedItem$PostType[ProfilePostsFragment.PostType.Post.ordinal()] = 1;
    $SwitchMap$com$bunz$profile$feed$FeedItem$PostType[ProfilePostsFragment.PostType.Completed.ordinal()] = 2;
    $SwitchMap$com$bunz$profile$feed$FeedItem$PostType[ProfilePostsFragment.PostType.Like.ordinal()] = 3;
  }
}
