/*
 * Assigns an int id to each of 96 bindable property names, numbered 0 to 95 in ascending ASCII
 * order of the names. So the underscore-led _all comes first, and uppercase letters sort before
 * lowercase, as in imageTint before images. The data binding library's notifyPropertyChanged and
 * ViewDataBinding.setVariable take ids like these to name a property or variable. Because the
 * numbers follow name order, adding a name shifts every later value, so the constants only make
 * sense when read through these fields and not as literal numbers.
 */
package com.calderen.core;

public class BR {
  /**
   * In the data binding library id 0 stands for every property at once, so notifying it makes
   * bound views re-read all values instead of one.
   */
  public static final int _all = 0;

  /**
   * These are public static final ints, so Java inlines them into any class compiled against them,
   * and a class compiled against an older numbering keeps its old values until it is rebuilt.
   */
  public static final int abuse = 1;

  public static final int ad = 2;

  public static final int amount = 3;

  public static final int blocked = 4;

  public static final int btzValue = 5;

  public static final int campaign = 6;

  public static final int canCopy = 7;

  public static final int category = 8;

  public static final int chatTitle = 9;

  public static final int city = 10;

  public static final int comment = 11;

  public static final int comments = 12;

  public static final int commentsCount = 13;

  public static final int community = 14;

  public static final int community_title = 15;

  public static final int content = 16;

  public static final int contentImage = 17;

  public static final int count = 18;

  public static final int coverImage = 19;

  public static final int creator = 20;

  public static final int currentUser = 21;

  public static final int date = 22;

  public static final int desc = 23;

  public static final int description = 24;

  public static final int displayName = 25;

  public static final int displayNameWithUsername = 26;

  public static final int displayNameWithUsernameWithBrackets = 27;

  public static final int edited = 28;

  public static final int emailVerified = 29;

  public static final int emptyMessage = 30;

  public static final int facebookUsername = 31;

  public static final int fbVerified = 32;

  public static final int followerCount = 33;

  public static final int following = 34;

  public static final int followingCount = 35;

  public static final int googleVerified = 36;

  public static final int handler = 37;

  public static final int image = 38;

  public static final int imageTint = 39;

  public static final int images = 40;

  public static final int info = 41;

  public static final int instagramUsername = 42;

  public static final int invited = 43;

  public static final int isBonus = 44;

  public static final int isCurrentUser = 45;

  public static final int isMedia = 46;

  public static final int isMyComment = 47;

  public static final int isNew = 48;

  public static final int isPrivate = 49;

  public static final int isRequest = 50;

  public static final int item = 51;

  public static final int liked = 52;

  public static final int likesCount = 53;

  public static final int linkedInUsername = 54;

  public static final int location = 55;

  public static final int logo = 56;

  public static final int memberCount = 57;

  public static final int memberStatus = 58;

  public static final int message = 59;

  public static final int myReview = 60;

  public static final int notification = 61;

  public static final int ownComment = 62;

  public static final int ownMessage = 63;

  public static final int pinned = 64;

  public static final int post_count = 65;

  public static final int promoCard = 66;

  public static final int promoCode = 67;

  public static final int query = 68;

  public static final int raters = 69;

  public static final int rating = 70;

  public static final int ratingState = 71;

  public static final int recipient = 72;

  public static final int reposted = 73;

  public static final int review = 74;

  public static final int reviewCount = 75;

  public static final int rewardDesc = 76;

  public static final int selected = 77;

  public static final int sender = 78;

  public static final int sent = 79;

  public static final int shared = 80;

  public static final int size = 81;

  public static final int state = 82;

  public static final int status = 83;

  public static final int subscribed = 84;

  public static final int textColor = 85;

  public static final int timestamp = 86;

  public static final int title = 87;

  public static final int topic = 88;

  public static final int transaction = 89;

  public static final int twitterUsername = 90;

  public static final int unseen = 91;

  public static final int user = 92;

  public static final int username = 93;

  public static final int viewModel = 94;

  /**
   * This is the last and highest id, and with _all at 0 there are 96 ids and no gaps, so a table
   * indexed by these ids needs 96 slots.
   */
  public static final int websiteUrl = 95;
}
