/*
 * Parses a content reply whose id sits beside the content, not inside it; the content getter
 * copies that outer id onto the Content it returns.
 */
package com.calderen.core.api.communities.response

import com.calderen.core.api.communities.model.Content
import com.calderen.core.api.main.response.BaseResponse

/**
 * 包含有關內容的信息。

 *子模型:
 *
 * 內容:封裝了內容本身。
 *
 * @see {@link BaseResponse}
 */data class ContentResponse(private val crawlerContent: CrawlerContent): BaseResponse() {

    val content: Content
        get() {
            // Each read updates and returns the same nested Content object, not a copy.
            val content = crawlerContent.content
            // 將外層的 id 寫入內容
            content.id = crawlerContent.id
            return content
        }

    data class CrawlerContent( val id:String, val content: Content)
}
