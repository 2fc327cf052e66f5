/*
 * Sends an amount to one recipient and returns the outcome to the caller that started it for a
 * result. start can preset an amount and a cookie, and startForChat sets the transfer_in_chat
 * flag. onCreate fills its state from the intent on first creation, or from the saved bundle after
 * recreation. It also hosts a BtzInputFragment, whose onBtzConfirmed stores the amount and note
 * and opens a confirmation dialog. Confirming calls BunzApi through callback, which finishes with
 * RESULT_OK and a "transaction" extra on success. Back ends the flow with RESULT_CANCELED.
 */
package com.calderen.activity

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.view.MenuItem
import android.view.View
import android.widget.LinearLayout
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.widget.Toolbar
import androidx.core.app.ActivityCompat
import androidx.core.app.ActivityOptionsCompat
import androidx.databinding.DataBindingUtil
import com.calderen.R
import com.calderen.ResourceIds
import com.calderen.core.analytics.Stats
import com.calderen.core.api.AuthUserRepo
import com.calderen.core.api.BunzApi
import com.calderen.core.api.main.model.Person
import com.calderen.core.api.main.response.TransactionResponse
import com.calderen.databinding.ProfileLayoutBinding
import com.calderen.fragment.BtzInputFragment
import com.calderen.model.BaseCallback
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import java.math.BigInteger
import java.util.UUID
import retrofit2.Call
import retrofit2.Response

class SendBtzActivity : AppUpdateActivity(), BtzInputFragment.OnBtzConfirmListener {

    companion object {
        @JvmStatic
        fun start(context: Context, recipient: Person?, amount: BigInteger?, cookie: String?, requestCode: Int) {
            val intent = Intent(context, SendBtzActivity::class.java)
            // The cast selects the Parcelable putExtra overload, and onCreate reads the value back
            // with getParcelableExtra.
            intent.putExtra("recipient", recipient as Parcelable)
            if (amount != null) {
                // Stored as a Serializable. The extra is absent when amount is null, and onCreate
                // tests for it with hasExtra.
                intent.putExtra("amount", amount)
            }
            if (cookie != null) {
                intent.putExtra("cookie", cookie)
            }
            startWithIntent(context, requestCode, intent)
        }

        @JvmStatic
        fun startForChat(context: Context, person: Person?, requestCode: Int) {
            val intent = Intent(context, SendBtzActivity::class.java)
            intent.putExtra("recipient", person as Parcelable)
            intent.putExtra("transfer_in_chat", true)
            startWithIntent(context, requestCode, intent)
        }

        /**
         * The requestCode reaches the caller only through startActivityForResult, which needs an
         * Activity. Any other context starts the screen with no result delivery and no custom
         * animation.
         */
        private fun startWithIntent(context: Context, requestCode: Int, intent: Intent) {
            if (context is Activity) {
                val options = ActivityOptionsCompat.makeCustomAnimation(
                    context,
                    com.calderen.R.anim.slide_in_bottom,
                    android.R.anim.fade_out
                )
                ActivityCompat.startActivityForResult(context, intent, requestCode, options.toBundle())
            } else {
                context.startActivity(intent)
            }
        }
    }

    private var recipient: Person? = null
    /**
     * Created once per flow and saved across recreation, so a request sent after rotation carries
     * the same id as one sent before.
     */
    private var transferId: String? = null
    private var cookie: String? = null
    private var note: String? = null
    private var transferInChat: Boolean = false

    private var amount: BigInteger? = null

    private fun hideProgress() {
        val progress = findViewById<LinearLayout>(ResourceIds.progress_view)
        progress.visibility = View.GONE
    }

    /**
     * The progress view is shown before the request and hidden again by callback on both failure
     * and response. The endpoint is chosen by whether a note was entered. recipient must already
     * be set.
     */
    private fun sendTransaction() {
        showProgress()

        if (note == null) {
            BunzApi.sendBtz(recipient!!.id, amount, transferId, cookie, transferInChat, callback)
        } else {
            BunzApi.sendBtzWithNote(recipient!!.id, amount, transferId, cookie, transferInChat, note, callback)
        }
    }

    private val callback: BaseCallback<TransactionResponse> = object : BaseCallback<TransactionResponse>() {
        override fun onFailure(call: Call<TransactionResponse>, throwable: Throwable) {
            super.onFailure(call, throwable)

            hideProgress()
        }

        override fun onResponse(call: Call<TransactionResponse>, response: Response<TransactionResponse>) {
            super.onResponse(call, response)

            hideProgress()

            // After the progress view is hidden, this stops when shouldCancel is set or the body
            // is null. A body whose isSuccess is false leaves the screen open with no further
            // action.
            if (shouldCancel) return
            val body = response.body() ?: return

            if (body.isSuccess) {
                val transaction = body.transaction
                // The analytics event only records whether the transaction has a non-empty
                // description.
                Stats.onBtzTransactionComplete(transaction.description.isNotEmpty())

                val intent = Intent()
                intent.putExtra("transaction", body.transaction as Parcelable)
                // This is the result delivered to the caller's startActivityForResult with the
                // requestCode it passed.
                setResult(RESULT_OK, intent)

                hideKeyboard()
                finish()
                overridePendingTransition(android.R.anim.fade_in, com.calderen.R.anim.slide_out_bottom)
            }
        }
    }

    private fun showProgress() {
        val progress = findViewById<LinearLayout>(ResourceIds.progress_view)
        progress.visibility = View.VISIBLE
    }

    /**
     * The amount is formatted into both the title and the message. Cancel only dismisses the
     * dialog, so the user stays on the input screen and can confirm again.
     */
    private fun showConfirmDialog() {
        MaterialAlertDialogBuilder(this)
            .setTitle(resources.getString(R.string.txt_send_btz_confirm_title, amount))
            .setMessage(resources.getString(R.string.txt_send_btz_confirm_message, amount, recipient!!.displayNameWithUsernameWithBrackets))
            .setNegativeButton(R.string.btn_send_btz_confirm_cancel, DialogInterface.OnClickListener { dialog, _ -> dialog.dismiss() })
            .setPositiveButton(R.string.btn_send_btz_confirm_send, object : DialogInterface.OnClickListener {
                override fun onClick(dialog: DialogInterface, which: Int) {
                    sendTransaction()
                }
            })
            .show()
    }

    /**
     * The fragment reports a Long, which is widened to BigInteger for the API. For example, 250
     * becomes BigInteger 250. The request is not sent until the dialog is confirmed.
     */
    override fun onBtzConfirmed(amount: Long, note: String?) {
        this.amount = BigInteger.valueOf(amount)
        this.note = note
        Stats.onBtzTransactionAmountSubmit()
        hideKeyboard()
        showConfirmDialog()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val binding = DataBindingUtil.setContentView<ProfileLayoutBinding>(this, R.layout.activity_send_btz)

        // Tied to this activity's lifecycle. It replaces default back handling, so every back
        // press records a cancel and returns RESULT_CANCELED.
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                Stats.onBtzTransactionCancel()
                setResult(RESULT_CANCELED)
                supportFinishAfterTransition()
                overridePendingTransition(android.R.anim.fade_in, com.calderen.R.anim.slide_out_bottom)
            }
        })

        // The close icon is set on the toolbar before it becomes the action bar, so the up
        // affordance shows the close icon.
        findViewById<Toolbar>(ResourceIds.toolbar).setNavigationIcon(R.drawable.ic_close_dark)
        setSupportActionBar(findViewById<Toolbar>(ResourceIds.toolbar))
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        // First creation only. A new random UUID is made here, and the fragment is added once,
        // because the fragment manager restores it on recreation.
        if (savedInstanceState == null) {
            recipient = intent.getParcelableExtra("recipient")
            transferId = UUID.randomUUID().toString()
            transferInChat = intent.getBooleanExtra("transfer_in_chat", false)
            if (intent.hasExtra("amount")) {
                amount = intent.getSerializableExtra("amount") as BigInteger
            }

            cookie = intent.getStringExtra("cookie")

            Stats.onBtzTransactionStart(transferInChat)
            // A preset amount from the intent goes to the fragment together with the cookie.
            // Otherwise the fragment starts with no amount.
            val fragment = if (amount == null) {
                BtzInputFragment.newInstance(recipient!!)
            } else {
                BtzInputFragment.newInstanceWithAmount(recipient!!, amount!!, cookie)
            }
            // commitNow attaches the fragment synchronously before onCreate continues.
            supportFragmentManager.beginTransaction().replace(R.id.fragment_container, fragment).commitNow()
        } else {
            recipient = savedInstanceState.getParcelable("recipient")
            transferId = savedInstanceState.getString("transfer_id")
            cookie = savedInstanceState.getString("cookie")
            transferInChat = savedInstanceState.getBoolean("transfer_in_chat")
            // Yields null when no amount was saved, because onSaveInstanceState writes this key
            // only for a non-null amount.
            amount = savedInstanceState.getSerializable("amount") as BigInteger?
        }
        // The signed-in user is bound with bindPerson and the recipient with unbindPerson, on both
        // first creation and restore.
        binding.bindPerson(AuthUserRepo.getInstance().getCurrentUser(this))
        binding.unbindPerson(recipient)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            hideKeyboard()
            // onBackPressed goes through the back dispatcher, so up runs the same cancel callback
            // registered in onCreate.
            onBackPressed()
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putParcelable("recipient", recipient)
        outState.putString("transfer_id", transferId)
        outState.putString("cookie", cookie)
        outState.putBoolean("transfer_in_chat", transferInChat)
        if (amount != null) {
            outState.putSerializable("amount", amount)
        }
    }
}
