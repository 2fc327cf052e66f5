/*
 * Stand-in for the app's backend (not the real service): the server stand-in's own table of cities,
 * which answers the app's two location lookups: reverse geocoding (the app's call to Google's
 * geocoding REST URL, which ApiConfig.local points here) and cities/locateByIp, which locates the
 * caller by its address from a small table of address ranges, as an IP lookup would.
 */
package com.calderen.server;

import static com.calderen.server.BackendServer.o;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.Locale;

final class Cities {
    /** A reverse geocoded point must lie within this distance of a city's centre. */
    private static final double RADIUS_KM = 60;

    /** City, region and its short name, country and its short name, latitude, longitude. */
    private static final Object[][] CITIES = {
            {"Toronto", "Ontario", "ON", "Canada", "CA", 43.6532, -79.3832},
            {"Montreal", "Quebec", "QC", "Canada", "CA", 45.5019, -73.5674},
            {"Vancouver", "British Columbia", "BC", "Canada", "CA", 49.2827, -123.1207},
            {"Calgary", "Alberta", "AB", "Canada", "CA", 51.0447, -114.0719},
            {"Edmonton", "Alberta", "AB", "Canada", "CA", 53.5461, -113.4938},
            {"Ottawa", "Ontario", "ON", "Canada", "CA", 45.4215, -75.6972},
            {"Winnipeg", "Manitoba", "MB", "Canada", "CA", 49.8951, -97.1384},
            {"Quebec City", "Quebec", "QC", "Canada", "CA", 46.8139, -71.2080},
            {"Hamilton", "Ontario", "ON", "Canada", "CA", 43.2557, -79.8711},
            {"Halifax", "Nova Scotia", "NS", "Canada", "CA", 44.6488, -63.5752},
            {"Victoria", "British Columbia", "BC", "Canada", "CA", 48.4284, -123.3656},
            {"Mississauga", "Ontario", "ON", "Canada", "CA", 43.5890, -79.6441},
            {"London", "Ontario", "ON", "Canada", "CA", 42.9849, -81.2453},
            {"Kitchener", "Ontario", "ON", "Canada", "CA", 43.4516, -80.4925},
            {"New York", "New York", "NY", "United States", "US", 40.7128, -74.0060},
            {"Los Angeles", "California", "CA", "United States", "US", 34.0522, -118.2437},
            {"Chicago", "Illinois", "IL", "United States", "US", 41.8781, -87.6298},
            {"Seattle", "Washington", "WA", "United States", "US", 47.6062, -122.3321},
            {"London", "England", "England", "United Kingdom", "GB", 51.5074, -0.1278},
            {"Paris", "Ile-de-France", "IDF", "France", "FR", 48.8566, 2.3522},
    };

    /** Caller address ranges (as prefixes) and the city (its row above) each is placed in. */
    private static final Object[][] ADDRESSES = {
            {"127.", 0},                             // this machine: Toronto
            {"10.", 1},                              // a 10.x private network: Montreal
            {"192.168.", 2},                         // a 192.168.x private network: Vancouver
    };

    private Cities() {
    }

    private static JsonObject component(String longName, String shortName, String... types) {
        JsonArray list = new JsonArray();
        for (String type : types) list.add(type);
        return o("long_name", longName, "short_name", shortName, "types", list);
    }

    /** Google's reverse geocoding reply for "latlng" ("lat, lng"): the nearest city's locality result. */
    static JsonObject geocode(BackendServer.Req r) {
        String[] latlng = r.s("latlng", "").split(",");
        Object[] city = null;
        if (latlng.length == 2) {
            double lat = Double.parseDouble(latlng[0].trim()), lng = Double.parseDouble(latlng[1].trim());
            double best = RADIUS_KM;
            for (Object[] c : CITIES) {
                double d = MainApi.km(lat, lng, (Double) c[5], (Double) c[6]);
                if (d <= best) {
                    best = d;
                    city = c;
                }
            }
        }
        JsonArray results = new JsonArray();
        if (city != null) {
            JsonArray parts = new JsonArray();
            parts.add(component((String) city[0], (String) city[0], "locality", "political"));
            parts.add(component((String) city[1], (String) city[2], "administrative_area_level_1", "political"));
            parts.add(component((String) city[3], (String) city[4], "country", "political"));
            JsonArray types = new JsonArray();
            types.add("locality");
            types.add("political");
            results.add(o("place_id", "city-" + ((String) city[0] + "-" + city[4]).toLowerCase(Locale.ROOT).replace(' ', '-'),
                    "types", types, "formatted_address", city[0] + ", " + city[2] + ", " + city[3], "address_components", parts));
        }
        return o("results", results, "status", city == null ? "ZERO_RESULTS" : "OK");
    }

    /** The IP lookup's reply (no envelope) for the caller's address. */
    static JsonObject locate(String address) {
        for (Object[] range : ADDRESSES) {
            if (address == null || !address.startsWith((String) range[0])) continue;
            Object[] c = CITIES[(Integer) range[1]];
            return o("geolocation_data", o("country_name", c[3], "region_code", c[2], "city", c[0],
                            "country_code_iso3166alpha2", c[4], "latitude", c[5], "longitude", c[6]),
                    "query_status", o("query_status_code", "OK", "query_status_description", "Query successfully performed."));
        }
        return o("query_status", o("query_status_code", "ERROR", "query_status_description", "No location known for " + address));
    }
}
