/*
 * Firebase messaging service that registers new device tokens with Smooch and the backend for
 * signed-in users, and dispatches incoming data messages. A data map without an origin key goes to
 * the factory. The resulting notification either updates the user, the contact sync status or the
 * pending offers and broadcasts a matching action, or it is shown as a system notification. A
 * message that returns early on an origin key never reaches the Smooch call. The token field is
 * set before registration so that the shared callback can store it once the backend accepts it.
 */
package com.calderen.service;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.calderen.core.api.AuthUserRepo;
import com.calderen.core.api.BunzApi;
import com.calderen.core.api.main.model.AuthPerson;
import com.calderen.core.api.main.model.Location;
import com.calderen.core.api.main.response.DeviceTokenResponse;
import com.calderen.core.api.main.response.SyncStatusResponse;
import com.calderen.model.BaseCallback;
import com.calderen.model.pushnotifs.OfferSyncNotification;
import com.calderen.model.pushnotifs.ProfileUpdateNotification;
import com.calderen.model.pushnotifs.PushNotification;
import com.calderen.model.pushnotifs.SyncStatusUpdateNotification;
import com.calderen.util.NotificationBuilder;
import com.calderen.util.PushNotifFactory;
import com.calderen.util.SessionManager;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import io.smooch.core.FcmService;
import io.smooch.core.Smooch;

import java.util.Map;
import java.util.Set;

import retrofit2.Call;
import retrofit2.Response;

public class BunzFcmListenerService extends FirebaseMessagingService {

    /**
     * Static, so every instance of the service shares one factory.
     */
    private static final PushNotifFactory pushNotifFactory = new PushNotifFactory();
    /**
     * Holds the latest token between registerDeviceToken and the response callback, which saves
     * this value.
     */
    private String token;

    @Override
    public void onNewToken(String newToken) {
        // Without a signed-in user the token is dropped and not stored anywhere.
        if (AuthUserRepo.Companion.getInstance().getCurrentUser(getApplicationContext()) == null) {
            return;
        }

        token = newToken;
        registerDeviceToken();
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        String from = remoteMessage.getFrom();
        Map data = remoteMessage.getData();

        // A message with empty data skips all of this and goes straight to Smooch.
        if (data.size() > 0) {
            String message = (String) data.get("message");
            Set<String> keys = data.keySet();
            for (String key : keys) {
                Log.d("BunzFcmListenerService", key + ": " + data.get(key));
            }
            Log.d("BunzFcmListenerService", "From: " + from);
            Log.d("BunzFcmListenerService", "Message: " + message);

            // This check comes after the logging, so messages with an origin are still logged.
            if (data.get("origin") != null) {
                return; // messages with an origin are not handled here
            }

            handlePushNotification(data);
        }
        FcmService.triggerSmoochNotification(data, this);
    }

    private void handlePushNotification(Map data) {
        PushNotification pushNotification = pushNotifFactory.getPushNotif(data);

        if (pushNotification instanceof ProfileUpdateNotification) {
            ProfileUpdateNotification profileUpdate = (ProfileUpdateNotification) pushNotification;
            // updateUser is posted to the main thread, and the lambda then edits the AuthPerson it
            // receives.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    AuthUserRepo.Companion.getInstance().updateUser(getApplicationContext(),
                            authPerson -> applyProfileUpdate(profileUpdate, pushNotification, authPerson));
                }
            });

        } else if (pushNotification instanceof SyncStatusUpdateNotification) {
            SyncStatusUpdateNotification syncStatusUpdate = (SyncStatusUpdateNotification) pushNotification;
            // Only Facebook sync updates are handled. Other sync updates are dropped without a
            // broadcast.
            if (syncStatusUpdate.isFacebookSync()) {
                SyncStatusResponse.SyncStatus syncStatus = SessionManager.getContactSyncStatus(getApplicationContext());
                if (syncStatus != null) {
                    syncStatus.setFacebookStatus("enabled");

                } else {
                    // With no stored status, a new default status is saved, and its Facebook
                    // status is not set.
                    syncStatus = new SyncStatusResponse.SyncStatus();
                }
                SessionManager.setContactSyncStatus(getApplicationContext(), syncStatus);
                SessionManager.setFbContactCount(getApplicationContext(), syncStatusUpdate.getMatchCount());

                Intent intent = new Intent();
                intent.setAction("com.calderen.UPDATE_SYNC_STATUS");
                getApplicationContext().sendBroadcast(intent);
            }

        } else if (pushNotification instanceof OfferSyncNotification) {
            SessionManager.setUpdateOffersPending(getApplicationContext(), true);
            Intent intent = new Intent();
            intent.setAction("com.calderen.UPDATE_OFFERS");
            getApplicationContext().sendBroadcast(intent);

        } else {
            // Any type not matched above is shown as a system notification.
            NotificationBuilder.buildNotification(getApplicationContext(), pushNotification);
        }
    }

    private void applyProfileUpdate(ProfileUpdateNotification profileUpdate, PushNotification pushNotification, AuthPerson person) {
        // A wallet update only sets the pending flag and broadcasts. It returns before the
        // username, email and location checks.
        if (profileUpdate.isWalletUpdate()) {
            SessionManager.setWalletStatusChangePending(getApplicationContext(), true);
            Intent intent = new Intent();
            intent.setAction("com.calderen.UPDATE_WALLET_STATUS");
            getApplicationContext().sendBroadcast(intent);
            return;

        } else {
            boolean update = false;

            if (profileUpdate.getUsername() != null) {
                person.setUsername(profileUpdate.getUsername());
                update = true;
            }

            // A non-empty email is also marked as verified and valid.
            if (!TextUtils.isEmpty(pushNotification.getEmail())) {
                person.setEmail(pushNotification.getEmail());
                person.setEmailVerified(true);
                person.setEmailValid(true);
                update = true;
            }
            // The profile broadcast goes out only if the username or email changed. The location
            // step below runs either way.
            if (update) {
                Intent intent = new Intent();
                intent.setAction("com.calderen.UPDATE_PROFILE");
                getApplicationContext().sendBroadcast(intent);
            }
        }

        if (pushNotification.getLocation() != null) {
            AuthUserRepo authUserRepo = AuthUserRepo.Companion.getInstance();
            Location oldLocation = authUserRepo.getUserLocation(getApplicationContext());
            Location newLocation = pushNotification.getLocation();

            // The same place id means no change and no location broadcast. A different id copies
            // the old distance onto the new location before it is set.
            if (oldLocation != null && oldLocation.getPlaceId().equals(newLocation.getPlaceId())) {
                return;
            }
            if (oldLocation != null) {
                newLocation.setDistance(oldLocation.getDistance());
            }
            person.setLocation(newLocation);

            SessionManager.setLocationChangePending(getApplicationContext(), true);
            Intent intent = new Intent();
            intent.setAction("com.calderen.UPDATE_LOCATION");
            getApplicationContext().sendBroadcast(intent);
        }
    }

    /**
     * Smooch gets the token before the backend call. The token is saved locally only after a
     * successful backend response.
     */
    private void registerDeviceToken() {
        Smooch.setFirebaseCloudMessagingToken(token);
        BunzApi.addDeviceToken(token, tokenCallback);
    }

    /**
     * One callback serves every registration. It reads the token field when the response arrives,
     * so a token set after the request was sent would be the one saved.
     */
    private final BaseCallback<DeviceTokenResponse> tokenCallback = new BaseCallback<DeviceTokenResponse>() {

        @Override
        public void onResponse(Call<DeviceTokenResponse> call, Response<DeviceTokenResponse> response) {
            super.onResponse(call, response);
            // The base class sets shouldCancel for 5xx codes, missing bodies and the codes 600 and
            // 610.
            if (shouldCancel) {
                return;
            }
            DeviceTokenResponse result = response.body();
            if (result != null && result.isSuccess()) {
                SessionManager.setDeviceToken(getApplicationContext(), token, result.getTargetArn());
            }
        }
    };
}
