package com.calderen.core.api.communities.response

import com.calderen.core.api.communities.model.Community
import com.calderen.core.api.communities.model.Topic

/**
 * A topics response that may also carry the community the topics belong to
 *
 * Inheritance: BasePaginationResponse -> TopicsResponse -> CommunityTopicsResponse
 *
 * @see {@link BasePaginationResponse}
 * @see {@link TopicsResponse}
 */class CommunityTopicsResponse( val community : Community? = null,topics: ArrayList<Topic>): TopicsResponse( topics)
