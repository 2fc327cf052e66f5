/*
 * Turns plain message text into SpannableStrings in which hashtags, @usernames, phrases such as
 * "anything on my profile", links and detected dates become clickable spans that open search,
 * profile or calendar screens. The entry points resolve a wrapped Context down to its Activity,
 * run findHashtags, then a username pass, and usually call linkifyText last, all on the same
 * spannable object. findTagsAsync does this work on a shared cached thread pool and posts the
 * results through a main-thread handler. The nested span classes hold the target data; on click, a
 * view that carries a tag skips one click.
 */
package com.calderen.util;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Handler;
import android.os.Looper;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.calderen.R;
import com.calderen.activity.ProfileActivity;
import com.calderen.core.analytics.StatSource;
import com.calderen.core.analytics.Stats;
import com.calderen.core.api.main.model.MessageActivity;
import com.calderen.core.api.main.model.Person;
import com.calderen.core.api.main.model.TextMessage;
import com.calderen.core.model.SearchType;
import com.calderen.core.util.TimeUtils;
import com.calderen.core.view.UrlSpanNoUnderline;
import com.calderen.feature.searchresult.SearchResultActivity;
import com.calderen.view.StyledClickableSpan;
import com.wanasit.chrono.ParsedResult;

import androidx.core.text.util.LinkifyCompat;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.threeten.bp.Instant;
import org.threeten.bp.LocalDateTime;
import org.threeten.bp.ZoneId;

public class SpanUtils {

    /**
     * Shared pool that builds findTagsAsync spans off the main thread; threads are created as
     * needed and reused.
     */
    private static final ExecutorService service = Executors.newCachedThreadPool();
    /**
     * Bound to the main looper so that TextView updates from the pool run on the UI thread.
     */
    private static final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Anchored at both ends, so it matches only a whole string of 1 to 32 letters, digits,
     * underscores or hyphens.
     */
    private static final Pattern PATTERN_USERNAME_AUTOCOMPLETE = Pattern.compile("^[0-9a-zA-Z_-]{1,32}$");
    private static final Pattern PATTERN_USERNAME_WITH_SIGN = Pattern.compile("@[0-9a-z_-]{4,32}");
    /**
     * Letters, digits and underscores only, so "#tag-two" matches just "#tag".
     */
    private static final Pattern PATTERN_HASHTAG = Pattern.compile("#[0-9a-zA-Z_]+");

    /**
     * Matches phrases such as "anything on mine" or "Anything in my posts"; only the first letter
     * of Anything, Mine and My may be capitalised.
     */
    private static final Pattern PATTERN_ANYTHING_ON_MINE = Pattern.compile("(([Aa]nything (on|of|in))(( [Mm]ine)| [Mm]y (profile|items|posts)))");
    /**
     * Also matches inside a phrase that the pattern above already matched, so both spans can be
     * set over "my profile".
     */
    private static final Pattern PATTERN_MY_ITEMS = Pattern.compile("[Mm]y (profile|items|posts)");


    /**
     * Sets the spanned text on textView in two posts through the main handler: first with tag and
     * username spans, then with links added. Only weak references to the context and the view
     * reach the background task, and if the context is gone when the task starts, nothing is
     * posted.
     */
    public static void findTagsAsync(Context context, TextView textView, String message) {
        // Unwrap to the underlying Activity where possible
        while (!(context instanceof Activity) && context instanceof ContextWrapper) {
            Context baseContext = ((ContextWrapper) context).getBaseContext();
            if (baseContext != null) {
                context = ((ContextWrapper) context).getBaseContext();
            }
        }

        // On the search results screen, the trimmed plain text is shown at once, before the spans
        // arrive from the pool.
        if (context instanceof SearchResultActivity) {
            textView.setText(message.trim());
        }

        final WeakReference<Context> contextRef = new WeakReference<>(context);
        final WeakReference<TextView> textViewRef = new WeakReference<>(textView);

        service.execute(new Runnable() {
            @Override
            public void run() {
                // Only the context is checked here; the view is checked just before each post.
                if (contextRef.get() == null) {
                    return;
                }

                SpannableString spannable = findHashtags(contextRef.get(), new SpannableString(message.trim()));

                Matcher usernames = PATTERN_USERNAME_WITH_SIGN.matcher(spannable);
                while (usernames.find()) {
                    // A mention counts only at the start of the text or right after a whitespace
                    // character, so the "@name_x" inside "mail@name_x" is not tagged.
                    if (usernames.start() == 0 || Pattern.matches("\\s", spannable.subSequence(usernames.start() - 1, usernames.start()))) {
                        // Drops the @; the span itself lowercases the name.
                        final String username = usernames.group().substring(1).trim();
                        spannable.setSpan(new MessageUsernameClickableSpan(contextRef.get(), username), usernames.start(), usernames.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                }

                Runnable runnable = () -> textViewRef.get().setText(spannable);

                // Show the tagged text first, then again once links are added
                if (textViewRef.get() != null) {
                    handler.post(runnable);
                }

                // Links are added to a copy of the spannable that was already posted, and the copy
                // is then posted.
                SpannableString linked = linkifyText(new SpannableString(spannable));

                if (textViewRef.get() != null) {
                    handler.post(() -> textViewRef.get().setText(linked));
                }
            }
        });
    }

    public static SpannableString findHashtags(Context context, SpannableString spannable) {
        return findHashtags(context, spannable, 0);
    }

    /**
     * Marks each hashtag that starts the text or follows whitespace with a span that opens post
     * search, working in place on the given spannable, which is also returned. A color of 0 means
     * no override, so the span is built without a link colour.
     */
    public static SpannableString findHashtags(Context context, SpannableString spannable, int color) {
        Matcher matcher = PATTERN_HASHTAG.matcher(spannable);

        // The resolved Activity is what the span keeps to start the search screen.
        while (!(context instanceof Activity) && context instanceof ContextWrapper) {
            Context baseContext = ((ContextWrapper) context).getBaseContext();
            if (baseContext != null) {
                context = ((ContextWrapper) context).getBaseContext();
            }
        }
        while (matcher.find()) {
            if (matcher.start() == 0 || Pattern.matches("\\s", spannable.subSequence(matcher.start() - 1, matcher.start()))) {
                // The tag keeps its # sign, while usernames elsewhere drop their @.
                final String tag = matcher.group().trim();
                MessageTagClickableSpan span;

                if (color == 0) {
                    span = new MessageTagClickableSpan(context, tag);
                } else {
                    span = new MessageTagClickableSpan(context, tag, color);
                }

                spannable.setSpan(span, matcher.start(), matcher.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }

        return spannable;
    }

    /**
     * These overloads all reach the SpannableString form: a String is wrapped in a new
     * SpannableString, and a missing colour becomes 0.
     */
    public static SpannableString tagUserInfo(Context context, String text) {
        return tagUserInfo(context, text, 0);
    }

    public static SpannableString tagUserInfo(Context context, String text, int linkColor) {
        return tagUserInfo(context, new SpannableString(text), linkColor);
    }

    public static SpannableString tagUserInfo(Context context, SpannableString spannable) {
        return tagUserInfo(context, spannable, 0);
    }

    /**
     * Sets username spans, coloured with linkColor unless it is 0, then adds links; this method
     * makes no hashtag spans.
     */
    public static SpannableString tagUserInfo(Context context, SpannableString spannable, int linkColor) {
        Matcher usernames = PATTERN_USERNAME_WITH_SIGN.matcher(spannable);
        while (usernames.find()) {
            if (usernames.start() == 0 || Pattern.matches("\\s", spannable.subSequence(usernames.start() - 1, usernames.start()))) {
                final String username = usernames.group().substring(1).trim();

                MessageUsernameClickableSpan span;

                if (linkColor == 0) {
                    span = new MessageUsernameClickableSpan(context, username);
                } else {
                    span = new MessageUsernameClickableSpan(context, username, linkColor);
                }
                spannable.setSpan(span, usernames.start(), usernames.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }

        // Runs last on the same object, so any link spans it adds sit alongside the username spans
        // already set.
        spannable = linkifyText(spannable);

        return spannable;
    }

    /**
     * Sets hashtags, usernames and links, in that order. The context is not resolved here, so
     * username spans get the context as passed, while findHashtags resolves its own copy for
     * hashtag spans.
     */
    public static SpannableString findClickableSpans(Context context, SpannableString spannable) {
        spannable = findHashtags(context, spannable);

        Matcher usernames = PATTERN_USERNAME_WITH_SIGN.matcher(spannable);
        while (usernames.find()) {
            if (usernames.start() == 0 || Pattern.matches("\\s", spannable.subSequence(usernames.start() - 1, usernames.start())))
            {
                final String username = usernames.group().substring(1).trim();
                spannable.setSpan(new MessageUsernameClickableSpan(context, username), usernames.start(), usernames.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }

        spannable = linkifyText(spannable);
        return spannable;
    }

    public static SpannableString findTags(Context context, SpannableString spannable) {
        while (!(context instanceof Activity) && context instanceof ContextWrapper) {
            Context baseContext = ((ContextWrapper) context).getBaseContext();
            if (baseContext != null) {
                context = ((ContextWrapper) context).getBaseContext();
            }
        }

        spannable = findHashtags(context, spannable);

        Matcher usernames = PATTERN_USERNAME_WITH_SIGN.matcher(spannable);
        while (usernames.find()) {
            if (usernames.start() == 0 || Pattern.matches("[\\s(]", spannable.subSequence(usernames.start() - 1, usernames.start())))
            {
                final String username = usernames.group().substring(1).trim();
                spannable.setSpan(new MessageUsernameClickableSpan(context, username), usernames.start(), usernames.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }

        return spannable;
    }

    /**
     * Synchronous counterpart of findTagsAsync: the spans are built on the calling thread and set
     * on textView once, with links.
     */
    public static void findTags(Context context, TextView textView, String message) {
        SpannableString spannable = new SpannableString(message.trim());

        while (!(context instanceof Activity) && context instanceof ContextWrapper) {
            Context baseContext = ((ContextWrapper) context).getBaseContext();
            if (baseContext != null) {
                context = ((ContextWrapper) context).getBaseContext();
            }
        }

        // On the search results screen, the plain text is set first and then replaced by the
        // spanned text at the end of this method.
        if (context instanceof SearchResultActivity) {
            textView.setText(spannable);
        }

        spannable = findHashtags(context, spannable);

        Matcher usernames = PATTERN_USERNAME_WITH_SIGN.matcher(spannable);
        while (usernames.find()) {
            if (usernames.start() == 0 || Pattern.matches("\\s", spannable.subSequence(usernames.start() - 1, usernames.start()))) {
                final String username = usernames.group().substring(1).trim();
                spannable.setSpan(new MessageUsernameClickableSpan(context, username), usernames.start(), usernames.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }

        spannable = linkifyText(spannable);
        textView.setText(spannable);
    }

    /**
     * Returns the whole message only if it is a single 1 to 32 character token, otherwise null.
     * For example, "anna_b" returns "anna_b", while "anna b" returns null.
     */
    public static String findFirstUsername(String message) {
        Matcher usernames = PATTERN_USERNAME_AUTOCOMPLETE.matcher(message);
        while (usernames.find()) {
            if (usernames.start() == 0) {
                return usernames.group().trim();
            }
        }
        return null;
    }

    /**
     * Builds the spans for a chat message: hashtags, usernames, owner phrases that open the
     * author's profile, links, and calendar spans for dates detected in the text.
     */
    public static SpannableString findClickableSpansForChat(Context context, MessageActivity messageActivity, TextMessage message) {
        // Only the phrase and date spans use this colour; the hashtag and username spans keep
        // their defaults.
        final int linkColor = ContextCompat.getColor(context, R.color.text_primary_dark);

        String text = message.getText().trim();
        SpannableString spannable = findHashtags(context, new SpannableString(text));

        Matcher usernames = PATTERN_USERNAME_WITH_SIGN.matcher(spannable);
        while (usernames.find()) {
            // Checks the preceding character in the trimmed String rather than in the spannable;
            // both hold the same characters.
            if (usernames.start() == 0 || text.substring(usernames.start() - 1, usernames.start()).matches("\\s")) {
                final String username = usernames.group().substring(1).trim();
                spannable.setSpan(new MessageUsernameClickableSpan(context, username), usernames.start(), usernames.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }


        // Each pattern gets its own matcher over the same text, so their spans may overlap.
        ArrayList<Matcher> matchers = new ArrayList(2);

        matchers.add(PATTERN_ANYTHING_ON_MINE.matcher(spannable));
        matchers.add(PATTERN_MY_ITEMS.matcher(spannable));

        for (Matcher matcher : matchers) {
            while (matcher.find()) {
                if (matcher.start() == 0 || text.substring(matcher.start() - 1, matcher.start()).matches("\\s")) {
                    // Each phrase links to the message's author, not to the reader.
                    spannable.setSpan(new MessageAnythingOnMineSpan(context, message.getAuthor(), linkColor), matcher.start(), matcher.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
        }

        spannable = linkifyText(spannable);

        List<ParsedResult> allResults = TimeUtils.detectParseDateTime(text, TimeUtils.parseISODateTime(message.getCreatedDate()));

        if (!allResults.isEmpty()) {
            for (ParsedResult parsedResult : allResults) {
                // Skips a result whose range would run past the end of the text, because setSpan
                // would throw for such a range.
                if (parsedResult.index + parsedResult.text.length() > spannable.length()) {
                    continue;
                }

                // Goes from the parser's Date to a LocalDateTime in the system zone and back to
                // epoch millis for the span.
                LocalDateTime localDateTime = LocalDateTime.ofInstant(Instant.ofEpochMilli(parsedResult.start.date().getTime()), ZoneId.systemDefault());
                CalendarEventSpan span = new CalendarEventSpan(context, localDateTime.atZone(ZoneId.systemDefault()).toInstant().toEpochMilli(), linkColor);
                // Without a message activity, the span's title stays null.
                if (messageActivity != null) {
                    span.setTitle(messageActivity.getName());
                }
                spannable.setSpan(span, parsedResult.index, parsedResult.index + parsedResult.text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }

        return spannable;
    }

    /**
     * Adds link spans in place with LinkifyCompat, then swaps each URLSpan for a no-underline span
     * over the same range, and returns the object it was given. If no links are found, the
     * spannable is returned unchanged.
     */
    public static SpannableString linkifyText(SpannableString spannable) {
        boolean hasLinks = LinkifyCompat.addLinks(spannable, 7);
        if (hasLinks) {
            // Replace the added URL spans with ones drawn without underline
            URLSpan[] urlSpans = spannable.getSpans(0, spannable.length(), URLSpan.class);
            for (URLSpan span : urlSpans) {
                int start = spannable.getSpanStart(span);
                int end = spannable.getSpanEnd(span);
                spannable.removeSpan(span);

                UrlSpanNoUnderline noUnderline = new UrlSpanNoUnderline(span);
                spannable.setSpan(new UrlSpanNoUnderline(noUnderline), start, end, 0);
            }
        }

        return spannable;
    }

    /**
     * Logs the hashtag search, then opens post search results for the tag.
     */
    private static class MessageTagClickableSpan extends StyledClickableSpan {

        private final String mTag;

        public MessageTagClickableSpan(Context context, final String mTag) {
            super(context, R.font.roboto, false);

            this.mTag = mTag;
        }

        public MessageTagClickableSpan(Context context, final String mTag, int linkColor) {
            super(context, R.font.roboto, false, linkColor);

            this.mTag = mTag;
        }


        @Override
        public void onClick(View widget) {
            // A non-null view tag turns this click into a no-op and clears the tag, so the next
            // click on the same view goes through.
            if (widget.getTag() != null) {
                widget.setTag(null);
                return;
            }

            if (mContext.get() != null) {
                Stats.onSearchHashtag(mTag);

                SearchResultActivity.Companion.startWithType(mContext.get(), mTag, SearchType.Post.INSTANCE);
            }
        }
    }

    /**
     * Records HASHTAG as the stats source, then opens the profile for the username, which is
     * stored lowercased.
     */
    public static class MessageUsernameClickableSpan extends StyledClickableSpan {
        private final String mUsername;

        public MessageUsernameClickableSpan(Context context, final String username) {
            super(context, R.font.roboto, false);

            this.mUsername = username.toLowerCase();
        }

        public MessageUsernameClickableSpan(Context context, final String username, int linkColor) {
            super(context, R.font.roboto, false, linkColor);

            this.mUsername = username.toLowerCase();
        }


        @Override
        public void onClick(View widget) {
            // Same one-shot tag check as in the hashtag span.
            if (widget.getTag() != null) {
                widget.setTag(null);
                return;
            }

            if (mContext.get() != null) {
                Stats.setSource(StatSource.HASHTAG);
                ProfileActivity.startByUsername(mContext.get(), mUsername);
            }
        }
    }

    /**
     * Opens the given person's profile, with ANYTHING_ON_MINE as the stats source.
     */
    public static class MessageAnythingOnMineSpan extends StyledClickableSpan {
        private final Person mPerson;

        public MessageAnythingOnMineSpan(Context context, Person person, int linkColor) {
            super(context, R.font.roboto, linkColor);

            this.mPerson = person;
        }

        @Override
        public void onClick(View widget) {
            if (widget.getTag() != null) {
                widget.setTag(null);
                return;
            }

            if (mContext.get() != null) {
                Stats.setSource(StatSource.ANYTHING_ON_MINE);
                ProfileActivity.start(mContext.get(), mPerson);
            }
        }
    }

    /**
     * Opens a calendar event at millis, using the title given through setTitle; the title may be
     * null.
     */
    public static class CalendarEventSpan extends StyledClickableSpan {

        private final long millis;
        /**
         * Not final because it is set after construction, through setTitle.
         */
        private String title;

        public CalendarEventSpan(Context context, long millis, int linkColor) {
            super(context, R.font.roboto, linkColor);
            this.millis = millis;
        }

        @Override
        public void onClick(View widget) {
            // Same one-shot tag check as in the other spans.
            if (widget.getTag() != null) {
                widget.setTag(null);
                return;
            }

            if (mContext.get() != null) {
                DisplayUtils.launchCalendarEvent(mContext.get(), millis, title);
            }
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }
}
