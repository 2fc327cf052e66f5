/*
 * Models what a user can report: an item, user, message, comment, community or topic. Each
 * subclass fixes the type string and builds the request JSON for a given reason code. info is
 * stored alongside but never added to that JSON.
 */
package com.calderen.core.api.main.model

import com.google.gson.JsonObject

import java.io.Serializable

/**
 * The private constructor lets only the nested subclasses extend it, so the set of report kinds is
 * fixed here.
 */
abstract class ReportType private constructor(val type: String, val info: String) : Serializable {
    abstract fun getRequestProps(reasonCode: Int): JsonObject

    class PostReport(val postId: String, info: String) : ReportType("item", info) {
        override fun getRequestProps(reasonCode: Int): JsonObject {
            val json = JsonObject()
            // PostReport("p1", info).getRequestProps(3) gives {"_item":"p1","reasonCode":3}.
            json.addProperty("_item", this.postId)
            json.addProperty("reasonCode", reasonCode)
            return json
        }
    }

    class UserReport(val userId: String, info: String) : ReportType("user", info) {
        override fun getRequestProps(reasonCode: Int): JsonObject {
            val json = JsonObject()
            json.addProperty("_person", this.userId)
            json.addProperty("reasonCode", reasonCode)
            return json
        }
    }

    class MessageReport(val messageId: String, info: String) : ReportType("message", info) {
        override fun getRequestProps(reasonCode: Int): JsonObject {
            val json = JsonObject()
            json.addProperty("_message", this.messageId)
            json.addProperty("reasonCode", reasonCode)
            return json
        }
    }

    class CommentReport(val commentId: String, info: String) : ReportType("comment", info) {
        override fun getRequestProps(reasonCode: Int): JsonObject {
            val json = JsonObject()
            // The comment id goes under "_message", the same key MessageReport uses, so only the
            // type "comment" tells the two apart.
            json.addProperty("_message", this.commentId)
            json.addProperty("reasonCode", reasonCode)
            return json
        }
    }

    class CommunityReport(val communityId: Int, info: String) : ReportType("community", info) {
        override fun getRequestProps(reasonCode: Int): JsonObject {
            val json = JsonObject()
            // Only reasonCode is sent here; communityId stays on the object and is not added to
            // this JSON.
            json.addProperty("reasonCode", reasonCode)
            return json
        }
    }

    class TopicReport(val topicId: Int, val communityId: Int, info: String) : ReportType("topic", info) {
        override fun getRequestProps(reasonCode: Int): JsonObject {
            val json = JsonObject()
            // Neither topicId nor communityId is put into this JSON; only reasonCode is.
            json.addProperty("reasonCode", reasonCode)
            return json
        }
    }
}
