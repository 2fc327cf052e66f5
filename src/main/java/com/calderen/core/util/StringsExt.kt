/*
 * Provides string helpers: hex digests built by the shared private hashString, pattern checks that
 * delegate to PatternUtils, compact view-count formatting, short display names, and length limits
 * for usernames, passwords, names and bios. The length checks compare String.length in UTF-16
 * units with the constants next to them, and both bounds are allowed lengths.
 */
package com.calderen.core.util

import java.math.RoundingMode
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.text.NumberFormat
import java.util.Locale

/**
 * Each digest byte is masked to 0..255 and written as two lowercase hex digits, so byte -1 becomes
 * ff and byte 10 becomes 0a. SHA-1 therefore gives 40 characters and SHA-256 gives 64, and the
 * input is encoded as UTF-8.
 */
private fun hashString(type: String, input: String): String {
    if (input.isEmpty()) {
        return ""
    }
    val bytes = MessageDigest.getInstance(type).digest(input.toByteArray())
    val hex = StringBuilder(bytes.size * 2)
    for (byte in bytes) {
        val hexString = Integer.toHexString(0xFF and byte.toInt())
        if (hexString.length == 1) {
            hex.append('0')
        }
        hex.append(hexString)
    }
    return hex.toString()
}

fun String.sha1() : String {
    if (isEmpty()) {
        return ""
    }
    // A missing algorithm is printed and returned as an empty string, the same result as for empty
    // input.
    return try {
        hashString("SHA-1", this)
    } catch (e: NoSuchAlgorithmException) {
        e.printStackTrace()
        ""
    }
}


fun String.isEmailValid(): Boolean {
    return PatternUtils.PATTERN_EMAIL.matcher(this).matches()
}

fun String.sha256() : String {
    return try {
        hashString("SHA-256", this)
    } catch (e: NoSuchAlgorithmException) {
        e.printStackTrace()
        ""
    }
}

fun String.trimText(): String {
    val trim = this.trim()
    return PatternUtils.PATTERN_TRIM.replace(trim, "")
}

/**
 * A null separator or an empty list gives an empty string. Otherwise the separator goes only
 * between elements: [a, b, c] with ", " gives "a, b, c".
 */
fun List<String>.join(separator: String?): String {
    if (isEmpty() || separator == null) {
        return ""
    }
    val joinedString = StringBuilder()
    joinedString.append(this[0])
    for (i in 1 until this.size) {
        joinedString.append(separator)
        joinedString.append(this[i])
    }
    return joinedString.toString()
}

fun String.isValidUrl(): Boolean {
    val matcher = PatternUtils.PATTERN_URL.matcher(this)
    return matcher.matches()
}

/**
 * Values below 1000 are returned as they are. 1500 gives 1.5k, 150000 gives 150k, and 999999
 * divides to 999.999, which rounds to 1000 and so becomes 1.0m. 2500000 gives 2.5m, and values
 * under 100 always get one decimal with US separators.
 */
fun formatNumber(views: Int): String {
    if (views < 1000) {
        return views.toString()
    } else {
        val initialDivision = views / 1000f
        return if (Math.round(initialDivision) < 1000) {
            if (initialDivision < 100) {
                val formatter = NumberFormat.getInstance(Locale.US)
                formatter.maximumFractionDigits = 1
                formatter.minimumFractionDigits = 1
                formatter.roundingMode = RoundingMode.HALF_UP
                "${formatter.format(initialDivision)}k"
            } else {
                "${Math.round(initialDivision)}k"
            }
        } else {
            val secondaryDivision = initialDivision / 1000f
            if (secondaryDivision < 100) {
                val formatter = NumberFormat.getInstance(Locale.US)
                formatter.maximumFractionDigits = 1
                formatter.minimumFractionDigits = 1
                formatter.roundingMode = RoundingMode.HALF_UP
                "${formatter.format(secondaryDivision)}m"
            } else {
                "${Math.round(secondaryDivision)}m"
            }
        }
    }
}

/**
 * "jane ann smith" becomes "jane S.". A single word, including an empty string, is returned
 * unchanged.
 */
fun String.toDisplayName(): String {
    val words = this.split(' ')
    return if (words.size == 1) {
        this
    } else {
        val first = words.first()
        val second = "${words.last()[0].uppercaseChar()}."
        "$first $second"
    }
}

const val MIN_NUM_USERNAME = 4

const val MAX_NUM_USERNAME = 32

fun String.isUsernameShort(): Boolean {
    return this.length < MIN_NUM_USERNAME
}

fun String.isUsernameLong(): Boolean {
    return this.length > MAX_NUM_USERNAME
}

fun String.isUsernameValid(): Boolean {
    return PatternUtils.PATTERN_USERNAME.matcher(this).matches()
}

const val MIN_NUM_PASSWORD = 6

const val MAX_NUM_PASSWORD = 128

fun String.isPasswordShort(): Boolean {
    return this.length < MIN_NUM_PASSWORD
}

fun String.isPasswordLong(): Boolean {
    return this.length > MAX_NUM_PASSWORD
}

const val MIN_NUM_FULL_NAME = 2

const val MAX_NUM_FULL_NAME = 128

fun String.isNameShort(): Boolean {
    return this.length < MIN_NUM_FULL_NAME
}

fun String.isNameLong(): Boolean {
    return this.length > MAX_NUM_FULL_NAME
}

fun String.isNameValid(): Boolean {
    return PatternUtils.PATTERN_FULL_NAME.matcher(this).matches()
}

const val MAX_BIO_LENGTH = 512

fun String.isBioLong(): Boolean {
    return this.length > MAX_BIO_LENGTH
}

const val MAX_BTZ_NOTE_LENGTH = 255
