/*
 * Saves a login credential through the Play services credentials client and tells subclasses when
 * the flow is over through onCredentialDone. onCreate builds the client with the save dialog
 * forced on, and saveCredential starts an asynchronous save. When the save completes,
 * handleSaveResult either ends the flow at once or launches a resolution screen with request code
 * 8000. That screen's result returns through onActivityResult and then also ends in
 * onCredentialDone.
 */
package com.calderen.activity;

import android.content.Intent;
import android.content.IntentSender;
import android.os.Bundle;

import com.google.android.gms.auth.api.credentials.Credential;
import com.google.android.gms.auth.api.credentials.Credentials;
import com.google.android.gms.auth.api.credentials.CredentialsClient;
import com.google.android.gms.auth.api.credentials.CredentialsOptions;
import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.tasks.Task;

public abstract class BaseCredentialActivity extends BaseBackActivity {

    protected CredentialsClient credentialsClient;
    protected boolean resolutionPending;

    /**
     * A successful save and a failure that cannot be resolved both end the flow here; only a
     * resolvable failure defers completion until the resolution activity returns.
     */
    private void handleSaveResult(Task<Void> saveTask) {
        if (saveTask.isSuccessful()) {
            onCredentialDone();
            return;
        }

        Exception e = saveTask.getException();
        if (e instanceof ResolvableApiException) {
            startResolution((ResolvableApiException) e, 8000);
        } else {
            onCredentialDone();
        }
    }

    protected void startResolution(ResolvableApiException e, int requestCode) {
        // The flag blocks a second resolution launch, and it is set only after the launch
        // succeeds, so a failed intent send leaves it false.
        if (resolutionPending) return;

        try {
            e.startResolutionForResult(this, requestCode);
            resolutionPending = true;
        } catch (IntentSender.SendIntentException ignored) {
        }
    }

    protected void saveCredential(Credential credential) {
        credentialsClient.save(credential).addOnCompleteListener(this, task -> handleSaveResult(task));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result code for request 8000 counts as done, whether the user accepted or cancelled
        // the resolution.
        if (requestCode == 8000) {
            onCredentialDone();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        CredentialsOptions.Builder builder = new CredentialsOptions.Builder();
        builder.forceEnableSaveDialog();

        CredentialsOptions credentialsOptions = builder.build();
        credentialsClient = Credentials.getClient(this, credentialsOptions);
    }

    protected abstract void onCredentialDone();
}
