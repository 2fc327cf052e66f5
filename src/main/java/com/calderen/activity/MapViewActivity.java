/*
 * Shows one location, passed in by the caller, on a map with a shaded 1000-metre circle around it
 * and a capped zoom. startWithLocation puts the LatLng under the "location" extra. onCreate reads
 * it before initMap, so onMapReady can use it as both the circle centre and the camera target.
 * Opening slides the screen in from the bottom, and every exit path slides it back out with the
 * same animation.
 */
package com.calderen.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.core.app.ActivityOptionsCompat;

import com.calderen.R;
import com.calderen.core.util.PermissionUtils;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;

public class MapViewActivity extends BaseMapActivity {

    /**
     * Set from the intent in onCreate before initMap, so it is in place by the time onMapReady
     * centres on it.
     */
    private LatLng location;

    @Override
    public void onMapReady(GoogleMap map) {
        super.onMapReady(map);
        // The zoom cap is 14 and the start zoom is 13, so the user can zoom in only one level
        // closer to the circle.
        googleMap.setMaxZoomPreference(14);
        googleMap.moveCamera(com.google.android.gms.maps.CameraUpdateFactory.zoomTo(13f));
        // The radius is in metres. A stroke width of 0 leaves only the translucent fill, so the
        // area looks approximate.
        googleMap.addCircle(new com.google.android.gms.maps.model.CircleOptions()
                .center(location)
                .radius(1000)
                .strokeWidth(0)
                .fillColor(androidx.core.content.ContextCompat.getColor(this, R.color.map_circle_overlay))
        );
        // This runs after zoomTo, and newLatLng changes only the target, so the zoom of 13 is
        // kept.
        googleMap.moveCamera(com.google.android.gms.maps.CameraUpdateFactory.newLatLng(location));

        // The button is shown only if permission is already held. If permission arrives later,
        // onRequestPermissionsResult turns it on.
        if (PermissionUtils.isLocationPermissionGranted(this)) {
            googleMap.getUiSettings().setMyLocationButtonEnabled(true);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // This matches the opening animation in startWithLocation, played in reverse.
        overridePendingTransition(android.R.anim.fade_in, R.anim.slide_out_bottom);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // This needs exactly one result, and it must be granted. The null check covers a result
        // that arrives before the map is ready.
        if (requestCode == 100 &&
                grantResults.length == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED && googleMap != null) {
            googleMap.getUiSettings().setMyLocationButtonEnabled(true);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_map_view);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        location = getIntent().getParcelableExtra("location");
        getSupportActionBar().setTitle("Post Location");
        initMap();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The Up arrow acts like Back, with the same exit animation.
        if (item.getItemId() == android.R.id.home) {
            finish();
            overridePendingTransition(android.R.anim.fade_in, R.anim.slide_out_bottom);
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    public static void startWithLocation(Context context, LatLng location) {
        Intent intent = new Intent(context, MapViewActivity.class);
        intent.putExtra("location", location);
        // The custom slide-in needs an Activity context. Any other context starts the screen with
        // no options.
        if (context instanceof Activity) {
            androidx.core.content.ContextCompat.startActivity((Activity) context, intent,
                    ActivityOptionsCompat.makeCustomAnimation((Activity) context, R.anim.slide_in_bottom, android.R.anim.fade_out).toBundle());
        } else
            context.startActivity(intent);
    }
}
