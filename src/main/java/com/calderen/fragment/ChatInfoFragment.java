/*
 * Shows a chat's info screen for one other user, where the chat can be renamed, archived or
 * unarchived, the user blocked or unblocked, and their profile, ISO list or report screen opened.
 * The user and an optional chat activity come from the arguments. onCreateView binds the
 * data-binding layout and the ButterKnife views, fetches the profile when the user has no rating,
 * and always requests the chat activity, whose callback fills in the name and archive controls.
 * Every network callback checks that the fragment is added and not cancelled before it touches the
 * UI. On success most callbacks set a result on the host activity and finish it with a fade and
 * slide: code 100 for archive changes, RESULT_OK with "chat_name" for a rename, and 200 with
 * "blocked" for a block change.
 */
package com.calderen.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.databinding.DataBindingUtil;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.calderen.R;
import com.calderen.activity.ProfileActivity;
import com.calderen.activity.ReportActivity;
import com.calderen.core.BR;
import com.calderen.core.analytics.StatSource;
import com.calderen.core.analytics.Stats;
import com.calderen.core.api.BunzApi;
import com.calderen.core.api.main.model.Activity;
import com.calderen.core.api.main.model.MessageActivity;
import com.calderen.core.api.main.model.Person;
import com.calderen.core.api.main.response.BaseResponse;
import com.calderen.core.api.main.response.ChatActivityResponse;
import com.calderen.core.api.main.response.UserResponse;
import com.calderen.databinding.ReviewItemBinding;
import com.calderen.feature.userisolist.UserISOListActivity;
import com.calderen.model.BaseCallback;
import com.calderen.util.ErrorHandler;
import com.calderen.util.EventHandler;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.textfield.TextInputLayout;

import retrofit2.Call;

public class ChatInfoFragment extends ApiFragment {

    @BindView(R.id.txt_label)
    View mTxtLabel;

    @BindView(R.id.lyt_text_input)
    TextInputLayout mTextInputLayout;

    @BindView(R.id.edt_chat_name)
    EditText mEdtChatName;

    @BindView(R.id.img_archive)
    ImageView mImgArchive;

    @BindView(R.id.btn_archive_chat)
    TextView mTxtArchive;

    /**
     * Data binding for the layout; setting BR.user on it refreshes every view bound to the user.
     */
    private ReviewItemBinding binding;
    /**
     * Starts from the arguments and may be replaced by the profile fetch; its blocked flag is
     * flipped before a block request finishes.
     */
    private Person user;
    /**
     * Null when the fragment was built without an activity, until the chat activity request
     * succeeds.
     */
    private MessageActivity chatActivity;
    /**
     * Built once per view, with the archive state known at that moment fixed into its title and
     * action.
     */
    private AlertDialog archiveDialog;
    /**
     * The last saved chat name; the edit text is compared with it to show the done item and to
     * reject an unchanged rename.
     */
    private String chatName;
    private MenuItem doneMenuItem;

    /**
     * With no activity in the arguments, onCreateView hides the name and archive controls until
     * the server sends the chat activity.
     */
    public static ChatInfoFragment newInstance(Person user) {
        ChatInfoFragment fragment = new ChatInfoFragment();
        Bundle args = new Bundle();
        args.putParcelable("user", user);
        fragment.setArguments(args);
        return fragment;
    }

    public static ChatInfoFragment newInstanceWithActivity(Person user, Activity activity) {
        ChatInfoFragment fragment = new ChatInfoFragment();
        Bundle args = new Bundle();
        args.putParcelable("user", user);
        args.putParcelable("activity", activity);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Unarchive and archive both report result code 100, so the caller cannot tell them apart from
     * the code alone.
     */
    private final BaseCallback<BaseResponse> unarchiveCallback = new BaseCallback<BaseResponse>() {
        @Override
        public void onResponse(Call<BaseResponse> call,
                               retrofit2.Response<BaseResponse> response) {
            super.onResponse(call, response);

            // The response may arrive after the fragment has left its activity, and
            // requireActivity would throw then.
            if (!isAdded() || shouldCancel) {
                return;
            }

            BaseResponse result = response.body();

            // A null body or an unsuccessful result leaves the screen open, and this method does
            // nothing more.
            if (result != null && result.isSuccess()) {
                Toast.makeText(requireActivity(), R.string.success_chat_unarchived,
                        Toast.LENGTH_SHORT).show();
                requireActivity().setResult(100);
                requireActivity().finish();
                requireActivity().overridePendingTransition(android.R.anim.fade_in,
                        R.anim.slide_out_from_right);

            }
        }
    };

    private final BaseCallback<BaseResponse> archiveCallback = new BaseCallback<BaseResponse>() {
        @Override
        public void onResponse(Call<BaseResponse> call,
                               retrofit2.Response<BaseResponse> response) {
            super.onResponse(call, response);

            if (!isAdded() || shouldCancel) {
                return;
            }

            BaseResponse result = response.body();

            if (result != null && result.isSuccess()) {
                Stats.onChatArchive();
                Toast.makeText(requireActivity(), R.string.success_chat_archived,
                        Toast.LENGTH_SHORT).show();
                requireActivity().setResult(100);
                requireActivity().finish();
                requireActivity().overridePendingTransition(android.R.anim.fade_in,
                        R.anim.slide_out_from_right);
            }
        }
    };

    private final BaseCallback<ChatActivityResponse> chatActivityCallback =
            new BaseCallback<ChatActivityResponse>() {
                @Override
                public void onResponse(Call<ChatActivityResponse> call,
                                       retrofit2.Response<ChatActivityResponse> response) {
                    super.onResponse(call, response);

                    if (!isAdded() || shouldCancel) {
                        return;
                    }

                    ChatActivityResponse result = response.body();

                    if (result != null && result.isSuccess()) {
                        // Assumes the returned activity is a MessageActivity, because the cast
                        // fails for any other type.
                        chatActivity = (MessageActivity) result.getActivity();
                        if (chatActivity != null) {
                            if (chatActivity.getName() != null) {
                                chatName = chatActivity.getName();
                                mEdtChatName.setText(chatName);
                                mEdtChatName.setSelection(chatName.length());
                            }

                            // The dialog is still missing only when the fragment started without
                            // an activity. In that case this builds the dialog and reveals the
                            // archive button and the name field that onCreateView hid. When an
                            // activity was passed in, the dialog and button keep the archive state
                            // from the arguments.
                            if (archiveDialog == null) {
                                archiveDialog = createArchiveDialog(chatActivity.isArchived());
                                updateArchiveButton(chatActivity.isArchived());
                                mTextInputLayout.setVisibility(View.VISIBLE);
                                mTxtLabel.setVisibility(View.VISIBLE);
                            }

                            // Copies the server's blocked state onto the user and rebinds.
                            // executePendingBindings applies the change now rather than on the
                            // next frame.
                            if (user.isBlocked() != chatActivity.isBlocked()) {
                                user.setBlocked(chatActivity.isBlocked());
                                // 92 is the binding variable id of the user
                                binding.setVariable(BR.user, user);
                                binding.executePendingBindings();
                            }
                        }
                    }
                }
            };

    /**
     * The new name is already stored in chatName before the request is sent, so it is handed back
     * to the caller as "chat_name".
     */
    private final BaseCallback<BaseResponse> renameCallback = new BaseCallback<BaseResponse>() {
        @Override
        public void onResponse(Call<BaseResponse> call,
                               retrofit2.Response<BaseResponse> response) {
            super.onResponse(call, response);

            if (!isAdded() || shouldCancel) {
                return;
            }

            BaseResponse result = response.body();
            if (result != null && result.isSuccess()) {
                Stats.onChatRename();
                Intent data = new Intent();
                data.putExtra("chat_name", chatName);
                requireActivity().setResult(android.app.Activity.RESULT_OK, data);
                requireActivity().finish();
                requireActivity().overridePendingTransition(android.R.anim.fade_in,
                        R.anim.slide_out_from_right);
            }
        }
    };

    /**
     * archiveDialog must exist here; the archive button is only visible once the dialog has been
     * built, either in onCreateView or in the chat activity callback.
     */
    @OnClick(R.id.btn_archive_chat)
    void onArchive() {
        mEdtChatName.clearFocus();
        archiveDialog.show();
    }

    /**
     * Makes both controls visible and switches icon and label together, so they always show the
     * action opposite to the current state.
     */
    private void updateArchiveButton(boolean isArchived) {
        mImgArchive.setVisibility(View.VISIBLE);
        mTxtArchive.setVisibility(View.VISIBLE);
        mImgArchive.setImageResource(isArchived ? R.drawable.ic_unarchive_outline_dark : R.drawable.ic_archive_outline_dark);
        mTxtArchive.setText(isArchived ? R.string.btn_txt_unarchive_chat : R.string.btn_txt_archive_chat);
    }

    @OnClick(R.id.btn_view_iso)
    void onViewIso() {
        Stats.onIsoListView(StatSource.SCREEN_CHAT_INFO, false);
        // Opens the user's ISO list, passing the display name and id; the false flag goes only to
        // the stats call.
        UserISOListActivity.Companion.start(requireActivity(), user.getDisplayName(), user.getId());
    }

    @OnClick(R.id.btn_view_profile)
    void onViewProfile() {
        Stats.setSource(StatSource.SCREEN_CHAT_INFO);
        ProfileActivity.startWithSharedView(requireActivity(), user, null);
    }

    @OnClick(R.id.btn_report_user)
    void onReportUser() {
        ReportActivity.Companion.start(requireActivity(), user);
    }

    /**
     * The current blocked flag chooses the dialog: a blocked user gets the unblock dialog and any
     * other user gets the block dialog, both worded with the first name.
     */
    @OnClick(R.id.btn_block_user)
    void onBlockUserRequest() {
        String firstName = user.getFirstName();

        if (user.isBlocked()) {
            new MaterialAlertDialogBuilder(requireActivity())
                    .setTitle(getResources().getString(R.string.dialog_title_unblock_user, firstName))
                    .setMessage(getResources().getString(R.string.dialog_message_unblock_user, firstName))
                    .setPositiveButton(R.string.dialog_btn_txt_unblock, this::unblockUser)
                    .setNegativeButton(android.R.string.cancel, null)
                    .show();
        } else {
            new MaterialAlertDialogBuilder(requireActivity())
                    .setTitle(getResources().getString(R.string.dialog_title_block_user,
                            user.getFirstName()))
                    .setMessage(getResources().getString(R.string.dialog_message_block_user, firstName))
                    .setPositiveButton(R.string.dialog_btn_txt_block, this::blockUser)
                    .setNegativeButton(android.R.string.cancel, null)
                    .show();
        }
    }

    /**
     * isArchived is captured by the positive-button lambda, so the action is fixed when the dialog
     * is built. For example, a dialog built with false always archives, even after the server
     * state changes.
     */
    private AlertDialog createArchiveDialog(boolean isArchived) {
        MaterialAlertDialogBuilder alertDialog = new MaterialAlertDialogBuilder(requireActivity());
        alertDialog.setTitle(isArchived ? R.string.dialog_title_unarchive_chat : R.string.dialog_title_archive_chat);
        alertDialog.setMessage(isArchived ?
                R.string.dialog_message_unarchive_chat : R.string.dialog_message_archive_chat);

        alertDialog.setPositiveButton(isArchived
                ? R.string.dialog_btn_txt_unarchive : R.string.dialog_btn_txt_archive,
                (dialog, which) -> {
                    if (isArchived) {
                        chatActivity.unarchive(unarchiveCallback);
                    } else {
                        chatActivity.archive(archiveCallback);
                    }
                });

        alertDialog.setNegativeButton(android.R.string.cancel,
                (dialog, which) -> dialog.dismiss());

        return alertDialog.create();
    }

    /**
     * The request is enqueued first and the blocked flag is flipped right away. Because the
     * callback runs later, blockCallback sees the new state, and it flips the flag back on an
     * error or a failure.
     */
    private void unblockUser(DialogInterface dialog, int which) {
        Stats.onUserUnblock(user.getId());
        pendingCall = user.unblock();
        pendingCall.enqueue(blockCallback);
        user.setBlocked(!user.isBlocked());
    }

    /**
     * Mirrors unblockUser: the block is requested and the flag changes optimistically, and
     * blockCallback undoes the flag if the request fails.
     */
    private void blockUser(DialogInterface dialog, int which) {
        Stats.onUserBlock(user.getId());
        pendingCall = user.block();
        pendingCall.enqueue(blockCallback);
        user.setBlocked(!user.isBlocked());
    }

    private final BaseCallback<BaseResponse> blockCallback = new BaseCallback<BaseResponse>() {
        @Override
        protected void onError(BaseResponse response) {
            super.onError(response);
            user.setBlocked(!user.isBlocked());
        }

        @Override
        public void onFailure(Call<BaseResponse> call, Throwable t) {
            super.onFailure(call, t);
            user.setBlocked(!user.isBlocked());
        }

        @Override
        public void onResponse(Call<BaseResponse> call,
                               retrofit2.Response<BaseResponse> response) {
            super.onResponse(call, response);

            // Unlike the other callbacks, this one guards on getActivity rather than isAdded.
            if (shouldCancel || getActivity() == null) {
                return;
            }

            BaseResponse baseResponse = response.body();

            if (baseResponse != null && baseResponse.isSuccess()) {
                Intent data = new Intent();
                // isBlocked already holds the new state because of the optimistic flip, so the
                // caller receives the state that was requested.
                data.putExtra("blocked", user.isBlocked());
                requireActivity().setResult(200, data);

                // Only a successful block closes the screen; after an unblock the result is set
                // but the screen stays open.
                if (user.isBlocked()) {
                    // Notify user that block was successful and close this screen.
                    Toast.makeText(requireActivity(), R.string.success_user_blocked,
                            Toast.LENGTH_SHORT).show();
                    requireActivity().finish();
                    requireActivity().overridePendingTransition(android.R.anim.fade_in,
                            R.anim.slide_out_from_right);
                }
            }
        }
    };

    private final BaseCallback<UserResponse> userCallback = new BaseCallback<UserResponse>() {
        @Override
        public void onResponse(Call<UserResponse> call,
                               retrofit2.Response<UserResponse> response) {
            super.onResponse(call, response);

            if (!isAdded() || shouldCancel) {
                return;
            }

            UserResponse result = response.body();

            if (result != null && result.isSuccess()) {
                // The user object is replaced outright, so the fields flipped or changed earlier
                // on the old object are dropped.
                user = result.getUser();
                binding.setVariable(BR.user, user);
            } else {
                // An unsuccessful or empty result goes to the error handler, tagged with this
                // class's name.
                ErrorHandler.handleWithLogging(requireActivity(), result,
                        getClass().getSimpleName());
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // requireArguments throws when no arguments were set, but "activity" may be absent, which
        // leaves chatActivity null.
        Bundle args = requireArguments();
        user = args.getParcelable("user");
        chatActivity = args.getParcelable("activity");

        setHasOptionsMenu(true);
    }

    /**
     * Relies on mEdtChatName having been bound in onCreateView before the menu is created.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.chat_info, menu);

        doneMenuItem = menu.findItem(R.id.action_done);
        doneMenuItem.setVisible(false);
        mEdtChatName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) { }

            @Override
            public void afterTextChanged(Editable editable) {
                // Example: with chatName "Team", typing "Teams" shows done and deleting back to
                // "Team" hides it. While chatName is null, any edit shows done.
                doneMenuItem.setVisible(!editable.toString().equals(chatName));
            }
        });
    }

    /**
     * An unchanged name fails without a message. A name longer than 64 characters fails with a
     * snackbar, so 65 characters is rejected and exactly 64 passes. An empty name passes when it
     * differs from chatName.
     */
    private boolean isChatNameValid() {
        String newChatName = mEdtChatName.getText().toString();
        if (newChatName.equals(chatName)) {
            return false;
        }

        if (newChatName.length() > 64) {
            Snackbar.make(requireView(),
                    R.string.error_chat_name_too_long, Snackbar.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_chat_info,
                container, false);
        binding.setEventHandler(new EventHandler());
        View v = binding.getRoot();
        // The user variable must be set before the views are bound so that the first layout pass
        // shows this user.
        binding.setVariable(BR.user, user);

        // ButterKnife fills the @BindView fields and click handlers here; the returned unbinder is
        // kept in viewUnbinder.
        viewUnbinder = ButterKnife.bind(this, v);

        // A missing rating is taken to mean a partial user, so the full profile is fetched and
        // rebound through userCallback.
        if (user.getRating() == null) {
            user.getProfile().enqueue(userCallback);
        }

        // The chat activity is fetched even when one was passed in, so the name and the blocked
        // state are refreshed from the server.
        BunzApi.getChatActivity(user.getId(), chatActivityCallback);

        if (chatActivity != null) {
            if (chatActivity.getName() != null) {
                chatName = chatActivity.getName();
                mEdtChatName.setText(chatActivity.getName());
                mEdtChatName.setSelection(chatActivity.getName().length());
            }

            archiveDialog = createArchiveDialog(chatActivity.isArchived());
            updateArchiveButton(chatActivity.isArchived());
        } else {
            // Hides the controls that need a chat activity; the chat activity callback shows them
            // again once it builds the archive dialog.
            mTextInputLayout.setVisibility(View.GONE);
            mTxtLabel.setVisibility(View.GONE);
            mTxtArchive.setVisibility(View.GONE);
            mImgArchive.setVisibility(View.GONE);
        }

        // The counter only displays the 64-character limit, and isChatNameValid is what rejects
        // longer names.
        mTextInputLayout.setCounterMaxLength(64);
        mEdtChatName.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int id, KeyEvent keyEvent) {
                if (id == EditorInfo.IME_ACTION_DONE) {
                    hideKeyboard();
                    mEdtChatName.clearFocus();
                    if (isChatNameValid()) {
                        // chatName is updated before the request, so the done item hides for this
                        // text and renameCallback can return it.
                        chatName = mEdtChatName.getText().toString();
                        BunzApi.renameChat(user.getId(), chatName, renameCallback);
                    }
                }
                // Returning false lets the default IME handling continue after the rename attempt.
                return false;
            }
        });

        return v;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The done item follows the same rename path as the keyboard's done action and always
        // consumes the menu event.
        if (item.getItemId() == R.id.action_done) {
            hideKeyboard();
            mEdtChatName.clearFocus();
            if (isChatNameValid()) {
                chatName = mEdtChatName.getText().toString();
                BunzApi.renameChat(user.getId(), chatName, renameCallback);
            }
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
