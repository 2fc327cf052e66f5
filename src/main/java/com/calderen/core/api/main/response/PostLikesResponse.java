/*
 * Carries the list of likes on a post, read by Gson from the reply.
 */
package com.calderen.core.api.main.response;

import com.calderen.core.api.main.model.PostLike;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class PostLikesResponse extends BaseResponse {
    /**
     * Filled from the JSON key "likes".
     */
    @SerializedName("likes")
    private ArrayList<PostLike> mPostLikes;

    public ArrayList<PostLike> getPostLikes() {
        return mPostLikes;
    }
}
