/*
 * Builds the ISO feed as Epoxy models on top of a paged list of UserISOs. Each build first adds a
 * fixed trending block, then appends the paged cards through the superclass. The trending block is
 * a header with a see-all action, one card per trendingISOs entry, a divider and a recent header.
 * Card and see-all clicks go to the IsosFeedCallbacks passed in. Full-width rows rely on the host
 * grid having two spans.
 */
package com.calderen.feature.isosfeed

import android.view.View
import com.airbnb.epoxy.EpoxyModel
import com.airbnb.epoxy.paging.PagedListEpoxyController
import com.calderen.R
import com.calderen.core.api.main.model.iso.UserISOs
import com.calderen.view.models.IsoCardModel
import com.calderen.view.models.IsosSectionsDividerModel
import com.calderen.view.models.LoadingModel
import com.calderen.view.models.SectionHeaderModel

class ISOsFeedEpoxyController(private val isosFeedCallbackAdapter: IsosFeedCallbacks)
    : PagedListEpoxyController<UserISOs>() {

    /**
     * Replacing the list calls requestModelBuild, so the trending block is rebuilt. The paged part
     * updates separately through submitList.
     */
    var trendingISOs = emptyList<UserISOs>()
        set(value) {
            field = value
            requestModelBuild()
        }

    override fun buildItemModel(currentPosition: Int, item: UserISOs?): EpoxyModel<*> {
        // A null item is a paged-list placeholder that has not loaded yet, so it is shown as a
        // loading row.
        return if (item == null) {
            LoadingModel().apply {
                id("loading")
            }
        } else {
            IsoCardModel().apply {
                // The "recent" part keeps these ids apart from the trending cards, so one person
                // can appear in both sections without an id clash.
                id("iso", "recent", item.person.id)
                setTopISOs(item.isoItems.map { it.name })
                setUserImageUrl(item.person.image?.url ?: "")
                setUserName(item.person.displayName)
                // Subtracts a fixed 3 from the total, so an isoCount of 5 gives 2. Totals below 3
                // are passed on as negative numbers.
                setUserISOsLeft(item.isoCount - 3)
                setFreshBun(!item.person.isReposted)
                setOnISOItemClickListener(View.OnClickListener {
                    isosFeedCallbackAdapter.onISOItemClicked(item)
                })
            }
        }
    }

    /**
     * Models added here come before the paged ones, which keeps the trending block at the top.
     * super.addModels must stay last so the paged cards are appended after it.
     */
    override fun addModels(models: List<EpoxyModel<*>>) {
        SectionHeaderModel().apply {
            id("header", "trending")
            titleTextRes(R.string.txt_title_trending_iso)
            actionButtonTextRes(R.string.btn_txt_see_all_iso)
            withActionButton(true)
            onActionClickListener(View.OnClickListener {
                isosFeedCallbackAdapter.onSeeAllClicked()
            })
            spanSizeOverride(TrendingHeaderSpanLookup)
            addTo(this@ISOsFeedEpoxyController)
        }
        trendingISOs.forEach { userISOs ->
            IsoCardModel().apply {
                id("iso", "trending", userISOs.person.id)
                setTopISOs(userISOs.isoItems.map { it.name })
                setUserImageUrl(userISOs.person.image?.url ?: "")
                setUserName(userISOs.person.displayName)
                setUserISOsLeft(userISOs.isoCount - 3)
                setFreshBun(!userISOs.person.isReposted)
                setOnISOItemClickListener(View.OnClickListener {
                    isosFeedCallbackAdapter.onISOItemClicked(userISOs)
                })
            }.addTo(this)
        }
        IsosSectionsDividerModel().apply {
            id("divider", "recent")
            spanSizeOverride(RecentDividerSpanLookup)
            addTo(this@ISOsFeedEpoxyController)
        }
        SectionHeaderModel().apply {
            id("header", "recent")
            titleTextRes(R.string.txt_title_recent_iso)
            withActionButton(false)
            spanSizeOverride(RecentHeaderSpanLookup)
            addTo(this@ISOsFeedEpoxyController)
        }
        super.addModels(models)
    }

    /**
     * Returns 2 whatever totalSpanCount is. That fills a row only because the fragment builds a
     * two-span grid. The cards have no override and keep the default span.
     */
    private object TrendingHeaderSpanLookup : EpoxyModel.SpanSizeOverrideCallback {
        override fun getSpanSize(totalSpanCount: Int, position: Int, itemCount: Int): Int {
            return 2
        }
    }

    private object RecentDividerSpanLookup : EpoxyModel.SpanSizeOverrideCallback {
        override fun getSpanSize(totalSpanCount: Int, position: Int, itemCount: Int): Int {
            return 2
        }
    }

    private object RecentHeaderSpanLookup : EpoxyModel.SpanSizeOverrideCallback {
        override fun getSpanSize(totalSpanCount: Int, position: Int, itemCount: Int): Int {
            return 2
        }
    }
}
