package com.calderen.fragment

import android.content.Context
import android.content.Intent
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import com.calderen.AppProcess
import com.calderen.R
import com.calderen.activity.CreatePostActivity
import com.calderen.core.api.AuthUserRepo
import com.calderen.core.api.main.model.AuthPerson
import com.calderen.server.BackendServer
import com.google.gson.Gson
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.LooperMode
import org.robolectric.shadows.ShadowLooper

/**
 * The create-post form, inside its host: a post needs a title of at most 512 characters, a
 * description and a chosen location (the tap-to-set prompt does not count).
 */
@RunWith(RobolectricTestRunner::class)
@LooperMode(LooperMode.Mode.PAUSED)
class PostFormRulesTest {

    @Test
    fun titleLengthAndLocationDecideWhetherThePostCanBeSent() {
        BackendServer.shared()
        val context = ApplicationProvider.getApplicationContext<Context>()
        AppProcess.start(context)
        AuthUserRepo.getInstance().saveCurrentUser(context, Gson().fromJson(USER, AuthPerson::class.java))
        val activity = Robolectric.buildActivity(
            CreatePostActivity::class.java, Intent(context, CreatePostActivity::class.java)
        ).setup().get()
        ShadowLooper.idleMainLooper()
        val fragment = activity.supportFragmentManager.fragments.filterIsInstance<CreatePostFragment>().first()
        val view = fragment.requireView()
        fun fill(title: String, location: String): Boolean {
            view.findViewById<TextView>(R.id.edt_post_title).text = title
            view.findViewById<TextView>(R.id.edt_post_description).text = "A red bike"
            view.findViewById<TextView>(R.id.txt_location).text = location
            return fragment.validateInput()
        }

        assertEquals(true, fill("a".repeat(512), "Toronto"))
        assertEquals(false, fill("a".repeat(513), "Toronto"))
        assertEquals(false, fill("Bike", activity.getString(R.string.btn_txt_tap_to_set_loc)))
    }

    private companion object {
        const val USER = """{"_id":"u1","username":"ada","name":"Ada Lee","displayName":"Ada Lee",
            "email":"ada@example.com","verified":{"emailConfirmed":true},"avatar":{"url":""},
            "location":{"city":"Toronto","placeId":"p1","coords":[-79.38,43.65],"distance":25}}"""
    }
}
