/*
 * Reads an IP geolocation lookup from JSON. Unlike the other responses it does not extend
 * BaseResponse, so it has no numeric error code and reports success through a status string
 * instead. The getters read a nested location object and return null, or 0 for the coordinates,
 * when that object is missing.
 */
package com.calderen.core.api.main.response;

import com.google.gson.annotations.SerializedName;

public class IpLocationResponse {

    @SerializedName("geolocation_data")
    private GeoLocationData geoLocationData;

    @SerializedName("query_status")
    private QueryStatus queryStatus;

    /**
     * Gives false when query_status is absent; otherwise success means the status code equals
     * "OK", and the match is case-sensitive.
     */
    public boolean isSuccessful() {
        if (queryStatus == null) {
            return false;
        }
        return queryStatus.getStatusCode().equals("OK");
    }

    public String getCountry() {
        if (geoLocationData == null) {
            return null;
        }
        return geoLocationData.country;
    }

    public String getCountryShort() {
        if (geoLocationData == null) {
            return null;
        }
        return geoLocationData.countryShort;
    }

    public String getState() {
        if (geoLocationData == null) {
            return null;
        }
        return geoLocationData.state;
    }

    public String getCity() {
        if (geoLocationData == null) {
            return null;
        }
        return geoLocationData.city;
    }

    /**
     * Returns 0 when there is no location data, which cannot be told apart from a real latitude of
     * 0; the same holds for getLongitude.
     */
    public double getLatitude() {
        if (geoLocationData == null) {
            return 0;
        }
        return geoLocationData.latitude;
    }

    public double getLongitude() {
        if (geoLocationData == null) {
            return 0;
        }
        return geoLocationData.longitude;
    }

    /**
     * Mirrors the query_status object: a status code that isSuccessful reads, and a description.
     */
    private static class QueryStatus {

        @SerializedName("query_status_code")
        String statusCode;

        @SerializedName("query_status_description")
        String statusDesc;

        public String getStatusCode() {
            return statusCode;
        }

        public String getStatusDesc() {
            return statusDesc;
        }
    }

    /**
     * Mirrors geolocation_data. Country comes from country_name and countryShort from the
     * two-letter ISO 3166 code key.
     */
    private static class GeoLocationData {
        @SerializedName("country_name")
        private String country;

        /**
         * The state is filled from region_code, so it holds a code and not a full name.
         */
        @SerializedName("region_code")
        private String state;

        private String city;

        @SerializedName("country_code_iso3166alpha2")
        private String countryShort;

        private double latitude;

        private double longitude;
    }

}
