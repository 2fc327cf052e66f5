/*
 * Typed holder for the bottom sheet that offers topic options. It exposes four option text views
 * and keeps three bound variables: a person, an event handler and a topic view model. Subclasses
 * must implement the setters for those variables, while the getters here return the stored fields.
 * The static inflate methods build the binding from the bottom_sheet_topic_options layout through
 * the data binding runtime.
 */
package com.calderen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.calderen.R;
import com.calderen.community.topic.viewmodel.TopicViewModel;
import com.calderen.core.api.main.model.SimplePerson;
import com.calderen.util.EventHandler;

public abstract class BottomSheetTopicOptionsBinding extends ViewDataBinding {
  public final TextView editOption;

  public final TextView deleteOption;

  public final TextView blockOption;

  public final TextView reportOption;

  /**
   * Written only by the subclass's setPerson, so getPerson returns whatever that setter last
   * stored.
   */
  protected SimplePerson person;

  protected EventHandler handler;

  protected TopicViewModel viewModel;

  protected BottomSheetTopicOptionsBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextView editOption, TextView deleteOption, TextView blockOption,
      TextView reportOption, TextView shareOption) {
    super(_bindingComponent, _root, _localFieldCount);
    this.editOption = editOption;
    this.deleteOption = deleteOption;
    this.blockOption = blockOption;
    this.reportOption = reportOption;
  }

  public abstract void setPerson(SimplePerson person);
  public SimplePerson getPerson() { return person; }

  public abstract void setHandler(EventHandler handler);
  public EventHandler getHandler() { return handler; }

  public abstract void setViewModel(TopicViewModel viewModel);
  public TopicViewModel getViewModel() { return viewModel; }

  @Deprecated
  public static BottomSheetTopicOptionsBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot, Object component) {
    // Inflates the layout and returns the binding that the runtime created for it. When
    // attachToRoot is false, root is used only for layout parameters, as with LayoutInflater.
    return ViewDataBinding.<BottomSheetTopicOptionsBinding>inflateInternal(inflater, R.layout.bottom_sheet_topic_options, root, attachToRoot, component);
  }

  public static BottomSheetTopicOptionsBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot) {
    // Supplies the app-wide default binding component so callers need not pass one.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }
}
