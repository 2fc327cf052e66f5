/*
 * Declares the Retrofit endpoints for communities, their members and topics, topic feeds, content
 * creation and image upload, with paths relative to the Retrofit base URL. Most methods return a
 * Call that the caller must execute or enqueue. The Live variants return LiveData<ApiResponse>,
 * which needs a matching call adapter on the Retrofit instance, and createContent is a suspend
 * function. Sort or filter values fixed in a path string are joined with the @Query arguments, and
 * a null query argument is left out of the URL.
 */
package com.calderen.core.api.communities

import androidx.lifecycle.LiveData

import com.calderen.core.api.communities.response.CommunitiesResponse
import com.calderen.core.api.communities.response.CommunitiesTimestampResponse
import com.calderen.core.api.communities.response.CommunityMembersResponse
import com.calderen.core.api.communities.response.CommunityResponse
import com.calderen.core.api.communities.response.CommunityTitleAvailableResponse
import com.calderen.core.api.communities.response.CommunityTopicsResponse
import com.calderen.core.api.communities.response.ContentResponse
import com.calderen.core.api.communities.response.ReportResponse
import com.calderen.core.api.communities.response.TopicMessageResponse
import com.calderen.core.api.communities.response.TopicResponse
import com.calderen.core.api.communities.response.TopicsResponse
import com.calderen.core.api.main.response.ApiResponse
import com.calderen.core.api.main.response.BaseResponse
import com.calderen.core.api.main.response.UploadImageResponse
import com.google.gson.JsonObject

import okhttp3.RequestBody

import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query

interface BunzCommunityClient {

    /**
     * Sends the raw bytes as JPEG under the given name. length goes out as Content-Length and has
     * to equal the body size.
     */
    @Headers("Content-Type: image/jpeg")
    @PUT("images/upload/{name}")
    fun uploadImage(
        @Body requestBody: RequestBody,
        @Path("name") name: String,
        @retrofit2.http.Header("Content-Length") length: Long
    ): retrofit2.Call<UploadImageResponse>

    /**
     * A null page drops the parameter, so the server's default page comes back.
     */
    @GET("communities")
    fun listCommunities(@Query("page") page: Int?): retrofit2.Call<CommunitiesResponse>

    /**
     * page is appended to the fixed sort; for example, page 2 gives
     * communities?sort=my_communities&page=2.
     */
    @GET("communities?sort=my_communities")
    fun listMyCommunities(@Query("page") page: Int?): retrofit2.Call<CommunitiesResponse>

    @DELETE("communities/{id}")
    fun deleteCommunity(@Path("id") id: Int): retrofit2.Call<BaseResponse>

    /**
     * page and after are sent as given, and either one is omitted when null.
     */
    @GET("communities/deactivated")
    fun listMyDeactivatedCommunities(
        @Query("page") page: Int?,
        @Query("after") after: String?
    ): retrofit2.Call<CommunitiesTimestampResponse>

    @GET("communities?sort=most_active")
    fun listActiveCommunities(@Query("page") page: Int?): retrofit2.Call<CommunitiesResponse>

    /**
     * Overload with a filter; with filter null it sends the same request as the overload above.
     */
    @GET("communities?sort=most_active")
    fun listActiveCommunities(
        @Query("page") page: Int?,
        @Query("filter") filter: String?
    ): retrofit2.Call<CommunitiesResponse>

    /**
     * Has no page argument, so only the server's default page is observed.
     */
    @GET("communities?sort=most_active")
    fun listActiveCommunitiesLive(
        @Query("filter") filter: String?
    ): LiveData<ApiResponse<CommunitiesResponse>>

    /**
     * pageSize is non-null and is always sent, unlike page.
     */
    @GET("communities?sort=created")
    fun searchCommunities(
        @Query("query") query: String,
        @Query("page") page: Int?,
        @Query("pageSize") pageSize: Int
    ): retrofit2.Call<CommunitiesResponse>

    @GET("communities?sort=joined")
    fun listJoinedCommunities(@Query("page") page: Int?): retrofit2.Call<CommunitiesResponse>

    @GET("communities?sort=joined")
    fun listJoinedCommunitiesLive(): LiveData<ApiResponse<CommunitiesResponse>>

    @GET("communities/{id}")
    fun getCommunity(@Path("id") id: Int): retrofit2.Call<CommunityResponse>

    @GET("communities/{id}/members")
    fun listCommunityMembers(
        @Path("id") id: Int,
        @Query("page") page: Int?,
        @Query("pageSize") pageSize: Int
    ): retrofit2.Call<CommunityMembersResponse>

    @GET("communities/{id}/members")
    fun listCommunityMembersLive(
        @Path("id") id: Int
    ): LiveData<ApiResponse<CommunityMembersResponse>>

    /**
     * pageSize is fixed at 3 in the path, so only query varies.
     */
    @GET("communities?sort=created&pageSize=3")
    fun autocompleteCommunity(@Query("query") query: String): retrofit2.Call<CommunitiesResponse>

    /**
     * The caller builds the body and the registered converter serializes it; the trailing slash is
     * part of the path.
     */
    @POST("communities/")
    fun createCommunity(@Body body: JsonObject): retrofit2.Call<CommunityResponse>

    /**
     * Join and leave both answer with a CommunityResponse.
     */
    @POST("communities/{id}/join")
    fun joinCommunity(@Path("id") id: Int): retrofit2.Call<CommunityResponse>

    @POST("communities/{id}/leave")
    fun leaveCommunity(@Path("id") id: Int): retrofit2.Call<CommunityResponse>

    @PUT("communities/{id}")
    fun editCommunity(
        @Path("id") id: Int,
        @Body body: JsonObject
    ): retrofit2.Call<CommunityResponse>

    @POST("communities/{id}/report")
    fun reportCommunity(
        @Path("id") id: Int,
        @Body body: JsonObject
    ): retrofit2.Call<ReportResponse>

    /**
     * Answers only with a BaseResponse, not a community.
     */
    @POST("communities/{id}/members/invite")
    fun inviteCommunityMember(
        @Path("id") id: Int,
        @Body body: JsonObject
    ): retrofit2.Call<BaseResponse>

    @POST("communities/{id}/topics")
    fun createTopic(
        @Path("id") id: Int,
        @Body body: JsonObject
    ): retrofit2.Call<TopicResponse>

    @GET("communities/{id}/topics")
    fun listCommunityTopics(
        @Path("id") id: Int,
        @Query("page") page: Int?
    ): retrofit2.Call<CommunityTopicsResponse>

    /**
     * Same endpoint as listCommunityTopics, with the sort fixed in the path.
     */
    @GET("communities/{id}/topics?sort=last_active")
    fun listActiveCommunityTopics(
        @Path("id") id: Int,
        @Query("page") page: Int?
    ): retrofit2.Call<CommunityTopicsResponse>

    @GET("communities/{id}/topics?sort=my_topics")
    fun listMyCommunityTopics(
        @Path("id") id: Int, @Query("page") page: Int?
    ): retrofit2.Call<CommunityTopicsResponse>

    @GET("communities/title_available")
    fun checkAvailableTitle(@Query("title") title: String): retrofit2.Call<CommunityTitleAvailableResponse>

    /**
     * Searches topics across communities, restricted by the fixed public filter.
     */
    @GET("topics?filter=public")
    fun searchTopics(
        @Query("query") query: String,
        @Query("page") page: Int?,
        @Query("pageSize") pageSize: Int
    ): retrofit2.Call<TopicsResponse>

    @GET("topics?filter=subscribed")
    fun listSubscribedTopics(@Query("page") page: Int?): retrofit2.Call<TopicsResponse>

    @GET("topics?filter=feed")
    fun listFeedTopics(@Query("page") page: Int?): retrofit2.Call<TopicsResponse>

    /**
     * cid fills {id} and tid fills {topic_id} in this and every topic endpoint below.
     */
    @GET("communities/{id}/topics/{topic_id}")
    fun getTopic(
        @Path("id") cid: Int,
        @Path("topic_id") tid: Int
    ): retrofit2.Call<TopicResponse>

    @PUT("communities/{id}/topics/{topic_id}")
    fun editTopic(
        @Path("id") cid: Int,
        @Path("topic_id") tid: Int,
        @Body body: JsonObject
    ): retrofit2.Call<TopicResponse>

    /**
     * Subscribe, like and notification endpoints come in on/off pairs, and each answers with a
     * TopicResponse.
     */
    @POST("communities/{id}/topics/{topic_id}/subscribe")
    fun subscribeTopic(
        @Path("id") cid: Int,
        @Path("topic_id") tid: Int
    ): retrofit2.Call<TopicResponse>

    @POST("communities/{id}/topics/{topic_id}/unsubscribe")
    fun unsubscribeTopic(
        @Path("id") cid: Int,
        @Path("topic_id") tid: Int
    ): retrofit2.Call<TopicResponse>

    @POST("communities/{id}/topics/{topic_id}/like")
    fun likeTopic(
        @Path("id") cid: Int,
        @Path("topic_id") tid: Int
    ): retrofit2.Call<TopicResponse>

    @POST("communities/{id}/topics/{topic_id}/unlike")
    fun unlikeTopic(
        @Path("id") cid: Int,
        @Path("topic_id") tid: Int
    ): retrofit2.Call<TopicResponse>

    @POST("communities/{id}/topics/{topic_id}/send_message")
    fun sendMessageToTopic(
        @Path("id") cid: Int,
        @Path("topic_id") tid: Int,
        @Body json: JsonObject
    ): retrofit2.Call<TopicMessageResponse>

    /**
     * Must be called from a coroutine. An HTTP error status comes back as an unsuccessful Response
     * instead of an exception, while network failures still throw.
     */
    @POST("content")
    suspend fun createContent(
        @Body json: JsonObject
    ): Response<ContentResponse>

    /**
     * Takes a caller-built body in the same way as sendMessageToTopic and answers with the same
     * response type.
     */
    @POST("communities/{id}/topics/{topic_id}/send_item")
    fun sendItemToTopic(
        @Path("id") cid: Int,
        @Path("topic_id") tid: Int,
        @Body json: JsonObject
    ): retrofit2.Call<TopicMessageResponse>

    @POST("communities/{id}/topics/{topic_id}/report")
    fun reportTopic(
        @Path("id") cid: Int,
        @Path("topic_id") topicId: Int,
        @Body json: JsonObject
    ): retrofit2.Call<ReportResponse>

    @POST("communities/{id}/topics/{topic_id}/notifications/enable")
    fun enableTopicNotifications(
        @Path("id") cid: Int,
        @Path("topic_id") tid: Int
    ): retrofit2.Call<TopicResponse>

    @POST("communities/{id}/topics/{topic_id}/notifications/disable")
    fun disableTopicNotifications(
        @Path("id") cid: Int,
        @Path("topic_id") tid: Int
    ): retrofit2.Call<TopicResponse>

    /**
     * Deleting a topic answers with a TopicResponse, while deleting a community answers with a
     * BaseResponse.
     */
    @DELETE("communities/{id}/topics/{topic_id}")
    fun deleteTopic(
        @Path("id") cid: Int,
        @Path("topic_id") tid: Int
    ): retrofit2.Call<TopicResponse>

}
