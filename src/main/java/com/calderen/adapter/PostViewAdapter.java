/*
 * Builds a post detail screen from up to five sections: the post header, an optional static map, a
 * comments row, an optional native ad and an optional grid of similar posts. getItemCount decides
 * which sections exist, and getItemViewType maps a position to its section; that section type also
 * serves as the item id for every row except the header. The similar-posts grid is a nested
 * RecyclerView with its own adapter over the items list. Map rows create and tear down a MapView
 * whose GoogleMap arrives asynchronously. A one-shot flag adds bottom space to the last row when
 * that row is the ad or the similar posts.
 */
package com.calderen.adapter;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.calderen.R;
import com.calderen.core.BR;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.calderen.activity.MapViewActivity;
import com.calderen.activity.PostViewActivity;
import com.calderen.core.analytics.StatSource;
import com.calderen.core.analytics.Stats;
import com.calderen.core.api.main.model.Item;
import com.calderen.core.util.LogUtils;
import com.calderen.core.util.graphics.GraphicUtils;
import com.calderen.util.Constants;
import com.calderen.view.BindingViewHolder;
import com.calderen.view.decoration.GridItemSpacingDecoration;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MapStyleOptions;

import java.util.ArrayList;

public class PostViewAdapter extends BaseRecyclerAdapter<RecyclerView.ViewHolder> {

    private final Context context;
    private final LayoutInflater inflater;
    /**
     * 48dp converted to pixels, added under the last row after refreshWithBottomMargin.
     */
    private final int bottomMarginPx;
    private final ArrayList<Item> items;
    /**
     * Shared with the nested similar-posts list, so its holders can be reused if that list is
     * recreated.
     */
    private final RecyclerView.RecycledViewPool sharedViewPool = new RecyclerView.RecycledViewPool();

    private Item item;
    private OnCommentsClickListener listener;
    /**
     * Set by refreshWithBottomMargin and cleared by the first applyBottomMargin call, so only one
     * row gets the margin per request.
     */
    private boolean needsBottomMargin;
    /**
     * True only for post types 0 and 5 with coordinates; getItemCount also needs at least two
     * coordinates before it adds the map.
     */
    private boolean showMap;

    private LimitedPreloadAdapter similarPostsAdapter;
    private NativeAd nativeAd;


    public PostViewAdapter(Context context, Item item, ArrayList<Item> items) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);

        this.item = item;
        Resources r = context.getResources();
        this.bottomMarginPx = GraphicUtils.dpToPx(48, r.getDisplayMetrics());

        // At construction, an item that still needs more info shows no map.
        if (this.item != null && !this.item.needMoreInfo() && this.item.getCoords() != null) {
            this.showMap = this.item.getPostType() == 0 || this.item.getPostType() == 5;
        }

        this.items = items;
        setHasStableIds(true);
    }

    @Override
    public int getItemCount() {
        if (item == null) {
            return 0;
        }

        // Base view: header, comments
        int baseCount = 2;

        if (this.item.getCoords() != null && this.item.getCoords().length > 1 && this.showMap) {
            // Map with location is shown above the comments
            baseCount += 1;
        }

        if (nativeAd != null) {
            baseCount += 1;
        }

        if (!items.isEmpty()) {
            // Similar posts add an extra item at the bottom
            baseCount += 1;
        }

        // For example, a post with a map and similar posts but no ad gives 2 + 1 + 1 = 4 rows.
        return baseCount;
    }

    @Override
    public long getItemId(int position) {
        // The header id follows the item, so a new item rebinds the header. Every other row uses
        // its view type, which is unique because each section appears at most once.
        if (position == 0) {
            return item.hashCode();
        } else {
            return getItemViewType(position);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // With all five sections present, each position is its own view type
        if (getItemCount() == 5) {
            return position;
        }

        if (position == 0) {
            return 0;

        } else if (position == 1) {
            // Without the map, every later section moves up one position. With no map, an ad and
            // similar posts, comments sit at 1, the ad at 2 and similar posts at 3.
            return showMap ? 1 : 2;

        } else if (position == 2) {
            return showMap ? 2 : (nativeAd == null ? 4 : 3);
        }

        // From position 3 on, only the ad or the similar posts can remain, and similar posts are
        // last whenever they are present.
        return items.isEmpty() ? 3 : 4;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        switch (getItemViewType(position)) {
            case 0: ((HeaderViewHolder) holder).bindItem(item); break;
            case 1: ((MapViewHolder) holder).bindItem(item); break;
            case 2:
                BindingViewHolder bindingHolder = (BindingViewHolder) holder;
                bindingHolder.getBinding().setVariable(BR.count, item.getCommentsCount());
                bindingHolder.getBinding().executePendingBindings();
                break;
            case 3:
                ((FeedAdapter2.NativeAdViewHolder) holder).bind(nativeAd);
                // The ad takes the bottom margin only when no similar posts follow it.
                if (items.isEmpty() && needsBottomMargin) {
                    applyBottomMargin(holder);
                }
                break;
            default:
                // Reached by the similar-posts row, which is always last when present.
                if (needsBottomMargin) {
                    applyBottomMargin(holder);
                }
                break;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case 0:
                final HeaderViewHolder holder = new HeaderViewHolder(DataBindingUtil.inflate(inflater, R.layout.item_post_header, parent, false));
                holder.description.setOnLongClickListener(view -> onDescriptionLongClick(holder, view));
                return holder;

            case 4:
                SimilarPostsViewHolder similarPostsViewHolder = new SimilarPostsViewHolder(inflater.inflate(R.layout.item_post_similar_posts, parent, false));
                // The nested grid is set up once for each created holder, and each setup replaces
                // similarPostsAdapter with a new adapter.
                setupSimilarPosts(similarPostsViewHolder.similarPostsList);
                return similarPostsViewHolder;

            case 3:
                return new FeedAdapter2.NativeAdViewHolder(inflater.inflate(R.layout.item_post_unified_ad, parent, false));

            case 2:
                final BindingViewHolder commentsViewHolder = new BindingViewHolder(DataBindingUtil.inflate(inflater, R.layout.item_post_comments, parent, false));
                commentsViewHolder.itemView.setOnClickListener(this::onCommentsClick);
                return commentsViewHolder;

            case 1:
                final MapViewHolder mapViewHolder = new MapViewHolder(DataBindingUtil.inflate(inflater, R.layout.item_post_map_view, parent, false));
                // The map is requested as soon as the holder exists, before any item is bound.
                // bindItem and onMapReady each draw the marker if the other has already run.
                mapViewHolder.attachMap();
                return mapViewHolder;
        }

        // Unknown view types yield no holder.
        return null;
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        super.onViewRecycled(holder);
        if (holder instanceof MapViewHolder) {
            MapViewHolder mapHolder = (MapViewHolder) holder;
            // Errors from destroying the view are only logged, so recycling continues.
            if (mapHolder.mapView != null) {
                try {
                    ((MapViewHolder) holder).mapView.onDestroy();

                } catch (Exception e) {
                    LogUtils.e("Post View Adapter", e.getMessage());
                }
            }
            // The old map is cleared and the reference dropped, so a later bindItem does not draw
            // on it before the new map is ready.
            if (mapHolder.map != null) {
                mapHolder.map.clear();
                mapHolder.map.setMapType(0);
                mapHolder.map = null;
            }
            // A fresh MapView lifecycle and map request make the holder usable again for its next
            // bind.
            mapHolder.attachMap();
        }
    }

    public void setItem(Item item) {
        this.item = item;
        // Here showMap ignores needMoreInfo, and an item without coordinates keeps the previous
        // showMap value.
        if (this.item.getCoords() != null) {
            this.showMap = this.item.getPostType() == 0 || this.item.getPostType() == 5;
        }

        notifyDataSetChanged();
    }

    public void setListener(OnCommentsClickListener listener) {
        this.listener = listener;
    }

    private void applyBottomMargin(RecyclerView.ViewHolder holder) {
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) holder.itemView.getLayoutParams();
        params.bottomMargin = bottomMarginPx;
        holder.itemView.setLayoutParams(params);
        needsBottomMargin = false;
    }

    public void setNativeAd(NativeAd nativeAd) {
        this.nativeAd = nativeAd;
        notifyDataSetChanged();
    }

    /**
     * Rebinds every row so the last one picks up the margin, and refreshes the nested grid too.
     */
    public void refreshWithBottomMargin() {
        needsBottomMargin = true;
        notifyDataSetChanged();
        if (similarPostsAdapter != null) {
            similarPostsAdapter.notifyDataSetChanged();
        }
    }

    private void setupSimilarPosts(RecyclerView similarPostsList) {
        // The column count comes from a resource, and nested scrolling is turned off so that the
        // outer list does the scrolling.
        int columns = context.getResources().getInteger(R.integer.profile_grid_span);
        GridLayoutManager layoutManager = new GridLayoutManager(context, columns);
        layoutManager.setInitialPrefetchItemCount(4);
        similarPostsList.setLayoutManager(layoutManager);
        similarPostsList.setNestedScrollingEnabled(false);
        similarPostsList.setItemAnimator(new DefaultItemAnimator());
        similarPostsList.setHasFixedSize(true);
        similarPostsList.setRecycledViewPool(this.sharedViewPool);
        similarPostsList.addItemDecoration(new GridItemSpacingDecoration(context, R.dimen.grid_padding));

        similarPostsAdapter = new LimitedPreloadAdapter(items, Glide.with(context), 4);
        // Records the similar-posts screen as the stat source, then opens the tapped post, passing
        // its image view.
        similarPostsAdapter.setThrottledClickListener(new DebouncedClickListener() {
            @Override
            public void onClick(View v, int position) {
                Stats.setSource(StatSource.SCREEN_SIMILAR);
                ImageView imageView = v.findViewById(R.id.img_post);
                PostViewActivity.start(context, items.get(position), imageView, Constants.REQUEST_OPEN_POST);
            }
        });
        similarPostsList.setAdapter(similarPostsAdapter);
    }

    private void onCommentsClick(View view) {
        // setListener must have been called before the comments row is tapped.
        listener.onCommentsClicked();
    }

    private boolean onDescriptionLongClick(final HeaderViewHolder holder, View v) {
        // Shows the options dialog and returns false, leaving the long press unconsumed.
        new MaterialAlertDialogBuilder(context)
                .setItems(R.array.post_options, (dialog, which) -> copyDescription(holder, dialog, which))
                .show();
        return false;
    }

    private void copyDescription(final HeaderViewHolder holder, @SuppressWarnings("unused") DialogInterface dialog, int which) {
        // Only the first option copies anything, and the text is taken from the description view
        // rather than from the item.
        if (which == 0) {
            ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            clipboard.setPrimaryClip(ClipData.newPlainText(context.getResources().getString(R.string.txt_text_copy_clipboard), holder.description.getText().toString()));
            Toast.makeText(context, R.string.txt_message_copied, Toast.LENGTH_SHORT).show();
        }
    }



    public interface OnCommentsClickListener {
        void onCommentsClicked();
    }

    static class SimilarPostsViewHolder extends RecyclerView.ViewHolder {
        final RecyclerView similarPostsList;

        public SimilarPostsViewHolder(View itemView) {
            super(itemView);
            TextView titleView = itemView.findViewById(R.id.txt_title);

            similarPostsList = itemView.findViewById(R.id.lst_similar_posts);
        }
    }

    static class HeaderViewHolder extends BindingViewHolder {
        final TextView description;

        public HeaderViewHolder(ViewDataBinding binding) {
            super(binding);
            View itemView = binding.getRoot();

            description = itemView.findViewById(R.id.txt_description);
            TextView likePeopleView = itemView.findViewById(R.id.txt_like_people);
            ImageView likePeopleImageView = itemView.findViewById(R.id.img_like_people);
        }

        public void bindItem(Item item) {
            getBinding().setVariable(BR.item, item);
            getBinding().setVariable(BR.user, item.getOwner());
            getBinding().executePendingBindings();
        }
    }

    /**
     * Holds a non-interactive map of the post's location. position is filled in by
     * updateMapMarker, and both the button and a map tap open that location.
     */
    static class MapViewHolder extends BindingViewHolder implements OnMapReadyCallback {
        final MapView mapView;
        final Button openMapButton;
        final Context context;
        protected GoogleMap map;

        protected Item item;

        private LatLng position;

        public MapViewHolder(ViewDataBinding binding) {
            super(binding);
            View v = binding.getRoot();
            context = v.getContext();
            mapView = v.findViewById(R.id.map_view);
            openMapButton = v.findViewById(R.id.btn_open_map);
            openMapButton.setOnClickListener(new View.OnClickListener() {
                // The timer starts when the holder is created, so taps within 300 ms of creation
                // are ignored. It only advances after a launch, so launches are at least 300 ms
                // apart.
                private long lastClickTime = System.currentTimeMillis();

                @Override
                public void onClick(View v) {
                    long currentTime = System.currentTimeMillis();
                    if (currentTime - lastClickTime < 300) {
                        return;
                    }
                    if (position == null) {
                        return;
                    }
                    Stats.onPostMapView();
                    MapViewActivity.startWithLocation(v.getContext(), position);
                    lastClickTime = currentTime;
                }
            });
        }

        @Override
        public void onMapReady(GoogleMap googleMap) {
            this.map = googleMap;
            googleMap.setOnMapClickListener(new GoogleMap.OnMapClickListener() {
                @Override
                public void onMapClick(LatLng latLng) {
                    if (position == null) {
                        return;
                    }
                    Stats.onPostMapView();
                    MapViewActivity.startWithLocation(context, position);
                }
            });
            // Gestures are off, so the map stays fixed on the post; a tap opens the full map
            // instead.
            googleMap.getUiSettings().setAllGesturesEnabled(false);
            // A missing or unparsable style only logs an error, and the map keeps its default
            // style.
            try {
                boolean success = map.setMapStyle(MapStyleOptions.loadRawResourceStyle(context, R.raw.map_style));
                if (!success) {
                    Log.e("Post View", "Style parsing failed.");
                }
            } catch (Resources.NotFoundException e) {
                Log.e("Post View", "Can't find style. Error: ", e);
            }
            // If bindItem ran before the map was ready, the marker is drawn now.
            if (item != null) {
                updateMapMarker();
            }
        }

        public void bindItem(Item item) {
            this.item = item;
            getBinding().setVariable(BR.item, item);
            getBinding().executePendingBindings();

            if (map != null) {
                updateMapMarker();
            }
        }

        public void attachMap() {
            if (this.mapView == null) {
                return;
            }
            // onCreate runs before getMapAsync, and onMapReady then stores the map.
            this.mapView.onCreate(null);
            this.mapView.getMapAsync(this);
        }

        protected void updateMapMarker() {
            map.clear();
            // With fewer than two coordinates, the map is left cleared with no circle.
            if (item.getCoords() == null || item.getCoords().length < 2) {
                return;
            }

            position = new LatLng(item.getCoords()[0], item.getCoords()[1]);
            CircleOptions circleOptions = new CircleOptions();
            // A filled circle of 1000 m radius with no stroke is drawn around the coordinates, and
            // the camera moves there while keeping its zoom.
            circleOptions.center(position)
                    .radius(1000D)
                    .strokeWidth(0.0F)
                    .fillColor(ContextCompat.getColor(context, R.color.map_circle_overlay));
            map.addCircle(circleOptions);
            map.moveCamera(CameraUpdateFactory.newLatLng(position));
        }
    }
}
