/*
 * Shows a paged, pull-to-refresh list of transactions. Pages of 20 are requested by cursor, and
 * one shared callback records the total count and next cursor, then hands the rows to
 * updateTransactions. That method appends or replaces depending on isLoadingMore. Starting rows
 * come from the arguments, from a file written in onSaveInstanceState, or from a first-page
 * request, and a scroll listener fetches the next page near the end of the list. Each new request
 * cancels pendingCall, so only one is in flight at a time.
 */
package com.calderen.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.calderen.R;
import com.calderen.core.analytics.StatSource;
import com.calderen.core.analytics.Stats;
import com.calderen.core.api.BunzApi;
import com.calderen.core.api.main.model.Transaction;
import com.calderen.core.api.main.response.TransactionsResponse;
import com.calderen.core.util.SystemUtils;
import com.calderen.adapter.BaseRecyclerAdapter;
import com.calderen.adapter.TransactionAdapter;
import com.calderen.model.BaseCallback;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Response;

public class TransactionListFragment extends ListBaseFragment implements
        SwipeRefreshLayout.OnRefreshListener {

    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.lyt_swipe_refresh)
    SwipeRefreshLayout mSwipeRefreshLayout;
    @BindView(R.id.lst_transaction)
    RecyclerView mRecyclerView;
    /**
     * Backing list given to the adapter and indexed by click position to open a transaction's
     * details.
     */
    private ArrayList<Transaction> transactions;
    private TransactionAdapter adapter;
    /**
     * Token for the next page, taken from the last response; "initial" requests the first page.
     */
    private String cursor;
    /**
     * Total reported by the server. The scroll listener stops paging once the list holds this many
     * rows.
     */
    private int totalCount;
    /**
     * True while a next-page request is pending. It also decides whether the next response is
     * appended (true) or replaces the list (false).
     */
    private boolean isLoadingMore;

    private final BaseCallback<TransactionsResponse> transactionsCallback = new BaseCallback<TransactionsResponse>() {
        @Override
        public void onFailure(Call<TransactionsResponse> call, Throwable t) {
            super.onFailure(call, t);
            // A cancelled call was replaced by a newer request, so the flag is left for that
            // request to settle; only real failures reopen paging.
            if (!call.isCanceled()) isLoadingMore = false;
            if (!isAdded()) return;
            if (mSwipeRefreshLayout != null) mSwipeRefreshLayout.setRefreshing(false);
        }

        @Override
        public void onResponse(Call<TransactionsResponse> call,
                Response<TransactionsResponse> response) {
            super.onResponse(call, response);
            // The refresh spinner is stopped before the shouldCancel check, so it never keeps
            // spinning.
            if (mSwipeRefreshLayout != null) mSwipeRefreshLayout.setRefreshing(false);
            if (shouldCancel) return;

            TransactionsResponse commissionResponse = response.body();
            if (commissionResponse != null && commissionResponse.isSuccess()) {
                final ArrayList<Transaction> transactions = commissionResponse.getTransactions();
                totalCount = commissionResponse.getCount();
                cursor = commissionResponse.getCursor();
                postTransactions(transactions);
            } else {
                // An unsuccessful reply clears the flag so a later scroll can try again.
                isLoadingMore = false;
            }
        }
    };

    private void loadInitialTransactions() {
        // The "initial" token asks for the first page. Because isLoadingMore is cleared here, the
        // response replaces the list.
        isLoadingMore = false;
        cursor = "initial";
        loadTransactions(cursor);
    }

    private void loadTransactions(String cursor) {
        // Cancelling the earlier request keeps replies for two cursors from interleaving. Its
        // onFailure sees the call is cancelled and leaves isLoadingMore alone.
        if (pendingCall != null && !pendingCall.isCanceled()) pendingCall.cancel();
        pendingCall = BunzApi.listTransactions(20, cursor);
        pendingCall.enqueue(transactionsCallback);
    }

    /**
     * Example: with 20 rows and isLoadingMore true, a 20-row page gives 40 rows; after a refresh
     * (false), the same page replaces the list with 20.
     */
    private void updateTransactions(ArrayList<Transaction> list) {
        if (!isLoadingMore) {
            transactions.clear();
        }
        transactions.addAll(list);
        adapter.submitList(transactions);
        isLoadingMore = false;
    }

    public static TransactionListFragment newInstance(
            ArrayList<Transaction> transactions, String cursor) {
        final TransactionListFragment fragment = new TransactionListFragment();
        final Bundle args = new Bundle();
        args.putParcelableArrayList("transactions", transactions);
        args.putString("cursor", cursor);
        fragment.setArguments(args);
        return fragment;
    }

    private void postTransactions(ArrayList<Transaction> commissions) {
        // Results are dropped when the fragment is detached, since requireActivity would throw.
        if (getActivity() == null || !isAdded()) return;
        requireActivity().runOnUiThread(() -> updateTransactions(commissions));
    }

    @Override
    public void onRefresh() {
        Stats.onFeedRefresh(StatSource.FEED_TRANSACTIONS);
        loadInitialTransactions();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final Bundle args = getArguments();
        if (args != null) {
            final ArrayList<Transaction> transactions =
                    args.getParcelableArrayList("transactions");
            if (transactions != null) {
                // Copies the arguments' list, so later appends don't change the list held in the
                // arguments Bundle.
                this.transactions = new ArrayList<>(args.getParcelableArrayList("transactions"));
            }
            this.cursor = args.getString("cursor");
        } else {
            this.transactions = new ArrayList<>();
        }
        Stats.onFeedView(StatSource.FEED_TRANSACTIONS);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_transaction_list, container, false);
        viewUnbinder = ButterKnife.bind(this, view);

        ((AppCompatActivity) requireActivity()).setSupportActionBar(mToolbar);
        ((AppCompatActivity) requireActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        final LinearLayoutManager layoutManager = new LinearLayoutManager(requireActivity());

        mSwipeRefreshLayout.setOnRefreshListener(this);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.color_accent,
                R.color.color_primary_dark);

        mRecyclerView.setLayoutManager(layoutManager);
        final DividerItemDecoration divider =
                new DividerItemDecoration(requireActivity(), DividerItemDecoration.VERTICAL);
        divider.setDrawable(AppCompatResources.getDrawable(requireActivity(), R.drawable.list_divider_full_bleed));
        mRecyclerView.addItemDecoration(divider);

        adapter = new TransactionAdapter(requireActivity(), false);
        adapter.setThrottledClickListener(new BaseRecyclerAdapter.DebouncedClickListener() {
            @Override
            public void onClick(View v, int position) {
                Stats.onTransactionView(StatSource.FEED_TRANSACTIONS);
                TransactionDialogFragment.newInstance(transactions.get(position))
                        .show(requireActivity().getSupportFragmentManager(),
                                "transaction_detail");
            }
        });

        mRecyclerView.setAdapter(adapter);
        // On recreation, the cursor and count come from the saved state, and the rows come from
        // the file onSaveInstanceState wrote. That file is deleted once it has been read.
        if (savedInstanceState != null) {
            cursor = savedInstanceState.getString("cursor");
            totalCount = savedInstanceState.getInt("items_count");
            String filesDir = savedInstanceState.getString("transactions_dir", null);
            if (filesDir != null) {
                ArrayList list = SystemUtils.retrieveArrayListFromFile(requireActivity(),
                        filesDir);
                if (list != null) {
                    postTransactions(list);
                    requireActivity().deleteFile(filesDir);
                }
            }
        }

        // Loads the next page when the list is scrolled close to its end
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            int lastVisiblePosition;
            int itemCount;

            @Override
            public void onScrolled(RecyclerView view, int dx, int dy) {
                if (adapter == null || layoutManager == null) return;
                // Before any response totalCount is 0, so scrolling fetches nothing until a page
                // has reported the total.
                if (transactions.size() >= totalCount) return;
                layoutManager.findFirstVisibleItemPosition();
                lastVisiblePosition = layoutManager.findLastVisibleItemPosition();
                itemCount = transactions.size();
                // Example: with 40 rows, a downward scroll that shows row 35 (35 ≥ 40 − 5) fetches
                // the next page. dy > 0 ignores upward scrolls, and the flag blocks a second
                // request.
                if ((lastVisiblePosition >= itemCount - 5) && !isLoadingMore && dy > 0) {
                    isLoadingMore = true;
                    loadTransactions(cursor);
                    Stats.onFeedScroll(StatSource.FEED_TRANSACTIONS);
                }
            }
        });

        // With no rows, the first page is requested and replaces the list. With rows from the
        // arguments or saved state, those rows show at once and the next page is requested to
        // append after them.
        if (transactions.isEmpty()) {
            loadInitialTransactions();
        } else {
            adapter.submitList(transactions);
            isLoadingMore = true;
            loadTransactions(cursor);
        }

        return view;
    }

    @Override
    public void onDestroyView() {
        // Removing the scroll listener stops it from starting loads after the view is gone.
        mRecyclerView.clearOnScrollListeners();
        super.onDestroyView();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The list is written to a file, and the key is stored only when the write reports
        // success; onCreateView reads the file back from that key.
        if (SystemUtils.writeArrayListToFile(requireActivity(), "transactions",
                transactions)) {
            outState.putString("transactions_dir", "transactions");
        }
        outState.putString("cursor", cursor);
        outState.putInt("items_count", totalCount);
    }
}
