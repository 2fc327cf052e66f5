/*
 * Checks community titles (3–32 chars) and descriptions (3–512 chars) after trimming whitespace,
 * with inclusive bounds; for example, "  ab  " fails.
 */
package com.calderen.core.api.communities

object CommunityValidator {

    const val MIN_TITLE_LENGTH = 3
    const val MAX_TITLE_LENGTH = 32
    const val MIN_DESC_LENGTH = 3
    const val MAX_DESC_LENGTH = 512

    fun isTitleLengthValid(title: String): Boolean =
        title.trim().length in MIN_TITLE_LENGTH..MAX_TITLE_LENGTH

    fun isDescLengthValid(desc: String): Boolean =
        desc.trim().length in MIN_DESC_LENGTH..MAX_DESC_LENGTH


}
