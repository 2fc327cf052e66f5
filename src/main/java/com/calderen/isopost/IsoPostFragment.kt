/*
 * Full-screen dialog that shows the user's repost profile (avatar, name, up to three ISO entries,
 * a remaining count and the price) and lets the user post it. It gets a RepostViewModel through
 * FactoryProvider and asks it to reload on every onStart. Views are bound from postedProfile, and
 * messages from networkStateLive appear as toasts. Tapping post checks canRepost, calls repost and
 * shows a PostingProgressFragment child dialog; postNetworkState then closes that child and, on
 * success, notifies the parent's PostingListener and closes this dialog.
 */
package com.calderen.isopost

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.appcompat.app.AppCompatDialogFragment
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import com.bumptech.glide.Glide
import com.calderen.R
import com.calderen.core.analytics.Stats
import com.calderen.core.api.main.model.iso.Avatar
import com.calderen.core.api.main.model.iso.ISOItem
import com.calderen.core.util.BtzUtils
import com.calderen.core.util.network.Status
import com.calderen.core.util.showToast
import com.calderen.feature.userisolist.UserISOListActivity
import com.calderen.fragment.PostingProgressFragment
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.Group
import java.math.BigInteger

class IsoPostFragment : AppCompatDialogFragment() {
    /**
     * Each of these getters calls findViewById on every access instead of caching, so it always
     * reads the current view; requireView throws before onCreateView or after onDestroyView, so
     * use them only while the view exists.
     */
    private val btn_post_iso_post get() = requireView().findViewById<Button>(R.id.btn_post_iso_post)
    private val btn_edit_isos get() = requireView().findViewById<View>(R.id.btn_edit_isos)
    private val img_avatar get() = requireView().findViewById<ImageView>(R.id.img_avatar)
    private val gr_iso_1 get() = requireView().findViewById<Group>(R.id.gr_iso_1)
    private val gr_iso_2 get() = requireView().findViewById<Group>(R.id.gr_iso_2)
    private val gr_iso_3 get() = requireView().findViewById<Group>(R.id.gr_iso_3)
    private val tv_iso_1 get() = requireView().findViewById<TextView>(R.id.tv_iso_1)
    private val tv_iso_2 get() = requireView().findViewById<TextView>(R.id.tv_iso_2)
    private val tv_iso_3 get() = requireView().findViewById<TextView>(R.id.tv_iso_3)
    private val v_line_iso_1 get() = requireView().findViewById<View>(R.id.v_line_iso_1)
    private val v_line_iso_2 get() = requireView().findViewById<View>(R.id.v_line_iso_2)
    private val v_line_iso_3 get() = requireView().findViewById<View>(R.id.v_line_iso_3)
    private val tv_user_name get() = requireView().findViewById<TextView>(R.id.tv_user_name)
    private val gr_user_isos_left get() = requireView().findViewById<Group>(R.id.gr_user_isos_left)
    private val tv_user_isos_left get() = requireView().findViewById<TextView>(R.id.tv_user_isos_left)
    private val tv_post_iso_price get() = requireView().findViewById<TextView>(R.id.tv_post_iso_price)
    private val toolbar get() = requireView().findViewById<Toolbar>(R.id.toolbar)

    companion object {
        private val TAG = IsoPostFragment::class.java.simpleName

        // Returns the simple class name, to be used as the tag when this dialog is shown.
        fun getTag() = TAG

        fun newInstance() = IsoPostFragment()
    }

    interface PostingListener {

        fun onPostingSucceeded()
    }

    interface DismissListener {

        fun onDismissed()
    }

    /**
     * Both listeners are taken from the parent fragment in onAttach. Each stays null when the
     * parent does not implement its interface, and every call on it is then skipped.
     */
    private var dismissListener: DismissListener? = null
    private var postingListener: PostingListener? = null

    /**
     * The model is scoped to this fragment and built by FactoryProvider, so it outlives
     * configuration changes but is not shared with the parent.
     */
    private val mViewModel: RepostViewModel by viewModels(
        factoryProducer = FactoryProvider
    )

    override fun onAttach(context: Context) {
        super.onAttach(context)
        try {
            // as? gives null instead of throwing when there is no parent fragment or it is of
            // another type.
            postingListener = parentFragment as? IsoPostFragment.PostingListener
            dismissListener = parentFragment as? IsoPostFragment.DismissListener
        } catch (e: ClassCastException) {
            // ignore
        }

    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ) = inflater.inflate(R.layout.fragment_post_iso, container, false)

    override fun onDestroyView() {
        super.onDestroyView()
        // This runs on every destruction of the view, including configuration changes, not only
        // when the user closes the dialog.
        dismissListener?.onDismissed()
    }

    override fun onStart() {
        super.onStart()
        // Each start fires a new trigger, and the model's switchMap fetches the profile anew, so
        // edits made in the screen opened by btn_edit_isos show up on return.
        mViewModel.refresh()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // All observers below use viewLifecycleOwner, so they are removed with the view and
        // registered again if the view is recreated.
        setupToolbar()
        setupButtons()
        observePostedProfile()
        observeRepostState()
        observePostState()
    }


    override fun getTheme() = R.style.AppTheme_FullScreenDialogStyle_Animated


    private fun observePostState() {
        mViewModel.postNetworkState.observe(
            viewLifecycleOwner,
            Observer {
                when (it.status) {
                    Status.SUCCESS -> {
                        // The parent is notified while this fragment is still attached, then the
                        // progress child and this dialog are closed in that order.
                        postingListener?.onPostingSucceeded()
                        dismissChildDialog()
                        dismiss()
                    }
                    Status.ERROR,
                    Status.API_ERROR -> {
                        // A null message gives no toast, but the progress dialog is still closed
                        // so the user can try again.
                        it.message?.let { message ->
                            showToast(
                                message,
                                Toast.LENGTH_SHORT
                            )
                        }
                        dismissChildDialog()
                    }
                    Status.LOADING -> {
                        showPostingDialog()
                    }
                }
            })
    }

    private fun observePostedProfile() {
        // Keeps postResource itself observed for the view's lifetime; the observer ignores every
        // value.
        mViewModel.postResource.observe(viewLifecycleOwner, EmptyResourceObserver)
        mViewModel.postedProfile.observe(viewLifecycleOwner, Observer {
            // postedProfile is null when the resource carries no data, and the views then keep
            // whatever they last showed.
            if (it != null) {
                bindPrice(it.priceBtz)
                bindProfileView(it.displayName, it.avatar, it.isoItems, it.isoCount)
            }
        })
    }

    private fun observeRepostState() {
        mViewModel.networkStateLive.observe(viewLifecycleOwner, Observer {
            // Only SUCCESS and ERROR messages are toasted; API_ERROR, LOADING and a null state are
            // ignored here.
            when (it?.status) {
                Status.SUCCESS -> {
                    it?.message?.let { message -> showToast(message, Toast.LENGTH_SHORT) }
                }
                Status.ERROR -> {
                    it?.message?.let { message -> showToast(message, Toast.LENGTH_SHORT) }
                }
                else -> Unit
            }
        })
    }

    private fun setupButtons() {
        btn_post_iso_post.setOnClickListener {
            // canRepost is false when no profile has loaded yet or its isoCount is 0, and the
            // warning toast is shown instead of posting.
            if (mViewModel.canRepost()) {
                Stats.onISORepostConfirm()
                mViewModel.repost()
                // The progress dialog appears at once; observePostState closes it when the
                // repository reports success or error.
                showPostingDialog()
            } else {
                showToast(getString(R.string.txt_post_iso_too_few_iso_warning), Toast.LENGTH_LONG)
            }

        }
        btn_edit_isos.setOnClickListener {
            // Edits made on that screen show up when onStart refreshes the model on return.
            UserISOListActivity.start(requireContext(), true)
        }
    }

    private fun bindProfileView(
        displayName: String,
        avatar: Avatar,
        isoItems: List<ISOItem>,
        isoCount: Int
    ) {
        Glide.with(requireContext())
            .load(avatar.url)
            .into(img_avatar)
        // Each of the three slots shows the item at its index. When the list is shorter, the group
        // becomes INVISIBLE, keeping its space, and the text is cleared. Items past the third are
        // never shown.
        isoItems.getOrNull(0)?.let {
            gr_iso_1.visibility = View.VISIBLE
            tv_iso_1.text = it.name
        } ?: run {
            gr_iso_1.visibility = View.INVISIBLE
            tv_iso_1.text = null
        }

        isoItems.getOrNull(1)?.let {
            gr_iso_2.visibility = View.VISIBLE
            tv_iso_2.text = it.name
        } ?: run {
            gr_iso_2.visibility = View.INVISIBLE
            tv_iso_2.text = null
        }

        isoItems.getOrNull(2)?.let {
            gr_iso_3.visibility = View.VISIBLE
            tv_iso_3.text = it.name
        } ?: run {
            gr_iso_3.visibility = View.INVISIBLE
            tv_iso_3.text = null

        }
        // Exactly one divider shows, the one just after the last filled slot. For example, two
        // items show v_line_iso_3, and zero items show v_line_iso_1. Three or more items fall
        // outside 0..2, so all three dividers are GONE.
        isoItems.size.takeIf { it in 0..2 }?.let {
            when (it) {
                0 -> {
                    v_line_iso_1.visibility = View.VISIBLE
                    v_line_iso_2.visibility = View.GONE
                    v_line_iso_3.visibility = View.GONE
                }
                1 -> {
                    v_line_iso_1.visibility = View.GONE
                    v_line_iso_2.visibility = View.VISIBLE
                    v_line_iso_3.visibility = View.GONE
                }
                2 -> {
                    v_line_iso_1.visibility = View.GONE
                    v_line_iso_2.visibility = View.GONE
                    v_line_iso_3.visibility = View.VISIBLE
                }
            }
        } ?: run {
            v_line_iso_1.visibility = View.GONE
            v_line_iso_2.visibility = View.GONE
            v_line_iso_3.visibility = View.GONE
        }
        tv_user_name.text = displayName
        // The remaining-count row appears only when isoCount exceeds 3. For example, isoCount 5
        // picks the plural form for 5 and formats 5 into it, while 3 or less hides the row as GONE
        // and clears its text.
        isoCount.takeIf { it > 3 }?.let {
            gr_user_isos_left.visibility = View.VISIBLE
            tv_user_isos_left.text = resources.getQuantityString(
                R.plurals.txt_user_isos_left,
                it,
                it
            )
        } ?: run {
            gr_user_isos_left.visibility = View.GONE
            tv_user_isos_left.text = null
        }

    }

    private fun bindPrice(price: BigInteger) {
        // The result of divideToDisplay is printed in base 10, and the same string fills both the
        // button label template and the separate price view.
        val priceString = BtzUtils.divideToDisplay(price).toString(10)
        btn_post_iso_post.text = getString(R.string.btn_post_iso_post, priceString)
        tv_post_iso_price.text = priceString
    }

    private fun setupToolbar() {
        with(toolbar) {
            // Closing here destroys the view, which in turn fires the DismissListener from
            // onDestroyView.
            setNavigationOnClickListener { dismiss() }
        }
    }


    private fun showPostingDialog() {
        // Each call adds a new progress fragment under the same tag in the child manager.
        PostingProgressFragment.newInstance()
            .show(childFragmentManager, PostingProgressFragment.getTag())
    }

    /**
     * Looks up the progress dialog by tag and dismisses it. If none is present, nothing happens,
     * and if several share the tag only the one found is dismissed.
     */
    private fun dismissChildDialog() {
        (childFragmentManager.findFragmentByTag(PostingProgressFragment.getTag()) as? DialogFragment)?.dismiss()
    }
}
