/*
 * Shows a full-screen dialog that hosts one user's ISO list. Its toolbar title is formatted with
 * the user name, and a UserISOListFragment for the user id is placed in its container. Both values
 * come from the arguments that newInstance sets. If either is missing, it reads as an empty
 * string.
 */
package com.calderen.feature.userisolist

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatDialogFragment
import androidx.appcompat.widget.Toolbar
import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentTransaction
import com.calderen.R
import com.calderen.ResourceIds

class UserIsoListDialogFragment : AppCompatDialogFragment() {

    companion object {

        @JvmStatic val logTag: String
            get() = UserIsoListDialogFragment::class.java.simpleName

        fun newInstance(userName: String, userId: String): UserIsoListDialogFragment {
            val fragment = UserIsoListDialogFragment()
            // Both strings go into the arguments, so they are kept when the dialog is recreated.
            val bundle = bundleOf(
                    ARG_USER_NAME to userName,
                    ARG_USER_ID to userId
            )
            fragment.arguments = bundle
            return fragment
        }

        private const val ARG_USER_NAME = "ARG_USER_NAME"
        private const val ARG_USER_ID = "ARG_USER_ID"
    }

    override fun getTheme(): Int {
        return R.style.AppTheme_FullScreenDialogStyle_Animated
    }

    // ===============================================================================================
    // fragment callbacks

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_edit_iso_list_dialog, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupToolbar()
        showUserIsoList()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    // ===============================================================================================
    // fragment configuration

    private fun setupToolbar() {
        // view!! holds here because this method is called only from onViewCreated. The navigation
        // button closes the whole dialog.
        view!!.findViewById<Toolbar>(R.id.toolbar_iso_list_dialog).setNavigationOnClickListener { dismiss() }
        // The user name fills the placeholder in the title string.
        view!!.findViewById<Toolbar>(R.id.toolbar_iso_list_dialog).title = getString(
                R.string.title_activity_iso_list, userName
        )
    }

    private fun showUserIsoList() {
        val transaction: FragmentTransaction = childFragmentManager.beginTransaction()
        // replace removes any fragment already in the container, including one restored by the
        // child fragment manager, so only one list is shown.
        transaction.replace(
                R.id.fr_user_iso_list_dialog_container,
                UserISOListFragment.newUserIsoInstanceById(userId),
                UserISOListFragment.logTag
        )
        // commitNow runs the transaction before onViewCreated returns, so the list is attached at
        // once; this rules out adding it to the back stack.
        transaction.commitNow()
    }

    // ===============================================================================================
    // helpers

    private val userName: String
        get() = requireArguments().getString(ARG_USER_NAME, "")

    /**
     * Like userName, this reads the arguments on every access and throws if they are missing.
     */
    private val userId: String
        get() = requireArguments().getString(ARG_USER_ID, "")

}
