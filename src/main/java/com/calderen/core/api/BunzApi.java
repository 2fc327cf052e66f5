/*
 * Wraps three Retrofit service proxies (main, asset and communities) behind static methods that
 * assemble JSON request bodies and either return an unexecuted Call or enqueue it with the
 * caller's callback. initRestClient must run before anything else, because every other method
 * dereferences the static proxies, clients and cookie jar that it creates. Both OkHttp clients
 * share one persistent cookie jar and stamp common headers through enhanceRequest. The main client
 * also runs AuthInterceptor, which logs in again from stored credentials when a response reports
 * an expired session and then replays the request. The communities client sends the bearer token
 * held in COMMUNITY_TOKEN and refreshes it through the main client on a 401.
 */
package com.calderen.core.api;

import android.content.Context;
import android.os.Build;
import android.os.ConditionVariable;
import android.provider.Settings;
import android.text.TextUtils;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.calderen.ApiConfig;
import com.calderen.core.R;
import com.calderen.core.api.communities.BunzCommunityClient;
import com.calderen.core.api.gson.RuntimeTypeAdapterFactory;
import com.calderen.core.api.main.BunzAssetClient;
import com.calderen.core.api.main.BunzClient;
import com.calderen.core.api.main.model.Activity;
import com.calderen.core.api.main.model.Comment;
import com.calderen.core.api.main.model.DiscussionItem;
import com.calderen.core.api.main.model.FileInfo;
import com.calderen.core.api.main.model.FollowActivity;
import com.calderen.core.api.main.model.HomeItem;
import com.calderen.core.api.main.model.Image;
import com.calderen.core.api.main.model.IntentActivity;
import com.calderen.core.api.main.model.IsoItem;
import com.calderen.core.api.main.model.Item;
import com.calderen.core.api.main.model.LikeActivity;
import com.calderen.core.api.main.model.Location;
import com.calderen.core.api.main.model.Message;
import com.calderen.core.api.main.model.MessageActivity;
import com.calderen.core.api.main.model.Person;
import com.calderen.core.api.main.model.SignUpInfo;
import com.calderen.core.api.main.model.TradeItem;
import com.calderen.core.api.main.model.UserFollowActivity;
import com.calderen.core.api.main.model.iso.ISOItem;
import com.calderen.core.api.main.response.ActivitiesResponse;
import com.calderen.core.api.main.response.AdsItemsResponse;
import com.calderen.core.api.main.response.AuthUserResponse;
import com.calderen.core.api.main.response.AvailabilityCheckResponse;
import com.calderen.core.api.main.response.AvatarUrlResponse;
import com.calderen.core.api.main.response.BannersResponse;
import com.calderen.core.api.main.response.BaseResponse;
import com.calderen.core.api.main.response.ChatActivityResponse;
import com.calderen.core.api.main.response.CheckAccountResponse;
import com.calderen.core.api.main.response.DecodedQrCodeResponse;
import com.calderen.core.api.main.response.DeviceTokenResponse;
import com.calderen.core.api.main.response.EarnableResponse;
import com.calderen.core.api.main.response.FeatureFlagsResponse;
import com.calderen.core.api.main.response.FeedResponse;
import com.calderen.core.api.main.response.ISOsResponse;
import com.calderen.core.api.main.response.ImageMessageResponse;
import com.calderen.core.api.main.response.IpLocationResponse;
import com.calderen.core.api.main.response.ItemAutoCompleteResponse;
import com.calderen.core.api.main.response.ItemResponse;
import com.calderen.core.api.main.response.MarketingPromosResponse;
import com.calderen.core.api.main.response.MessageResponse;
import com.calderen.core.api.main.response.MessagesResponse;
import com.calderen.core.api.main.response.NotifCountResponse;
import com.calderen.core.api.main.response.PlacesResponse;
import com.calderen.core.api.main.response.QrCodeUriResponse;
import com.calderen.core.api.main.response.RatingResponse;
import com.calderen.core.api.main.response.RatingsResponse;
import com.calderen.core.api.main.response.ReferralCheckResponse;
import com.calderen.core.api.main.response.RepostISOProfileResponse;
import com.calderen.core.api.main.response.SearchUserISOsResponse;
import com.calderen.core.api.main.response.SessionRefreshResponse;
import com.calderen.core.api.main.response.SetIsoResponse;
import com.calderen.core.api.main.response.SimpleUsersResponse;
import com.calderen.core.api.main.response.SuggestedISOsResponse;
import com.calderen.core.api.main.response.SurveyResponse;
import com.calderen.core.api.main.response.SyncStatusResponse;
import com.calderen.core.api.main.response.TradeRepostPriceResponse;
import com.calderen.core.api.main.response.TransactionResponse;
import com.calderen.core.api.main.response.TransactionsResponse;
import com.calderen.core.api.main.response.UserISOItemsResponse;
import com.calderen.core.api.main.response.UserMatchResponse;
import com.calderen.core.api.main.response.WalletResponse;
import com.calderen.core.util.AuthUtils;
import com.calderen.core.util.BtzUtils;
import com.calderen.core.util.ErrorMessageManager;
import com.calderen.core.util.TimeUtils;
import com.calderen.core.util.network.LiveDataCallAdapterFactory;
import com.franmontiel.persistentcookiejar.PersistentCookieJar;
import com.franmontiel.persistentcookiejar.cache.SetCookieCache;
import com.franmontiel.persistentcookiejar.persistence.SharedPrefsCookiePersistor;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonObject;
import com.google.gson.JsonSyntaxException;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicBoolean;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okhttp3.logging.HttpLoggingInterceptor;

import org.threeten.bp.LocalDateTime;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Every member is static, so the fields below act as process-wide state shared by all callers once
 * initRestClient has filled them.
 */
public class BunzApi {
    /**
     * Sent as the "product" field by resendAccountConfirmEmail and by every sign-up that goes
     * through signUp.
     */
    public static final String TYPE_PRODUCT_SHUFL = "shufl";
    /**
     * Sent as "userType" in every sign-up body built by signUp.
     */
    public static final String TYPE_USER_CONSUMER = "consumer";

    /**
     * The Context passed to initRestClient may implement this to be told when the communities
     * authenticator obtains a new bearer token; a Context that does not implement it is simply not
     * notified.
     */
    public interface OnTokenRefreshListener {
        void onTokenRefresh(String bearerToken, String expiry);
    }

    /**
     * Endpoint paths relative to MAIN_API_URL, sent through the generic post methods of the main
     * service proxy.
     */
    private static final String API_CHANGE_USERNAME = "people/changeUsername";
    private static final String API_CHANGE_PASSWORD = "people/changeEmailPassword";
    private static final String API_CHANGE_EMAIL = "people/changeEmail";
    private static final String API_CHANGE_DISPLAY_NAME = "people/changeDisplayName";
    public static final String APPLICATION_JSON = "application/json";

    /**
     * Computed once at class load from the OS release, so an OS release of "13" makes the value
     * end in " Android 13".
     */
    public static final String USER_AGENT = "bunz/ Android " + Build.VERSION.RELEASE;
    private static final String API_REQUEST_ACCOUNT_CONFIRM_EMAIL = "people/resendAccountConfirmEmail";

    /**
     * Null until initRestClient builds them; any API method called earlier throws
     * NullPointerException.
     */
    private static BunzClient sBunzClient;
    private static BunzAssetClient sBunzAssetClient;
    private static BunzCommunityClient sBunzCommunityClient;

    /**
     * Public and mutable; initRestClient copies these from the supplied config, and code that
     * reads them earlier sees null.
     */
    public static String WEB_URL;
    public static String COMMUNITIES_API_URL;
    public static String ASSET_URL;
    public static String MAIN_API_URL;
    public static String SOCKET_BASE_URL;

    /**
     * Copied from config.versionName; reportIssueViaSlack puts it in the text it sends.
     */
    public static String BUNZ_VERSION;
    /**
     * A plain Gson with none of the custom adapters, used to build request bodies and inside the
     * Image deserializer; the adapter-equipped instance lives only inside the Retrofit converters.
     */
    private static final Gson mGson = new Gson();
    /**
     * Holds the communities bearer token. The communities interceptor reads it with getValue on
     * OkHttp threads, while writers other than initRestClient use postValue, so a new value
     * becomes visible only after the main thread dispatches it.
     */
    private static final MutableLiveData<String> COMMUNITY_TOKEN = new MutableLiveData<>();

    /**
     * False only when the locale's ISO3 country is "USA" (case-insensitive); set in initRestClient
     * and updateMetricUnit.
     */
    private static boolean isMetric;
    private static OkHttpClient mOkHttpClient;
    /**
     * ANDROID_ID read in initRestClient and sent on every request as the X-Device-Token header.
     */
    private static String mDeviceId;

    /**
     * Shared by both OkHttp clients and persisted in SharedPreferences, so session cookies survive
     * restarts until clearSession clears them.
     */
    private static PersistentCookieJar mPersistentCookieJar;
    /**
     * Kept so other code can reuse the Item polymorphic adapter through
     * getItemRuntimeTypeAdapterFactory.
     */
    private static RuntimeTypeAdapterFactory<Item> mItemRuntimeTypeAdapterFactory;

    private static final String API_LOGOUT = "people/logout";
    private static final String API_ATTACH_EMAIL = "people/attachEmailAccount";
    private static final String API_ATTACH_FACEBOOK = "people/attachFacebookAccount";
    /**
     * Header names set by enhanceRequest; header() replaces any existing value instead of adding a
     * second one.
     */
    public static final String HEADER_BUNZ_VERSION = "Bunz-Version";
    public static final String HEADER_USER_AGENT = "User-Agent";
    public static final String HEADER_ACCEPT = "Accept";

    /**
     * Sends email and password together in one JSON body to the attach endpoint; the result
     * arrives asynchronously on the callback.
     */
    public static void attachEmailPassword(String email, String password, Callback<BaseResponse> baseResponseCallback) {
        JsonObject attachEmailJson = new JsonObject();
        attachEmailJson.addProperty("email", email);
        attachEmailJson.addProperty("password", password);
        sBunzClient.post(API_ATTACH_EMAIL, attachEmailJson).enqueue(baseResponseCallback);
    }

    /*
     * Alias For login with password
     */
    public static Call<AuthUserResponse> loginWithEmail(String email, String password) {
        // Returns the Call without executing it, so AuthInterceptor can run it synchronously on
        // its own thread during a re-login.
        return sBunzClient.loginWithEmail(email, password);
    }

    /**
     * Asynchronous form of the same request; the callback receives the raw AuthUserResponse.
     */
    public static void loginWithEmail(String email, String password, Callback<AuthUserResponse> userResponseCallback) {
        sBunzClient.loginWithEmail(email, password).enqueue(userResponseCallback);
    }

    /**
     * Body is {"facebookAccessToken": accessToken}, posted through the generic endpoint method.
     */
    public static void attachFacebook(String accessToken, Callback<BaseResponse> baseResponseCallback) {
        JsonObject json = new JsonObject();
        json.addProperty("facebookAccessToken", accessToken);
        sBunzClient.post(API_ATTACH_FACEBOOK, json).enqueue(baseResponseCallback);
    }

    /**
     * Asks whether a Facebook token already maps to an account, using the same single-key body
     * shape as attachFacebook.
     */
    public static void checkForFacebookAccount(String accessToken, Callback<CheckAccountResponse> callback) {
        JsonObject json = new JsonObject();
        json.addProperty("facebookAccessToken", accessToken);
        sBunzClient.checkForFacebookAccount(json).enqueue(callback);
    }

    public static void detachFacebook(Callback<BaseResponse> baseResponseCallback) {
        sBunzClient.detachFacebookAccount().enqueue(baseResponseCallback);
    }

    /*
     * Alias For login with token
     */
    public static Call<AuthUserResponse> loginWithFacebook(String accessToken, String hash, boolean register) {
        // The flag picks the argument slot for the token: register puts it second with null first,
        // otherwise it goes first with null second; the hash is passed in both cases.
        return register ? sBunzClient.loginWithFacebook(null, accessToken, hash) :
                sBunzClient.loginWithFacebook(accessToken, null, hash);
    }

    /**
     * Same slot choice as the Call-returning overload, but enqueued with the callback instead of
     * returned.
     */
    public static void loginWithFacebook(String accessToken, String hash, boolean register, Callback<AuthUserResponse> userResponseCallback) {
        if (register) {
            sBunzClient.loginWithFacebook(null, accessToken, hash).enqueue(userResponseCallback);
        } else {
            sBunzClient.loginWithFacebook(accessToken, null, hash).enqueue(userResponseCallback);
        }
    }

    /**
     * On register the token goes second together with the hash; otherwise the token goes first and
     * both other arguments are null, so the hash is not sent.
     */
    public static Call<AuthUserResponse> loginWithGoogle(String token, String hash, boolean register) {
        return register ? sBunzClient.loginWithGoogle(null, token, hash) :
                sBunzClient.loginWithGoogle(token, null, null);
    }

    /**
     * Mirrors the Call-returning overload and enqueues the chosen call.
     */
    public static void loginWithGoogle(String token, String hash, boolean register, Callback<AuthUserResponse> userResponseCallback) {
        if (register) {
            sBunzClient.loginWithGoogle(null, token, hash).enqueue(userResponseCallback);
        } else {
            sBunzClient.loginWithGoogle(token, null, null).enqueue(userResponseCallback);
        }
    }

    /**
     * Body is {"googleAccessToken": accessToken}; the result tells the caller whether an account
     * already uses this Google login.
     */
    public static void checkForGoogleAccount(String accessToken, Callback<CheckAccountResponse> callback) {
        JsonObject json = new JsonObject();
        json.addProperty("googleAccessToken", accessToken);
        sBunzClient.checkForGoogleAccount(json).enqueue(callback);
    }

    /**
     * The email goes to the service method as a parameter rather than inside a JSON body.
     */
    public static void requestPasswordReset(String email, Callback<BaseResponse> baseResponseCallback) {
        sBunzClient.requestPasswordReset(email).enqueue(baseResponseCallback);
    }

    /**
     * Adds the fixed product value alongside the email so the server knows which product's
     * confirmation mail to resend.
     */
    public static void resendAccountConfirmEmail(String email, Callback<BaseResponse> baseResponseCallback) {
        JsonObject json = new JsonObject();
        json.addProperty("email", email);
        json.addProperty("product", TYPE_PRODUCT_SHUFL);
        sBunzClient.post(API_REQUEST_ACCOUNT_CONFIRM_EMAIL, json).enqueue(baseResponseCallback);
    }

    /**
     * Passes the session string straight to regenSession; the result comes back through the
     * callback.
     */
    public static void refreshSession(String session, Callback<BaseResponse> baseResponseCallback) {
        sBunzClient.regenSession(session).enqueue(baseResponseCallback);
    }

    public static void changePassword(String oldPass, String newPass, Callback<BaseResponse> baseResponseCallback) {
        JsonObject json = new JsonObject();
        // A null old password is sent as "" rather than JSON null, so the field is always a
        // string.
        if (oldPass == null) {
            json.addProperty("oldPassword", "");
        } else {
            json.addProperty("oldPassword", oldPass);
        }
        json.addProperty("newPassword", newPass);

        sBunzClient.post(API_CHANGE_PASSWORD, json).enqueue(baseResponseCallback);
    }

    /**
     * The flag picks the body key, so isDeviceTokenArn=true sends {"targetArn": idOrToken} and
     * false sends {"deviceToken": idOrToken}.
     */
    public static void logout(String idOrToken, boolean isDeviceTokenArn, Callback<BaseResponse> baseResponseCallback) {
        String paramName = isDeviceTokenArn ? "targetArn" : "deviceToken";
        post(API_LOGOUT, paramName, idOrToken, baseResponseCallback);
    }

    /**
     * Builds a one-key body such as {"email": value}; a null callback is swapped for a no-op
     * because Retrofit rejects null callbacks, and the outcome is then discarded.
     */
    public static void post(String endPointUrl, String param, String value, Callback<BaseResponse> baseResponseCallback) {
        JsonObject json = new JsonObject();
        json.addProperty(param, value);
        sBunzClient.post(endPointUrl, json).enqueue(baseResponseCallback != null
                ? baseResponseCallback : new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, retrofit2.Response<BaseResponse> response) {
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
            }
        });
    }

    /**
     * Same one-key body, but the Call is returned unexecuted for the caller to run.
     */
    public static Call<BaseResponse> post(String endPointUrl, String param, String value) {
        JsonObject json = new JsonObject();
        json.addProperty(param, value);
        return sBunzClient.post(endPointUrl, json);
    }

    /**
     * These three wrappers reuse the one-key post with a fixed key, so passing a null callback
     * makes the change fire-and-forget.
     */
    public static void changeEmailAddress(String email, Callback<BaseResponse> baseResponseCallback) {
        post(API_CHANGE_EMAIL, "email", email, baseResponseCallback);
    }

    public static void changeUsername(String username, Callback<BaseResponse> baseResponseCallback) {
        post(API_CHANGE_USERNAME, "username", username, baseResponseCallback);
    }

    public static void changeDisplayName(String displayName, Callback<BaseResponse> baseResponseCallback) {
        post(API_CHANGE_DISPLAY_NAME, "name", displayName, baseResponseCallback);
    }

    /**
     * Adds "interval" next to "name"; unlike the one-key overload the callback is enqueued as
     * given.
     */
    public static void changeDisplayName(String displayName, int displayInterval, Callback<BaseResponse> baseResponseCallback) {
        JsonObject json = new JsonObject();
        json.addProperty("name", displayName);
        json.addProperty("interval", displayInterval);
        sBunzClient.post(API_CHANGE_DISPLAY_NAME, json).enqueue(baseResponseCallback);
    }

    /**
     * Starts the body with password and full name, and when sendAvatarInfo is set adds one
     * fileInfo object (not an array) built by FileInfo.createImageFileInfo; signUp then appends
     * the shared fields.
     */
    public static void signUpWithEmail(SignUpInfo signUpInfo, String password, String referrer, boolean isSubscribed, boolean sendAvatarInfo, Callback<AuthUserResponse> userResponseCallback) {
        JsonObject signUpJsonObject = new JsonObject();
        signUpJsonObject.addProperty("password", password);
        signUpJsonObject.addProperty("name", signUpInfo.getFullName());
        if (sendAvatarInfo) {
            ArrayList<FileInfo> fileInfoArrayList = new ArrayList<>(2);
            fileInfoArrayList.add(FileInfo.createImageFileInfo());
            signUpJsonObject.add("fileInfo", mGson.toJsonTree(fileInfoArrayList.get(0)));
        }
        signUp(signUpJsonObject, signUpInfo, referrer, isSubscribed, userResponseCallback);
    }

    /**
     * Only the Google token is added here; username, email, ISO list and the other shared fields
     * come from signUp.
     */
    public static void signUpWithGoogle(String token, SignUpInfo signUpInfo, String referrer, boolean isSubscribed, Callback<AuthUserResponse> userResponseCallback) {
        JsonObject signUpJsonObject = new JsonObject();
        signUpJsonObject.addProperty("googleAccessToken", token);
        signUp(signUpJsonObject, signUpInfo, referrer, isSubscribed, userResponseCallback);
    }

    /**
     * Passes an empty ISO list, no referrer and subscribe=true; because the body carries
     * googleAccessToken, signUp still sends "isoList": [].
     */
    public static void connectWithGoogle(String token, String email, Callback<AuthUserResponse> authUserResponseCallback) {
        JsonObject json = new JsonObject();
        json.addProperty("googleAccessToken", token);
        SignUpInfo signUpInfo = new SignUpInfo();
        signUpInfo.setEmail(email);
        signUpInfo.setIsoItemList(Collections.emptyList());
        signUp(json, signUpInfo, null, true, authUserResponseCallback);
    }

    /**
     * Only the Facebook token is added here; signUp supplies the rest.
     */
    public static void signUpWithFacebook(String token, SignUpInfo signUpInfo, String referrer, boolean isSubscribed, Callback<AuthUserResponse> userResponseCallback) {
        JsonObject signUpJsonObject = new JsonObject();
        signUpJsonObject.addProperty("facebookAccessToken", token);
        signUp(signUpJsonObject, signUpInfo, referrer, isSubscribed, userResponseCallback);
    }

    /**
     * Sends a single fileInfo object, the same shape used by email sign-up, and returns the avatar
     * URL response through the callback.
     */
    public static void getNewAvatarUrl(Callback<AvatarUrlResponse> baseResponseCallback) {
        JsonObject signUpJsonObject = new JsonObject();
        ArrayList<FileInfo> fileInfoArrayList = new ArrayList<>(2);
        fileInfoArrayList.add(FileInfo.createImageFileInfo());
        signUpJsonObject.add("fileInfo", mGson.toJsonTree(fileInfoArrayList.get(0)));
        sBunzClient.getNewAvatarUrl(signUpJsonObject).enqueue(baseResponseCallback);
    }

    /**
     * Callers must put their login-specific keys in the body first, because the isoList rule below
     * tests for googleAccessToken in the body.
     */
    private static void signUp(JsonObject signUpJsonObject, SignUpInfo signUpInfo, String referrer, boolean subscribe, Callback<AuthUserResponse> userResponseCallback) {
        signUpJsonObject.addProperty("username", signUpInfo.getUsername());
        signUpJsonObject.addProperty("product", TYPE_PRODUCT_SHUFL);
        signUpJsonObject.addProperty("userType", TYPE_USER_CONSUMER);
        // A null or empty email leaves the key out entirely rather than sending an empty value.
        if (!TextUtils.isEmpty(signUpInfo.getEmail())) {
            signUpJsonObject.addProperty("email", signUpInfo.getEmail());
        }
        // Only true is ever sent; when subscribe is false the key is left out.
        if (subscribe == Boolean.TRUE) {
            signUpJsonObject.addProperty("subMailList", Boolean.TRUE);
        }
        if (referrer != null) {
            signUpJsonObject.addProperty("referrer", referrer);
        }
        List<ISOItem> isoItems = signUpInfo.getIsoItemList();
        // isoList is sent when the list is non-null and either the body has a Google token or the
        // list has entries. For example, a Google sign-up with an empty list sends [], while an
        // email sign-up with an empty list omits the key.
        if (isoItems != null && (signUpJsonObject.has("googleAccessToken") || !isoItems.isEmpty())) {
            JsonArray jsonArray = new JsonArray();
            for (ISOItem isoItem : signUpInfo.getIsoItemList()) {
                JsonObject asJson = new JsonObject();
                asJson.addProperty("name", isoItem.getName());
                asJson.addProperty("description", isoItem.getDescription());
                jsonArray.add(asJson);
            }
            signUpJsonObject.add("isoList", jsonArray);
        }

        // Added to every sign-up body with this fixed string value.
        signUpJsonObject.addProperty("returnProfile", "trueee");
        sBunzClient.signUp(signUpJsonObject).enqueue(userResponseCallback);
    }

    public static Call<ItemAutoCompleteResponse> autocompleteItems(String query) {
        return sBunzClient.autocompleteItems(query);
    }

    /**
     * All boxed arguments go to the service method unchanged, so null values reach the service
     * interface as null.
     */
    public static Call<ISOsResponse> getNewISOs(Double latitude, Double longitude, String neighborhood, Integer skip, Integer limit, String cities) {
        return sBunzClient.getNewISOs(latitude, longitude, neighborhood, skip, limit, cities);
    }

    public static Call<SuggestedISOsResponse> getSuggestedISOs(Integer limit) {
        return sBunzClient.getSuggestedISOs(limit);
    }

    /**
     * Asynchronous check whose result comes back as a ReferralCheckResponse.
     */
    public static void hasReferral(Callback<ReferralCheckResponse> callback) {
        sBunzClient.hasReferral().enqueue(callback);
    }

    public static void getRepostISOProfile(Callback<RepostISOProfileResponse> callback) {
        sBunzClient.getRepostISOProfile().enqueue(callback);
    }

    /**
     * Returns an unexecuted Call so the caller can cancel or run it; the address itself goes to
     * isEmailAvailable.
     */
    public static Call<AvailabilityCheckResponse> checkForEmail(String email) {
        return sBunzClient.isEmailAvailable(email);
    }

    public static Call<AvailabilityCheckResponse> checkForUsername(String username) {
        return sBunzClient.isUsernameAvailable(username);
    }

    /**
     * Validates a referral by sending it under the "referrer" key, the same key signUp uses.
     */
    public static void checkReferral(String referral, Callback<BaseResponse> callback) {
        JsonObject signUpJsonObject = new JsonObject();
        signUpJsonObject.addProperty("referrer", referral);
        sBunzClient.checkReferral(signUpJsonObject).enqueue(callback);
    }

    public static void submitReferral(String referralCode, Callback<BaseResponse> callback) {
        JsonObject json = new JsonObject();
        json.addProperty("referralCode", referralCode);
        sBunzClient.submitReferral(json).enqueue(callback);
    }

    /**
     * The item id travels in a JSON body as {"_id": itemId}.
     */
    public static void getItemWithId(String itemId, Callback<ItemResponse> callback) {
        JsonObject body = new JsonObject();
        body.addProperty("_id", itemId);
        sBunzClient.getItemById(body).enqueue(callback);
    }

    /**
     * Body is {"_comment": commentId}; the Call is returned unexecuted.
     */
    public static Call<BaseResponse> removeComment(String commentId) {
        JsonObject body = new JsonObject();
        body.addProperty("_comment", commentId);
        return sBunzClient.removeComment(body);
    }

    /**
     * Fire-and-forget: both callback methods are empty, so success and failure are both ignored.
     */
    public static void markFollowNotificationsAsSeen() {
        sBunzClient.markFollowNotificationsAsSeen().enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, retrofit2.Response<ResponseBody> response) {
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
            }
        });
    }

    /**
     * Body is {"_activity": activityId}; the outcome is ignored like the other mark-as-seen calls.
     */
    public static void markNotificationAsSeen(String activityId) {
        JsonObject body = new JsonObject();
        body.addProperty("_activity", activityId);
        sBunzClient.markNotificationAsSeen(body).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, retrofit2.Response<ResponseBody> response) {
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
            }
        });
    }

    /**
     * Body is {"_person": personId}; the result is discarded.
     */
    public static void markChatAsSeen(String personId) {
        JsonObject markChatJson = new JsonObject();
        markChatJson.addProperty("_person", personId);
        sBunzClient.markChatAsSeen(markChatJson).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, retrofit2.Response<ResponseBody> response) {
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
            }
        });
    }

    /**
     * Marks every notification seen with no body; the response is ignored.
     */
    public static void markAllNotifsSeen() {
        sBunzClient.markAllNotificationsAsSeen().enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, retrofit2.Response<BaseResponse> response) {
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
            }
        });
    }

    /**
     * Body carries the chat partner's id as "_person" and the new name as "name".
     */
    public static void renameChat(String id, String name, Callback<BaseResponse> callback) {
        JsonObject renameJson = new JsonObject();
        renameJson.addProperty("_person", id);
        renameJson.addProperty("name", name);
        sBunzClient.renameChat(renameJson).enqueue(callback);
    }

    /**
     * Builds a post body with postType 0. btzVal and location must be non-null, since both are
     * dereferenced without checks.
     */
    public static Call<ItemResponse> createPost(String title, String desc, BigInteger btzVal, Location location, int imgCount, boolean hide) {
        JsonObject createPostJson = new JsonObject();

        if (title != null) createPostJson.addProperty("name", title);
        if (desc != null) createPostJson.addProperty("description", desc);

        createPostJson.addProperty("postType", 0);

        // BigInteger.compareTo returns -1, 0 or 1, so only a positive value is sent after scaling
        // by BtzUtils.multiplyToRealNum; zero or negative omits btzValue.
        if (btzVal.compareTo(BigInteger.ZERO) == 1) {
            createPostJson.addProperty("btzValue", BtzUtils.multiplyToRealNum(btzVal));
        }

        // Coordinates are sent, as strings, only when a neighbourhood is present; index 0 goes to
        // latitude and index 1 to longitude.
        if (location.getNeighborhood() != null) {
            createPostJson.addProperty("hood", location.getNeighborhood());
            createPostJson.addProperty("latitude", String.valueOf(location.getCoords()[0]));
            createPostJson.addProperty("longitude", String.valueOf(location.getCoords()[1]));
        }

        if (hide) {
            createPostJson.addProperty("flagged", 1);
        }

        // These keys are always added, and a null getter result becomes JSON null in the body.
        createPostJson.addProperty("city", location.getCity());
        if (location.getState() != null) {
            createPostJson.addProperty("state", location.getState());
        }
        createPostJson.addProperty("country", location.getCountry());
        createPostJson.addProperty("countryShort", location.getCountryShort());
        createPostJson.addProperty("placeId", location.getPlaceId());

        // One fileInfo per image, so imgCount 3 sends a "filesInfo" array of three entries; zero
        // or a negative count omits the key.
        if (imgCount > 0) {
            ArrayList<FileInfo> fileInfoArrayList = new ArrayList<>(imgCount);
            for (int i = 0; i < imgCount; i++) {
                fileInfoArrayList.add(FileInfo.createImageFileInfo());
            }
            createPostJson.add("filesInfo", mGson.toJsonTree(fileInfoArrayList));
        }

        return sBunzClient.createPost(createPostJson);
    }


    /**
     * Wipes persisted cookies, posts a null community token so later communities requests go
     * without an authorization header, and evicts any HTTP cache; it needs initRestClient to have
     * run first.
     */
    public static void clearSession() {
        mPersistentCookieJar.clear();

        COMMUNITY_TOKEN.postValue(null);

        if (mOkHttpClient.cache() != null) {
            try {
                mOkHttpClient.cache().evictAll();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Must run first, and on the main thread, because it calls COMMUNITY_TOKEN.setValue. The order
     * inside matters: the cookie jar must exist before the OkHttp clients read it, and the URLs
     * must be set before the Retrofit builders use them.
     */
    public static void initRestClient(Context context, BunzApiConfig config) {
        Gson gson;
        // Chooses the Activity subclass from the "actType" field, matching against the string form
        // of each Activity type constant.
        RuntimeTypeAdapterFactory<Activity> activityRuntimeTypeAdapterFactory = RuntimeTypeAdapterFactory
                .of(Activity.class, "actType")
                .registerSubtype(MessageActivity.class, String.valueOf(Activity.TYPE_MESSAGE))
                .registerSubtype(LikeActivity.class, String.valueOf(Activity.TYPE_LIKE))
                .registerSubtype(FollowActivity.class, String.valueOf(Activity.TYPE_POST_FOLLOW))
                .registerSubtype(UserFollowActivity.class, String.valueOf(Activity.TYPE_USER_FOLLOW))
                .registerSubtype(IntentActivity.class, String.valueOf(Activity.TYPE_INTENT));

        // Chooses the Item subclass from "postType"; the factory is kept in a field so
        // getItemRuntimeTypeAdapterFactory can expose it.
        mItemRuntimeTypeAdapterFactory = RuntimeTypeAdapterFactory.of(Item.class, "postType")
                .registerSubtype(DiscussionItem.class, String.valueOf(Item.TYPE_DISCUSSION))
                .registerSubtype(IsoItem.class, String.valueOf(Item.TYPE_ISO))
                .registerSubtype(HomeItem.class, String.valueOf(Item.TYPE_HOME))
                .registerSubtype(TradeItem.class, String.valueOf(Item.TYPE_TRADE));

        // serializeNulls makes outgoing model objects write null fields explicitly; the custom
        // deserializers handle Person, Message, Comment, dates and images.
        gson = new GsonBuilder()
                .setPrettyPrinting()
                .registerTypeAdapter(Person.class, new Person.PersonJsonDeserializer())
                .registerTypeAdapter(Message.class, new Message.MessageDeserializer())
                .registerTypeAdapter(Comment.class, new Comment.CommentDeserializer())
                .registerTypeAdapter(LocalDateTime.class, (JsonDeserializer<LocalDateTime>) (json, typeOfT, deserializationContext) -> {
                    // Requires the JSON value to be a primitive string; any other JSON shape
                    // throws from getAsJsonPrimitive.
                    String str = json.getAsJsonPrimitive().getAsString();
                    return TimeUtils.parseISODateTime(str);
                })
                .registerTypeAdapter(Image.class, (JsonDeserializer<Image>) (json, typeOfT, deserializationContext) -> {
                    JsonObject jsonObject = json.getAsJsonObject();
                    // Uses the plain mGson, which has no Image adapter, so this deserializer is
                    // not re-entered.
                    Image img = mGson.fromJson(jsonObject, Image.class);
                    // When plain mapping leaves the id null but the JSON has an "id" key, that
                    // value is copied in; for example {"id":"a1"} yields an Image whose id is
                    // "a1".
                    if (img.getId() == null && jsonObject.get("id") != null) {
                        img.setId(jsonObject.get("id").getAsString());
                    }

                    return img;
                })
                .registerTypeAdapterFactory(activityRuntimeTypeAdapterFactory)
                .registerTypeAdapterFactory(mItemRuntimeTypeAdapterFactory)
                .serializeNulls()
                .create();

        // Runs before any request can fail, so error handling has its context ready.
        ErrorMessageManager.init(context);

        // Locale.US gives ISO3 "USA", so isMetric is false; a Canadian locale gives "CAN", so it
        // is true.
        isMetric = !Locale.getDefault().getISO3Country().equalsIgnoreCase("usa");

        mDeviceId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);

        // Must be assigned before getMainOkHttpClient and getCommunitiesOkHttpClient, which hand
        // this field to the builders at build time.
        mPersistentCookieJar = new PersistentCookieJar(new SetCookieCache(), new SharedPrefsCookiePersistor(context));

        mOkHttpClient = getMainOkHttpClient(context, config, gson);

        MAIN_API_URL = config.mainApiUrl;
        COMMUNITIES_API_URL = config.communitiesApiUrl;
        WEB_URL = config.webUrl;
        SOCKET_BASE_URL = config.webSocketUrl;
        ASSET_URL = config.assetUrl;
        BUNZ_VERSION = config.versionName;

        // Seeds the communities token from preferences; setValue is synchronous, so the first
        // communities request already sees it.
        COMMUNITY_TOKEN.setValue(AuthUtils.getAuthTokenFromPreferences(context));

        // Main service proxy: calls can be adapted to LiveData, and bodies are parsed with the
        // adapter-equipped gson.
        sBunzClient = new Retrofit.Builder()
                .baseUrl(MAIN_API_URL)
                .client(mOkHttpClient)
                .addCallAdapterFactory(new LiveDataCallAdapterFactory())
                .addConverterFactory(GsonConverterFactory.create(gson))
                .build()
                .create(BunzClient.class);


        // Shares mOkHttpClient, so asset requests get the same cookies, headers and
        // AuthInterceptor re-login as the main service.
        sBunzAssetClient = new Retrofit.Builder()
                .baseUrl(ASSET_URL)
                .client(mOkHttpClient)
                .addCallAdapterFactory(new LiveDataCallAdapterFactory())
                .addConverterFactory(GsonConverterFactory.create(gson))
                .build()
                .create(BunzAssetClient.class);

        // A separate client, because communities requests use a bearer token and a 401
        // authenticator instead of AuthInterceptor.
        OkHttpClient communitiesOkHttpClient = getCommunitiesOkHttpClient(context, config);

        sBunzCommunityClient = new Retrofit.Builder()
                .baseUrl(COMMUNITIES_API_URL)
                .client(communitiesOkHttpClient)
                .addCallAdapterFactory(new LiveDataCallAdapterFactory())
                .addConverterFactory(GsonConverterFactory.create(gson))
                .build()
                .create(BunzCommunityClient.class);
    }


    /**
     * Interceptors run in the order added, so AuthInterceptor sees requests that already carry the
     * common headers, and any replay it makes keeps them. Logging is fixed at NONE.
     */
    private static OkHttpClient getMainOkHttpClient(Context context, BunzApiConfig config, Gson gson) {
        HttpLoggingInterceptor.Level loggingLevel = HttpLoggingInterceptor.Level.NONE;

        return new OkHttpClient.Builder()
                .cookieJar(mPersistentCookieJar)
                .addInterceptor(chain -> {
                    Request request = chain.request();
                    Request.Builder requestBuilder = enhanceRequest(request, config);
                    Request newRequest = requestBuilder.build();
                    return chain.proceed(newRequest);
                })
                .addInterceptor(new AuthInterceptor(context, gson))
                .addInterceptor(new HttpLoggingInterceptor().setLevel(loggingLevel))
                .build();
    }

    /**
     * Shares the cookie jar with the main client but adds the bearer header and a 401
     * authenticator instead of AuthInterceptor.
     */
    private static OkHttpClient getCommunitiesOkHttpClient(Context context, BunzApiConfig config) {
        HttpLoggingInterceptor.Level loggingLevel = HttpLoggingInterceptor.Level.NONE;

        return new OkHttpClient.Builder()
                .cookieJar(mPersistentCookieJar)
                .addInterceptor(chain -> {
                    Request request = chain.request();
                    Request.Builder requestBuilder = enhanceRequest(request, config);

                    // The token is read at send time; with no token the request goes without an
                    // authorization header.
                    if (COMMUNITY_TOKEN.getValue() != null) {
                        requestBuilder.header("authorization", "bearer " + COMMUNITY_TOKEN.getValue());
                    }
                    Request newRequest = requestBuilder.build();
                    return chain.proceed(newRequest);
                })
                .addInterceptor(new HttpLoggingInterceptor().setLevel(loggingLevel))
                .authenticator((route, response) -> {
                    if (response.code() == 401) {
                        // Refresh bearer token
                        retrofit2.Response<SessionRefreshResponse> refreshResponse = BunzApi.getBunzClient()
                                .getCommunitySession().execute();

                        if (refreshResponse.isSuccessful()) {
                            SessionRefreshResponse sessionResponse = refreshResponse.body();
                            if (sessionResponse != null && sessionResponse.isSuccess()) {
                                // The listener is told before the cached token is updated,
                                // receiving both the bearer and its expiry.
                                if (context instanceof OnTokenRefreshListener) {
                                    ((OnTokenRefreshListener) context).onTokenRefresh(sessionResponse.getBearer(), sessionResponse.getExpiryDate());
                                }
                                // postValue updates the cache later, so the retried request below
                                // sets the header itself instead of relying on the interceptor.
                                COMMUNITY_TOKEN.postValue(sessionResponse.getBearer());
                                return response.request().newBuilder()
                                        .header("authorization", "bearer " + sessionResponse.getBearer())
                                        .build();
                            }
                        }
                        return null;
                    } else {
                        return null;
                    }
                })
                .build();
    }


    /**
     * Copies the request with its original method and body and sets the Accept, version, device
     * and User-Agent headers; both clients call this.
     */
    private static Request.Builder enhanceRequest(Request request, BunzApiConfig config) {
        return
                request.newBuilder()
                        .method(request.method(), request.body())
                        .header(HEADER_ACCEPT, APPLICATION_JSON)
                        .header(HEADER_BUNZ_VERSION, config.versionName)
                        .header("X-Device-Token", mDeviceId)
                        .header(HEADER_USER_AGENT, USER_AGENT);
    }

    /**
     * mRefreshing and LOCK are static, so across all interceptor instances only one re-login runs
     * at a time.
     */
    private static class AuthInterceptor implements Interceptor {

        /**
         * Held weakly so the interceptor does not keep the Context alive; context.get() can return
         * null once it is collected.
         */
        private final WeakReference<Context> context;
        private final Gson gson;
        /**
         * Compare-and-set gate that picks the single thread allowed to perform the re-login.
         */
        private static final AtomicBoolean mRefreshing = new AtomicBoolean(false);
        /**
         * Created open; the refreshing thread closes it for the duration of the re-login so other
         * threads wait in block().
         */
        private final static ConditionVariable LOCK = new ConditionVariable(true);

        public AuthInterceptor(Context context, Gson gson) {
            this.context = new WeakReference<>(context);
            this.gson = gson;
        }

        @Override
        public Response intercept(Chain chain) throws IOException {
            Request request = chain.request();

            Response response = chain.proceed(request);
            BaseResponse baseResponse;
            try {
                // peekBody copies the whole body without consuming it, so the caller can still
                // read the original. A non-JSON body throws JsonSyntaxException, and an empty one
                // gives null; either way the response passes through unchanged.
                baseResponse = gson.fromJson(response.peekBody(Long.MAX_VALUE).string(), BaseResponse.class);
                if (baseResponse == null) {
                    return response;
                }
            } catch (JsonSyntaxException e) {
                return response;
            }

            // 405: the session is gone, log in again with the stored credentials
            if (baseResponse.getError() == BaseResponse.ERROR_SESSION_EXPIRED) {
                // Zero means keep the real status code; any other value replaces it on the
                // response returned below.
                int errorCode = 0;

                // Only the thread that flips the flag from false to true logs in again; others
                // take the waiting branch.
                if (mRefreshing.compareAndSet(false, true)) {
                    LOCK.close();
                    try {

                    retrofit2.Response<AuthUserResponse> refreshResponse = null;
                    // Credentials are tried in order: stored email and password, then the Facebook
                    // hash, then the Google hash. With none stored, errorCode becomes 610.
                    String[] emailCreds = AuthUtils.getEmailAccountFromPreferences(context.get());
                    if (emailCreds != null) {
                        // Executes synchronously on this OkHttp thread, and the login's cookies
                        // reach the shared cookie jar before the replay below.
                        refreshResponse = BunzApi.loginWithEmail(emailCreds[0], emailCreds[1]).execute();
                    } else {
                        String facebookHash = AuthUtils.getAuthHashForFacebook(context.get());
                        if (facebookHash != null) {
                            refreshResponse = BunzApi.loginWithFacebook(facebookHash, null, true).execute();
                        } else if (AuthUtils.getAuthHashForGoogle(context.get()) != null) {
                            refreshResponse = BunzApi.loginWithGoogle(AuthUtils.getAuthHashForGoogle(context.get()), null, true).execute();
                        } else {
                            errorCode = 610;
                        }
                    }

                    // A failed HTTP status or a null body leaves errorCode at 0, so the original
                    // expired-session response is returned.
                    if (refreshResponse != null && refreshResponse.isSuccessful()) {
                        AuthUserResponse authUserResponse = refreshResponse.body();
                        if (authUserResponse != null) {
                            if (authUserResponse.isSuccess()) {
                                // Stores the fresh hash from whichever provider's auth block is
                                // present, checking Facebook before Google.
                                Person.Auth auth = authUserResponse.getUser().getAuth();
                                if (auth != null) {
                                    if (auth.getFacebookAuth() != null) {
                                        AuthUtils.saveAuthHashForFacebook(context.get(), auth.getFacebookAuth().getHash());
                                    } else if (auth.getGoogleAuth() != null) {
                                        AuthUtils.saveAuthHashForGoogle(context.get(), auth.getGoogleAuth().getHash());
                                    }
                                }
                                // The earlier response must be closed before proceeding again; the
                                // replay is then sent with the same method and body.
                                request = request.newBuilder().method(request.method(), request.body()).build();
                                response.close();
                                response = chain.proceed(request);
                            } else {
                                // An HTTP-successful login whose body reports failure becomes
                                // status 600 on the original response.
                                errorCode = 600;
                            }
                        }
                    }

                    } finally {
                        // Runs even when the login throws, so waiting threads are released and a
                        // later expiry can start a new refresh.
                        LOCK.open();
                        mRefreshing.set(false);
                    }
                } else {
                    // Waiters wait at most 5000 ms. If the lock reopens in time they replay the
                    // request whether or not the refresh succeeded; if not, the status becomes
                    // 610.
                    if (LOCK.block(5000L)) {
                        request = request.newBuilder().method(request.method(), request.body()).build();
                        response.close();
                        response = chain.proceed(request);
                    } else {
                        errorCode = 610;
                    }
                }
                if (errorCode != 0) {
                    // Only the status code changes; headers and body stay, so a thread with no
                    // stored credentials gets the original body with code 610.
                    return response.newBuilder().code(errorCode).build();
                }
            }

            return response;
        }
    }

    /**
     * These accessors return null before initRestClient has run.
     */
    public static BunzClient getBunzClient() {
        return sBunzClient;
    }

    public static BunzAssetClient getBunzAssetClient() {
        return sBunzAssetClient;
    }

    public static BunzCommunityClient getBunzCommunityClient() {
        return sBunzCommunityClient;
    }

    /**
     * Uses postValue, so the new token is visible to the communities interceptor only after the
     * main thread dispatches it.
     */
    public static void setCommunityToken(String token) {
        BunzApi.COMMUNITY_TOKEN.postValue(token);
    }

    /**
     * Exposes the token as read-only LiveData; only setCommunityToken, clearSession and the
     * authenticator change it.
     */
    public static LiveData<String> getCommunityToken() {
        return COMMUNITY_TOKEN;
    }


    /**
     * The neighbourhood, city and limit go to the service method as given.
     */
    public static Call<FeedResponse> getFeed(String neighbourhood, String city, int limit) {
        return sBunzClient.getFeed(neighbourhood, city, limit);
    }

    /**
     * Asynchronous count request; the NotifCountResponse comes back on the callback.
     */
    public static void getUnseenNotificationCount(Callback<NotifCountResponse> userResponseCallback) {
        sBunzClient.getUnseenNotificationCount().enqueue(userResponseCallback);
    }

    public static RuntimeTypeAdapterFactory<Item> getItemRuntimeTypeAdapterFactory() {
        return mItemRuntimeTypeAdapterFactory;
    }

    /**
     * Returns the plain Gson, not the adapter-equipped instance used to parse responses.
     */
    public static Gson getGson() {
        return mGson;
    }

    /**
     * Sends an item offer naming the item as "_item" and the recipient as "_person".
     */
    public static void sendItemMessage(String itemId, String personId, Callback<MessageResponse> messageResponseCallback) {
        JsonObject itemOfferJson = new JsonObject();
        itemOfferJson.addProperty("_item", itemId);
        itemOfferJson.addProperty("_person", personId);
        sBunzClient.sendItemOffer(itemOfferJson).enqueue(messageResponseCallback);
    }


    /**
     * Unlike sign-up, the image file info is sent as a one-element "filesInfo" array, with msgType
     * "image".
     */
    public static void sendDirectImageMessage(String personId, Callback<ImageMessageResponse> messageResponseCallback) {
        JsonObject sendMessageJson = new JsonObject();
        sendMessageJson.addProperty("msgType", "image");
        sendMessageJson.addProperty("_person", personId);
        ArrayList<FileInfo> fileInfoArrayList = new ArrayList<>(1);
        fileInfoArrayList.add(FileInfo.createImageFileInfo());
        sendMessageJson.add("filesInfo", getGson().toJsonTree(fileInfoArrayList));
        sBunzClient.sendDirectImageMessage(sendMessageJson).enqueue(messageResponseCallback);
    }

    public static void sendDirectMessage(String personId, String message, Callback<MessageResponse> messageResponseCallback) {
        JsonObject sendMessageJson = new JsonObject();
        sendMessageJson.addProperty("msgType", "text");
        sendMessageJson.addProperty("_person", personId);
        // toJsonTree turns the message into a JSON string, and a null message becomes JSON null.
        sendMessageJson.add("content", mGson.toJsonTree(message));
        sBunzClient.sendDirectMessage(sendMessageJson).enqueue(messageResponseCallback);
    }

    public static boolean isMetric() {
        return isMetric;
    }

    /**
     * The platform value is always "android".
     */
    public static void addDeviceToken(String deviceToken, Callback<DeviceTokenResponse> deviceTokenResponseCallback) {
        JsonObject addDeviceJson = new JsonObject();
        addDeviceJson.addProperty("deviceToken", deviceToken);
        addDeviceJson.addProperty("platform", "android");
        sBunzClient.addDeviceToken(addDeviceJson).enqueue(deviceTokenResponseCallback);
    }

    /**
     * getInbox and getArchivedInbox differ only in the archived flag passed to getDmActivities.
     */
    public static Call<ActivitiesResponse> getInbox(String lastActivityId, int limit) {
        return BunzApi.getDmActivities(lastActivityId, limit, false);
    }

    public static Call<ActivitiesResponse> getArchivedInbox(String lastActivityId, int limit) {
        return BunzApi.getDmActivities(lastActivityId, limit, true);
    }

    /**
     * Builds the paging body; for example (null, 20, false) sends {"limit":20}, and ("a9", 0,
     * true) sends {"earlierThan":"a9","isArchived":true}.
     */
    private static Call<ActivitiesResponse> getDmActivities(String lastActivityId, int limit, boolean archived) {
        JsonObject json = new JsonObject();
        if (lastActivityId != null) {
            json.addProperty("earlierThan", lastActivityId);
        }
        if (limit > 0) {
            json.addProperty("limit", limit);
        }
        if (archived) {
            json.addProperty("isArchived", archived);
        }
        return sBunzClient.getDmActivities(json);
    }

    public static Call<MessagesResponse> getDirectMessages(String chatId, String earlierThan, Integer limit) {
        return sBunzClient.getDirectMessages(chatId, earlierThan, limit);
    }

    /**
     * earlierThan is added only when maxId is non-null, but limit is always added, so a null limit
     * is sent as JSON null.
     */
    public static Call<ActivitiesResponse> getFollowNotifications(String maxId, Integer limit) {
        JsonObject ambassadorJson = new JsonObject();
        if (maxId != null) {
            ambassadorJson.addProperty("earlierThan", maxId);
        }
        ambassadorJson.addProperty("limit", limit);
        return sBunzClient.getFollowNotifications(ambassadorJson);
    }

    /**
     * Same paging shape as getFollowNotifications, sent to the general notifications endpoint.
     */
    public static Call<ActivitiesResponse> getNotifications(String maxId, Integer limit) {
        JsonObject json = new JsonObject();
        if (maxId != null) {
            json.addProperty("earlierThan", maxId);
        }
        json.addProperty("limit", limit);
        return sBunzClient.getNotifications(json);
    }

    /**
     * The friend type is fixed to "facebook-friend"; nextPage is passed through for paging.
     */
    public static Call<UserMatchResponse> listFbFriends(String nextPage) {
        return sBunzClient.listUserFriends("facebook-friend", nextPage);
    }

    /**
     * Fixed to the five latest transactions with no date cursor.
     */
    public static Call<TransactionsResponse> listRecentTransactions() {
        return sBunzClient.listTransactions(5, null);
    }

    public static Call<TransactionsResponse> listTransactions(Integer limit, String lastDate) {
        return sBunzClient.listTransactions(limit, lastDate);
    }

    /**
     * The amount is scaled by BtzUtils.multiplyToRealNum and "cookie" is added only when a message
     * exists; isDm chooses between the chat and plain transfer endpoints.
     */
    public static void sendBtz(String personId, BigInteger amount, String txid, String message, boolean isDm, Callback<TransactionResponse> transactionResponseCallback) {
        JsonObject transferJson = new JsonObject();
        transferJson.addProperty("_to", personId);
        transferJson.addProperty("amount", BtzUtils.multiplyToRealNum(amount));
        transferJson.addProperty("txId", txid);
        if (message != null) {
            transferJson.addProperty("cookie", message);
        }
        if (isDm) {
            sBunzClient.transferCoinInChat(transferJson).enqueue(transactionResponseCallback);
        } else {
            sBunzClient.transferCoin(transferJson).enqueue(transactionResponseCallback);
        }
    }

    /**
     * Same as sendBtz, except that "description" is always added, so a null note is sent as JSON
     * null.
     */
    public static void sendBtzWithNote(String personId, BigInteger amount, String txid, String message, boolean isDm, String note, Callback<TransactionResponse> transactionResponseCallback) {
        JsonObject transferJson = new JsonObject();
        transferJson.addProperty("_to", personId);
        transferJson.addProperty("amount", BtzUtils.multiplyToRealNum(amount));
        transferJson.addProperty("txId", txid);
        if (message != null) {
            transferJson.addProperty("cookie", message);
        }
        transferJson.addProperty("description", note);
        if (isDm) {
            sBunzClient.transferCoinInChat(transferJson).enqueue(transactionResponseCallback);
        } else {
            sBunzClient.transferCoin(transferJson).enqueue(transactionResponseCallback);
        }
    }

    public static Call<WalletResponse> getWallet() {
        return sBunzClient.getWallet();
    }

    /**
     * All five keys are always present, and a null value is sent as JSON null.
     */
    public static void setSocialAccounts(String facebook, String twitter, String instagram, String linkedin, String website, Callback<BaseResponse> baseResponseCallback) {
        JsonObject accountJson = new JsonObject();
        accountJson.addProperty("facebook", facebook);
        accountJson.addProperty("twitter", twitter);
        accountJson.addProperty("instagram", instagram);
        accountJson.addProperty("linkedin", linkedin);
        accountJson.addProperty("website", website);
        sBunzClient.setSocialAccounts(accountJson).enqueue(baseResponseCallback);
    }

    public static void setBio(String message, Callback<BaseResponse> baseResponseCallback) {
        JsonObject bioJson = new JsonObject();
        bioJson.addProperty("biography", message);
        sBunzClient.setBio(bioJson).enqueue(baseResponseCallback);
    }

    public static void setLocation(Location location, Callback<BaseResponse> baseResponseCallback) {
        JsonObject locationJson = new JsonObject();
        // The Location object is serialized with the plain mGson under the "location" key.
        locationJson.add("location", mGson.toJsonTree(location));
        sBunzClient.setLocation(locationJson).enqueue(baseResponseCallback);
    }


    public static void setIsoList(ArrayList<String> isoList, Callback<SetIsoResponse> setIsoResponseCallback) {
        JsonObject setIsoJson = new JsonObject();

        // Changes the caller's list in place: an empty list gains "none" before serialization, so
        // the body carries ["none"] instead of [].
        if (isoList.isEmpty()) {
            isoList.add("none");
        }
        setIsoJson.add("isoList", mGson.toJsonTree(isoList));

        sBunzClient.setIsoList(setIsoJson).enqueue(setIsoResponseCallback);
    }


    /**
     * Requests an absolute geocoding URL. The coordinates are joined as "lat, lon", so 43.65 and
     * -79.38 become "43.65, -79.38", and the API key comes from string resources. The call is
     * enqueued and also returned so the caller can cancel it.
     */
    public static Call<PlacesResponse> getPlaces(Context context, double latitude, double longitude, Callback<PlacesResponse> callback) {
        Call<PlacesResponse> call = sBunzClient.getPlaces(ApiConfig.GEOCODE_URL, latitude + ", " + longitude,
                "street_address|locality|sublocality|administrative_area_level_1|administrative_area_level_3",
                context.getString(R.string.places_api_key));
        call.enqueue(callback);
        return call;
    }

    /**
     * Uses the main service proxy through getBunzClient; the result comes back on the callback.
     */
    public static void getLocationByIp(Callback<IpLocationResponse> callback) {
        BunzApi.getBunzClient().getLocationByIp().enqueue(callback);
    }


    public static Call<TradeRepostPriceResponse> getTradeRepostPrice() {
        return sBunzClient.getTradeRepostPrice();
    }

    public static void repostISO(Callback<BaseResponse> baseResponseCallback) {
        sBunzClient.repostISO().enqueue(baseResponseCallback);
    }

    /**
     * The post to repost is named in the body as "_item".
     */
    public static void repostTrade(String tradeId, Callback<BaseResponse> baseResponseCallback) {
        JsonObject body = new JsonObject();
        body.addProperty("_item", tradeId);
        sBunzClient.repostTrade(body).enqueue(baseResponseCallback);
    }

    /**
     * A null or empty array sends nothing and the callback is never invoked; otherwise the first
     * two elements are sent.
     */
    public static void getCurrentEarnable(double coords[], Callback<EarnableResponse> callback) {
        if (coords != null) {
            if (coords.length != 0) {
                sBunzClient.getCurrentEarnable(coords[0], coords[1]).enqueue(callback);
            }
        }
    }

    /**
     * Unlike getCurrentEarnable there is no guard, so coords must be non-null and hold at least
     * two values.
     */
    public static Call<MarketingPromosResponse> getMarketingPromos(double coords[], boolean addAircash) {
        return sBunzClient.getMarketingPromos(coords[0], coords[1], addAircash);
    }

    public static Call<MarketingPromosResponse> getMarketingPromos(double coords[]) {
        return sBunzClient.getMarketingPromos(coords[0], coords[1]);
    }

    public static void getLandingBanners(Callback<BannersResponse> callback) {
        sBunzClient.getLandingBanners().enqueue(callback);
    }


    /**
     * Sends only when coords is non-null and non-empty; otherwise nothing is requested and the
     * callback is never called.
     */
    public static void getCurrentSurvey(double coords[], Callback<SurveyResponse> callback) {
        if (coords != null && (coords == null || coords.length != 0)) {
            sBunzClient.getCurrentSurvey(coords[0], coords[1]).enqueue(callback);
        }
    }

    public static Call<QrCodeUriResponse> getMyQrCodeUri(BigInteger btz) {
        return sBunzClient.getMyQrCodeUri(btz);
    }

    public static Call<DecodedQrCodeResponse> decodeQrCode(String code) {
        return sBunzClient.decodeQrCode(code);
    }

    /**
     * Passes null as the second argument of the parameter-based service method.
     */
    public static Call<SimpleUsersResponse> findPeople(String query) {
        return sBunzClient.findPeople(query, null);
    }

    /**
     * skip is unboxed for the comparison, so it must be non-null; it is sent only when positive,
     * while limit is always sent.
     */
    public static Call<SimpleUsersResponse> findPeople(String query, Integer skip, Integer limit) {
        JsonObject json = new JsonObject();
        json.addProperty("query", query);
        if (skip > 0) {
            json.addProperty("skip", skip);
        }
        json.addProperty("limit", limit);
        return sBunzClient.findPeople(json);
    }

    /**
     * The ad is identified in the body as "_rewardedAd".
     */
    public static void postRewardedAdViewed(String rewardedAdId, Callback<BaseResponse> callback) {
        JsonObject body = new JsonObject();
        body.addProperty("_rewardedAd", rewardedAdId);
        sBunzClient.postRewardedAdViewed(body).enqueue(callback);
    }

    /**
     * Sends the survey id as "_survey" and the chosen answer as "_answer".
     */
    public static void postSurveyAnswer(String surveyId, String answerId, Callback<SurveyResponse> callback) {
        JsonObject body = new JsonObject();
        body.addProperty("_survey", surveyId);
        body.addProperty("_answer", answerId);
        sBunzClient.postAnswer(body).enqueue(callback);
    }

    public static void deactivate(Callback<BaseResponse> callback) {
        sBunzClient.deactivate().enqueue(callback);
    }

    /**
     * distanceKM is added only when positive; cursor, limit and coordinates are added by the
     * private getItems.
     */
    public static Call<AdsItemsResponse> getItems(double coords[], int distance, String cursor, int limit) {
        JsonObject json = new JsonObject();
        if (distance > 0) {
            json.addProperty("distanceKM", distance);
        }

        return getItems(json, cursor, limit, coords);
    }

    /**
     * The chat partner is identified in the body as "_person".
     */
    public static void getChatActivity(String personId, Callback<ChatActivityResponse> callback) {
        JsonObject json = new JsonObject();
        json.addProperty("_person", personId);
        sBunzClient.getChatActivity(json).enqueue(callback);
    }

    /**
     * Fills the shared body: cursor only when non-null, limit only when positive, and coords as
     * two strings, so {43.6, -79.4} becomes ["43.6","-79.4"].
     */
    private static Call<AdsItemsResponse> getItems(JsonObject json, String cursor, int limit, double[] coords) {
        if (cursor != null) {
            json.addProperty("cursor", cursor);
        }

        if (limit > 0) {
            json.addProperty("limit", limit);
        }

        if (coords != null && coords.length > 0) {
            JsonArray coordsJsonArray = new JsonArray();
            coordsJsonArray.add(String.valueOf(coords[0]));
            coordsJsonArray.add(String.valueOf(coords[1]));
            json.add("coords", coordsJsonArray);
        }

        return sBunzClient.getItems(json);
    }

    public static void getDeviceSyncStatus(Callback<SyncStatusResponse> callback) {
        sBunzClient.getDeviceSyncStatus().enqueue(callback);
    }

    /**
     * Returns an unexecuted Call that sends the Facebook token for contact sync.
     */
    public static Call<SyncStatusResponse> uploadFbAccessToken(String token) {
        JsonObject json = new JsonObject();
        json.addProperty("facebookAccessToken", token);
        return sBunzClient.uploadFacebookAccessKey(json);
    }

    public static void deleteAllFbContacts(Callback<SyncStatusResponse> callback) {
        sBunzClient.deleteFacebookContacts().enqueue(callback);
    }

    public static void markPromoVideoWatched(Callback<BaseResponse> baseResponseCallback) {
        sBunzClient.markVideoWatched().enqueue(baseResponseCallback);
    }

    public static void getFeatureFlags(Callback<FeatureFlagsResponse> callback) {
        sBunzClient.getFeatureFlags().enqueue(callback);
    }

    /**
     * Prepends a line of build and device details, such as "Build ver.: <version> OS: 13 Device:
     * <maker> <model>", to the message; the result is ignored.
     */
    public static void reportIssueViaSlack(String message) {
        JsonObject json = new JsonObject();
        String info = "Build ver.: " + BUNZ_VERSION + " OS: " + Build.VERSION.RELEASE + " Device: " + Build.MANUFACTURER + " " + Build.MODEL + "\n";
        json.addProperty("text", info + message);
        sBunzClient.reportIssueViaSlack(json).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, retrofit2.Response<ResponseBody> response) {

            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {

            }
        });
    }


    /**
     * Email and push toggles share two endpoints and differ only in notificationType; the "All"
     * variants leave out notificationGroup.
     */
    public static void toggleEmailNotificationSettings(String notificationGroup, boolean enabled, Callback<BaseResponse> callback) {
        JsonObject json = new JsonObject();
        json.addProperty("notificationGroup", notificationGroup);
        json.addProperty("notificationType", "email");
        json.addProperty("enabled", enabled);
        sBunzClient.toggleNotificationGroup(json).enqueue(callback);
    }

    public static void toggleAllEmailNotificationSettings(boolean enabled, Callback<BaseResponse> callback) {
        JsonObject json = new JsonObject();
        json.addProperty("notificationType", "email");
        json.addProperty("enabled", enabled);
        sBunzClient.toggleAllNotifications(json).enqueue(callback);
    }

    public static void togglePushNotificationSettings(String notificationGroup, boolean enabled, Callback<BaseResponse> callback) {
        JsonObject json = new JsonObject();
        json.addProperty("notificationGroup", notificationGroup);
        json.addProperty("notificationType", "push");
        json.addProperty("enabled", enabled);
        sBunzClient.toggleNotificationGroup(json).enqueue(callback);
    }

    public static void toggleAllPushNotificationSettings(boolean enabled, Callback<BaseResponse> callback) {
        JsonObject json = new JsonObject();
        json.addProperty("notificationType", "push");
        json.addProperty("enabled", enabled);
        sBunzClient.toggleAllNotifications(json).enqueue(callback);
    }


    /**
     * Same guard as the two-argument overload, plus the addAircash flag.
     */
    public static void getCurrentEarnable(double[] coords, boolean addAircash, Callback<EarnableResponse> callback) {
        if (coords != null) {
            if (coords.length != 0) {
                sBunzClient.getCurrentEarnable(coords[0], coords[1], addAircash).enqueue(callback);
            }
        }
    }


    /**
     * Re-derives isMetric from the given locale, using the same "USA" rule as initRestClient.
     */
    public static void updateMetricUnit(Locale locale) {
        isMetric = !locale.getISO3Country().equalsIgnoreCase("usa");
    }

    public static Call<ISOsResponse> getTrendingISOs(Double latitude, Double longitude, String neighborhood, Integer skip, Integer limit, String cities) {
        return sBunzClient.getTrendingISOs(latitude, longitude, neighborhood, skip, limit, cities);
    }

    /**
     * getOwnISOs and getUserISOs share one service method; a null userId means the caller's own
     * list.
     */
    public static Call<UserISOItemsResponse> getOwnISOs(Integer skip, Integer limit) {
        return sBunzClient.getOwnISOs(skip, limit, null);
    }

    public static Call<UserISOItemsResponse> getUserISOs(Integer skip, Integer limit, String userId) {
        return sBunzClient.getOwnISOs(skip, limit, userId);
    }

    /**
     * description and position are sent only when non-null; name is always sent.
     */
    public static Call<BaseResponse> createISOItem(String name, String description, Integer position) {
        JsonObject requestBody = new JsonObject();
        requestBody.addProperty("name", name);
        if (description != null) {
            requestBody.addProperty("description", description);
        }
        if (position != null) {
            requestBody.addProperty("position", position);
        }
        return sBunzClient.createISOItem(requestBody);
    }

    /**
     * The item id is always sent, and each other field is sent only when non-null, so a null
     * leaves that key out.
     */
    public static Call<BaseResponse> updateISOItem(String isoId, String name, String description, Integer position) {
        JsonObject requestBody = new JsonObject();
        requestBody.addProperty("_isoItem", isoId);
        if (name != null) {
            requestBody.addProperty("name", name);
        }
        if (description != null) {
            requestBody.addProperty("description", description);
        }
        if (position != null) {
            requestBody.addProperty("position", position);
        }
        return sBunzClient.updateISOItem(requestBody);
    }

    /**
     * Enqueues the search with every filter passed through unchanged.
     */
    public static void searchISOs(String query, Double latitude, Double longitude, String neighborhood, Integer skip, Integer limit, String cities, Callback<SearchUserISOsResponse> callback) {
        sBunzClient.searchISOs(query, latitude, longitude, neighborhood, skip, limit, cities).enqueue(callback);
    }

    public static Call<BaseResponse> deleteISOItem(String id) {
        return sBunzClient.deleteISOItem(id);
    }

    public static Call<RatingResponse> getRating(String ratingId) {
        return sBunzClient.getRating(ratingId);
    }

    public static Call<RatingsResponse> getMyReviews(String cursor, Integer limit) {
        return sBunzClient.getMyReviews(cursor, limit);
    }

    public static Call<BaseResponse> addISOsView(String isoId) {
        return sBunzClient.addISOsView(isoId);
    }
}
