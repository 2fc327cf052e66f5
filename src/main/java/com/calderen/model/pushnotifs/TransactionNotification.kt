/*
 * Models a received transfer: the amount and an in-chat flag come from the payload, and the flag
 * travels on the broadcast. The same flag decides whether a tap uses the parent's content intent
 * or opens the main screen with the wallet shown. Body and summary share one string built from the
 * display name, the username and the amount run through BtzUtils.divideToDisplay.
 */
package com.calderen.model.pushnotifs

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import com.calderen.R
import com.calderen.core.util.BtzUtils
import com.calderen.feature.main.MainActivity
import java.math.BigInteger

class TransactionNotification(bundle: Map<String, String>) : BaseMessageNotification(bundle) {

    /**
     * BigInteger(String) throws when "value" is absent or not a decimal integer, so such a payload
     * cannot be built into this notification.
     */
    private val transferAmount: BigInteger = BigInteger(bundle["value"])

    /**
     * toBoolean is true only for "true" in any letter case, so other text or a missing key gives
     * false.
     */
    private val transferInChat = bundle["transferInChat"]?.toBoolean() ?: false

    override val pushType: Int = TYPE_TRANSACTION

    override val group: Int = GROUP_TRANSACTIONS

    override fun addExtraToBroadcast(intent: Intent) {
        super.addExtraToBroadcast(intent)
        intent.putExtra("transfer_in_chat", transferInChat)
    }

    override fun getBody(context: Context): String {
        return context.getString(
            R.string.txt_transaction_received_notification,
            displayName,
            username,
            BtzUtils.divideToDisplay(transferAmount)
        )
    }

    override fun getContentIntent(context: Context): PendingIntent? {
        // Outside a chat, the pending intent is keyed by notificationId, so FLAG_UPDATE_CURRENT
        // refreshes the extras of one already made for that notification.
        return if (transferInChat) super.getContentIntent(context) else {
            val intent = Intent(context, MainActivity::class.java).apply {
                putExtra("show_wallet", true)
                putExtra("notification_id", notificationId)
            }
            return PendingIntent.getActivity(
                context, notificationId, intent, PendingIntent.FLAG_UPDATE_CURRENT
            )
        }
    }

    override fun getSummaryBody(context: Context): String {
        return context.getString(
            R.string.txt_transaction_received_notification,
            displayName,
            username,
            BtzUtils.divideToDisplay(transferAmount)
        )
    }

    override fun getSummaryTitle(context: Context, count: Int): String {
        return context.getString(R.string.txt_notification_group_transactions_summary_title, count)
    }
}
