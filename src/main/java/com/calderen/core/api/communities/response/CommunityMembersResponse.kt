/*
 * Wraps one page of community members, with paging fields from BasePaginationResponse.
 */
package com.calderen.core.api.communities.response

import com.calderen.core.api.main.model.SimplePerson
import com.calderen.core.api.main.response.BasePaginationResponse

data class CommunityMembersResponse( val users: ArrayList<SimplePerson> ): BasePaginationResponse()
