/*
 * Reports whether a community title is available, echoing the checked title.
 */
package com.calderen.core.api.communities.response

import com.calderen.core.api.main.response.BaseResponse

data class CommunityTitleAvailableResponse(var title:String, var available:Boolean): BaseResponse()
