// Stand-in for databinding-adapters' RatingBarBindingAdapter, not the library.
package androidx.databinding.adapters;

import android.widget.RatingBar;

public class RatingBarBindingAdapter {
    public static void setRating(RatingBar view, float rating) {
        if (view.getRating() != rating) {
            view.setRating(rating);
        }
    }
}
