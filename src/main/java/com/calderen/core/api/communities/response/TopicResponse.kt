package com.calderen.core.api.communities.response

import com.calderen.core.api.communities.model.Topic
import com.calderen.core.api.main.response.BaseResponse

/**
 * A data class to represent a single topic response
 */
data class TopicResponse(val topic: Topic): BaseResponse()
