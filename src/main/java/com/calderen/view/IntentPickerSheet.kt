/*
 * Shows, in a bottom sheet, a three-column grid of the activities that can handle a given intent,
 * and reports the one tapped. The intent and title come from the arguments built by newInstance,
 * or from saved state after recreation, and are read in onViewCreated. There IntentAdapter queries
 * the PackageManager, drops entries the filter rejects and sorts the rest with sortMethod. Because
 * the adapter is built there, setFilter and setSortMethod only take effect if called before the
 * view is created, and pickListener must be set before the first tap. Icons load in IconLoadTask
 * off the main thread and are cached on each ActivityInfo so rebinding reuses them.
 */
package com.calderen.view

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.pm.ResolveInfo
import android.graphics.drawable.Drawable
import android.os.AsyncTask
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.calderen.R
import com.calderen.adapter.BaseRecyclerAdapter
import com.calderen.core.BR
import com.calderen.core.util.graphics.GraphicUtils
import com.calderen.fragment.CachedBottomSheetFragment
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import java.lang.ref.WeakReference

class IntentPickerSheet : CachedBottomSheetFragment() {

    /**
     * Both are assigned in onViewCreated and read by onSaveInstanceState, which therefore has to
     * run after them.
     */
    private lateinit var intent: Intent
    private lateinit var title: String

    /**
     * By default every activity is kept except one clipboard class; see ClipboardExcludeFilter.
     */
    private var filter: ActivityFilter = ClipboardExcludeFilter()
    private var sortMethod: Comparator<ActivityInfo> = PreferredOrderComparator()

    fun setFilter(filter: ActivityFilter) {
        this.filter = filter
    }

    var pickListener: IntentPickListener? = null

    fun setSortMethod(sortMethod: Comparator<ActivityInfo>) {
        this.sortMethod = sortMethod
    }

    /**
     * Handed to the adapter as extra entries that bypass the filter but are sorted together with
     * the resolved activities.
     */
    private val activityInfos = arrayListOf<ActivityInfo>()
    private lateinit var adapter: IntentAdapter

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_intent_picker, container, false)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putParcelable("intent", intent)
        outState.putString("title", title)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // First creation reads the arguments, and after recreation the saved copies are used; a
        // missing value in either throws at the !!.
        if (savedInstanceState == null) {
            intent = requireArguments().getParcelable("intent")!!
            title = requireArguments().getString("title")!!
        } else {
            intent = savedInstanceState.getParcelable("intent")!!
            title = savedInstanceState.getString("title")!!
        }

        adapter = IntentAdapter(requireContext(), intent, activityInfos)
        adapter.throttledClickListener = object : BaseRecyclerAdapter.DebouncedClickListener() {

            override fun onClick(view: View, position: Int) {
                // Taps rejected by shouldHandleClick are dropped before reaching pickListener,
                // which throws if it is unset.
                if (!shouldHandleClick()) {
                    return
                }
                pickListener!!.onIntentPick(adapter.getItem(position))
            }

        }

        // Runs once the dialog is shown, when the sheet container view exists; it sets a 233dp
        // peek height and dismisses the fragment whenever the sheet reaches the hidden state.
        dialog?.setOnShowListener { dialog ->
            val sheetDialog = dialog as BottomSheetDialog
            val bottomSheet =
                sheetDialog.findViewById<View>(R.id.design_bottom_sheet)!!
            val behavior = BottomSheetBehavior.from(bottomSheet)
            val displayMetrics = resources.displayMetrics
            behavior.setPeekHeight(GraphicUtils.dpToPx(233, displayMetrics))
            behavior.addBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
                override fun onSlide(bottomSheet: View, slideOffset: Float) {}

                override fun onStateChanged(bottomSheet: View, newState: Int) {
                    if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                        dismiss()
                    }
                }
            })
        }

        requireView().findViewById<TextView>(R.id.txt_title).text = title
        requireView().findViewById<RecyclerView>(R.id.grid_intents).layoutManager = GridLayoutManager(activity, 3)
        requireView().findViewById<RecyclerView>(R.id.grid_intents).itemAnimator = DefaultItemAnimator()
        requireView().findViewById<RecyclerView>(R.id.grid_intents).setHasFixedSize(true)
        requireView().findViewById<RecyclerView>(R.id.grid_intents).adapter = adapter

        val layoutParams = requireView().findViewById<RecyclerView>(R.id.grid_intents).layoutParams
        // More than six items means more than two rows of three, so the grid is then fixed at
        // 300dp and scrolls; 7 items, for example, make 3 rows. Otherwise the height from the
        // layout file stays.
        if (adapter.itemCount > 6) {
            layoutParams.height = GraphicUtils.dpToPx(300, resources.displayMetrics)
            requireView().findViewById<RecyclerView>(R.id.grid_intents).layoutParams = layoutParams
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }


    class IconViewHolder(binding: ViewDataBinding) : BindingViewHolder(binding) {
        val icon: ImageView = binding.root.findViewById(R.id.icon)
    }


    /**
     * Loads one activity's icon off the main thread. Weak references let the PackageManager and
     * the view holder be collected while the task is pending; a collected PackageManager yields
     * null, and onPostExecute then does nothing.
     */
    class IconLoadTask(packageManager: PackageManager, private val activityInfo: ActivityInfo, viewHolder: IconViewHolder) : AsyncTask<Void, Void, Drawable>() {

        private val packageManagerRef = WeakReference(packageManager)
        private val viewHolderRef = WeakReference(viewHolder)

        override fun doInBackground(vararg params: Void?): Drawable? {
            return if (packageManagerRef.get() != null) {
                activityInfo.resolveInfo.loadIcon(packageManagerRef.get())
            } else null
        }

        override fun onPostExecute(drawable: Drawable?) {
            if (drawable == null) return

            // The icon is cached even if the holder has moved on, so the next bind of this item
            // shows it without starting a new task.
            activityInfo.icon = drawable
            activityInfo.iconTask = null

            val holder = viewHolderRef.get()
            // Holders are recycled, so the drawable is applied only if the holder's stable id
            // still equals this item's, the same componentName hash that getItemId returns.
            if (holder != null && holder.itemId == activityInfo.componentName.hashCode().toLong()) {
                holder.icon.setImageDrawable(drawable)
            }
        }
    }

    class ActivityInfo(val resolveInfo: ResolveInfo, label: CharSequence, val componentName: ComponentName) {
        var icon: Drawable? = null
        val label: String = label.toString()
        var iconTask: AsyncTask<Void, Void, Drawable>? = null

        /**
         * Returns a copy of the intent with an explicit component, so it goes to this activity
         * alone; the intent passed in is left unchanged.
         */
        fun makeIntentFor(intent: Intent): Intent {
            val result = Intent(intent)
            result.component = componentName
            return result
        }
    }


    /**
     * Lower preferredOrder comes first and equal values compare as 0; sortWith keeps the prior
     * order for ties, so mixins stay ahead of query results with the same value.
     */
    private inner class PreferredOrderComparator : Comparator<ActivityInfo> {
        override fun compare(lhs: ActivityInfo, rhs: ActivityInfo): Int {
            var result = 0
            val lhsPrecedence = lhs.resolveInfo.preferredOrder
            val rhsPrecedence = rhs.resolveInfo.preferredOrder

            if (lhsPrecedence > rhsPrecedence) {
                result = 1
            } else if (rhsPrecedence > lhsPrecedence) {
                result = -1
            }
            return result
        }

    }

    private inner class ClipboardExcludeFilter : ActivityFilter {
        override fun include(info: ActivityInfo): Boolean {
            val className = info.componentName.className
            // Any activity whose class name matches this one, ignoring case, is left out; all
            // others pass.
            return !"com.google.android.apps.gmm.sharing.SendTextToClipboardActivity".equals(className, ignoreCase = true)
        }

    }


    private inner class IntentAdapter(
        context: Context,
        intent: Intent,
        mixins: List<ActivityInfo>
    ) : BaseRecyclerAdapter<IconViewHolder>() {

        private val inflater: LayoutInflater = context.run { LayoutInflater.from(this) }
        private val packageManager: PackageManager = context.run { this.packageManager }
        private val items: MutableList<ActivityInfo>

        init {
            // Mixins go in first and unfiltered; each resolved activity is wrapped with its label
            // and component name and kept only if filter.include accepts it.
            val resolved = packageManager.queryIntentActivities(intent, 0)
            items = ArrayList(resolved.size + mixins.size)
            items.addAll(mixins)

            for (resolveInfo in resolved) {
                val activityInfo = resolveInfo.activityInfo
                val info = ActivityInfo(
                    resolveInfo,
                    resolveInfo.loadLabel(packageManager),
                    ComponentName(activityInfo.packageName, activityInfo.name)
                )
                if (filter.include(info)) items.add(info)
            }

            items.sortWith(sortMethod)
            // Stable ids make RecyclerView set each holder's itemId, which IconLoadTask checks
            // before touching a holder.
            setHasStableIds(true)
        }

        override fun getItemCount(): Int {
            return items.size
        }

        override fun getItemId(position: Int): Long {
            return items[position].componentName.hashCode().toLong()
        }

        fun getItem(position: Int): ActivityInfo {
            return items[position]
        }

        override fun onBindViewHolder(viewHolder: IconViewHolder, position: Int) {
            val info = items[position]
            // A load still pending for this item is cancelled before the item decides whether to
            // start another, so one item has at most one task.
            if (info.iconTask != null) {
                info.iconTask!!.cancel(true)
                info.iconTask = null
            }
            if (info.icon != null) {
                viewHolder.icon.setImageDrawable(info.icon)
            } else {
                // The grey placeholder stays until the task delivers the icon.
                viewHolder.icon.setImageResource(R.color.grey)
                info.iconTask = IconLoadTask(packageManager, info, viewHolder)
                info.iconTask!!.execute()
            }
            viewHolder.binding.setVariable(BR.title, info.label)
            // Applies the title binding now rather than on the next frame, so a recycled row does
            // not show the previous label.
            viewHolder.binding.executePendingBindings()
        }

        override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): IconViewHolder {
            val binding: ViewDataBinding = DataBindingUtil.inflate(
                inflater, R.layout.item_grid_intent, viewGroup, false
            )
            val holder = IconViewHolder(binding)
            holder.itemView.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    // The position is read at tap time, so it reflects moves since binding;
                    // throttledClickListener is set in onViewCreated.
                    throttledClickListener!!.onClick(view, holder.adapterPosition)
                }
            })
            return holder
        }
    }


    interface ActivityFilter {
        /**
         * Returns true to keep the activity in the grid.
         */
        fun include(info: ActivityInfo): Boolean
    }

    interface IntentPickListener {
        /**
         * Receives the tapped entry; makeIntentFor turns it into an intent aimed at that activity.
         */
        fun onIntentPick(info: ActivityInfo)
    }

    companion object {

        fun newInstance(
            intent: Intent,
            title: String
        ): IntentPickerSheet {
            val sheet = IntentPickerSheet()
            // These keys match those read back in onViewCreated and written by
            // onSaveInstanceState.
            sheet.arguments = bundleOf(
                "intent" to intent,
                "title" to title
            )
            return sheet
        }

    }
}
