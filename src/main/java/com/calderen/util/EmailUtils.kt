/*
 * Opens the user's email app with a message to the support address from string resources, filled
 * in ahead of time. Each public entry point reads its subject, body and chooser title from
 * resources and hands them to one private helper, which builds the intent and shows a chooser, or
 * a toast when no app can take it.
 */
package com.calderen.util

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.widget.Toast
import com.calderen.R

object EmailUtils {

    private fun sendEmail(context: Context, subject: String, body: String, bunzEmail: String, chooserTitle: String) {
        // ACTION_SENDTO with a bare mailto: URI matches only apps that handle mailto links, so
        // general sharing apps stay off the chooser.
        val intent = Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"))
        intent.putExtra(Intent.EXTRA_EMAIL, arrayOf(bunzEmail))
        intent.putExtra(Intent.EXTRA_SUBJECT, subject)
        intent.putExtra(Intent.EXTRA_TEXT, body)
        // Resolving first means startActivity runs only when some app matches; otherwise it would
        // throw ActivityNotFoundException.
        if (intent.resolveActivity(context.packageManager) == null) {
            Toast.makeText(context, context.getString(R.string.intent_error_not_app_found), Toast.LENGTH_SHORT).show()
        } else {
            context.startActivity(Intent.createChooser(intent, chooserTitle))
        }
    }

    @JvmStatic
    fun sendLockedWalletContactSupportEmail(context: Context) {
        val subject = context.getString(R.string.bunz_contact_support_email_subject)
        val body = ""
        val bunzEmail = context.getString(R.string.bunz_email)
        val chooserTitle = context.getString(R.string.title_send_support_email)
        sendEmail(context, subject, body, bunzEmail, chooserTitle)
    }

    @JvmStatic
    fun sendReportBunzEmail(context: Context, username: String) {
        // The username fills a format placeholder in both the subject and the body strings.
        val subject = context.getString(R.string.bunz_report_bunz_email_subject, username)
        val body = context.getString(R.string.bunz_report_bunz_email_body, username)
        val bunzEmail = context.getString(R.string.bunz_email)
        val chooserTitle = context.getString(R.string.title_send_support_email)
        sendEmail(context, subject, body, bunzEmail, chooserTitle)
    }

    @JvmStatic
    fun sendReportItemRequestEmail(context: Context, itemTitle: String) {
        val subject = context.getString(R.string.bunz_report_post_email_subject, itemTitle)
        val body = context.getString(R.string.bunz_report_post_email_body, itemTitle)
        val bunzEmail = context.getString(R.string.bunz_email)
        val chooserTitle = context.getString(R.string.title_send_support_email)
        sendEmail(context, subject, body, bunzEmail, chooserTitle)
    }
}
