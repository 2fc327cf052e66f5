package com.calderen.activity

import android.app.Application
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.EditText
import androidx.test.core.app.ApplicationProvider
import com.calderen.AppProcess
import com.calderen.BunzApplication
import com.calderen.R
import com.calderen.Screens.follow
import com.calderen.Screens.settle
import com.calderen.Screens.texts
import com.calderen.core.api.AuthUserRepo
import com.calderen.core.api.BunzApi
import com.calderen.core.util.sha256
import com.calderen.fragment.LoginFragment
import com.calderen.util.ShareUtils
import com.google.gson.Gson
import com.google.gson.JsonObject
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.math.BigInteger

/** A post, profile or collection link the app shares, opened while logged out, opens its screen once the user has logged in. */
@RunWith(RobolectricTestRunner::class)
class LoggedOutLinkTest {

    private val app = ApplicationProvider.getApplicationContext<Application>()

    @Test
    fun aLinkOpenedLoggedOutOpensAfterLogIn() {
        AppProcess.start(app)
        val bob = signUp("bob")
        val post = BunzApi.createPost("Red bike", "A red bike", BigInteger.ZERO, bob.location, 1, false).execute().body()!!.item
        signUp("ada")
        // Ada's location, as signing up through the app stores it.
        BunzApi.getBunzClient().setLocation(json("""{"location":{"city":"Toronto","placeId":"p1","coords":[-79.38,43.65],"distance":25}}""")).execute()
        // The sports collection (a link of the promo strip's) lists the bike.
        for ((link, shown) in listOf(ShareUtils.buildItemShareUrl(app, post).result.shortLink to "A red bike",
                ShareUtils.buildUserShareUrl(app, bob).result.shortLink to bob.name, Uri.parse("https://tradeapp.example/collections/sports") to "A red bike")) {
            BunzApplication.getInstance().logout()
            val login = follow(app, Intent(Intent.ACTION_VIEW, link).addCategory(Intent.CATEGORY_BROWSABLE)) as LaunchActivity
            login.findViewById<View>(R.id.btn_login).performClick()
            settle { login.supportFragmentManager.findFragmentById(R.id.fragment_container) is LoginFragment }
            login.findViewById<EditText>(R.id.edt_email).setText("ada@example.com")
            login.findViewById<EditText>(R.id.edt_password).setText("Secret123")
            login.findViewById<View>(R.id.btn_login_email).performClick()
            val screen = follow(app, settle { shadowOf(app).nextStartedActivity })
            settle { texts(screen.window.decorView).contains(shown) }
        }
    }

    /** A member of the server stand-in (its password hashed, as the app's sign-up sends it), signed in on the app. */
    private fun signUp(name: String) = BunzApi.getBunzClient().signUp(json(
        """{"username":"$name","name":"${name.replaceFirstChar { it.uppercase() }} Lee","email":"$name@example.com",
        "password":"${"Secret123".sha256()}"}""")).execute().body()!!.user
        .also { AuthUserRepo.getInstance().saveCurrentUser(app, it) }

    private fun json(text: String) = Gson().fromJson(text, JsonObject::class.java)
}
