/*
 * Saved search record with an id, creation time, a SearchFilters set, a title, a city name and an
 * int cursor, read from JSON and passed between components as a Parcelable. Equality and hashing
 * use only id, createdDate, searchParams and title, so two records that differ only in city name
 * or cursor are equal and hash alike. The Parcel write order in writeToParcel must match the read
 * order in the protected constructor field for field.
 */
package com.calderen.core.api.main.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.calderen.core.api.main.model.search.SearchFilters;
import com.google.gson.annotations.SerializedName;

import androidx.core.util.ObjectsCompat;

import org.threeten.bp.LocalDateTime;

public class SavedSearch implements Parcelable {
    public static final String TABLE_NAME = "saved_searches";

    public static final Creator<SavedSearch> CREATOR = new Creator<SavedSearch>() {
        @Override
        public SavedSearch createFromParcel(Parcel in) {
            return new SavedSearch(in);
        }

        @Override
        public SavedSearch[] newArray(int size) {
            return new SavedSearch[size];
        }
    };
    @SerializedName("_id")
    private String id;

    /**
     * A threetenbp LocalDateTime from the "created" key; it is parcelled through writeSerializable
     * and cast back on read.
     */
    @SerializedName("created")
    private LocalDateTime createdDate;
    private SearchFilters searchParams;
    private String title;
    private String cityName;
    /**
     * Kept in the object and in the parcel but left out of equals and hashCode.
     */
    private int cursor;

    public SavedSearch() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (obj == null || getClass() != obj.getClass()) return false;
        SavedSearch that = (SavedSearch) obj;
        // The negated OR reduces to all four fields being equal under ObjectsCompat.equals, where
        // two nulls match; for example, records with the same id, date, filters and title but
        // cursors 0 and 5 are equal.
        return !(!ObjectsCompat.equals(id, that.id) || !ObjectsCompat.equals(createdDate, that.createdDate) || !ObjectsCompat.equals(searchParams, that.searchParams) || !ObjectsCompat.equals(title, that.title));
    }

    public String getCityName() {
        return cityName;
    }

    public LocalDateTime getCreatedDate() {
        return createdDate;
    }

    public int getCursor() {
        return cursor;
    }

    public String getId() {
        return id;
    }

    public SearchFilters getSearchParams() {
        return searchParams;
    }

    public String getTitle() {
        return title;
    }

    @Override
    public int hashCode() {
        // Hashes the same four fields equals compares, so equal records always hash alike.
        return ObjectsCompat.hash(id, createdDate, searchParams, title);
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public void setCreatedDate(LocalDateTime createdDate) {
        this.createdDate = createdDate;
    }

    public void setCursor(int cursor) {
        this.cursor = cursor;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setSearchParams(SearchFilters searchParams) {
        this.searchParams = searchParams;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public String toString() {
        return "SavedSearch{" +
                "id='" + id + '\'' +
                ", createdDate=" + createdDate +
                ", searchParams=" + searchParams +
                ", title='" + title + '\'' +
                ", cityName='" + cityName + '\'' +
                ", cursor=" + cursor +
                '}';
    }

    /**
     * Writes id, date, filters, title, city name and cursor in that order; the Parcel constructor
     * must read them back in the same order or every later field shifts.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeSerializable(this.createdDate);
        dest.writeParcelable(this.searchParams, flags);
        dest.writeString(this.title);
        dest.writeString(this.cityName);
        dest.writeInt(this.cursor);
    }

    /**
     * The SearchFilters class loader is passed so readParcelable can recreate that type.
     */
    protected SavedSearch(Parcel in) {
        this.id = in.readString();
        this.createdDate = (LocalDateTime) in.readSerializable();
        this.searchParams = in.readParcelable(SearchFilters.class.getClassLoader());
        this.title = in.readString();
        this.cityName = in.readString();
        this.cursor = in.readInt();
    }
}
