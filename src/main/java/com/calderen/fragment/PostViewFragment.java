/*
 * Shows one post: a collapsing app bar with a swipeable image pager, the post with a list of
 * similar posts below it, and optionally a native ad. The Item comes in through the arguments and
 * is read in onCreate. Saved state can replace it in onCreateView, and updateItem or
 * updateItemWithRefresh can replace it later. onCreateView builds a PostViewAdapter from item and
 * the items list and starts the similar-items request, whose callback fills items; onViewCreated
 * then sets up the pager. While the fragment is resumed, a broadcast receiver bumps the item's
 * comment or like counts, and onDestroyView cancels outstanding calls and releases the ad.
 */
package com.calderen.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Optional;

import com.calderen.R;
import com.calderen.activity.CommentListActivity;
import com.calderen.adapter.PostImageAdapter;
import com.calderen.adapter.PostViewAdapter;
import com.calderen.core.BR;
import com.calderen.core.analytics.Stats;
import com.calderen.core.api.AuthUserRepo;
import com.calderen.core.api.main.model.Image;
import com.calderen.core.api.main.model.Item;
import com.calderen.core.api.main.model.Person;
import com.calderen.core.api.main.response.FeatureFlagsResponse;
import com.calderen.core.api.main.response.ItemsResponse;
import com.calderen.core.util.SystemUtils;
import com.calderen.model.pushnotifs.PushNotification;
import com.calderen.util.DisplayUtils;
import com.calderen.util.ErrorHandler;
import com.calderen.view.decoration.CardDividerDecoration;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.rd.PageIndicatorView;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Serves as the adapter's comments-click listener and, once the image pager is set up, as the app
 * bar's offset listener that drives the toolbar style.
 */
public class PostViewFragment extends ApiFragment
        implements PostViewAdapter.OnCommentsClickListener, AppBarLayout.OnOffsetChangedListener {

    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.collapsing_toolbar)
    CollapsingToolbarLayout mCollapsingToolbarLayout;
    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;
    @BindView(R.id.lyt_app_bar)
    AppBarLayout mAppBarLayout;
    /**
     * Looked up as optional, so it is null when the layout lacks the pager; setupImageViewPager
     * checks for that before using it.
     */
    @BindView(R.id.img_viewpager)
    ViewPager mViewPager;
    @BindView(R.id.view_overlay)
    View mOverlayView;
    /**
     * Also an optional lookup, used only together with the pager.
     */
    @BindView(R.id.indicator)
    PageIndicatorView mPageIndicator;

    private Person currentUser;
    /**
     * Current similar-items request; updateItem cancels and replaces it, and onDestroyView cancels
     * and drops it.
     */
    private Call<ItemsResponse> similarItemsCall;
    private Call pendingCall2;
    private Item item;
    /**
     * Similar posts shown below the post; updateSimilarItems fills it and onActivityResult patches
     * entries in it. It is the list passed to the adapter's constructor.
     */
    private ArrayList<Item> items;
    private PostViewAdapter feedAdapter;
    /**
     * Last toolbar state reported to toolbarListener, so the listener is called only when the
     * collapse threshold is crossed, not on every offset change.
     */
    private boolean toolbarCollapsed;
    /**
     * Set in onAttach only when the host implements OnToolbarStyleListener, and cleared in
     * onDetach.
     */
    private OnToolbarStyleListener toolbarListener;
    /**
     * Data-binding handle for the inflated layout; bindItem pushes item into it.
     */
    private ViewDataBinding binding;

    // for native ads
    private NativeAd nativeAd;

    /**
     * True while receiver is registered with the activity; it stops onResume from registering
     * twice and onPause from unregistering a receiver that is not registered, and it is saved with
     * the instance state.
     */
    private boolean receiverRegistered;
    private IntentFilter intentFilter;
    private BroadcastReceiver receiver;
    /**
     * Created by setupImageViewPager; it stays null while the pager is missing or hidden, and then
     * image updates only change item.
     */
    private PostImageAdapter imageAdapter;
    /**
     * Page the image pager opens on; 0 unless newInstanceAtImage supplied a position.
     */
    private int imagePos;

    /**
     * Opens on the first image, because onCreate defaults image_pos to 0 when the key is absent.
     */
    public static PostViewFragment newInstance(Item item) {
        PostViewFragment fragment = new PostViewFragment();
        Bundle args = new Bundle();
        args.putParcelable("item", item);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Same as newInstance but also stores the start page; for example, position 2 makes the pager
     * and indicator start on the third image.
     */
    public static PostViewFragment newInstanceAtImage(Item item, int position) {
        PostViewFragment fragment = new PostViewFragment();
        Bundle args = new Bundle();
        args.putParcelable("item", item);
        args.putInt("image_pos", position);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Handles the similar-items response; the isAdded and activity checks drop results that arrive
     * after the fragment has left its activity, when requireActivity would throw.
     */
    private final Callback<ItemsResponse> similarItemsCallback = new Callback<ItemsResponse>() {
        @Override
        public void onResponse(Call<ItemsResponse> call, Response<ItemsResponse> response) {
            if (getActivity() != null && isAdded()) {
                ItemsResponse resp = response.body();
                // A null body, which Retrofit gives for a non-2xx response, gets the generic error
                // toast; a parsed but unsuccessful body goes to ErrorHandler.
                if (resp != null) {
                    if (resp.isSuccess()) {
                        updateSimilarItems(resp.getItems());

                    } else {
                        ErrorHandler.handleWithLogging(requireActivity(), resp, getClass().getSimpleName());
                    }
                } else {
                    Toast.makeText(requireActivity(), R.string.error_api_general, Toast.LENGTH_SHORT).show();
                }
            }
        }

        @Override
        public void onFailure(Call<ItemsResponse> call, Throwable t) {
            // Cancelled calls from updateItem or onDestroyView also end here, so they are skipped
            // and cancellation shows no error toast.
            if (getActivity() != null && isAdded() && !call.isCanceled()) {
                Toast.makeText(requireActivity(), R.string.error_api_general, Toast.LENGTH_SHORT).show();
            }
        }
    };

    /**
     * Sets the app bar to the banner height when the item has images, or to wrap content when it
     * has none, then rebinds the item. item must be non-null, and the binding runs even when the
     * app bar is not bound.
     */
    private void updateAppBarHeight() {
        if (mAppBarLayout != null) {
            if (item.getImages().isEmpty()) {
                ViewGroup.MarginLayoutParams params = (CoordinatorLayout.LayoutParams) mAppBarLayout.getLayoutParams();
                params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                mAppBarLayout.setLayoutParams(params);
            } else {
                ViewGroup.MarginLayoutParams params = (CoordinatorLayout.LayoutParams) mAppBarLayout.getLayoutParams();
                params.height = getResources().getDimensionPixelSize(R.dimen.post_banner_size);
                mAppBarLayout.setLayoutParams(params);
            }
        }
        bindItem(item);
    }

    /**
     * Called when native ad is successfully loaded.
     *
     * @param loadedAd the loaded native ad
     */
    private void onNativeAdLoaded(NativeAd loadedAd) {
        // A late ad whose activity is gone, finishing or being recreated for a configuration
        // change is destroyed at once instead of being kept.
        if (getActivity() == null || getActivity().isDestroyed() || getActivity().isFinishing()
                || getActivity().isChangingConfigurations()) {
            loadedAd.destroy();
            return;
        }
        // Destroys any earlier ad before storing the new one, so at most one is held; if the
        // adapter is null the ad is only stored.
        if (nativeAd != null) {
            nativeAd.destroy();
        }
        nativeAd = loadedAd;
        if (feedAdapter != null)
            feedAdapter.setNativeAd(loadedAd);
    }


    /**
     * Replaces the similar items list and refreshes the adapter.
     * Note: this method might be called from non-UI thread
     *
     * @param items the similar items
     */
    private void updateSimilarItems(final ArrayList<Item> items) {
        // Skips the update when detached; otherwise it posts the list change and the adapter
        // refresh to the UI thread.
        if (getActivity() != null && isAdded()) {
            requireActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Replaces the contents in place rather than reassigning the field, which
                    // keeps the list object that was handed to the adapter's constructor; an empty
                    // response empties the list.
                    PostViewFragment.this.items.clear();
                    PostViewFragment.this.items.addAll(items);
                    if (feedAdapter != null) {
                        feedAdapter.refreshWithBottomMargin();
                    }
                }
            });
        }
    }


    /**
     * Initializes the ViewPager for scrolling images
     */
    private void setupImageViewPager() {
        // Runs only when the layout has a visible pager; the else branch still blanks the action
        // bar title.
        if (mViewPager != null && mViewPager.getVisibility() == View.VISIBLE) {
            // Keeps two pages on each side of the current one alive, so nearby images are not
            // reloaded on a swipe.
            mViewPager.setOffscreenPageLimit(2);
            imageAdapter = new PostImageAdapter(requireActivity(), item, imagePos);
            mViewPager.setAdapter(imageAdapter);
            mPageIndicator.setViewPager(mViewPager);
            // The adapter also receives imagePos; the indicator is moved only when the start page
            // is past the first.
            if (imagePos > 0) {
                mPageIndicator.setSelected(imagePos);
            }
            ((AppCompatActivity) requireActivity()).getSupportActionBar().setTitle(" ");
            // The offset listener is added only here, so toolbar style switching happens only for
            // posts whose pager is shown.
            mAppBarLayout.addOnOffsetChangedListener(this);
        } else {
            ((AppCompatActivity) requireActivity()).getSupportActionBar().setTitle(" ");
        }
    }

    @Override
    public void onCommentsClicked() {
        Stats.onPostCommentsView(item.getId());
        CommentListActivity.openCommentList(requireActivity(), item);
    }

    public void bindItem(Item item) {
        // executePendingBindings applies the new item immediately instead of on the next frame, so
        // the views show it before the method returns.
        binding.setVariable(BR.item, item);
        binding.executePendingBindings();
    }


    // switches the toolbar style once the app bar is mostly collapsed or expanded again
    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        if (mToolbar == null)
            return;

        // Math.abs of the most negative int stays negative, so max clamps that case to 0.
        int absOffset = Math.max(0, Math.abs(verticalOffset));
        // For an app bar 600 px high with verticalOffset -450, absOffset is 450 and offsetPercent
        // is 0.75, which is past 0.7, so the toolbar switches to collapsed.
        float offsetPercent = (float) absOffset / appBarLayout.getHeight();

        // The flag makes each branch fire once per crossing; exactly 0.7 matches neither branch
        // and leaves the state unchanged.
        if (offsetPercent > 0.7f && !toolbarCollapsed) {
            toolbarCollapsed = true;
            toolbarListener.onToolbarCollapsed();
            // The navigation icon is tinted dark on collapse, and the tint is cleared again on
            // expand.
            if (mToolbar.getNavigationIcon() != null)
                DisplayUtils.tintIconToDark(requireActivity(), mToolbar.getNavigationIcon());
        } else if (offsetPercent < 0.7f && toolbarCollapsed) {
            toolbarCollapsed = false;
            if (mToolbar.getNavigationIcon() != null)
                mToolbar.getNavigationIcon().clearColorFilter();
            toolbarListener.onToolbarExpanded();
        }
    }


    /**
     * Updates the post's image list and the image pager adapter to display the latest photos
     *
     * @param images the new images list
     */
    public void updateImages(ArrayList<Image> images) {
        // Updates the model even when the pager was never set up; the image adapter is told only
        // when it exists.
        item.setImages(images);
        if (imageAdapter != null) {
            imageAdapter.setItem(item);
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Handles only successful results for request code 900 that carry an item extra.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 900) {
                Item resultItem = data.getParcelableExtra("item");
                if (resultItem != null) {
                    // For the shown post, only the comment count is copied over and the rest of
                    // item stays; otherwise the result is looked up among the similar posts.
                    if (item.equals(resultItem)) {
                        item.setCommentsCount(resultItem.getCommentsCount());
                        feedAdapter.setItem(item);
                    } else if (!items.isEmpty()) {
                        // if any item in the similar items list equals the result item,
                        // replace it with the result item and refresh the list
                        for (int i = 0; i < items.size(); i++) {
                            // Every matching entry is replaced, and the adapter is refreshed once
                            // for each match.
                            if (items.get(i).equals(resultItem)) {
                                items.set(i, resultItem);
                                feedAdapter.refreshWithBottomMargin();
                            }
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof OnToolbarStyleListener)
            toolbarListener = (OnToolbarStyleListener) context;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requireArguments throws when the fragment has no arguments, so build the fragment
        // through newInstance or newInstanceAtImage.
        Bundle arguments = requireArguments();
        item = arguments.getParcelable("item");
        imagePos = arguments.getInt("image_pos", 0);
        items = new ArrayList<>(1);

        // The filter and receiver are created once here and registered only between onResume and
        // onPause.
        intentFilter = new IntentFilter();
        intentFilter.addAction("com.calderen.UPDATE_INTENT");

        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if ("com.calderen.UPDATE_INTENT".equals(intent.getAction())) {
                    // Ignores broadcasts when this item has no id or when the item_id extra
                    // belongs to another post.
                    if (item.getId() == null)
                        return;
                    String itemId = intent.getStringExtra("item_id");
                    if (!item.getId().equals(itemId))
                        return;
                    int pushType = intent.getIntExtra("push_type", 0);
                    // push types 2 to 4 add to the comments count, 5 to the likes count
                    if (pushType == PushNotification.TYPE_COMMENT
                            || pushType == PushNotification.TYPE_IMG_COMMENT
                            || pushType == PushNotification.TYPE_MENTION) {
                        // Only the item's counters change in this handler; no binding call is made
                        // here.
                        int commentsCount = item.getCommentsCount();
                        commentsCount++;
                        item.setCommentsCount(commentsCount);
                    } else if (pushType == PushNotification.TYPE_LIKES) {
                        int likesCount = item.getLikesCount();
                        likesCount++;
                        item.setLikesCount(likesCount);
                    }
                }
            }
        };
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Read again each time the view is created.
        currentUser = AuthUserRepo.Companion.getInstance().getCurrentUser(requireActivity());

        // native ad
        AdLoader.Builder builder = new AdLoader.Builder(requireContext().getApplicationContext(),
                getString(R.string.admob_feed_native_ad_unit));
        // The loader is built with the application context rather than the activity, and each
        // loaded ad goes through onNativeAdLoaded.
        builder.forNativeAd(this::onNativeAdLoaded);
        AdLoader adLoader = builder.build();

        // Saved state overrides the arguments, because updateItem may have replaced the item; the
        // receiver flag is restored with it.
        if (savedInstanceState != null) {
            item = savedInstanceState.getParcelable("item");
            receiverRegistered = savedInstanceState.getBoolean("is_receiver_registered");
        }

        // Inflates through data binding first, then ButterKnife binds the annotated fields to the
        // same root, so both work on one view tree.
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_post_view, container, false);
        View view = binding.getRoot();
        viewUnbinder = ButterKnife.bind(this, view);

        ((AppCompatActivity) requireActivity()).setSupportActionBar(mToolbar);
        ((AppCompatActivity) requireActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        mToolbar.setTitle(" ");

        LinearLayoutManager layoutManager = new LinearLayoutManager(requireActivity());
        mRecyclerView.setLayoutManager(layoutManager);

        CardDividerDecoration dividerItemDecoration = new CardDividerDecoration(
                requireActivity(),
                R.dimen.padding_cards,
                R.color.grey_light);
        mRecyclerView.addItemDecoration(dividerItemDecoration);
        mRecyclerView.setHasFixedSize(true);

        // reuse the existing adapter when the view is recreated
        if (feedAdapter == null) {
            // On first creation the adapter is built from item and items; when the view is
            // recreated, the existing adapter is kept and given the current item.
            feedAdapter = new PostViewAdapter(requireActivity(), item, items);
            feedAdapter.setListener(this);
        } else {
            feedAdapter.setItem(item);
        }
        mRecyclerView.setAdapter(feedAdapter);


        // For an item that needsMoreInfo, the app bar sizing and the similar-items request are
        // skipped here; updateItem performs both.
        if (item != null) {
            Stats.onPostView(item.getId());
            if (!item.needMoreInfo()) {
                updateAppBarHeight();
                similarItemsCall = item.findSimilarItems(0, null);
                similarItemsCall.enqueue(similarItemsCallback);
            }
        }

        FeatureFlagsResponse flagsResp = AuthUserRepo.Companion.getInstance().getFeatureFlags(requireActivity());
        // The ad request is sent only when feature flags are available and enable item ads.
        if (flagsResp != null && flagsResp.getFeatures().getItemAd()) {
            adLoader.loadAd(new AdRequest.Builder().build());
        }

        return view;
    }

    @Override
    public void onDestroyView() {
        // Releases the ad and the offset listener before super tears the view down.
        if (nativeAd != null) {
            nativeAd.destroy();
        }
        mAppBarLayout.removeOnOffsetChangedListener(this);
        super.onDestroyView();
        // The second call is cancelled and dropped only if not yet executed; the similar items
        // call is always cancelled and dropped.
        if (pendingCall2 != null) {
            if (!pendingCall2.isExecuted()) {
                pendingCall2.cancel();
                pendingCall2 = null;
            }
        }
        if (similarItemsCall != null) {
            similarItemsCall.cancel();
            similarItemsCall = null;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Dropped so the fragment keeps no reference to a host it has left.
        toolbarListener = null;
    }

    @Override
    public void onPause() {
        super.onPause();
        if (receiverRegistered) {
            requireActivity().unregisterReceiver(receiver);
            receiverRegistered = false;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!receiverRegistered) {
            requireActivity().registerReceiver(receiver, intentFilter);
            receiverRegistered = true;
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // item is saved because updateItem may have replaced the one from the arguments.
        outState.putParcelable("item", item);
        outState.putBoolean("is_receiver_registered", receiverRegistered);
    }

    /**
     * Optional because the layout may not contain the update button; the binding wires the click
     * only when the button is found.
     */
    @Optional
    @OnClick(R.id.btn_update_app)
    void onUpdateApp() {
        SystemUtils.openPlayStore(requireActivity());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Runs after onCreateView, so the bound fields and the adapter are already in place.
        setupImageViewPager();
    }

    /**
     * Needs the view to be bound and the layout to contain the pager, since mViewPager is an
     * optional lookup.
     */
    public void setImagePosition(int position) {
        mViewPager.setCurrentItem(position);
    }

    /**
     * Full replacement: resizes the app bar and rebinds, sets up or updates the pager, creates or
     * updates the adapter, and restarts the similar-items request.
     */
    public void updateItem(Item newItem) {
        this.item = newItem;
        // currentUser is loaded only when the item has an owner and no user was loaded yet.
        if(item.getOwner() != null && currentUser == null)
            currentUser = AuthUserRepo.Companion.getInstance().getCurrentUser(requireActivity());
        updateAppBarHeight();

        if (imageAdapter == null)
            setupImageViewPager();
        else
            imageAdapter.setItem(item);

        if (feedAdapter == null) {
            feedAdapter = new PostViewAdapter(requireActivity(), item, items);
            feedAdapter.setListener(this);
            mRecyclerView.setAdapter(feedAdapter);
        } else {
            feedAdapter.setItem(item);
        }

        // cancel a pending similar items request before starting a new one
        if (similarItemsCall != null) {
            similarItemsCall.cancel();
        }
        similarItemsCall = item.findSimilarItems(0, null);
        similarItemsCall.enqueue(similarItemsCallback);
    }

    /**
     * Replaces the shown item, optionally reloading the image pager.
     */
    public void updateItemWithRefresh(Item updItem, boolean reloadImages) {
        // Unlike updateItem, this leaves the app bar size and the similar-items request alone, and
        // touches the pager only when reloadImages is set.
        this.item = updItem;

        bindItem(item);

        if (reloadImages) {
            if (imageAdapter == null)
                setupImageViewPager();
            else
                imageAdapter.setItem(item);
        }

        if (feedAdapter == null) {
            feedAdapter = new PostViewAdapter(requireActivity(), item, items);
            feedAdapter.setListener(this);
            mRecyclerView.setAdapter(feedAdapter);
        } else {
            feedAdapter.setItem(item);
        }
    }


    /**
     * Implemented by the host to restyle around the toolbar when the app bar crosses 70%
     * collapsed.
     */
    public interface OnToolbarStyleListener {
        void onToolbarExpanded();

        void onToolbarCollapsed();
    }
}
