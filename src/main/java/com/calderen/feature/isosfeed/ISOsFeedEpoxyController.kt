package com.calderen.feature.isosfeed

import android.view.View
import com.airbnb.epoxy.EpoxyModel
import com.airbnb.epoxy.paging.PagedListEpoxyController
import com.calderen.R
import com.calderen.core.api.main.model.iso.UserISOs
import com.calderen.view.models.ISOCardModel_
import com.calderen.view.models.IsosSectionsDividerModel_
import com.calderen.view.models.LoadingModel_
import com.calderen.view.models.SectionHeaderModel_

/**
 * Fixed trending rows (header, cards, divider, recent header) come first, then the paged recent
 * cards.
 */
class ISOsFeedEpoxyController(private val isosFeedCallbackAdapter: IsosFeedCallbacks)
    : PagedListEpoxyController<UserISOs>() {

    var trendingISOs = emptyList<UserISOs>()
        set(value) {
            field = value
            // Rebuilding here lets trending cards appear without waiting for a new page.
            requestModelBuild()
        }

    override fun buildItemModel(currentPosition: Int, item: UserISOs?): EpoxyModel<*> {
        // A null item is a page placeholder not loaded yet, so it shows as a loading row.
        return if (item == null) {
            LoadingModel_().apply {
                id("loading")
            }
        } else {
            ISOCardModel_().apply {
                // Epoxy ids must be unique. The section tag keeps one person's recent and trending
                // cards from clashing.
                id("iso", "recent", item.person.id)
                topISOs(item.isoItems.map { it.name })
                userImageUrl(item.person.image?.url ?: "")
                userName(item.person.displayName)
                // ISOs beyond the first three, for example isoCount 5 gives 2.
                userISOsLeft(item.isoCount - 3)
                freshBun(!item.person.isReposted)
                onISOItemClickListener(View.OnClickListener {
                    isosFeedCallbackAdapter.onISOItemClicked(item)
                })
            }
        }
    }

    /**
     * Static rows are added before super so they always sit above the paged recent cards.
     */
    override fun addModels(models: List<EpoxyModel<*>>) {
        SectionHeaderModel_().apply {
            id("header", "trending")
            textColorRes(R.string.txt_title_trending_iso)
            iconRes(R.string.btn_txt_see_all_iso)
            isEnabled(true)
            onClickListener(View.OnClickListener {
                isosFeedCallbackAdapter.onSeeAllClicked()
            })
            spanSizeOverride(TrendingHeaderSpanLookup)
            addTo(this@ISOsFeedEpoxyController)
        }
        trendingISOs.forEach { userISOs ->
            ISOCardModel_().apply {
                id("iso", "trending", userISOs.person.id)
                topISOs(userISOs.isoItems.map { it.name })
                userImageUrl(userISOs.person.image?.url ?: "")
                userName(userISOs.person.displayName)
                userISOsLeft(userISOs.isoCount - 3)
                freshBun(!userISOs.person.isReposted)
                onISOItemClickListener(View.OnClickListener {
                    isosFeedCallbackAdapter.onISOItemClicked(userISOs)
                })
            }.addTo(this)
        }
        IsosSectionsDividerModel_().apply {
            id("divider", "recent")
            spanSizeOverride(RecentDividerSpanLookup)
            addTo(this@ISOsFeedEpoxyController)
        }
        SectionHeaderModel_().apply {
            id("header", "recent")
            textColorRes(R.string.txt_title_recent_iso)
            isEnabled(false)
            spanSizeOverride(RecentHeaderSpanLookup)
            addTo(this@ISOsFeedEpoxyController)
        }
        super.addModels(models)
    }

    /**
     * Returns 2 whatever totalSpanCount is. With the fragment's two-column grid, this makes the
     * row full width.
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
