/*
 * Holds one like read from JSON, the like's "_id", the liking Person under "_person" and a created
 * string, with equality and hashing based on the id alone.
 */
package com.calderen.core.api.main.model;

import com.google.gson.annotations.SerializedName;

public class PostLike {

    @SerializedName(value = "_id")
    private final String id;
    @SerializedName(value = "_person")
    private final Person likedPerson;
    private String created;

    public PostLike(String id, Person person) {
        this.id = id;
        this.likedPerson = person;
    }

    /**
     * Two likes with the same id are equal even when their persons or dates differ, and two null
     * ids also count as equal; hashCode uses the same id so equal likes hash alike.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        PostLike postLike = (PostLike) o;
        if (id != null ? !id.equals(postLike.id) : postLike.id != null) return false;
        return true;
    }

    public String getCreatedDate() {
        return created;
    }

    public String getId() {
        return id;
    }

    public Person getLikedPerson() {
        return likedPerson;
    }

    @Override
    public int hashCode() {
        return id != null ? id.hashCode() : 0;
    }
}
