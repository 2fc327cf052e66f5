/*
 * Inflates data-binding layouts with a Material light theme and checks the generated bindings,
 * with EmojiCompat initialised before each test. One test reads the generated mapper's private
 * layout table by reflection and inflates each of its 88 layouts. For each one it walks the
 * binding's class chain up to ViewDataBinding and records every final instance field of view or
 * binding type that was left null. All failures are reported together. Two other tests set a
 * variable, run pending bindings and read the bound view's text, covering a null variable and a
 * change to a bound object's flag.
 */
package com.calderen.databinding

import android.app.Application
import android.util.SparseIntArray
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.appcompat.view.ContextThemeWrapper
import androidx.core.provider.FontRequest
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import com.calderen.core.BR
import com.calderen.core.api.main.model.Abuse
import com.calderen.core.api.main.model.Person
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import java.lang.reflect.Modifier

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class DataBindingLayoutsTest {

    /**
     * The Material theme wrapper is needed because Material component views refuse to inflate
     * under a non-Material theme.
     */
    private val inflater by lazy {
        LayoutInflater.from(ContextThemeWrapper(RuntimeEnvironment.getApplication(),
            com.google.android.material.R.style.Theme_MaterialComponents_Light_NoActionBar))
    }

    /** As BunzApplication does at start: the emoji text views need EmojiCompat. */
    @Before
    fun initEmojiCompat() {
        androidx.emoji.text.EmojiCompat.init(androidx.emoji.text.FontRequestEmojiCompatConfig(RuntimeEnvironment.getApplication(),
            FontRequest("com.google.android.gms.fonts", "com.google.android.gms", "Noto Color Emoji Compat", com.calderen.R.array.com_google_android_gms_fonts_certs)))
    }

    /** Views the two screen bindings leave unset because their screens look them up themselves. */
    private val unboundByDesign = setOf("FragmentChatInfoBinding", "FragmentProfileBinding")

    @Test
    fun everyMappedLayoutInflatesToItsBindingWithItsViews() {
        val lookup = com.calderen.DataBinderMapperImpl::class.java
            .getDeclaredField("INTERNAL_LAYOUT_ID_LOOKUP").apply { isAccessible = true }
            .get(null) as SparseIntArray
        // The count pins the mapping table, so adding or removing a bound layout changes it and
        // this number must follow.
        assertEquals(88, lookup.size())
        val failures = mutableListOf<String>()
        for (i in 0 until lookup.size()) {
            val layoutId = lookup.keyAt(i)
            val name = inflater.context.resources.getResourceEntryName(layoutId)
            try {
                // Passing a parent with attachToRoot false gives the root layout params from that
                // parent without adding the view to it.
                val binding = DataBindingUtil.inflate<ViewDataBinding>(inflater, layoutId, FrameLayout(inflater.context), false)
                assertNotNull(name, binding)
                // Listed bindings are still inflated and checked non-null, but their view fields
                // are not inspected.
                if (binding.javaClass.simpleName in unboundByDesign) continue
                var c: Class<*> = binding.javaClass
                while (c != ViewDataBinding::class.java) {
                    for (f in c.declaredFields) {
                        // Only final instance fields are checked; static fields and mutable ones
                        // are skipped.
                        if (Modifier.isStatic(f.modifiers) || !Modifier.isFinal(f.modifiers)) continue
                        if (!View::class.java.isAssignableFrom(f.type) && !ViewDataBinding::class.java.isAssignableFrom(f.type)) continue
                        f.isAccessible = true
                        if (f.get(binding) == null) failures += "$name: ${c.simpleName}.${f.name} not found"
                    }
                    // Walking up the superclasses covers fields declared in a base binding class
                    // as well as in the concrete one.
                    c = c.superclass
                }
            } catch (e: Throwable) {
                failures += "$name: $e"
            }
        }
        assertTrue(failures.joinToString("\n"), failures.isEmpty())
    }

    @Test
    fun executeBindingsShowsTheVariableInItsView() {
        val binding = DataBindingUtil.inflate<AbuseBinding>(inflater, com.calderen.R.layout.item_abuse, null, false)
        // setVariable returns true only when the layout declares that variable. After the bindings
        // run, the title should show the name, and a null variable should clear it to an empty
        // string.
        assertTrue(binding.setVariable(BR.abuse, Abuse(1, "Spam or scam")))
        binding.executePendingBindings()
        assertEquals("Spam or scam", binding.txtTitle.text.toString())

        binding.setVariable(BR.abuse, null)
        binding.executePendingBindings()
        assertEquals("", binding.txtTitle.text.toString())
    }

    @Test
    fun chatInfoBlockButtonFollowsTheShownUsersBlockedFlag() {
        val binding = DataBindingUtil.inflate<FragmentChatInfoBinding>(inflater, com.calderen.R.layout.fragment_chat_info, null, false)
        val user = Person("bob")
        binding.setVariable(BR.user, user)
        binding.executePendingBindings()
        val button = binding.root.findViewById<android.widget.TextView>(com.calderen.R.id.btn_block_user)
        assertEquals("Block bob", button.text.toString())

        user.isBlocked = true // as ChatInfoFragment does when the block is confirmed
        // No new setVariable call is made: the button text is expected to follow the flag change
        // on the same Person once pending bindings run, going from "Block bob" to "Unblock bob".
        binding.executePendingBindings()
        assertEquals("Unblock bob", button.text.toString())
    }
}
