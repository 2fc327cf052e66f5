/*
 * Forwards the app's analytics events to two dispatchers, one for Amplitude and one for Firebase,
 * through static methods that build a JSONObject of properties and pass it with a StatEvent
 * constant to track on the dispatchers. initialize must run first, since most event methods throw
 * IllegalStateException while the dispatcher fields are still null. A JSONException while filling
 * properties is printed and the event is still sent, with whatever keys were added before the
 * failure. The one piece of shared mutable state is a pending StatSource, set through setSource
 * and read and then cleared by several view and search events. A few events reach only one
 * backend.
 */
package com.calderen.core.analytics;

import android.content.Context;

import com.calderen.core.analytics.events.AnalyticsEvent;
import com.calderen.core.analytics.events.ScreenViewEvent;
import com.calderen.core.api.main.model.AuthPerson;
import com.calderen.core.api.main.model.Category;
import com.calderen.core.api.main.model.Item;
import com.calderen.core.api.main.model.Location;
import com.calderen.core.api.main.model.Person;
import com.calderen.core.api.main.model.ReportType;

import java.math.BigInteger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Methods for logging various analytics events to Amplitude and Firebase
 */

@SuppressWarnings("unused")
public class Stats {

    /**
     * Amplitude dispatcher, assigned only in initialize. The null checks at the top of the event
     * methods test this field to detect a missing initialize call.
     */
    private static AmplitudeStats mAmplitudeStats;
    /**
     * Firebase dispatcher, also assigned only in initialize and built from the Context passed
     * there. Three methods (onCommunityAuthInvalidError, onInAppUpdatedFailed and the guards that
     * test both fields) depend on it being set.
     */
    private static FirebaseStats mFirebaseStats;

    /**
     * Sign-up type codes taken as the int argument of onLogin and onSignUp. getSignupType turns
     * each code into one of the TYPE_*_STR labels for the "Type" property, and the same int is
     * also handed unchanged to setDefaultSuperProperties.
     */
    public static final int TYPE_EMAIL = 0;
    public static final int TYPE_FACEBOOK = 1;
    public static final int TYPE_GOOGLE = 2;

    /**
     * Labels logged under "Type" for login and sign-up. getSignupType maps TYPE_FACEBOOK to
     * "Facebook" and TYPE_EMAIL to "Email"; every other code, TYPE_GOOGLE or an unknown value such
     * as 7, falls to the default branch and is logged as "Google".
     */
    private static final String TYPE_FB_STR = "Facebook";
    private static final String TYPE_GOOGLE_STR = "Google";
    private static final String TYPE_EMAIL_STR = "Email";

    /**
     * Display names for notification categories. Their String type fits the notifType argument of
     * onEmailNotifSettingChange and onPushNotifSettingChange, which log the given string unchanged
     * under "Type", so any name passed there appears in the data exactly as written here.
     */
    public static final String NOTIF_LIKES = "Likes";
    public static final String NOTIF_TOPIC_MENTIONS = "Topic Mentions";
    public static final String NOTIF_COMMENTS = "Comments";
    public static final String NOTIF_USER_FOLLOW = "New Followers";
    public static final String NOTIF_POST_FOLLOW = "New Posts";
    public static final String NOTIF_TOPIC_MESSAGES = "Topic Comments";
    public static final String NOTIF_MESSAGES = "Messages";
    public static final String NOTIF_TRENDING_IN_CITY = "Trending In Your City";
    public static final String NOTIF_SAVED_SEARCHES = "Saved Searches";
    public static final String NOTIF_ISO_MATCHES = "ISO Matches";
    public static final String NOTIF_COMMUNITY_UPDATE = "Community Updates";
    public static final String NOTIF_FOLLOW_DAILY_UPDATE = "Daily Post Update";
    public static final String NOTIF_BTZ_DROP = "Daily BTZ Drop";
    public static final String NOTIF_NEW_TOPICS = "New Topics";
    public static final String NOTIF_POST_YOU_MAY_LIKE = "Post You May Like";

    /**
     * The product evaluates to 300000, which read as milliseconds is five minutes.
     */
    public static final long APP_OPEN_PAUSE_TIME = 5 * 60 * 1000;

    // Source for the next logged event
    private static StatSource mSource;

    /**
     * Gets the next Stats source for events
     *
     * @return Source for the next Stats event
     */
    public static StatSource getSource() {
        // Falls back to EMPTY when no source has been set via setSource
        StatSource ret = mSource;
        // Reading does not clear the pending source. Each event method that consumes it calls
        // setSource(null) itself after both track calls, so a source set for one screen is not
        // picked up by a later, unrelated event.
        if (ret == null) {
            ret = StatSource.EMPTY;
        }
        return ret;
    }

    /**
     * Initializes and registers auto event logging in Amplitude and Firebase
     *
     * @param ctx Context to use for Firebase
     */
    public static void initialize(Context ctx) {
        // The dispatchers are fetched through Kotlin companion getInstance calls. The Amplitude
        // one takes no arguments while the Firebase one needs the Context given to this method.
        mAmplitudeStats = AmplitudeStats.Companion.getInstance();
        // initDispatcher runs on each dispatcher right after it is fetched, so by the time any
        // event method passes its null check the dispatcher has already been set up.
        mAmplitudeStats.initDispatcher();

        // Assigning both fields here is what lets the IllegalStateException guards in the event
        // methods pass; until this line runs, any method testing mFirebaseStats still fails.
        mFirebaseStats = FirebaseStats.Companion.getInstance(ctx);
        mFirebaseStats.initDispatcher();
    }

    // Custom Stats Methods

    public static void onAcceptRequestPopupView() {
        // Guard repeated at the top of most event methods: without initialize the call fails fast
        // with IllegalStateException and a clear message, instead of a NullPointerException at the
        // first track call.
        if (mAmplitudeStats == null || mFirebaseStats == null) {
            throw new IllegalStateException("Must call Stats.initialize() before calling an event");
        }
        JSONObject properties = new JSONObject();
        try {
            // Shares EVENT_REVIEW_VIEW_EXPLANATION with onReviewRequestPopupView; the "Type"
            // value, "Accept" here and "Request" there, is the only thing that tells the two
            // popups apart in the data.
            properties.put("Type", "Accept");
        } catch (JSONException e) {
            // Stats should never break app flow...instead just print trace here and continue
            e.printStackTrace();
        }

        // The same JSONObject instance is handed to both dispatchers, one after the other.
        mAmplitudeStats.track(StatEvent.EVENT_REVIEW_VIEW_EXPLANATION, properties);
        mFirebaseStats.track(StatEvent.EVENT_REVIEW_VIEW_EXPLANATION, properties);
    }

    /**
     * Event with no properties, so the single-argument track overload is used on both dispatchers.
     */
    public static void onAccountConfirmEmailRequest() {
        if (mAmplitudeStats == null || mFirebaseStats == null) {
            throw new IllegalStateException("Must call Stats.initialize() before calling an event");
        }
        mAmplitudeStats.track(StatEvent.EVENT_ACCOUNT_EMAIL_REQUEST);
        mFirebaseStats.track(StatEvent.EVENT_ACCOUNT_EMAIL_REQUEST);
    }

    public static void onAccountConfirmView() {
        if (mAmplitudeStats == null || mFirebaseStats == null) {
            throw new IllegalStateException("Must call Stats.initialize() before calling an event");
        }

        JSONObject properties = new JSONObject();
        // Takes the pending source set through setSource; with none set this is StatSource.EMPTY,
        // so the "Source" property is always present, holding EMPTY's value when the caller set
        // nothing.
        StatSource source = getSource();
        try {
            properties.put("Source", source.getValue());
        } catch (JSONException e) {
            // Stats should never break app flow...instead just print trace here and continue
            e.printStackTrace();
        }
        mAmplitudeStats.track(StatEvent.EVENT_ACCOUNT_CONFIRM_VIEW, properties);
        mFirebaseStats.track(StatEvent.EVENT_ACCOUNT_CONFIRM_VIEW, properties);

        // Cleared only after both track calls. The source value was already copied into
        // properties, so clearing here only affects later events, which fall back to EMPTY unless
        // setSource is called again.
        setSource(null);
    }

    /**
     * A null adId, impressionId or title leaves that key out of the properties, since
     * JSONObject.put with a null value removes the mapping instead of storing null.
     */
    public static void onAdImpression(String adId, String impressionId, String title) {
        if (mAmplitudeStats == null || mFirebaseStats == null) {
            throw new IllegalStateException("Must call Stats.initialize() before calling an event");
        }

        JSONObject properties = new JSONObject();
        try {
            properties.put("Ad ID", adId);
            properties.put("Impression ID", impressionId);
            properties.put("Title", title);
        } catch (JSONException e) {
            // Stats should never break app flow...instead just print trace here and continue
            e.printStackTrace();
        }

        // Amplitude gets EVENT_AD_IMPRESSION while Firebase gets EVENT_AD_IMPRESSION_FIREBASE with
        // the same properties; it is the only method here that sends different event constants to
        // the two backends.
        mAmplitudeStats.track(StatEvent.EVENT_AD_IMPRESSION, properties);

        mFirebaseStats.track(StatEvent.EVENT_AD_IMPRESSION_FIREBASE, properties);
    }

    public static void onAppOpen(String versionName) {
        // Amplitude-only event, so only that dispatcher is checked and nothing is sent to Firebase
        // from this method.
        if (mAmplitudeStats == null) {
            throw new IllegalStateException("Must call Stats.initialize() before calling an event");
        }

        JSONObject properties = new JSONObject();
        try {
            // Stored as given, for example versionName "3.2.1" is logged as {"App
            // Version":"3.2.1"}.
            properties.put("App Version", versionName);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        mAmplitudeStats.track(StatEvent.EVENT_APP_OPEN, properties);
    }

    public static void onBioEdit() {
        // Profile-field edits all go through onProfileEdit and share EVENT_PROFILE_EDIT; only the
        // "Type" value, here BIO's value, tells them apart.
        onProfileEdit(StatType.BIO);
    }

    public static void onBtzTransactionAmountSubmit() {
        if (mAmplitudeStats == null || mFirebaseStats == null) {
            throw new IllegalStateException("Must call Stats.initialize() before calling an event");
        }

        // BTZ transaction steps carry no properties, so amount submit, cancel, complete and start
        // are distinguished only by their event constants.
        mAmplitudeStats.track(StatEvent.EVENT_BTZ_SUBMIT_TRANSACTION_AMOUNT);
        mFirebaseStats.track(StatEvent.EVENT_BTZ_SUBMIT_TRANSACTION_AMOUNT);
    }

    public static void onBtzTransactionCancel() {
        if (mAmplitudeStats == null || mFirebaseStats == null) {
            throw new IllegalStateException("Must call Stats.initialize() before calling an event");
        }

        mAmplitudeStats.track(StatEvent.EVENT_BTZ_CANCEL_TRANSACTION);
        mFirebaseStats.track(StatEvent.EVENT_BTZ_CANCEL_TRANSACTION);
    }

    public static void onBtzTransactionComplete(boolean addNote) {
        if (mAmplitudeStats == null || mFirebaseStats == null) {
            throw new IllegalStateException("Must call Stats.initialize() before calling an event");
        }

        JSONObject properties = new JSONObject();
        try {
            // Stored as a JSON boolean, not through getBooleanValue, so the value is true or false
            // rather than the "True"/"False" strings used by most other flags in this class.
            properties.put("Note", addNote);
        } catch (JSONException e) {
            // Stats should never break app flow...instead just print trace here and continue
            e.printStackTrace();
        }

        mAmplitudeStats.track(StatEvent.EVENT_BTZ_COMPLETE_TRANSACTION, properties);
        mFirebaseStats.track(StatEvent.EVENT_BTZ_COMPLETE_TRANSACTION, properties);
    }

    public static void onBtzTransactionStart(boolean fromChat) {
        if (mAmplitudeStats == null || mFirebaseStats == null) {
            throw new IllegalStateException("Must call Stats.initialize() before calling an event");
        }

        JSONObject properties = new JSONObject();
        // The source is derived from the argument, not from the pending source: fromChat true logs
        // SCREEN_CHAT's value, false logs SCREEN_WALLET's value. The pending source is neither
        // read nor cleared here.
        StatSource source = fromChat ? StatSource.SCREEN_CHAT : StatSource.SCREEN_WALLET;
        try {
            properties.put("Source", source.getValue());
        } catch (JSONException e) {
            // Stats should never break app flow...instead just print trace here and continue
            e.printStackTrace();
        }

        mAmplitudeStats.track(StatEvent.EVENT_BTZ_START_TRANSACTION, properties);
        mFirebaseStats.track(StatEvent.EVENT_BTZ_START_TRANSACTION, properties);
    }

    public static void onBunzInstagramView() {
        if (mAmplitudeStats == null || mFirebaseStats == null) {
            throw new IllegalStateException("Must call Stats.initialize() before calling an event");
        }

        // No properties; the event name alone records the view.
        mAmplitudeStats.track(StatEvent.EVENT_BUNZ_INSTAGRAM_VIEW);
        mFirebaseStats.track(StatEvent.EVENT_BUNZ_INSTAGRAM_VIEW);
    }

    public static void onCategorySeeAll(Category category) {
        if (mAmplitudeStats == null || mFirebaseStats == null) {
            throw new IllegalStateException("Must call Stats.initialize() before calling an event");
        }

        // category must be non-null: getId and getTitle run before the try block, so a null
        // category throws NullPointerException rather than being swallowed like a JSONException.
        String categoryId = category.getId();
        String categoryTitle = category.getTitle();

        JSONObject properties = new JSONObject();
        try {
            properties.put("Category ID", categoryId);
            properties.put("Name", categoryTitle);
        } catch (JSONException e) {
            // Stats should never break app flow...instead just print trace here and continue
            e.printStackTrace();
        }

        // Category ID and title go under "Category ID" and "Name", the same keys
        // onSearchCategoryView uses with a different event.
        mAmplitudeStats.track(StatEvent.EVENT_SEARCH_CATEGORY_SEE_ALL, properties);
        mFirebaseStats.track(StatEvent.EVENT_SEARCH_CATEGORY_SEE_ALL, properties);
    }

    public static void onChatArchive() {
        if (mAmplitudeStats == null || mFirebaseStats == null) {
            throw new IllegalStateException("Must call Stats.initialize() before calling an event");
        }

        // Archive and unarchive are separate events with no properties.
        mAmplitudeStats.track(StatEvent.EVENT_CHAT_ARCHIVE);
        mFirebaseStats.track(StatEvent.EVENT_CHAT_ARCHIVE);
    }

    public static void onChatInfoOpen() {
        // Logged as a screen-view event through onScreenView, not as a custom StatEvent.
        onScreenView(StatSource.SCREEN_CHAT_INFO);
    }

    public static void onChatMessageAdd(boolean imageType) {
        if (mAmplitudeStats == null || mFirebaseStats == null) {
            throw new IllegalStateException("Must call Stats.initialize() before calling an event");
        }

        // imageType true selects IMAGE and false selects TEXT. onPostCommentAdd takes the opposite
        // flag, textType, so the two methods must be called with different meanings of true.
        StatType type = imageType ? StatType.IMAGE : StatType.TEXT;

        JSONObject properties = new JSONObject();
        try {
            properties.put("Type", type.getValue());
        } catch (JSONException e) {
            // Stats should never break app flow...instead just print trace here and continue
            e.printStackTrace();
        }

        mAmplitudeStats.track(StatEvent.EVENT_CHAT_ADD_MESSAGE, properties);
        mFirebaseStats.track(StatEvent.EVENT_CHAT_ADD_MESSAGE, properties);
    }

    public static void onChatOpen() {
        if (mAmplitudeStats == null || mFirebaseStats == null) {
            throw new IllegalStateException("Must call Stats.initialize() before calling an event");
        }

        // Uses the pending source, falling back to EMPTY, and clears it after tracking like the
        // other source-consuming events.
        StatSource source = getSource();
        JSONObject properties = new JSONObject();
        try {
            properties.put("Source", source.getValue());
        } catch (JSONException e) {
            // Stats should never break app flow...instead just print trace here and continue
            e.printStackTrace();
        }

        mAmplitudeStats.track(StatEvent.EVENT_CHAT_OPEN, properties);
        mFirebaseStats.track(StatEvent.EVENT_CHAT_OPEN, properties);

        // Clearing after tracking keeps a source set for this chat from leaking into the next
        // source-reading event.
        setSource(null);
    }

    public static void onChatRename() {
        if (mAmplitudeStats == null || mFirebaseStats == null) {
            throw new IllegalStateException("Must call Stats.initialize() before calling an event");
        }

        // Renaming a chat is recorded without the new name or any other property.
        mAmplitudeStats.track(StatEvent.EVENT_CHAT_NAME_CHANGE);
        mFirebaseStats.track(StatEvent.EVENT_CHAT_NAME_CHANGE);
    }

    public static void onChatReviewView(boolean myReview) {
        if (mAmplitudeStats == null || mFirebaseStats == null) {
            throw new IllegalStateException("Must call Stats.initialize() before calling an event");
        }

        JSONObject properties = new JSONObject();
        try {
            // getBooleanValue turns the flag into "True" or "False", so myReview true is logged as
            // {"My Review":"True"}.
            properties.put("My Review", getBooleanValue(myReview));
        } catch (JSONException e) {
            // Stats should never break app flow...instead just print trace here and continue
            e.printStackTrace();
        }

        mAmplitudeStats.track(StatEvent.EVENT_CHAT_VIEW_REVIEW, properties);
        mFirebaseStats.track(StatEvent.EVENT_CHAT_VIEW_REVIEW, properties);
    }

    public static void onChatUnarchive() {
        if (mAmplitudeStats == null || mFirebaseStats == null) {
            throw new IllegalStateException("Must call Stats.initialize() before calling an event");
        }

        mAmplitudeStats.track(StatEvent.EVENT_CHAT_UNARCHIVE);
        mFirebaseStats.track(StatEvent.EVENT_CHAT_UNARCHIVE);
    }

    public static void onCollectionRefresh(String id, String type) {
        if (mAmplitudeStats == null || mFirebaseStats == null) {
            throw new IllegalStateException("Must call Stats.initialize() before calling an event");
        }

        // Properties come from the Amplitude dispatcher's getCollectionProperties and are passed
        // to both backends unchanged; this method adds nothing of its own.
        JSONObject properties = mAmplitudeStats.getCollectionProperties(id, type);
        mAmplitudeStats.track(StatEvent.EVENT_COLLECTION_REFRESH, properties);
        mFirebaseStats.track(StatEvent.EVENT_COLLECTION_REFRESH, properties);
    }

    public static void onCollectionScroll(String id, String type) {
        if (mAmplitudeStats == null || mFirebaseStats == null) {
            throw new IllegalStateException("Must call Stats.initialize() before calling an event");
        }

        // Same property source as onCollectionRefresh; only the event constant differs.
        JSONObject properties = mAmplitudeStats.getCollectionProperties(id, type);
        mAmplitudeStats.track(StatEvent.EVENT_COLLECTION_SCROLL, properties);
        mFirebaseStats.track(StatEvent.EVENT_COLLECTION_SCROLL, properties);
    }

    public static void onCollectionShare(String id, String type, String shareDestination) {
        if (mAmplitudeStats == null || mFirebaseStats == null) {
            throw new IllegalStateException("Must call Stats.initialize() before calling an event");
        }

        JSONObject properties = mAmplitudeStats.getCollectionProperties(id, type);
        // A null result is replaced by an empty object so the Destination put below has an object
        // to write into; the other collection methods pass the result through without this check.
        if (properties == null) properties = new JSONObject();
        try {
            // Adds to the object returned by getCollectionProperties, so Destination sits
            // alongside whatever keys that call produced.
            properties.put("Destination", shareDestination);
        } catch (JSONException e) {
            // Stats should never break app flow...instead just print trace here and continue
            e.printStackTrace();
        }

        mAmplitudeStats.track(StatEvent.EVENT_COLLECTION_SHARE, properties);
        mFirebaseStats.track(StatEvent.EVENT_COLLECTION_SHARE, properties);
    }

    public static void onCollectionView(String id, String type) {
        if (mAmplitudeStats == null || mFirebaseStats == null) {
            throw new IllegalStateException("Must call Stats.initialize() before calling an event");
        }

        // View, refresh and scroll for collections all share the same id/type property set.
        JSONObject properties = mAmplitudeStats.getCollectionProperties(id, type);
        mAmplitudeStats.track(StatEvent.EVENT_COLLECTION_VIEW, properties);
        mFirebaseStats.track(StatEvent.EVENT_COLLECTION_VIEW, properties);
    }

    public static void onCommentReportView() {
        // Report-screen views for each content kind share onReportView; COMMENT's value becomes
        // the "Type" property.
        onReportView(StatType.COMMENT);
    }

    public static void onCommunityAuthInvalidError(String errorLocation) {
        // Firebase-only event, so only that dispatcher is checked.
        if (mFirebaseStats == null) {
            throw new IllegalStateException("Must call Stats.initialize() before calling an event");
        }

        JSONObject properties = new JSONObject();
        try {
            // errorLocation is stored as given; a null value leaves the key out.
            properties.put("Error Location", errorLocation);
        } catch (JSONException e) {
            // Stats should never break app flow...instead just print trace here and continue
            e.printStackTrace();
        }

        // Only logged to Firebase
        mFirebaseStats.track(StatEvent.EVENT_COMMUNITY_ERROR_AUTH_INVALID, properties);
    }

    public static void onCommunityReportView() {
        // Community report views share EVENT_REPORT_VIEW with the other report kinds.
        onReportView(StatType.COMMUNITY);
    }

    public static void onContactLiveSupport() {
        // Screen views without properties go through onScreenView, which names the event after the
        // StatSource value.
        onScreenView(StatSource.SCREEN_LIVE_SUPPORT);
    }

    public static void onContactSyncView() {
        onScreenView(StatSource.SCREEN_CONTACT_SYNC);
    }

    public static void onCreateISOList() {
        if (mAmplitudeStats == null || mFirebaseStats == null) {
            throw new IllegalStateException("Must call Stats.initialize() before calling an event");
        }

        // Sign-up flow steps such as creating the ISO list and acknowledging it are tracked
        // without properties.
        mAmplitudeStats.track(StatEvent.EVENT_SIGNUP_CREATE_ISO_LIST);
        mFirebaseStats.track(StatEvent.EVENT_SIGNUP_CREATE_ISO_LIST);
    }

    public static void onCreateISOListAcknowledged() {
        if (mAmplitudeStats == null || mFirebaseStats == null) {
            throw new IllegalStateException("Must call Stats.initialize() before calling an event");
        }

        mAmplitudeStats.track(StatEvent.EVENT_SIGNUP_CREATE_ISO_LIST_ACKNOWLEDGED);
        mFirebaseStats.track(StatEvent.EVENT_SIGNUP_CREATE_ISO_LIST_ACKNOWLEDGED);
    }

    public static void onDeactivate() {
        if (mAmplitudeStats == null || mFirebaseStats == null) {
            throw new IllegalStateException("Must call Stats.initialize() before calling an event");
        }

        // The deactivate event is tracked before reset, so it is sent while the dispatcher still
        // holds its pre-reset state; the same track-then-reset order is used for each backend.
        mAmplitudeStats.track(StatEvent.EVENT_DEACTIVATE);
        mAmplitudeStats.reset();

        mFirebaseStats.track(StatEvent.EVENT_DEACTIVATE);
        mFirebaseStats.reset();
    }

    public static void onDeviceContactsRemove() {
        if (mAmplitudeStats == null || mFirebaseStats == null) {
            throw new IllegalStateException("Must call Stats.initialize() before calling an event");
        }

        // Removing synced contacts carries no properties.
        mAmplitudeStats.track(StatEvent.EVENT_REMOVE_CONTACTS_SYNC);
        mFirebaseStats.track(StatEvent.EVENT_REMOVE_CONTACTS_SYNC);
    }

    public static void onDeviceContactsSync(boolean on) {
        if (mAmplitudeStats == null || mFirebaseStats == null) {
            throw new IllegalStateException("Must call Stats.initialize() before calling an event");
        }

        // The toggle property is built by the Amplitude dispatcher's getToggleValueProperty for
        // both backends, with a separate call for each track so each receives its own object.
        mAmplitudeStats.track(StatEvent.EVENT_SETTINGS_CONTACTS_SYNC_TOGGLE,
                mAmplitudeStats.getToggleValueProperty(on));
        mFirebaseStats.track(StatEvent.EVENT_SETTINGS_CONTACTS_SYNC_TOGGLE,
                mAmplitudeStats.getToggleValueProperty(on));
    }

    public static void onDisplayNameEdit() {
        // Display-name edits share EVENT_PROFILE_EDIT; only the "Type" value differs.
        onProfileEdit(StatType.DISPLAY_NAME);
    }

    public static void onEditProfileView() {
        onScreenView(StatSource.SCREEN_EDIT_PROFILE);
    }

    public static void onEmailConfirmationAsked() {
        if (mAmplitudeStats == null || mFirebaseStats == null) {
            throw new IllegalStateException("Must call Stats.initialize() before calling an event");
        }

        mAmplitudeStats.track(StatEvent.EVENT_SIGNUP_EMAIL_CONFIRMATION_ASKED);
        mFirebaseStats.track(StatEvent.EVENT_SIGNUP_EMAIL_CONFIRMATION_ASKED);
    }

    public static void onEmailEdit() {
        onProfileEdit(StatType.EMAIL);
    }

    public static void onEmailNotifSettingChange(boolean value, String notifType) {
        if (mAmplitudeStats == null || mFirebaseStats == null) {
            throw new IllegalStateException("Must call Stats.initialize() before calling an event");
        }

        JSONObject properties = new JSONObject();
        try {
            properties.put("Type", notifType);
            // Example: onEmailNotifSettingChange(true, NOTIF_LIKES) logs
            // {"Type":"Likes","Value":"On"}; false would give "Off".
            properties.put("Value", value ? "On" : "Off");
        } catch (JSONException e) {
            // Stats should never break app flow...instead just print trace here and continue
            e.printStackTrace();
        }

        mAmplitudeStats.track(StatEvent.EVENT_SETTINGS_EMAIL_NOTIF_TOGGLE, properties);
        mFirebaseStats.track(StatEvent.EVENT_SETTINGS_EMAIL_NOTIF_TOGGLE, properties);
    }

    public static void onEmailNotifView() {
        // Email and push notification settings screens are separate screen views.
        onScreenView(StatSource.SCREEN_EMAIL_NOTIF_SETTINGS);
    }

    public static void onEmailPasswordSet() {
        if (mAmplitudeStats == null || mFirebaseStats == null) {
            throw new IllegalStateException("Must call Stats.initialize() before calling an event");
        }

        // Setting an email password during sign-up is logged without properties.
        mAmplitudeStats.track(StatEvent.EVENT_SIGNUP_SET_EMAIL_PASSWORD);
        mFirebaseStats.track(StatEvent.EVENT_SIGNUP_SET_EMAIL_PASSWORD);
    }

    public static void onFacebookContactsSync(boolean on) {
        if (mAmplitudeStats == null || mFirebaseStats == null) {
            throw new IllegalStateException("Must call Stats.initialize() before calling an event");
        }

        // Same toggle-property pattern as onDeviceContactsSync, using the Facebook friends event.
        mAmplitudeStats.track(StatEvent.EVENT_SETTINGS_FB_FRIENDS_TOGGLE,
                mAmplitudeStats.getToggleValueProperty(on));
        mFirebaseStats.track(StatEvent.EVENT_SETTINGS_FB_FRIENDS_TOGGLE,
                mAmplitudeStats.getToggleValueProperty(on));
    }

    public static void onFacebookFriendsSyncView() {
        onScreenView(StatSource.SCREEN_FB_FRIENDS_SYNC);
    }

    public static void onFeedRefresh(StatSource source) {
        if (mAmplitudeStats == null || mFirebaseStats == null) {
            throw new IllegalStateException("Must call Stats.initialize() before calling an event");
        }

        JSONObject properties = new JSONObject();
        try {
            // The feed events store the source's value under "Type", not "Source" as most other
            // source-carrying events do, so queries must use that key.
            properties.put("Type", source.getValue());
        } catch (JSONException e) {
            // Stats should never break app flow...instead just print trace here and continue
            e.printStackTrace();
        }

        mAmplitudeStats.track(StatEvent.EVENT_FEED_REFRESH, properties);
        mFirebaseStats.track(StatEvent.EVENT_FEED_REFRESH, properties);
    }

    public static void onFeedScroll(StatSource source) {
        if (mAmplitudeStats == null || mFirebaseStats == null) {
            throw new IllegalStateException("Must call Stats.initialize() before calling an event");
        }

        JSONObject properties = new JSONObject();
        try {
            // Same "Type" key as onFeedRefresh; the source comes from the argument, not the
            // pending source.
            properties.put("Type", source.getValue());
        } catch (JSONException e) {
            // Stats should never break app flow...instead just print trace here and continue
            e.printStackTrace();
        }

        mAmplitudeStats.track(StatEvent.EVENT_FEED_SCROLL, properties);
        mFirebaseStats.track(StatEvent.EVENT_FEED_SCROLL, properties);
    }

    public static void onFeedScrollToTop(StatSource source) {
        if (mAmplitudeStats == null || mFirebaseStats == null) {
            throw new IllegalStateException("Must call Stats.initialize() before calling an event");
        }

        JSONObject properties = new JSONObject();
        try {
            // Scrolling to the top is its own event, separate from ordinary feed scrolls.
            properties.put("Type", source.getValue());
        } catch (JSONException e) {
            // Stats should never break app flow...instead just print trace here and continue
            e.printStackTrace();
        }

        mAmplitudeStats.track(StatEvent.EVENT_FEED_SCROLL_TO_TOP, properties);
        mFirebaseStats.track(StatEvent.EVENT_FEED_SCROLL_TO_TOP, properties);
    }

    public static void onFeedSwitchToISO() {
        if (mAmplitudeStats == null || mFirebaseStats == null) {
            throw new IllegalStateException("Must call Stats.initialize() before calling an event");
        }

        // Switching between the ISO and trade feeds uses two distinct events with no properties.
        mAmplitudeStats.track(StatEvent.EVENT_SWITCH_ISO);
        mFirebaseStats.track(StatEvent.EVENT_SWITCH_ISO);
    }

    public static void onFeedSwitchToTrade() {
        if (mAmplitudeStats == null || mFirebaseStats == null) {
            throw new IllegalStateException("Must call Stats.initialize() before calling an event");
        }

        mAmplitudeStats.track(StatEvent.EVENT_SWITCH_TRADE);
        mFirebaseStats.track(StatEvent.EVENT_SWITCH_TRADE);
    }

    public static void onFeedView(StatSource source) {
        if (mAmplitudeStats == null || mFirebaseStats == null) {
            throw new IllegalStateException("Must call Stats.initialize() before calling an event");
        }

        JSONObject properties = new JSONObject();
        try {
            // A null source throws NullPointerException at getValue, and that exception is not
            // caught by the JSONException handler.
            properties.put("Type", source.getValue());
        } catch (JSONException e) {
            // Stats should never break app flow...instead just print trace here and continue
            e.printStackTrace();
        }

        mAmplitudeStats.track(StatEvent.EVENT_FEED_VIEW, properties);
        mFirebaseStats.track(StatEvent.EVENT_FEED_VIEW, properties);
    }

    public static void onFindFacebookFriendsView() {
        onScreenView(StatSource.SCREEN_FIND_FB_FRIENDS);
    }

    public static void onFollowerListView(boolean myProfile) {
        // Delegates with SCREEN_FOLLOWERS_LIST; the myProfile flag becomes "My Profile" as "True"
        // or "False".
        onProfileScreenView(StatSource.SCREEN_FOLLOWERS_LIST, myProfile);
    }

    public static void onFollowingListView(boolean myProfile) {
        onProfileScreenView(StatSource.SCREEN_FOLLOWING_LIST, myProfile);
    }

    public static void onFullNameSet() {
        if (mAmplitudeStats == null || mFirebaseStats == null) {
            throw new IllegalStateException("Must call Stats.initialize() before calling an event");
        }

        // Full-name and username steps of sign-up are separate events without properties.
        mAmplitudeStats.track(StatEvent.EVENT_SIGNUP_SET_FULL_NAME);
        mFirebaseStats.track(StatEvent.EVENT_SIGNUP_SET_FULL_NAME);
    }

    public static void onGenericError(int errorCode) {
        if (mAmplitudeStats == null || mFirebaseStats == null) {
            throw new IllegalStateException("Must call Stats.initialize() before calling an event");
        }

        JSONObject properties = new JSONObject();
        try {
            // Stored as a JSON number, so the error code 404 is logged as 404, not "404".
            properties.put("Error Code", errorCode);
        } catch (JSONException e) {
            // Stats should never break app flow...instead just print trace here and continue
            e.printStackTrace();
        }

        mAmplitudeStats.track(StatEvent.EVENT_GENERIC_ERROR, properties);
        mFirebaseStats.track(StatEvent.EVENT_GENERIC_ERROR, properties);
    }

    public static void onHelpCentreView() {
        // Help centre views are screen views named after SCREEN_HELP_CENTRE's value.
        onScreenView(StatSource.SCREEN_HELP_CENTRE);
    }

    public static void onISORepostClick() {
        if (mAmplitudeStats == null || mFirebaseStats == null) {
            throw new IllegalStateException("Must call Stats.initialize() before calling an event");
        }

        // ISO and trade repost clicks and confirmations are separate events so the two steps can
        // be compared.
        mAmplitudeStats.track(StatEvent.EVENT_ISO_REPOST_CLICK);
        mFirebaseStats.track(StatEvent.EVENT_ISO_REPOST_CLICK);
    }

    public static void onISORepostConfirm() {
        if (mAmplitudeStats == null || mFirebaseStats == null) {
            throw new IllegalStateException("Must call Stats.initialize() before calling an event");
        }

        mAmplitudeStats.track(StatEvent.EVENT_ISO_REPOST_CONFIRM);
        mFirebaseStats.track(StatEvent.EVENT_ISO_REPOST_CONFIRM);
    }

    public static void onISOTileClick() {
        if (mAmplitudeStats == null || mFirebaseStats == null) {
            throw new IllegalStateException("Must call Stats.initialize() before calling an event");
        }

        // Tile clicks carry no identifier of the tile.
        mAmplitudeStats.track(StatEvent.EVENT_ISO_TILE_CLICK);
        mFirebaseStats.track(StatEvent.EVENT_ISO_TILE_CLICK);
    }

    public static void onInAppUpdatedFailed(String error) {
        // Firebase-only event; Amplitude is neither checked nor called.
        if (mFirebaseStats == null) {
            throw new IllegalStateException("Must call Stats.initialize() before calling an event");
        }

        JSONObject properties = new JSONObject();
        try {
            // The error text is stored as given under "Error Message".
            properties.put("Error Message", error);
        } catch (JSONException e) {
            // Stats should never break app flow...instead just print trace here and continue
            e.printStackTrace();
        }

        mFirebaseStats.track(StatEvent.EVENT_IN_APP_UPDATE_FAILED, properties);
    }

    public static void onInviteFriendsCopyLink() {
        if (mAmplitudeStats == null || mFirebaseStats == null) {
            throw new IllegalStateException("Must call Stats.initialize() before calling an event");
        }

        // Copying the invite link carries no properties.
        mAmplitudeStats.track(StatEvent.EVENT_INVITE_FRIENDS_COPY_LINK);
        mFirebaseStats.track(StatEvent.EVENT_INVITE_FRIENDS_COPY_LINK);
    }

    public static void onInviteFriendsView() {
        if (mAmplitudeStats == null || mFirebaseStats == null) {
            throw new IllegalStateException("Must call Stats.initialize() before calling an event");
        }

        JSONObject properties = new JSONObject();
        // Pending source, defaulting to EMPTY, read here and cleared after tracking.
        StatSource source = getSource();
        try {
            properties.put("Source", source.getValue());
        } catch (JSONException e) {
            // Stats should never break app flow...instead just print trace here and continue
            e.printStackTrace();
        }
        mAmplitudeStats.track(StatEvent.EVENT_INVITE_FRIENDS_VIEW, properties);
        mFirebaseStats.track(StatEvent.EVENT_INVITE_FRIENDS_VIEW, properties);

        // Cleared after both track calls so later events do not inherit this source.
        setSource(null);
    }

    public static void onInviteSend(String destination) {
        if (mAmplitudeStats == null || mFirebaseStats == null) {
            throw new IllegalStateException("Must call Stats.initialize() before calling an event");
        }

        JSONObject properties = new JSONObject();
        try {
            // The destination string is logged as given; it is not checked against any fixed set.
            properties.put("Destination", destination);
        } catch (JSONException e) {
            // Stats should never break app flow...instead just print trace here and continue
            e.printStackTrace();
        }

        mAmplitudeStats.track(StatEvent.EVENT_INVITE_FRIENDS_SEND, properties);
        mFirebaseStats.track(StatEvent.EVENT_INVITE_FRIENDS_SEND, properties);
    }

    public static void onIsoAdd(String interest) {
        if (mAmplitudeStats == null || mFirebaseStats == null) {
            throw new IllegalStateException("Must call Stats.initialize() before calling an event");
        }

        JSONObject properties = new JSONObject();
        try {
            // The interest text is stored under "Value", the same key the search events use for
            // their terms.
            properties.put("Value", interest);
        } catch (JSONException e) {
            // Stats should never break app flow...instead just print trace here and continue
            e.printStackTrace();
        }

        mAmplitudeStats.track(StatEvent.EVENT_ISO_ADD, properties);
        mFirebaseStats.track(StatEvent.EVENT_ISO_ADD, properties);
    }

    public static void onIsoListSave() {
        if (mAmplitudeStats == null || mFirebaseStats == null) {
            throw new IllegalStateException("Must call Stats.initialize() before calling an event");
        }

        mAmplitudeStats.track(StatEvent.EVENT_ISO_LIST_SAVE);
        mFirebaseStats.track(StatEvent.EVENT_ISO_LIST_SAVE);
    }

    public static void onIsoListView(StatSource source, boolean myProfile) {
        if (mAmplitudeStats == null || mFirebaseStats == null) {
            throw new IllegalStateException("Must call Stats.initialize() before calling an event");
        }

        JSONObject properties = new JSONObject();
        try {
            // The source comes from the argument, so this method neither reads nor clears the
            // pending source.
            properties.put("Source", source.getValue());
            properties.put("My Profile", getBooleanValue(myProfile));
        } catch (JSONException e) {
            // Stats should never break app flow...instead just print trace here and continue
            e.printStackTrace();
        }

        mAmplitudeStats.track(StatEvent.EVENT_ISO_VIEW, properties);
        mFirebaseStats.track(StatEvent.EVENT_ISO_VIEW, properties);
    }

    public static void onIsoRemove() {
        if (mAmplitudeStats == null || mFirebaseStats == null) {
            throw new IllegalStateException("Must call Stats.initialize() before calling an event");
        }

        mAmplitudeStats.track(StatEvent.EVENT_ISO_REMOVE);
        mFirebaseStats.track(StatEvent.EVENT_ISO_REMOVE);
    }

    public static void onLargePhotoView(boolean myProfile) {
        // Large-photo views on a profile go through onProfileScreenView, while
        // onPostLargePhotoView logs the same screen through onPostScreenView with a post id.
        onProfileScreenView(StatSource.SCREEN_LARGE_PHOTO, myProfile);
    }

    /**
     * Handles Stats login events
     * <p>
     * Sets the default super properties before tracking the login
     *
     * @param authPerson Current user (post login)
     * @param signupType SignUp Type enum for this account
     */
    public static void onLogin(AuthPerson authPerson, int signupType) {
        if (mAmplitudeStats == null || mFirebaseStats == null) {
            throw new IllegalStateException("Must call Stats.initialize() before calling an event");
        }

        // Converted before the super properties are set, but only used in the event properties
        // below.
        String signupTypeStr = getSignupType(signupType);

        // Super properties are set on both dispatchers before the login event is tracked, so
        // whatever they record is already in place when EVENT_LOGIN is sent.
        mAmplitudeStats.setDefaultSuperProperties(authPerson, signupType);
        mFirebaseStats.setDefaultSuperProperties(authPerson, signupType);

        JSONObject properties = new JSONObject();
        try {
            // Example: signupType TYPE_EMAIL logs {"Type":"Email"}; any code other than email or
            // Facebook logs "Google".
            properties.put("Type", signupTypeStr);
        } catch (JSONException e) {
            // Stats should never break app flow...instead just print trace here and continue
            e.printStackTrace();
        }

        mAmplitudeStats.track(StatEvent.EVENT_LOGIN, properties);
        mFirebaseStats.track(StatEvent.EVENT_LOGIN, properties);
    }

    public static void onLoginView() {
        onScreenView(StatSource.SCREEN_LOGIN);
    }

    public static void onLogout() {
        if (mAmplitudeStats == null || mFirebaseStats == null) {
            throw new IllegalStateException("Must call Stats.initialize() before calling an event");
        }

        // Logout is tracked before reset on each dispatcher, the same order as onDeactivate.
        mAmplitudeStats.track(StatEvent.EVENT_LOG_OUT);
        mAmplitudeStats.reset();

        mFirebaseStats.track(StatEvent.EVENT_LOG_OUT);
        mFirebaseStats.reset();
    }

    public static void onMarketingNotificationView(String title) {
        if (mAmplitudeStats == null || mFirebaseStats == null) {
            throw new IllegalStateException("Must call Stats.initialize() before calling an event");
        }

        JSONObject properties = new JSONObject();
        try {
            // Marketing notification views record only the notification title.
            properties.put("Title", title);
        } catch (JSONException e) {
            // Stats should never break app flow...instead just print trace here and continue
            e.printStackTrace();
        }

        mAmplitudeStats.track(StatEvent.EVENT_NOTIFICATION_VIEW_MARKETING, properties);
        mFirebaseStats.track(StatEvent.EVENT_NOTIFICATION_VIEW_MARKETING, properties);
    }

    public static void onMessageReportView() {
        // Message report views use MESSAGE's value as "Type".
        onReportView(StatType.MESSAGE);
    }

    public static void onPasswordChange() {
        if (mAmplitudeStats == null || mFirebaseStats == null) {
            throw new IllegalStateException("Must call Stats.initialize() before calling an event");
        }

        // Password changes are recorded without properties.
        mAmplitudeStats.track(StatEvent.EVENT_SETTINGS_CHANGE_PASSWORD);
        mFirebaseStats.track(StatEvent.EVENT_SETTINGS_CHANGE_PASSWORD);
    }

    public static void onPostCommentAdd(boolean textType) {
        if (mAmplitudeStats == null || mFirebaseStats == null) {
            throw new IllegalStateException("Must call Stats.initialize() before calling an event");
        }

        // textType true selects TEXT and false IMAGE, the reverse of the flag in onChatMessageAdd.
        StatType type = textType ? StatType.TEXT : StatType.IMAGE;
        JSONObject properties = new JSONObject();
        try {
            properties.put("Type", type.getValue());
        } catch (JSONException e) {
            // Stats should never break app flow...instead just print trace here and continue
            e.printStackTrace();
        }

        mAmplitudeStats.track(StatEvent.EVENT_POST_ADD_COMMENT, properties);
        mFirebaseStats.track(StatEvent.EVENT_POST_ADD_COMMENT, properties);
    }

    public static void onPostCommentRemove(boolean textType) {
        if (mAmplitudeStats == null || mFirebaseStats == null) {
            throw new IllegalStateException("Must call Stats.initialize() before calling an event");
        }

        // Removal uses the same TEXT/IMAGE choice as onPostCommentAdd, with a different event.
        StatType type = textType ? StatType.TEXT : StatType.IMAGE;
        JSONObject properties = new JSONObject();
        try {
            properties.put("Type", type.getValue());
        } catch (JSONException e) {
            // Stats should never break app flow...instead just print trace here and continue
            e.printStackTrace();
        }

        mAmplitudeStats.track(StatEvent.EVENT_POST_REMOVE_COMMENT, properties);
        mFirebaseStats.track(StatEvent.EVENT_POST_REMOVE_COMMENT, properties);
    }

    public static void onPostCommentsView(String id) {
        // Post sub-screens share EVENT_POST_VIEW_SCREEN, with the screen named under "Type".
        onPostScreenView(id, StatSource.SCREEN_COMMENTS);
    }

    public static void onPostCreateAnotherPost() {
        if (mAmplitudeStats == null) {
            throw new IllegalStateException("Must call Stats.initialize() before calling an event");
        }

        // Post-creation follow-up actions carry no properties.
        mAmplitudeStats.track(StatEvent.EVENT_POST_CREATE_ANOTHER_POST);
        mFirebaseStats.track(StatEvent.EVENT_POST_CREATE_ANOTHER_POST);
    }

    public static void onPostCreateCancel() {
        if (mAmplitudeStats == null) {
            throw new IllegalStateException("Must call Stats.initialize() before calling an event");
        }

        // Cancelling post creation is recorded without properties.
        mAmplitudeStats.track(StatEvent.EVENT_POST_CREATE_CANCEL);
        mFirebaseStats.track(StatEvent.EVENT_POST_CREATE_CANCEL);
    }

    public static void onPostCreateComplete(BigInteger btzValue) {
        if (mAmplitudeStats == null || mFirebaseStats == null) {
            throw new IllegalStateException("Must call Stats.initialize() before calling an event");
        }

        JSONObject properties = new JSONObject();
        // With a null btzValue the key is left out and the event is still tracked with an empty
        // properties object.
        if (btzValue != null) {
            try {
                // intValue keeps only the low 32 bits of the BigInteger, so the logged number
                // equals btzValue only while it fits in an int; 1500 is logged as 1500.
                properties.put("BTZ Value", btzValue.intValue());
            } catch (JSONException e) {
                // Stats should never break app flow...instead just print trace here and continue
                e.printStackTrace();
            }
        }

        mAmplitudeStats.track(StatEvent.EVENT_POST_CREATE_COMPLETE, properties);
        mFirebaseStats.track(StatEvent.EVENT_POST_CREATE_COMPLETE, properties);
    }

    public static void onPostCreateSaveLocation(String location) {
        if (mAmplitudeStats == null) {
            throw new IllegalStateException("Must call Stats.initialize() before calling an event");
        }

        JSONObject properties = new JSONObject();
        try {
            // The location string is stored under "City" as given.
            properties.put("City", location);
        } catch (JSONException e) {
            // Stats should never break app flow...instead just print trace here and continue
            e.printStackTrace();
        }

        mAmplitudeStats.track(StatEvent.EVENT_POST_CREATE_SAVE_LOCATION, properties);
        mFirebaseStats.track(StatEvent.EVENT_POST_CREATE_SAVE_LOCATION, properties);
    }

    public static void onPostCreateStart(StatSource source) {
        if (mAmplitudeStats == null || mFirebaseStats == null) {
            throw new IllegalStateException("Must call Stats.initialize() before calling an event");
        }

        JSONObject properties = new JSONObject();
        try {
            // The source comes from the argument, not the pending source.
            properties.put("Source", source.getValue());
        } catch (JSONException e) {
            // Stats should never break app flow...instead just print trace here and continue
            e.printStackTrace();
        }

        mAmplitudeStats.track(StatEvent.EVENT_POST_CREATE_START, properties);
        mFirebaseStats.track(StatEvent.EVENT_POST_CREATE_START, properties);
    }

    public static void onPostDelete(String id) {
        if (mAmplitudeStats == null || mFirebaseStats == null) {
            throw new IllegalStateException("Must call Stats.initialize() before calling an event");
        }

        JSONObject properties = new JSONObject();
        try {
            // Delete, delist, relist, follow, like and their reverses all log just the post id
            // under "Post ID".
            properties.put("Post ID", id);
        } catch (JSONException e) {
            // Stats should never break app flow...instead just print trace here and continue
            e.printStackTrace();
        }

        mAmplitudeStats.track(StatEvent.EVENT_POST_DELETE, properties);
        mFirebaseStats.track(StatEvent.EVENT_POST_DELETE, properties);
    }

    public static void onPostDelist(String id) {
        if (mAmplitudeStats == null || mFirebaseStats == null) {
            throw new IllegalStateException("Must call Stats.initialize() before calling an event");
        }

        JSONObject properties = new JSONObject();
        try {
            // Delisting records the post id only.
            properties.put("Post ID", id);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        mAmplitudeStats.track(StatEvent.EVENT_POST_DELIST, properties);
        mFirebaseStats.track(StatEvent.EVENT_POST_DELIST, properties);
    }

    public static void onPostEditCancel() {
        if (mAmplitudeStats == null || mFirebaseStats == null) {
            throw new IllegalStateException("Must call Stats.initialize() before calling an event");
        }

        // Edit start and cancel carry no properties.
        mAmplitudeStats.track(StatEvent.EVENT_POST_EDIT_CANCEL);
        mFirebaseStats.track(StatEvent.EVENT_POST_EDIT_CANCEL);
    }

    public static void onPostEditComplete(BigInteger btzValue) {
        if (mAmplitudeStats == null || mFirebaseStats == null) {
            throw new IllegalStateException("Must call Stats.initialize() before calling an event");
        }

        JSONObject properties = new JSONObject();
        // Same null and int handling of btzValue as onPostCreateComplete.
        if (btzValue != null) {
            try {
                properties.put("BTZ Value", btzValue.intValue());
            } catch (JSONException e) {
                // Stats should never break app flow...instead just print trace here and continue
                e.printStackTrace();
            }
        }

        mAmplitudeStats.track(StatEvent.EVENT_POST_EDIT_COMPLETE, properties);
        mFirebaseStats.track(StatEvent.EVENT_POST_EDIT_COMPLETE, properties);
    }

    public static void onPostEditStart() {
        if (mAmplitudeStats == null || mFirebaseStats == null) {
            throw new IllegalStateException("Must call Stats.initialize() before calling an event");
        }

        // Edit start is recorded without the post id.
        mAmplitudeStats.track(StatEvent.EVENT_POST_EDIT_START);
        mFirebaseStats.track(StatEvent.EVENT_POST_EDIT_START);
    }

    public static void onPostFollow(String id) {
        if (mAmplitudeStats == null || mFirebaseStats == null) {
            throw new IllegalStateException("Must call Stats.initialize() before calling an event");
        }

        JSONObject properties = new JSONObject();
        try {
            // A null id leaves "Post ID" out of the properties.
            properties.put("Post ID", id);
        } catch (JSONException e) {
            // Stats should never break app flow...instead just print trace here and continue
            e.printStackTrace();
        }

        mAmplitudeStats.track(StatEvent.EVENT_POST_FOLLOW, properties);
        mFirebaseStats.track(StatEvent.EVENT_POST_FOLLOW, properties);
    }

    public static void onPostLargePhotoView(String id) {
        // Delegates with SCREEN_LARGE_PHOTO, logged alongside the post id.
        onPostScreenView(id, StatSource.SCREEN_LARGE_PHOTO);
    }

    public static void onPostLike(String id) {
        if (mAmplitudeStats == null || mFirebaseStats == null) {
            throw new IllegalStateException("Must call Stats.initialize() before calling an event");
        }

        JSONObject properties = new JSONObject();
        try {
            // Like and unlike are separate events keyed only by post id.
            properties.put("Post ID", id);
        } catch (JSONException e) {
            // Stats should never break app flow...instead just print trace here and continue
            e.printStackTrace();
        }

        mAmplitudeStats.track(StatEvent.EVENT_POST_LIKE, properties);
        mFirebaseStats.track(StatEvent.EVENT_POST_LIKE, properties);
    }

    public static void onPostLikesView(String id) {
        // Post likes list views go through onPostScreenView with SCREEN_POST_LIKES.
        onPostScreenView(id, StatSource.SCREEN_POST_LIKES);
    }

    public static void onPostMakeOffer(String id) {
        if (mAmplitudeStats == null || mFirebaseStats == null) {
            throw new IllegalStateException("Must call Stats.initialize() before calling an event");
        }

        JSONObject properties = new JSONObject();
        try {
            // Making an offer on a post logs the post id only.
            properties.put("Post ID", id);
        } catch (JSONException e) {
            // Stats should never break app flow...instead just print trace here and continue
            e.printStackTrace();
        }

        mAmplitudeStats.track(StatEvent.EVENT_POST_MAKE_OFFER, properties);
        mFirebaseStats.track(StatEvent.EVENT_POST_MAKE_OFFER, properties);
    }

    public static void onPostMapView() {
        // The post map is logged as a screen view without a post id.
        onScreenView(StatSource.SCREEN_POST_MAP);
    }

    public static void onPostRelist(String id) {
        if (mAmplitudeStats == null || mFirebaseStats == null) {
            throw new IllegalStateException("Must call Stats.initialize() before calling an event");
        }

        JSONObject properties = new JSONObject();
        try {
            // Relisting records the post id under the same key as delisting.
            properties.put("Post ID", id);
        } catch (JSONException e) {
            // Stats should never break app flow...instead just print trace here and continue
            e.printStackTrace();
        }

        mAmplitudeStats.track(StatEvent.EVENT_POST_RELIST, properties);
        mFirebaseStats.track(StatEvent.EVENT_POST_RELIST, properties);
    }

    /**
     * Generically handles calls for report events
     *
     * @param statType StatType of reported item
     */
    private static void onReportView(StatType statType) {
        if (mAmplitudeStats == null || mFirebaseStats == null) {
            throw new IllegalStateException("Must call Stats.initialize() before calling an event");
        }

        JSONObject properties = new JSONObject();
        try {
            // Shared by each *ReportView method; the StatType value tells which kind of content's
            // report screen was opened, all under EVENT_REPORT_VIEW.
            properties.put("Type", statType.getValue());
        } catch (JSONException e) {
            // Stats should never break app flow...instead just print trace here and continue
            e.printStackTrace();
        }

        mAmplitudeStats.track(StatEvent.EVENT_REPORT_VIEW, properties);
        mFirebaseStats.track(StatEvent.EVENT_REPORT_VIEW, properties);
    }

    public static void onPostReportView() {
        // Post report views use POST's value as "Type".
        onReportView(StatType.POST);
    }

    /**
     * Handles Stats appear events for Post objects
     *
     * @param postId Post id
     * @param source Post source
     */
    private static void onPostScreenView(String postId, StatSource source) {
        if (mAmplitudeStats == null || mFirebaseStats == null) {
            throw new IllegalStateException("Must call Stats.initialize() before calling an event");
        }

        JSONObject properties = new JSONObject();
        try {
            properties.put("Post ID", postId);
            // Example: onPostLikesView("p1") logs {"Post ID":"p1","Type":<SCREEN_POST_LIKES
            // value>} under EVENT_POST_VIEW_SCREEN.
            properties.put("Type", source.getValue());
        } catch (JSONException e) {
            // Stats should never break app flow...instead just print trace here and continue
            e.printStackTrace();
        }

        mAmplitudeStats.track(StatEvent.EVENT_POST_VIEW_SCREEN, properties);
        mFirebaseStats.track(StatEvent.EVENT_POST_VIEW_SCREEN, properties);
    }

    public static void onPostShare(String id, String destination) {
        if (mAmplitudeStats == null || mFirebaseStats == null) {
            throw new IllegalStateException("Must call Stats.initialize() before calling an event");
        }

        JSONObject properties = new JSONObject();
        try {
            properties.put("Post ID", id);
            // Source is fixed to SCREEN_POST here; onPostShareFromCreate sends the same event with
            // SCREEN_CREATE_POST, so "Source" separates the two share paths.
            properties.put("Source", StatSource.SCREEN_POST.getValue());
            properties.put("Destination", destination);
        } catch (JSONException e) {
            // Stats should never break app flow...instead just print trace here and continue
            e.printStackTrace();
        }

        mAmplitudeStats.track(StatEvent.EVENT_POST_SHARE, properties);
        mFirebaseStats.track(StatEvent.EVENT_POST_SHARE, properties);
    }

    public static void onPostShareFromCreate(String id, String destination) {
        if (mAmplitudeStats == null) {
            throw new IllegalStateException("Must call Stats.initialize() before calling an event");
        }

        JSONObject properties = new JSONObject();
        try {
            properties.put("Post ID", id);
            // Same event and keys as onPostShare, with the create-post screen as source.
            properties.put("Source", StatSource.SCREEN_CREATE_POST.getValue());
            properties.put("Destination", destination);
        } catch (JSONException e) {
            // Stats should never break app flow...instead just print trace here and continue
            e.printStackTrace();
        }

        mAmplitudeStats.track(StatEvent.EVENT_POST_SHARE, properties);
        mFirebaseStats.track(StatEvent.EVENT_POST_SHARE, properties);
    }

    public static void onPostStatusSet(String id, int status) {
        if (mAmplitudeStats == null || mFirebaseStats == null) {
            throw new IllegalStateException("Must call Stats.initialize() before calling an event");
        }

        JSONObject properties = new JSONObject();
        String statusString;
        // Item.STATUS_AVAILABLE and Item.STATUS_PENDING are used as case labels, so they must be
        // compile-time constants.
        switch (status) {
            case Item.STATUS_AVAILABLE:
                statusString = "Available";
                break;
            case Item.STATUS_PENDING:
                statusString = "Pending";
                break;
            default:
                // Every status other than available and pending lands here, so any unlisted value
                // is logged as "Complete".
                statusString = "Complete";
                break;
        }
        try {
            properties.put("Post ID", id);
            properties.put("Status", statusString);
        } catch (JSONException e) {
            // Stats should never break app flow...instead just print trace here and continue
            e.printStackTrace();
        }

        mAmplitudeStats.track(StatEvent.EVENT_POST_SET_TRADE_STATUS, properties);
        mFirebaseStats.track(StatEvent.EVENT_POST_SET_TRADE_STATUS, properties);
    }

    public static void onPostUnfollow(String id) {
        if (mAmplitudeStats == null || mFirebaseStats == null) {
            throw new IllegalStateException("Must call Stats.initialize() before calling an event");
        }

        JSONObject properties = new JSONObject();
        try {
            // Unfollowing records only the post id.
            properties.put("Post ID", id);
        } catch (JSONException e) {
            // Stats should never break app flow...instead just print trace here and continue
            e.printStackTrace();
        }

        mAmplitudeStats.track(StatEvent.EVENT_POST_UNFOLLOW, properties);
        mFirebaseStats.track(StatEvent.EVENT_POST_UNFOLLOW, properties);
    }

    public static void onPostUnlike(String id) {
        if (mAmplitudeStats == null || mFirebaseStats == null) {
            throw new IllegalStateException("Must call Stats.initialize() before calling an event");
        }

        JSONObject properties = new JSONObject();
        try {
            // Unlike mirrors onPostLike with its own event.
            properties.put("Post ID", id);
        } catch (JSONException e) {
            // Stats should never break app flow...instead just print trace here and continue
            e.printStackTrace();
        }

        mAmplitudeStats.track(StatEvent.EVENT_POST_UNLIKE, properties);
        mFirebaseStats.track(StatEvent.EVENT_POST_UNLIKE, properties);
    }

    public static void onPostView(String id) {
        if (mAmplitudeStats == null || mFirebaseStats == null) {
            throw new IllegalStateException("Must call Stats.initialize() before calling an event");
        }

        // Pending source read here, defaulting to EMPTY, and cleared after tracking.
        StatSource source = getSource();
        JSONObject properties = new JSONObject();
        try {
            properties.put("Post ID", id);
            properties.put("Source", source.getValue());
        } catch (JSONException e) {
            // Stats should never break app flow...instead just print trace here and continue
            e.printStackTrace();
        }

        mAmplitudeStats.track(StatEvent.EVENT_POST_VIEW, properties);
        mFirebaseStats.track(StatEvent.EVENT_POST_VIEW, properties);

        // Clearing after tracking keeps a source set for this post view from being reused by the
        // next one.
        setSource(null);
    }

    public static void onPrevSearchDelete(StatType type) {
        if (mAmplitudeStats == null || mFirebaseStats == null) {
            throw new IllegalStateException("Must call Stats.initialize() before calling an event");
        }

        JSONObject properties = new JSONObject();
        try {
            // The type's value is logged under "Type" for deleting a previous search.
            properties.put("Type", type.getValue());
        } catch (JSONException e) {
            // Stats should never break app flow...instead just print trace here and continue
            e.printStackTrace();
        }

        mAmplitudeStats.track(StatEvent.EVENT_SEARCH_DELETE_PREV_SEARCH, properties);
        mFirebaseStats.track(StatEvent.EVENT_SEARCH_DELETE_PREV_SEARCH, properties);
    }

    public static void onPrivacyPolicyView() {
        // Privacy policy views are plain screen views.
        onScreenView(StatSource.SCREEN_PRIVACY_POLICY);
    }

    /**
     * Handles generic calls for profile edits
     *
     * @param statType StatType of profile aspect being edited
     */
    private static void onProfileEdit(StatType statType) {
        if (mAmplitudeStats == null || mFirebaseStats == null) {
            throw new IllegalStateException("Must call Stats.initialize() before calling an event");
        }

        JSONObject properties = new JSONObject();
        try {
            // Shared by the profile-field edit methods (bio, display name, email, username,
            // picture); only this "Type" value differs between them.
            properties.put("Type", statType.getValue());
        } catch (JSONException e) {
            // Stats should never break app flow...instead just print trace here and continue
            e.printStackTrace();
        }

        mAmplitudeStats.track(StatEvent.EVENT_PROFILE_EDIT, properties);
        mFirebaseStats.track(StatEvent.EVENT_PROFILE_EDIT, properties);
    }

    public static void onProfileEditCancel() {
        if (mAmplitudeStats == null || mFirebaseStats == null) {
            throw new IllegalStateException("Must call Stats.initialize() before calling an event");
        }

        // Cancelling a profile edit carries no properties.
        mAmplitudeStats.track(StatEvent.EVENT_PROFILE_EDIT_CANCEL);
        mFirebaseStats.track(StatEvent.EVENT_PROFILE_EDIT_CANCEL);
    }

    public static void onProfilePictureChange() {
        // A profile picture change is logged as a profile edit with IMAGE's value as "Type".
        onProfileEdit(StatType.IMAGE);
    }

    /**
     * Handles calls for profile screen views
     *
     * @param statSource StatSource of profile sub-item
     * @param myProfile  Whether the profile being viewed is the user's
     */
    private static void onProfileScreenView(StatSource statSource, boolean myProfile) {
        if (mAmplitudeStats == null || mFirebaseStats == null) {
            throw new IllegalStateException("Must call Stats.initialize() before calling an event");
        }

        JSONObject properties = new JSONObject();
        try {
            // The screen goes under "Type" and the profile flag under "My Profile" as "True" or
            // "False"; followers, following and large-photo views all use this method.
            properties.put("Type", statSource.getValue());
            properties.put("My Profile", getBooleanValue(myProfile));
        } catch (JSONException e) {
            // Stats should never break app flow...instead just print trace here and continue
            e.printStackTrace();
        }

        mAmplitudeStats.track(StatEvent.EVENT_PROFILE_VIEW_SCREEN, properties);
        mFirebaseStats.track(StatEvent.EVENT_PROFILE_VIEW_SCREEN, properties);
    }

    public static void onProfileShare(String userId, boolean mine, String destination) {
        JSONObject properties = new JSONObject();
        try {
            // Profile shares log the user id, the "My Profile" flag as "True"/"False" and the
            // destination as given.
            properties.put("User Id", userId);
            properties.put("My Profile", getBooleanValue(mine));
            properties.put("Destination", destination);
        } catch (JSONException e) {
            // Stats should never break app flow...instead just print trace here and continue
            e.printStackTrace();
        }

        mAmplitudeStats.track(StatEvent.EVENT_PROFILE_SHARE, properties);
        mFirebaseStats.track(StatEvent.EVENT_PROFILE_SHARE, properties);
    }

    public static void onProfileSocialAccountChange(StatType type, boolean enableLink) {
        if (mAmplitudeStats == null || mFirebaseStats == null) {
            throw new IllegalStateException("Must call Stats.initialize() before calling an event");
        }

        JSONObject properties = new JSONObject();
        try {
            properties.put("Type", type.getValue());
        } catch (JSONException e) {
            // Stats should never break app flow...instead just print trace here and continue
            e.printStackTrace();
        }

        // enableLink picks the link or unlink event; the properties are the same for both, holding
        // only the account type.
        mAmplitudeStats.track(enableLink ? StatEvent.EVENT_PROFILE_LINK_SOCIAL_ACCOUNT :
                StatEvent.EVENT_PROFILE_UNLINK_SOCIAL_ACCOUNT, properties);
        mFirebaseStats.track(enableLink ? StatEvent.EVENT_PROFILE_LINK_SOCIAL_ACCOUNT :
                StatEvent.EVENT_PROFILE_UNLINK_SOCIAL_ACCOUNT, properties);
    }

    public static void onProfileSocialAccountOpen(StatType type) {
        if (mAmplitudeStats == null || mFirebaseStats == null) {
            throw new IllegalStateException("Must call Stats.initialize() before calling an event");
        }

        JSONObject properties = new JSONObject();
        try {
            // Opening a linked social account records only the account type.
            properties.put("Type", type.getValue());
        } catch (JSONException e) {
            // Stats should never break app flow...instead just print trace here and continue
            e.printStackTrace();
        }

        mAmplitudeStats.track(StatEvent.EVENT_PROFILE_OPEN_SOCIAL_ACCOUNT, properties);
        mFirebaseStats.track(StatEvent.EVENT_PROFILE_OPEN_SOCIAL_ACCOUNT, properties);
    }

    public static void onProfileSwitchTab(StatType type, boolean myProfile) {
        if (mAmplitudeStats == null || mFirebaseStats == null) {
            throw new IllegalStateException("Must call Stats.initialize() before calling an event");
        }

        JSONObject properties = new JSONObject();
        try {
            properties.put("Type", type.getValue());
            // Tab switches record the tab type and whether the profile is the user's own.
            properties.put("My Profile", getBooleanValue(myProfile));
        } catch (JSONException e) {
            // Stats should never break app flow...instead just print trace here and continue
            e.printStackTrace();
        }

        mAmplitudeStats.track(StatEvent.EVENT_PROFILE_SWITCH_TAB, properties);
        mFirebaseStats.track(StatEvent.EVENT_PROFILE_SWITCH_TAB, properties);
    }

    public static void onProfileView(String userId, boolean mine) {
        if (mAmplitudeStats == null || mFirebaseStats == null) {
            throw new IllegalStateException("Must call Stats.initialize() before calling an event");
        }

        // Pending source, defaulting to EMPTY; the user id and profile flag come from the
        // arguments.
        StatSource source = getSource();
        JSONObject properties = new JSONObject();
        try {
            properties.put("User Id", userId);
            properties.put("My Profile", getBooleanValue(mine));
            properties.put("Source", source.getValue());
        } catch (JSONException e) {
            // Stats should never break app flow...instead just print trace here and continue
            e.printStackTrace();
        }

        mAmplitudeStats.track(StatEvent.EVENT_PROFILE_VIEW, properties);
        mFirebaseStats.track(StatEvent.EVENT_PROFILE_VIEW, properties);

        // Cleared after both track calls, like the other source-consuming events.
        setSource(null);
    }

    public static void onPushNotifSettingChange(boolean value, String notifType) {
        if (mAmplitudeStats == null || mFirebaseStats == null) {
            throw new IllegalStateException("Must call Stats.initialize() before calling an event");
        }

        JSONObject properties = new JSONObject();
        try {
            properties.put("Type", notifType);
            // Same "Type" and "On"/"Off" pattern as onEmailNotifSettingChange, under the push
            // notification event.
            properties.put("Value", value ? "On" : "Off");
        } catch (JSONException e) {
            // Stats should never break app flow...instead just print trace here and continue
            e.printStackTrace();
        }

        mAmplitudeStats.track(StatEvent.EVENT_SETTINGS_PUSH_NOTIF_TOGGLE, properties);
        mFirebaseStats.track(StatEvent.EVENT_SETTINGS_PUSH_NOTIF_TOGGLE, properties);
    }

    public static void onPushNotifView() {
        // Push notification settings views are screen views named after
        // SCREEN_PUSH_NOTIF_SETTINGS.
        onScreenView(StatSource.SCREEN_PUSH_NOTIF_SETTINGS);
    }

    public static void onQrCodeScannerView() {
        // QR scanner and QR code screens are logged as two separate screen views.
        onScreenView(StatSource.SCREEN_QR_CODE_SCANNER);
    }

    public static void onQrCodeView() {
        onScreenView(StatSource.SCREEN_QR_CODE);
    }

    public static void onReportSubmit(String reason, ReportType content) {
        if (mAmplitudeStats == null || mFirebaseStats == null) {
            throw new IllegalStateException("Must call Stats.initialize() before calling an event");
        }

        String itemId;
        StatType statType;

        // The report subtype decides both the id and the "Type" value; user, post, message and
        // comment ids are used as returned.
        if (content instanceof ReportType.UserReport) {
            itemId = ((ReportType.UserReport) content).getUserId();
            statType = StatType.USER;
        } else if (content instanceof ReportType.PostReport) {
            itemId = ((ReportType.PostReport) content).getPostId();
            statType = StatType.POST;
        } else if (content instanceof ReportType.MessageReport) {
            itemId = ((ReportType.MessageReport) content).getMessageId();
            statType = StatType.MESSAGE;
        } else if (content instanceof ReportType.CommentReport) {
            itemId = ((ReportType.CommentReport) content).getCommentId();
            statType = StatType.COMMENT;
        } else if (content instanceof ReportType.CommunityReport) {
            // String.valueOf turns the community id into text, so "ID" is always stored as a
            // string whichever report type it came from.
            itemId = String.valueOf(((ReportType.CommunityReport) content).getCommunityId());
            statType = StatType.COMMUNITY;
        } else {
            // Any content that is none of the five earlier types is treated as a topic report and
            // cast to TopicReport.
            itemId = String.valueOf(((ReportType.TopicReport) content).getTopicId());
            statType = StatType.TOPIC;
        }

        JSONObject properties = new JSONObject();
        try {
            properties.put("ID", itemId);
            properties.put("Reason", reason);
            // Example: a PostReport for post "p9" with reason "Spam" logs
            // {"ID":"p9","Reason":"Spam","Type":<POST value>}.
            properties.put("Type", statType.getValue());
        } catch (JSONException e) {
            // Stats should never break app flow...instead just print trace here and continue
            e.printStackTrace();
        }

        mAmplitudeStats.track(StatEvent.EVENT_REPORT_SUBMIT, properties);
        mFirebaseStats.track(StatEvent.EVENT_REPORT_SUBMIT, properties);
    }

    public static void onResetPasswordRequest() {
        if (mAmplitudeStats == null || mFirebaseStats == null) {
            throw new IllegalStateException("Must call Stats.initialize() before calling an event");
        }

        // Requesting a password reset carries no properties.
        mAmplitudeStats.track(StatEvent.EVENT_LOGIN_REQUEST_RESET_PASSWORD);
        mFirebaseStats.track(StatEvent.EVENT_LOGIN_REQUEST_RESET_PASSWORD);
    }

    public static void onResetPasswordView() {
        // The reset password screen is a plain screen view.
        onScreenView(StatSource.SCREEN_RESET_PASSWORD);
    }

    public static void onReviewComplete(String ratingStr, boolean comment) {
        if (mAmplitudeStats == null || mFirebaseStats == null) {
            throw new IllegalStateException("Must call Stats.initialize() before calling an event");
        }

        JSONObject properties = new JSONObject();
        try {
            properties.put("Rating", ratingStr);
            // "Rating" keeps the caller's string as given while "Comment" is a JSON boolean, not
            // the "True"/"False" strings.
            properties.put("Comment", comment);
        } catch (JSONException e) {
            // Stats should never break app flow...instead just print trace here and continue
            e.printStackTrace();
        }

        mAmplitudeStats.track(StatEvent.EVENT_REVIEW_COMPLETE, properties);
        mFirebaseStats.track(StatEvent.EVENT_REVIEW_COMPLETE, properties);
    }

    public static void onReviewRequestAccept() {
        if (mAmplitudeStats == null || mFirebaseStats == null) {
            throw new IllegalStateException("Must call Stats.initialize() before calling an event");
        }

        // Accepting and sending review requests are separate events without properties.
        mAmplitudeStats.track(StatEvent.EVENT_REVIEW_ACCEPT_REQUEST);
        mFirebaseStats.track(StatEvent.EVENT_REVIEW_ACCEPT_REQUEST);
    }

    public static void onReviewRequestPopupView() {
        if (mAmplitudeStats == null || mFirebaseStats == null) {
            throw new IllegalStateException("Must call Stats.initialize() before calling an event");
        }
        JSONObject properties = new JSONObject();
        try {
            // "Request" distinguishes this popup from onAcceptRequestPopupView, which uses the
            // same event with "Accept".
            properties.put("Type", "Request");
        } catch (JSONException e) {
            // Stats should never break app flow...instead just print trace here and continue
            e.printStackTrace();
        }

        mAmplitudeStats.track(StatEvent.EVENT_REVIEW_VIEW_EXPLANATION, properties);
        mFirebaseStats.track(StatEvent.EVENT_REVIEW_VIEW_EXPLANATION, properties);
    }

    public static void onReviewRequestSend() {
        if (mAmplitudeStats == null || mFirebaseStats == null) {
            throw new IllegalStateException("Must call Stats.initialize() before calling an event");
        }

        mAmplitudeStats.track(StatEvent.EVENT_REVIEW_SEND_REQUEST);
        mFirebaseStats.track(StatEvent.EVENT_REVIEW_SEND_REQUEST);
    }

    public static void onReviewStart() {
        if (mAmplitudeStats == null || mFirebaseStats == null) {
            throw new IllegalStateException("Must call Stats.initialize() before calling an event");
        }

        // Starting a review carries no properties.
        mAmplitudeStats.track(StatEvent.EVENT_REVIEW_START);
        mFirebaseStats.track(StatEvent.EVENT_REVIEW_START);
    }

    public static void onReviewsView(StatSource source, boolean myReviews) {
        if (mAmplitudeStats == null || mFirebaseStats == null) {
            throw new IllegalStateException("Must call Stats.initialize() before calling an event");
        }

        JSONObject properties = new JSONObject();
        try {
            // The reviews flag uses the "My Review" key, the same key onChatReviewView uses, with
            // getBooleanValue strings.
            properties.put("My Review", getBooleanValue(myReviews));
            properties.put("Source", source.getValue());
        } catch (JSONException e) {
            // Stats should never break app flow...instead just print trace here and continue
            e.printStackTrace();
        }

        mAmplitudeStats.track(StatEvent.EVENT_REVIEWS_VIEW, properties);
        mFirebaseStats.track(StatEvent.EVENT_REVIEWS_VIEW, properties);
    }

    public static void onRewardedAdClose() {
        if (mAmplitudeStats == null || mFirebaseStats == null) {
            throw new IllegalStateException("Must call Stats.initialize() before calling an event");
        }

        // Rewarded ad open, complete and close are three separate events with no properties.
        mAmplitudeStats.track(StatEvent.EVENT_REWARDED_AD_CLOSE);
        mFirebaseStats.track(StatEvent.EVENT_REWARDED_AD_CLOSE);
    }

    public static void onRewardedAdComplete() {
        if (mAmplitudeStats == null || mFirebaseStats == null) {
            throw new IllegalStateException("Must call Stats.initialize() before calling an event");
        }

        mAmplitudeStats.track(StatEvent.EVENT_REWARDED_AD_COMPLETE);
        mFirebaseStats.track(StatEvent.EVENT_REWARDED_AD_COMPLETE);
    }

    public static void onRewardedAdOpen() {
        if (mAmplitudeStats == null || mFirebaseStats == null) {
            throw new IllegalStateException("Must call Stats.initialize() before calling an event");
        }

        mAmplitudeStats.track(StatEvent.EVENT_REWARDED_AD_OPEN);
        mFirebaseStats.track(StatEvent.EVENT_REWARDED_AD_OPEN);
    }

    public static void onSavedSearchDelete() {
        if (mAmplitudeStats == null || mFirebaseStats == null) {
            throw new IllegalStateException("Must call Stats.initialize() before calling an event");
        }

        // Saved search delete and edit carry no properties; only saving records the term.
        mAmplitudeStats.track(StatEvent.EVENT_SAVED_SEARCH_DELETE);
        mFirebaseStats.track(StatEvent.EVENT_SAVED_SEARCH_DELETE);
    }

    public static void onSavedSearchEdit() {
        if (mAmplitudeStats == null || mFirebaseStats == null) {
            throw new IllegalStateException("Must call Stats.initialize() before calling an event");
        }

        mAmplitudeStats.track(StatEvent.EVENT_SAVED_SEARCH_EDIT);
        mFirebaseStats.track(StatEvent.EVENT_SAVED_SEARCH_EDIT);
    }

    public static void onSavedSearchSave(String term) {
        if (mAmplitudeStats == null || mFirebaseStats == null) {
            throw new IllegalStateException("Must call Stats.initialize() before calling an event");
        }

        JSONObject properties = new JSONObject();
        try {
            // The saved term is stored under "Value", the same key onSearch uses for the searched
            // text.
            properties.put("Value", term);
        } catch (JSONException e) {
            // Stats should never break app flow...instead just print trace here and continue
            e.printStackTrace();
        }

        mAmplitudeStats.track(StatEvent.EVENT_SAVED_SEARCH_SAVE, properties);
        mFirebaseStats.track(StatEvent.EVENT_SAVED_SEARCH_SAVE, properties);
    }

    private static void onScreenView(StatSource source) {
        if (mAmplitudeStats == null || mFirebaseStats == null) {
            throw new IllegalStateException("Must call Stats.initialize() before calling an event");
        }

        // Screen views are logged as events named after the screen
        mAmplitudeStats.track(new ScreenViewEvent(source.getValue()));
        // Each dispatcher receives its own ScreenViewEvent built from the source value, through
        // the AnalyticsEvent overload of track.
        mFirebaseStats.track(new ScreenViewEvent(source.getValue()));
    }

    public static void onSearch(String value) {
        if (mAmplitudeStats == null || mFirebaseStats == null) {
            throw new IllegalStateException("Must call Stats.initialize() before calling an event");
        }

        JSONObject properties = new JSONObject();
        try {
            properties.put("Value", value);
            // getSource is called inside the try, so the pending source, or EMPTY, is read at the
            // moment the properties are built.
            properties.put("Source", getSource().getValue());
        } catch (JSONException e) {
            // Stats should never break app flow...instead just print trace here and continue
            e.printStackTrace();
        }

        mAmplitudeStats.track(StatEvent.EVENT_SEARCH, properties);
        mFirebaseStats.track(StatEvent.EVENT_SEARCH, properties);

        // Cleared after tracking; onSearchCommunity and onSearchTopic follow the same pattern.
        setSource(null);
    }

    public static void onSearchCategoryView(Category category) {
        if (mAmplitudeStats == null || mFirebaseStats == null) {
            throw new IllegalStateException("Must call Stats.initialize() before calling an event");
        }

        // category must be non-null, as in onCategorySeeAll, because these getters run outside the
        // try.
        String categoryId = category.getId();
        String categoryTitle = category.getTitle();

        JSONObject properties = new JSONObject();
        try {
            properties.put("Category ID", categoryId);
            properties.put("Name", categoryTitle);
        } catch (JSONException e) {
            // Stats should never break app flow...instead just print trace here and continue
            e.printStackTrace();
        }

        mAmplitudeStats.track(StatEvent.EVENT_SEARCH_VIEW_CATEGORY, properties);
        mFirebaseStats.track(StatEvent.EVENT_SEARCH_VIEW_CATEGORY, properties);
    }

    public static void onSearchCommunity(String value) {
        if (mAmplitudeStats == null || mFirebaseStats == null) {
            throw new IllegalStateException("Must call Stats.initialize() before calling an event");
        }

        JSONObject properties = new JSONObject();
        try {
            properties.put("Value", value);
            // Community searches consume the pending source the same way as onSearch.
            properties.put("Source", getSource().getValue());
        } catch (JSONException e) {
            // Stats should never break app flow...instead just print trace here and continue
            e.printStackTrace();
        }

        mAmplitudeStats.track(StatEvent.EVENT_SEARCH_COMMUNITY, properties);
        mFirebaseStats.track(StatEvent.EVENT_SEARCH_COMMUNITY, properties);

        setSource(null);
    }

    public static void onSearchFilterApply() {
        if (mAmplitudeStats == null || mFirebaseStats == null) {
            throw new IllegalStateException("Must call Stats.initialize() before calling an event");
        }

        // Applying and resetting filters carry no properties.
        mAmplitudeStats.track(StatEvent.EVENT_SEARCH_APPLY_FILTER);
        mFirebaseStats.track(StatEvent.EVENT_SEARCH_APPLY_FILTER);
    }

    public static void onSearchFilterReset() {
        if (mAmplitudeStats == null || mFirebaseStats == null) {
            throw new IllegalStateException("Must call Stats.initialize() before calling an event");
        }

        mAmplitudeStats.track(StatEvent.EVENT_SEARCH_RESET_FILTER);
        mFirebaseStats.track(StatEvent.EVENT_SEARCH_RESET_FILTER);
    }

    public static void onSearchFilterView(StatSource source) {
        if (mAmplitudeStats == null || mFirebaseStats == null) {
            throw new IllegalStateException("Must call Stats.initialize() before calling an event");
        }

        JSONObject properties = new JSONObject();
        try {
            // The filter screen source comes from the argument, not the pending source.
            properties.put("Source", source.getValue());
        } catch (JSONException e) {
            // Stats should never break app flow...instead just print trace here and continue
            e.printStackTrace();
        }

        mAmplitudeStats.track(StatEvent.EVENT_SEARCH_VIEW_FILTERS, properties);
        mFirebaseStats.track(StatEvent.EVENT_SEARCH_VIEW_FILTERS, properties);
    }

    /**
     * Handles Stats for hashtag search term events
     *
     * @param value Search term
     */
    public static void onSearchHashtag(String value) {
        if (mAmplitudeStats == null || mFirebaseStats == null) {
            throw new IllegalStateException("Must call Stats.initialize() before calling an event");
        }

        JSONObject properties = new JSONObject();
        try {
            // Hashtag searches record the term only and do not touch the pending source.
            properties.put("Value", value);
        } catch (JSONException e) {
            // Stats should never break app flow...instead just print trace here and continue
            e.printStackTrace();
        }

        mAmplitudeStats.track(StatEvent.EVENT_SEARCH_HASHTAG, properties);
        mFirebaseStats.track(StatEvent.EVENT_SEARCH_HASHTAG, properties);
    }

    public static void onSearchISO(String value) {
        if (mAmplitudeStats == null || mFirebaseStats == null) {
            throw new IllegalStateException("Must call Stats.initialize() before calling an event");
        }

        JSONObject properties = new JSONObject();
        try {
            // ISO searches, like hashtag and user searches, record the term without any source.
            properties.put("Value", value);
        } catch (JSONException e) {
            // Stats should never break app flow...instead just print trace here and continue
            e.printStackTrace();
        }

        mAmplitudeStats.track(StatEvent.EVENT_SEARCH_ISO, properties);
        mFirebaseStats.track(StatEvent.EVENT_SEARCH_ISO, properties);
    }

    public static void onSearchSwitchTabs(StatType type) {
        if (mAmplitudeStats == null || mFirebaseStats == null) {
            throw new IllegalStateException("Must call Stats.initialize() before calling an event");
        }

        JSONObject properties = new JSONObject();
        try {
            // Switching search tabs records the tab type's value.
            properties.put("Type", type.getValue());
        } catch (JSONException e) {
            // Stats should never break app flow...instead just print trace here and continue
            e.printStackTrace();
        }

        mAmplitudeStats.track(StatEvent.EVENT_SEARCH_SWITCH_TABS, properties);
        mFirebaseStats.track(StatEvent.EVENT_SEARCH_SWITCH_TABS, properties);
    }

    public static void onSearchTopic(String value) {
        if (mAmplitudeStats == null || mFirebaseStats == null) {
            throw new IllegalStateException("Must call Stats.initialize() before calling an event");
        }

        JSONObject properties = new JSONObject();
        try {
            properties.put("Value", value);
            // Topic searches read the pending source and clear it after tracking.
            properties.put("Source", getSource().getValue());
        } catch (JSONException e) {
            // Stats should never break app flow...instead just print trace here and continue
            e.printStackTrace();
        }

        mAmplitudeStats.track(StatEvent.EVENT_SEARCH_TOPIC, properties);
        mFirebaseStats.track(StatEvent.EVENT_SEARCH_TOPIC, properties);

        setSource(null);
    }

    public static void onSearchUser(String value) {
        if (mAmplitudeStats == null || mFirebaseStats == null) {
            throw new IllegalStateException("Must call Stats.initialize() before calling an event");
        }

        JSONObject properties = new JSONObject();
        try {
            // User searches do not read or clear the pending source.
            properties.put("Value", value);
        } catch (JSONException e) {
            // Stats should never break app flow...instead just print trace here and continue
            e.printStackTrace();
        }

        mAmplitudeStats.track(StatEvent.EVENT_SEARCH_USER, properties);
        mFirebaseStats.track(StatEvent.EVENT_SEARCH_USER, properties);
    }

    public static void onSearchView() {
        // The search screen is a plain screen view.
        onScreenView(StatSource.SCREEN_SEARCH);
    }

    public static void onSettingsView() {
        // The settings screen is a plain screen view; onUpdateLocation treats SCREEN_SETTINGS
        // specially.
        onScreenView(StatSource.SCREEN_SETTINGS);
    }

    public static void onSettingsWalletPrivacyToggle(boolean enabled) {
        if (mAmplitudeStats == null || mFirebaseStats == null) {
            throw new IllegalStateException("Must call Stats.initialize() before calling an event");
        }

        JSONObject properties = new JSONObject();
        try {
            // Uses EVENT_SETTINGS_WALLET_PRIVACY_TOGGLE, while onWalletPrivacyToggle logs the same
            // "On"/"Off" value under EVENT_WALLET_TOGGLE_PRIVACY, so which method is called
            // decides the event.
            properties.put("Value", enabled ? "On" : "Off");
        } catch (JSONException e) {
            // Stats should never break app flow...instead just print trace here and continue
            e.printStackTrace();
        }

        mAmplitudeStats.track(StatEvent.EVENT_SETTINGS_WALLET_PRIVACY_TOGGLE, properties);
        mFirebaseStats.track(StatEvent.EVENT_SETTINGS_WALLET_PRIVACY_TOGGLE, properties);
    }

    /**
     * Handles Stats sign up events
     * <p>
     * Sets the default super properties before tracking the sign up.
     * <p>
     * See {@link #onLogin(AuthPerson, int)}
     *
     * @param person     Current user (post signup)
     * @param referrer   Optional referral friend, null if not referred
     * @param signupType Signup Type enum for this account
     */
    public static void onSignUp(AuthPerson person, Person referrer, int signupType) {
        if (mAmplitudeStats == null || mFirebaseStats == null) {
            throw new IllegalStateException("Must call Stats.initialize() before calling an event");
        }

        // Super properties are set before the sign-up event, the same order as onLogin.
        mAmplitudeStats.setDefaultSuperProperties(person, signupType);
        mFirebaseStats.setDefaultSuperProperties(person, signupType);

        String signupTypeStr = getSignupType(signupType);

        JSONObject properties = new JSONObject();
        try {
            properties.put("Type", signupTypeStr);
            // Example: a non-null referrer logs "Referred":"True", a null one "False"; the
            // referrer's own fields are not logged.
            properties.put("Referred", getBooleanValue(referrer != null));
        } catch (JSONException e) {
            // Stats should never break app flow...instead just print trace here and continue
            e.printStackTrace();
        }

        mAmplitudeStats.track(StatEvent.EVENT_SIGNUP, properties);
        mFirebaseStats.track(StatEvent.EVENT_SIGNUP, properties);

        // setReferred runs only for referred sign-ups and only after EVENT_SIGNUP has been tracked
        // on both dispatchers.
        if (referrer != null) {
            mAmplitudeStats.setReferred();
            mFirebaseStats.setReferred();
        }
    }

    public static void onSignUpError(int errorCode) {
        if (mAmplitudeStats == null || mFirebaseStats == null) {
            throw new IllegalStateException("Must call Stats.initialize() before calling an event");
        }

        JSONObject properties = new JSONObject();
        try {
            // Stored as a JSON number, as in onGenericError, but under the sign-up error event.
            properties.put("Error Code", errorCode);
        } catch (JSONException e) {
            // Stats should never break app flow...instead just print trace here and continue
            e.printStackTrace();
        }

        mAmplitudeStats.track(StatEvent.EVENT_SIGNUP_ERROR, properties);
        mFirebaseStats.track(StatEvent.EVENT_SIGNUP_ERROR, properties);
    }

    public static void onSigninButtonClick(StatType type, Person refer, boolean signup) {
        if (mAmplitudeStats == null || mFirebaseStats == null) {
            throw new IllegalStateException("Must call Stats.initialize() before calling an event");
        }

        // signup true logs SIGNUP's value under "Action", false logs LOGIN's.
        StatAction action = signup ? StatAction.SIGNUP : StatAction.LOGIN;

        JSONObject properties = new JSONObject();
        try {
            properties.put("Type", type.getValue());
            properties.put("Referred", getBooleanValue(refer != null));
            properties.put("Action", action.getValue());
        } catch (JSONException e) {
            // Stats should never break app flow...instead just print trace here and continue
            e.printStackTrace();
        }

        mAmplitudeStats.track(StatEvent.EVENT_SIGNIN_CLICK_BUTTON, properties);
        mFirebaseStats.track(StatEvent.EVENT_SIGNIN_CLICK_BUTTON, properties);
    }

    public static void onSignupAcceptPermission(StatType type, Person refer) {
        if (mAmplitudeStats == null || mFirebaseStats == null) {
            throw new IllegalStateException("Must call Stats.initialize() before calling an event");
        }

        JSONObject properties = new JSONObject();
        try {
            properties.put("Type", type.getValue());
            // Like onSigninButtonClick, the referral is recorded only as "True" or "False".
            properties.put("Referred", getBooleanValue(refer != null));
        } catch (JSONException e) {
            // Stats should never break app flow...instead just print trace here and continue
            e.printStackTrace();
        }

        mAmplitudeStats.track(StatEvent.EVENT_SIGNUP_ACCEPT_PERMISSION, properties);
        mFirebaseStats.track(StatEvent.EVENT_SIGNUP_ACCEPT_PERMISSION, properties);
    }

    public static void onSignupPhotoAdd() {
        if (mAmplitudeStats == null || mFirebaseStats == null) {
            throw new IllegalStateException("Must call Stats.initialize() before calling an event");
        }

        // Adding a photo during sign-up carries no properties.
        mAmplitudeStats.track(StatEvent.EVENT_SIGNUP_ADD_PHOTO);
        mFirebaseStats.track(StatEvent.EVENT_SIGNUP_ADD_PHOTO);
    }

    public static void onSurveyClose() {
        if (mAmplitudeStats == null || mFirebaseStats == null) {
            throw new IllegalStateException("Must call Stats.initialize() before calling an event");
        }

        // Closing a survey carries no properties.
        mAmplitudeStats.track(StatEvent.EVENT_SURVEY_CLOSE);
        mFirebaseStats.track(StatEvent.EVENT_SURVEY_CLOSE);
    }

    public static void onSurveyCopyPromoCode(String surveyId) {
        if (mAmplitudeStats == null || mFirebaseStats == null) {
            throw new IllegalStateException("Must call Stats.initialize() before calling an event");
        }

        JSONObject properties = new JSONObject();
        try {
            // The survey id is stored as given under "Survey ID".
            properties.put("Survey ID", surveyId);

        } catch (JSONException e) {
            // Stats should never break app flow...instead just print trace here and continue
            e.printStackTrace();
        }

        mAmplitudeStats.track(StatEvent.EVENT_SURVEY_COPY_PROMO_CODE, properties);
        mFirebaseStats.track(StatEvent.EVENT_SURVEY_COPY_PROMO_CODE, properties);
    }

    public static void onSurveyOpenCta(String surveyId) {
        if (mAmplitudeStats == null || mFirebaseStats == null) {
            throw new IllegalStateException("Must call Stats.initialize() before calling an event");
        }

        JSONObject properties = new JSONObject();
        try {
            // Opening the survey call to action records the survey id only.
            properties.put("Survey ID", surveyId);
        } catch (JSONException e) {
            // Stats should never break app flow...instead just print trace here and continue
            e.printStackTrace();
        }

        mAmplitudeStats.track(StatEvent.EVENT_SURVEY_OPEN_CTA, properties);
        mFirebaseStats.track(StatEvent.EVENT_SURVEY_OPEN_CTA, properties);
    }

    public static void onSurveyToggleDailyNotification(boolean enable) {
        if (mAmplitudeStats == null || mFirebaseStats == null) {
            throw new IllegalStateException("Must call Stats.initialize() before calling an event");
        }

        JSONObject properties = new JSONObject();
        try {
            // The toggle is logged as "On" or "Off", like the other settings toggles.
            properties.put("Value", enable ? "On" : "Off");
        } catch (JSONException e) {
            // Stats should never break app flow...instead just print trace here and continue
            e.printStackTrace();
        }

        mAmplitudeStats.track(StatEvent.EVENT_SURVEY_TOGGLE_DAILY_BTZ_DROP, properties);
        mFirebaseStats.track(StatEvent.EVENT_SURVEY_TOGGLE_DAILY_BTZ_DROP, properties);
    }

    public static void onTermsConditionView() {
        // Terms views are plain screen views.
        onScreenView(StatSource.SCREEN_TERMS);
    }

    public static void onTopicReportView() {
        // Topic report views use TOPIC's value as "Type".
        onReportView(StatType.TOPIC);
    }

    public static void onTradeRepostClick() {
        if (mAmplitudeStats == null || mFirebaseStats == null) {
            throw new IllegalStateException("Must call Stats.initialize() before calling an event");
        }

        // Trade repost click and confirm mirror the ISO repost pair.
        mAmplitudeStats.track(StatEvent.EVENT_TRADE_REPOST_CLICK);
        mFirebaseStats.track(StatEvent.EVENT_TRADE_REPOST_CLICK);
    }

    public static void onTradeRepostConfirm() {
        if (mAmplitudeStats == null || mFirebaseStats == null) {
            throw new IllegalStateException("Must call Stats.initialize() before calling an event");
        }

        mAmplitudeStats.track(StatEvent.EVENT_TRADE_REPOST_CONFIRM);
        mFirebaseStats.track(StatEvent.EVENT_TRADE_REPOST_CONFIRM);
    }

    public static void onTransactionView(StatSource source) {
        if (mAmplitudeStats == null || mFirebaseStats == null) {
            throw new IllegalStateException("Must call Stats.initialize() before calling an event");
        }

        JSONObject properties = new JSONObject();
        try {
            // The transaction screen source comes from the argument.
            properties.put("Source", source.getValue());
        } catch (JSONException e) {
            // Stats should never break app flow...instead just print trace here and continue
            e.printStackTrace();
        }

        mAmplitudeStats.track(StatEvent.EVENT_TRANSACTION_VIEW, properties);
        mFirebaseStats.track(StatEvent.EVENT_TRANSACTION_VIEW, properties);
    }

    public static void onUpdateLocation(boolean firstTime, StatSource source, Location location) {
        if (mAmplitudeStats == null || mFirebaseStats == null) {
            throw new IllegalStateException("Must call Stats.initialize() before calling an event");
        }

        JSONObject properties = new JSONObject();
        try {
            properties.put("New", getBooleanValue(firstTime));
            // location must be non-null, since getDistance runs before the properties are tracked
            // and a NullPointerException is not caught here.
            properties.put("Radius", location.getDistance());
            properties.put("Source", source.getValue());
        } catch (JSONException e) {
            // Stats should never break app flow...instead just print trace here and continue
            e.printStackTrace();
        }

        // equals is called on source, so a null source fails here if it did not already fail at
        // getValue.
        if (source.equals(StatSource.SCREEN_SETTINGS)) {
            // The city user property is only updated from the settings screen
            mAmplitudeStats.setCity(location.getCity());
            mFirebaseStats.setCity(location.getCity());
        }

        // The event is tracked after any setCity call, so a settings change updates the city
        // before the update event is sent.
        mAmplitudeStats.track(StatEvent.EVENT_UPDATE_LOCATION, properties);
        mFirebaseStats.track(StatEvent.EVENT_UPDATE_LOCATION, properties);
    }

    public static void onUserBlock(String id) {
        if (mAmplitudeStats == null || mFirebaseStats == null) {
            throw new IllegalStateException("Must call Stats.initialize() before calling an event");
        }

        JSONObject properties = new JSONObject();
        try {
            // Block and unblock log only the user id under "User Id".
            properties.put("User Id", id);
        } catch (JSONException e) {
            // Stats should never break app flow...instead just print trace here and continue
            e.printStackTrace();
        }

        mAmplitudeStats.track(StatEvent.EVENT_USER_BLOCK, properties);
        mFirebaseStats.track(StatEvent.EVENT_USER_BLOCK, properties);
    }

    public static void onUserFollow(String id, StatSource source) {
        if (mAmplitudeStats == null || mFirebaseStats == null) {
            throw new IllegalStateException("Must call Stats.initialize() before calling an event");
        }

        JSONObject properties = new JSONObject();
        try {
            properties.put("User Id", id);
            // Follow and unfollow take the source as an argument and do not touch the pending
            // source.
            properties.put("Source", source.getValue());
        } catch (JSONException e) {
            // Stats should never break app flow...instead just print trace here and continue
            e.printStackTrace();
        }

        mAmplitudeStats.track(StatEvent.EVENT_USER_FOLLOW, properties);
        mFirebaseStats.track(StatEvent.EVENT_USER_FOLLOW, properties);
    }

    public static void onUserReportView() {
        // User report views use USER's value as "Type".
        onReportView(StatType.USER);
    }

    public static void onUserUnblock(String id) {
        if (mAmplitudeStats == null || mFirebaseStats == null) {
            throw new IllegalStateException("Must call Stats.initialize() before calling an event");
        }

        JSONObject properties = new JSONObject();
        try {
            // Unblocking mirrors onUserBlock with its own event.
            properties.put("User Id", id);
        } catch (JSONException e) {
            // Stats should never break app flow...instead just print trace here and continue
            e.printStackTrace();
        }

        mAmplitudeStats.track(StatEvent.EVENT_USER_UNBLOCK, properties);
        mFirebaseStats.track(StatEvent.EVENT_USER_UNBLOCK, properties);
    }

    public static void onUserUnfollow(String id, StatSource source) {
        if (mAmplitudeStats == null || mFirebaseStats == null) {
            throw new IllegalStateException("Must call Stats.initialize() before calling an event");
        }

        JSONObject properties = new JSONObject();
        try {
            properties.put("User Id", id);
            // Same keys as onUserFollow under the unfollow event.
            properties.put("Source", source.getValue());
        } catch (JSONException e) {
            // Stats should never break app flow...instead just print trace here and continue
            e.printStackTrace();
        }

        mAmplitudeStats.track(StatEvent.EVENT_USER_UNFOLLOW, properties);
        mFirebaseStats.track(StatEvent.EVENT_USER_UNFOLLOW, properties);
    }

    public static void onUsernameEdit() {
        // Username edits from the profile go through onProfileEdit; onUsernameSet below is the
        // sign-up step.
        onProfileEdit(StatType.USERNAME);
    }

    public static void onUsernameSet() {
        if (mAmplitudeStats == null || mFirebaseStats == null) {
            throw new IllegalStateException("Must call Stats.initialize() before calling an event");
        }

        // The sign-up username step carries no properties.
        mAmplitudeStats.track(StatEvent.EVENT_SIGNUP_SET_USERNAME);
        mFirebaseStats.track(StatEvent.EVENT_SIGNUP_SET_USERNAME);
    }

    public static void onWalletInfoView() {
        // Wallet info views are plain screen views.
        onScreenView(StatSource.SCREEN_WALLET_INFO);
    }

    public static void onWalletPrivacyToggle(boolean enabled) {
        if (mAmplitudeStats == null || mFirebaseStats == null) {
            throw new IllegalStateException("Must call Stats.initialize() before calling an event");
        }

        JSONObject properties = new JSONObject();
        try {
            // Logged under EVENT_WALLET_TOGGLE_PRIVACY; see onSettingsWalletPrivacyToggle for the
            // settings-screen event with the same value.
            properties.put("Value", enabled ? "On" : "Off");
        } catch (JSONException e) {
            // Stats should never break app flow...instead just print trace here and continue
            e.printStackTrace();
        }

        mAmplitudeStats.track(StatEvent.EVENT_WALLET_TOGGLE_PRIVACY, properties);
        mFirebaseStats.track(StatEvent.EVENT_WALLET_TOGGLE_PRIVACY, properties);
    }

    public static void onWalletSettingsView() {
        // Wallet settings views are plain screen views.
        onScreenView(StatSource.SCREEN_WALLET_SETTINGS);
    }

    public static void onWalletView(StatSource source) {
        if (mAmplitudeStats == null || mFirebaseStats == null) {
            throw new IllegalStateException("Must call Stats.initialize() before calling an event");
        }

        JSONObject properties = new JSONObject();
        try {
            // The wallet screen source comes from the argument, not the pending source.
            properties.put("Source", source.getValue());
        } catch (JSONException e) {
            // Stats should never break app flow...instead just print trace here and continue
            e.printStackTrace();
        }

        mAmplitudeStats.track(StatEvent.EVENT_WALLET_VIEW, properties);
        mFirebaseStats.track(StatEvent.EVENT_WALLET_VIEW, properties);
    }

    public static void setSource(StatSource source) {
        // Stores the source for the next source-reading event; passing null resets it, after which
        // getSource returns StatSource.EMPTY.
        mSource = source;
    }

    /**
     * Convenience method to direct dynamic events (auto events) to the Stats dispatcher singletons
     *
     * @param event Event to be logged
     */
    public static void track(AnalyticsEvent event) {
        // Forwards an already built event to both dispatchers without building properties.
        mAmplitudeStats.track(event);
        mFirebaseStats.track(event);
    }

    /**
     * Converts a boolean to a properly formatted String representation
     *
     * @param b Boolean to convert
     * @return "True" if true and "False" otherwise
     */
    private static String getBooleanValue(boolean b) {
        // Produces the "True"/"False" strings used by the flag properties; a few properties (Note,
        // Comment) store JSON booleans instead.
        return b ? "True" : "False";
    }

    /**
     * Transforms a join type into a properly formatted String representation
     * <p>
     * See {@link Stats} for possible TYPE_ enum values
     *
     * @param signupType Type enum to be converted to String
     * @return One of the String constants
     */
    private static String getSignupType(int signupType) {
        // Only TYPE_FACEBOOK and TYPE_EMAIL have their own cases; TYPE_GOOGLE and any unknown code
        // such as -1 return the Google label through the default branch.
        switch (signupType) {
            case TYPE_FACEBOOK:
                return TYPE_FB_STR;
            case TYPE_EMAIL:
                return TYPE_EMAIL_STR;
            default:
                return TYPE_GOOGLE_STR;
        }
    }
}
