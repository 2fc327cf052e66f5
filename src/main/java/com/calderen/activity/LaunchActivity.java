package com.calderen.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.calderen.R;
import com.calderen.core.analytics.StatType;
import com.calderen.core.analytics.Stats;
import com.calderen.core.api.AuthUserRepo;
import com.calderen.core.api.BunzApi;
import com.calderen.core.api.main.model.AuthPerson;
import com.calderen.core.api.main.model.Person;
import com.calderen.core.api.main.response.AuthUserResponse;
import com.calderen.core.api.main.response.CheckAccountResponse;
import com.calderen.core.util.AuthUtils;
import com.calderen.core.util.StringsExtKt;
import com.calderen.feature.main.MainActivity;
import com.calderen.feature.signup.CreateAccountActivity;
import com.calderen.fragment.LoginFragment;
import com.calderen.fragment.ResetPasswordFragment;
import com.calderen.fragment.SignUpFragment;
import com.calderen.model.BaseCallback;
import com.calderen.util.DeeplinkUtils;
import com.calderen.util.SessionManager;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Launcher. A stored user goes straight to MainActivity; otherwise this hosts the sign-up, login
 * and password-reset screens and opens MainActivity once a login succeeds.
 */
public class LaunchActivity extends AppUpdateActivity
        implements LoginFragment.LoginListener, SignUpFragment.SignUpListener {

    private static final int TYPE_EMAIL = 0;
    private static final int TYPE_FACEBOOK = 1;
    private static final int TYPE_GOOGLE = 2;
    private static final int RC_GOOGLE_SIGN_IN = 3000;

    /**
     * Opens the sign-up screen in a new task. The inviter has already been stored by
     * DeeplinkUtils.checkForReferral, so sign-up picks it up from the session.
     */
    public static void start(Context context, Person inviter) {
        Intent intent = new Intent(context, LaunchActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        if (!intent.getBooleanExtra("logout", false)
                && AuthUserRepo.Companion.getInstance().getCurrentUser(this) != null) {
            Intent mainIntent = new Intent(this, MainActivity.class);
            if (intent.getExtras() != null) {
                mainIntent.putExtras(intent.getExtras());
            }
            mainIntent.putExtra("is_from_launch", true);
            startActivity(mainIntent);
            finish();
            overridePendingTransition(0, android.R.anim.fade_out);
            return;
        }

        setContentView(R.layout.activity_fragment);

        Uri deeplink = intent.getData();
        if (deeplink != null) {
            DeeplinkUtils.checkForDeepLinkOnLaunch(this, deeplink);
        }

        if (savedInstanceState == null) {
            String email = intent.getStringExtra("email");
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.fragment_container, email != null
                            ? LoginFragment.newInstanceWithEmail(email) : SignUpFragment.newInstance())
                    .commit();
            if (intent.getBooleanExtra("is_password_reset", false)) {
                showFragment(LoginFragment.newInstance());
                showFragment(ResetPasswordFragment.newInstance());
            }
        }
    }

    private void showFragment(Fragment fragment) {
        getSupportFragmentManager().beginTransaction()
                .setCustomAnimations(R.anim.slide_in_from_right, android.R.anim.fade_out,
                        android.R.anim.fade_in, R.anim.slide_out_from_right)
                .replace(R.id.fragment_container, fragment)
                .addToBackStack(null)
                .commit();
    }

    @Override
    public void onLoginRequested() {
        showFragment(LoginFragment.newInstance());
    }

    @Override
    public void onEmailSignupRequested() {
        Stats.onSigninButtonClick(StatType.EMAIL, SessionManager.getInviterFromPreferences(this), true);
        CreateAccountActivity.start(this);
    }

    @Override
    public void onPasswordReset() {
        showFragment(ResetPasswordFragment.newInstance());
    }

    @Override
    public void onEmailLogin(String email, String password) {
        // The server keeps the SHA-256 hash, as sign-up sends it.
        final String passwordHash = StringsExtKt.sha256(password);
        BunzApi.loginWithEmail(email, passwordHash, new LoginCallback(TYPE_EMAIL) {
            @Override
            void onLoggedIn(AuthPerson user) {
                AuthUtils.saveEmailSessionToPreferences(LaunchActivity.this, email, passwordHash);
            }
        });
    }

    @Override
    public void onFacebookSignIn(boolean isSignUp) {
        Stats.onSigninButtonClick(StatType.FACEBOOK, SessionManager.getInviterFromPreferences(this), isSignUp);
    }

    @Override
    public void onFacebookError(String message) {
        Toast.makeText(this, R.string.error_facebook_login, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onFacebookToken(String token) {
        BunzApi.checkForFacebookAccount(token, new BaseCallback<CheckAccountResponse>() {
            @Override
            public void onResponse(Call<CheckAccountResponse> call, Response<CheckAccountResponse> response) {
                super.onResponse(call, response);
                if (shouldCancel || !response.body().isSuccess()) return;

                if (response.body().isFacebookAccountInUse()) {
                    BunzApi.loginWithFacebook(token, null, false, new LoginCallback(TYPE_FACEBOOK));
                } else {
                    CreateAccountActivity.startWithFacebook(LaunchActivity.this, token, null, null);
                }
            }
        });
    }

    @Override
    public void onGoogleSignIn(boolean isSignUp) {
        Stats.onSigninButtonClick(StatType.GOOGLE, SessionManager.getInviterFromPreferences(this), isSignUp);
        GoogleSignInOptions options = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken(getString(R.string.google_api_key))
                .requestEmail()
                .build();
        startActivityForResult(GoogleSignIn.getClient(this, options).getSignInIntent(), RC_GOOGLE_SIGN_IN);
    }

    private void onGoogleAccount(GoogleSignInAccount account) {
        final String token = account.getIdToken();
        final String email = account.getEmail();
        BunzApi.checkForGoogleAccount(token, new BaseCallback<CheckAccountResponse>() {
            @Override
            public void onResponse(Call<CheckAccountResponse> call, Response<CheckAccountResponse> response) {
                super.onResponse(call, response);
                if (shouldCancel || !response.body().isSuccess()) return;

                if (response.body().isGoogleAccountInUse()) {
                    BunzApi.loginWithGoogle(token, null, false, new LoginCallback(TYPE_GOOGLE));
                } else {
                    CreateAccountActivity.startWithGoogle(LaunchActivity.this, token, email);
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == RC_GOOGLE_SIGN_IN) {
            try {
                onGoogleAccount(GoogleSignIn.getSignedInAccountFromIntent(data).getResult(ApiException.class));
            } catch (ApiException e) {
                Toast.makeText(this, R.string.error_api_general, Toast.LENGTH_SHORT).show();
            }
        } else if ((requestCode == 1000 || requestCode == 2000)
                && resultCode == Activity.RESULT_CANCELED && data != null) {
            // CreateAccountActivity found an existing account: email accounts log in here.
            if (data.getIntExtra("sign_up_type", TYPE_EMAIL) == TYPE_EMAIL) {
                showFragment(LoginFragment.newInstanceWithEmail(data.getStringExtra("email")));
            }
        }
    }

    private void openMain() {
        Intent intent = new Intent(this, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }

    /**
     * Saves the session of a successful login and opens MainActivity. Failures are shown by
     * BaseCallback and leave the current screen open.
     */
    private class LoginCallback extends BaseCallback<AuthUserResponse> {
        private final int signUpType;

        LoginCallback(int signUpType) {
            this.signUpType = signUpType;
        }

        void onLoggedIn(AuthPerson user) {
        }

        @Override
        public void onResponse(Call<AuthUserResponse> call, Response<AuthUserResponse> response) {
            super.onResponse(call, response);
            AuthUserResponse body = response.body();
            if (shouldCancel || !body.isSuccess() || isFinishing()) return;

            AuthPerson user = body.getUser();
            AuthUserRepo.Companion.getInstance().saveCurrentUser(LaunchActivity.this, user);
            Person.Auth auth = user.getAuth();
            if (auth != null && auth.getFacebookAuth() != null) {
                AuthUtils.saveAuthHashForFacebook(LaunchActivity.this, auth.getFacebookAuth().getHash());
            } else if (auth != null && auth.getGoogleAuth() != null) {
                AuthUtils.saveAuthHashForGoogle(LaunchActivity.this, auth.getGoogleAuth().getHash());
            }
            onLoggedIn(user);
            Stats.onLogin(user, signUpType);
            openMain();
        }
    }
}
