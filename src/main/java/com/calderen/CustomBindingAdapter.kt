/*
 * Top-level helpers that each take a view plus model values (timestamps, messages, activities,
 * images, people, community data) and write formatted text, colors, visibility or images into it;
 * their JVM class is named BindingAdaptersKt. Most text helpers build a SpannableString, add
 * clickable spans through SpanUtils and typeface or color spans, then pass it to
 * AppCompatTextView.setTextFuture via PrecomputedTextCompat so the text layout is computed off the
 * calling thread. The two tag-text helpers share tagTextJobs, so a newer call on the same TextView
 * cancels the older coroutine before it can overwrite the text. Image helpers first clear any
 * pending Glide request on the view, then start a full-size load with a smaller thumbnail request,
 * both keyed by the image id.
 */
@file:JvmName("BindingAdaptersKt")

package com.calderen

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.text.style.MetricAffectingSpan
import android.util.Base64
import android.util.TypedValue
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.core.text.PrecomputedTextCompat
import androidx.core.widget.TextViewCompat

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.signature.ObjectKey
import com.calderen.core.api.AuthUserRepo
import com.calderen.core.api.main.model.Activity
import com.calderen.core.api.main.model.ChatNameMessage
import com.calderen.core.api.main.model.Comment
import com.calderen.core.api.main.model.Image
import com.calderen.core.api.main.model.ImageMessage
import com.calderen.core.api.main.model.IntentActivity
import com.calderen.core.api.main.model.Item
import com.calderen.core.api.main.model.ItemOfferMessage
import com.calderen.core.api.main.model.LikeActivity
import com.calderen.core.api.main.model.Message
import com.calderen.core.api.main.model.MessageActivity
import com.calderen.core.api.main.model.Person
import com.calderen.core.api.main.model.ReviewMessage
import com.calderen.core.api.main.model.TextMessage
import com.calderen.core.api.main.model.Transaction
import com.calderen.core.api.main.model.TransactionMessage
import com.calderen.core.api.main.model.UserFollowActivity
import com.calderen.core.util.ClickableMovementMethod
import com.calderen.core.util.CustomTypefaceSpan
import com.calderen.core.util.TimeUtils
import com.calderen.core.util.TypefaceUtils
import com.calderen.core.util.graphics.ImageModelLoader
import com.calderen.util.SpanUtils
import com.calderen.util.graphics.GlideApp
import com.calderen.view.RatingTextView

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import org.threeten.bp.LocalDateTime

import java.util.WeakHashMap

/**
 * Latest background text job per TextView, written by both setTextWithTags and
 * setTextWithUserInfo; WeakHashMap holds the view keys weakly.
 */
private val tagTextJobs = WeakHashMap<TextView, Job>()

/**
 * Formatting, including what a null timestamp produces, is left entirely to
 * TimeUtils.parseShortChatTime.
 */
fun setShortChatTime(view: TextView, timestamp: String?) {
    view.text = TimeUtils.parseShortChatTime(view.context, timestamp)
}

/**
 * Bonus wins over direction: a bonus transaction shows the reward label even when isSent is true.
 */
fun setTransactionLabel(view: TextView, isBonus: Boolean, isSent: Boolean) {
    view.setText(when {
        isBonus -> R.string.txt_reward
        isSent -> R.string.txt_btz_sent_simple
        else -> R.string.txt_btz_received_simple
    })
}

/**
 * TextUtils.equals treats two nulls as equal, so null over null leaves the view untouched, while a
 * change from text to null does set the text to null.
 */
fun setTextIfChanged(view: TextView, oldText: String?, newText: String?) {
    if (!TextUtils.equals(oldText, newText)) {
        view.text = newText
    }
}

/**
 * Shows the raw text at once, then runs emoji processing and SpanUtils.findClickableSpans on
 * Dispatchers.Default and swaps in the spanned result. A null newText or one equal to oldText
 * returns without touching the view or cancelling a pending job.
 */
fun setTextWithTags(view: TextView, oldText: String?, newText: String?) {
    if (newText != null && !TextUtils.equals(oldText, newText)) {
        // setMovementMethod switches a TextView to focusable and clickable, so the three lines
        // after it must follow it to turn those back off; reversing the order would leave the view
        // focusable and clickable.
        view.movementMethod = ClickableMovementMethod.getInstance()
        view.isFocusable = false
        view.isClickable = false
        view.isLongClickable = false
        // Plain text is shown immediately so the view is not blank while spans are built in the
        // background.
        view.text = newText
        // Cancelling this view's previous job keeps a slower, older run from replacing the newer
        // text when it finishes.
        tagTextJobs[view]?.cancel()
        // Launched on the main dispatcher so view.text and setTextFuture run on the UI thread;
        // only the processing steps switch to Dispatchers.Default.
        tagTextJobs[view] = CoroutineScope(Dispatchers.Main).launch {
            val processed = withContext(Dispatchers.Default) {
                try {
                    // EmojiCompat throws IllegalStateException when it is not initialized or not
                    // yet loaded; the catch then keeps the text without emoji spans.
                    SpannableString(androidx.emoji.text.EmojiCompat.get().process(newText))
                } catch (e: IllegalStateException) {
                    // Fall back to the unprocessed text if processing fails
                    SpannableString(newText)
                }
            }
            // Emoji replacement spans are MetricAffectingSpans, so any processed emoji sends the
            // result down the direct view.text path below instead of the precomputed one.
            val originalSpans = processed.getSpans(0, processed.length, MetricAffectingSpan::class.java)

            val processedText = withContext(Dispatchers.Default) {
                // findClickableSpans receives the emoji-processed text, so its clickable spans sit
                // on top of any emoji spans already present.
                SpanUtils.findClickableSpans(view.context, processed)
            }

            if (originalSpans.isNotEmpty()) {
                view.text = processedText
            } else {
                // The cast requires the view to be an AppCompatTextView; the metrics params are
                // read from the view here so they match its current text settings when the future
                // completes.
                val params = TextViewCompat.getTextMetricsParams(view)
                (view as AppCompatTextView).setTextFuture(
                    PrecomputedTextCompat.getTextFuture(processedText, params, null)
                )
            }
        }

    }
}

/**
 * Same flow as setTextWithTags except the spans come from SpanUtils.tagUserInfo; because both
 * write tagTextJobs, calling either on the same view cancels the other's pending job.
 */
fun setTextWithUserInfo(view: TextView, oldText: String?, newText: String?) {
    if (newText != null && !TextUtils.equals(oldText, newText)) {
        view.movementMethod = ClickableMovementMethod.getInstance()
        view.isFocusable = false
        view.isClickable = false
        view.isLongClickable = false
        view.text = newText
        tagTextJobs[view]?.cancel()
        tagTextJobs[view] = CoroutineScope(Dispatchers.Main).launch {
            val processed = withContext(Dispatchers.Default) {
                try {
                    SpannableString(androidx.emoji.text.EmojiCompat.get().process(newText))
                } catch (e: IllegalStateException) {
                    // Fall back to the unprocessed text if processing fails
                    SpannableString(newText)
                }
            }
            val originalSpans = processed.getSpans(0, processed.length, MetricAffectingSpan::class.java)

            val processedText = withContext(Dispatchers.Default) {
                // Like the tag variant, tagUserInfo works on the emoji-processed text, so emoji
                // spans are kept beneath the user-info spans.
                SpanUtils.tagUserInfo(view.context, processed)
            }

            if (originalSpans.isNotEmpty()) {
                view.text = processedText
            } else {
                val params = TextViewCompat.getTextMetricsParams(view)
                (view as AppCompatTextView).setTextFuture(
                    PrecomputedTextCompat.getTextFuture(processedText, params, null)
                )
            }
        }

    }
}

fun setCreatedTime(view: TextView, timestamp: String?) {
    view.text = TimeUtils.parseCreatedTime(view.context, timestamp)
}

/**
 * The current-user check comes first, so the user's own row shows "You" even when their role is
 * admin or creator.
 */
fun setRoleIndicator(view: TextView, isCurrentUser: Boolean, userRole: String?) {
    when {
        isCurrentUser -> {
            view.visibility = View.VISIBLE
            view.text = "You"
            view.setBackgroundResource(R.drawable.background_topic_current_user_indicator)
        }
        "admin" == userRole || "creator" == userRole -> {
            view.visibility = View.VISIBLE
            // Capitalizes only the first letter, e.g. "admin" becomes "Admin" and "creator"
            // becomes "Creator"; this branch runs only when the role equals one of those two
            // strings.
            view.text = userRole.substring(0, 1).uppercase() + userRole.substring(1)
            view.setBackgroundResource(R.drawable.background_topic_admin_indicator)
        }
        else -> view.visibility = View.GONE
    }
}

/**
 * A bonus shows its description as is, even a null one, which empties the view; only a non-bonus
 * transaction with no description falls back to the sent or received string.
 */
fun setTransactionDescription(view: TextView, transaction: Transaction, isSent: Boolean) {
    when {
        transaction.isBonus -> {
            view.text = transaction.description
        }
        transaction.description != null -> {
            view.text = transaction.description
        }
        else -> {
            view.setText(if (isSent) R.string.txt_btz_sent else R.string.txt_btz_received)
        }
    }
}

fun setFullCreatedDate(view: TextView, timestamp: String?) {
    view.text = TimeUtils.parseFullCreatedDate(timestamp)
}

/**
 * Hidden views use GONE rather than INVISIBLE, so they take no layout space.
 */
fun setViewVisible(view: View, isVisible: Boolean) {
    view.visibility = when {
        isVisible -> View.VISIBLE
        else -> View.GONE
    }
}

/**
 * Color 0 (fully transparent as an ARGB int) yields null, so callers get no drawable rather than
 * an invisible one.
 */
fun createColorDrawable(color: Int): ColorDrawable? {
    return if (color != 0) {
        ColorDrawable(color)
    } else {
        null
    }
}

/**
 * A null image shows the grey_light color resource; otherwise a center-cropped image is loaded,
 * with the post thumbnail URL as a preview when one exists.
 */
fun setPostImage(view: ImageView, image: Image?) {
    val context = view.context
    // Clearing first stops an earlier request from delivering its image into this view after the
    // new binding.
    Glide.with(context).clear(view)

    if (image == null) {
        view.setImageResource(R.color.grey_light)
        return
    }

    // dontTransform drops default transformations, so centerCrop is the only one applied; the
    // signature ties cache entries to the image id, and the thumbnail's "_small" suffix keeps its
    // cache key apart from the full image.
    val builder = GlideApp.with(context)
            .load(image)
            .dontTransform()
            .centerCrop() // ensure that the image always fills the entire ImageView
            .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
            .signature(ObjectKey(image.id))

    val postThumbnailUrl = ImageModelLoader.getPostThumbnailUrl(image)
    // Without a thumbnail URL only the full-size request runs.
    if (postThumbnailUrl != null) {
        builder.thumbnail(
            GlideApp.with(context)
                .load(postThumbnailUrl)
                .dontTransform()
                .centerCrop()
                .signature(ObjectKey("${image.id}_small"))
        )
    }

    builder.into(view)
}

/**
 * A null image returns without clearing the view, so whatever it showed before stays.
 */
fun setPostThumbnail(view: ImageView, image: Image?) {
    if (image == null)
        return

    loadRoundedThumbnail(view, image)
}

/**
 * Only the first image of the item is used; a null item, null list or empty list leaves the view
 * unchanged, including any image from an earlier binding.
 */
fun setItemThumbnail(view: ImageView, item: Item?) {
    val images = item?.images
    if (images != null && images.isNotEmpty()) {
        val image = images[0]
        loadRoundedThumbnail(view, image)
    }

}

/**
 * Null or invalid images get the static placeholder drawable instead of a load.
 */
fun setThumbnailOrPlaceholder(view: ImageView, image: Image?) {
    if (image != null && image.isValid) {
        loadRoundedImage(view, image)
    } else {
        view.setImageResource(R.drawable.post_thumbnail_placeholder)
    }
}

/**
 * Same request chain as loadRoundedThumbnail; the only difference is the thumbnail URL fallback,
 * which comes from ImageModelLoader.getRectImageThumbnail.
 */
private fun loadRoundedImage(view: ImageView, image: Image) {
    val context = view.context
    Glide.with(context).clear(view)

    // One pixel radius from the dimension resource is used by both the full and the thumbnail
    // request, so both show the same corners.
    val radius = context.resources.getDimensionPixelSize(R.dimen.post_thumbnail_radius)
    val builder = GlideApp.with(context)
        .asBitmap()
        .load(image)
        .dontTransform()
        .roundedThumbnail(radius)
        .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
        .signature(ObjectKey(image.id))

    // An embedded base64 thumbnail takes priority over any thumbnail URL; the decoded bytes are
    // loaded directly, so no network request is needed for the preview.
    val base64 = image.thumbnailBase64
    if (base64 != null) {
        builder.thumbnail(
            GlideApp.with(context)
                .asBitmap()
                .load(Base64.decode(base64, Base64.DEFAULT))
                .dontTransform()
                .roundedThumbnail(radius)
                .signature(ObjectKey("${image.id}_small"))
        )
    } else {
        // A URL thumbnail is tried only when no base64 thumbnail exists; if both are missing only
        // the full request runs.
        val thumbnailUrl = ImageModelLoader.getRectImageThumbnail(image)
        if (thumbnailUrl != null) {
            builder.thumbnail(
                GlideApp.with(context)
                    .asBitmap()
                    .load(thumbnailUrl)
                    .dontTransform()
                    .roundedThumbnail(radius)
                    .signature(ObjectKey("${image.id}_small"))
            )
        }
    }

    builder.into(view)
}

/**
 * Used by setPostThumbnail and setItemThumbnail; it falls back to
 * ImageModelLoader.getPostThumbnailUrl when the image carries no base64 thumbnail.
 */
private fun loadRoundedThumbnail(view: ImageView, image: Image) {
    val context = view.context
    Glide.with(context).clear(view)

    val radius = context.resources.getDimensionPixelSize(R.dimen.post_thumbnail_radius)
    val builder = GlideApp.with(context)
            .asBitmap()
            .load(image)
            .dontTransform()
            .roundedThumbnail(radius)
            .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
            .signature(ObjectKey(image.id))

    val base64 = image.thumbnailBase64
    if (base64 != null) {
        builder.thumbnail(
            GlideApp.with(context)
                .asBitmap()
                .load(Base64.decode(base64, Base64.DEFAULT))
                .dontTransform()
                .roundedThumbnail(radius)
                .signature(ObjectKey("${image.id}_small"))
        )
    } else {
        // Same priority as in loadRoundedImage: base64 first, then this URL, then no thumbnail.
        val thumbnailUrl = ImageModelLoader.getPostThumbnailUrl(image)
        if (thumbnailUrl != null) {
            builder.thumbnail(
                GlideApp.with(context)
                    .asBitmap()
                    .load(thumbnailUrl)
                    .dontTransform()
                    .roundedThumbnail(radius)
                    .signature(ObjectKey("${image.id}_small"))
            )
        }
    }

    builder.into(view)
}

/**
 * Any message that is not a ReviewMessage is cast to ChatNameMessage, so another type throws
 * ClassCastException; authorship is decided by Person equality with currentUser.
 */
fun setSystemMessageText(view: TextView, message: Message, currentUser: Person) {
    val sentByCurrentUser = message.author == currentUser
    val context = view.context
    if (message is ReviewMessage) {
        val hasComment = message.hasComment()
        // When the current user wrote the review the text names the recipient; otherwise it names
        // the author, and each side has a variant for reviews with a comment.
        if (sentByCurrentUser) {
            view.text = if (hasComment) {
                context.getString(R.string.txt_system_message_review_comment, message.recipient.firstName)
            } else {
                context.getString(R.string.txt_system_message_review, message.recipient.firstName)
            }
        } else {
            view.text = if (hasComment) {
                context.getString(R.string.txt_system_message_review_comment_other, message.author.firstName)
            } else {
                context.getString(R.string.txt_system_message_review_other, message.author.firstName)
            }
        }
    } else {
        val message = message as ChatNameMessage
        val chatName = message.chatName
        // An empty chat name means the name was removed, so the removal string is used instead of
        // the rename string.
        val chatNameEmpty = chatName.isEmpty()
        if (sentByCurrentUser) {
            when {
                chatNameEmpty -> {
                    view.setText(R.string.txt_system_message_removed_chat_name)
                }
                else -> {
                    view.text = context.getString(R.string.txt_system_message_renamed_chat, chatName)
                }
            }
        } else {
            // The other user is shown by displayName, not firstName, despite the variable's name.
            val firstName = message.author.displayName
            view.text = when {
                chatNameEmpty -> {
                    context.getString(R.string.txt_system_message_removed_chat_name_other, firstName)
                }
                else -> {
                    context.getString(R.string.txt_system_message_renamed_chat_other, firstName, chatName)
                }
            }
        }
    }
}

/**
 * reviewUsers holds user ids compared with the current user's id; the current user is
 * force-unwrapped only in the branches that read it, so a null current user throws there.
 */
fun setReviewStateText(view: TextView, reviewState: Int, reviewUsers: ArrayList<String>) {
    val context = view.context
    val currentUser = AuthUserRepo.getInstance().getCurrentUser(context)
    // Unknown states, and accepted states with two or more reviewers, produce null, which empties
    // the view.
    view.text = when (reviewState) {
        MessageActivity.STATE_REVIEW_COMPLETED -> {
            context.getString(R.string.txt_inbox_state_review_completed)
        }
        MessageActivity.STATE_REVIEW_REQUEST_PENDING -> {
            when {
                // A pending request whose reviewUsers contain the current user's id reads as sent
                // by them; otherwise as received.
                reviewUsers.contains(currentUser!!.id) -> {
                    context.getString(R.string.txt_inbox_state_review_request_sent)
                }
                else -> {
                    context.getString(R.string.txt_inbox_state_review_request_received)
                }
            }
        }
        MessageActivity.STATE_REVIEW_REQUEST_ACCEPTED -> {
            when {
                // Accepted with no reviewers shows the accepted string; exactly one reviewer shows
                // sent when it is the current user and received otherwise.
                reviewUsers.isEmpty() -> {
                    context.getString(R.string.txt_inbox_state_review_request_accepted)
                }
                reviewUsers.size == 1 -> {
                    when {
                        reviewUsers.contains(currentUser!!.id) -> {
                            context.getString(R.string.txt_inbox_state_review_sent)
                        }
                        else -> {
                            context.getString(R.string.txt_inbox_state_review_received)
                        }
                    }
                }
                else -> null
            }
        }
        else -> {
            null
        }
    }
}

/**
 * Active titles get the primary color plus a medium typeface; inactive titles get only the
 * secondary color. Both spans cover the whole string, and the view must be an AppCompatTextView.
 */
fun setHighlightedTitle(view: TextView, displayActive: Boolean, titleText: String) {
    val context = view.context
    val title = SpannableString(titleText)
    title.setSpan(ForegroundColorSpan(ContextCompat.getColor(context, if (displayActive) R.color.text_primary_dark else R.color.text_secondary_dark)), 0, title.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
    if (displayActive) {
        title.setSpan(CustomTypefaceSpan(TypefaceUtils.getTypeface(context, R.font.roboto_medium)), 0, title.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
    }
    val params = TextViewCompat.getTextMetricsParams(view)
    (view as AppCompatTextView).setTextFuture(PrecomputedTextCompat.getTextFuture(title, params, null))
}

/**
 * Null or empty values return before parsing; Color.parseColor takes forms such as "#FF0000" or
 * "#80FF0000" and throws IllegalArgumentException on others, e.g. "#12", which leaves the current
 * color in place.
 */
fun setTextColorFromHex(view: TextView, hex: String?) {
    try {
        if (hex.isNullOrEmpty()) return
        view.setTextColor(Color.parseColor(hex))
    } catch (e: IllegalArgumentException) {
        // Keep the current color for values that can't be parsed
    }
}

/**
 * A null person leaves the view unchanged; highlight picks the highlight color, otherwise the
 * primary text color.
 */
fun setPersonName(view: TextView, person: Person?, highlight: Boolean) {
    if (person == null) return
    val context = view.context
    view.text = person.displayNameWithUsernameWithBrackets
    val color = when (highlight) {
        true -> ContextCompat.getColor(context, R.color.bunz_yellow)
        false -> ContextCompat.getColor(context, R.color.text_primary_dark)
    }
    view.setTextColor(color)
}

/**
 * Singular is chosen only when members is exactly "1", so "01" or "1.0" take the plural; e.g. "12"
 * gives "12 " plus the plural word, and null members empties the view.
 */
fun setMemberCount(view: TextView, members: String?) {
    val context = view.context
    val resources = context.resources
    val pluralRes = when {
        "1" == members -> {
            R.string.txt_community_member_one
        }
        else -> {
            R.string.txt_community_member_plural
        }
    }

    val member = resources.getString(pluralRes)
    val memberCount = when {
        members != null -> {
            "$members $member"
        }
        else -> {
            null
        }
    }

    view.text = memberCount
}

/**
 * Same singular rule as setMemberCount, but a null members value is passed to the format string
 * unchanged instead of emptying the view.
 */
fun setCommunityInfo(view: TextView, isPrivate: Boolean, members: String?) {
    val context = view.context
    val resources = context.resources

    val privateInfo = when {
        isPrivate -> {
            resources.getString(R.string.txt_private_community)
        }
        else -> {
            resources.getString(R.string.txt_public_community)
        }
    }

    val pluralRes = when {
        "1" == members -> {
            R.string.txt_community_member_one
        }
        else -> {
            R.string.txt_community_member_plural
        }
    }

    val member = resources.getString(pluralRes)
    view.text = resources.getString(R.string.txt_community_info, privateInfo, members, member)
}

fun setFullRating(view: RatingTextView, person: Person?) {
    view.setFullRatingText(person)
}

fun setFullCreatedDateTime(view: TextView, dateTime: String?) {
    view.text = TimeUtils.parseFullCreatedDateTime(dateTime)
}

fun setDrawable(view: ImageView, drawable: Drawable) {
    view.setImageDrawable(drawable)
}

/**
 * setColorFilter(int) applies the color in SRC_ATOP mode, tinting the drawable's visible pixels.
 */
fun ImageView.setImageTint(color: Int) {
    setColorFilter(color)
}

/**
 * Builds a one-line chat preview as prefix, one space, then relative time; the time is always grey
 * and medium, and an active preview also styles the prefix. The view must be an AppCompatTextView.
 */
fun setMessagePreview(view: TextView, message: Message, isActive: Boolean) {
    val context = view.context
    view.movementMethod = ClickableMovementMethod.getInstance()
    view.isFocusable = false
    view.isClickable = false
    view.isLongClickable = false
    val currentUser = AuthUserRepo.getInstance().getCurrentUser(context)
    // Compared by equality, so a null current user matches only a null author and otherwise the
    // "from other" strings are used.
    val sentByCurrentUser = currentUser == message.author
    val createdTime = TimeUtils.parseCreatedTime(context, message.changedDate)

    // Image messages are checked first; among the rest, any non-system message is cast to
    // TextMessage, so a non-system message of another type throws ClassCastException.
    val prefix = when(message) {
        is ImageMessage -> {
            context.resources.getString(
                when {
                    sentByCurrentUser -> {
                        R.string.txt_chats_image_content_from_you
                    }
                    else -> {
                        R.string.txt_chats_image_content_from_other
                    }
                }
            )

        }
        else -> {
            when {
                !message.isSystemMessage -> {
                    message as TextMessage
                    // Text is trimmed and each newline becomes a space; e.g. a 200-character text
                    // becomes its first 137 characters plus "...", 140 in total, while 140 or
                    // fewer characters stay as they are.
                    message.text
                            .trim()
                            .toString()
                            .replace("\\n".toRegex(), " ")
                            .let {
                                if (it.length > 140) {
                                    it.substring(0, 137) + "..."
                                } else {
                                    it
                                }
                            }
                }
                // Payment previews include the transaction's formatted amount in the sent or
                // received string.
                message is TransactionMessage -> {
                    val btzAmount = (message).transaction.formattedAmount
                    context.resources.getString(
                        when {
                            sentByCurrentUser -> {
                                R.string.txt_inbox_state_payment_sent
                            }
                            else -> {
                                R.string.txt_inbox_state_payment_received
                            }
                        }, btzAmount
                    )
                }
                message is ChatNameMessage -> {
                    val chatName = (message).chatName
                    // An empty or null chat name selects the removed strings; any other name
                    // selects the renamed strings, which take no arguments here.
                    val emptyChatName = TextUtils.isEmpty(chatName)
                    when {
                        emptyChatName -> {
                            context.getString(
                                when {
                                    sentByCurrentUser -> {
                                        R.string.txt_inbox_state_chat_name_removed
                                    }
                                    else -> {
                                        R.string.txt_inbox_state_chat_name_removed_other
                                    }
                                }
                            )
                        }
                        else -> {
                            context.getString(
                                when {
                                    sentByCurrentUser -> {
                                        R.string.txt_inbox_state_chat_renamed
                                    }
                                    else -> {
                                        R.string.txt_inbox_state_chat_renamed_other
                                    }
                                }
                            )
                        }
                    }
                }
                message is ItemOfferMessage -> {
                    context.getString(
                        when {
                            sentByCurrentUser -> {
                                R.string.txt_inbox_state_shared_item
                            }
                            else -> {
                                R.string.txt_inbox_state_received_item
                            }
                        }
                    )
                }
                else -> {
                    // Fallback for system messages of any other type.
                    context.getString(R.string.txt_chats_new_message)
                }
            }
        }
    }

    // The span offsets below rely on exactly one space between prefix and time.
    val simpleTextMessage = SpannableString(
        "${prefix} ${createdTime}"
    )

    // Active previews show the prefix in medium typeface and primary color; inactive ones keep the
    // view's default style for it.
    if (isActive) {
        simpleTextMessage.setSpan(
            CustomTypefaceSpan(TypefaceUtils.getTypeface(context, R.font.roboto_medium)),
            0, prefix.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )

        simpleTextMessage.setSpan(
            ForegroundColorSpan(ContextCompat.getColor(context, R.color.text_primary_dark)),
            0, prefix.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
    }

    // Example: prefix "Hi" (2 chars) and time "5m" give "Hi 5m"; the time spans run from 3 to 5.
    val start = prefix.length + 1
    val end = start + createdTime.length
    simpleTextMessage.setSpan(
        ForegroundColorSpan(ContextCompat.getColor(context, R.color.grey_mild)),
        start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
    )

    simpleTextMessage.setSpan(
        CustomTypefaceSpan(TypefaceUtils.getTypeface(context, R.font.roboto_medium)),
        start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
    )

    val params = TextViewCompat.getTextMetricsParams(view)
    (view as AppCompatTextView).setTextFuture(
        PrecomputedTextCompat.getTextFuture(simpleTextMessage, params, null)
    )
}

/**
 * A null description leaves the view's current text untouched; otherwise the description gets tag
 * spans from SpanUtils.findTags, followed by a space and the relative time in a light typeface.
 */
fun setIntentActivityText(view: TextView, activity: IntentActivity) {
    val context = view.context
    view.movementMethod = ClickableMovementMethod.getInstance()
    view.isFocusable = false
    view.isClickable = false
    view.isLongClickable = false

    val description = activity.description
    description?.let {
        val createdTime = TimeUtils.parseCreatedTime(context, activity.changedDate)
        val markdownMessage = SpannableString(it)
        val annotatedDescription = SpanUtils.findTags(context, markdownMessage)
        val annotatedCreatedTime = SpannableString(createdTime)
        annotatedCreatedTime.setSpan(CustomTypefaceSpan(TypefaceUtils.getTypeface(context, R.font.roboto_light)), 0, createdTime.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        val params = TextViewCompat.getTextMetricsParams(view)
        (view as AppCompatTextView).setTextFuture(PrecomputedTextCompat.getTextFuture(
            TextUtils.concat(annotatedDescription, " ", annotatedCreatedTime),
            params, null))
    }
}

fun setLocalDateTime(view: TextView, timestamp: LocalDateTime) {
    view.text = TimeUtils.parseLocalDateTime(view.context, timestamp)
}

/**
 * A null timestamp empties the view instead of calling TimeUtils.
 */
fun setDateTime(view: TextView, timestamp: LocalDateTime?) {
    view.text = if (timestamp == null) "" else TimeUtils.parseLocalDateTime(view.context, timestamp)
}

fun setTimestampText(view: TextView, timestamp: LocalDateTime?) {
    view.text = if (timestamp == null) "" else TimeUtils.parseLocalDateTimestamp(view.context, timestamp)
}

fun setMediumDateTime(view: TextView, timestamp: LocalDateTime?) {
    // Uses the localized MEDIUM date-time style for the default locale rather than TimeUtils; null
    // gives an empty string.
    view.text = timestamp?.format(org.threeten.bp.format.DateTimeFormatter.ofLocalizedDateTime(org.threeten.bp.format.FormatStyle.MEDIUM)) ?: ""
}

fun setBulletTimestamp(view: TextView, time: LocalDateTime?) {
    if (time == null) {
        view.text = ""
    } else {
        // Prefixes the formatted timestamp with a bullet and a space; null empties the view.
        view.text = "\u2022 ${TimeUtils.parseLocalDateTimestamp(view.context, time)}"
    }
}

/**
 * Turns message, like and follow activities into sentences, adds tag spans and a grey
 * light-typeface relative time, and precomputes the result; other activity types empty the view.
 */
fun setActivityText(view: TextView, activity: Activity) {
    val context = view.context
    view.movementMethod = ClickableMovementMethod.getInstance()
    view.isFocusable = false
    view.isClickable = false
    view.isLongClickable = false

    // Used whenever the author, liker or follower is null.
    val unavailableName = "Removed user"
    val formattedDescription = when(activity.type) {
        Activity.TYPE_MESSAGE -> {
            activity as MessageActivity
            // Prefers the comment over the message; when both are null the force-unwrap throws.
            val comment: Comment = (activity.comment ?: activity.message)!!

            val name = comment.author?.displayNameWithUsernameWithBrackets ?: unavailableName
            val currentUser = AuthUserRepo.getInstance().getCurrentUser(context)
            when {
                // Image comments ignore text content; the wording depends only on whether the
                // current user owns the item.
                comment.msgType == "image" -> {
                    val item = activity.item
                    when {
                        item.owner == currentUser -> {
                            context.resources.getString(R.string.txt_image_upload_notification, name)
                        }
                        else -> {
                            context.resources.getString(R.string.txt_comment_others_simple_notification, name)
                        }
                    }
                }
                else -> {
                    // A mention of the current user wins over ownership, so they get the mention
                    // string even on their own item; a null current user is never mentioned.
                    val userNamed = comment.mentions.isNotEmpty()
                            && currentUser != null
                            && comment.mentions.contains(currentUser.id)

                    // Same truncation as the chat preview: newlines become spaces and over 140
                    // characters becomes 137 plus "..."; null text content becomes an empty
                    // string.
                    val content = comment.content
                            .textContent
                            ?.replace("\\n".toRegex(), " ")
                            ?.let {
                                when {
                                    it.length > 140 -> {
                                        it.substring(0, 137) + "..."
                                    }
                                    else -> {
                                        it
                                    }
                                }
                            } ?: ""

                    when {
                        userNamed -> {
                            context.resources.getString(R.string.txt_mention_notification, name, content)
                        }
                        else -> {
                            val item = activity.item
                            when {
                                item.owner == currentUser -> {
                                    context.resources.getString(R.string.txt_comment_notification, name, content)
                                }
                                else -> {
                                    context.resources.getString(R.string.txt_comment_others_notification, name, content)
                                }
                            }
                        }
                    }
                }
            }
        }
        Activity.TYPE_LIKE -> {
            activity as LikeActivity
            val name = activity.userLiked?.displayNameWithUsernameWithBrackets ?: unavailableName
            // TYPE_DISCUSSION and every other post type give the post string; only TYPE_TRADE
            // gives the item string.
            when (activity.item.postType) {
                Item.TYPE_TRADE -> {
                    context.getString(R.string.txt_like_item_notification, name)
                }
                Item.TYPE_DISCUSSION -> {
                    context.getString(R.string.txt_like_post_notification, name)
                }
                else -> {
                    context.getString(R.string.txt_like_post_notification, name)
                }
            }
        }
        Activity.TYPE_USER_FOLLOW -> {
            activity as UserFollowActivity
            val follower = activity.follower?.displayNameWithUsernameWithBrackets ?: unavailableName
            context.getString(R.string.txt_user_follow_notification, follower)
        }
        else -> null
    }

    // Null comes only from unknown activity types and empties the view.
    if (formattedDescription == null) {
        view.text = ""
    } else {
        val markdownMessage = SpannableString(formattedDescription)
        val annotatedDescription = SpanUtils.findTags(context, markdownMessage)

        val time = TimeUtils.parseCreatedTime(context, activity.changedDate)
        val annotatedTime = SpannableString(time)
        annotatedTime.setSpan(ForegroundColorSpan(ContextCompat.getColor(context, R.color.grey)), 0, time.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        annotatedTime.setSpan(CustomTypefaceSpan(TypefaceUtils.getTypeface(context, R.font.roboto_light)), 0, time.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        val params = TextViewCompat.getTextMetricsParams(view)
        (view as AppCompatTextView).setTextFuture(PrecomputedTextCompat.getTextFuture(
            TextUtils.concat(annotatedDescription, " ", annotatedTime),
            params, null))
    }
}

/**
 * A null item or description returns without changes; an empty description sets GONE, and no
 * branch here sets the view back to VISIBLE.
 */
fun setItemDescription(view: TextView, item: Item?) {
    val description = item?.description ?: return

    if (TextUtils.isEmpty(description)) {
        view.visibility = View.GONE
    } else {
        // With no name the description acts as the headline at 18sp in the primary color; with a
        // name it is 14sp in the secondary color.
        if (TextUtils.isEmpty(item.name)) {
            view.setTextColor(ContextCompat.getColor(view.context, R.color.text_primary_dark))
            view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18f)
        } else {
            view.setTextColor(ContextCompat.getColor(view.context, R.color.text_secondary_dark))
            view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
        }
        view.text = description
    }
}


/**
 * Exact string equality with the "just now" string shows it alone; any other time is wrapped in
 * the post_time_stamp format.
 */
fun setPostTimeStamp(view: TextView, createdTime: String?) {
    val context = view.context
    val time = TimeUtils.parseCreatedTime(context, createdTime)
    val justNow = context.getString(R.string.time_just_now)
    when (time) {
        justNow -> {
            view.text = time
        }
        else -> {
            view.text = context.getString(R.string.post_time_stamp, time)
        }
    }
}

fun setRatingText(view: RatingTextView, user: Person?) {
    view.setRatingText(user)
}
