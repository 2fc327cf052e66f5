/*
 * Holds compiled regular expressions for full names, usernames, emails and URLs, and getMatchedUrl
 * scans text with the URL pattern.
 */
package com.calderen.core.util

import kotlin.text.Regex
import java.util.regex.Pattern

object PatternUtils {
    val PATTERN_FULL_NAME: Pattern =
        Pattern.compile("[a-zA-Z]{2,}(?: [a-zA-Z.-]+){1,2}")
    val PATTERN_USERNAME: Pattern =
        Pattern.compile("[0-9a-z_-]{4,32}")
    val PATTERN_EMAIL: Pattern =
        Pattern.compile("([a-zA-Z0-9_+\\-.])+@([a-zA-Z0-9_+\\-.]{1,64})+\\.([a-zA-Z]{2,10})+")
    val PATTERN_URL: Pattern =
        Pattern.compile("((https?)://)?(www.)?[a-z0-9]+\\.([a-z]{2,})+(#?/?[a-zA-Z0-9-_#]+/?)")

    @JvmStatic
    fun getMatchedUrl(url: String): String? {
        val matcher = PATTERN_URL.matcher(url)
        var matchedEmail: String? = null
        // Each find resumes after the previous match, so only the last URL in the text is
        // returned, or null when nothing matches.
        while (matcher.find()) {
            matchedEmail = matcher.group()
        }
        return matchedEmail
    }

    val PATTERN_TRIM: Regex = "(?m)^[ \t]*\r?\n\\s+".toRegex()

}
