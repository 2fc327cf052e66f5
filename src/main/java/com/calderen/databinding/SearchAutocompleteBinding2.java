/*
 * Abstract binding for a search autocomplete row: it holds the bound SearchAutocomplete and
 * exposes the TextView passed in as searchText under the name txtAutocomplete.
 */
package com.calderen.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.calderen.core.api.main.model.SearchAutocomplete;

public abstract class SearchAutocompleteBinding2 extends ViewDataBinding {
   protected SearchAutocomplete autocomplete;

  public final TextView txtAutocomplete;

  protected SearchAutocompleteBinding2(Object _bindingComponent, View _root, int _localFieldCount,
      TextView searchText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.txtAutocomplete = searchText;
  }
}
