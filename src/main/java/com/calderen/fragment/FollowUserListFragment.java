/*
 * Shows a paged list of either the people a given user follows or that user's followers, as chosen
 * by the flags passed to newInstance. onCreateView binds the views, sets up the toolbar and the
 * list, then starts the first load. loadPage requests 20 people after the last one held,
 * usersCallback takes the reply, and showUsers either replaces or extends the shared people list
 * depending on isLoadingMore. A scroll listener asks for the next page as the list nears its end.
 * When another user's followers are shown, a follow button follows that user and reloads the list.
 */
package com.calderen.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.Observable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.calderen.R;
import com.calderen.adapter.PersonFollowAdapter;
import com.calderen.core.BR;
import com.calderen.core.analytics.StatSource;
import com.calderen.core.analytics.Stats;
import com.calderen.core.api.main.model.Person;
import com.calderen.core.api.main.response.BaseResponse;
import com.calderen.core.api.main.response.UsersResponse;
import com.calderen.util.ErrorHandler;
import com.google.android.material.appbar.AppBarLayout;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FollowUserListFragment extends ListBaseFragment
        implements PersonFollowAdapter.FollowListener {

    /**
     * Created on the first successful page and kept across view recreation, so showUsers
     * re-attaches it to a new RecyclerView rather than building another.
     */
    private PersonFollowAdapter adapter;
    /**
     * The one list handed to the adapter: the first page replaces its contents and later pages are
     * appended.
     */
    private ArrayList<Person> people;
    /**
     * Stays 0 until a reply carries a count above -1; the scroll listener does no paging while it
     * is below 20.
     */
    private int totalCount;
    private Person user;
    /**
     * Read from the "current_user" argument; when true, the adapter reports follow clicks to this
     * fragment, and in the following view every loaded person is marked as followed.
     */
    private boolean currentUser;
    private boolean showFollowing;
    /**
     * Set by the scroll listener before it asks for another page, and cleared after every outcome;
     * it blocks duplicate page requests and tells showUsers to append rather than replace.
     */
    private boolean isLoadingMore;
    /**
     * Created only for another user's followers view and removed from user in onDestroyView.
     */
    private Observable.OnPropertyChangedCallback propertyCallback;

    @BindView(R.id.lyt_coordinator)
    CoordinatorLayout mCoordinatorLayout;
    @BindView(R.id.lyt_app_bar)
    AppBarLayout     mAppBarLayout;
    @BindView(R.id.toolbar)
    Toolbar          mToolbar;
    @BindView(R.id.loading_view)
    View             mLoadingView;
    @BindView(R.id.empty_view)
    View             mEmptyView;
    @BindView(R.id.txt_empty)
    TextView         mTxtEmpty;
    @BindView(R.id.btn_follow)
    Button           mBtnFollow;
    @BindView(R.id.lst_friends)
    RecyclerView     mRecyclerView;

    public FollowUserListFragment() {
        // Required empty public constructor
    }

    /**
     * Loading from size 0 sends a null cursor, and showUsers clears people because isLoadingMore
     * is false.
     */
    private void reload() {
        loadPage(0);
    }

    /**
     * currentSize is how many people are already held; when positive, the cursor is the created
     * date of the last one, e.g. with 20 loaded it passes people.get(19)'s date, and with 0 it
     * passes null for the first page. The page size of 20 matches the scroll listener's threshold.
     */
    private void loadPage(int currentSize) {
        if (showFollowing) {
            pendingCall = user.getFollowing(
                    currentSize > 0 ? people.get(currentSize - 1)
                                                               .getCreatedDate() : null,
                    20);
        } else {
            pendingCall = user.getFollowers(
                    currentSize > 0 ? people.get(currentSize - 1)
                                                               .getCreatedDate() : null,
                    20);
        }

        // The reply comes back through usersCallback on every path.
        pendingCall.enqueue(usersCallback);
    }

    /**
     * Runs on the UI thread through showUsersOnUiThread, after a successful reply.
     */
    private void showUsers(ArrayList<Person> userList) {

        mLoadingView.setVisibility(View.GONE);

        // In the current user's own following list, each person is one that user follows, so the
        // flag is set locally before the rows are bound.
        if (showFollowing && currentUser) {

            for (Person person : userList) {
                person.setFollowing(true);
            }
        }

        // The listener is attached only for the current user. The else branch covers a recreated
        // view whose new RecyclerView has no adapter yet.
        if (adapter == null) {
            adapter = new PersonFollowAdapter(requireActivity());
            if (currentUser) {
                adapter.setFollowListener(this);
            }
            mRecyclerView.setAdapter(adapter);
        } else if (mRecyclerView != null && mRecyclerView.getAdapter() == null) {
            mRecyclerView.setAdapter(adapter);
        }
        // A first page or reload replaces the list; a further page extends it.
        if (!isLoadingMore) {
            people.clear();
        }
        people.addAll(userList);
        adapter.submitList(people);

        // people is created in onCreate, so the null check always passes here; the empty view
        // shows only when nothing at all is loaded.
        if (people != null && people.isEmpty()) {
            mRecyclerView.setVisibility(View.GONE);
            mEmptyView.setVisibility(View.VISIBLE);
        } else {
            mRecyclerView.setVisibility(View.VISIBLE);
            mEmptyView.setVisibility(View.GONE);
        }
        // Cleared only after the page is shown, so the scroll listener may request the next one.
        isLoadingMore = false;
    }

    /**
     * Stores the arguments under the keys that onCreate reads and onSaveInstanceState writes
     * again.
     */
    public static FollowUserListFragment newInstance(Person user, boolean currentUser,
            boolean showFollowing) {
        FollowUserListFragment fragment = new FollowUserListFragment();
        Bundle args = new Bundle();
        args.putParcelable("user", user);
        args.putBoolean("show_following", showFollowing);
        args.putBoolean("current_user", currentUser);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Shared by every page request. Each branch returns early once the fragment is no longer
     * added, because requireActivity throws when the fragment is detached.
     */
    private final Callback<UsersResponse> usersCallback = new Callback<UsersResponse>() {
        @Override
        public void onFailure(Call<UsersResponse> call, Throwable t) {
            if (!isAdded()) {
                return;
            }
            mLoadingView.setVisibility(View.GONE);
            isLoadingMore = false;
            // A canceled call ends quietly; any other failure shows a general error toast.
            if (!call.isCanceled()) {
                Toast.makeText(requireActivity(), R.string.error_api_general,
                        Toast.LENGTH_SHORT)
                     .show();
            }
        }

        @Override
        public void onResponse(Call<UsersResponse> call, Response<UsersResponse> response) {
            if (!isAdded()) {
                return;
            }
            UsersResponse res = response.body();
            if (res != null) {
                if (res.isSuccess()) {

                    // A count of -1 or below leaves the earlier total in place.
                    if (res.getCount() > -1) {
                        totalCount = res.getCount();
                    }

                    // isLoadingMore is reset inside showUsers on this path.
                    showUsersOnUiThread(res.getUsers());
                } else {
                    // Both error paths clear isLoadingMore and hide the spinner, so scrolling can
                    // retry the page.
                    isLoadingMore = false;
                    mLoadingView.setVisibility(View.GONE);
                    ErrorHandler.handleWithLogging(requireActivity(), res,
                            getClass().getSimpleName());
                }
            } else {
                isLoadingMore = false;
                mLoadingView.setVisibility(View.GONE);
                Toast.makeText(requireActivity(), R.string.error_api_general,
                        Toast.LENGTH_SHORT)
                     .show();
            }
        }
    };

    /**
     * Skipped if the fragment is already detached; runOnUiThread runs the work at once when called
     * on the UI thread.
     */
    private void showUsersOnUiThread(final ArrayList<Person> userList) {

        if (isAdded() && getActivity() != null) {
            requireActivity().runOnUiThread(() -> showUsers(userList));
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requireArguments throws when no arguments were set, so the fragment must be built with
        // newInstance.
        Bundle args = requireArguments();
        user = args.getParcelable("user");
        showFollowing = args.getBoolean("show_following");
        currentUser = args.getBoolean("current_user");
        people = new ArrayList<>();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {

        ViewDataBinding binding = DataBindingUtil.inflate(inflater,
                R.layout.fragment_follower_list, container, false);
        View rootView = binding.getRoot();

        viewUnbinder = ButterKnife.bind(this, rootView);

        // Saved values take precedence over the arguments read in onCreate.
        if (savedInstanceState != null) {
            user = savedInstanceState.getParcelable("user");
            currentUser = savedInstanceState.getBoolean("current_user");
            showFollowing = savedInstanceState.getBoolean("show_following");
        }

        // These variables drive the layout's bound expressions.
        binding.setVariable(BR.following, showFollowing);
        binding.setVariable(BR.isCurrentUser, currentUser);
        binding.setVariable(BR.displayName, user.getFirstName());

        mToolbar.setTitle(showFollowing ? R.string.title_activity_user_following_list
                                        : R.string.title_activity_user_follower_list);
        mToolbar.setSubtitle(user.getDisplayName());

        ((AppCompatActivity) requireActivity()).setSupportActionBar(mToolbar);
        ((AppCompatActivity) requireActivity()).getSupportActionBar()
                                               .setDisplayHomeAsUpEnabled(true);

        // Only another user's followers view gets the button callback; any property change on user
        // sets the text to the following label or to the follow label with the first name.
        if (!currentUser && !showFollowing) {
            propertyCallback = new Observable.OnPropertyChangedCallback() {
                @Override
                public void onPropertyChanged(Observable sender, int propertyId) {
                    if (user.isFollowing()) {
                        mBtnFollow.setText(R.string.btn_txt_following);
                    } else {
                        mBtnFollow.setText(getString(R.string.btn_txt_follow_user,
                                user.getFirstName()));
                    }
                }
            };
            user.addOnPropertyChangedCallback(propertyCallback);
        }

        LinearLayoutManager layoutManager = new LinearLayoutManager(requireActivity());

        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.addItemDecoration(
                new DividerItemDecoration(requireActivity(), DividerItemDecoration.VERTICAL));
        // Drives paging as the user scrolls down.
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            int firstVisible;
            int lastVisible;

            @Override
            public void onScrolled(final RecyclerView recyclerView, final int dx,
                    final int dy) {

                if (adapter == null) {
                    return;
                }

                // A total below 20 fits in the first page, so nothing more is requested.
                if (totalCount < 20) {
                    return;
                }

                // Despite the names, firstVisible holds the last visible position and lastVisible
                // holds the item count.
                firstVisible = layoutManager.findLastVisibleItemPosition();
                lastVisible = layoutManager.getItemCount();

                // load the next page once the scroll gets near the end of the list
                boolean skip = firstVisible < (lastVisible - 5);
                // Example: with 40 items and position 35 visible, 35 < 35 is false, so a downward
                // scroll with no load in flight calls loadPage(40); at position 34 it is skipped.
                if (!skip) {
                    if (!isLoadingMore && dy > 0) {
                        isLoadingMore = true;
                        loadPage(lastVisible);
                    }
                }

            }
        });
        // Each new view starts from the first page.
        reload();

        return rootView;
    }

    @Override
    public void onDestroyView() {
        // Listeners come off before the view is torn down; propertyCallback is removed because
        // user lives on past the view.
        mRecyclerView.clearOnScrollListeners();
        super.onDestroyView();
        user.removeOnPropertyChangedCallback(propertyCallback);
    }

    @OnClick(R.id.btn_follow) void onFollow() {

        // The flag is set before the request so the button text flips at once through the property
        // callback; a failed or unsuccessful reply sets it back to false.
        user.setFollowing(true);
        user.follow(new Callback<BaseResponse>() {
            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                if (!isAdded() || getActivity() == null) {
                    return;
                }

                Toast.makeText(requireActivity(), R.string.error_api_general,
                        Toast.LENGTH_SHORT)
                     .show();

                user.setFollowing(false);

            }

            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                if (!isAdded() || getActivity() == null) {
                    return;
                }
                if (response.isSuccessful()) {
                    Toast.makeText(requireActivity(),
                            getString(R.string.success_follow_user, user.getFirstName()),
                            Toast.LENGTH_SHORT)
                         .show();
                    Stats.onUserFollow(user.getId(),
                            showFollowing ? StatSource.SCREEN_FOLLOWING_LIST
                                          : StatSource.SCREEN_FOLLOWERS_LIST);

                    // The empty view is hidden at once; the reload below redraws the list.
                    mEmptyView.setVisibility(View.GONE);

                    // Marks the host activity's result as OK so its caller can see that something
                    // changed.
                    requireActivity().setResult(Activity.RESULT_OK);

                    reload();

                } else {
                    ErrorHandler.handleWithLogging(requireActivity(),
                            response.body(), getClass().getSimpleName());

                    user.setFollowing(false);
                }
            }
        });
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the same three values that onCreateView restores.
        outState.putParcelable("user", user);
        outState.putBoolean("current_user", currentUser);
        outState.putBoolean("show_following", showFollowing);
    }

    @Override
    public void onFollowClicked() {
        requireActivity().setResult(Activity.RESULT_OK);
    }

}
