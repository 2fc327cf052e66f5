/*
 * Optional search context: a community, a user, or both, each null by default.
 */
package com.calderen.core.model

import com.calderen.core.api.communities.model.Community
import com.calderen.core.api.main.model.SimplePerson

data class SearchMeta(
    var community: Community? = null,
    var user: SimplePerson? = null
)
