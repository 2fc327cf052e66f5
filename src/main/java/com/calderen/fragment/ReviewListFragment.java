/*
 * Shows a full-screen dialog listing a user's reviews, loaded from the API in pages of 20.
 * onCreate reads the user and total count from the arguments, decides whether the user is the
 * signed-in one, and builds the adapter over the ratings list. onCreateView binds the views, sets
 * the empty text and data-binding variables, and starts the first load. loadReviews cancels any
 * pending call and requests the next page, using the created date of the last loaded rating as the
 * cursor. Results come back through ratingsCallback to onRatingsLoaded, which posts them to the UI
 * thread. The isLoading flag separates a first load, which replaces the list after fading the
 * progress bar, from a scroll-triggered page, which appends.
 */
package com.calderen.fragment;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDialogFragment;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.widget.ContentLoadingProgressBar;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.calderen.R;
import com.calderen.activity.ProfileActivity;
import com.calderen.adapter.ReviewAdapter;
import com.calderen.core.BR;
import com.calderen.core.analytics.StatSource;
import com.calderen.core.analytics.Stats;
import com.calderen.core.api.AuthUserRepo;
import com.calderen.core.api.BunzApi;
import com.calderen.core.api.main.model.Person;
import com.calderen.core.api.main.model.Rating;
import com.calderen.core.api.main.response.BaseResponse;
import com.calderen.core.api.main.response.RatingsResponse;
import com.calderen.model.BaseCallback;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Response;

public class ReviewListFragment extends AppCompatDialogFragment
{
    @BindView(R.id.toolbar)
    Toolbar mToolbar;

    @BindView(R.id.lst_review)
    RecyclerView mRecyclerView;

    @BindView(R.id.txt_empty)
    TextView mTxtEmpty;

    @BindView(R.id.progress_bar)
    ContentLoadingProgressBar mProgressBar;

    private Unbinder unbinder;

    /**
     * The same list object is handed to ReviewAdapter in onCreate, so it is changed in place and
     * followed by notifyDataSetChanged.
     */
    private ArrayList<Rating> ratings;
    private ReviewAdapter adapter;

    private boolean isMyReviews;
    /**
     * True while a scroll-triggered page is in flight; it blocks further page requests and tells
     * showRatingsAnimated to append rather than replace.
     */
    private boolean isLoading;

    private int reviewCount;
    private Person user;

    /**
     * Only the latest request is tracked, and loadReviews cancels it before starting another.
     */
    private Call ratingsCall;

    private void showRatings(ArrayList<Rating> ratings)
    {
        // Replaces the whole list; the null checks cover results that land after the view was
        // destroyed.
        this.ratings.clear();
        if(mProgressBar != null) mProgressBar.hide();
        this.ratings.addAll(ratings);
        if(adapter != null) adapter.notifyDataSetChanged();
    }

    private void showRatingsAnimated(ArrayList<Rating> ratings)
    {
        // A first load fades the progress bar to transparent and then replaces the list; a page
        // load appends straight away.
        if(!isLoading)
        {
            mProgressBar.animate().alpha(0f).withEndAction(() ->
            {
                showRatings(ratings);
            });
        }
        else
        {
            this.ratings.addAll(ratings);
            adapter.notifyDataSetChanged();
        }
        // Reset on both paths so the scroll listener can ask for the next page.
        isLoading = false;
    }

    private void dismissOnClick(View view)
    {
        dismiss();
    }

    public static ReviewListFragment newInstance(Person user, int reviewCount)
    {
        ReviewListFragment reviewListFragment = new ReviewListFragment();
        Bundle args = new Bundle();
        args.putParcelable("user", user);
        args.putInt("review_count", reviewCount);
        reviewListFragment.setArguments(args);

        return reviewListFragment;
    }

    private void onRatingsLoaded(ArrayList<Rating> ratings)
    {
        // Drops results that arrive after the fragment has left its activity.
        if(getActivity() == null || !isAdded()) return;

        requireActivity().runOnUiThread(() -> showRatingsAnimated(ratings));
    }

    private void updateEmptyText()
    {
        if(isMyReviews)
            mTxtEmpty.setText(R.string.txt_empty_my_reviews);
        else
            mTxtEmpty.setText(getString(R.string.txt_empty_reviews, user.getFirstName()));
    }

    private void setupRecycler()
    {
        final LinearLayoutManager layoutManager = new LinearLayoutManager(requireActivity());
        final DividerItemDecoration divider = new DividerItemDecoration(requireContext(), LinearLayoutManager.VERTICAL);
        Drawable dividerDrawable = ContextCompat.getDrawable(requireContext(), R.drawable.list_divider_full_bleed);

        if(dividerDrawable != null) divider.setDrawable(dividerDrawable);

        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.addItemDecoration(divider);
        mRecyclerView.setAdapter(adapter);

        // Paging is added only when the total exceeds one 20-item page; with 20 or fewer reviews
        // the first load is the only request.
        if(reviewCount > 20)
        {
            mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener()
            {
                int lastVisiblePosition;
                int lastItemIndex;

                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy)
                {
                    // Stops paging once the last adapter index reaches the total count passed in
                    // the arguments.
                    if(null == adapter || lastItemIndex >= reviewCount) return;

                    lastVisiblePosition = layoutManager.findLastVisibleItemPosition();
                    lastItemIndex = adapter.getItemCount() - 1;

                    // Example: with 20 items, lastItemIndex is 19; once position 14 is visible
                    // while scrolling down, loadReviews(20, 20) runs and uses the created date of
                    // ratings.get(19) as its cursor.
                    if(lastVisiblePosition >= lastItemIndex - 5 && !isLoading && dy > 0)
                    {
                        /*
                         * Load the next page, offset by the last loaded review
                         */
                        isLoading = true;
                        loadReviews(20, lastItemIndex + 1);
                    }
                }
            });
        }
    }

    private void setupToolbar()
    {
        mToolbar.setNavigationIcon(R.drawable.ic_close_dark);
        mToolbar.setNavigationOnClickListener(this::dismissOnClick);
    }

    private void loadInitialReviews()
    {
        // Index 0 sends a null cursor; a rebuilt view that still holds ratings asks for 50 from
        // the start instead of 20.
        loadReviews(ratings.isEmpty() ? 20 : 50, 0);
    }

    private void loadReviews(int count, int index)
    {
        // Cancelling first means an older request does not also deliver its page through the
        // shared callback.
        if(null != ratingsCall && !ratingsCall.isCanceled()) ratingsCall.cancel();

        if(null != user)
        {
            if(isMyReviews)
                ratingsCall = BunzApi.getMyReviews(index > 0 ? ratings.get(index - 1).getCreatedDate() : null,
                        count);
            else
                ratingsCall = user.getReviews(index > 0 ? ratings.get(index - 1).getCreatedDate() : null,
                        count);

            ratingsCall.enqueue(ratingsCallback);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        Bundle args = getArguments();
        if(args != null)
        {
            user = args.getParcelable("user");
            reviewCount = args.getInt("review_count");
        }

        ratings = new ArrayList<>();
        // Selects between the signed-in user's own reviews endpoint and the user's public reviews,
        // and picks which empty text to show.
        isMyReviews = user.equals(AuthUserRepo.Companion.getInstance().getCurrentUser(requireContext()));

        Stats.onReviewsView(requireActivity() instanceof ProfileActivity ?
                StatSource.SCREEN_PROFILE : StatSource.SCREEN_POST, isMyReviews);

        adapter = new ReviewAdapter(ratings);

        // Set in onCreate, before the dialog is built, so the title-less full-screen style takes
        // effect.
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.AppTheme_FullScreenDialogStyle_Animated);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        ViewDataBinding binding = DataBindingUtil.inflate(inflater, R.layout.fragment_review_list, container, false);
        View view = binding.getRoot();

        unbinder = ButterKnife.bind(this, view);

        setupToolbar();
        updateEmptyText();
        setupRecycler();

        // Binding variable ids for the user and the review count
        binding.setVariable(BR.user, user);
        binding.setVariable(BR.reviewCount, reviewCount);

        mProgressBar.show();
        loadInitialReviews();

        return view;
    }

    @Override
    public void onDestroyView()
    {
        super.onDestroyView();

        // Removes the paging listener before unbinding so a late scroll cannot start a load
        // against cleared views.
        mRecyclerView.clearOnScrollListeners();
        unbinder.unbind();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);

        Stats.setSource(StatSource.SCREEN_REVIEWS);
    }

    private final BaseCallback<RatingsResponse> ratingsCallback = new BaseCallback<RatingsResponse>()
    {
        @Override
        public void onFailure(Call<RatingsResponse> call, Throwable t)
        {
            super.onFailure(call, t);

            // Callbacks arriving after the fragment was removed are ignored.
            if(!isAdded()) return;

            if(mProgressBar != null) mProgressBar.hide();
            // Resetting isLoading here and in onError lets a later scroll request the same page
            // again.
            isLoading = false;
        }

        @Override
        public void onResponse(Call<RatingsResponse> call, Response<RatingsResponse> response)
        {
            super.onResponse(call, response);

            if(!isAdded()) return;

            // The result is dropped, but isLoading is still reset so paging is not left blocked.
            if(shouldCancel)
            {
                isLoading = false;
                return;
            }

            RatingsResponse ratingsResponse = response.body();
            if(ratingsResponse != null && ratingsResponse.isSuccess())
            {
                onRatingsLoaded(ratingsResponse.getRatings());
            }
        }

        @Override
        protected void onError(BaseResponse errorResponse)
        {
            super.onError(errorResponse);

            isLoading = false;
        }
    };
}
