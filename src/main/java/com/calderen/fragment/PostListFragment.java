/*
 * Base for a swipe-to-refresh grid of items: subclasses supply loadItems and createAdapter and
 * hand each result batch to postItems, which moves to the UI thread and either builds the adapter
 * on the first batch or replaces or appends to the shared items list. On save, the items go to a
 * private file with a per-instance name, and that name is stored in the bundle with cursor,
 * shouldLoad and meta. createView reads them back, shows the items and deletes the file. When a
 * post screen returns, onActivityResult updates or removes the matching item.
 */
package com.calderen.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.calderen.R;
import com.calderen.adapter.PostGridAdapter;
import com.calderen.core.api.main.model.Item;
import com.calderen.core.api.main.response.ItemsResponse;
import com.calderen.core.util.SystemUtils;
import com.calderen.core.util.preloader.RecyclerViewPreloader;
import com.calderen.util.Constants;

import java.util.ArrayList;
import java.util.UUID;

public abstract class PostListFragment extends ListBaseFragment implements SwipeRefreshLayout.OnRefreshListener {

    @BindView(R.id.loading_view)
    View mLoadingView;

    @BindView(R.id.lst_post)
    RecyclerView mRecyclerView;

    @BindView(R.id.lyt_swipe_refresh)
    SwipeRefreshLayout mSwipeRefreshLayout;

    @BindView(R.id.empty_view)
    View mEmptyView;

    @BindView(R.id.txt_empty)
    TextView mTxtEmpty;

    /**
     * Paging metadata, saved and restored as a Serializable under "post_meta".
     */
    ItemsResponse.Meta meta;

    /**
     * Null until the first batch; whether it is null decides which path showItems takes.
     */
    PostGridAdapter adapter;

    /**
     * Mutated in place by showItems and onActivityResult; this class assigns it only in onCreate.
     */
    ArrayList<Item> items;

    GridLayoutManager layoutManager;

    RecyclerViewPreloader<Item> preloader;

    // When set, the next batch is appended instead of replacing the current items
    boolean keepItems;

    String cursor;

    boolean shouldLoad;

    /**
     * A new UUID per instance means a recreated fragment gets a different name, which is why the
     * name itself is saved in the bundle.
     */
    private final String itemsFile = "search_items_" + UUID.randomUUID();

    public abstract void loadItems();

    abstract PostGridAdapter createAdapter();

    @Override
    public void onRefresh() {
        loadItems();
    }

    /**
     * Binding must come first, because every view field used below is null until it runs.
     */
    View createView(int layout, LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(layout, container, false);

        viewUnbinder = ButterKnife.bind(this, view);

        if (savedInstanceState != null) {
            cursor = savedInstanceState.getString("cursor");
            shouldLoad = savedInstanceState.getBoolean("should_load");
            meta = (ItemsResponse.Meta) savedInstanceState.getSerializable("post_meta");

            String dir = savedInstanceState.getString("items_dir", null);
            if (dir != null) {
                // The file is deleted only when it is read back; if the read returns null the file
                // stays and the list remains empty.
                ArrayList responses = SystemUtils.retrieveArrayListFromFile(
                        requireActivity(), dir);
                if (responses != null) {
                    // Called on the UI thread, runOnUiThread runs showItems at once, so restored
                    // items appear before the layout manager is set.
                    postItems(responses);
                    requireActivity().deleteFile(dir);
                }
            }
        }

        mSwipeRefreshLayout.setOnRefreshListener(this);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.color_accent, R.color.color_primary_dark);

        setupLayoutManager();

        return view;
    }

    void postItems(final ArrayList<Item> items) {
        // A batch that arrives after the fragment is detached is dropped.
        if (getActivity() == null || !isAdded()) return;

        requireActivity().runOnUiThread(() -> showItems(items));
    }

    /**
     * Only the second path reads and resets keepItems; the first batch always replaces the list.
     */
    private void showItems(ArrayList<Item> items) {
        // The loading view can be missing from the layout, so it is null-checked.
        if (mLoadingView != null) mLoadingView.setVisibility(View.GONE);
        mRecyclerView.setVisibility(View.VISIBLE);

        if (adapter == null) {
            this.items.clear();
            this.items.addAll(items);
            adapter = createAdapter();
            mRecyclerView.setAdapter(adapter);

            if (preloader == null) {
                preloader = new RecyclerViewPreloader<>(Glide.with(this),
                        adapter, adapter, 3);
                mRecyclerView.addOnScrollListener(preloader);
            }
        } else {
            // If the view was rebuilt while this fragment and its adapter survived, the new
            // RecyclerView has no adapter and gets the old one back.
            if (mRecyclerView != null && mRecyclerView.getAdapter() == null) {
                mRecyclerView.setAdapter(adapter);
            }
            // With 20 items and a batch of 10, keepItems true gives 30 and false gives 10; it is
            // reset so only one batch appends.
            if (!keepItems) this.items.clear();
            this.items.addAll(items);
            adapter.notifyDataSetChanged();
            keepItems = false;
        }

        // The empty view and the list are shown in turn, never together.
        if (mEmptyView != null) {
            if (this.items.isEmpty()) {
                mEmptyView.setVisibility(View.VISIBLE);
                mRecyclerView.setVisibility(View.GONE);
            } else {
                mEmptyView.setVisibility(View.GONE);
                mRecyclerView.setVisibility(View.VISIBLE);
            }
        }
    }

    protected void setupLayoutManager() {
        int spanCount = getResources().getInteger(R.integer.profile_grid_span);
        layoutManager = new GridLayoutManager(requireActivity(), spanCount);
        mRecyclerView.setLayoutManager(layoutManager);
        // Keeps up to three rows of views of type 1001 pooled; a span count of 3 gives 9.
        mRecyclerView.getRecycledViewPool().setMaxRecycledViews(1001, 3 * spanCount);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result from the post screen is handled, and in that case data is read without
        // a null check.
        if (requestCode == Constants.REQUEST_OPEN_POST && resultCode == Activity.RESULT_OK) {
            Item item = data.getParcelableExtra("item");
            int position = data.getIntExtra("position", -1);
            boolean isMoved = data.getBooleanExtra("is_traded", false);
            boolean isDeleted = data.getBooleanExtra("is_deleted", false);
            boolean isListed = data.getBooleanExtra("is_listed", true);
            if (items != null) {
                // Search only the few entries from the reported position when they all exist, else the whole list
                if (position > 2 && position + 5 < items.size()) {
                    for (int i = position; i < position + 5; i++) {
                        Item currentItem = items.get(i);
                        // Only the first equal item is changed, and the break stops the loop
                        // before a removal can shift the indices still being read.
                        if (currentItem.equals(item)) {
                            if (isMoved || isDeleted || !isListed) {
                                items.remove(i);
                                if (adapter != null) adapter.notifyDataSetChanged();
                            } else {
                                // A changed place id removes the entry instead of updating it.
                                if (!currentItem.getPlaceId().equals(item.getPlaceId())) {
                                    items.remove(i);
                                } else {
                                    items.set(i, item);
                                }
                                if (adapter != null) adapter.notifyDataSetChanged();
                            }
                            break;
                        }
                    }
                } else {
                    // Same rules as above, applied across the whole list.
                    for (int i = 0; i < items.size(); i++) {
                        Item currentItem = items.get(i);
                        if (currentItem.equals(item)) {
                            if (isMoved || isDeleted || !isListed) {
                                items.remove(i);
                                if (adapter != null) adapter.notifyDataSetChanged();
                            } else {
                                if (!currentItem.getPlaceId().equals(item.getPlaceId())) {
                                    items.remove(i);
                                } else {
                                    items.set(i, item);
                                }
                                if (adapter != null) adapter.notifyDataSetChanged();
                            }
                            break;
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created here so it exists before createView restores into it and survives when the view
        // is destroyed and rebuilt.
        items = new ArrayList<>();
    }

    @Override
    public void onDestroyView() {
        // Detaches the preloader and any other scroll listeners before the view is torn down.
        mRecyclerView.clearOnScrollListeners();
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        // Only a recreated fragment reads the items file back, so it goes once this one is gone
        // for good.
        if (isRemoving() || requireActivity().isFinishing())
            requireActivity().deleteFile(itemsFile);
        super.onDestroy();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // An empty list writes no file and stores no items_dir, so createView skips the file read.
        if (!items.isEmpty()) {
            if (SystemUtils.writeArrayListToFile(requireActivity(), itemsFile, items)) {
                // The file name is stored only if the write succeeded.
                outState.putString("items_dir", itemsFile);
            }
        }
        outState.putString("cursor", cursor);
        outState.putBoolean("should_load", shouldLoad);
        outState.putSerializable("post_meta", meta);
    }
}
