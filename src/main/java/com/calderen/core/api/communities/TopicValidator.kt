/*
 * Checks topic title and message lengths after trimming, with inclusive bounds: titles 1–512,
 * messages 1–1024, so blank text fails. isTitleShort and isTitleLong report which bound a title
 * misses.
 */
package com.calderen.core.api.communities

object TopicValidator {

    const val MIN_TITLE_LENGTH = 1
    const val MAX_TITLE_LENGTH = 512
    private const val MAX_MESSAGE_LENGTH = 1024

    fun isTitleLengthValid(title: String): Boolean =
        title.trim().length in MIN_TITLE_LENGTH..MAX_TITLE_LENGTH

    fun isMessageLengthValid(message: String): Boolean {
        val length = message.trim().length
        return length in MIN_TITLE_LENGTH..MAX_MESSAGE_LENGTH
    }

    fun isTitleShort(title: String): Boolean = title.trim().length < MIN_TITLE_LENGTH

    fun isTitleLong(title: String): Boolean = title.trim().length > MAX_TITLE_LENGTH

}
