/*
 * Base binding for a topic detail layout. It exposes the title, time, reply and like count, share,
 * comment, topic name and description views, two image views and an included author-info binding.
 * It also declares variables for the topic, its content, creator, image, names, creation time,
 * event handler and two display flags that an implementation binds.
 */
package com.calderen.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.calderen.core.api.communities.model.Content;
import com.calderen.core.api.communities.model.Topic;
import com.calderen.core.api.main.model.Image;
import com.calderen.core.api.main.model.SimplePerson;
import com.calderen.util.EventHandler;
import com.calderen.view.AutoStateImageView;

import org.threeten.bp.LocalDateTime;

public abstract class TopicDetailBinding2 extends ViewDataBinding {
  public final TextView titleView;

  /**
   * This is a nested binding for an included layout, so its views are reached through it rather
   * than as fields here.
   */
  public final UrlCardContentBinding authorInfo;

  public final ImageView imageView;

  /**
   * Uses the app's own image view class rather than a plain ImageView.
   */
  public final AutoStateImageView avatarImageView;

  public final ConstraintLayout contentLayout;

  public final TextView timeView;

  public final TextView replyCountView;

  public final TextView likeCountView;

  public final TextView shareView;

  public final TextView commentView;

  public final TextView topicNameView;

  public final TextView descriptionView;

  protected String username;

  protected String displayName;

  protected Content content;

  protected Image image;

  protected EventHandler handler;

  protected SimplePerson creator;

  protected boolean showAuthor;

  protected boolean showComments;

  /**
   * Uses the ThreeTen backport's LocalDateTime, a date and time without a time zone.
   */
  protected LocalDateTime createdDate;

  protected Topic topic;

  protected TopicDetailBinding2(Object _bindingComponent, View _root, int _localFieldCount,
      TextView titleView, UrlCardContentBinding authorInfo, ImageView imageView,
      AutoStateImageView avatarImageView, ConstraintLayout contentLayout, TextView timeView,
      TextView replyCountView, TextView likeCountView, TextView shareView, TextView commentView,
      TextView topicNameView, TextView detailView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.titleView = titleView;
    this.authorInfo = authorInfo;
    this.imageView = imageView;
    this.avatarImageView = avatarImageView;
    this.contentLayout = contentLayout;
    this.timeView = timeView;
    this.replyCountView = replyCountView;
    this.likeCountView = likeCountView;
    this.shareView = shareView;
    this.commentView = commentView;
    this.topicNameView = topicNameView;
    // The constructor's detailView argument is exposed under the name descriptionView.
    this.descriptionView = detailView;
  }
}
