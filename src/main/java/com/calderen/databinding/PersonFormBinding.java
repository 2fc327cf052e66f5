/*
 * Declares the view references a person form layout exposes, plus a protected Person slot for
 * subclasses. The constructor passes the binding component, root and observable field count to
 * ViewDataBinding and keeps six of the supplied views as public final fields. displayNameText
 * receives the titleView argument and usernameText receives descriptionView.
 */
package com.calderen.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.calderen.core.api.main.model.Person;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public abstract class PersonFormBinding extends ViewDataBinding {

  public final View headerView;
  public final View footerView;
  public final ImageView imageView;
  public final ScrollView scrollView;
  public final TextView displayNameText;
  public final TextView usernameText;

  /**
   * Left for subclasses to assign; nothing in this class reads it.
   */
  protected Person mPerson;

  protected PersonFormBinding(Object bindingComponent, View root, int localFieldCount, Button button, View headerView, View footerView,
      EditText nameInput, TextInputEditText emailInput, ImageView imageView, TextInputLayout layoutEmail, ScrollView scrollView,
      TextView subtitleView, TextView tvJoin, TextView tvJoinAction, TextView titleView, TextView descriptionView) {
    super(bindingComponent, root, localFieldCount);
    this.headerView = headerView;
    this.footerView = footerView;
    this.imageView = imageView;
    this.scrollView = scrollView;
    this.displayNameText = titleView;
    this.usernameText = descriptionView;
  }
}
