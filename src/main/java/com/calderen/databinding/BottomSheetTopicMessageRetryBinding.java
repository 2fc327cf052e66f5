/*
 * Binding base for the retry bottom sheet layout. It holds the delete and retry text views and a
 * bindable retryEnabled flag, and its inflate methods hand the layout resource to the data binding
 * library, which builds the concrete subclass. Subclasses implement setRetryEnabled, while
 * getRetryEnabled just reads the stored field.
 */
package com.calderen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.calderen.R;

public abstract class BottomSheetTopicMessageRetryBinding extends ViewDataBinding {
  @NonNull
  public final TextView deleteMessage;

  @NonNull
  public final TextView retryMessage;

  /**
   * Protected so that the subclass's setter can store the value that getRetryEnabled returns.
   */
  @Bindable
  protected boolean retryEnabled;

  protected BottomSheetTopicMessageRetryBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextView deleteMessage, TextView retryMessage) {
    super(_bindingComponent, _root, _localFieldCount);
    this.deleteMessage = deleteMessage;
    this.retryMessage = retryMessage;
  }

  @NonNull
  public static BottomSheetTopicMessageRetryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Falls back to the library's default binding component, so callers that need no custom
    // component can skip the four-argument overload.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static BottomSheetTopicMessageRetryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.inflateInternal(inflater, R.layout.bottom_sheet_topic_message_retry, root, attachToRoot, component);
  }

  public abstract void setRetryEnabled(boolean retryEnabled);

  public boolean getRetryEnabled() {
    return retryEnabled;
  }
}
