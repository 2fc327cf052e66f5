/*
 * Collects a token amount and an optional note for a recipient Person, then hands them to the
 * listener that the attaching context supplies. The factory methods pack the recipient, and
 * optionally a preset amount and a cookie, into arguments that onCreate unpacks. A preset amount
 * is shown in the field and locked, and a non-null cookie hides the note box. While the user
 * types, a TextWatcher rewrites the field through BtzUtils.formatNumber and puts the same text
 * into the submit button label. The button and the keyboard's go/enter action both run validation
 * before the listener receives the digits as a Long.
 */
package com.calderen.fragment

import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import com.calderen.R
import com.calderen.core.BR
import com.calderen.core.api.main.model.Person
import com.calderen.core.util.BtzUtils
import com.calderen.core.util.MAX_BTZ_NOTE_LENGTH
import com.google.android.material.snackbar.Snackbar
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import java.math.BigInteger

class BtzInputFragment: ApiFragment() {

    companion object Factory {

        fun newInstance(recipient: Person): BtzInputFragment {
            val args = Bundle()
            args.putParcelable("recipient", recipient)
            val fragment = BtzInputFragment()
            fragment.arguments = args
            return fragment
        }

        /**
         * The cookie is stored even when it is null, and onCreate only checks whether getString
         * returns null. So a null cookie keeps the note box visible, just as newInstance does.
         */
        fun newInstanceWithAmount(recipient: Person, amount: BigInteger, cookie: String?): BtzInputFragment {
            val args = Bundle()
            args.putParcelable("recipient", recipient)
            args.putString("cookie", cookie)
            args.putSerializable("amount", amount)
            val fragment = BtzInputFragment()
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * The host context implements this. onAttach picks it up and onDetach clears it, so the safe
     * call in submitAmount drops any confirmation made while detached.
     */
    interface OnBtzConfirmListener {
        fun onBtzConfirmed(amount: Long, note: String?)
    }

    // recipient provided to this fragment for tokens transfer
    private var recipient: Person? = null
    // null by default but maybe set via arguments
    private var amount: String? = null
    // listener provided by the attaching context
    private var listener: OnBtzConfirmListener? = null
    // whether to show the note input box
    private var acceptNote: Boolean = true

    /**
     * Strips every comma that the formatting watcher inserted, so "1,250" yields "1250" for toLong
     * and toFloat parsing.
     */
    private fun getAmountDigits(): String {
        return requireView().findViewById<EditText>(R.id.edt_btz_value).text
                .toString().replace(",".toRegex(), "")
    }

    /**
     * Needs a created view, because both the amount and note fields are read through requireView.
     */
    private fun submitAmount() {
        if (!validateAmount()) {
            return
        }
        // The note is read from its field even when its layout was hidden because a cookie was
        // given.
        listener?.run {
            onBtzConfirmed(
                    getAmountDigits().toLong(),
                    requireView().findViewById<TextInputEditText>(R.id.edt_note).text.toString())
        }
    }

    // display snackbar message in case of invalid input
    private fun validateAmount(): Boolean {
        // An empty field, or one that parses to zero such as "0", fails validation and shows a
        // short snackbar instead of confirming.
        return if (getAmountDigits().isEmpty() || getAmountDigits().toFloat() == 0f) {
            Snackbar.make(requireView(), R.string.txt_send_btz_amount_error, Snackbar.LENGTH_SHORT).show()
            false
        } else true
    }

    // --
    // Fragment lifecycle
    // --

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Only a context that implements the interface becomes the listener. Otherwise listener
        // stays null, and a valid submission reaches no one.
        if (context is OnBtzConfirmListener) {
            listener = context
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // fetch arguments
        requireArguments().run {
            recipient = getParcelable("recipient")
            if (containsKey("amount")) {
                // The argument BigInteger is converted by BtzUtils.divideToDisplay and kept as a
                // string, which onViewCreated later puts into the field.
                amount = BtzUtils.divideToDisplay(getSerializable("amount") as BigInteger?).toString()
            }
            // The note input is accepted only when no cookie was supplied.
            acceptNote = getString("cookie") == null
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View {
        val binding = DataBindingUtil.inflate<ViewDataBinding>(inflater,
                R.layout.fragment_btz_input, container, false)
                .apply {
                    // Saved state overrides the values that onCreate took from arguments,
                    // restoring what onSaveInstanceState wrote. The recipient is not saved and
                    // comes from arguments again.
                    if (savedInstanceState != null) {
                        amount = savedInstanceState.getString("amount")
                        acceptNote = savedInstanceState.getBoolean("accept_note", true)
                    }
                    // data binding variable id of the recipient
                    setVariable(BR.user, recipient)
                }
        return binding.root
    }

    override fun onDetach() {
        super.onDetach()
        // Clears the reference so the fragment no longer points at the detached context.
        listener = null
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.run {
            // Saves the preset amount from arguments, not text typed into the field.
            putString("amount", amount)
            putBoolean("accept_note", acceptNote)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        requireView().let { view ->
            // setup submit button label
            view.findViewById<Button>(R.id.btn_continue).run {
                // The label starts at "0", and the watcher replaces it after each edit.
                text = getString(R.string.btn_txt_send_btz_amount, "0")
                setOnClickListener { submitAmount() }
            }
            // setup edittext for handling number formatting and updating button dynamically
            view.findViewById<EditText>(R.id.edt_btz_value).run {
                addTextChangedListener(object : TextWatcher {
                    override fun afterTextChanged(s: Editable) {
                        // The watcher removes itself while rewriting, so setText does not re-enter
                        // afterTextChanged endlessly. It is re-added at the end.
                        requireView().findViewById<EditText>(R.id.edt_btz_value).removeTextChangedListener(this)
                        val toFormat = if (s.isNotEmpty()) {
                            // Parses the comma-stripped text, so "12,3456" becomes 123456. That
                            // value is formatted again and shown in both the field and the button
                            // label.
                            BigInteger(s.toString().replace(",".toRegex(), ""))
                        } else BigInteger.ZERO
                        requireView().findViewById<EditText>(R.id.edt_btz_value).run {
                            setText(BtzUtils.formatNumber(toFormat))
                            // Keeps the cursor at the end after the text has been replaced.
                            setSelection(text.length)
                        }
                        requireView().findViewById<Button>(R.id.btn_continue).run {
                            text = getString(R.string.btn_txt_send_btz_amount,
                                    BtzUtils.formatNumber(toFormat))
                        }
                        requireView().findViewById<EditText>(R.id.edt_btz_value).addTextChangedListener(this)
                    }

                    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

                    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
                })
                // setText fires the watcher, so a preset amount is formatted and the button label
                // updated before the field is disabled.
                if (amount != null) {
                    setText(amount)
                    isEnabled = false
                } else requestFocus().also { toggleKeyboard() }
                // Submits on the IME go action, or on a hardware enter key-down. Any other action
                // returns false so default handling continues.
                setOnEditorActionListener { _, actionId, event ->
                    if (actionId == EditorInfo.IME_ACTION_GO
                            || event?.keyCode == KeyEvent.KEYCODE_ENTER
                            && event?.action == KeyEvent.ACTION_DOWN) {
                        submitAmount()
                        return@setOnEditorActionListener true
                    }
                    false
                }
            }
            // hide note box if a cookie was passed in the arguments
            if (acceptNote) {
                requireView().findViewById<TextInputLayout>(R.id.lyt_note_input).run {
                    // The note counter shows MAX_BTZ_NOTE_LENGTH as its limit.
                    counterMaxLength = MAX_BTZ_NOTE_LENGTH
                }
            } else {
                requireView().findViewById<TextInputLayout>(R.id.lyt_note_input).run {
                    visibility = View.GONE
                }
            }
            // setup clickable text view to activate edit text and show keyboard on click
            requireView().findViewById<TextView>(R.id.txt_btz_label).setOnClickListener {
                requireView().findViewById<EditText>(R.id.edt_btz_value).run {
                    requestFocus()
                    toggleKeyboard()
                }
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
