// Stand-in for the Places SDK (com.google.android.libraries.places:places), not the library: there is no places
// service; predictions and places come from a small table of cities held here.
package com.google.android.libraries.places.api.net;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.android.libraries.places.api.model.AutocompletePrediction;
import com.google.android.libraries.places.api.model.Place;
import com.google.android.libraries.places.api.model.RectangularBounds;
import com.google.android.libraries.places.api.model.TypeFilter;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

/** Answers from a table of cities: a prediction is a city whose name (or a word of it) starts with the query. */
public class PlacesClient {
    private static final int NOT_FOUND = 9011;
    private static final int MAX_PREDICTIONS = 5;

    private static final class City {
        final String id;
        final String name;
        final String region;
        final LatLng latLng;

        City(String id, String name, String region, double lat, double lng) {
            this.id = id;
            this.name = name;
            this.region = region;
            this.latLng = new LatLng(lat, lng);
        }
    }

    private static final City[] CITIES = {
            new City("city-toronto", "Toronto", "ON, Canada", 43.6532, -79.3832),
            new City("city-montreal", "Montreal", "QC, Canada", 45.5019, -73.5674),
            new City("city-vancouver", "Vancouver", "BC, Canada", 49.2827, -123.1207),
            new City("city-calgary", "Calgary", "AB, Canada", 51.0447, -114.0719),
            new City("city-edmonton", "Edmonton", "AB, Canada", 53.5461, -113.4938),
            new City("city-ottawa", "Ottawa", "ON, Canada", 45.4215, -75.6972),
            new City("city-winnipeg", "Winnipeg", "MB, Canada", 49.8951, -97.1384),
            new City("city-quebec", "Quebec City", "QC, Canada", 46.8139, -71.2080),
            new City("city-hamilton", "Hamilton", "ON, Canada", 43.2557, -79.8711),
            new City("city-halifax", "Halifax", "NS, Canada", 44.6488, -63.5752),
            new City("city-victoria", "Victoria", "BC, Canada", 48.4284, -123.3656),
            new City("city-mississauga", "Mississauga", "ON, Canada", 43.5890, -79.6441),
            new City("city-london-on", "London", "ON, Canada", 42.9849, -81.2453),
            new City("city-kitchener", "Kitchener", "ON, Canada", 43.4516, -80.4925),
            new City("city-new-york", "New York", "NY, USA", 40.7128, -74.0060),
            new City("city-los-angeles", "Los Angeles", "CA, USA", 34.0522, -118.2437),
            new City("city-chicago", "Chicago", "IL, USA", 41.8781, -87.6298),
            new City("city-seattle", "Seattle", "WA, USA", 47.6062, -122.3321),
            new City("city-london", "London", "England, UK", 51.5074, -0.1278),
            new City("city-paris", "Paris", "France", 48.8566, 2.3522),
    };

    /**
     * This stub is a class with a public constructor; in the SDK, PlacesClient is an interface and
     * instances come from Places.createClient.
     */
    public PlacesClient() {
    }

    private static int matchLength(City city, String query) {
        String name = city.name.toLowerCase(Locale.ROOT);
        if (name.startsWith(query)) {
            return query.length();
        }
        for (String word : name.split(" ")) {
            if (word.startsWith(query)) {
                return -1; // matches a later word; no highlight from the start
            }
        }
        return 0;
    }

    public Task<FindAutocompletePredictionsResponse> findAutocompletePredictions(
            FindAutocompletePredictionsRequest request) {
        String query = request.query == null ? "" : request.query.trim().toLowerCase(Locale.ROOT);
        List<City> matches = new ArrayList<>();
        if (!query.isEmpty() && (request.typeFilter == null || request.typeFilter == TypeFilter.CITIES
                || request.typeFilter == TypeFilter.REGIONS || request.typeFilter == TypeFilter.GEOCODE)) {
            for (City city : CITIES) {
                if (matchLength(city, query) != 0) {
                    matches.add(city);
                }
            }
        }
        if (request.locationBias instanceof RectangularBounds) {
            RectangularBounds bounds = (RectangularBounds) request.locationBias;
            final double lat = (bounds.getSouthwest().latitude + bounds.getNortheast().latitude) / 2;
            final double lng = (bounds.getSouthwest().longitude + bounds.getNortheast().longitude) / 2;
            // Matches are sorted by squared degree distance from the centre of the bounds, so for
            // the query "m" a box centred on Toronto lists Mississauga before Montreal; the SDK
            // passes the bias to the Places service, which ranks the results itself.
            matches.sort(Comparator.comparingDouble(c -> {
                double dLat = c.latLng.latitude - lat;
                double dLng = c.latLng.longitude - lng;
                return dLat * dLat + dLng * dLng;
            }));
        }
        List<AutocompletePrediction> predictions = new ArrayList<>();
        for (City city : matches.subList(0, Math.min(MAX_PREDICTIONS, matches.size()))) {
            predictions.add(new AutocompletePrediction(city.id, city.name, city.region,
                    Math.max(0, matchLength(city, query))));
        }
        // The task is already complete when it is returned, while the SDK's task completes later,
        // after a network call.
        return Tasks.forResult(new FindAutocompletePredictionsResponse(predictions));
    }

    public Task<FetchPlaceResponse> fetchPlace(FetchPlaceRequest request) {
        for (City city : CITIES) {
            if (city.id.equals(request.getPlaceId())) {
                // The requested place fields are ignored and all four values are filled in every
                // time; the SDK fills only the fields asked for and leaves the others null.
                return Tasks.forResult(new FetchPlaceResponse(
                        new Place(city.id, city.name, city.name + ", " + city.region, city.latLng)));
            }
        }
        return Tasks.forException(new ApiException(new Status(NOT_FOUND, "NOT_FOUND")));
    }
}
