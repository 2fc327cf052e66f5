/*
 * Retrofit endpoints that fetch static JSON lists of abuse reasons for reporting users,
 * communities, posts and topics, each returned as LiveData wrapping a SimpleApiResponse, which
 * needs a LiveData call adapter on the Retrofit instance.
 */
package com.calderen.core.api.main

import androidx.lifecycle.LiveData
import com.calderen.core.api.main.model.Abuse
import com.calderen.core.api.main.response.SimpleApiResponse
import retrofit2.http.GET

interface BunzAssetClient {

    @GET("support/report_user.json")
    fun getReportUserAbuses(): LiveData<SimpleApiResponse<List<Abuse>>>


    @GET("support/report_community.json")
    fun getReportCommunityAbuses(): LiveData<SimpleApiResponse<List<Abuse>>>

    @GET("support/report_post.json")
    fun getReportPostAbuses(): LiveData<SimpleApiResponse<List<Abuse>>>

    @GET("support/report_topic.json")
    fun getReportTopicAbuses(): LiveData<SimpleApiResponse<List<Abuse>>>
}
