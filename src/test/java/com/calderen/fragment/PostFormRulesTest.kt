package com.calderen.fragment

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Parcel
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import androidx.test.core.app.ApplicationProvider
import com.calderen.AppProcess
import com.calderen.R
import com.calderen.activity.CreatePostActivity
import com.calderen.activity.EditPostActivity
import com.calderen.core.api.AuthUserRepo
import com.calderen.core.api.main.model.AuthPerson
import com.calderen.core.api.main.model.FileInfo
import com.calderen.core.api.main.model.Item
import com.calderen.core.model.ImagePickerTile
import com.calderen.server.BackendServer
import com.calderen.service.FileUploadService
import com.google.gson.Gson
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.LooperMode
import org.robolectric.shadows.ShadowLooper
import java.io.File
import java.util.concurrent.TimeUnit

/**
 * The create-post form, inside its host: a post needs a title of at most 512 characters, a
 * description and a chosen location (the tap-to-set prompt does not count).
 */
@RunWith(RobolectricTestRunner::class)
@LooperMode(LooperMode.Mode.PAUSED)
class PostFormRulesTest {

    @Test
    fun titleLengthAndLocationDecideWhetherThePostCanBeSent() {
        val context = signedIn()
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

    @Test
    fun aPictureRemovedWhileEditingStaysRemovedWhenTheScreenIsRestored() {
        val context = signedIn()
        fun intent() = EditPostActivity.createIntent(context, Gson().fromJson(ITEM, Item::class.java))
        fun pages(activity: EditPostActivity) = activity.findViewById<ViewPager>(R.id.img_viewpager).adapter!!.count

        val first = Robolectric.buildActivity(EditPostActivity::class.java, intent()).setup()
        ShadowLooper.idleMainLooper()
        val before = pages(first.get())
        // ButterKnife drops a tap until the main looper has run after the previous one, which an
        // earlier test's last tap may never have had.
        Class.forName("butterknife.internal.DebouncingOnClickListener").getDeclaredField("enabled")
            .apply { isAccessible = true }.setBoolean(null, true)
        // The screen's delete button sits beside the pager, whose pages hold buttons of the same id.
        val buttons = first.get().findViewById<View>(R.id.img_viewpager).parent as ViewGroup
        (0 until buttons.childCount).map { buttons.getChildAt(it) }.first { it.id == R.id.btn_delete_image }.performClick()
        ShadowLooper.idleMainLooper()
        assertEquals(before - 1, pages(first.get()))

        // The app's process is gone while it is in the background: Android restores the screen
        // from its first intent and the state it saved.
        val state = Bundle().also { first.saveInstanceState(it) }
        val parcel = Parcel.obtain()
        state.writeToParcel(parcel, 0)
        parcel.setDataPosition(0)
        val restored = Bundle.CREATOR.createFromParcel(parcel).apply { classLoader = context.classLoader }
        parcel.recycle()
        val second = Robolectric.buildActivity(EditPostActivity::class.java, intent()).setup(restored).get()
        ShadowLooper.idleMainLooper()
        assertEquals(before - 1, pages(second))
    }

    @Test
    fun aSecondPostsPictureGoesToItsOwnUploadUrl() {
        val context = signedIn()
        val images = imageHost()
        val service = Robolectric.buildService(FileUploadService::class.java).create()
        service.withIntent(picturesIntent(context, images, "first")).startCommand(0, 1)
        assertEquals(listOf("/first.jpg?sig=first"), uploaded(images, 1))
        // The same service instance takes the next post's pictures.
        service.withIntent(picturesIntent(context, images, "second")).startCommand(0, 2)
        assertEquals(listOf("/second.jpg?sig=second"), uploaded(images, 1))
        service.destroy()
        images.shutdown()
    }

    @Test
    fun twoPostsSentTogetherUploadEachPictureToItsOwnUrl() {
        val context = signedIn()
        val images = imageHost()
        val service = Robolectric.buildService(FileUploadService::class.java).create()
        service.withIntent(picturesIntent(context, images, "first")).startCommand(0, 1)
        service.withIntent(picturesIntent(context, images, "second")).startCommand(0, 2)
        // The second post arrives while the first one's picture is still being decoded (the
        // decode reports on the main looper, which has not run yet).
        Thread.sleep(1000)
        assertEquals(listOf("/first.jpg?sig=first", "/second.jpg?sig=second"), uploaded(images, 2))
        service.destroy()
        images.shutdown()
    }

    /** Where the pictures are uploaded: it takes every PUT. */
    private fun imageHost() = MockWebServer().apply {
        dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest) = MockResponse()
        }
        start()
    }

    /**
     * The upload CreatePostActivity starts for a post with one gallery picture, here a file no
     * decoder reads (so it is uploaded as it is).
     */
    private fun picturesIntent(context: Context, images: MockWebServer, name: String): Intent {
        val file = File(context.cacheDir, "$name.jpg").apply { writeText(name) }
        val slot = FileInfo().apply { imageUploadUrl = images.url("/$name.jpg?sig=$name").toString() }
        return Intent(context, FileUploadService::class.java).setAction("com.calderen.action.UPLOAD_POST_IMAGES")
            .putParcelableArrayListExtra("com.calderen.extra.URL", arrayListOf(slot))
            .putParcelableArrayListExtra("com.calderen.extra.FILES", arrayListOf(ImagePickerTile(Uri.fromFile(file))))
            .putExtra("com.calderen.extra.message.POST_ID", name)
    }

    /** The paths of the next [count] uploads, running the main looper, where decodes report, meanwhile. */
    private fun uploaded(images: MockWebServer, count: Int): List<String?> = (1..count).map {
        var request: RecordedRequest? = null
        val end = System.currentTimeMillis() + 20_000
        while (request == null && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper()
            request = images.takeRequest(20, TimeUnit.MILLISECONDS)
        }
        request?.path
    }

    /** The app's process started against the server stand-in, with the test's user signed in. */
    private fun signedIn(): Context {
        BackendServer.shared()
        val context = ApplicationProvider.getApplicationContext<Context>()
        AppProcess.start(context)
        AuthUserRepo.getInstance().saveCurrentUser(context, Gson().fromJson(USER, AuthPerson::class.java))
        return context
    }

    private companion object {
        const val USER = """{"_id":"u1","username":"ada","name":"Ada Lee","displayName":"Ada Lee",
            "email":"ada@example.com","verified":{"emailConfirmed":true},"avatar":{"url":""},
            "location":{"city":"Toronto","placeId":"p1","coords":[-79.38,43.65],"distance":25}}"""
        const val ITEM = """{"_id":"i1","name":"Bike","description":"A red bike","btzValue":0,"_owner":{"_id":"u1"},
            "location":[-79.38,43.65],"city":"Toronto","placeId":"p1","listed":true,
            "images":[{"_id":"m1","url":"https://example.com/1.jpg"},{"_id":"m2","url":"https://example.com/2.jpg"}]}"""
    }
}
