package com.calderen.core.api.communities.response

import com.calderen.core.api.communities.model.Community
import com.calderen.core.api.main.response.BasePaginationResponse

/**
 * A model to represent communities response page
 */
data class CommunitiesResponse( val communities: ArrayList<Community> ): BasePaginationResponse()
