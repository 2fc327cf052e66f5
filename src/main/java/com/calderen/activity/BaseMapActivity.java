/*
 * Sets up a map fragment with a style from a raw resource and enables the my-location layer once
 * location permission is held. initMap asks the fragment with id map for the map asynchronously.
 * onMapReady stores the map, applies the style, and either enables the layer or requests
 * permission with code 100. onRequestPermissionsResult enables the layer if the grant arrives
 * after the map is ready.
 */
package com.calderen.activity;

import android.annotation.SuppressLint;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.util.Log;

import com.calderen.R;
import com.calderen.core.util.PermissionUtils;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.MapStyleOptions;

@SuppressLint("MissingPermission")
public class BaseMapActivity extends BaseBackActivity implements OnMapReadyCallback {

    protected com.google.android.gms.maps.GoogleMap googleMap;

    protected void initMap() {
        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
        mapFragment.getMapAsync(this);
    }

    @Override
    public void onMapReady(com.google.android.gms.maps.GoogleMap googleMap) {
        this.googleMap = googleMap;

        try {
            // setMapStyle returns false when the style cannot be parsed, and a missing resource
            // throws instead; in both cases the map keeps its default style.
            if (!googleMap.setMapStyle(MapStyleOptions.loadRawResourceStyle(this, R.raw.map_style))) {
                Log.e("Navigation Drawer", "Style parsing failed.");
            }
        } catch (Resources.NotFoundException e) {
            Log.e("Navigation Drawer", "Can't find style. Error: ", e);
        }

        if (PermissionUtils.isLocationPermissionGranted(this)) {
            googleMap.setMyLocationEnabled(true);
        } else {
            PermissionUtils.requestLocationPermission(this, 100);
        }

        // This minimum zoom is applied whatever the permission outcome.
        googleMap.setMinZoomPreference(10);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // 100: Location
        if (requestCode == 100) {
            if (grantResults.length == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // The map may still be null if the grant arrives before onMapReady; in that case
                // onMapReady enables the layer itself.
                if (googleMap != null) {
                    googleMap.setMyLocationEnabled(true);
                }
            }
        }
    }
}
