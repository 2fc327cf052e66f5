/*
 * Obtains a device position and turns it into a structured Location with place id, neighborhood,
 * city, state and country for subclasses. With location permission the position comes from the
 * fused provider's last known location; without it, an IP-based lookup is used. storeLocation or
 * the IP callback fills latLng. fetchPlaces then sends latLng to the places endpoint, and
 * placesCallback walks the returned addresses, filling the shared address fields through
 * parseAddress before reporting onLocationResolved or onLocationFailed. latLng and most address
 * fields survive recreation through the saved instance state.
 */
package com.calderen.activity;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.calderen.R;
import com.calderen.core.api.BunzApi;
import com.calderen.core.api.main.model.Location;
import com.calderen.core.api.main.response.IpLocationResponse;
import com.calderen.core.api.main.response.PlacesResponse;
import com.calderen.core.util.LogUtils;
import com.calderen.core.util.PermissionUtils;
import com.calderen.fragment.BasePostFragment;
import com.calderen.fragment.PermissionBottomSheet;
import com.calderen.util.SessionManager;
import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.tasks.OnFailureListener;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public abstract class BaseLocationActivity extends BaseBackActivity implements PermissionBottomSheet.PermissionListener {

    protected String locationText;
    /**
     * Set by storeLocation, the IP lookup or restored state; fetchPlaces and placesCallback read
     * it without a null check, so it must be set before a fetch.
     */
    protected LatLng latLng;
    protected String placeId;
    /**
     * fetchPlaces clears these address fields, and parseAddress fills them one result at a time;
     * each null check in the callback asks whether an earlier result already supplied the value.
     */
    protected String city;
    protected String neighborhood;
    protected String state;
    protected String country;
    protected String countryShort;

    protected com.google.android.gms.location.FusedLocationProviderClient fusedLocationClient;
    /**
     * Holds the in-flight places request so that a new fetchPlaces can cancel it.
     */
    protected Call placesCall;

    final Callback<PlacesResponse> placesCallback = new Callback<PlacesResponse>() {
        @Override
        public void onResponse(Call<PlacesResponse> call, Response<PlacesResponse> response) {
            if (isFinishing()) return;

            PlacesResponse body = response.body();
            // A missing body is treated as an API failure.
            if (body == null) {
                onLocationFailed();
                Toast.makeText(BaseLocationActivity.this, R.string.error_api_location, Toast.LENGTH_SHORT).show();
                return;
            }

            if (body.isSuccess()) {
                // isFirst stays true until the first plain locality result, so a locality3 result
                // sets placeId only while no locality result has come before it, and a locality
                // result always overwrites placeId.
                boolean isFirst = true;
                for (PlacesResponse.PlaceAddress place : body.getResults()) {
                    // A street-address result is parsed only until a neighborhood is known; it
                    // still falls through to the branches below, so the same result can be parsed
                    // twice.
                    if (place.hasStreetAddress() && neighborhood == null) {
                        parseAddress(place);
                    }

                    if (place.hasLocality3()) {
                        if (isFirst) {
                            placeId = place.getPlaceId();
                        }

                        // parseAddress switches to a state-only pass once neighborhood and city
                        // are both set, so this call can still fill in a missing state.
                        if (neighborhood == null || city == null || state == null) {
                            parseAddress(place);
                        }
                    } else if (place.hasWard()) {
                        if (neighborhood == null) {
                            parseAddress(place);
                        }
                    } else if (place.hasLocality()) {
                        isFirst = false;
                        placeId = place.getPlaceId();

                        if (neighborhood == null || city == null || state == null) {
                            parseAddress(place);
                        }
                    } else if (!place.hasSublocality4() && (neighborhood == null || state == null)) {
                        parseAddress(place);
                    }
                }

                // No result supplied a place id, so the partial fields are cleared, a loading
                // indicator in a hosted post fragment is stopped, and the location is reported as
                // invalid.
                if (placeId == null) {
                    onLocationFailed();
                    clearLocation();

                    Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.fragment_container);
                    if (fragment != null && fragment instanceof BasePostFragment) {
                        ((BasePostFragment) fragment).setLocationLoading(false);
                    }

                    Toast.makeText(BaseLocationActivity.this, R.string.error_invalid_location, Toast.LENGTH_SHORT).show();
                    return;
                }

                // The coordinates come from the queried latLng, not from any result.
                Location location = new Location(new double[] {latLng.latitude, latLng.longitude}, placeId);

                location.setCity(city);
                if (state != null) {
                    location.setState(state);
                }
                location.setCountry(country);
                location.setCountryShort(countryShort);

                // With no neighborhood found, the city is used in its place.
                if (neighborhood != null) {
                    location.setNeighborhood(neighborhood);
                } else {
                    location.setNeighborhood(city);
                }

                onLocationResolved(location);
            } else {
                // An unsuccessful body separates an empty result set, shown as an invalid
                // location, from other API errors.
                if (body.isEmpty()) {
                    Toast.makeText(BaseLocationActivity.this, R.string.error_invalid_location, Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(BaseLocationActivity.this, R.string.error_api_location, Toast.LENGTH_SHORT).show();
                }

                onLocationFailed();
            }
        }

        @Override
        public void onFailure(Call<PlacesResponse> call, Throwable t) {
            // A cancelled call is one that fetchPlaces replaced, so it ends silently without
            // reporting failure.
            if (isFinishing() || call.isCanceled()) return;

            onLocationFailed();
            Toast.makeText(BaseLocationActivity.this, R.string.error_api_location, Toast.LENGTH_SHORT).show();
        }
    };

    /**
     * locationText and latLng are left untouched, so a later fetch still has its coordinates.
     */
    private void clearLocation() {
        neighborhood = null;
        placeId = null;
        city = null;
        state = null;
        country = null;
        countryShort = null;
    }

    /**
     * Fills missing address fields from one result's components. Once neighborhood and city are
     * both known, only the state short name is taken, from the first state component.
     */
    private void parseAddress(PlacesResponse.PlaceAddress place) {
        if (neighborhood != null && city != null) {
            for (PlacesResponse.PlaceAddress.AddressComponent component : place.getComponents()) {
                if (component.isState()) {
                    state = component.getShortName();
                    break;
                }
            }

            return;
        }

        // For a locality3 result, sublocality, ward and locality components are ignored and the
        // locality3 component supplies city. Neighborhood keeps the first matching name and is
        // never overwritten. Locality or locality3 components overwrite city, but a state
        // component supplies city only when it is missing. Example without locality3: components
        // sublocality A, locality B, state C/CS and country D/DS give neighborhood A, city B,
        // state CS, country D and countryShort DS.
        boolean isLocality3 = place.hasLocality3();

        for (PlacesResponse.PlaceAddress.AddressComponent component : place.getComponents()) {
            if (component.isNeighborhood()) {
                if (neighborhood == null) {
                    neighborhood = component.getLongName();
                }
            } else if (component.isSubLocality() && !isLocality3) {
                if (neighborhood == null) {
                    neighborhood = component.getLongName();
                }
            } else if (component.isWard() && !isLocality3) {
                if (neighborhood == null) {
                    neighborhood = component.getLongName();
                }
            } else if (component.isLocality() && !isLocality3) {
                city = component.getLongName();

                if (neighborhood == null) {
                    neighborhood = component.getLongName();
                }
            } else if (component.isLocality3() && isLocality3) {
                city = component.getLongName();

                if (neighborhood == null) {
                    neighborhood = component.getLongName();
                }
            } else if (component.isState()) {
                if (city == null) {
                    city = component.getLongName();
                }

                if (neighborhood == null) {
                    neighborhood = component.getLongName();
                }

                state = component.getShortName();
            } else if (component.isCountry()) {
                country = component.getLongName();
                countryShort = component.getShortName();
            }
        }
    }

    @SuppressLint("MissingPermission")
    private void requestLastLocation() {
        fusedLocationClient.getLastLocation()
                .addOnSuccessListener(this, location -> handleDeviceLocation(location))
                .addOnFailureListener(this, new OnFailureListener() {
                    @Override
                    public void onFailure(Exception e) {
                        // Any failure that is not resolvable shows the device-location error.
                        // Every failure, resolvable or not, is logged below.
                        if (e instanceof ResolvableApiException) {
                            try {
                                // Show the dialog by calling startResolutionForResult(),
                                // and check the result in onActivityResult().
                                ResolvableApiException resolvable = (ResolvableApiException) e;
                                resolvable.startResolutionForResult(BaseLocationActivity.this, 100);
                            } catch (IntentSender.SendIntentException sendEx) {
                                // Ignore the error.
                            }
                        } else {
                            showLocationError();
                        }

                        LogUtils.e("Get Last Location - " + getClass().getSimpleName(), "Fail to get location", e);
                    }
                });
    }

    /**
     * A null last location counts as an error. A non-null one is only recorded through
     * storeLocation; nothing on this path starts fetchPlaces.
     */
    private void handleDeviceLocation(android.location.Location location) {
        if (location != null) {
            storeLocation(location);
        } else {
            showLocationError();
        }
    }

    /**
     * Confirming the sheet leads to onConfirmed, which requests the permission; dismissing it
     * leads to onCancelled.
     */
    private void showPermissionSheet() {
        PermissionBottomSheet.Builder builder = new PermissionBottomSheet.Builder(this);
        builder.setTitleRes(R.string.title_permission_location_search);
        builder.setDescriptionRes(R.string.description_permission_location_search);
        builder.setShowCamera(R.drawable.ic_my_location);
        builder.setNegativeTextRes(R.string.dialog_btn_txt_later);
        builder.setPositiveTextRes(R.string.dialog_btn_txt_try_it);
        builder.show(getSupportFragmentManager(), "location_bottom_sheet");
    }

    /**
     * Empty hooks for subclasses: onLocationReady runs after an IP-based position arrives,
     * onLocationResolved receives the parsed result, and onLocationFailed runs on each places
     * failure.
     */
    protected void onLocationReady() {}

    protected void onLocationResolved(Location location) {}

    protected void onLocationFailed() {}

    /**
     * Without permission, this starts an IP lookup at once and shows the permission sheet only if
     * SessionManager has not recorded an earlier request. With permission, it reads the last
     * device location.
     */
    protected void checkLocationPermission() {
        if (!PermissionUtils.isLocationPermissionGranted(this)) {
            BunzApi.getLocationByIp(ipLocationCallback);

            if (!SessionManager.hasRequestedLocPermission(this)) {
                showPermissionSheet();
                SessionManager.setLocPermissionRequest(this);
            }
        } else {
            requestLastLocation();
        }
    }

    /**
     * Unlike checkLocationPermission, this path never falls back to the IP lookup; shouldAsk
     * decides between showing the sheet and just showing the error.
     */
    protected void requestLocation(boolean shouldAsk) {
        if (!PermissionUtils.isLocationPermissionGranted(this)) {
            if (shouldAsk) {
                showPermissionSheet();
            } else {
                showLocationError();
            }
        } else {
            requestLastLocation();
        }
    }

    protected void onPlacesFetchStarted() {}

    protected void fetchPlaces() {
        // Cancelling the earlier call lets only the newest request fill the fields; the cancelled
        // one is dropped by onFailure's isCanceled check.
        if (placesCall != null) {
            placesCall.cancel();
            placesCall = null;
        }

        onPlacesFetchStarted();

        // The callback's null checks assume the fields start empty for each request, so they are
        // cleared before it is sent.
        clearLocation();

        placesCall = BunzApi.getPlaces(this, latLng.latitude, latLng.longitude, placesCallback);
    }

    protected void storeLocation(android.location.Location location) {
        latLng = new LatLng(location.getLatitude(), location.getLongitude());
    }

    /**
     * A missing or unsuccessful body and a network failure are all dropped without notice.
     */
    private final Callback<IpLocationResponse> ipLocationCallback = new Callback<IpLocationResponse>() {
        @Override
        public void onResponse(Call<IpLocationResponse> call, Response<IpLocationResponse> response) {
            if (isFinishing()) return;

            IpLocationResponse body = response.body();
            if (body == null || !body.isSuccessful()) return;

            latLng = new LatLng(body.getLatitude(), body.getLongitude());
            onLocationReady();
        }

        @Override
        public void onFailure(Call<IpLocationResponse> call, Throwable t) {}
    };

    @Override
    public void onCancelled() {
        // If the user declines the sheet but an IP-based or earlier position is known, the place
        // lookup goes ahead with it.
        if (latLng != null) {
            fetchPlaces();
        } else {
            showLocationError();
        }
    }

    protected void showLocationError() {
        Toast.makeText(this, R.string.error_location_device, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onConfirmed() {
        // Request code 50 is matched in onRequestPermissionsResult.
        PermissionUtils.requestLocationPermission(this, 50);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 100 is the resolution dialog from requestLastLocation; only an accepted result
        // retries the read.
        if (requestCode == 100 && resultCode == RESULT_OK) {
            requestLastLocation();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Keys match those written in onSaveInstanceState; neighborhood is not among them, so it
        // comes back null.
        if (savedInstanceState != null) {
            locationText = savedInstanceState.getString("location_text");
            placeId = savedInstanceState.getString("place_id");
            city = savedInstanceState.getString("city");
            state = savedInstanceState.getString("state");
            country = savedInstanceState.getString("country");
            countryShort = savedInstanceState.getString("country_short");

            latLng = savedInstanceState.getParcelable("lat_lng");
        }

        // The fused client is created on every onCreate, after any restore, since
        // requestLastLocation depends on it.
        fusedLocationClient = com.google.android.gms.location.LocationServices.getFusedLocationProviderClient(this);
    }

    @TargetApi(Build.VERSION_CODES.M)
    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (requestCode == 50) {
            // Exactly one result must be granted; a denial or an empty array, as for an
            // interrupted request, falls back to the IP lookup.
            if (grantResults.length == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                requestLastLocation();
            } else {
                BunzApi.getLocationByIp(ipLocationCallback);
            }
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("location_text", locationText);

        // latLng is written only when set, so a restore without it leaves latLng null.
        if (latLng != null) {
            outState.putParcelable("lat_lng", latLng);
        }

        outState.putString("place_id", placeId);
        outState.putString("city", city);
        outState.putString("state", state);
        outState.putString("country", country);
        outState.putString("country_short", countryShort);
    }
}
