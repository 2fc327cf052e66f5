/*
 * Models a location lookup reply: a status string plus a list of places, each carrying type tags
 * and address components. Callers check the outcome with isSuccess, isEmpty or isOverLimit, then
 * read each result's tags through the has* checks and each component's tags through the is*
 * checks. Every check is an exact string match against the lists Gson fills in.
 */
package com.calderen.core.api.main.response;

import com.calderen.core.util.StringsExtKt;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class PlacesResponse {

    /**
     * Each status check compares the status field with exactly one of these values, so any other
     * status string makes all three checks return false.
     */
    private static final String STATUS_OK = "OK";
    private static final String STATUS_ZERO_RESULT = "ZERO_RESULTS";
    private static final String STATUS_OVER_QUERY_LIMIT = "OVER_QUERY_LIMIT";
    private ArrayList<PlaceAddress> results;
    private String status;

    public ArrayList<PlaceAddress> getResults() {
        return results;
    }

    /**
     * The check calls equals on status itself, so it needs a status in the reply or it throws a
     * NullPointerException.
     */
    public boolean isEmpty() {
        return status.equals(STATUS_ZERO_RESULT);
    }

    public boolean isOverLimit() {
        return status.equals(STATUS_OVER_QUERY_LIMIT);
    }

    public boolean isSuccess() {
        return status.equals(STATUS_OK);
    }

    /**
     * One place in the results. Its own types list, not the components' lists, drives the has*
     * checks below.
     */
    public static class PlaceAddress {

        @SerializedName("address_components")
        private ArrayList<AddressComponent> components;
        @SerializedName("formatted_address")
        private String formattedAddress;
        @SerializedName("place_id")
        private String placeId;
        private ArrayList<String> types;

        public ArrayList<AddressComponent> getComponents() {
            return components;
        }

        public String getFormattedAddress() {
            return formattedAddress;
        }

        public String getPlaceId() {
            return placeId;
        }

        public ArrayList<String> getTypes() {
            return types;
        }

        /**
         * Unlike the other checks, this one also needs exactly two tags: ["locality","political"]
         * gives true, while ["locality"] or ["locality","political","colloquial_area"] gives
         * false.
         */
        public boolean hasLocality() {
            return types.size() == 2 && types.contains("locality");
        }

        /**
         * True when the tag appears anywhere in types. An empty list gives false, and a null list
         * throws because isEmpty is called first.
         */
        public boolean hasLocality3() {
            return !types.isEmpty() && types.contains("administrative_area_level_3");
        }

        public boolean hasNeighborhood() {
            return !types.isEmpty() && types.contains("neighborhood");
        }

        public boolean hasPremise() {
            return !types.isEmpty() && types.contains("premise");
        }

        public boolean hasStreetAddress() {
            return !types.isEmpty() && types.contains("street_address");
        }

        public boolean hasSublocality() {
            return !types.isEmpty() && types.contains("sublocality");
        }

        public boolean hasSublocality4() {
            return !types.isEmpty() && types.contains("sublocality_level_4");
        }

        public boolean hasTransitStation() {
            return !types.isEmpty() && types.contains("transit_station");
        }

        public boolean hasWard() {
            return !types.isEmpty() && types.contains("ward");
        }

        /**
         * One named piece of a place's address, with a long and short form of the name and its own
         * type tags.
         */
        public static class AddressComponent {

            @SerializedName("long_name")
            private String longName;
            @SerializedName("short_name")
            private String shortName;
            private ArrayList<String> types;

            public String getLongName() {
                return longName;
            }

            public String getShortName() {
                return shortName;
            }

            public ArrayList<String> getTypes() {
                return types;
            }

            /**
             * Each is* check here matches one exact tag, gives false on an empty list and throws
             * if types is null.
             */
            public boolean isCountry() {
                return !types.isEmpty() && types.contains("country");
            }

            public boolean isLocality() {
                return !types.isEmpty() && types.contains("locality");
            }

            public boolean isLocality3() {
                return !types.isEmpty() && types.contains("administrative_area_level_3");
            }

            public boolean isNeighborhood() {
                return !types.isEmpty() && types.contains("neighborhood");
            }

            public boolean isPointOfInterest() {
                return !types.isEmpty() && types.contains("point_of_interest");
            }

            public boolean isPremise() {
                return !types.isEmpty() && types.contains("premise");
            }

            public boolean isState() {
                return !types.isEmpty() && types.contains("administrative_area_level_1");
            }

            /**
             * Accepts only the plain "sublocality" tag: ["sublocality","political"] gives true,
             * but ["sublocality","sublocality_level_2"] gives false because any numbered level
             * from 1 to 5 excludes it.
             */
            public boolean isSubLocality() {
                return !types.isEmpty() &&
                        !(
                            types.contains("sublocality_level_1") ||
                            types.contains("sublocality_level_2") ||
                            types.contains("sublocality_level_3") ||
                            types.contains("sublocality_level_4") ||
                            types.contains("sublocality_level_5")
                        )
                        &&
                        types.contains("sublocality");
            }

            public boolean isWard() {
                return !types.isEmpty() && types.contains("ward");
            }

            @Override
            public String toString() {
                // Joins the type tags with commas through the project's join helper after the two
                // names.
                return "Long: " + longName + ", Short: " + shortName + ", Types: " + StringsExtKt.join(types, ",");
            }
        }
    }
}
