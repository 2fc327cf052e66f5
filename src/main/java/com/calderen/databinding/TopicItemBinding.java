/*
 * Abstract data binding base for a topic list row. It holds the row's text views, cover image,
 * avatar, root layout and an included UrlCardContentBinding header, plus nine protected bindable
 * fields that a subclass sets and binds.
 */
package com.calderen.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.calderen.core.api.communities.model.Content;
import com.calderen.core.api.communities.model.Topic;
import com.calderen.core.api.main.model.Image;
import com.calderen.core.api.main.model.SimplePerson;
import com.calderen.util.EventHandler;
import com.calderen.view.AutoStateImageView;

import org.threeten.bp.LocalDateTime;

public abstract class TopicItemBinding extends ViewDataBinding {
  @NonNull
  public final TextView titleView;

  /**
   * Binding of an included layout, kept as a child binding rather than a plain view.
   */
  @NonNull
  public final UrlCardContentBinding header;

  @NonNull
  public final ImageView coverImage2View;

  @NonNull
  public final AutoStateImageView avatarView;

  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final TextView commentCountView;

  @NonNull
  public final TextView likeCountView;

  @NonNull
  public final TextView dateView;

  @NonNull
  public final TextView authorView;

  @NonNull
  public final TextView subtitleView;

  @NonNull
  public final TextView nameView;

  @Bindable
  protected Content content;

  /**
   * Uses the ThreeTen backport LocalDateTime type rather than java.time.
   */
  @Bindable
  protected LocalDateTime createdDate;

  @Bindable
  protected EventHandler eventHandler;

  @Bindable
  protected Image coverImage;

  /**
   * Primitive bindable flags such as edited and isOwner start as false.
   */
  @Bindable
  protected boolean edited;

  @Bindable
  protected boolean isOwner;

  @Bindable
  protected SimplePerson person;

  @Bindable
  protected String title;

  @Bindable
  protected Topic topic;

  /**
   * Parameter names differ from field names: coverImage is stored as coverImage2View, bodyView as
   * subtitleView and tagView as nameView, so callers must pass views in parameter order.
   */
  protected TopicItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView titleView, UrlCardContentBinding header, ImageView coverImage,
      AutoStateImageView avatarView, ConstraintLayout rootLayout, TextView commentCountView,
      TextView likeCountView, TextView dateView, TextView authorView, TextView bodyView,
      TextView tagView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.titleView = titleView;
    this.header = header;
    this.coverImage2View = coverImage;
    this.avatarView = avatarView;
    this.rootLayout = rootLayout;
    this.commentCountView = commentCountView;
    this.likeCountView = likeCountView;
    this.dateView = dateView;
    this.authorView = authorView;
    this.subtitleView = bodyView;
    this.nameView = tagView;
  }
}
