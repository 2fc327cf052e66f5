/*
 * Declares the main backend's HTTP endpoints as Java methods, so Retrofit can build a working
 * client from this interface at run time. Each method's annotation fixes the HTTP verb and path.
 * Its parameters become query strings, form fields, a JSON body, a header or a whole URL. Most
 * methods return a Retrofit Call, which the caller runs once with execute or enqueue (clone it to
 * run it again); a few return LiveData of ApiResponse instead. Several paths are reached by more
 * than one method, differing only in argument style or in the response type the converter parses
 * into, and the only state is two string constants baked into some paths.
 */
package com.calderen.core.api.main;

import androidx.lifecycle.LiveData;

import com.calderen.core.api.main.response.ActivitiesResponse;
import com.calderen.core.api.main.response.AdsItemsResponse;
import com.calderen.core.api.main.response.ApiResponse;
import com.calderen.core.api.main.response.AuthUserResponse;
import com.calderen.core.api.main.response.AvailabilityCheckResponse;
import com.calderen.core.api.main.response.AvatarUrlResponse;
import com.calderen.core.api.main.response.BannersResponse;
import com.calderen.core.api.main.response.BaseResponse;
import com.calderen.core.api.main.response.CategoriesResponse;
import com.calderen.core.api.main.response.CategoryResponse;
import com.calderen.core.api.main.response.ChatActivityResponse;
import com.calderen.core.api.main.response.CheckAccountResponse;
import com.calderen.core.api.main.response.CollectionResponse;
import com.calderen.core.api.main.response.CollectionsResponse;
import com.calderen.core.api.main.response.CommentResponse;
import com.calderen.core.api.main.response.CommentsResponse;
import com.calderen.core.api.main.response.DecodedQrCodeResponse;
import com.calderen.core.api.main.response.DeviceTokenResponse;
import com.calderen.core.api.main.response.EarnableResponse;
import com.calderen.core.api.main.response.FeatureFlagsResponse;
import com.calderen.core.api.main.response.FeedResponse;
import com.calderen.core.api.main.response.ISOsAutocompleteResponse;
import com.calderen.core.api.main.response.ISOsResponse;
import com.calderen.core.api.main.response.ImageCommentResponse;
import com.calderen.core.api.main.response.ImageMessageResponse;
import com.calderen.core.api.main.response.IpLocationResponse;
import com.calderen.core.api.main.response.ItemAutoCompleteResponse;
import com.calderen.core.api.main.response.ItemResponse;
import com.calderen.core.api.main.response.ItemsResponse;
import com.calderen.core.api.main.response.LikesResponse;
import com.calderen.core.api.main.response.MarketingPromosResponse;
import com.calderen.core.api.main.response.MessageResponse;
import com.calderen.core.api.main.response.MessagesResponse;
import com.calderen.core.api.main.response.NotifCountResponse;
import com.calderen.core.api.main.response.PlacesResponse;
import com.calderen.core.api.main.response.PostLikesResponse;
import com.calderen.core.api.main.response.QrCodeUriResponse;
import com.calderen.core.api.main.response.RatingRequestResponse;
import com.calderen.core.api.main.response.RatingResponse;
import com.calderen.core.api.main.response.RatingsResponse;
import com.calderen.core.api.main.response.ReferralCheckResponse;
import com.calderen.core.api.main.response.RepostISOProfileResponse;
import com.calderen.core.api.main.response.SavedSearchResponse;
import com.calderen.core.api.main.response.SavedSearchesResponse;
import com.calderen.core.api.main.response.SearchUserISOsResponse;
import com.calderen.core.api.main.response.SessionRefreshResponse;
import com.calderen.core.api.main.response.SetIsoResponse;
import com.calderen.core.api.main.response.SimpleUsersResponse;
import com.calderen.core.api.main.response.SubscribeResponse;
import com.calderen.core.api.main.response.SuggestedISOsResponse;
import com.calderen.core.api.main.response.SurveyResponse;
import com.calderen.core.api.main.response.SyncStatusResponse;
import com.calderen.core.api.main.response.TradeRepostPriceResponse;
import com.calderen.core.api.main.response.TransactionResponse;
import com.calderen.core.api.main.response.TransactionsResponse;
import com.calderen.core.api.main.response.UserISOItemsResponse;
import com.calderen.core.api.main.response.UserMatchResponse;
import com.calderen.core.api.main.response.UserResponse;
import com.calderen.core.api.main.response.UsersResponse;
import com.calderen.core.api.main.response.WalletResponse;
import com.google.gson.JsonObject;

import java.math.BigInteger;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Query;
import retrofit2.http.Url;

/**
 * Paths without a leading slash or scheme resolve against the Retrofit base URL. Retrofit rejects
 * a base URL that does not end in a slash, so a path like items/find is always appended to it
 * rather than replacing its last segment.
 */
public interface BunzClient {
    /**
     * Interface fields are implicitly public static final, and as compile-time constants they can
     * be joined into annotation values. This one appears only in the three people/authenticate
     * paths, so editing it changes every login request.
     */
    String TYPE_USER_CONSUMER = "consumer";
    /**
     * Joined into seven paths: the three authenticate logins, reqPassReset, getRatings,
     * getRatingsOfMe and getRatingRequest. Changing it changes the product value sent by all of
     * them.
     */
    String TYPE_PRODUCT_SHUFL = "shufl";

    @GET("people/authenticate?product=" + TYPE_PRODUCT_SHUFL + "&userType=" + TYPE_USER_CONSUMER + "&returnProfile=a")
    Call<AuthUserResponse> loginWithFacebook(@Query("facebookAccessToken") String fbToken,
                                             @Query("facebookAuthHash") String fbAuthHash,
                                             @Query("email") String email);

    /**
     * Same endpoint and fixed query as the Facebook login; only the names of the two token
     * parameters differ.
     */
    @GET("people/authenticate?product=" + TYPE_PRODUCT_SHUFL + "&userType=" + TYPE_USER_CONSUMER + "&returnProfile=a")
    Call<AuthUserResponse> loginWithGoogle(@Query("googleAccessToken") String googleToken,
                                           @Query("googleAuthHash") String googleAuthHash,
                                           @Query("email") String email);

    @FormUrlEncoded
    @POST("people/authenticate?product=" + TYPE_PRODUCT_SHUFL + "&userType=" + TYPE_USER_CONSUMER + "&returnProfile=a")
    Call<AuthUserResponse> loginWithEmail(@Field("email") String email,
                                          @Field("password") String password);

    /**
     * The JsonObject is written as the request body by the converter on the Retrofit builder;
     * callers build its keys, so nothing here fixes their names.
     */
    @POST("people/checkFacebookAccount")
    Call<CheckAccountResponse> checkForFacebookAccount(@Body JsonObject body);

    @POST("people/checkGoogleAccount")
    Call<CheckAccountResponse> checkForGoogleAccount(@Body JsonObject body);

    /**
     * Sign-up parses into AuthUserResponse, the same type the three logins return.
     */
    @POST("people/create")
    Call<AuthUserResponse> signUp(@Body JsonObject body);

    @GET("people/emailAvailable")
    Call<AvailabilityCheckResponse> isEmailAvailable(@Query("email") String email);

    @GET("people/usernameAvailable")
    Call<AvailabilityCheckResponse> isUsernameAvailable(@Query("username") String username);

    @POST("items/listUserItems")
    Call<ItemsResponse> getUserItems(@Body JsonObject body);

    /**
     * getItems and searchItems both parse into AdsItemsResponse, while getUserItems on the line
     * above uses ItemsResponse.
     */
    @POST("items/find")
    Call<AdsItemsResponse> getItems(@Body JsonObject body);

    @POST("search/items/find")
    Call<AdsItemsResponse> searchItems(@Body JsonObject body);

    @POST("items/like")
    Call<BaseResponse> likePost(@Body JsonObject body);

    @POST("items/dislike")
    Call<BaseResponse> unlikePost(@Body JsonObject body);

    @POST("items/create")
    Call<ItemResponse> createPost(@Body JsonObject body);

    @POST("items/addImages")
    Call<ItemResponse> addImages(@Body JsonObject body);

    @POST("items/listOne")
    Call<ItemResponse> getItemById(@Body JsonObject body);

    /**
     * Returns LiveData of ApiResponse instead of a Call, so it works only if the Retrofit instance
     * has a call adapter factory producing that type. Without one, Retrofit throws
     * IllegalArgumentException when it cannot create the adapter.
     */
    @POST("items/getTrending")
    LiveData<ApiResponse<ItemsResponse>> getTrendingItems(@Body JsonObject body);

    @POST("items/remove")
    Call<BaseResponse> deletePost(@Body JsonObject body);

    @POST("items/changeStatus")
    Call<ItemResponse> changePostStatus(@Body JsonObject body);

    @POST("items/edit")
    Call<ItemResponse> editPost(@Body JsonObject body);

    @POST("items/removeImages")
    Call<BaseResponse> removeImagesFromPost(@Body JsonObject body);

    /**
     * Two overloads share people/find: this one posts a JSON body, and the next sends query and
     * limit in the URL. autoCompleteUsers reaches the same path with limit fixed at 3.
     */
    @POST("people/find")
    Call<SimpleUsersResponse> findPeople(@Body JsonObject body);

    @GET("people/find")
    Call<SimpleUsersResponse> findPeople(@Query("query") String query,
                                         @Query("limit") Integer limit);

    @POST
    Call<BaseResponse> post(@Url String url, @Body JsonObject body);

    /**
     * people/getProfile is reached three ways: by _person here, and by username in the next
     * method. getOwnProfile also uses it but parses the same endpoint into AuthUserResponse.
     */
    @GET("people/getProfile")
    Call<UserResponse> getProfileWithId(@Query("_person") String userId);

    /**
     * The parameter is named userId, but its value is sent as the username query parameter.
     */
    @GET("people/getProfile")
    Call<UserResponse> getProfileWithUsername(@Query("username") String userId);

    /**
     * The two listOwn calls differ only in the fixed status value, 0 here and 2 in the next.
     * earlierThan pages backwards by timestamp, and null omits it for the first page.
     */
    @GET("items/listOwn?status=0")
    Call<ItemsResponse> getCurrentUserItems(@Query("earlierThan") String earlierThanTimestamp,
                                            @Query("limit") Integer limit);

    @GET("items/listOwn?status=2")
    Call<ItemsResponse> getCurrentUserCompletedItems(@Query("earlierThan") String earlierThanTimestamp,
                                                     @Query("limit") Integer limit);

    @GET("people/getProfile")
    Call<AuthUserResponse> getOwnProfile(@Query("_person") String ownUserId);

    @GET("search/items/autocomplete")
    Call<ItemAutoCompleteResponse> autocompleteItems(@Query("query") String searchQuery);

    /**
     * limit=3 is part of the path, so callers cannot change it; query is appended after it.
     */
    @GET("people/find?limit=3")
    Call<SimpleUsersResponse> autoCompleteUsers(@Query("query") String query);

    @GET("people/getShareList")
    Call<SimpleUsersResponse> listUsersForShare(@Query("cursor") String cursor,
                                                @Query("limit") Integer limit);

    @GET("people/getUnseenCounts")
    Call<NotifCountResponse> getUnseenNotificationCount();

    @POST("activities/getNotifications")
    Call<ActivitiesResponse> getNotifications(@Body JsonObject body);

    @POST("activities/getDirectMessages")
    Call<ActivitiesResponse> getDmActivities(@Body JsonObject body);

    @POST("activities/getNotificationsFollow")
    Call<ActivitiesResponse> getFollowNotifications(@Body JsonObject body);

    /**
     * A ResponseBody return type leaves the reply unparsed, so callers get the raw body rather
     * than a mapped object.
     */
    @POST("activities/markNotificationSeen")
    Call<ResponseBody> markNotificationAsSeen(@Body JsonObject body);

    @POST("activities/markNotificationsFollowSeen")
    Call<ResponseBody> markFollowNotificationsAsSeen();

    /**
     * Paged by skip and limit offsets, unlike the cursor or earlierThan paging used elsewhere; the
     * caller passes its own id as _person.
     */
    @GET("iso/listOwn")
    Call<UserISOItemsResponse> getOwnISOs(@Query("skip") Integer skip,
                                          @Query("limit") Integer limit,
                                          @Query("_person") String ownUserId);

    @POST("activities/getChat")
    Call<ChatActivityResponse> getChatActivity(@Body JsonObject body);

    @POST("messages/markChatActivitySeen")
    Call<ResponseBody> markChatAsSeen(@Body JsonObject body);

    @GET
    Call<PlacesResponse> getPlaces(@Url String geocodeUrl,
                                   @Query("latlng") String latlng,
                                   @Query("result_type") String resultType,
                                   @Query("key") String mapsKey);

    /**
     * Pages a conversation backwards: each call passes the earlierThan timestamp cursor, and null
     * starts from the newest messages.
     */
    @GET("messages/getAll")
    Call<MessagesResponse> getDirectMessages(@Query("_person") String personId,
                                             @Query("earlierThan") String earlierThanTimestamp,
                                             @Query("limit") Integer limit);

    /**
     * messages/send is declared twice with the same body type. The caller picks the method whose
     * response type fits, and the converter parses the same endpoint's reply into
     * ImageMessageResponse here or MessageResponse in the next method.
     */
    @POST("messages/send")
    Call<ImageMessageResponse> sendDirectImageMessage(@Body JsonObject body);

    @POST("messages/send")
    Call<MessageResponse> sendDirectMessage(@Body JsonObject body);

    @POST("messages/addItemInChat")
    Call<MessageResponse> sendItemOffer(@Body JsonObject body);

    @POST("people/setLocation")
    Call<BaseResponse> setLocation(@Body JsonObject locationData);

    @POST("people/updateSocialAccounts")
    Call<BaseResponse> setSocialAccounts(@Body JsonObject body);

    @POST("people/detachFacebookAccount")
    Call<BaseResponse> detachFacebookAccount();

    /**
     * This DELETE, uploadFacebookAccessKey and getDeviceSyncStatus all parse into
     * SyncStatusResponse.
     */
    @DELETE("matching/discardFacebookKeys")
    Call<SyncStatusResponse> deleteFacebookContacts();

    @GET("matching/listMatches")
    Call<UserMatchResponse> listUserFriends(@Query("matchType") String matchType,
                                            @Query("cursor") String cursor);

    @POST("matching/facebookFriends")
    Call<SyncStatusResponse> uploadFacebookAccessKey(@Body JsonObject body);

    @GET("matching/deviceSyncStatus")
    Call<SyncStatusResponse> getDeviceSyncStatus();

    @GET("people/communityToken")
    Call<SessionRefreshResponse> getCommunitySession();

    @POST("items/listLikedItems")
    Call<LikesResponse> getLikedItems(@Body JsonObject body);

    @DELETE("search/saved/delete")
    Call<SavedSearchResponse> deleteSavedSearch(@Query("_savedSearch") String savedSearchId);

    @POST("search/saved/edit")
    Call<SavedSearchResponse> editSavedSearch(@Body JsonObject body);

    @POST("search/saved/save")
    Call<SavedSearchResponse> createSavedSearch(@Body JsonObject body);

    @GET("search/saved/list")
    Call<SavedSearchesResponse> listSavedSearches(@Query("cursor") String cursor,
                                                  @Query("limit") Integer limit);

    /**
     * The product value is fixed in the path; only the email varies.
     */
    @GET("people/reqPassReset?product=" + TYPE_PRODUCT_SHUFL)
    Call<BaseResponse> requestPasswordReset(@Query("email") String email);

    /**
     * Location can be given as lat and lng, as placeId, or both; any argument left null is omitted
     * from the URL. The query key is distanceKM even though the Java parameter is spelled
     * distanceKm.
     */
    @GET("iso/newIsos")
    Call<ISOsResponse> getNewISOs(@Query("lat") Double lat,
                                  @Query("lng") Double lng,
                                  @Query("placeId") String placeId,
                                  @Query("distanceKM") Integer distanceKm,
                                  @Query("limit") Integer limit,
                                  @Query("cursor") String cursor);

    @GET("iso/trendingIsos")
    Call<ISOsResponse> getTrendingISOs(@Query("lat") Double lat,
                                       @Query("lng") Double lng,
                                       @Query("placeId") String placeId,
                                       @Query("distanceKM") Integer distanceKm,
                                       @Query("limit") Integer limit,
                                       @Query("cursor") String cursor);

    /**
     * Takes the same location and paging parameters as the two lists above, plus the search text
     * as query.
     */
    @GET("iso/search")
    Call<SearchUserISOsResponse> searchISOs(@Query("query") String query,
                                            @Query("lat") Double lat,
                                            @Query("lng") Double lng,
                                            @Query("placeId") String placeId,
                                            @Query("distanceKM") Integer distanceKm,
                                            @Query("limit") Integer limit,
                                            @Query("cursor") String cursor);

    @GET("iso/autocomplete")
    Call<ISOsAutocompleteResponse> getAutocompleteISOs(@Query("query") String query);

    @POST("iso/create")
    Call<BaseResponse> createISOItem(@Body JsonObject body);

    @POST("iso/update")
    Call<BaseResponse> updateISOItem(@Body JsonObject body);

    /**
     * Like deleteSavedSearch, the id goes in the query because DELETE carries no body.
     */
    @DELETE("iso/delete")
    Call<BaseResponse> deleteISOItem(@Query("_isoItem") String isoItemId);

    @GET("ratings/getRatings?product=" + TYPE_PRODUCT_SHUFL)
    Call<RatingsResponse> getReviews(@Query("_person") String userId,
                                     @Query("earlierThan") String earlierThan,
                                     @Query("limit") Integer limit);

    @GET("ratings/getRatingById")
    Call<RatingResponse> getRating(@Query("_rating") String ratingId);

    /**
     * Both product and ratingType=person are fixed, so callers pass only the paging cursor and
     * limit.
     */
    @GET("ratings/getRatingsOfMe?product=" + TYPE_PRODUCT_SHUFL + "&ratingType=person")
    Call<RatingsResponse> getMyReviews(@Query("earlierThan") String earlierThan,
                                       @Query("limit") Integer limit);

    @POST("ratings/create")
    Call<BaseResponse> createRating(@Body JsonObject body);

    @POST("ratings/requestRating")
    Call<RatingRequestResponse> requestRating(@Body JsonObject body);

    /**
     * The argument is named saleId, but it is sent as _person.
     */
    @GET("ratings/getRatingRequest?product=" + TYPE_PRODUCT_SHUFL)
    Call<RatingRequestResponse> getRatingRequest(@Query("_person") String saleId);

    @POST("ratings/acceptRequest")
    Call<BaseResponse> acceptRatingRequest(@Body JsonObject body);

    @GET("iso/suggestions")
    Call<SuggestedISOsResponse> getSuggestedISOs(@Query("size") Integer size);

    @POST("comments/send")
    Call<CommentResponse> createComment(@Body JsonObject body);

    /**
     * comments/send is declared twice, like messages/send; this variant parses the reply as
     * ImageCommentResponse.
     */
    @POST("comments/send")
    Call<ImageCommentResponse> createImageComment(@Body JsonObject body);

    @POST("comments/deactivate")
    Call<BaseResponse> removeComment(@Body JsonObject body);

    /**
     * comments/get is also exposed as the GET getComments further down, which takes item id,
     * earlierThan and limit in the URL instead of a body.
     */
    @POST("comments/get")
    Call<CommentsResponse> getActiveComments(@Body JsonObject body);

    @POST("misc/report")
    Call<BaseResponse> report(@Body JsonObject body);

    @POST("people/listFollowers")
    Call<UsersResponse> getFollowers(@Body JsonObject body);

    @POST("people/listFollowing")
    Call<UsersResponse> getFollowing(@Body JsonObject body);

    @GET("cities/locateByIp")
    Call<IpLocationResponse> getLocationByIp();

    /**
     * The BigInteger is sent through its toString, so amounts beyond long range still fit. For
     * example, 12345678901234567890 goes out as amount=12345678901234567890, and null omits the
     * parameter.
     */
    @GET("coins/getMyTransferLink")
    Call<QrCodeUriResponse> getMyQrCodeUri(@Query("amount") BigInteger amount);

    @GET("coins/decodeTransferLink")
    Call<DecodedQrCodeResponse> decodeQrCode(@Query("transferLink") String transferLink);

    @GET("featureFlags/getFeatureFlags")
    Call<FeatureFlagsResponse> getFeatureFlags();

    @GET("marketing/getLandingBanners")
    Call<BannersResponse> getLandingBanners();

    @GET("iso/getRepostProfile")
    Call<RepostISOProfileResponse> getRepostISOProfile();

    @GET("iso/repost")
    Call<BaseResponse> repostISO();

    @GET("iso/addView")
    Call<BaseResponse> addISOsView(@Query("_person") String userId);

    /**
     * LiveData-based like getTrendingItems, with limit fixed at 50 in the path; only the
     * coordinates vary.
     */
    @GET("collections/listPromotedCollections?limit=50")
    LiveData<ApiResponse<CollectionsResponse>> listPromotedCollections(@Query("lat") Double lat,
                                                                @Query("lng") Double lng);

    /**
     * Call-based collection listing whose caller controls limit and cursor, unlike the promoted
     * list above.
     */
    @GET("collections/listTrendingAndCollections")
    Call<CollectionsResponse> listCollections(@Query("lat") Double lat,
                                              @Query("lng") Double lng,
                                              @Query("limit") Integer limit,
                                              @Query("cursor") String cursor);

    /**
     * The upload goes to the caller's absolute URL, not the base URL, as a PUT of the raw body.
     * The fixed Content-Type header overrides the media type of the RequestBody, and the second
     * header is sent as written.
     */
    @PUT
    @Headers({"Content-Type: image/jpeg", "x-amz-acl: public-read"})
    Call<ResponseBody> uploadImage(@Url String uploadUrl, @Body RequestBody image);

    @POST("people/getAvatarUploadLink")
    Call<AvatarUrlResponse> getNewAvatarUrl(@Body JsonObject body);

    @POST("people/setISOList")
    Call<SetIsoResponse> setIsoList(@Body JsonObject body);

    @GET("feeds/getFeed")
    Call<FeedResponse> getFeed(@Query("_feed") String feedId,
                               @Query("cursor") String cursor,
                               @Query("limit") Integer limit);

    @GET("collections/getCollection")
    Call<CollectionResponse> getCollection(@Query("_collection") String collectionId,
                                           @Query("limit") Integer limit,
                                           @Query("cursor") String cursor);

    /**
     * getCategory exists twice on the same path: as LiveData here and below, and as a Call in
     * getCategoryItemPage.
     */
    @POST("categories/listCategories")
    LiveData<ApiResponse<CategoriesResponse>> listCategories(@Body JsonObject body);

    @POST("categories/getCategory")
    LiveData<ApiResponse<CategoryResponse>> getCategory(@Body JsonObject body);

    @POST("categories/getCategory")
    Call<CategoryResponse> getCategoryItemPage(@Body JsonObject body);

    /**
     * No body is declared, so the POST is sent with an empty body.
     */
    @POST("people/deactivate")
    Call<BaseResponse> deactivate();

    @POST("people/addDeviceNotify")
    Call<DeviceTokenResponse> addDeviceToken(@Body JsonObject body);

    @POST("messages/renameChat")
    Call<BaseResponse> renameChat(@Body JsonObject body);

    @GET("items/isSubscribed")
    Call<SubscribeResponse> isSubscribed(@Query("_item") String itemId);

    @POST("items/repost")
    Call<BaseResponse> repostTrade(@Body JsonObject body);

    @POST("messages/shareItemInChat")
    Call<BaseResponse> shareItemInChat(@Body JsonObject body);

    @POST("referrals/referralCode")
    Call<BaseResponse> submitReferral(@Body JsonObject body);

    @GET("referrals/hasReferral")
    Call<ReferralCheckResponse> hasReferral();

    @POST("referrals/referred")
    Call<BaseResponse> checkReferral(@Body JsonObject body);

    /**
     * The argument named cursor is sent as earlierThan.
     */
    @GET("items/getItemLikes")
    Call<PostLikesResponse> getLikesFromPost(@Query("_item") String itemId,
                                             @Query("earlierThan") String cursor,
                                             @Query("limit") Integer limit);

    @POST("analytics/postView")
    Call<BaseResponse> viewPost(@Body JsonObject body);

    /**
     * Same earlierThan paging as getLikesFromPost, but limit comes before cursor in the argument
     * list, so positional calls must follow this order.
     */
    @GET("items/findSimilar")
    Call<ItemsResponse> findSimilarItems(@Query("_item") String itemId,
                                         @Query("limit") Integer limit,
                                         @Query("earlierThan") String cursor);

    @GET("comments/get")
    Call<CommentsResponse> getComments(@Query("_item") String itemId,
                                       @Query("earlierThan") String earlierThan,
                                       @Query("limit") Integer limit);

    /**
     * Primitive double parameters cannot be null, so lat and lng are always sent.
     */
    @GET("earnables/getCurrentEarnable")
    Call<EarnableResponse> getCurrentEarnable(@Query("lat") double lat, @Query("lng") double lng);

    /**
     * The boolean is sent as true or false. For example, getCurrentEarnable(43.6, -79.4, true)
     * requests earnables/getCurrentEarnable?lat=43.6&lng=-79.4&deleteCurrentAd=true.
     */
    @GET("earnables/getCurrentEarnable")
    Call<EarnableResponse> getCurrentEarnable(@Query("lat") double lat, @Query("lng") double lng, @Query("deleteCurrentAd") boolean deleteCurrentAd);

    @POST("rewardedAds/adViewed")
    Call<BaseResponse> postRewardedAdViewed(@Body JsonObject body);

    @GET("coins/getWallet")
    Call<WalletResponse> getWallet();

    @POST("coins/transfer")
    Call<TransactionResponse> transferCoin(@Body JsonObject body);

    /**
     * limit is a primitive int, so it is always sent, unlike the nullable Integer limits
     * elsewhere; a null cursor is omitted.
     */
    @GET("coins/transactions")
    Call<TransactionsResponse> listTransactions(@Query("limit") int limit,
                                                @Query("cursor") String cursor);

    @GET("surveys/getCurrentSurvey")
    Call<SurveyResponse> getCurrentSurvey(@Query("lat") double lat, @Query("lng") double lng);

    @POST("surveys/postAnswer")
    Call<SurveyResponse> postAnswer(@Body JsonObject body);

    @POST("coins/transferInChat")
    Call<TransactionResponse> transferCoinInChat(@Body JsonObject body);

    /**
     * Mirrors the getCurrentEarnable pair: this overload sends only lat and lng, and the next adds
     * deleteCurrentAd.
     */
    @GET("marketing/getOffers")
    Call<MarketingPromosResponse> getMarketingPromos(@Query("lat") double lat, @Query("lng") double lng);

    @GET("marketing/getOffers")
    Call<MarketingPromosResponse> getMarketingPromos(@Query("lat") double lat, @Query("lng") double lng, @Query("deleteCurrentAd") boolean deleteCurrentAd);

    @GET("marketing/videoWatched")
    Call<BaseResponse> markVideoWatched();

    @POST("settings/setBio")
    Call<BaseResponse> setBio(@Body JsonObject body);

    /**
     * Sends the given string as a request header literally named set-cookie; a null argument
     * leaves the header out.
     */
    @POST("people/regenSession")
    Call<BaseResponse> regenSession(@Header("set-cookie") String userSessionCookie);

    @POST("notifications/toggleAll")
    Call<BaseResponse> toggleAllNotifications(@Body JsonObject body);

    @POST("notifications/toggleGroup")
    Call<BaseResponse> toggleNotificationGroup(@Body JsonObject body);

    @GET("items/repostPrice")
    Call<TradeRepostPriceResponse> getTradeRepostPrice();

    /**
     * An absolute URL in the annotation replaces the base URL, so this request goes to that
     * external host instead of the backend. Its body is whatever JsonObject the caller builds.
     */
    @POST("https://hooks.slack.com/services/SLACK_WEBHOOK_PATH")
    Call<ResponseBody> reportIssueViaSlack(@Body JsonObject body);

    /**
     * Like markFollowNotificationsAsSeen, this takes no body and sends an empty POST.
     */
    @POST("activities/markAllNotificationsSeen")
    Call<BaseResponse> markAllNotificationsAsSeen();

}
