/*
 * Drives the post feed adapters on a real RecyclerView. Most tests call show(), which starts the
 * process, builds an activity, attaches FeedAdapter2 to a vertical list, submits rows parsed from
 * PAGE and lays the list out. show() must run first, because adapter and list are set only there.
 * layout() idles the main looper and then measures at a fixed size, so bound child views exist for
 * row() to read. Rows are checked by their view type (1000 for a post, 2000 for an ad, as the
 * assertions show) and by the texts they draw.
 */
package com.calderen.adapter

import android.content.Context
import android.view.View
import android.widget.FrameLayout
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import com.bumptech.glide.Glide
import com.calderen.AppProcess
import com.calderen.Screens.texts
import com.calderen.core.api.main.model.FeedContent
import com.calderen.core.api.main.response.AdsItemsResponse
import com.calderen.server.BackendServer
import com.google.android.gms.ads.MediaContent
import com.google.android.gms.ads.nativead.NativeAd
import com.google.gson.Gson
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

/**
 * The post feed (collections, search results) as its screens set it up: FeedAdapter2 on a
 * RecyclerView, fed the FeedContent list the item repository makes of a server page.
 */
@RunWith(RobolectricTestRunner::class)
class FeedAdapter2Test {

    /**
     * Set only by show(); reading it in a test that skipped show() throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var adapter: FeedAdapter2
    private lateinit var list: RecyclerView

    private fun show(page: String, withAds: Boolean) {
        val context = ApplicationProvider.getApplicationContext<Context>()
        AppProcess.start(context)
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        adapter = FeedAdapter2(activity, Glide.with(activity))
        // Inside apply, a bare `adapter` would resolve to the RecyclerView's own property, so the
        // qualified name is needed to assign the test's adapter.
        list = RecyclerView(activity).apply { layoutManager = LinearLayoutManager(activity); adapter = this@FeedAdapter2Test.adapter }
        activity.setContentView(list)
        // This is the first submission to an empty adapter; layout() right after runs the posted
        // work and binds the rows.
        adapter.submitList(rows(page, withAds))
        layout()
    }

    // As ItemRepo turns a page into feed content: a row per item, then each server ad at its position.
    private fun rows(page: String, withAds: Boolean): List<FeedContent> {
        // PAGE parses into items and ads, with each ad carrying its target position.
        val body = Gson().fromJson(page, AdsItemsResponse::class.java)
        val rows = body.items.map { FeedContent(it) }.toMutableList()
        // Ads are inserted in the order the page lists them, each at its index in the list built
        // so far. With p1, p2 and an ad at position 1 the result is p1, ad, p2. A position past
        // the end throws IndexOutOfBoundsException.
        if (withAds) body.ads.forEach { rows.add(it.position, FeedContent(it)) }
        return rows
    }

    private fun layout() {
        // Posted work, such as the differ's result, is run before measuring so the list lays out
        // the latest contents.
        ShadowLooper.idleMainLooper()
        // EXACTLY specs fix the list at 1080 by 4000 whatever the window is. The assertions expect
        // every row of PAGE to fit as a child at that height.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 4000)
    }

    /**
     * The child index equals the adapter position only while the list is scrolled to the top and
     * all rows fit, which the fixed size above provides.
     */
    private fun row(i: Int) = texts(list.getChildAt(i))

    @Test
    fun showsAPostRowPerItemOfThePageInOrder() {
        show(PAGE, withAds = false)

        assertEquals(2, list.childCount)
        // Without ads, both entries are post rows and keep the page's order.
        assertEquals(listOf(1000, 1000), (0 until adapter.itemCount).map { adapter.getItemViewType(it) })
        assertTrue(row(0).toString(), row(0).contains("Blue bike"))
        assertTrue(row(1).toString(), row(1).contains("Desk lamp"))
    }

    @Test
    fun showsServerAdsAtTheirPositionAndUpdatesAnEditedPostInPlace() {
        show(PAGE, withAds = true)

        // With ads the ad sits at its position 1, between the two posts: 1000, 2000, 1000.
        assertEquals(listOf(1000, 2000, 1000), (0 until adapter.itemCount).map { adapter.getItemViewType(it) })
        assertTrue(row(1).toString(), row(1).contains("Spring sale"))
        // The impression of an ad row is logged once, then handed back unchanged.
        assertEquals("imp1", adapter.trackImpression(1, null))
        assertEquals("imp1", adapter.trackImpression(1, "imp1"))

        // A refreshed page where the first post was renamed rebinds that row only (title payload).
        val first = list.getChildAt(0)
        // A fresh list of new objects, equal except for one title, is submitted so the differ has
        // to compare the lists.
        adapter.submitList(rows(PAGE.replace("Blue bike", "Red bike"), withAds = true))
        // The differ compares a non-empty list on its background thread, then posts the change.
        val end = System.currentTimeMillis() + 5000
        // This polls on the wall clock for up to 5 seconds in 10 ms steps. Each step runs layout()
        // so the posted update is applied, since the comparison runs on a real background thread
        // outside the looper's control.
        while (!row(0).contains("Red bike") && System.currentTimeMillis() < end) { Thread.sleep(10); layout() }
        assertTrue(row(0).toString(), row(0).contains("Red bike"))
        // The same View instance remains at position 0. The row was rebound in place rather than
        // removed and recreated.
        assertTrue(first === list.getChildAt(0))
    }

    @Test
    fun trendingFeedShowsALaterNativeAdInTheSameRow() {
        show(PAGE, withAds = false)
        // The older FeedAdapter is swapped onto the same RecyclerView; show() here only supplies
        // the activity and the list.
        val trending = FeedAdapter(list.context, Glide.with(list.context))
        list.adapter = trending
        // Only the page's items are submitted, with no ad entries.
        trending.submitList(Gson().fromJson(PAGE, AdsItemsResponse::class.java).items)
        trending.setNativeAd(ad("First ad"))
        // Laying out between the two calls makes the first ad bound before the second replaces it.
        layout()
        trending.setNativeAd(ad("Second ad"))
        layout()
        // Two items plus one native ad row make 3 entries, so the second ad did not add a row.
        assertEquals(3, trending.itemCount)
        assertTrue((0 until list.childCount).any { row(it).contains("Second ad") })
    }

    /**
     * The headline comes from the argument. Media content is null, so the adapter has no media to
     * show.
     */
    private fun ad(headline: String) = object : NativeAd() {
        override fun getHeadline() = headline
        override fun getBody() = "Body"
        override fun getMediaContent(): MediaContent? = null
        override fun destroy() {}
    }

    @Test
    fun pagedAdapterLeavesDataRowsToItsSubclass() {
        // A minimal subclass diffs strings by equality and binds nothing, leaving only the base
        // class's view creation under test.
        val paged = object : PagedAdapter<String, RecyclerView.ViewHolder>(object : DiffUtil.ItemCallback<String>() {
            override fun areItemsTheSame(old: String, new: String) = old == new
            override fun areContentsTheSame(old: String, new: String) = old == new
        }) { override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {} }
        val parent = FrameLayout(ApplicationProvider.getApplicationContext())
        // View type -1 is not a type the base class makes, so createViewHolder throws
        // IllegalArgumentException.
        assertThrows(IllegalArgumentException::class.java) { paged.createViewHolder(parent, -1) }
    }

    companion object {
        /**
         * A companion's init block runs when the test class is initialized, so this happens before
         * any test calls show().
         */
        init { BackendServer.shared() }

        // A page of the search/feed calls as the server sends it: items, cursors and feed ads.
        private const val PAGE = """{"error":0,"count":2,"cursor":"c2","isMore":false,"adCursor":"a1",
            "items":[
              {"_id":"p1","name":"Blue bike","description":"Road bike","btzValue":25000000000000000000,"status":0,"images":[],"created":"2024-01-01T10:00:00.000Z"},
              {"_id":"p2","name":"Desk lamp","description":"Brass","btzValue":0,"status":1,"images":[],"created":"2024-01-02T10:00:00.000Z"}],
            "ads":[{"position":1,"_impression":"imp1","feedAd":{"_id":"ad1","title":"Spring sale","description":"Half off","created":"2024-01-01T09:00:00.000Z"}}]}"""
    }
}
