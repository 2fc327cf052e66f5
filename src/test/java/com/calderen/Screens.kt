package com.calderen

import android.Manifest
import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.calderen.core.api.AuthUserRepo
import com.calderen.core.api.BunzApi
import com.calderen.core.api.main.model.AuthPerson
import com.calderen.core.model.ImagePickerTile
import com.google.gson.Gson
import com.google.gson.JsonObject
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.time.Duration

/** What the screen tests share: a signed-in user, a new member, the texts on screen, a picture in the gallery, and waiting for the app, screens started as Android starts them. */
object Screens {
    /** The signed-in user as the server sends it: email confirmed, in Toronto. */
    private const val USER = """{"_id":"u1","username":"ada","name":"Ada Lee","displayName":"Ada Lee",
        "email":"ada@example.com","verified":{"emailConfirmed":true},"avatar":{"url":""},
        "location":{"city":"Toronto","placeId":"p1","coords":[-79.38,43.65],"distance":25}}"""

    fun signIn(context: Context) =
        AuthUserRepo.getInstance().saveCurrentUser(context, Gson().fromJson(USER, AuthPerson::class.java))

    /** A new member of the server stand-in ([first] made unique, password "Secret123"); the app's client holds their session. */
    fun signUp(first: String, name: String): AuthPerson {
        val unique = first + System.nanoTime() % 1_000_000
        return BunzApi.getBunzClient().signUp(JsonObject().apply {
            addProperty("username", unique); addProperty("name", name)
            addProperty("email", "$unique@example.org"); addProperty("password", "Secret123")
        }).execute().body()!!.user
    }

    /** Every text under [view], in layout order. */
    fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    /** A picture in the gallery, which the app may read, as the picker sheet hands it to a screen. */
    fun galleryPicture(context: Context): ImagePickerTile {
        val file = File(context.cacheDir, "gallery.png")
        file.outputStream().use { Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        shadowOf(context.applicationContext as android.app.Application)
            .grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        return ImagePickerTile(Uri.fromFile(file))
    }

    /**
     * Lets the main looper (where the server's answers arrive) and the app's background work run,
     * its clock moving with the wait, until [until] gives a value other than null or false.
     */
    fun <T> settle(wait: Duration = Duration.ofSeconds(30), step: Duration = Duration.ofMillis(20), until: () -> T?): T {
        val end = System.nanoTime() + wait.toNanos()
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(step)
            val value = until()
            if (value != null && (value as? Boolean) != false) return value
            if (System.nanoTime() > end) throw AssertionError("timed out")
            Thread.sleep(step.toMillis() / 2)
        }
    }

    /** Starts [first] as Android does (resolved by the package manager when it names no screen), following what each screen starts, to the one that starts nothing. */
    fun follow(app: Application, first: Intent): Activity {
        var intent = first
        generateSequence { shadowOf(app).nextStartedActivity }.count()
        repeat(5) {
            if (intent.component == null) intent.setClassName(app, app.packageManager.resolveActivity(intent, 0)!!.activityInfo.name)
            @Suppress("UNCHECKED_CAST")
            val screen = Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<Activity>, intent).setup().get()
            shadowOf(Looper.getMainLooper()).idle()
            intent = shadowOf(app).nextStartedActivity ?: return screen
        }
        throw AssertionError("the link goes round: $intent")
    }
}
