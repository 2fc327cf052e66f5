/*
 * Runs a comment composer as an abstract activity base: a text field with @-mention autocomplete,
 * a send button, and an image flow of permission request, camera capture or picker tile, crop,
 * then a hook for the subclass. Mention suggestions come from a set of people fed by addPerson,
 * addComments and user-search responses, and after each change the set is copied into the list the
 * adapter displays. onCreate builds the collections and adapter that setupComposer and the
 * suggestion methods rely on. tempImageFile is shared by capture, crop, state saving and
 * onDestroy, and an upload broadcast receiver is registered only while the activity is resumed.
 */
package com.calderen.activity;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.InputType;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.MultiAutoCompleteTextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.content.FileProvider;

import butterknife.BindColor;
import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.calderen.R;
import com.calderen.adapter.SearchSuggestionAdapter;
import com.calderen.core.api.AuthUserRepo;
import com.calderen.core.api.BunzApi;
import com.calderen.core.api.main.model.AuthPerson;
import com.calderen.core.api.main.model.Comment;
import com.calderen.core.api.main.model.Item;
import com.calderen.core.api.main.model.Person;
import com.calderen.core.api.main.model.SimplePerson;
import com.calderen.core.api.main.response.SimpleUsersResponse;
import com.calderen.core.model.ImagePickerTile;
import com.calderen.core.util.FileUtils;
import com.calderen.core.util.LogUtils;
import com.calderen.core.util.SystemUtils;
import com.calderen.feed.picker.ImagePickerListener;
import com.calderen.model.BaseCallback;
import com.calderen.util.DisplayUtils;
import com.google.android.material.snackbar.Snackbar;
import com.yalantis.ucrop.UCrop;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import retrofit2.Call;
import retrofit2.Response;

public abstract class BaseMessageActivity extends BaseBackActivity implements
        ImagePickerListener {

    /**
     * Anchored at both ends, so it matches a whole string of 1 to 32 letters, digits, underscores
     * or hyphens: "ann_b" matches, while "ann b" or "ann." do not.
     */
    private static final Pattern usernamePattern = Pattern.compile("^[0-9a-zA-Z_-]{1,32}$");

    @BindView(R.id.edt_comment)
    MultiAutoCompleteTextView mEdtComment;
    @BindView(R.id.btn_send)
    ImageView mBtnSend;
    @BindColor(R.color.grey_dark)
    int mColorGreyDark;
    @BindColor(R.color.grey_mild)
    int mColorGreyMild;

    protected AuthPerson currentUser;
    Item item;

    /**
     * Union of everyone who can be suggested, de-duplicated by equals; newPeople holds those added
     * locally from comments or addPerson, and previousSuggestions holds the last search batch so
     * resetSuggestions can take it out again.
     */
    private HashSet<Object> suggestedPeople;
    private ArrayList<SimplePerson> newPeople;
    private ArrayList<SimplePerson> previousSuggestions;
    private ArrayList<Object> suggestionItems;
    private SearchSuggestionAdapter suggestionAdapter;
    private String currentQuery;
    private Call<SimpleUsersResponse> searchCall;
    protected String pendingComment;

    File tempImageFile;

    private IntentFilter intentFilter;
    private BroadcastReceiver uploadReceiver;
    private boolean receiverRegistered;

    private Handler handler;

    /**
     * The launchers are field initializers because registerForActivityResult must be called before
     * the activity reaches STARTED.
     */
    private final ActivityResultLauncher<String[]> cameraPermissionLauncher
            = registerForActivityResult(new ActivityResultContracts.RequestMultiplePermissions(), this::onCameraPermissionResult);

    private final ActivityResultLauncher<String[]> storagePermissionLauncher
            = registerForActivityResult(new ActivityResultContracts.RequestMultiplePermissions(), this::onStoragePermissionResult);

    /**
     * On success with a crop output the subclass handles the file through onImageCropped; cancel
     * and error both delete the temp file, but only cancel reopens the picker sheet.
     */
    private final ActivityResultLauncher<Intent> cropLauncher
            = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
            result -> {
                int resultCode = result.getResultCode();
                Intent data = result.getData();

                if (resultCode == RESULT_OK) {
                    if (UCrop.getOutput(data) != null) {
                        BaseMessageActivity.this.onImageCropped();
                    } else {
                        LogUtils.e("Base Message", "Cropped Data Null");
                        showImageChooseError();
                    }
                } else if (resultCode == RESULT_CANCELED) {
                    if (tempImageFile.exists()) {
                        //noinspection ResultOfMethodCallIgnored
                        tempImageFile.delete();
                    }
                    scheduleImagePicker();
                } else if (resultCode == UCrop.RESULT_ERROR) {
                    if (tempImageFile.exists()) {
                        //noinspection ResultOfMethodCallIgnored
                        tempImageFile.delete();
                    }
                    LogUtils.e("Base Message", "Crop Error", UCrop.getError(data));
                    Toast.makeText(BaseMessageActivity.this, UCrop.getError(data).toString(),
                            Toast.LENGTH_SHORT).show();
                }
            });

    /**
     * The camera has already written into tempImageFile through the FileProvider URI, so the crop
     * reads and overwrites that same file, using the post crop options rather than the avatar
     * options used for picker tiles.
     */
    private final ActivityResultLauncher<Uri> captureLauncher
            = registerForActivityResult(new ActivityResultContracts.TakePicture(),
            success -> {
                if (success) {
                    if (tempImageFile == null) {
                        LogUtils.e("Base Message", "Error Creating Temp File");
                        showImageChooseError();
                        return;
                    }
                    Uri src = Uri.fromFile(tempImageFile);
                    Uri dest = Uri.fromFile(tempImageFile);

                    Intent intent = UCrop.of(src, dest)
                            .withOptions(DisplayUtils.createOptionsForPost(this))
                            .getIntent(this);
                    cropLauncher.launch(intent);
                } else {
                    // A failed or cancelled capture returns the user to the picker sheet.
                    scheduleImagePicker();
                }
            });

    /**
     * Drops responses that arrive once the activity is finishing or when the callback's
     * shouldCancel flag is set, and ignores missing or unsuccessful bodies.
     */
    private final BaseCallback<SimpleUsersResponse> userSearchCallback = new BaseCallback<SimpleUsersResponse>() {
        @Override
        public void onResponse(Call<SimpleUsersResponse> call,
                               Response<SimpleUsersResponse> response) {
            super.onResponse(call, response);
            if (isFinishing()) return;
            if (shouldCancel) return;
            SimpleUsersResponse res = response.body();
            if (res == null || !res.isSuccess()) return;
            addUserSuggestions(res.getUsers());
        }
    };

    /**
     * An empty batch returns before touching the popup; otherwise the current user is removed,
     * relying on equals between the AuthPerson and the search results.
     */
    private void addUserSuggestions(ArrayList<SimplePerson> suggestions) {
        if (suggestions.isEmpty()) return;
        if (currentUser != null) {
            // remove self from suggestions
            suggestions.remove(currentUser);
        }
        // previousSuggestions records the whole batch only when at least one person was new, so
        // resetSuggestions can remove it later; the displayed list is rebuilt from the set.
        if (suggestedPeople.addAll(suggestions)) {
            previousSuggestions = new ArrayList<>(suggestions);
            suggestionItems.clear();
            suggestionItems.addAll(suggestedPeople);
            suggestionAdapter.notifyDataSetChanged();
        }
        // An already open popup is left alone; otherwise the adapter is filtered by currentQuery
        // before the dropdown is shown.
        if (!mEdtComment.isPopupShowing()) {
            suggestionAdapter.getFilter().filter(currentQuery);
            mEdtComment.showDropDown();
        }
    }

    private void updateMentionSuggestions(int start, String text) {
        int space = text.lastIndexOf(" ");
        if (space == -1) {
            space = text.lastIndexOf(".");
            if (space == -1) {
                space = text.lastIndexOf(",");
                if (space == -1) {
                    space = text.lastIndexOf("\n");
                }
            }
        }
        if (start > space) {
            String query = TextUtils.substring(text, (start + 1), text.length()); // +1 to ignore mention '@'
            if (query.length() > 1) {
                // Cancels the in-flight search so an older response cannot overwrite suggestions
                // for the newer query; this happens even when the new query then fails the
                // pattern.
                if (searchCall != null && !searchCall.isCanceled()) {
                    searchCall.cancel();
                }

                // The pattern is anchored, so the loop finds at most one match and it starts at 0.
                // A query such as "jo." starts no search.
                Matcher matcher = usernamePattern.matcher(query);
                while (matcher.find()) {
                    if (matcher.start() == 0) {
                        currentQuery = matcher.group().trim();
                        // The server gets the lowercased query, while currentQuery keeps the typed
                        // case for the local filter in addUserSuggestions.
                        searchCall = BunzApi.findPeople(currentQuery.toLowerCase());
                        searchCall.enqueue(userSearchCallback);
                    }
                }
            } else {
                // With zero or one character after '@' no search runs, and the local set is
                // filtered instead.
                resetSuggestions();
                if (suggestedPeople.size() > 0) {
                    // A one-character username-like query such as "a" matches the whole anchored
                    // pattern and becomes "", so the filter runs on an empty string; other
                    // characters pass through unchanged.
                    query = usernamePattern.matcher(query).replaceAll("");
                    suggestionAdapter.getFilter().filter(query);
                    mEdtComment.showDropDown();
                }
            }
        } else {
            // The last '@' lies before the separator, e.g. "@jo hi", so the cursor has left the
            // mention.
            resetSuggestions();
        }
    }

    /**
     * A single denied permission in the map is enough to show the denial message; the camera opens
     * only when every requested permission was granted.
     */
    private void onCameraPermissionResult(Map<String, Boolean> result) {
        if (result.containsValue(false)) {
            showCameraDeniedMessage();
        } else {
            launchCamera();
        }
    }

    private void onStoragePermissionResult(Map<String, Boolean> result) {
        if (result.containsValue(false)) {
            showStorageDeniedMessage();
        } else {
            scheduleImagePicker();
        }
    }

    private void setCurrentUser(AuthPerson user) {
        this.currentUser = user;
    }

    /**
     * Without a stored search batch, the locally known people are merged back in. Otherwise the
     * batch is removed and newPeople is re-added, because removeAll also drops local people who
     * were in the batch. The adapter refreshes only if the set changed.
     */
    private void resetSuggestions() {
        if (previousSuggestions == null || previousSuggestions.isEmpty()) {
            if (suggestedPeople.addAll(newPeople)) {
                suggestionItems.clear();
                suggestionItems.addAll(suggestedPeople);
                suggestionAdapter.notifyDataSetChanged();
            }
        } else if (suggestedPeople.removeAll(previousSuggestions)) {
            previousSuggestions.clear();
            suggestedPeople.addAll(newPeople);
            suggestionItems.clear();
            suggestionItems.addAll(suggestedPeople);
            suggestionAdapter.notifyDataSetChanged();
        }
    }

    private void showCameraDeniedMessage() {
        Snackbar.make(findViewById(android.R.id.content), R.string.error_camera_access_denied_for_img,
                Snackbar.LENGTH_SHORT).show();
    }

    private void showImageChooseError() {
        Toast.makeText(this, R.string.error_choose_img_general, Toast.LENGTH_SHORT).show();
    }

    private void showImagePicker() {
        hideKeyboard();
        // The second argument is true only when this activity is a BaseCommentActivity.
        DisplayUtils.showImagePickerSheet(this, this instanceof BaseCommentActivity);
    }

    /**
     * Shows the sheet after 400 ms. The handler is created lazily and discarded in onPause, which
     * also cancels a pending show.
     */
    private void scheduleImagePicker() {
        if (handler == null) handler = new Handler();
        handler.postDelayed(this::showImagePicker, 400L);
    }

    private void showStorageDeniedMessage() {
        Snackbar.make(findViewById(android.R.id.content), R.string.error_storage_access_denied_for_img,
                Snackbar.LENGTH_SHORT).show();
    }

    /**
     * The camera app writes to a private file that it reaches through a content URI from the
     * FileProvider with the fixed authority below.
     */
    private void launchCamera() {
        // Create the File where the photo should go
        tempImageFile = FileUtils.createPrivateImageFile(this);
        if (tempImageFile == null) {
            // Error occurred while creating the File
            Toast.makeText(this, R.string.error_create_img_file,
                    Toast.LENGTH_SHORT).show();
            return;
        }

        Uri photoURI = FileProvider.getUriForFile(this,
                getFileProviderAuthority(), tempImageFile);

        captureLauncher.launch(photoURI);
    }

    /**
     * Only a person not already in the set is recorded in newPeople and triggers an adapter
     * refresh.
     */
    protected void addPerson(Person person) {
        if (suggestedPeople.add(person)) {
            newPeople.add(person);
            suggestionItems.clear();
            suggestionItems.addAll(suggestedPeople);
            suggestionAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Comment authors who are the current user or already known are skipped, and the adapter
     * refreshes once after the loop, not once per comment.
     */
    public void addComments(Collection<? extends Comment> comments) {
        boolean isChanged = false;
        for (Comment comment : comments) {
            Person person = comment.getAuthor();
            if ((currentUser != null && currentUser.equals(person)) ||
                    !suggestedPeople.add(person)) {
                continue;
            }
            newPeople.add(person);
            isChanged = true;
        }
        if (isChanged) {
            suggestionItems.clear();
            suggestionItems.addAll(suggestedPeople);
            suggestionAdapter.notifyDataSetChanged();
        }
    }

    void setupComposer(Bundle savedInstanceState) {
        // On a fresh start send is disabled. On restore, setText fires the text watcher, which
        // enables send for non-empty text.
        if (savedInstanceState == null) {
            mBtnSend.setEnabled(false);
            mBtnSend.setColorFilter(mColorGreyMild);
        } else {
            String text = savedInstanceState.getString("comment");
            if (text != null) mEdtComment.setText(text);
        }

        mEdtComment.setRawInputType(InputType.TYPE_CLASS_TEXT |
                InputType.TYPE_TEXT_FLAG_CAP_SENTENCES |
                InputType.TYPE_TEXT_FLAG_AUTO_CORRECT |
                InputType.TYPE_TEXT_FLAG_MULTI_LINE);

        mEdtComment.setAdapter(suggestionAdapter);
        // A threshold of 1 lets the adapter filter after a single typed character.
        mEdtComment.setThreshold(1);
        // Tokens are delimited by '@' or '#' rather than commas, so a chosen suggestion replaces
        // the mention text.
        mEdtComment.setTokenizer(new MultiAutoCompleteTextView.Tokenizer() {
            @Override
            public int findTokenEnd(CharSequence text, int cursor) {
                // The token ends at the next '@' or '#' at or after the cursor, or else at the end
                // of the text.
                int i = cursor;
                int len = text.length();
                while (i < len) {
                    if (text.charAt(i) == '@' || text.charAt(i) == '#') {
                        return i;
                    }
                    i++;
                }
                return len;
            }

            @Override
            public int findTokenStart(CharSequence text, int cursor) {
                int i = cursor;
                // Walks back to the character after the nearest '@' or '#'. For "hi @jo" with the
                // cursor at 6 the walk stops at 4 and 3 is returned, so the replacement also
                // covers the marker.
                while (i > 0 && (text.charAt(i - 1) != '@' && text.charAt(i - 1) != '#')) {
                    i--;
                }
                // check if token really started with @, else we don't have a valid token
                if (i < 1) return cursor;
                return i - 1;
            }

            @Override
            public CharSequence terminateToken(CharSequence text) {
                // Appends a space after the completed mention, copying any spans from the
                // suggestion so its styling survives.
                if (text instanceof Spanned) {
                    SpannableString spannableString = new SpannableString(text + " ");
                    TextUtils.copySpansFrom((Spanned) text, 0, text.length(), Object.class,
                            spannableString, 0);
                    return spannableString;
                } else {
                    return text + " ";
                }
            }
        });
    }

    @Override
    public void onImagePicked(ImagePickerTile imagePickerTile) {
        if (imagePickerTile.isImageTile() || imagePickerTile.isCameraImageTile()) {
            // A previous temp file is deleted first, so at most one crop target exists per pick.
            if (tempImageFile != null && tempImageFile.exists()) {
                //noinspection ResultOfMethodCallIgnored
                tempImageFile.delete();
                tempImageFile = null;
            }
            // Create the File where the photo should go
            tempImageFile = FileUtils.createPrivateImageFile(this);
            if (tempImageFile == null) {
                // Error occurred while creating the File
                Toast.makeText(this, R.string.error_create_img_file,
                        Toast.LENGTH_SHORT).show();
                return;
            }

            // Picker tiles are cropped with the avatar options from the tile's URI into the temp
            // file; a tile without a URI only shows an error.
            if (imagePickerTile.getImageUri() != null) {
                Uri src = imagePickerTile.getImageUri();
                Uri dest = Uri.fromFile(tempImageFile);

                Intent intent = UCrop.of(src, dest)
                        .withOptions(DisplayUtils.createOptionsForAvatar(this))
                        .getIntent(this);

                cropLauncher.launch(intent);
            } else {
                showImageChooseError();
            }
        }
    }

    /**
     * When SystemUtils.hasSdk29() is true only CAMERA is requested; otherwise
     * WRITE_EXTERNAL_STORAGE is requested as well.
     */
    protected void requestCameraPermission() {
        String[] permissions;
        if (SystemUtils.hasSdk29()) {
            permissions = new String[]{Manifest.permission.CAMERA};
        } else {
            permissions = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.CAMERA};
        }
        cameraPermissionLauncher.launch(permissions);
    }

    protected void requestStoragePermission() {
        String[] permissions;
        if (SystemUtils.hasSdk29()) {
            permissions = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE};
        } else {
            permissions = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_EXTERNAL_STORAGE};
        }
        storagePermissionLauncher.launch(permissions);
    }

    /**
     * Empties the field and drops the text held by submitComment.
     */
    void clearInput() {
        mEdtComment.setText("");
        pendingComment = null;
    }

    /**
     * Puts the held text back with the cursor at its end, then clears it so the draft is restored
     * at most once.
     */
    void restoreDraft() {
        if (pendingComment == null) return;

        mEdtComment.setText(pendingComment);
        mEdtComment.setSelection(pendingComment.length());
        pendingComment = null;
    }

    /**
     * Holds the trimmed text in pendingComment for restoreDraft or clearInput. Emptying the field
     * fires the watcher, which disables send.
     */
    protected void submitComment(String commentString) {
        pendingComment = commentString.trim();
        mEdtComment.setText("");
    }

    /**
     * Bound to onTextChanged by the binding class, so this runs on every edit. Any non-empty text,
     * even whitespace, enables send, and only the last '@' is considered for mentions.
     */
    @OnTextChanged(R.id.edt_comment)
    void afterTextChanged(Editable s) {
        String text = s.toString();

        if (text.length() == 0) {
            mBtnSend.setEnabled(false);
            mBtnSend.setColorFilter(mColorGreyMild);
        } else {
            mBtnSend.setEnabled(true);
            mBtnSend.setColorFilter(mColorGreyDark);
        }

        int end = text.lastIndexOf("@");
        if (end > -1) {
            updateMentionSuggestions(end, text);
        }
    }

    @OnClick(R.id.btn_send)
    void onCommentSendClick() {
        String commentString = mEdtComment.getText().toString();
        submitComment(commentString);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The user is read once now and then kept current by the observer, because addComments and
        // addUserSuggestions exclude the current user.
        AuthUserRepo repo = AuthUserRepo.Companion.getInstance();
        currentUser = repo.getCurrentUser(this);
        repo.observeCurrentUser(this)
                .observe(this, this::setCurrentUser);

        suggestedPeople = new HashSet<>();
        newPeople = new ArrayList<>();
        suggestionItems = new ArrayList<>();
        suggestionAdapter = new SearchSuggestionAdapter(this, suggestionItems);

        ///////////////////////////////////////////////////////////////////////////////////////////////
        // Receive Actions
        ///////////////////////////////////////////////////////////////////////////////////////////////
        intentFilter = new IntentFilter();
        intentFilter.addAction("com.calderen.action.UPLOAD_IMAGE");
        uploadReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // The action is checked again here, and only this action reaches
                // onUploadImageReceived.
                if (intent != null && "com.calderen.action.UPLOAD_IMAGE".equals(intent.getAction())) {
                    onUploadImageReceived();
                }
            }
        };
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A zero-length temp file means capture or crop started but never produced output, so it
        // is removed.
        if (tempImageFile != null && tempImageFile.length() == 0) {
            // it might be empty if user started image crop and stopped
            //noinspection ResultOfMethodCallIgnored
            tempImageFile.delete();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // receiverRegistered pairs with onResume so the receiver is never registered or
        // unregistered twice.
        if (receiverRegistered) {
            unregisterReceiver(uploadReceiver);
            receiverRegistered = false;
        }
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        if (savedInstanceState.getParcelable("file_uri") != null) {
            Uri uri = savedInstanceState.getParcelable("file_uri");
            tempImageFile = new File(uri.getPath());
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (!receiverRegistered) {
            registerReceiver(uploadReceiver, intentFilter);
            receiverRegistered = true;
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);

        // Only non-empty text is saved under "comment", which setupComposer reads back.
        String comment = mEdtComment.getText().toString();
        if (!comment.isEmpty()) {
            savedInstanceState.putString("comment", comment);
        }

        // save file uri in case the image capture did not finish.
        if (tempImageFile != null) {
            Uri fileUri = Uri.fromFile(tempImageFile);
            savedInstanceState.putParcelable("file_uri", fileUri);
        }
    }

    private String getFileProviderAuthority() {
        return "com.calderen.fileprovider";
    }

    protected abstract void onCommentReceived(Comment comment);

    protected abstract void onUploadImageReceived();

    protected abstract void onImageCropped();
}
