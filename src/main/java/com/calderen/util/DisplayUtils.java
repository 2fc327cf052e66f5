/*
 * Static helpers shared by screens: butterknife setters for visibility, enabled state and alpha,
 * unit-dependent search distance tables, intents for the camera, gallery and calendar, crop
 * settings, bottom sheets and dialogs, and drawable tinting. Outward links go through
 * launchUrlInCustomTabs. The three profile openers fall back to it when their native app can't be
 * started, and it falls back to an in-app web view when no custom-tabs browser is found. The image
 * picker sheets use createCameraIntent and createImagePickIntent only as availability checks,
 * hiding an option whose intent resolves to nothing. The only mutable state is the lazily cached
 * dark icon color.
 */
package com.calderen.util;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.provider.CalendarContract;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.widget.Toast;

import androidx.annotation.ColorRes;
import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;

import butterknife.Setter;

import com.calderen.BunzApplication;
import com.calderen.R;
import com.calderen.activity.ReportActivity;
import com.calderen.activity.WebViewActivity;
import com.calderen.core.BR;
import com.calderen.core.api.BunzApi;
import com.calderen.core.api.main.model.Comment;
import com.calderen.core.api.main.model.Item;
import com.calderen.core.api.main.model.Person;
import com.calderen.core.api.main.model.Transaction;
import com.calderen.core.api.main.response.BaseResponse;
import com.calderen.core.util.CustomTabsHelper;
import com.calderen.databinding.TextQuadBaseBinding;
import com.calderen.feed.picker.ImagePickerSheet;
import com.calderen.fragment.TransactionDialogFragment;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.yalantis.ucrop.UCrop;
import com.yalantis.ucrop.UCropActivity;
import com.yalantis.ucrop.model.AspectRatio;

import androidx.browser.customtabs.CustomTabsIntent;
import androidx.interpolator.view.animation.LinearOutSlowInInterpolator;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DisplayUtils {
    private static final String IMAGE_FILE_PROVIDER = "com.calderen.fileprovider";
    /**
     * Setter for butterknife's apply. False maps to GONE rather than INVISIBLE, so the view also
     * gives up its layout space. The index argument is ignored in all three setters.
     */
    public static final Setter<View, Boolean> VISIBLE = (view, value, index) -> view.setVisibility(value ? View.VISIBLE : View.GONE);
    public static final Setter<View, Boolean> ENABLE = (view, value, index) -> view.setEnabled(value);
    public static final Setter<View, Float> ALPHA = (view, value, index) -> view.setAlpha(value);
    /**
     * Distance choices and radii come in metric and imperial arrays of six entries each.
     * getSearchFilterDistanceValues and getSearchLocationRadii pick an array from the same
     * isMetric flag, so an index valid in one returned array is valid in the other.
     */
    public static final int[] DISTANCE_VALUES_KM = {2, 5, 10, 20, 50, 100};
    public static final double[] RADII_KM = {1000d, 2500d, 5000d, 10000d, 25000d, 50000d};
    public static final int[] DISTANCE_VALUES_MI = {1, 3, 5, 10, 20, 50};
    public static final double[] RADII_MI = {800d, 2400d, 4000d, 8000d, 16000d, 40000d};
    /**
     * Cached slate color for tintIconToDark, where -1 means not yet resolved. Being static, the
     * first resolved value is kept for the life of the process.
     */
    private static int DARK_ICON_COLOR = -1;

    /**
     * Circular reveal from (cx, cy), growing from startRadius to endRadius over 300 ms after an 80
     * ms delay. The caller's listener is attached before start so it receives the start and end
     * callbacks.
     */
    public static void animateRevealShow(View viewRoot, int startRadius, int endRadius, int cx, int cy, AnimatorListenerAdapter animatorListenerAdapter) {
        Animator cas = ViewAnimationUtils.createCircularReveal(viewRoot, cx, cy, startRadius, endRadius);
        cas.setDuration(300);
        cas.setStartDelay(80);
        cas.setInterpolator(new LinearOutSlowInInterpolator());
        cas.addListener(animatorListenerAdapter);
        cas.start();
    }

    /**
     * label is the clip's description, and text becomes the plain-text primary clip, replacing
     * whatever was copied before.
     */
    public static void copyToClipboard(Context context, @NonNull String label, @NonNull String text) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText(label, text);
        clipboard.setPrimaryClip(clip);
    }

    public static Intent createCameraIntent(@NonNull Context context) {
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Returns null when no installed activity can capture an image, which the picker sheets
        // use to hide the camera option.
        if (takePictureIntent.resolveActivity(context.getPackageManager()) != null) {
            return takePictureIntent;
        }
        return null;
    }

    public static Intent createImagePickIntent(@NonNull Context context) {
        Intent pickPhotoIntent = new Intent(Intent.ACTION_PICK,
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        // setFlags replaces any existing flags rather than adding to them, leaving only the read
        // grant.
        pickPhotoIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

        // As with the camera intent, null means no gallery picker is installed.
        if (pickPhotoIntent.resolveActivity(context.getPackageManager()) != null) {
            return pickPhotoIntent;
        }
        return null;
    }

    /**
     * Avatar crop settings: the decoded bitmap is capped at 800 px and the output at 1080x1080.
     * Three aspect ratios are offered, and the leading 1 preselects index 1, which is 4:3.
     */
    public static UCrop.Options createOptionsForAvatar(Context context) {
        UCrop.Options options = new UCrop.Options();
        options.setToolbarColor(ContextCompat.getColor(context, R.color.color_primary));
        options.setToolbarWidgetColor(ContextCompat.getColor(context, R.color.grey_dark));
        options.setActiveControlsWidgetColor(ContextCompat.getColor(context, R.color.slate));
        // Gestures
        options.setAllowedGestures(UCropActivity.SCALE, UCropActivity.ALL, UCropActivity.SCALE);
        // Colors
        options.setStatusBarColor(ContextCompat.getColor(context, R.color.color_primary_dark));
        // Quality
        options.setCompressionQuality(70);
        options.setMaxBitmapSize(800);
        // Ratios
        options.setAspectRatioOptions(1,
                new AspectRatio("1:1", 1, 1),
                new AspectRatio("4:3", 4, 3),
                new AspectRatio("16:9", 16, 9));
        options.withMaxResultSize(1080, 1080);
        return options;
    }

    /**
     * Same styling and quality as the avatar options, but with a 1080 px bitmap cap and no
     * aspect-ratio list set here.
     */
    public static UCrop.Options createOptionsForPost(Context context) {
        UCrop.Options options = new UCrop.Options();
        options.setToolbarColor(ContextCompat.getColor(context, R.color.color_primary));
        options.setToolbarWidgetColor(ContextCompat.getColor(context, R.color.grey_dark));
        options.setActiveControlsWidgetColor(ContextCompat.getColor(context, R.color.slate));
        // Gestures
        options.setAllowedGestures(UCropActivity.SCALE, UCropActivity.ALL, UCropActivity.SCALE);
        // Colors
        options.setStatusBarColor(ContextCompat.getColor(context, R.color.color_primary_dark));
        // Quality
        options.setCompressionQuality(70);
        options.setMaxBitmapSize(1080);
        options.withMaxResultSize(1080, 1080);
        return options;
    }

    public static int[] getSearchFilterDistanceValues() {
        // Reads the unit preference on each call, so a change takes effect on the next lookup.
        return BunzApplication.Companion.getInstance().isMetric() ? DISTANCE_VALUES_KM : DISTANCE_VALUES_MI;
    }

    public static double[] getSearchLocationRadii() {
        return BunzApplication.Companion.getInstance().isMetric() ? RADII_KM : RADII_MI;
    }

    public static boolean hasCamera(@NonNull Context context) {
        // FEATURE_CAMERA_ANY reports any camera on the device, whereas createCameraIntent checks
        // for an app that can capture.
        return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_ANY);
    }

    public static void launchBunzInstagram(Context context) {
        // Fixed account handle routed through openInstagramProfile, so its app-then-web fallback
        // applies.
        openInstagramProfile(context, "sample_account");
    }

    public static void launchCalendarEvent(Context context, long time, @NonNull String title) {
        Intent calendarIntent = new Intent(Intent.ACTION_INSERT)
                .setData(CalendarContract.Events.CONTENT_URI)
                .putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, time);
        // An empty title is left off the intent rather than sent as a blank extra.
        if (!TextUtils.isEmpty(title)) {
            calendarIntent = calendarIntent.putExtra(CalendarContract.Events.TITLE, title);
        }

        // Silently does nothing when no app handles ACTION_INSERT, instead of throwing
        // ActivityNotFoundException.
        if (calendarIntent.resolveActivity(context.getPackageManager()) != null) {
            context.startActivity(calendarIntent);
        }
    }

    public static void launchUrlInCustomTabs(@NonNull Context context, @NonNull String url) {
        // The in-app web view is used only with an Activity context and no custom-tabs capable
        // browser. Other contexts still go through CustomTabsIntent.
        if (context instanceof Activity && CustomTabsHelper.getPackageNameToUse(context) == null) {
            WebViewActivity.start(context, url);
            return;
        }

        CustomTabsIntent.Builder builder = new CustomTabsIntent.Builder();
        builder.setToolbarColor(ContextCompat.getColor(context, R.color.color_primary));

        // Slides the tab in from the bottom on open and out to the bottom on close, fading the
        // screen underneath.
        builder.setStartAnimations(context, R.anim.slide_in_bottom, android.R.anim.fade_out);
        builder.setExitAnimations(context, android.R.anim.fade_in, R.anim.slide_out_bottom);
        builder.setShowTitle(true);
        CustomTabsIntent customTabsIntent = builder.build();
        customTabsIntent.launchUrl(context, Uri.parse(url));
    }

    public static void openFacebookProfile(Context context, String userId) {
        // The web URL is built first because both the app deep link and the fallback use it.
        final String url = String.format("https://www.facebook.com/%s", userId);

        // Any exception, not only ActivityNotFoundException, sends the user to the web page. For
        // example, setPackage makes the intent unresolvable when that app is absent.
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("fb://facewebmodal/f?href=" + url));
            intent.setPackage("com.facebook.katana");
            context.startActivity(intent);
        } catch (Exception e) {
            launchUrlInCustomTabs(context, url);
        }
    }

    public static void openInstagramProfile(Context context, String userId) {
        // Only ActivityNotFoundException is caught here, unlike the other two openers, so other
        // startActivity failures propagate to the caller.
        try {
            final String appName = "com.instagram.android";
            final Uri uri = Uri.parse("https://instagram.com/_u/" + userId);
            final Intent instagramIntent = new Intent(Intent.ACTION_VIEW, uri);
            instagramIntent.setPackage(appName);
            context.startActivity(instagramIntent);
        } catch (ActivityNotFoundException e) { // Instagram App not found
            launchUrlInCustomTabs(context, "https://www.instagram.com/" + userId);
        }
    }

    public static void openTwitterProfile(Context context, String userId) {
        // Falls back to the web profile URL on any exception from starting the app.
        try {
            Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("twitter://user?user_id=" + userId));
            i.setPackage("com.twitter.android");
            context.startActivity(i);
        } catch (Exception e) {
            launchUrlInCustomTabs(context, "https://www.twitter.com/" + userId);
        }
    }

    /**
     * Builds a sheet of comment actions. Copy is wired only for text comments. Delete is wired
     * when the creator may delete, and report is wired otherwise. Each action dismisses the sheet
     * before acting.
     */
    public static void showCommentBottomSheet(Context context,
                                              @NonNull Item item,
                                              @NonNull final Comment comment,
                                              @NonNull Person creator,
                                              View.OnClickListener deleteListener) {
        // Skips the sheet when the activity is finishing, since a dialog cannot be attached to a
        // window that is going away.
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return;
        }
        final boolean hasText = comment.hasTextContent();
        // True when the creator owns the item or wrote the comment, so an item owner may delete
        // anyone's comment on their item.
        final boolean hasDelete = (item.getOwner() != null && item.getOwner().equals(creator)) || comment.getAuthor().equals(creator);

        final TextQuadBaseBinding binding = DataBindingUtil.inflate(LayoutInflater.from(context),
                R.layout.bottom_sheet_comment_options, null, false);
        // Binding variables: delete option visibility, copy option visibility
        binding.setVariable(BR.isMyComment, hasDelete);
        binding.setVariable(BR.canCopy, hasText);
        // Applies the variables immediately, so option visibility is settled before the sheet is
        // shown.
        binding.executePendingBindings();

        BottomSheetDialog sheetDialog = new BottomSheetDialog(context, R.style.BottomSheetDialogTheme);

        View rootView = binding.getRoot();
        if (hasText) {
            rootView.findViewById(R.id.btn_copy_comment).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    sheetDialog.dismiss();
                    Context viewContext = v.getContext();
                    // The copied-message string doubles as the clip label.
                    DisplayUtils.copyToClipboard(viewContext,
                            viewContext.getResources().getString(R.string.txt_message_copied),
                            comment.getContent().getTextContent());
                    Toast.makeText(viewContext, R.string.txt_message_copied, Toast.LENGTH_SHORT).show();
                }
            });
        }

        if (hasDelete) {
            rootView.findViewById(R.id.btn_delete_comment).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    sheetDialog.dismiss();
                    // The caller's listener receives the delete button view, not the comment, so
                    // the caller must already know which comment to remove.
                    deleteListener.onClick(v);
                }
            });
        } else {
            rootView.findViewById(R.id.btn_report_comment).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    sheetDialog.dismiss();
                    ReportActivity.Companion.start(v.getContext(), comment);
                }
            });
        }

        sheetDialog.setContentView(rootView);
        sheetDialog.show();
    }

    /**
     * OK just closes the dialog. Resend asks the API to resend confirmation to newEmail and toasts
     * on success. A failed response or a null body is ignored silently. A network failure toasts a
     * general error unless the call was cancelled.
     */
    public static void showEmailConfirmSent(Context context, final String newEmail) {
        new MaterialAlertDialogBuilder(context)
                .setTitle(R.string.dialog_title_confirm_email)
                .setMessage(R.string.dialog_message_confirm_email_sent)
                .setPositiveButton(android.R.string.ok, null)
                .setNegativeButton(R.string.dialog_btn_txt_resend, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        BunzApi.resendAccountConfirmEmail(newEmail, new Callback<BaseResponse>() {
                            @Override
                            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                                final BaseResponse body = response.body();
                                if (body == null || !response.isSuccessful()) {
                                    return;
                                }

                                Toast.makeText(context, R.string.success_email_confirmation_sent, Toast.LENGTH_SHORT).show();
                            }

                            @Override
                            public void onFailure(Call<BaseResponse> call, Throwable t) {
                                if (!call.isCanceled()) {
                                    Toast.makeText(context, R.string.error_api_general, Toast.LENGTH_SHORT).show();
                                }
                            }
                        });
                    }
                })
                .show();
    }

    /**
     * Hosts the picker in the activity's fragment manager, with at most 31 items. The camera
     * appears only when requested and a capture app exists, and the gallery only when a picker app
     * exists.
     */
    public static void showImagePickerSheet(@NonNull AppCompatActivity activity, boolean addCamera) {
        if (activity.isFinishing()) {
            return;
        }
        final ImagePickerSheet.Builder builder = new ImagePickerSheet.Builder(activity);
        builder.setMaxItems(31);
        builder.setShowCamera(addCamera && createCameraIntent(activity) != null);
        builder.setShowImagePicker(createImagePickIntent(activity) != null);
        builder.setTitleRes(R.string.txt_title_image_picker);
        builder.build().show(activity.getSupportFragmentManager(), "bottom_sheet");
    }

    /**
     * Shows the success dialog in the activity's fragment manager under the tag
     * transaction_success.
     */
    public static void showTransactionSuccess(AppCompatActivity activity, Transaction transaction) {
        TransactionDialogFragment
                .newSuccessInstance(transaction)
                .show(activity.getSupportFragmentManager(), "transaction_success");
    }

    /**
     * SRC_IN replaces the icon's colors while keeping its alpha shape. The drawable passed in is
     * modified, so a shared instance changes wherever it is used.
     */
    public static void tintIcon(Context context, Drawable icon, @ColorRes int colorRes) {
        if (icon == null) {
            return;
        }

        icon.setColorFilter(ContextCompat.getColor(context, colorRes), PorterDuff.Mode.SRC_IN);
    }

    public static void tintIconToDark(Context context, Drawable icon) {
        if (icon == null) {
            return;
        }

        if (DARK_ICON_COLOR == -1) {
            DARK_ICON_COLOR = ContextCompat.getColor(context, R.color.slate);
        }
        icon.setColorFilter(DARK_ICON_COLOR, PorterDuff.Mode.SRC_IN);
    }

    /**
     * Draws a vector drawable at its intrinsic size into an ARGB_8888 bitmap, because map markers
     * take bitmap descriptors rather than vectors.
     */
    public static BitmapDescriptor vectorToBitmap(Context context, int id) {
        Resources resources = context.getResources();
        Drawable vectorDrawable = ResourcesCompat.getDrawable(resources, id, context.getTheme());
        Bitmap bitmap = Bitmap.createBitmap(vectorDrawable.getIntrinsicWidth(), vectorDrawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        vectorDrawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        vectorDrawable.draw(canvas);
        return BitmapDescriptorFactory.fromBitmap(bitmap);
    }

    /**
     * Fragment variant that hosts the sheet in the fragment's child fragment manager.
     * requireActivity throws if the fragment is not attached, and the cast requires an
     * AppCompatActivity host.
     */
    public static void showImagePickerSheet(@NonNull Fragment fragment, boolean addCamera) {
        AppCompatActivity activity = (AppCompatActivity) fragment.requireActivity();
        final ImagePickerSheet.Builder builder = new ImagePickerSheet.Builder(activity);
        builder.setMaxItems(31);
        builder.setShowCamera(addCamera && createCameraIntent(activity) != null);
        builder.setShowImagePicker(createImagePickIntent(activity) != null);
        builder.setTitleRes(R.string.txt_title_image_picker);
        builder.build().show(fragment.getChildFragmentManager(), "bottom_sheet");
    }

    /**
     * Offers the camera whenever a capture app exists, as if addCamera were true, and returns
     * early if the host activity is finishing.
     */
    public static void showImagePickerSheet(@NonNull Fragment fragment) {
        Activity activity = fragment.requireActivity();
        if (activity.isFinishing()) {
            return;
        }
        final ImagePickerSheet.Builder builder = new ImagePickerSheet.Builder(activity);
        builder.setMaxItems(31);
        builder.setShowCamera(createCameraIntent(activity) != null);
        builder.setShowImagePicker(createImagePickIntent(activity) != null);
        builder.setTitleRes(R.string.txt_title_image_picker);
        builder.build().show(fragment.getChildFragmentManager(), "bottom_sheet");
    }
}
