/*
 * Looks up a publish form's four required views under a root view and throws with the missing
 * view's resource name if any lookup fails; only the divider is kept, as topDivider.
 */
package com.calderen.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.calderen.R;
import com.calderen.view.PieCounterView;

public final class PublishFormBinding {
  @NonNull
  public final View topDivider;

  private PublishFormBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView btnAddImage,
      @NonNull Button btnPublish, @NonNull PieCounterView counterView,
      @NonNull View divider) {
    this.topDivider = divider;
  }

  @NonNull
  public static PublishFormBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out of the labeled block with id still holding that lookup's
    // resource id. For example, a missing publish button leaves R.id.btn_publish for the message
    // below.
    missingId: {
      id = R.id.btn_add_image;
      ImageView btnAddImage = rootView.findViewById(id);
      if (btnAddImage == null) {
        break missingId;
      }

      id = R.id.btn_publish;
      Button btnPublish = rootView.findViewById(id);
      if (btnPublish == null) {
        break missingId;
      }

      id = R.id.counter_view;
      PieCounterView counterView = rootView.findViewById(id);
      if (counterView == null) {
        break missingId;
      }

      id = R.id.divider;
      View divider = rootView.findViewById(id);
      if (divider == null) {
        break missingId;
      }

      // rootView must be a ConstraintLayout, or this cast throws ClassCastException.
      return new PublishFormBinding((ConstraintLayout) rootView, btnAddImage, btnPublish,
          counterView, divider);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
