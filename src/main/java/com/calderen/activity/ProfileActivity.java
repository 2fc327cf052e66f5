/*
 * Shows a user's profile by hosting ProfileFragment in fragment_container. Every start helper puts
 * the person under EXTRA_USER. startWithSharedView also sets EXTRA_SUPPORT_TRANSITION when a
 * thumbnail is shared. That flag makes onCreate pick the reveal layout and hold back the fragment
 * until the shared-element transition and a circular reveal have finished. Without the flag, the
 * fragment is committed at once on first creation. Back and Up either relaunch MainActivity when
 * this is the task root, or finish with a slide-out. Both detach the transition listener first, so
 * the reveal cannot run after leaving.
 */
package com.calderen.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.transition.Transition;
import android.transition.TransitionInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import androidx.activity.OnBackPressedCallback;
import androidx.core.app.ActivityCompat;
import androidx.core.app.ActivityOptionsCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.calderen.R;
import com.calderen.core.analytics.StatSource;
import com.calderen.core.analytics.Stats;
import com.calderen.core.api.AuthUserRepo;
import com.calderen.core.api.BunzApi;
import com.calderen.core.api.main.model.AuthPerson;
import com.calderen.core.api.main.model.Person;
import com.calderen.core.api.main.model.SimplePerson;
import com.calderen.feature.main.MainActivity;
import com.calderen.fragment.ProfileFragment;
import com.calderen.fragment.BaseFragment;
import com.calderen.util.Constants;
import com.calderen.util.DisplayUtils;

public class ProfileActivity extends AppUpdateActivity {

    /**
     * Comes from EXTRA_USER, which holds either a Person or a wrapped SimplePerson. It is replaced
     * by the signed-in user on their own profile, or by a Person built from a link's username.
     */
    private Person profile;
    /**
     * Compared against EXTRA_USER before any link override. It is passed to the fragment and to
     * the profile-view stat.
     */
    private boolean isOwnProfile;
    /**
     * Kept in fields so each exit path can remove the listener from the transition.
     */
    private Transition sharedEnterTransition;
    private Transition.TransitionListener transitionListener;

    /**
     * Bound only when onCreate picks the transition layout. Only the transition listener uses
     * these views.
     */
    @BindView(R.id.lyt_container)
    View mContainer;
    @BindView(R.id.reveal_view)
    View mRevealView;

    /**
     * Reads the ISO-list flag from the intent on each call. replace means a later commit swaps out
     * any earlier fragment rather than adding a second one.
     */
    private FragmentTransaction createProfileFragmentTransaction() {
        boolean shouldShowIsoList = getIntent().getBooleanExtra("EXTRA_SHOULD_SHOW_ISO_LIST", false);
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.replace(R.id.fragment_container, ProfileFragment.newInstance(profile, isOwnProfile, shouldShowIsoList));
        return ft;
    }

    /**
     * Called from onCreate after requestWindowFeature and before setContentView, since the window
     * feature must be requested before content is set. The listener is always attached, but it
     * fires only when a scene transition actually runs.
     */
    private void setupSharedElementTransition() {
        sharedEnterTransition = TransitionInflater.from(this).inflateTransition(R.transition.profile_shared_enter);
        getWindow().setSharedElementEnterTransition(sharedEnterTransition);

        transitionListener = new Transition.TransitionListener() {
            @Override
            public void onTransitionStart(Transition transition) {

            }

            @Override
            public void onTransitionEnd(Transition transition) {
                // Removing itself makes the reveal run once per transition.
                transition.removeListener(this);

                if (isFinishing()) return;

                // The midpoint of the reveal view's bounds in its parent. For example, left 40 and
                // right 240 give cx 140.
                final int cx = (mRevealView.getLeft() + mRevealView.getRight()) / 2;
                final int cy = (mRevealView.getTop() + mRevealView.getBottom()) / 2;

                // Passes half the thumbnail dimension and the full banner dimension as the two
                // size arguments, centred on the reveal view.
                DisplayUtils.animateRevealShow(mContainer,
                        getResources().getDimensionPixelSize(R.dimen.profile_thumbnail_size) / 2,
                        getResources().getDimensionPixelSize(R.dimen.profile_banner_size),
                        cx, cy, new AnimatorListenerAdapter() {
                            // Set on cancel so that onAnimationEnd, which also fires after a
                            // cancel, skips showing the fragment.
                            boolean cancelled;

                            @Override
                            public void onAnimationStart(Animator animator) {
                                // The accent colour fills the container while the circle grows.
                                mContainer.setBackgroundColor(ContextCompat.getColor(ProfileActivity.this,
                                        R.color.color_accent));
                            }

                            @Override
                            public void onAnimationCancel(Animator animator) {
                                cancelled = true;
                            }

                            @Override
                            public void onAnimationEnd(Animator animator) {
                                if (isFinishing() || cancelled) return;
                                mContainer.setVisibility(View.VISIBLE);
                                mRevealView.setVisibility(View.INVISIBLE);

                                View container = findViewById(R.id.fragment_container);
                                // Fades the fragment container in from 0 over 200 ms. Only then
                                // does it fade out the accent container and commit the fragment.
                                // commitAllowingStateLoss avoids a crash if the callback lands
                                // after the state has been saved.
                                container.setAlpha(0);
                                container.animate().setDuration(200).alpha(1).withEndAction(new Runnable() {
                                    @Override
                                    public void run() {
                                        mContainer.animate().alpha(0);
                                        createProfileFragmentTransaction().commitAllowingStateLoss();
                                    }
                                });
                            }

                        });
            }

            @Override
            public void onTransitionCancel(Transition transition) {
                transition.removeListener(this);
            }

            @Override
            public void onTransitionPause(Transition transition) {

            }

            @Override
            public void onTransitionResume(Transition transition) {

            }
        };
        sharedEnterTransition.addListener(transitionListener);
    }

    /**
     * Returns false when other activities sit below this one. As the task root, it clears the task
     * and starts MainActivity, so leaving the profile lands on the main screen rather than closing
     * the app.
     */
    private boolean exitToMainIfRoot() {
        if (!isTaskRoot()) {
            return false;
        }
        Intent upIntent = new Intent(this, MainActivity.class);
        upIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        if (sharedEnterTransition != null) {
            // Detached before leaving, so a pending transition end cannot start the reveal on a
            // closing screen.
            sharedEnterTransition.removeListener(transitionListener);
        }
        startActivity(upIntent);
        finish();
        overridePendingTransition(android.R.anim.fade_in, R.anim.slide_out_from_right);
        return true;
    }

    public static void start(Context context, SimplePerson simplePerson) {
        Intent intent = new Intent(context, ProfileActivity.class);
        // The cast selects the Parcelable overload of putExtra. A non-Activity context needs
        // FLAG_ACTIVITY_NEW_TASK and gets no custom animation.
        intent.putExtra("EXTRA_USER", (Parcelable) simplePerson);
        if (context instanceof Activity) {
            ContextCompat.startActivity((Activity) context, intent,
                    ActivityOptionsCompat.makeCustomAnimation((Activity) context, R.anim.slide_in_from_right, android.R.anim.fade_out).toBundle());
        } else {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    /**
     * With a non-Activity context the screen is started plainly, so no result is delivered for
     * requestCode.
     */
    public static void startForResult(Context context, SimplePerson simplePerson, int requestCode) {
        Intent intent = new Intent(context, ProfileActivity.class);
        intent.putExtra("EXTRA_USER", (Parcelable) simplePerson);
        if (context instanceof Activity) {
            ActivityCompat.startActivityForResult((Activity) context, intent, requestCode,
                    ActivityOptionsCompat.makeCustomAnimation((Activity) context, R.anim.slide_in_from_right, android.R.anim.fade_out).toBundle());
        } else {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    /**
     * With a thumbnail, this uses a shared-element scene transition that also pairs the system
     * navigation bar background under its standard name, when that view exists. Without a
     * thumbnail, it falls back to the slide-in. In both cases the Activity path asks for a result
     * with REQUEST_OPEN_PROFILE.
     */
    public static void startWithSharedView(Context context, SimplePerson simplePerson, ImageView thumbnail) {
        Intent intent = new Intent(context, ProfileActivity.class);
        intent.putExtra("EXTRA_USER", (Parcelable) simplePerson);
        if (context instanceof Activity) {
            Bundle options;
            if (thumbnail != null) {
                String transitionName = context.getString(R.string.transition_user_profile);
                View decor = ((Activity) context).getWindow().getDecorView();
                View navBar = decor.findViewById(android.R.id.navigationBarBackground);
                ActivityOptionsCompat transitionOptions;
                if (navBar != null) {
                    transitionOptions = ActivityOptionsCompat.makeSceneTransitionAnimation((Activity) context,
                            androidx.core.util.Pair.create(thumbnail, transitionName),
                            androidx.core.util.Pair.create(navBar, "android:navigation:background"));
                } else {
                    transitionOptions = ActivityOptionsCompat.makeSceneTransitionAnimation((Activity) context, thumbnail, transitionName);
                }
                // Tells onCreate to use the reveal layout and to defer the fragment commit.
                intent.putExtra("EXTRA_SUPPORT_TRANSITION", true);
                options = transitionOptions.toBundle();
            } else {
                options = ActivityOptionsCompat.makeCustomAnimation((Activity) context, R.anim.slide_in_from_right, android.R.anim.fade_out).toBundle();
            }
            ActivityCompat.startActivityForResult((Activity) context, intent, Constants.REQUEST_OPEN_PROFILE, options);
        } else {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    public static void startByUsername(Context context, String username) {
        Intent intent = new Intent(context, ProfileActivity.class);
        // Wraps the username in a SimplePerson, so onCreate takes the SimplePerson branch.
        intent.putExtra("EXTRA_USER", (Parcelable) new SimplePerson(username));
        if (context instanceof Activity) {
            ContextCompat.startActivity((Activity) context, intent,
                    ActivityOptionsCompat.makeCustomAnimation((Activity) context, R.anim.slide_in_from_right, android.R.anim.fade_out).toBundle());
        } else {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    public static void startShowingIsoList(Context context, SimplePerson simplePerson) {
        Intent intent = new Intent(context, ProfileActivity.class);
        intent.putExtra("EXTRA_USER", (Parcelable) simplePerson);
        // Read by createProfileFragmentTransaction and passed to ProfileFragment.
        intent.putExtra("EXTRA_SHOULD_SHOW_ISO_LIST", true);
        if (context instanceof Activity) {
            ContextCompat.startActivity((Activity) context, intent,
                    ActivityOptionsCompat.makeCustomAnimation((Activity) context, R.anim.slide_in_from_right, android.R.anim.fade_out).toBundle());
        } else {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every result is forwarded to the fragment in fragment_container. For request 1200 with
        // RESULT_OK, the data is also passed back to whoever opened this screen.
        super.onActivityResult(requestCode, resultCode, data);
        ((BaseFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_container)).
                onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1200 && resultCode == RESULT_OK) {
            setResult(RESULT_OK, data);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The feature request and the transition setup both run before super.onCreate, so they
        // take effect before any content is set.
        requestWindowFeature(Window.FEATURE_CONTENT_TRANSITIONS);
        setupSharedElementTransition();
        super.onCreate(savedInstanceState);
        // Back checks three things in order. First it pops the fragment back stack if it has
        // entries. Next it tries the task-root exit. Otherwise it finishes with a slide-out.
        getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
                    getSupportFragmentManager().popBackStack();
                    return;
                }
                if (!exitToMainIfRoot()) {
                    if (sharedEnterTransition != null) {
                        sharedEnterTransition.removeListener(transitionListener);
                    }
                    ProfileActivity.this.finish();
                    overridePendingTransition(android.R.anim.fade_in, R.anim.slide_out_from_right);
                }
            }
        });
        Intent intent = getIntent();
        // Full Person extras are used as they are, and SimplePerson extras are wrapped into a
        // Person.
        if (intent.getParcelableExtra("EXTRA_USER") instanceof Person) {
            profile = intent.getParcelableExtra("EXTRA_USER");
        } else {
            profile = new Person((SimplePerson) intent.getParcelableExtra("EXTRA_USER"));
        }
        AuthPerson me = AuthUserRepo.Companion.getInstance().getCurrentUser(this);
        // On the user's own profile, the AuthPerson replaces the profile, so the fragment receives
        // the signed-in user's data.
        isOwnProfile = me.equals(profile);
        if (isOwnProfile) {
            profile = me;
        }
        boolean shouldSupportTransition = intent.getBooleanExtra("EXTRA_SUPPORT_TRANSITION", false);
        if (shouldSupportTransition) {
            setContentView(R.layout.activity_profile);
            ButterKnife.bind(this);
        } else {
            setContentView(R.layout.activity_fragment);
        }
        // Runs after the own-profile check, so it replaces profile but leaves isOwnProfile
        // unchanged.
        if (Intent.ACTION_VIEW.equals(intent.getAction())) {
            // Opened from a link: take the last path segment, without the query
            String lastPart = intent.getDataString();
            // For a data string ending in "/users/alice?src=2", the segment between the last slash
            // and "?" is "alice". Without "?", everything after the last slash is taken.
            int queryIndex = lastPart.indexOf("?");
            String username;
            if (queryIndex > -1) {
                username = lastPart.substring(lastPart.lastIndexOf("/") + 1, queryIndex);
            } else {
                username = lastPart.substring(lastPart.lastIndexOf("/") + 1);
            }
            profile = new Person(username);
        }
        // Stats, notification marking and the first fragment commit happen only on first creation.
        // After recreation, the fragment manager restores the fragment itself.
        if (savedInstanceState == null) {
            if (intent.getBooleanExtra("extra_firebase_deeplink", false)) {
                Stats.setSource(StatSource.FIREBASE_LINK);
            }
            // The profile-view stat is sent only when the profile has a non-empty id.
            if (!TextUtils.isEmpty(profile.getId())) {
                Stats.onProfileView(profile.getId(), isOwnProfile);
            }
            String activityId = intent.getStringExtra("activity_id");
            if (activityId != null) {
                BunzApi.markNotificationAsSeen(activityId);
            }
            // In the transition path, the end action of the reveal animation commits the fragment.
            if (shouldSupportTransition) {
                //switch the fragment when transition ends
            } else {
                createProfileFragmentTransaction().commit();
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Up mirrors Back, except it never pops the fragment back stack.
        if (id == android.R.id.home) {
            if (!exitToMainIfRoot()) {
                if (sharedEnterTransition != null) {
                    sharedEnterTransition.removeListener(transitionListener);
                }
                finish();
                overridePendingTransition(android.R.anim.fade_in, R.anim.slide_out_from_right);
            }
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }
}
