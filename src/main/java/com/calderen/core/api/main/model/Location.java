/*
 * Holds one place's coordinates, place id, distance and address parts, read from JSON by Gson and
 * passed between components as a Parcelable. Display strings are built from city, state, country
 * and neighborhood, with a fallback whenever a part is missing or repeated. The stored distance is
 * treated as metric: setDistanceForConversion scales imperial input up by 1.6 and
 * getConvertedDistance scales it back down, both gated on BunzApi.isMetric(). Equality looks at
 * distance, city and placeId exactly and at coords within a 0.001 tolerance. The parcel writer and
 * the Parcel constructor must keep the same field order.
 */
package com.calderen.core.api.main.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import androidx.databinding.BaseObservable;

import com.calderen.core.api.BunzApi;
import com.calderen.core.util.MathUtils;
import com.google.gson.annotations.SerializedName;

import androidx.core.util.ObjectsCompat;

import java.io.Serializable;

public class Location
    extends BaseObservable
    implements Parcelable, Serializable
{
    /**
     * Compared element by element within 0.001 in equals, so small floating-point drift does not
     * break equality.
     */
    private double[] coords;
    /**
     * Holds the metric value when set through setDistanceForConversion; setDistance stores its
     * argument unchanged.
     */
    private int     distance;
    private String  placeId;
    private String         address1;
    private String         address2;
    private String         city;
    private String         state;
    private String         country;
    private String         countryShort;
    /**
     * Gson reads this field from the JSON key "postal" rather than from the field name.
     */
    @SerializedName("postal")
    private String         postalCode;
    private String         neighborhood;

    public Location() {
    }

    /**
     * The second argument becomes placeId; the class has no separate name field, and getName
     * builds its text from the address parts instead.
     */
    public Location(final double[] coords, final String name) {
        this.coords = coords;
        this.placeId = name;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        final Location location = (Location) o;

        if (distance != location.distance) {
            return false;
        }
        if (!TextUtils.equals(city, location.city)) {
            return false;
        }
        if (!TextUtils.equals(placeId, location.placeId)) {
            return false;
        }
        // The coordinate check runs last, after the cheaper int and string comparisons have
        // already passed.
        return MathUtils.equalsWithThreshold(coords, location.coords, 0.001);
    }

    public String getAddress1() {
        return address1;
    }

    public String getAddress2() {
        return address2;
    }

    public String getCity() {
        return city;
    }

    /**
     * The conversion truncates, for example 16 becomes 10 and 15 becomes 9 (15 / 1.6 = 9.375).
     */
    public int getConvertedDistance() {
        if (!BunzApi.isMetric()) {
            return (int) (distance / 1.6);
        }
        else {
            return distance;
        }
    }

    public double[] getCoords() {
        return coords;
    }

    public String getCountry() {
        return country;
    }

    public String getCountryShort() {
        return countryShort;
    }

    public int getDistance() {
        return distance;
    }

    /**
     * Prefers "city, state" but falls back to "city, country" when state is missing or repeats the
     * city; for example city "Quebec", state "Quebec", country "Canada" gives "Quebec, Canada".
     * Returns null when city is null.
     */
    public String getName() {
        if (city != null) {
            if (state == null) {
                return city + ", " + country;
            }
            else if (city.equals(state)) {
                return city + ", " + country;
            }
            else {
                return city + ", " + state;
            }
        }
        else {
            return null;
        }
    }

    public String getNeighborhood() {
        return neighborhood;
    }

    public String getPlaceId() {
        return placeId;
    }

    /**
     * A neighborhood that equals the city is shown only once; otherwise the result is
     * "neighborhood, city". Without a neighborhood the city alone is returned, which may be null.
     */
    public String getPostName() {
        if (neighborhood != null) {
            if (TextUtils.equals(city, neighborhood)) {
                return city;
            }
            else {
                return neighborhood + ", " + city;
            }
        }
        return city;
    }

    public String getPostalCode() {
        return postalCode;
    }

    public String getProfileName() {
        // Appends state, or country when state is null, to the post name.
        return getPostName() + ", " + (state == null ? country : state);
    }

    public String getState() {
        return state;
    }

    @Override
    public int hashCode() {
        // coords are left out because equals compares them within a threshold.
        return ObjectsCompat.hash(distance, city, placeId);
    }

    public void setAddress1(String address1) {
        this.address1 = address1;
    }

    public void setAddress2(String address2) {
        this.address2 = address2;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setCoords(double[] coords) {
        this.coords = coords;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setCountryShort(String countryShort) {
        this.countryShort = countryShort;
    }

    public void setDistance(int distance) {
        this.distance = distance;
    }

    /**
     * Rounds up when converting imperial input, for example 7 becomes ceil(11.2) = 12, which
     * getConvertedDistance turns back into 7 (12 / 1.6 = 7.5, truncated).
     */
    public void setDistanceForConversion(int distance) {
        if (BunzApi.isMetric()) {
            this.distance = distance;
        }
        else {
            this.distance = (int) Math.ceil(distance * 1.6);
        }
    }

    public void setNeighborhood(String neighborhood) {
        this.neighborhood = neighborhood;
    }

    public void setPostalCode(String postalCode) {
        this.postalCode = postalCode;
    }

    public void setState(String state) {
        this.state = state;
    }

    @Override
    public String toString() {
        // Null parts are concatenated as the text "null".
        return address1 + ", " + city + ", " + state + ", " + country;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The read order in the Parcel constructor must match this write order exactly, or fields
        // are filled with the wrong values.
        dest.writeDoubleArray(this.coords);
        dest.writeInt(this.distance);
        dest.writeString(this.placeId);
        dest.writeString(this.neighborhood);
        dest.writeString(this.address1);
        dest.writeString(this.address2);
        dest.writeString(this.city);
        dest.writeString(this.state);
        dest.writeString(this.postalCode);
        dest.writeString(this.country);
        dest.writeString(this.countryShort);
    }

    protected Location(Parcel in) {
        this.coords = in.createDoubleArray();
        this.distance = in.readInt();
        this.placeId = in.readString();
        this.neighborhood = in.readString();
        this.address1 = in.readString();
        this.address2 = in.readString();
        this.city = in.readString();
        this.state = in.readString();
        this.postalCode = in.readString();
        this.country = in.readString();
        this.countryShort = in.readString();
    }

    public static final Parcelable.Creator<Location> CREATOR = new Parcelable.Creator<Location>() {
        @Override
        public Location createFromParcel(Parcel source) {
            return new Location(source);
        }

        @Override
        public Location[] newArray(int size) {
            return new Location[size];
        }
    };
}
