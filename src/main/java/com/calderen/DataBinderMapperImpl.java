/*
 * Maps Android layout resource ids and view tags to concrete ViewDataBinding classes, and binding
 * variable ids to their names, under the DataBinderMapper contract of the androidx data binding
 * library. A call to getDataBinder turns the resource id into a dense internal id through
 * INTERNAL_LAYOUT_ID_LOOKUP and checks that the root view has a tag. It then routes by internal id
 * to one of two switch methods, each of which checks the exact tag string before it builds the
 * binding. getLayoutId goes the other way, from tag string to resource id, through
 * InnerLayoutIdLookup, and convertBrIdToString reads names from InnerBrLookup. All tables are
 * static, filled once in static initializers and only read afterwards, so the layout tables and
 * the switch cases have to list the same layouts for both directions to agree.
 */
package com.calderen;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Has no instance fields. Every method reads only the static tables below, so any two instances
 * give the same answers for the same input.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Internal ids run densely from 1 to 88, one per layout, in alphabetical order of layout name.
   * The value 0 is never assigned because SparseIntArray.get returns 0 for a missing key, and
   * getDataBinder reads 0 as a layout this class does not handle.
   */
  private static final int LAYOUT_ACTIVITYCOMMUNITY = 1;

  private static final int LAYOUT_ACTIVITYFULLSCREENIMAGE = 2;

  /**
   * Each constant is used twice: once as a value in INTERNAL_LAYOUT_ID_LOOKUP and once as a case
   * label. Changing a number without changing both breaks the link between a resource id and its
   * binding.
   */
  private static final int LAYOUT_ACTIVITYSENDBTZ = 3;

  private static final int LAYOUT_BOTTOMSHEETCOMMENTOPTIONS = 4;

  private static final int LAYOUT_BOTTOMSHEETCOMMUNITYOPTIONS = 5;

  private static final int LAYOUT_BOTTOMSHEETPOSTOPTIONS = 6;

  private static final int LAYOUT_BOTTOMSHEETTOPICMESSAGERETRY = 7;

  private static final int LAYOUT_BOTTOMSHEETTOPICOPTIONS = 8;

  private static final int LAYOUT_CARDURLCONTENT = 9;

  private static final int LAYOUT_DIALOGTRANSACTIONDETAIL = 10;

  /**
   * empty_view keeps its own id, 11, apart from item_isos_empty_view at 54. The two resolve to
   * different binding classes, and only the view's tag decides which one is built.
   */
  private static final int LAYOUT_EMPTYVIEW = 11;

  private static final int LAYOUT_FRAGMENTBTZINPUT = 12;

  private static final int LAYOUT_FRAGMENTCAMPAIGNSURVEY = 13;

  private static final int LAYOUT_FRAGMENTCHATINFO = 14;

  private static final int LAYOUT_FRAGMENTCOMMUNITYINFO = 15;

  private static final int LAYOUT_FRAGMENTCOMMUNITYMAININFO = 16;

  private static final int LAYOUT_FRAGMENTCOMMUNITYVIEW = 17;

  private static final int LAYOUT_FRAGMENTCREATETOPIC = 18;

  private static final int LAYOUT_FRAGMENTFOLLOWERLIST = 19;

  private static final int LAYOUT_FRAGMENTISOSFEED = 20;

  private static final int LAYOUT_FRAGMENTPOSTVIEW = 21;

  private static final int LAYOUT_FRAGMENTPROFILE = 22;

  private static final int LAYOUT_FRAGMENTREPORT = 23;

  private static final int LAYOUT_FRAGMENTREVIEW = 24;

  private static final int LAYOUT_FRAGMENTREVIEWLIST = 25;

  private static final int LAYOUT_FRAGMENTREVIEWREQUEST = 26;

  private static final int LAYOUT_FRAGMENTREVIEWVIEW = 27;

  private static final int LAYOUT_FRAGMENTSAVEDSEARCHLIST = 28;

  private static final int LAYOUT_FRAGMENTSELECTCOMMUNITY = 29;

  private static final int LAYOUT_FRAGMENTTRENDINGISOS = 30;

  /**
   * From here through 87 every constant names an item_ layout. These ids run across both dispatch
   * groups, so item_ layouts are handled by both switch methods.
   */
  private static final int LAYOUT_ITEMABUSE = 31;

  private static final int LAYOUT_ITEMCATEGORY = 32;

  private static final int LAYOUT_ITEMCATEGORYFILTER = 33;

  private static final int LAYOUT_ITEMCOLLECTION = 34;

  private static final int LAYOUT_ITEMCOMMENT = 35;

  private static final int LAYOUT_ITEMCOMMUNITY = 36;

  private static final int LAYOUT_ITEMCOMMUNITYSQUARE = 37;

  private static final int LAYOUT_ITEMCOMMUNITYSUGGEST = 38;

  private static final int LAYOUT_ITEMDELETEDCOMMENT = 39;

  private static final int LAYOUT_ITEMDIRECTMESSAGE = 40;

  private static final int LAYOUT_ITEMDIRECTMESSAGEFROMME = 41;

  private static final int LAYOUT_ITEMEMPTYFEEDCREATEPOST = 42;

  private static final int LAYOUT_ITEMEMPTYFEEDINSTAGRAM = 43;

  private static final int LAYOUT_ITEMEMPTYFEEDINVITEFRIENDS = 44;

  private static final int LAYOUT_ITEMEMPTYHOMEFEED = 45;

  private static final int LAYOUT_ITEMFEEDAD = 46;

  private static final int LAYOUT_ITEMFEEDCONTENTPOST = 47;

  private static final int LAYOUT_ITEMGRIDINTENT = 48;

  private static final int LAYOUT_ITEMIMAGECOMMENT = 49;

  /**
   * Last id of the first group: (50 - 1) / 50 = 0, so getDataBinder sends this layout to
   * internalGetViewDataBinding0.
   */
  private static final int LAYOUT_ITEMIMAGEDIRECTMESSAGE = 50;

  /**
   * First id of the second group: (51 - 1) / 50 = 1 sends it to internalGetViewDataBinding1.
   * Inserting a constant above this one shifts this id and every later id by one, and each layout
   * then has to sit in the switch that matches its new group.
   */
  private static final int LAYOUT_ITEMIMAGEDIRECTMESSAGEFROMME = 51;

  private static final int LAYOUT_ITEMINBOX = 52;

  private static final int LAYOUT_ITEMINVITEUSER = 53;

  private static final int LAYOUT_ITEMISOSEMPTYVIEW = 54;

  private static final int LAYOUT_ITEMMAKEOFFER = 55;

  private static final int LAYOUT_ITEMMARKETINGPROMO = 56;

  private static final int LAYOUT_ITEMNOTIFICATION = 57;

  private static final int LAYOUT_ITEMNOTIFICATIONINTENT = 58;

  private static final int LAYOUT_ITEMPOSTCOMMENTS = 59;

  private static final int LAYOUT_ITEMPOSTGRID = 60;

  private static final int LAYOUT_ITEMPOSTHEADER = 61;

  private static final int LAYOUT_ITEMPOSTMAPVIEW = 62;

  private static final int LAYOUT_ITEMPOSTSHARETOCHAT = 63;

  private static final int LAYOUT_ITEMPROFILEHEADER = 64;

  private static final int LAYOUT_ITEMREVIEW = 65;

  private static final int LAYOUT_ITEMSEARCHRECENTCOMMUNITY = 66;

  private static final int LAYOUT_ITEMSEARCHUSER = 67;

  private static final int LAYOUT_ITEMSIMPLECOLLECTION = 68;

  private static final int LAYOUT_ITEMSIMPLECOMMUNITY = 69;

  private static final int LAYOUT_ITEMSIMPLESEARCHAUTOCOMPLETE = 70;

  private static final int LAYOUT_ITEMSIMPLEUSER = 71;

  private static final int LAYOUT_ITEMSIMPLEUSERDARK = 72;

  private static final int LAYOUT_ITEMSYSTEMMESSAGECHATNAME = 73;

  private static final int LAYOUT_ITEMSYSTEMMESSAGEITEM = 74;

  private static final int LAYOUT_ITEMSYSTEMMESSAGEMYTRANSACTION = 75;

  private static final int LAYOUT_ITEMSYSTEMMESSAGEREVIEW = 76;

  private static final int LAYOUT_ITEMSYSTEMMESSAGETRANSACTION = 77;

  private static final int LAYOUT_ITEMTOPIC = 78;

  private static final int LAYOUT_ITEMTOPICARTICLEMESSAGE = 79;

  private static final int LAYOUT_ITEMTOPICFEED = 80;

  private static final int LAYOUT_ITEMTOPICFORSHARE = 81;

  private static final int LAYOUT_ITEMTOPICIMAGEMESSAGE = 82;

  private static final int LAYOUT_ITEMTOPICMESSAGE = 83;

  private static final int LAYOUT_ITEMTOPICMESSAGEHEADER = 84;

  private static final int LAYOUT_ITEMTRANSACTION = 85;

  private static final int LAYOUT_ITEMTRENDINGSECTIONHEADER = 86;

  private static final int LAYOUT_ITEMUSERFOLLOW = 87;

  /**
   * Highest id: (88 - 1) / 50 = 1. Ids up to 100 would still land in group 1, while id 101 would
   * give group 2, and getDataBinder has no case for that.
   */
  private static final int LAYOUT_TOPICURLCONTENT = 88;

  /**
   * Maps R.layout resource ids to the internal constants above. The capacity of 88 equals the
   * number of puts in the static block, so filling it needs no growth. Looking up any resource id
   * that was not put here gives 0.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(88);

  static {
    // Each put pairs a layout resource with its internal constant. A layout that appears in
    // InnerLayoutIdLookup but not here would let getLayoutId resolve its tag while getDataBinder
    // returns null for it.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_community, LAYOUT_ACTIVITYCOMMUNITY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_fullscreen_image, LAYOUT_ACTIVITYFULLSCREENIMAGE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_send_btz, LAYOUT_ACTIVITYSENDBTZ);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.bottom_sheet_comment_options, LAYOUT_BOTTOMSHEETCOMMENTOPTIONS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.bottom_sheet_community_options, LAYOUT_BOTTOMSHEETCOMMUNITYOPTIONS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.bottom_sheet_post_options, LAYOUT_BOTTOMSHEETPOSTOPTIONS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.bottom_sheet_topic_message_retry, LAYOUT_BOTTOMSHEETTOPICMESSAGERETRY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.bottom_sheet_topic_options, LAYOUT_BOTTOMSHEETTOPICOPTIONS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.card_url_content, LAYOUT_CARDURLCONTENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_transaction_detail, LAYOUT_DIALOGTRANSACTIONDETAIL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.empty_view, LAYOUT_EMPTYVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_btz_input, LAYOUT_FRAGMENTBTZINPUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_campaign_survey, LAYOUT_FRAGMENTCAMPAIGNSURVEY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_chat_info, LAYOUT_FRAGMENTCHATINFO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_community_info, LAYOUT_FRAGMENTCOMMUNITYINFO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_community_main_info, LAYOUT_FRAGMENTCOMMUNITYMAININFO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_community_view, LAYOUT_FRAGMENTCOMMUNITYVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_create_topic, LAYOUT_FRAGMENTCREATETOPIC);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_follower_list, LAYOUT_FRAGMENTFOLLOWERLIST);
    // R.layout here and com.calderen.R.layout in InnerLayoutIdLookup name the same class, because
    // this class is in package com.calderen. Both tables therefore key on identical resource ids.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_isos_feed, LAYOUT_FRAGMENTISOSFEED);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_post_view, LAYOUT_FRAGMENTPOSTVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_profile, LAYOUT_FRAGMENTPROFILE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_report, LAYOUT_FRAGMENTREPORT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_review, LAYOUT_FRAGMENTREVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_review_list, LAYOUT_FRAGMENTREVIEWLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_review_request, LAYOUT_FRAGMENTREVIEWREQUEST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_review_view, LAYOUT_FRAGMENTREVIEWVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_saved_search_list, LAYOUT_FRAGMENTSAVEDSEARCHLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_select_community, LAYOUT_FRAGMENTSELECTCOMMUNITY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_trending_isos, LAYOUT_FRAGMENTTRENDINGISOS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_abuse, LAYOUT_ITEMABUSE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_category, LAYOUT_ITEMCATEGORY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_category_filter, LAYOUT_ITEMCATEGORYFILTER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_collection, LAYOUT_ITEMCOLLECTION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_comment, LAYOUT_ITEMCOMMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_community, LAYOUT_ITEMCOMMUNITY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_community_square, LAYOUT_ITEMCOMMUNITYSQUARE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_community_suggest, LAYOUT_ITEMCOMMUNITYSUGGEST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_deleted_comment, LAYOUT_ITEMDELETEDCOMMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_direct_message, LAYOUT_ITEMDIRECTMESSAGE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_direct_message_from_me, LAYOUT_ITEMDIRECTMESSAGEFROMME);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_empty_feed_create_post, LAYOUT_ITEMEMPTYFEEDCREATEPOST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_empty_feed_instagram, LAYOUT_ITEMEMPTYFEEDINSTAGRAM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_empty_feed_invite_friends, LAYOUT_ITEMEMPTYFEEDINVITEFRIENDS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_empty_home_feed, LAYOUT_ITEMEMPTYHOMEFEED);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_feed_ad, LAYOUT_ITEMFEEDAD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_feed_content_post, LAYOUT_ITEMFEEDCONTENTPOST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_grid_intent, LAYOUT_ITEMGRIDINTENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_image_comment, LAYOUT_ITEMIMAGECOMMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_image_direct_message, LAYOUT_ITEMIMAGEDIRECTMESSAGE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_image_direct_message_from_me, LAYOUT_ITEMIMAGEDIRECTMESSAGEFROMME);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_inbox, LAYOUT_ITEMINBOX);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_invite_user, LAYOUT_ITEMINVITEUSER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_isos_empty_view, LAYOUT_ITEMISOSEMPTYVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_make_offer, LAYOUT_ITEMMAKEOFFER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_marketing_promo, LAYOUT_ITEMMARKETINGPROMO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_notification, LAYOUT_ITEMNOTIFICATION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_notification_intent, LAYOUT_ITEMNOTIFICATIONINTENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_post_comments, LAYOUT_ITEMPOSTCOMMENTS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_post_grid, LAYOUT_ITEMPOSTGRID);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_post_header, LAYOUT_ITEMPOSTHEADER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_post_map_view, LAYOUT_ITEMPOSTMAPVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_post_share_to_chat, LAYOUT_ITEMPOSTSHARETOCHAT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_profile_header, LAYOUT_ITEMPROFILEHEADER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_review, LAYOUT_ITEMREVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_search_recent_community, LAYOUT_ITEMSEARCHRECENTCOMMUNITY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_search_user, LAYOUT_ITEMSEARCHUSER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_simple_collection, LAYOUT_ITEMSIMPLECOLLECTION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_simple_community, LAYOUT_ITEMSIMPLECOMMUNITY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_simple_search_autocomplete, LAYOUT_ITEMSIMPLESEARCHAUTOCOMPLETE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_simple_user, LAYOUT_ITEMSIMPLEUSER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_simple_user_dark, LAYOUT_ITEMSIMPLEUSERDARK);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_system_message_chat_name, LAYOUT_ITEMSYSTEMMESSAGECHATNAME);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_system_message_item, LAYOUT_ITEMSYSTEMMESSAGEITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_system_message_my_transaction, LAYOUT_ITEMSYSTEMMESSAGEMYTRANSACTION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_system_message_review, LAYOUT_ITEMSYSTEMMESSAGEREVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_system_message_transaction, LAYOUT_ITEMSYSTEMMESSAGETRANSACTION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_topic, LAYOUT_ITEMTOPIC);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_topic_article_message, LAYOUT_ITEMTOPICARTICLEMESSAGE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_topic_feed, LAYOUT_ITEMTOPICFEED);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_topic_for_share, LAYOUT_ITEMTOPICFORSHARE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_topic_image_message, LAYOUT_ITEMTOPICIMAGEMESSAGE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_topic_message, LAYOUT_ITEMTOPICMESSAGE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_topic_message_header, LAYOUT_ITEMTOPICMESSAGEHEADER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_transaction, LAYOUT_ITEMTRANSACTION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_trending_section_header, LAYOUT_ITEMTRENDINGSECTIONHEADER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_user_follow, LAYOUT_ITEMUSERFOLLOW);
    // Last of the 88 puts, one for each internal constant declared above.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.topic_url_content, LAYOUT_TOPICURLCONTENT);
  }

  /**
   * Handles internal ids 1 through 50, the ids for which (id - 1) / 50 is 0. For each id the
   * view's tag must equal the exact string 'layout/' + layout name + '_0'. A match builds that
   * layout's binding class around the given component and view. Any other tag, including one that
   * is not a String, throws IllegalArgumentException with the layout name and the received tag.
   */
  private ViewDataBinding internalGetViewDataBinding0(DataBindingComponent component, View view,
      int internalId, Object tag) {
    // Cases are keyed by the internal constants, not by R.layout values. A raw resource id passed
    // here would match some other case or none at all.
    switch(internalId) {
      case  LAYOUT_ACTIVITYCOMMUNITY: {
        // The string literal is the receiver of equals, so a tag of any type is compared without a
        // cast or a NullPointerException. getDataBinder rejects a null tag before this method is
        // reached.
        if ("layout/activity_community_0".equals(tag)) {
          // The class built here is FragmentContainerBinding, whose name does not follow the
          // layout name. Only the tag string links a case to its layout, so a search by layout
          // name will not find this class.
          return new com.calderen.databinding.FragmentContainerBinding(component, view);
        }
        // Reached when the view was inflated for this layout id but carries some other tag, for
        // example 'layout/activity_community_1'. String concatenation puts the tag's toString into
        // the message, so a non-String tag is still reported.
        throw new IllegalArgumentException("The tag for activity_community is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYFULLSCREENIMAGE: {
        if ("layout/activity_fullscreen_image_0".equals(tag)) {
          return new com.calderen.databinding.ToolbarPagerBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_fullscreen_image is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYSENDBTZ: {
        if ("layout/activity_send_btz_0".equals(tag)) {
          // Every case calls a constructor of the same shape, (component, view). The component
          // passed into getDataBinder reaches the binding unchanged.
          return new com.calderen.databinding.ContainerToolbarBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_send_btz is invalid. Received: " + tag);
      }
      case  LAYOUT_BOTTOMSHEETCOMMENTOPTIONS: {
        if ("layout/bottom_sheet_comment_options_0".equals(tag)) {
          return new com.calderen.databinding.CommentMenuBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for bottom_sheet_comment_options is invalid. Received: " + tag);
      }
      case  LAYOUT_BOTTOMSHEETCOMMUNITYOPTIONS: {
        if ("layout/bottom_sheet_community_options_0".equals(tag)) {
          return new com.calderen.databinding.CommunityReportBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for bottom_sheet_community_options is invalid. Received: " + tag);
      }
      case  LAYOUT_BOTTOMSHEETPOSTOPTIONS: {
        if ("layout/bottom_sheet_post_options_0".equals(tag)) {
          return new com.calderen.databinding.PostFollowBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for bottom_sheet_post_options is invalid. Received: " + tag);
      }
      case  LAYOUT_BOTTOMSHEETTOPICMESSAGERETRY: {
        if ("layout/bottom_sheet_topic_message_retry_0".equals(tag)) {
          return new com.calderen.databinding.DeleteTopicBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for bottom_sheet_topic_message_retry is invalid. Received: " + tag);
      }
      case  LAYOUT_BOTTOMSHEETTOPICOPTIONS: {
        if ("layout/bottom_sheet_topic_options_0".equals(tag)) {
          return new com.calderen.databinding.CreatorInfoBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for bottom_sheet_topic_options is invalid. Received: " + tag);
      }
      case  LAYOUT_CARDURLCONTENT: {
        if ("layout/card_url_content_0".equals(tag)) {
          // card_url_content builds CardUrlContentBinding here. The separate topic_url_content
          // layout is id 88 in the second method and builds RemovableUrlCardBinding, so the two
          // URL card layouts never share a binding.
          return new com.calderen.databinding.CardUrlContentBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for card_url_content is invalid. Received: " + tag);
      }
      case  LAYOUT_DIALOGTRANSACTIONDETAIL: {
        if ("layout/dialog_transaction_detail_0".equals(tag)) {
          return new com.calderen.databinding.TransactionItemBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_transaction_detail is invalid. Received: " + tag);
      }
      case  LAYOUT_EMPTYVIEW: {
        if ("layout/empty_view_0".equals(tag)) {
          // The empty_view tag builds ArticleItemBinding. The binding class is fixed by this
          // pairing, not derived from the layout name.
          return new com.calderen.databinding.ArticleItemBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for empty_view is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTBTZINPUT: {
        if ("layout/fragment_btz_input_0".equals(tag)) {
          return new com.calderen.databinding.PersonInfoBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_btz_input is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTCAMPAIGNSURVEY: {
        if ("layout/fragment_campaign_survey_0".equals(tag)) {
          return new com.calderen.databinding.CampaignBinding2(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_campaign_survey is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTCHATINFO: {
        if ("layout/fragment_chat_info_0".equals(tag)) {
          return new com.calderen.databinding.FragmentChatInfoBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_chat_info is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTCOMMUNITYINFO: {
        if ("layout/fragment_community_info_0".equals(tag)) {
          // fragment_community_info builds UserCardBinding, and item_topic_article_message in the
          // second method builds UserCardBinding2. These are distinct classes, each reachable only
          // through its own tag.
          return new com.calderen.databinding.UserCardBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_community_info is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTCOMMUNITYMAININFO: {
        if ("layout/fragment_community_main_info_0".equals(tag)) {
          return new com.calderen.databinding.CommunityDetailBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_community_main_info is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTCOMMUNITYVIEW: {
        if ("layout/fragment_community_view_0".equals(tag)) {
          return new com.calderen.databinding.TopicsBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_community_view is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTCREATETOPIC: {
        if ("layout/fragment_create_topic_0".equals(tag)) {
          return new com.calderen.databinding.CreateTopicBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_create_topic is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTFOLLOWERLIST: {
        if ("layout/fragment_follower_list_0".equals(tag)) {
          return new com.calderen.databinding.FriendsListBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_follower_list is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTISOSFEED: {
        if ("layout/fragment_isos_feed_0".equals(tag)) {
          return new com.calderen.databinding.IsosListBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_isos_feed is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTPOSTVIEW: {
        if ("layout/fragment_post_view_0".equals(tag)) {
          // fragment_post_view builds ItemDetailBindingImpl, while item_post_header at id 61
          // builds ItemDetailBinding2. Moving a layout between these two cases would hand a view
          // to a binding class written for the other layout.
          return new com.calderen.databinding.ItemDetailBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_post_view is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTPROFILE: {
        if ("layout/fragment_profile_0".equals(tag)) {
          return new com.calderen.databinding.FragmentProfileBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_profile is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTREPORT: {
        if ("layout/fragment_report_0".equals(tag)) {
          return new com.calderen.databinding.AbuseReportBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_report is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTREVIEW: {
        if ("layout/fragment_review_0".equals(tag)) {
          return new com.calderen.databinding.ReviewFormBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_review is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTREVIEWLIST: {
        if ("layout/fragment_review_list_0".equals(tag)) {
          return new com.calderen.databinding.ReviewListBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_review_list is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTREVIEWREQUEST: {
        if ("layout/fragment_review_request_0".equals(tag)) {
          return new com.calderen.databinding.ReviewRequestBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_review_request is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTREVIEWVIEW: {
        if ("layout/fragment_review_view_0".equals(tag)) {
          return new com.calderen.databinding.ReviewItemBinding2(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_review_view is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTSAVEDSEARCHLIST: {
        if ("layout/fragment_saved_search_list_0".equals(tag)) {
          return new com.calderen.databinding.SavedSearchBinding3(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_saved_search_list is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTSELECTCOMMUNITY: {
        if ("layout/fragment_select_community_0".equals(tag)) {
          return new com.calderen.databinding.CommunitiesListBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_select_community is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTTRENDINGISOS: {
        if ("layout/fragment_trending_isos_0".equals(tag)) {
          return new com.calderen.databinding.TrendingIsosBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_trending_isos is invalid. Received: " + tag);
      }
      // First item_ case, internal id 31. Item layouts from here up to item_image_direct_message
      // stay in this method.
      case  LAYOUT_ITEMABUSE: {
        if ("layout/item_abuse_0".equals(tag)) {
          return new com.calderen.databinding.AbuseBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for item_abuse is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMCATEGORY: {
        if ("layout/item_category_0".equals(tag)) {
          return new com.calderen.databinding.CategoryItemBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for item_category is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMCATEGORYFILTER: {
        // The tags 'layout/item_category_0' and 'layout/item_category_filter_0' share a prefix,
        // but equals compares the whole string, so neither view can match the other's case.
        if ("layout/item_category_filter_0".equals(tag)) {
          return new com.calderen.databinding.CategoryBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for item_category_filter is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMCOLLECTION: {
        if ("layout/item_collection_0".equals(tag)) {
          return new com.calderen.databinding.DescriptionImagesBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for item_collection is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMCOMMENT: {
        if ("layout/item_comment_0".equals(tag)) {
          // item_comment builds CommentItemBinding, and item_image_comment at id 49 builds
          // CommentItemBinding3. Two comment layouts, two distinct classes, selected only by tag.
          return new com.calderen.databinding.CommentItemBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for item_comment is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMCOMMUNITY: {
        if ("layout/item_community_0".equals(tag)) {
          return new com.calderen.databinding.ImageCardBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for item_community is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMCOMMUNITYSQUARE: {
        if ("layout/item_community_square_0".equals(tag)) {
          return new com.calderen.databinding.ImageDescriptionBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for item_community_square is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMCOMMUNITYSUGGEST: {
        if ("layout/item_community_suggest_0".equals(tag)) {
          return new com.calderen.databinding.ItemCommunitySuggestBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for item_community_suggest is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMDELETEDCOMMENT: {
        if ("layout/item_deleted_comment_0".equals(tag)) {
          return new com.calderen.databinding.CommentDeletedBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for item_deleted_comment is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMDIRECTMESSAGE: {
        if ("layout/item_direct_message_0".equals(tag)) {
          // item_direct_message and item_direct_message_from_me are distinct ids with distinct
          // tags. They build MessageItemBindingImpl and MessageItemBindingImpl2 respectively, so a
          // view from one never satisfies the other's case.
          return new com.calderen.databinding.MessageItemBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_direct_message is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMDIRECTMESSAGEFROMME: {
        if ("layout/item_direct_message_from_me_0".equals(tag)) {
          return new com.calderen.databinding.MessageItemBindingImpl2(component, view);
        }
        throw new IllegalArgumentException("The tag for item_direct_message_from_me is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMEMPTYFEEDCREATEPOST: {
        if ("layout/item_empty_feed_create_post_0".equals(tag)) {
          return new com.calderen.databinding.CreatePostStatusBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for item_empty_feed_create_post is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMEMPTYFEEDINSTAGRAM: {
        if ("layout/item_empty_feed_instagram_0".equals(tag)) {
          return new com.calderen.databinding.InstagramFollowBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for item_empty_feed_instagram is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMEMPTYFEEDINVITEFRIENDS: {
        if ("layout/item_empty_feed_invite_friends_0".equals(tag)) {
          return new com.calderen.databinding.InviteFriendsBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for item_empty_feed_invite_friends is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMEMPTYHOMEFEED: {
        if ("layout/item_empty_home_feed_0".equals(tag)) {
          return new com.calderen.databinding.EmptyHomeBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for item_empty_home_feed is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMFEEDAD: {
        if ("layout/item_feed_ad_0".equals(tag)) {
          // item_feed_ad builds AdBinding. Like every case here, it throws rather than returning
          // null when the id matches and the tag does not.
          return new com.calderen.databinding.AdBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for item_feed_ad is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMFEEDCONTENTPOST: {
        if ("layout/item_feed_content_post_0".equals(tag)) {
          return new com.calderen.databinding.TradeStatusBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for item_feed_content_post is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMGRIDINTENT: {
        if ("layout/item_grid_intent_0".equals(tag)) {
          return new com.calderen.databinding.IconTextBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for item_grid_intent is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMIMAGECOMMENT: {
        if ("layout/item_image_comment_0".equals(tag)) {
          return new com.calderen.databinding.CommentItemBinding3(component, view);
        }
        throw new IllegalArgumentException("The tag for item_image_comment is invalid. Received: " + tag);
      }
      // Last case in this method, internal id 50. The similarly named
      // item_image_direct_message_from_me is id 51 and is handled in internalGetViewDataBinding1,
      // because the group boundary falls between them.
      case  LAYOUT_ITEMIMAGEDIRECTMESSAGE: {
        if ("layout/item_image_direct_message_0".equals(tag)) {
          return new com.calderen.databinding.CommentItemBinding4(component, view);
        }
        throw new IllegalArgumentException("The tag for item_image_direct_message is invalid. Received: " + tag);
      }
    }
    // Reached only when internalId has no case in this switch, for example 51 if it were passed
    // here. getDataBinder forwards only ids whose group is 0, which are 1 to 50.
    return null;
  }

  /**
   * Handles internal ids 51 through 88, the ids for which (id - 1) / 50 is 1. It applies the same
   * exact-tag check and exception as internalGetViewDataBinding0. The divisor in getDataBinder
   * sets where this method's range starts, not anything inside this method.
   */
  private ViewDataBinding internalGetViewDataBinding1(DataBindingComponent component, View view,
      int internalId, Object tag) {
    switch(internalId) {
      // First case of the second group, internal id 51. Its neighbour item_image_direct_message is
      // id 50 and is resolved in the first method.
      case  LAYOUT_ITEMIMAGEDIRECTMESSAGEFROMME: {
        if ("layout/item_image_direct_message_from_me_0".equals(tag)) {
          return new com.calderen.databinding.ImageMessageBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for item_image_direct_message_from_me is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMINBOX: {
        if ("layout/item_inbox_0".equals(tag)) {
          return new com.calderen.databinding.ProfileCardBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for item_inbox is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMINVITEUSER: {
        if ("layout/item_invite_user_0".equals(tag)) {
          return new com.calderen.databinding.PersonItemBinding3(component, view);
        }
        throw new IllegalArgumentException("The tag for item_invite_user is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMISOSEMPTYVIEW: {
        if ("layout/item_isos_empty_view_0".equals(tag)) {
          // item_isos_empty_view builds SingleTextBindingImpl. It has no relation to the
          // empty_view case at id 11 beyond the similar name.
          return new com.calderen.databinding.SingleTextBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_isos_empty_view is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMMAKEOFFER: {
        if ("layout/item_make_offer_0".equals(tag)) {
          return new com.calderen.databinding.OfferItemBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for item_make_offer is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMMARKETINGPROMO: {
        if ("layout/item_marketing_promo_0".equals(tag)) {
          // item_marketing_promo builds ImageCardBinding2, and item_community in the first method
          // builds ImageCardBinding. These are separate classes, each tied to one tag.
          return new com.calderen.databinding.ImageCardBinding2(component, view);
        }
        throw new IllegalArgumentException("The tag for item_marketing_promo is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMNOTIFICATION: {
        if ("layout/item_notification_0".equals(tag)) {
          return new com.calderen.databinding.ActivityItemBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for item_notification is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMNOTIFICATIONINTENT: {
        if ("layout/item_notification_intent_0".equals(tag)) {
          return new com.calderen.databinding.ActivityCardBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for item_notification_intent is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMPOSTCOMMENTS: {
        if ("layout/item_post_comments_0".equals(tag)) {
          // item_post_comments builds CommentsBinding, a class separate from the single-comment
          // bindings in the first method.
          return new com.calderen.databinding.CommentsBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for item_post_comments is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMPOSTGRID: {
        if ("layout/item_post_grid_0".equals(tag)) {
          // item_post_grid builds ListingItemBinding. The tag string must carry the _0 suffix
          // exactly as written.
          return new com.calderen.databinding.ListingItemBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for item_post_grid is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMPOSTHEADER: {
        if ("layout/item_post_header_0".equals(tag)) {
          return new com.calderen.databinding.ItemDetailBinding2(component, view);
        }
        throw new IllegalArgumentException("The tag for item_post_header is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMPOSTMAPVIEW: {
        if ("layout/item_post_map_view_0".equals(tag)) {
          return new com.calderen.databinding.MapItemBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for item_post_map_view is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMPOSTSHARETOCHAT: {
        if ("layout/item_post_share_to_chat_0".equals(tag)) {
          return new com.calderen.databinding.ShareProfileBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for item_post_share_to_chat is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMPROFILEHEADER: {
        if ("layout/item_profile_header_0".equals(tag)) {
          // item_profile_header builds PersonProfileBinding3. The layout-to-class pairing exists
          // only in this case, so renaming either side means editing this case.
          return new com.calderen.databinding.PersonProfileBinding3(component, view);
        }
        throw new IllegalArgumentException("The tag for item_profile_header is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMREVIEW: {
        if ("layout/item_review_0".equals(tag)) {
          return new com.calderen.databinding.RatingItemBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for item_review is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMSEARCHRECENTCOMMUNITY: {
        if ("layout/item_search_recent_community_0".equals(tag)) {
          return new com.calderen.databinding.CommunityItemBinding2(component, view);
        }
        throw new IllegalArgumentException("The tag for item_search_recent_community is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMSEARCHUSER: {
        if ("layout/item_search_user_0".equals(tag)) {
          // item_search_user builds PersonItemBindingImpl, while item_simple_user and
          // item_simple_user_dark below build PersonItemBinding and PersonItemBinding2. These are
          // three separate classes for three tags.
          return new com.calderen.databinding.PersonItemBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_search_user is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMSIMPLECOLLECTION: {
        if ("layout/item_simple_collection_0".equals(tag)) {
          return new com.calderen.databinding.ImageDescriptionBinding2(component, view);
        }
        throw new IllegalArgumentException("The tag for item_simple_collection is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMSIMPLECOMMUNITY: {
        if ("layout/item_simple_community_0".equals(tag)) {
          return new com.calderen.databinding.ImageTileBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for item_simple_community is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMSIMPLESEARCHAUTOCOMPLETE: {
        if ("layout/item_simple_search_autocomplete_0".equals(tag)) {
          return new com.calderen.databinding.SearchAutocompleteBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for item_simple_search_autocomplete is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMSIMPLEUSER: {
        if ("layout/item_simple_user_0".equals(tag)) {
          return new com.calderen.databinding.PersonItemBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for item_simple_user is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMSIMPLEUSERDARK: {
        if ("layout/item_simple_user_dark_0".equals(tag)) {
          // item_simple_user_dark is its own layout id, 72, and cannot be bound through the
          // item_simple_user case at 71, since their tags differ.
          return new com.calderen.databinding.PersonItemBinding2(component, view);
        }
        throw new IllegalArgumentException("The tag for item_simple_user_dark is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMSYSTEMMESSAGECHATNAME: {
        if ("layout/item_system_message_chat_name_0".equals(tag)) {
          // The five item_system_message layouts, ids 73 to 77, each have their own tag and their
          // own binding class. A view inflated from one of them throws here if bound under
          // another's id.
          return new com.calderen.databinding.MessageItemBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for item_system_message_chat_name is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMSYSTEMMESSAGEITEM: {
        if ("layout/item_system_message_item_0".equals(tag)) {
          return new com.calderen.databinding.ItemOfferBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for item_system_message_item is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMSYSTEMMESSAGEMYTRANSACTION: {
        if ("layout/item_system_message_my_transaction_0".equals(tag)) {
          return new com.calderen.databinding.TransactionItemBinding3(component, view);
        }
        throw new IllegalArgumentException("The tag for item_system_message_my_transaction is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMSYSTEMMESSAGEREVIEW: {
        if ("layout/item_system_message_review_0".equals(tag)) {
          return new com.calderen.databinding.MessageReviewBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for item_system_message_review is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMSYSTEMMESSAGETRANSACTION: {
        if ("layout/item_system_message_transaction_0".equals(tag)) {
          // item_system_message_transaction builds CommentBinding2.
          // item_system_message_my_transaction above builds TransactionItemBinding3. The two
          // transaction message layouts do not share a class.
          return new com.calderen.databinding.CommentBinding2(component, view);
        }
        throw new IllegalArgumentException("The tag for item_system_message_transaction is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMTOPIC: {
        if ("layout/item_topic_0".equals(tag)) {
          // item_topic builds TopicContentBinding, and item_topic_feed and item_topic_for_share
          // below build TopicCardBinding and TopicShareBinding. Each topic layout resolves
          // independently.
          return new com.calderen.databinding.TopicContentBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for item_topic is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMTOPICARTICLEMESSAGE: {
        if ("layout/item_topic_article_message_0".equals(tag)) {
          return new com.calderen.databinding.UserCardBinding2(component, view);
        }
        throw new IllegalArgumentException("The tag for item_topic_article_message is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMTOPICFEED: {
        if ("layout/item_topic_feed_0".equals(tag)) {
          return new com.calderen.databinding.TopicCardBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for item_topic_feed is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMTOPICFORSHARE: {
        if ("layout/item_topic_for_share_0".equals(tag)) {
          return new com.calderen.databinding.TopicShareBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for item_topic_for_share is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMTOPICIMAGEMESSAGE: {
        if ("layout/item_topic_image_message_0".equals(tag)) {
          // item_topic_image_message builds PersonItemBinding5, and item_topic_message below
          // builds UserItemBinding. The image and plain topic messages are separate ids.
          return new com.calderen.databinding.PersonItemBinding5(component, view);
        }
        throw new IllegalArgumentException("The tag for item_topic_image_message is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMTOPICMESSAGE: {
        if ("layout/item_topic_message_0".equals(tag)) {
          return new com.calderen.databinding.UserItemBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for item_topic_message is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMTOPICMESSAGEHEADER: {
        if ("layout/item_topic_message_header_0".equals(tag)) {
          // item_topic_message_header builds TopicDetailBinding. This is the last topic_ item
          // before item_transaction.
          return new com.calderen.databinding.TopicDetailBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for item_topic_message_header is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMTRANSACTION: {
        if ("layout/item_transaction_0".equals(tag)) {
          return new com.calderen.databinding.PersonCardBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for item_transaction is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMTRENDINGSECTIONHEADER: {
        if ("layout/item_trending_section_header_0".equals(tag)) {
          return new com.calderen.databinding.SeeMoreBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for item_trending_section_header is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMUSERFOLLOW: {
        if ("layout/item_user_follow_0".equals(tag)) {
          return new com.calderen.databinding.PersonFollowBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for item_user_follow is invalid. Received: " + tag);
      }
      // Last case, internal id 88, the highest constant: (88 - 1) / 50 = 1 places it here.
      case  LAYOUT_TOPICURLCONTENT: {
        if ("layout/topic_url_content_0".equals(tag)) {
          return new com.calderen.databinding.RemovableUrlCardBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for topic_url_content is invalid. Received: " + tag);
      }
    }
    // Reached for any internalId outside 51..88. getDataBinder sends no such id here, because ids
    // 89 to 100 have no constant and no lookup entry.
    return null;
  }

  /**
   * Entry point for a layout with one root view. It converts layoutId to the internal id, requires
   * the root to carry a tag, then dispatches by group to build the binding. An unlisted layoutId
   * returns null instead of throwing. A listed layout throws if the root tag is null or does not
   * match the expected string.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // SparseIntArray.get yields 0 for an absent key. Because internal ids start at 1, a result of
    // 0 always means this class does not handle layoutId.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    // Unknown layouts skip both the tag check and the dispatch and fall through to the final
    // return null.
    if(localizedLayoutId > 0) {
      // Only the tag of the view passed in is read. Each case then compares it with the tag string
      // for the layout that was resolved.
      final Object tag = view.getTag();
      if(tag == null) {
        // Thrown for a listed layout whose root has no tag, before any case runs. An unlisted
        // layout with a null tag returns null instead, because this check sits inside the id test.
        throw new RuntimeException("view must have a tag");
      }
      // Layouts are split across lookup methods in groups of 50
      switch((localizedLayoutId - 1) / 50) {
        // Trace: localizedLayoutId 1 gives (1 - 1) / 50 = 0, and 50 gives 49 / 50 = 0. Integer
        // division truncates, so the whole range 1..50 lands in this case.
        case 0:  {
          return internalGetViewDataBinding0(component, view, localizedLayoutId, tag);
        }
        // Ids 51 to 88 give 50 / 50 = 1 through 87 / 50 = 1 and come here. Ids of 101 and above
        // would give 2 or more, which has no case and falls through to return null.
        case 1:  {
          return internalGetViewDataBinding1(component, view, localizedLayoutId, tag);
        }
      }
    }
    // Reached for an unlisted layout and for any group number without a case.
    return null;
  }

  /**
   * Reverse of the first step of getDataBinder. It maps a tag such as 'layout/item_topic_0' to
   * R.layout.item_topic and returns 0 for a null tag or any tag not in the table.
   */
  @Override
  public int getLayoutId(String tag) {
    // Returning early for null means InnerLayoutIdLookup is not initialized by a null call. The
    // map holds no null key, so the result would be 0 in either case.
    if (tag == null) {
      return 0;
    }
    // The first read of InnerLayoutIdLookup.sKeys runs that class's static block. The 88-entry map
    // is therefore built on the first tag lookup, not when this outer class loads.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    // Unboxing a null Integer would throw NullPointerException. The ternary maps a missing tag to
    // 0 before unboxing, the same value the null guard returns.
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * Variant for a layout whose binding spans several root views. A null or empty array returns
   * null. For a listed layout the first view must carry a tag, or a RuntimeException is thrown.
   * Every other path also returns null, since no path here builds a binding.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // Checking before indexing keeps views[0] from throwing on a null or zero-length array.
    if(views == null || views.length == 0) {
      return null;
    }
    // Same conversion as the single-view method: an unlisted layoutId gives 0 and skips the tag
    // check.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only the first element's tag is examined. The remaining views in the array are never read.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    // Returned on every path that does not throw, including a listed layout whose first view has a
    // tag.
    return null;
  }

  /**
   * Maps a binding variable id to its name through InnerBrLookup: 94 gives 'viewModel' and 0 gives
   * '_all'. SparseArray.get returns null for an id not in the table, such as 96 or a negative id,
   * and that null is returned to the caller.
   */
  @Override
  public String convertBrIdToString(int localId) {
    // This read is the only access to InnerBrLookup in the class, so the first call here runs that
    // class's static block.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  /**
   * Returns a new list with three new mapper instances on every call. Nothing is cached, so
   * callers that want reuse must keep the returned list themselves. The order of the adds is the
   * order of the list.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    // Capacity 3 matches the three adds below, so the list never grows while being filled.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(3);
    // Mapper from the androidx data binding base adapters library.
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    // Mapper from the Epoxy data binding integration library.
    result.add(new com.airbnb.epoxy.databinding.DataBinderMapperImpl());
    // Mapper in package com.calderen.core. A layout missing from this class's tables returns null
    // from getDataBinder here, whatever this or the other mappers may resolve.
    result.add(new com.calderen.core.DataBinderMapperImpl());
    return result;
  }

  /**
   * Holds the id-to-name table. As a nested static class it is initialized only when
   * convertBrIdToString first reads sKeys, not when the outer class loads. Ids run densely from 0
   * to 95, with '_all' at 0 and the remaining names in alphabetical order.
   */
  private static class InnerBrLookup {
    /**
     * Capacity 96 equals the number of puts, ids 0 through 95, so filling it needs no growth.
     */
    static final SparseArray<String> sKeys = new SparseArray<String>(96);

    static {
      // Id 0 holds '_all'. Every other name starts from 1 in alphabetical order.
      sKeys.put(0, "_all");
      sKeys.put(1, "abuse");
      sKeys.put(2, "ad");
      sKeys.put(3, "amount");
      sKeys.put(4, "blocked");
      sKeys.put(5, "btzValue");
      sKeys.put(6, "campaign");
      sKeys.put(7, "canCopy");
      sKeys.put(8, "category");
      sKeys.put(9, "chatTitle");
      sKeys.put(10, "city");
      sKeys.put(11, "comment");
      sKeys.put(12, "comments");
      sKeys.put(13, "commentsCount");
      sKeys.put(14, "community");
      sKeys.put(15, "community_title");
      sKeys.put(16, "content");
      sKeys.put(17, "contentImage");
      sKeys.put(18, "count");
      sKeys.put(19, "coverImage");
      sKeys.put(20, "creator");
      sKeys.put(21, "currentUser");
      sKeys.put(22, "date");
      sKeys.put(23, "desc");
      sKeys.put(24, "description");
      sKeys.put(25, "displayName");
      sKeys.put(26, "displayNameWithUsername");
      sKeys.put(27, "displayNameWithUsernameWithBrackets");
      sKeys.put(28, "edited");
      sKeys.put(29, "emailVerified");
      sKeys.put(30, "emptyMessage");
      sKeys.put(31, "facebookUsername");
      sKeys.put(32, "fbVerified");
      sKeys.put(33, "followerCount");
      sKeys.put(34, "following");
      sKeys.put(35, "followingCount");
      sKeys.put(36, "googleVerified");
      sKeys.put(37, "handler");
      sKeys.put(38, "image");
      sKeys.put(39, "imageTint");
      sKeys.put(40, "images");
      sKeys.put(41, "info");
      sKeys.put(42, "instagramUsername");
      sKeys.put(43, "invited");
      sKeys.put(44, "isBonus");
      sKeys.put(45, "isCurrentUser");
      sKeys.put(46, "isMedia");
      sKeys.put(47, "isMyComment");
      sKeys.put(48, "isNew");
      sKeys.put(49, "isPrivate");
      sKeys.put(50, "isRequest");
      // Ids are positional: 'item' is 51 only because fifty names sort before it. Inserting a name
      // earlier in the list shifts every later id and changes what convertBrIdToString returns for
      // them.
      sKeys.put(51, "item");
      sKeys.put(52, "liked");
      sKeys.put(53, "likesCount");
      sKeys.put(54, "linkedInUsername");
      sKeys.put(55, "location");
      sKeys.put(56, "logo");
      sKeys.put(57, "memberCount");
      sKeys.put(58, "memberStatus");
      sKeys.put(59, "message");
      sKeys.put(60, "myReview");
      sKeys.put(61, "notification");
      sKeys.put(62, "ownComment");
      sKeys.put(63, "ownMessage");
      sKeys.put(64, "pinned");
      sKeys.put(65, "post_count");
      sKeys.put(66, "promoCard");
      sKeys.put(67, "promoCode");
      sKeys.put(68, "query");
      sKeys.put(69, "raters");
      sKeys.put(70, "rating");
      sKeys.put(71, "ratingState");
      sKeys.put(72, "recipient");
      sKeys.put(73, "reposted");
      sKeys.put(74, "review");
      sKeys.put(75, "reviewCount");
      sKeys.put(76, "rewardDesc");
      sKeys.put(77, "selected");
      sKeys.put(78, "sender");
      sKeys.put(79, "sent");
      sKeys.put(80, "shared");
      sKeys.put(81, "size");
      sKeys.put(82, "state");
      sKeys.put(83, "status");
      sKeys.put(84, "subscribed");
      sKeys.put(85, "textColor");
      sKeys.put(86, "timestamp");
      sKeys.put(87, "title");
      sKeys.put(88, "topic");
      sKeys.put(89, "transaction");
      sKeys.put(90, "twitterUsername");
      sKeys.put(91, "unseen");
      sKeys.put(92, "user");
      sKeys.put(93, "username");
      // convertBrIdToString(94) returns this 'viewModel' entry.
      sKeys.put(94, "viewModel");
      // Last entry, id 95. Any larger id has no entry, so convertBrIdToString returns null for it.
      sKeys.put(95, "websiteUrl");
    }
  }

  /**
   * Holds the tag-to-resource table read by getLayoutId. It inverts the tag literals of the two
   * switch methods combined with INTERNAL_LAYOUT_ID_LOOKUP, and it is initialized on the first
   * read of sKeys.
   */
  private static class InnerLayoutIdLookup {
    /**
     * HashMap rounds the requested 88 up to a table of 128 buckets. With the default 0.75 load
     * factor the resize threshold is 96, so the 88 puts fit without rehashing.
     */
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(88);

    static {
      // Keys are the exact strings the switch cases compare against: 'layout/' plus the layout
      // name plus '_0'. A key that differed by even its suffix would make getLayoutId return 0
      // while getDataBinder still accepted that view.
      sKeys.put("layout/activity_community_0", com.calderen.R.layout.activity_community);
      sKeys.put("layout/activity_fullscreen_image_0", com.calderen.R.layout.activity_fullscreen_image);
      sKeys.put("layout/activity_send_btz_0", com.calderen.R.layout.activity_send_btz);
      sKeys.put("layout/bottom_sheet_comment_options_0", com.calderen.R.layout.bottom_sheet_comment_options);
      sKeys.put("layout/bottom_sheet_community_options_0", com.calderen.R.layout.bottom_sheet_community_options);
      sKeys.put("layout/bottom_sheet_post_options_0", com.calderen.R.layout.bottom_sheet_post_options);
      sKeys.put("layout/bottom_sheet_topic_message_retry_0", com.calderen.R.layout.bottom_sheet_topic_message_retry);
      sKeys.put("layout/bottom_sheet_topic_options_0", com.calderen.R.layout.bottom_sheet_topic_options);
      sKeys.put("layout/card_url_content_0", com.calderen.R.layout.card_url_content);
      sKeys.put("layout/dialog_transaction_detail_0", com.calderen.R.layout.dialog_transaction_detail);
      sKeys.put("layout/empty_view_0", com.calderen.R.layout.empty_view);
      sKeys.put("layout/fragment_btz_input_0", com.calderen.R.layout.fragment_btz_input);
      sKeys.put("layout/fragment_campaign_survey_0", com.calderen.R.layout.fragment_campaign_survey);
      sKeys.put("layout/fragment_chat_info_0", com.calderen.R.layout.fragment_chat_info);
      sKeys.put("layout/fragment_community_info_0", com.calderen.R.layout.fragment_community_info);
      sKeys.put("layout/fragment_community_main_info_0", com.calderen.R.layout.fragment_community_main_info);
      sKeys.put("layout/fragment_community_view_0", com.calderen.R.layout.fragment_community_view);
      sKeys.put("layout/fragment_create_topic_0", com.calderen.R.layout.fragment_create_topic);
      sKeys.put("layout/fragment_follower_list_0", com.calderen.R.layout.fragment_follower_list);
      sKeys.put("layout/fragment_isos_feed_0", com.calderen.R.layout.fragment_isos_feed);
      sKeys.put("layout/fragment_post_view_0", com.calderen.R.layout.fragment_post_view);
      sKeys.put("layout/fragment_profile_0", com.calderen.R.layout.fragment_profile);
      sKeys.put("layout/fragment_report_0", com.calderen.R.layout.fragment_report);
      sKeys.put("layout/fragment_review_0", com.calderen.R.layout.fragment_review);
      sKeys.put("layout/fragment_review_list_0", com.calderen.R.layout.fragment_review_list);
      sKeys.put("layout/fragment_review_request_0", com.calderen.R.layout.fragment_review_request);
      sKeys.put("layout/fragment_review_view_0", com.calderen.R.layout.fragment_review_view);
      sKeys.put("layout/fragment_saved_search_list_0", com.calderen.R.layout.fragment_saved_search_list);
      sKeys.put("layout/fragment_select_community_0", com.calderen.R.layout.fragment_select_community);
      sKeys.put("layout/fragment_trending_isos_0", com.calderen.R.layout.fragment_trending_isos);
      sKeys.put("layout/item_abuse_0", com.calderen.R.layout.item_abuse);
      sKeys.put("layout/item_category_0", com.calderen.R.layout.item_category);
      sKeys.put("layout/item_category_filter_0", com.calderen.R.layout.item_category_filter);
      sKeys.put("layout/item_collection_0", com.calderen.R.layout.item_collection);
      sKeys.put("layout/item_comment_0", com.calderen.R.layout.item_comment);
      sKeys.put("layout/item_community_0", com.calderen.R.layout.item_community);
      sKeys.put("layout/item_community_square_0", com.calderen.R.layout.item_community_square);
      sKeys.put("layout/item_community_suggest_0", com.calderen.R.layout.item_community_suggest);
      sKeys.put("layout/item_deleted_comment_0", com.calderen.R.layout.item_deleted_comment);
      sKeys.put("layout/item_direct_message_0", com.calderen.R.layout.item_direct_message);
      sKeys.put("layout/item_direct_message_from_me_0", com.calderen.R.layout.item_direct_message_from_me);
      sKeys.put("layout/item_empty_feed_create_post_0", com.calderen.R.layout.item_empty_feed_create_post);
      sKeys.put("layout/item_empty_feed_instagram_0", com.calderen.R.layout.item_empty_feed_instagram);
      sKeys.put("layout/item_empty_feed_invite_friends_0", com.calderen.R.layout.item_empty_feed_invite_friends);
      sKeys.put("layout/item_empty_home_feed_0", com.calderen.R.layout.item_empty_home_feed);
      sKeys.put("layout/item_feed_ad_0", com.calderen.R.layout.item_feed_ad);
      sKeys.put("layout/item_feed_content_post_0", com.calderen.R.layout.item_feed_content_post);
      sKeys.put("layout/item_grid_intent_0", com.calderen.R.layout.item_grid_intent);
      sKeys.put("layout/item_image_comment_0", com.calderen.R.layout.item_image_comment);
      sKeys.put("layout/item_image_direct_message_0", com.calderen.R.layout.item_image_direct_message);
      // This tag maps to internal id 51, the first id in the second group. The table itself has no
      // grouping; only getDataBinder splits ids by group.
      sKeys.put("layout/item_image_direct_message_from_me_0", com.calderen.R.layout.item_image_direct_message_from_me);
      sKeys.put("layout/item_inbox_0", com.calderen.R.layout.item_inbox);
      sKeys.put("layout/item_invite_user_0", com.calderen.R.layout.item_invite_user);
      sKeys.put("layout/item_isos_empty_view_0", com.calderen.R.layout.item_isos_empty_view);
      sKeys.put("layout/item_make_offer_0", com.calderen.R.layout.item_make_offer);
      sKeys.put("layout/item_marketing_promo_0", com.calderen.R.layout.item_marketing_promo);
      sKeys.put("layout/item_notification_0", com.calderen.R.layout.item_notification);
      sKeys.put("layout/item_notification_intent_0", com.calderen.R.layout.item_notification_intent);
      sKeys.put("layout/item_post_comments_0", com.calderen.R.layout.item_post_comments);
      sKeys.put("layout/item_post_grid_0", com.calderen.R.layout.item_post_grid);
      sKeys.put("layout/item_post_header_0", com.calderen.R.layout.item_post_header);
      sKeys.put("layout/item_post_map_view_0", com.calderen.R.layout.item_post_map_view);
      sKeys.put("layout/item_post_share_to_chat_0", com.calderen.R.layout.item_post_share_to_chat);
      sKeys.put("layout/item_profile_header_0", com.calderen.R.layout.item_profile_header);
      sKeys.put("layout/item_review_0", com.calderen.R.layout.item_review);
      sKeys.put("layout/item_search_recent_community_0", com.calderen.R.layout.item_search_recent_community);
      sKeys.put("layout/item_search_user_0", com.calderen.R.layout.item_search_user);
      sKeys.put("layout/item_simple_collection_0", com.calderen.R.layout.item_simple_collection);
      sKeys.put("layout/item_simple_community_0", com.calderen.R.layout.item_simple_community);
      sKeys.put("layout/item_simple_search_autocomplete_0", com.calderen.R.layout.item_simple_search_autocomplete);
      sKeys.put("layout/item_simple_user_0", com.calderen.R.layout.item_simple_user);
      sKeys.put("layout/item_simple_user_dark_0", com.calderen.R.layout.item_simple_user_dark);
      sKeys.put("layout/item_system_message_chat_name_0", com.calderen.R.layout.item_system_message_chat_name);
      sKeys.put("layout/item_system_message_item_0", com.calderen.R.layout.item_system_message_item);
      sKeys.put("layout/item_system_message_my_transaction_0", com.calderen.R.layout.item_system_message_my_transaction);
      sKeys.put("layout/item_system_message_review_0", com.calderen.R.layout.item_system_message_review);
      sKeys.put("layout/item_system_message_transaction_0", com.calderen.R.layout.item_system_message_transaction);
      sKeys.put("layout/item_topic_0", com.calderen.R.layout.item_topic);
      sKeys.put("layout/item_topic_article_message_0", com.calderen.R.layout.item_topic_article_message);
      sKeys.put("layout/item_topic_feed_0", com.calderen.R.layout.item_topic_feed);
      sKeys.put("layout/item_topic_for_share_0", com.calderen.R.layout.item_topic_for_share);
      sKeys.put("layout/item_topic_image_message_0", com.calderen.R.layout.item_topic_image_message);
      sKeys.put("layout/item_topic_message_0", com.calderen.R.layout.item_topic_message);
      sKeys.put("layout/item_topic_message_header_0", com.calderen.R.layout.item_topic_message_header);
      sKeys.put("layout/item_transaction_0", com.calderen.R.layout.item_transaction);
      sKeys.put("layout/item_trending_section_header_0", com.calderen.R.layout.item_trending_section_header);
      sKeys.put("layout/item_user_follow_0", com.calderen.R.layout.item_user_follow);
      // Final entry, 88 in all, one per internal constant, so every tag here has a matching case
      // in one of the two switch methods.
      sKeys.put("layout/topic_url_content_0", com.calderen.R.layout.topic_url_content);
    }
  }
}
