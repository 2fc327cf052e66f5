/*
 * Wraps one TopicMessage read from the JSON field message.
 */
package com.calderen.core.api.communities.response

import com.calderen.core.api.communities.model.TopicMessage
import com.calderen.core.api.main.response.BaseResponse

data class TopicMessageResponse(val message: TopicMessage): BaseResponse()
