/*
 * Checks the community validator's length rules with strings at each boundary: titles are measured
 * after trimming and must be 3 to 32 characters, and descriptions are capped at 512 characters,
 * with a two-letter one refused.
 */
package com.calderen.core.api.communities

import android.app.Application
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class CommunityValidatorTest {

    @Test
    fun titleLengthIsCountedAfterTrimming() {
        // "  ab  " trims to 2 characters and is refused, while " abc " trims to 3 and passes,
        // which puts the lower title bound at 3.
        assertFalse(CommunityValidator.isTitleLengthValid("  ab  "))
        assertTrue(CommunityValidator.isTitleLengthValid(" abc "))
        assertTrue(CommunityValidator.isTitleLengthValid("a".repeat(32)))
        assertFalse(CommunityValidator.isTitleLengthValid("a".repeat(33)))
    }

    @Test
    fun descriptionLengthHasBothBounds() {
        assertFalse(CommunityValidator.isDescLengthValid("no"))
        assertTrue(CommunityValidator.isDescLengthValid("a".repeat(512)))
        assertFalse(CommunityValidator.isDescLengthValid("a".repeat(513)))
    }
}
