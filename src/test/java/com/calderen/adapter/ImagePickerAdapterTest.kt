/*
 * Each test wraps a list of ImagePickerTile in ImagePickerAdapter, the photo pager's adapter, and
 * attaches formListener. It then instantiates one page into a FrameLayout and taps it.
 * formListener writes each callback it receives into events as a short string, so a test checks
 * both which callbacks fired and in what order by comparing that list. The runner uses a plain
 * Application, so none of the app's own startup runs.
 */
package com.calderen.adapter

import android.app.Application
import android.content.Context
import android.net.Uri
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import org.robolectric.RuntimeEnvironment
import com.calderen.R
import com.calderen.core.api.main.model.Image
import com.calderen.core.model.ImagePickerTile
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * The photo pager of the post form: an empty form shows one "add photos" page, picked tiles show
 * one image page each, and taps reach the form's listener.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ImagePickerAdapterTest {

    private val context: Context = RuntimeEnvironment.getApplication()
    private val container = FrameLayout(context)
    /**
     * Holds "tile <index> <uri>", "deleted" or "add" in the order the callbacks arrive.
     */
    private val events = ArrayList<String>()
    private val formListener = object : ImagePickerAdapter.ImagePickerListener {
        override fun onTileSelected(index: Int, tile: ImagePickerTile) { events.add("tile $index ${tile.imageUri}") }
        override fun onImageDeleted(image: Image) { events.add("deleted") }
        override fun onAddPhotoClicked() { events.add("add") }
    }

    @Test
    fun noTilesShowOneAddPhotoPage() {
        val adapter = ImagePickerAdapter(context, ArrayList()).apply { setListener(formListener) }
        // With no tiles the pager still reports one page, the add page.
        assertEquals(1, adapter.count)

        val page = adapter.instantiateItem(container, 0) as View
        // The add page has no img_post view; only its btn_add_photos reaches the listener.
        assertNull(page.findViewById<View>(R.id.img_post))
        page.findViewById<View>(R.id.btn_add_photos).performClick()
        assertEquals(listOf("add"), events)
    }

    @Test
    fun eachTileIsAnImagePageAndTapsReportIt() {
        val tiles = arrayListOf(ImagePickerTile(Uri.parse("content://media/1")), ImagePickerTile(Uri.parse("content://media/2")))
        val adapter = ImagePickerAdapter(context, tiles).apply { setListener(formListener) }
        assertEquals(2, adapter.count)

        val second = adapter.instantiateItem(container, 1) as View
        assertNotNull(second.findViewById<ImageView>(R.id.img_post))
        // A tap on the page view itself reports the tile's index and URI, here index 1 and the
        // second URI.
        second.performClick()
        assertEquals(listOf("tile 1 content://media/2"), events)
    }

    @Test
    fun tileTapsAreIgnoredWhileNotClickable() {
        val tiles = arrayListOf(ImagePickerTile(Uri.parse("content://media/1")))
        val adapter = ImagePickerAdapter(context, tiles).apply { setListener(formListener) }
        // Clickability is turned off before the page is made, and the tap below then yields no
        // event.
        adapter.setClickable(false)

        (adapter.instantiateItem(container, 0) as View).performClick()
        assertEquals(emptyList<String>(), events)
    }
}
