package com.calderen.util

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.os.Build
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import com.calderen.model.pushnotifs.BaseMessageNotification
import com.calderen.model.pushnotifs.BasePostNotification
import com.calderen.model.pushnotifs.BaseUserNotification
import com.calderen.model.pushnotifs.PushNotification

/**
 * Shows push notifications stacked by group: each group has one notification (id = group) that
 * lists every push of the group not yet seen, and the stacks are cleared when the user opens what
 * they are about.
 */
object NotificationBuilder {
    private val stacks = HashMap<Int, MutableList<PushNotification>>()
    private lateinit var appContext: Context

    private val CHANNELS = arrayOf("msg", "social", "recommendation", "promo", "status")

    @JvmStatic
    fun initialize(context: Context) {
        appContext = context.applicationContext
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val manager = context.getSystemService(NotificationManager::class.java)
            for (channel in CHANNELS) {
                manager.createNotificationChannel(NotificationChannel(channel, channel, NotificationManager.IMPORTANCE_DEFAULT))
            }
        }
    }

    @JvmStatic
    @Synchronized
    fun buildNotification(context: Context, push: PushNotification?) {
        if (push == null || push.pushType < 0) return
        push.notificationId = push.group
        val stack = stacks.getOrPut(push.group) { ArrayList() }
        stack.add(push)
        val builder = NotificationCompat.Builder(context, push.category ?: "social")
            .setSmallIcon(context.applicationInfo.icon.takeIf { it != 0 } ?: android.R.drawable.stat_notify_chat)
            .setPriority(push.priority)
            .setVisibility(push.visibility)
            .setContentIntent(push.getContentIntent(context))
            .setAutoCancel(true)
        if (stack.size == 1) {
            builder.setContentTitle(push.getTitle(context))
                .setContentText(push.getBody(context))
                .setStyle(push.getStyle(context))
        } else {
            val style = NotificationCompat.InboxStyle()
            for (stacked in stack) style.addLine(stacked.getBody(context))
            builder.setContentTitle(push.getSummaryTitle(context, stack.size))
                .setContentText(push.getSummaryBody(context))
                .setNumber(stack.size)
                .setStyle(style)
        }
        NotificationManagerCompat.from(context).notify(push.notificationId, builder.build())
        push.sendBroadcast(context)
    }

    /** Forgets every stack and removes every notification shown. */
    @JvmStatic
    @Synchronized
    fun clearStack() {
        stacks.clear()
        if (::appContext.isInitialized) NotificationManagerCompat.from(appContext).cancelAll()
    }

    /** Forgets the stack of the notification with this id; cancel also removes it from view. */
    @JvmStatic
    @Synchronized
    fun clearStack(notificationId: Int, cancel: Boolean) {
        stacks.remove(notificationId)
        if (cancel && ::appContext.isInitialized) NotificationManagerCompat.from(appContext).cancel(notificationId)
    }

    /** Drops the chat pushes from this user; their notification goes when none is left. */
    @JvmStatic
    fun clearDmStack(userId: String?) {
        clearMatching { it is BaseMessageNotification && (it as BaseUserNotification).userId == userId }
    }

    /** Drops the pushes about this post; their notification goes when none is left. */
    @JvmStatic
    fun clearPostStack(postId: String?) {
        clearMatching { it is BasePostNotification && it.postId == postId }
    }

    @Synchronized
    private fun clearMatching(predicate: (PushNotification) -> Boolean) {
        for ((id, stack) in stacks.entries.toList()) {
            if (stack.removeAll(predicate) && stack.isEmpty()) clearStack(id, true)
        }
    }
}
