package com.calderen.core.api.communities.response

import com.calderen.core.api.communities.model.Topic
import com.calderen.core.api.main.response.BasePaginationResponse

/**
 * A class to represent a page of topics
 *
 * Inheritance: BasePaginationResponse -> TopicsResponse
 */
open class TopicsResponse(val topics:ArrayList<Topic>): BasePaginationResponse()
