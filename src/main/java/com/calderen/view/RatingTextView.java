/*
 * Shows a user's rating as text beside a tinted star, and when the user has ratings, makes the
 * view open a review list dialog for them. setFullRatingText adds the number of reviews in
 * parentheses and resets the view when there are none; setRatingText shows only the rating value.
 * Both clear and reuse one span builder, and on tap both find the hosting activity by unwrapping
 * context wrappers.
 */
package com.calderen.view;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.drawable.Drawable;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;

import com.calderen.R;
import com.calderen.core.api.main.model.Person;
import com.calderen.core.util.CustomTypefaceSpan;
import com.calderen.core.util.SimpleSpannableStringBuilder;
import com.calderen.core.util.TypefaceUtils;
import com.calderen.fragment.ReviewListFragment;

public class RatingTextView extends AppCompatTextView {

    private Drawable starDrawable;
    /**
     * One builder per view, cleared at the start of each set call.
     */
    private SimpleSpannableStringBuilder ratingBuilder;

    public RatingTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        starDrawable = ContextCompat.getDrawable(context, R.drawable.ic_state_star);
        // Mutated after wrapping, so tinting it does not change other users of the same drawable
        // resource.
        starDrawable = DrawableCompat.wrap(starDrawable).mutate();
        final int completedColor = ContextCompat.getColor(context, R.color.bunz_yellow);
        DrawableCompat.setTint(starDrawable, completedColor);

        setCompoundDrawablesWithIntrinsicBounds(starDrawable, null, null, null);
        setGravity(Gravity.CENTER_VERTICAL);
        setCompoundDrawablePadding(context.getResources().getDimensionPixelSize(R.dimen.padding_drawable));

        ratingBuilder = new SimpleSpannableStringBuilder();
        setTextColor(ContextCompat.getColor(context, R.color.secondary_text_selector));
    }

    public void setFullRatingText(@Nullable Person person) {
        // A null person counts as 0 ratings, so person is non-null inside the branch that reads
        // it.
        final int ratingCount = person == null ? 0 : person.getRatingCount();
        ratingBuilder.clear();
        if(ratingCount > 0) {
            ratingBuilder.pushSpan(new ForegroundColorSpan(ContextCompat.getColor(getContext(), R.color.primary_text_selector)));
            ratingBuilder.pushSpan(new CustomTypefaceSpan(TypefaceUtils.getTypeface(getContext(), R.font.roboto_medium)));
            // The color and font spans are pushed before the rating value and popped right after
            // it, before the count text is appended.
            ratingBuilder.append(String.valueOf(person.getRatings())).popSpans();
            ratingBuilder.append("  (");
            // getQuantityString uses ratingCount both to choose the plural form and as the format
            // argument.
            ratingBuilder.append(getContext().getResources().getQuantityString(R.plurals.reviews, ratingCount, ratingCount)).append(")");
            setText(ratingBuilder.build());
            // The listener is set only when ratings exist. A later call with no ratings removes it.
            setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Context context = getContext();
                    // Walks base contexts until an Activity is reached or the context is no longer
                    // a wrapper. The dialog is shown only from an AppCompatActivity, under the tag
                    // review_list.
                    while (!(context instanceof Activity) && context instanceof ContextWrapper) {
                        if (((ContextWrapper) context).getBaseContext() != null) {
                            context = ((ContextWrapper) context).getBaseContext();
                        }
                    }
                    if(context instanceof AppCompatActivity) {
                        // person and ratingCount are the values captured when the set method was
                        // called.
                        ReviewListFragment reviewListFragment = ReviewListFragment.newInstance(person, ratingCount);
                        reviewListFragment.show( ((AppCompatActivity)context).getSupportFragmentManager(), "review_list");
                    }
                }
            });
        } else {
            // Resets the star to the tint and bounds that initView applies.
            DrawableCompat.setTint(starDrawable, ContextCompat.getColor(getContext(), R.color.bunz_yellow));
            setCompoundDrawablesWithIntrinsicBounds(starDrawable, null, null, null);
            setText(R.string.txt_empty_review_new_user);
            // A recycled view drops the previous person's listener and is no longer clickable.
            setOnClickListener(null);
            setClickable(false);
        }
    }

    /**
     * Works like setFullRatingText but without the review count; with no ratings the text and
     * click listener are left as they were.
     */
    public void setRatingText(@Nullable Person person) {
        final int ratingCount = person == null ? 0 : person.getRatingCount();
        ratingBuilder.clear();
        if(ratingCount > 0) {
            ratingBuilder.pushSpan(new ForegroundColorSpan(ContextCompat.getColor(getContext(), R.color.primary_text_selector)));
            ratingBuilder.pushSpan(new CustomTypefaceSpan(TypefaceUtils.getTypeface(getContext(), R.font.roboto_medium)));
            ratingBuilder.append(String.valueOf(person.getRatings())).popSpans();
            setText(ratingBuilder.build());
            // Tap handling is the same as in setFullRatingText.
            setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Context context = getContext();
                    while (!(context instanceof Activity) && context instanceof ContextWrapper) {
                        if (((ContextWrapper) context).getBaseContext() != null) {
                            context = ((ContextWrapper) context).getBaseContext();
                        }
                    }
                    if(context instanceof AppCompatActivity) {
                        ReviewListFragment reviewListFragment = ReviewListFragment.newInstance(person, ratingCount);
                        reviewListFragment.show( ((AppCompatActivity)context).getSupportFragmentManager(), "review_list");
                    }
                }
            });
        }
    }
}
