/*
 * Runs a map screen where the user picks a point, and for two of its three modes a search
 * distance, then hands the result back to the caller. The mode comes from the "loc_type" extra set
 * by the static launch methods. It decides whether the distance controls and circle overlay show
 * and how the result is reported. The slider, the three preset buttons and configuration changes
 * all update distance, radius and zoom from the same slider index and then call updateDistanceUi.
 * Place search uses Places autocomplete to move the camera. Saving takes the camera target to the
 * base class, whose callbacks (onPlacesFetchStarted, onLocationResolved, onLocationFailed) drive
 * the progress bar, the save button and the activity result.
 */
package com.calderen.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.location.Location;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.ViewCollections;

import com.arlib.floatingsearchview.FloatingSearchView;
import com.calderen.BunzApplication;
import com.calderen.R;
import com.calderen.core.analytics.StatSource;
import com.calderen.core.analytics.Stats;
import com.calderen.core.api.AuthUserRepo;
import com.calderen.core.api.BunzApi;
import com.calderen.core.api.main.response.BaseResponse;
import com.calderen.core.util.CustomTypefaceSpan;
import com.calderen.core.util.LogUtils;
import com.calderen.core.util.MathUtils;
import com.calderen.core.util.TypefaceUtils;
import com.calderen.model.AutoCompletePredictionSuggestion;
import com.calderen.model.BaseCallback;
import com.calderen.util.DisplayUtils;
import com.calderen.util.SessionManager;
import com.calderen.util.SphericalUtils;
import com.calderen.view.CustomMapCircleOverlayView;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.Projection;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.tasks.Task;
import com.google.android.libraries.places.api.Places;
import com.google.android.libraries.places.api.model.AutocompletePrediction;
import com.google.android.libraries.places.api.model.AutocompleteSessionToken;
import com.google.android.libraries.places.api.model.Place;
import com.google.android.libraries.places.api.model.RectangularBounds;
import com.google.android.libraries.places.api.model.TypeFilter;
import com.google.android.libraries.places.api.net.FetchPlaceRequest;
import com.google.android.libraries.places.api.net.FetchPlaceResponse;
import com.google.android.libraries.places.api.net.FindAutocompletePredictionsRequest;
import com.google.android.libraries.places.api.net.FindAutocompletePredictionsResponse;
import com.google.android.libraries.places.api.net.PlacesClient;
import com.google.android.material.slider.Slider;

import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.ViewCompat;

import io.smooch.core.User;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;

/**
 * Lets the user pick a location on a map, together with a search distance where one applies.
 */
public class LocationSelectActivity extends BaseLocationActivity implements OnMapReadyCallback {

    @BindView(R.id.lyt_container)
    ConstraintLayout mParentView;

    @BindView(R.id.distance_slider)
    Slider mDistanceSlider;
    @BindView(R.id.txt_distance)
    TextView mTxtDistance;
    @BindView(R.id.search_view)
    FloatingSearchView mSearchView;
    @BindView(R.id.progress_bar)
    ProgressBar mProgressBar;
    @BindView(R.id.overlay_view)
    CustomMapCircleOverlayView mOverlayView;
    @BindView(R.id.btn_save)
    Button mBtnSave;

    /**
     * Distance controls and overlay; all of them are hidden together in SAVE mode.
     */
    @BindViews({R.id.txt_distance, R.id.txt_distance_title, R.id.distance_slider, R.id.btn_set_any,
            R.id.btn_set_city, R.id.btn_set_nearby, R.id.overlay_view})
    List<View> mUserLocationViews;

    // values of the "loc_type" extra
    private static final int NEARBY = 0;
    /**
     * Pick-only mode: no distance controls, no overlay, and the result is always RESULT_OK.
     */
    private static final int SAVE = 1;
    /**
     * Search-filter mode; its result is RESULT_CANCELED when neither coordinates nor distance
     * changed.
     */
    private static final int AREA = 2;

    /**
     * Static, so shared by every instance; refilled by initDistanceDefaults and indexed by slider
     * position together with filterDistanceValues and zoomLevels.
     */
    private static double[] searchRadii;
    private static int[] filterDistanceValues;
    /**
     * Index i is the zoom for slider position i: 14 is the closest (nearby) and 7.4 the farthest,
     * matching the min zoom set in onMapReady and the NEARBY max zoom.
     */
    private static final float[] zoomLevels = new float[]{
            14f,
            12.3f,
            10.7f,
            9.7f,
            9.12f,
            8.4f,
            7.4f
    };

    /**
     * Null until onMapReady, so every use outside that callback checks it first.
     */
    private com.google.android.gms.maps.GoogleMap map;
    private int locType;
    private double[] coords;
    private float zoom;
    /**
     * initialDistance keeps the distance the screen opened with, so AREA mode can tell whether the
     * user changed it.
     */
    private int distance, initialDistance;
    /**
     * Circle radius passed to SphericalUtils.computeOffset when drawing the overlay.
     */
    private double radius;
    private String distanceUnit;
    private PlacesClient placesClient;
    /**
     * One token per activity creation, shared by every prediction request made here.
     */
    private AutocompleteSessionToken sessionToken;
    /**
     * Null until onMapReady; requests made before then carry no location bias.
     */
    private RectangularBounds locationBias;
    /**
     * Set while a clicked suggestion is being fetched, so the query change from setSearchText does
     * not trigger a new prediction request.
     */
    private boolean suggestionPicked;

    /**
     * Finds the matching distance in { @link LocationSelectActivity#filterDistanceValues}
     * @param distance value of distance
     * @return index of supplied distance
     */
    private int indexOfDistance(int distance) {
        for (int i = 0; i < filterDistanceValues.length; i++) {
            if (distance == filterDistanceValues[i])
                return i;
        }
        // Unknown distances fall back to index 3, the same index initDistanceDefaults and
        // onSetCity use, so an unexpected distance extra still gives a valid slider position.
        return 3;
    }

    /**
     * Helper for setting up Floating Search View
     */
    private void setupSearchView() {
        mSearchView.setOnQueryChangeListener((oldQuery, newQuery) -> onQueryChanged(oldQuery, newQuery));
        mSearchView.setOnSearchListener(new FloatingSearchView.OnSearchListener() {
            @Override
            public void onSearchAction(String query) {
              mSearchView.showProgress();
              requestPredictions(query);
            }

            @Override
            public void onSuggestionClicked(com.arlib.floatingsearchview.suggestions.model.SearchSuggestion item) {
                AutoCompletePredictionSuggestion suggestionItem = (AutoCompletePredictionSuggestion) item;
                String placeId = suggestionItem.getPlaceId();
                suggestionPicked = true;
                mSearchView.setSearchText(suggestionItem.getPrimaryText());

                final FetchPlaceRequest placeRequest = FetchPlaceRequest.builder(placeId,
                        Collections.singletonList(Place.Field.LAT_LNG)).build();

                // Bound to this activity, so the completion listener is not delivered after the
                // activity stops.
                placesClient.fetchPlace(placeRequest).addOnCompleteListener(LocationSelectActivity.this, this::onPlaceFetched);

                // Clearing focus closes the suggestion list once a place is chosen.
                mSearchView.clearSearchFocus();
            }

            private void onPlaceFetched(Task<FetchPlaceResponse> task) {
                // Reset whatever the outcome, so typing after a failed fetch requests predictions
                // again.
                suggestionPicked = false;
                if (task.isSuccessful()) {
                    FetchPlaceResponse response = task.getResult();
                    Place place = response.getPlace();
                    // Stored in the inherited latLng, so a later camera-ready callback uses the
                    // searched place.
                    latLng = new LatLng(place.getLatLng().latitude, place.getLatLng().longitude);
                    if (map != null)
                        map.animateCamera(CameraUpdateFactory.newLatLng(latLng));
                } else if (task.getException() instanceof ApiException) {
                    LogUtils.e("Location Select", "Place query did not complete. Error: " + ((ApiException) task.getException()).getStatusCode());
                }
            }
        });
        mSearchView.setOnBindSuggestionCallback(new com.arlib.floatingsearchview.suggestions.SearchSuggestionsAdapter.OnBindSuggestionCallback() {
            // Cached after the first bind; 0 means not yet resolved.
            private int textColor;

            @Override
            public void onBindSuggestion(View suggestionView, ImageView leftIcon, TextView textView, com.arlib.floatingsearchview.suggestions.model.SearchSuggestion item, int itemPosition) {
                AutoCompletePredictionSuggestion colorSuggestion = (AutoCompletePredictionSuggestion) item;
                SpannableString displaySpan = new SpannableString(colorSuggestion.getBody());

                Context context = suggestionView.getContext();

                // The body starts with the primary text, so its length splits the body into a
                // bold, colored head and a smaller tail.
                int cutoff = colorSuggestion.getPrimaryText().length();
                if (textColor == 0)
                    textColor = androidx.core.content.ContextCompat.getColor(context, R.color.text_primary_dark);

                displaySpan.setSpan(new ForegroundColorSpan(textColor), 0, cutoff, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                displaySpan.setSpan(new CustomTypefaceSpan(TypefaceUtils.getTypeface(context, R.font.roboto_medium)), 0, cutoff, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                // The tail starts at cutoff + 1, skipping the one character after the primary
                // text. For example, with primary "Toronto" (7 chars) and body "Toronto, ON" (11
                // chars), chars 0–6 are styled and chars 8–10 shrink to 0.8 size.
                displaySpan.setSpan(new RelativeSizeSpan(0.8f), cutoff + 1, colorSuggestion.getBody().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                textView.setText(displaySpan);
            }
        });
    }

    /**
     * Helper for initializing distance arrays used in calculating map view
     */
    private void initDistanceDefaults() {
        filterDistanceValues = DisplayUtils.getSearchFilterDistanceValues();
        searchRadii = DisplayUtils.getSearchLocationRadii();

        distance = filterDistanceValues[3];
        radius = searchRadii[3];
        zoom = zoomLevels[3];
    }

    /**
     * Handles whenever search text has been updated
     * @param oldQuery query before the change
     * @param newQuery new query
     */
    private void onQueryChanged(String oldQuery, String newQuery) {
        // Only the step from non-empty to empty clears the list; every other change requests
        // predictions unless a picked suggestion is being loaded.
        if (!oldQuery.equals("") && newQuery.equals("")) { // query is blank
            mSearchView.clearSuggestions();
        } else if (!suggestionPicked) {
            mSearchView.showProgress();
            requestPredictions(newQuery);
        }
    }

    /**
     * Handles location slider changes
     * @param slider { @link Slider } the user is interacting with
     * @param position value updated by the slider
     * @param isByUser whether the change was cause by the user
     */
    private void onSliderChanged(@SuppressWarnings("unused") Slider slider, float position, @SuppressWarnings("unused") boolean isByUser) {
        // The slider value is cast to an int and used as a shared index, so the slider positions
        // must stay within all three arrays.
        distance = filterDistanceValues[(int) position];
        radius = searchRadii[(int) position];
        zoom = zoomLevels[(int) position];

        updateDistanceUi();
    }

    /**
     * Callback for when the camera moves, used for
     * updating { @link CustomMapCircleOverlayView }
     */
    private void onCameraMove() {
        // Redrawn on every camera move so the circle follows the map center and scales with zoom.
        final Projection projection = map.getProjection();
        updateOverlay(projection);
    }

    /**
     * Handles displaying suggestions in the search box
     * @param result a list of suggestions
     */
    private void showPredictions(FindAutocompletePredictionsResponse result) {
        final List<AutocompletePrediction> autocompletePredictions = result.getAutocompletePredictions();
        List<com.arlib.floatingsearchview.suggestions.model.SearchSuggestion> predictionSuggestions = new ArrayList<>(autocompletePredictions.size());
        for (AutocompletePrediction prediction : autocompletePredictions) {
            predictionSuggestions.add(new AutoCompletePredictionSuggestion(prediction));
        }

        // swapSuggestions replaces the whole list, so stale predictions do not remain.
        mSearchView.swapSuggestions(predictionSuggestions);
        mSearchView.hideProgress();
    }

    /**
     * Shows user a Toast error whenever the places API fails to fetch
     * @param statusCode the code returned by Places API
     * @param status the status corresponding with statusCode
     */
    private void showPlaceError(int statusCode, ApiException status) {
        // Network errors get the generic API message; every other status shows its numeric code.
        if (statusCode == CommonStatusCodes.NETWORK_ERROR)
            Toast.makeText(LocationSelectActivity.this, R.string.error_api_general, Toast.LENGTH_SHORT).show();
        else
            Toast.makeText(LocationSelectActivity.this, "Place not found: " + status.getStatusCode(), Toast.LENGTH_SHORT).show();
    }

    /**
     * Runs when the Places API fails to fetch
     * @param e exception from the Places library
     */
    private void onPredictionsFailed(Exception e) {
        mSearchView.hideProgress();
        if (e instanceof ApiException) {
            ApiException apiException = (ApiException) e;
            int statusCode = apiException.getStatusCode();

            // status 16 is not reported to the user
            if (statusCode != CommonStatusCodes.CANCELED)
                runOnUiThread(() -> showPlaceError(statusCode, apiException));
        }
    }

    /**
     * Launches this activity for updating the user's location and distance
     * @param context the launching context
     * @param coords latitude/longitude coordinates in an array
     * @param distance distance used to filter
     * @param requestCode request code
     */
    public static void launchNearbyFilter(Context context, double[] coords, int distance, int requestCode) {
        Intent intent = new Intent(context, LocationSelectActivity.class);
        intent.putExtra("coords", coords);
        intent.putExtra("distance", distance);
        intent.putExtra("loc_type", NEARBY);

        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            androidx.core.app.ActivityCompat.startActivityForResult(activity, intent, requestCode, androidx.core.app.ActivityOptionsCompat.makeCustomAnimation(activity, R.anim.slide_in_bottom, android.R.anim.fade_out).toBundle());
        } else {
            context.startActivity(intent);
        }
    }

    /**
     * Launches this activity for picking a location that is returned to the caller
     * @param context the launching context
     * @param coords latitude/longitude coordinates in an array
     * @param requestCode request code
     */
    public static void launchLocationPicker(Context context, double[] coords, int requestCode) {
        Intent intent = new Intent(context, LocationSelectActivity.class);
        intent.putExtra("loc_type", SAVE);
        intent.putExtra("coords", coords);

        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            androidx.core.app.ActivityCompat.startActivityForResult(activity, intent, requestCode, androidx.core.app.ActivityOptionsCompat.makeCustomAnimation(activity, R.anim.slide_in_bottom, android.R.anim.fade_out).toBundle());
        } else {
            context.startActivity(intent);
        }
    }

    /**
     * Launches this activity with the area filter used to filter search results
     * @param context the launching context
     * @param coords latitude/longitude coordinates stored in an array
     * @param distance distance used to filter results
     * @param requestCode request code
     */
    public static void launchAreaFilter(Context context, double[] coords, int distance, int requestCode) {
        Intent intent = new Intent(context, LocationSelectActivity.class);
        intent.putExtra("coords", coords);
        intent.putExtra("distance", distance);
        intent.putExtra("loc_type", AREA);

        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            androidx.core.app.ActivityCompat.startActivityForResult(activity, intent, requestCode, androidx.core.app.ActivityOptionsCompat.makeCustomAnimation(activity, R.anim.slide_in_bottom, android.R.anim.fade_out).toBundle());
        } else {
            context.startActivity(intent);
        }
    }

    /**
     * Updates the view with currently selected distance
     */
    private void updateDistanceUi() {
        // For example, distance 25 in metric gives "25km".
        mTxtDistance.setText(String.format("%d%s", distance, distanceUnit));

        // SAVE mode has no overlay, so only the text and zoom change there.
        if (locType != SAVE && map != null) {
            final Projection projection = map.getProjection();
            updateOverlay(projection);
        }
        if (map != null)
            map.animateCamera(CameraUpdateFactory.zoomTo(zoom));
    }

    /**
     * Updates map overlay
     */
    private void updateOverlay(Projection projection) {
        // The circle is given two screen points: the camera center, and the point radius away from
        // it at heading 90 (due east). The distance between them is the on-screen radius.
        mOverlayView.setCircle(projection.toScreenLocation(map.getCameraPosition().target),
                projection.toScreenLocation(SphericalUtils.computeOffset(map.getCameraPosition().target, radius, 90)));
    }

    /**
     * Send a request to Places API for predictions from the supplied search query (while the text
     * changes, the search view's getQuery() still holds the text before the change)
     */
    private void requestPredictions(String query) {
        // Predictions are limited to cities and grouped under the activity's session token.
        FindAutocompletePredictionsRequest.Builder requestBuilder = FindAutocompletePredictionsRequest.builder()
                .setTypeFilter(TypeFilter.CITIES)
                .setSessionToken(sessionToken)
                .setQuery(query);

        if (locationBias != null) {
            requestBuilder.setLocationBias(locationBias);
        }

        placesClient.findAutocompletePredictions(requestBuilder.build())
                .addOnSuccessListener(this::showPredictions)
                .addOnFailureListener(this::onPredictionsFailed);
    }

    @Override
    public void onMapReady(com.google.android.gms.maps.GoogleMap googleMap) {
        map = googleMap;
        try {
            // A false return means the style JSON was rejected; the map still works with the
            // default look.
            if (!googleMap.setMapStyle(com.google.android.gms.maps.model.MapStyleOptions.loadRawResourceStyle(this, R.raw.map_style))) {
                LogUtils.e("Location Select", "Style parsing failed.");
            }
        } catch (Resources.NotFoundException e) {
            LogUtils.e("Location Select", "Can't find style. Error: ", e);
        }

        googleMap.setMinZoomPreference(7.4f);
        boolean userLocation = (locType == NEARBY);
        // NEARBY stops at zoom 14, the closest slider zoom; the other modes may zoom in to 16.
        googleMap.setMaxZoomPreference(userLocation ? 14f : 16f);

        // The overlay needs a projection, which exists only once the map is ready, so the first
        // draw happens here.
        if (locType != SAVE) {
            googleMap.setOnCameraMoveListener(this::onCameraMove);
            final Projection projection = googleMap.getProjection();
            updateOverlay(projection);
        }

        if (latLng != null) {
            googleMap.moveCamera(CameraUpdateFactory.newLatLng(latLng));
        }

        // Zoom is applied after centering, in its own update, so both steps take effect.
        map.moveCamera(CameraUpdateFactory.zoomTo(zoom));
        // Taken after the camera moves, so autocomplete results favor the area first shown.
        locationBias = RectangularBounds.newInstance(googleMap.getProjection().getVisibleRegion().latLngBounds);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        distanceUnit = BunzApplication.Companion.getInstance().isMetric() ? "km" : "mi";
        // Reloads the arrays and unit, which can differ under the new configuration. The values
        // are then re-read at the slider's current index, so the user's choice survives.
        initDistanceDefaults();

        int index = (int) mDistanceSlider.getValue();
        distance = filterDistanceValues[index];
        radius = searchRadii[index];
        zoom = zoomLevels[index];

        updateDistanceUi();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_location_select);
        // Must precede any view access below; every @BindView field is null until this call.
        ButterKnife.bind(this);

        // handle back press
        getOnBackPressedDispatcher().addCallback(this, new androidx.activity.OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                // A true return from setSearchFocused(false) ends handling, so that press closes
                // the search instead of leaving the screen.
                if (mSearchView.setSearchFocused(false))
                    return;

                setResult(RESULT_CANCELED);
                supportFinishAfterTransition();
                overridePendingTransition(android.R.anim.fade_in, R.anim.slide_out_bottom);
            }
        });

        // initialize places API
        Places.initialize(getApplicationContext(), getString(R.string.places_api_key));

        // initialize map
        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
        // Map setup finishes in onMapReady, after zoom and radius below have been set.
        mapFragment.getMapAsync(this);
        distanceUnit = BunzApplication.Companion.getInstance().isMetric() ? "km" : "mi";

        // Must run before indexOfDistance and the searchRadii lookups below, which read the static
        // arrays it fills.
        initDistanceDefaults();

        // Insets go to every child, not just the first that consumes them. They are reported as
        // consumed when any child consumed them.
        ViewCompat.setOnApplyWindowInsetsListener(mParentView, (view, windowInsets) -> {
            ViewGroup vg = (ViewGroup) view;
            boolean consumed = false;
            for (int i = 0; i < vg.getChildCount(); ++i) {
                View child = vg.getChildAt(i);
                WindowInsetsCompat result = ViewCompat.dispatchApplyWindowInsets(child, windowInsets);
                if (result.isConsumed()) {
                    consumed = true;
                }
            }
            return consumed ? windowInsets.consumeSystemWindowInsets() : windowInsets;
        });

        if (savedInstanceState == null) {
            Intent intent = getIntent();
            // A missing extra defaults to 0, which is NEARBY.
            locType = intent.getIntExtra("loc_type", 0);

            // SAVE uses a fixed zoom of 14.5, since it has no slider.
            zoom = locType == SAVE ? 14.5f : zoomLevels[3];
            coords = intent.getDoubleArrayExtra("coords");
            // coords[0] is latitude and coords[1] longitude.
            if (coords != null)
                latLng = new LatLng(coords[0], coords[1]);

            if (locType == SAVE) {
                ViewCollections.set(mUserLocationViews, DisplayUtils.VISIBLE, false);
            } else {
                // A missing distance extra gives 0; if 0 is not a filter value, the slider falls
                // back to index 3.
                distance = intent.getIntExtra("distance", 0);
                initialDistance = distance;
                int sliderIndex = indexOfDistance(distance);
                mDistanceSlider.setValue(sliderIndex);

                zoom = zoomLevels[sliderIndex];
                radius = searchRadii[sliderIndex];
            }
            // Written in both modes, though in SAVE mode the text view is hidden.
            mTxtDistance.setText(String.format("%d%s", distance, distanceUnit));
        } else {
            locType = savedInstanceState.getInt("loc_type");
            // Reads "lat_lng"; onSaveInstanceState here writes no such key, so it is only filled
            // if another class stores it.
            latLng = savedInstanceState.getParcelable("lat_lng");
            coords = savedInstanceState.getDoubleArray("coords");
            distance = savedInstanceState.getInt("distance");
            // After restore, the current distance becomes the baseline for AREA change detection.
            initialDistance = distance;

            if (locType != SAVE) {
                int sliderIndex = indexOfDistance(distance);
                mDistanceSlider.setValue(sliderIndex);
                zoom = zoomLevels[sliderIndex];
                radius = searchRadii[sliderIndex];
            }
        }

        placesClient = Places.createClient(this);
        sessionToken = AutocompleteSessionToken.newInstance();

        // Added after the initial setValue calls, so restoring the slider does not fire
        // onSliderChanged.
        mDistanceSlider.addOnChangeListener((slider, position, isByUser) -> onSliderChanged(slider, position, isByUser));

        // Setup search bar
        setupSearchView();

        if (latLng == null) {
            // With no starting point, the base class's permission check handles finding the device
            // location.
            checkLocationPermission();
        }
    }

    @OnClick(R.id.btn_my_location)
    void onRequestMyLocation() {
        // true is passed to the base class's requestLocation; its meaning is defined there.
        requestLocation(true);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        outState.putInt("loc_type", locType);
        // Only the type, distance and starting coords are saved by this class.
        outState.putInt("distance", distance);
        outState.putDoubleArray("coords", coords);
    }

    /**
     * Resolves the location at the center of the map
     */
    @OnClick(R.id.btn_save)
    void onSaveLocation() {
        if (map == null)
            return;

        // The map center is what gets saved, so searching and panning both only move the camera.
        latLng = map.getCameraPosition().target;
        fetchPlaces();
    }

    /**
     * Set distance to the "any" preset
     */
    @OnClick(R.id.btn_set_any)
    void onSetAny() {
        // The fields are set here directly, not left to the slider listener, so state and UI
        // update even when the slider value does not change.
        distance = filterDistanceValues[5];
        mDistanceSlider.setValue(5f);

        radius = searchRadii[5];
        zoom = zoomLevels[5];

        updateDistanceUi();
    }

    /**
     * Set distance to the "city" preset
     */
    @OnClick(R.id.btn_set_city)
    void onSetCity() {
        // Index 3, the same default used by initDistanceDefaults and the indexOfDistance fallback.
        distance = filterDistanceValues[3];
        mDistanceSlider.setValue(3f);

        radius = searchRadii[3];
        zoom = zoomLevels[3];

        updateDistanceUi();
    }

    /**
     * Set distance to the "nearby" preset
     */
    @OnClick(R.id.btn_set_nearby)
    void onSetNearby() {
        // Index 0 has the smallest distance and the closest zoom, 14.
        distance = filterDistanceValues[0];
        mDistanceSlider.setValue(0f);

        radius = searchRadii[0];
        zoom = zoomLevels[0];

        updateDistanceUi();
    }

    /**
     * Returns the resolved location to the caller and, for the user's own location, updates it
     *
     * @param location resolved location
     */
    @Override
    protected void onLocationResolved(com.calderen.core.api.main.model.Location location) {
        super.onLocationResolved(location);

        // The chosen distance travels with the location in the result extra.
        location.setDistanceForConversion(distance);
        final Intent data = new Intent();
        data.putExtra("location", (Parcelable) location);

        boolean locationUpdated = true;
        if (locType == SAVE) {
            Stats.onPostCreateSaveLocation(location.getCity());
            setResult(Activity.RESULT_OK, data);
        } else {
            if (locType == NEARBY) {
                final AuthUserRepo.Companion authUserRepo = AuthUserRepo.Companion;
                // Nothing is written or sent when the resolved location equals the stored user
                // location.
                locationUpdated = !authUserRepo.getInstance().getUserLocation(this).equals(location);
                if (locationUpdated) {
                    authUserRepo.getInstance().updateUser(this, person -> person.setLocation(location));
                    // The local user is already updated. Failures only set a pending flag, so the
                    // server copy can be pushed later while the screen still finishes.
                    BunzApi.setLocation(location, new BaseCallback<BaseResponse>() {
                        @Override
                        protected void onError(BaseResponse errorResponse) {
                            // flag for pushing to server at another time
                            SessionManager.setLocationUpdatePending(getApplicationContext(), true);
                        }

                        @Override
                        public void onFailure(Call<BaseResponse> call, Throwable t) {
                            super.onFailure(call, t);
                            // flag for pushing to server at another time
                            SessionManager.setLocationUpdatePending(getApplicationContext(), true);
                        }
                    });

                    // This local map shadows the map field for the rest of the block.
                    Map<String, Object> map = new HashMap<>(1);
                    map.put("Location", location.getName());
                    User.getCurrentUser().addMetadata(map);
                }
            } else {
                // AREA counts as unchanged only when both coordinates are within 0.001 of the
                // starting ones and the distance is unchanged. For example, moving 0.0005 degrees
                // at the same distance returns RESULT_CANCELED.
                locationUpdated = !(MathUtils.equalsWithThreshold(location.getCoords(), coords, 0.001) && distance == initialDistance);
            }

            Stats.onUpdateLocation(locationUpdated, locType == NEARBY ? StatSource.SCREEN_SETTINGS : StatSource.SCREEN_SEARCH_FILTER, location);
            if (locationUpdated) {
                setResult(RESULT_OK, data);
            } else {
                setResult(RESULT_CANCELED);
            }
        }

        // Every path finishes the screen, with the reverse of the launch animation.
        finish();
        overridePendingTransition(android.R.anim.fade_in, R.anim.slide_out_bottom);
    }

    @Override
    protected void storeLocation(Location location) {
        if (map != null) {
            // Centers on the device fix without storing it in latLng, so saving still reads the
            // camera target.
            map.moveCamera(CameraUpdateFactory.newLatLng(
                    new LatLng(location.getLatitude(), location.getLongitude())
            ));
        }
    }

    @Override
    protected void onLocationReady() {
        if (map != null) {
            // Assumes latLng is set when this callback fires; it recenters on it if the map is
            // ready.
            map.moveCamera(CameraUpdateFactory.newLatLng(latLng));
        }
    }

    @Override
    protected void onLocationFailed() {
        super.onLocationFailed();

        // Undoes onPlacesFetchStarted, so the user can retry saving.
        mProgressBar.setVisibility(ProgressBar.GONE);
        mBtnSave.setEnabled(true);
    }

    @Override
    protected void onPlacesFetchStarted() {
        super.onPlacesFetchStarted();

        mProgressBar.setVisibility(ProgressBar.VISIBLE);
        // Save stays disabled during a fetch, so one press starts only one lookup.
        mBtnSave.setEnabled(false);
    }
}
